/*
 * Click handler for the monthly and weekly subscription items: it hides the soft keyboard, then
 * calls the fragment's submit with the matching billing period.
 */
package app.searchnumber;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.billing.BillingPeriod;

public final class SubscriptionClickListener implements View.OnClickListener {
    // 0 buys monthly, anything else weekly
    public final int kind;
    public final BuyNumberFragment fragment;

    public SubscriptionClickListener(BuyNumberFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    /**
     * Needs the fragment attached and its view created, since both getContext and getView are
     * dereferenced. The two branches differ only in the period passed to submit.
     */
    @Override
    public final void onClick(final View v) {
        switch (kind) {
            case 0:
                {
                    InputMethodManager imm =
                            (InputMethodManager) fragment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(fragment.getView().getWindowToken(), 0);
                    fragment.submit(BillingPeriod.MONTHLY);
                    return;
                }
            default:
                {
                    InputMethodManager imm =
                            (InputMethodManager) fragment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(fragment.getView().getWindowToken(), 0);
                    fragment.submit(BillingPeriod.WEEKLY);
                    return;
                }
        }
    }
}
