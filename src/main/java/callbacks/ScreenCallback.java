package callbacks;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;

import app.concurrent.DialogUtils;
import app.messaging.ViewState;
import app.numbers.BlacklistFragment;
import app.numbers.InternationalBottomBarFragment;
import app.searchnumber.BuyNumberFragment;
import app.session.CredentialsManager;
import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.activity.numbers.BuyNumberActivity;
import dalvinex.anonymous.texting.db.ServiceStatus;
import dalvinex.anonymous.texting.fragments.MessageInputFragment;
import dalvinex.anonymous.texting.fragments.SendStateObserver;
import dalvinex.anonymous.texting.utils.AppGlobals;

/**
 * One callback class for several owners; the constructor used fixes kind, and the callbacks cast
 * owner back by that kind. Kinds 0-3 observe live data, kind 4 answers the sign-in dialog.
 */
public final class ScreenCallback implements Observer, DialogUtils.DialogCallback {
    /**
     * Fixed by the constructor and never changed. onChanged and onConfirm cast owner and value by
     * it, so a mismatched value type throws ClassCastException.
     */
    public final int kind;
    public final Object owner;

    public ScreenCallback(BlacklistFragment owner) {
        this.kind = 0;
        this.owner = owner;
    }

    public ScreenCallback(InternationalBottomBarFragment owner) {
        this.kind = 1;
        this.owner = owner;
    }

    public ScreenCallback(MessageInputFragment owner) {
        this.kind = 2;
        this.owner = owner;
    }

    public ScreenCallback(BuyNumberActivity owner) {
        this.kind = 3;
        this.owner = owner;
    }

    public ScreenCallback(SendStateObserver owner) {
        this.kind = 4;
        this.owner = owner;
    }

    /**
     * Kinds 0 to 3 observe live data; kind 4 falls to default and ignores changes.
     */
    @Override
    public void onChanged(Object value) {
        switch (kind) {
            case 0: {
                // Blacklist loading state: the spinner runs while loading; network and server errors
                // are shown, background ones stay silent.
                BlacklistFragment fragment = (BlacklistFragment) owner;
                ViewState state = (ViewState) value;
                // The indicator is null once the fragment's view is gone, and then the state is
                // dropped.
                if (state == null || fragment.loadingIndicator == null) {
                    return;
                }
                fragment.loadingIndicator.setVisibility(ViewState.State.LOADING == state.state ? View.VISIBLE : View.GONE);
                if (ViewState.State.ERROR == state.state && fragment.getActivity() != null
                        && (ViewState.ErrorType.ERROR_NETWORK == state.error || ViewState.ErrorType.ERROR_SERVER == state.error)) {
                    String message = ViewState.ErrorType.ERROR_NETWORK == state.error
                            ? fragment.getString(R.string.check_internet) : fragment.getString(R.string.server_error);
                    AppGlobals.showAlert(fragment.getActivity(), fragment.getString(R.string.failed), message);
                }
                return;
            }
            case 1: {
                // The call and pricing buttons follow what the target's service offers.
                InternationalBottomBarFragment fragment = (InternationalBottomBarFragment) owner;
                ServiceStatus status = (ServiceStatus) value;
                // Stored even when null, so the fragment's status is cleared while its buttons
                // keep their last visibility.
                fragment.serviceStatus = status;
                if (status != null) {
                    fragment.callButton.setVisibility(status.isCallsEnabled() ? View.VISIBLE : View.GONE);
                    fragment.pricingButton.setVisibility(TextUtils.isEmpty(status.getPricing()) ? View.GONE : View.VISIBLE);
                }
                return;
            }
            case 2: {
                // Pictures can be attached only where the target takes MMS.
                MessageInputFragment fragment = (MessageInputFragment) owner;
                ServiceStatus status = (ServiceStatus) value;
                // A null status or a missing button leaves the attach button unchanged.
                if (status != null && fragment.attachImageButton != null) {
                    fragment.attachImageButton.setVisibility(status.isMmsEnabled() ? View.VISIBLE : View.GONE);
                }
                return;
            }
            case 3: {
                // A number picked in the search opens its purchase screen; back returns to the search.
                BuyNumberActivity activity = (BuyNumberActivity) owner;
                String number = (String) value;
                // Null or empty values are ignored, so clearing the selection does not open the
                // purchase screen.
                if (TextUtils.isEmpty(number)) {
                    return;
                }
                // The fragment is kept on the activity and also registered under the tag
                // "buyNumber".
                activity.buyFragment = BuyNumberFragment.newInstance(number, null, 0,
                        activity.viewModel.lastName, activity.viewModel.phoneNumber);
                // Back navigation pops this transaction and shows the search again.
                activity.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, activity.buyFragment, "buyNumber")
                        .addToBackStack(null)
                        .commit();
                return;
            }
            default:
                return;
        }
    }

    /**
     * Only a kind 4 callback may be registered with the dialog; any other owner fails the cast.
     */
    @Override
    public void onConfirm() {
        // The sign-in dialog's button: sign in from the conversation screen.
        SendStateObserver observer = (SendStateObserver) owner;
        CredentialsManager.getInstance().attachSignInFragment(observer.fragment.getParentFragmentManager());
    }
}
