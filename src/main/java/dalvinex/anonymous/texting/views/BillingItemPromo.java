/*
 * Shows a discounted credit pack with a regular amount, a promotional amount and a price. The
 * constructor reads those three strings from XML attributes, inflates billing_item_promo into this
 * FrameLayout and copies each string into its text view only when it was set. setProductPrice,
 * from BillingView, can later replace the price at runtime. Like the plain item, the view is
 * clickable and focusable so it acts as one tappable unit.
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

public class BillingItemPromo extends FrameLayout implements BillingView {

    /**
     * The three views are found in the inflated layout after inflation; the matching strings below
     * hold the attribute values.
     */
    public TextView regularCreditsView;
    public TextView promoCreditsView;
    public TextView priceView;

    public String regularCredits;
    public String promoCredits;
    public String price;

    public BillingItemPromo(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray arr = getContext().obtainStyledAttributes(attrs, BillingStyleables.billingItemPromoAttrs, 0, 0);
        // Indexes follow R.styleable.BillingItemPromo: 1 holds the regular credits, 0 the
        // promo credits and 3 the price.
        regularCredits = arr.getString(R.styleable.BillingItemPromo_billingCreditsRegular);
        promoCredits = arr.getString(R.styleable.BillingItemPromo_billingCreditsPromo);
        price = arr.getString(R.styleable.BillingItemPromo_billingPrice);
        arr.getString(R.styleable.BillingItemPromo_billingDiscount);
        arr.getString(R.styleable.BillingItemPromo_billingTitle);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated views become children of this view, where the
        // findViewById calls below find them.
        inflater.inflate(R.layout.billing_item_promo, this, true);

        regularCreditsView = findViewById(R.id.billing_item_credits_regular);
        promoCreditsView = findViewById(R.id.billing_item_credits_promo);
        priceView = findViewById(R.id.billing_item_price);


        // Each text is set only when its attribute was present, because getString returns null for
        // missing attributes and the layout's default text should then remain.
        if (regularCredits != null) {
            regularCreditsView.setText(regularCredits);
        }

        if (promoCredits != null) {
            promoCreditsView.setText(promoCredits);
        }

        if (price != null) {
            priceView.setText(price);
        }
        this.setClickable(true);
        this.setFocusable(true);

    }

    @Override
    public void setProductPrice(String price){
        // Null or empty prices are skipped, so a missing runtime price never blanks out the one
        // from XML.
        if (!TextUtils.isEmpty(price)) {
            priceView.setText(price);
        }
    }

}
