/*
 * Shows one purchasable credit pack. The constructor reads the credits and price text from XML
 * attributes, inflates billing_item into this FrameLayout and fills both text views when the
 * attributes were set. setProductPrice, from BillingView, can replace the price later at runtime.
 * The whole item is clickable and focusable, so it responds to taps as one unit.
 */
package dalvinex.anonymous.texting.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import dalvinex.anonymous.texting.R;

import app.ui.BillingStyleables;

import billing.BillingView;

public class BillingItem extends FrameLayout implements BillingView {

    /**
     * Looked up from the inflated layout; used to show the credits text.
     */
    public TextView creditsView;
    public TextView priceView;

    public String productCredits;
    public String productPrice;

    public BillingItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray arr = getContext().obtainStyledAttributes(attrs, BillingStyleables.billingItemAttrs, 0, 0);
        // Attribute indexes follow the order of R.styleable.BillingItem: 1 holds the
        // credits text and 2 the price.
        productCredits = arr.getString(R.styleable.BillingItem_billingCredits);
        productPrice = arr.getString(R.styleable.BillingItem_billingPrice);
        arr.getString(R.styleable.BillingItem_billingTitle);
        arr.getBoolean(R.styleable.BillingItem_billingBestValue, false);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's views become children of this FrameLayout, where
        // the findViewById calls below find them.
        inflater.inflate(R.layout.billing_item, this, true);

        creditsView = findViewById(R.id.billing_item_credits);
        priceView = findViewById(R.id.billing_item_price);

        // getString returns null when an attribute is absent from the XML, and then the layout's
        // own text stays.
        if (productCredits != null) {
            creditsView.setText(productCredits);
        }

        if (productPrice != null) {
            priceView.setText(productPrice);
        }
        this.setClickable(true);
        this.setFocusable(true);
    }

   @Override
    public void setProductPrice(String price){
        // A null or empty price is ignored, so the attribute's or layout's price remains instead
        // of a blank.
        if (!TextUtils.isEmpty(price)) {
            priceView.setText(price);
        }
    }

}
