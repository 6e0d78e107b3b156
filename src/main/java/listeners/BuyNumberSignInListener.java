package listeners;

import app.billing.BillingPeriod;
import app.concurrent.DialogUtils;
import app.searchnumber.BuyNumberFragment;
import app.session.CredentialsManager;

/**
 * Sign-in button of the guest prompt on the buy-number screen: the chosen term is parked on the
 * fragment and sign-in starts; the fragment's sign-in receiver resumes the purchase.
 */
public final class BuyNumberSignInListener implements DialogUtils.DialogCallback {
    public final BuyNumberFragment fragment;
    public final BillingPeriod term;

    public BuyNumberSignInListener(BuyNumberFragment fragment, BillingPeriod term) {
        this.fragment = fragment;
        this.term = term;
    }

    @Override
    public void onConfirm() {
        // Both fields must be set before sign-in starts, because the sign-in receiver reads them
        // to resume the purchase.
        fragment.pendingPurchase = true;
        fragment.pendingTerm = term;
        // requireActivity throws if the fragment is already detached when the button is pressed.
        CredentialsManager.getInstance().attachSignInFragment(fragment.requireActivity().getSupportFragmentManager());
    }
}
