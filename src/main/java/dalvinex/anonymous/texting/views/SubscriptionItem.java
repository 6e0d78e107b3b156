package dalvinex.anonymous.texting.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import dalvinex.anonymous.texting.R;

/**
 * A subscription choice (monthly or weekly) on the number screens. Its children are declared in
 * the layout; the one with id subscription_price shows the store price.
 */
public class SubscriptionItem extends LinearLayout {

    public SubscriptionItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Makes the whole item take taps and focus, not only its children.
        this.setClickable(true);
        this.setFocusable(true);
    }

    public void setProductPrice(String price) {
        // Looked up on every call. The layout must hold a subscription_price child, or setText
        // throws NullPointerException.
        TextView priceView = findViewById(R.id.subscription_price);
        priceView.setText(price);
    }

    /**
     * A disabled item is dimmed and takes no clicks.
     */
    public void setDisabledState(boolean disabled) {
        setEnabled(!disabled);
        // Half opacity marks the item as disabled.
        setAlpha(disabled ? 0.5f : 1f);
    }
}
