/*
 * Observes the reserved-numbers screen for NumbersFragment. Kind 0 receives the list of numbers
 * and refills the adapter. Every other kind receives a ViewState and drives the loading dialog,
 * the error flag and the alerts. Both kinds write the fragment's public fields directly, and the
 * list branch depends on the hasError flag that the state branch sets.
 */
package app.searchnumber;

import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;

import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.utils.AppGlobals;

import java.util.List;

import app.concurrent.DialogUtils;
import app.messaging.ViewState;
import app.numbers.LoadingDialogFragment;

public final class NumbersObserver implements Observer {
    public final NumbersFragment fragment;
    public final int kind;

    public NumbersObserver(NumbersFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0: {
                List numbers = (List) value;
                // The adapter is cleared on every update, so during an error or for a null list it
                // stays empty.
                fragment.adapter.clear();
                if (!fragment.hasError) {
                    if (numbers != null) {
                        fragment.adapter.addAll(numbers);
                    }

                    fragment.adapter.notifyDataSetChanged();
                }
                break;
            }
            default: {
                ViewState state = (ViewState) value;
                // A null state only closes the loading dialog.
                if (state == null) {
                    fragment.hideLoading();
                    return;
                }

                // Any non-null state resets the error flag first, and only the ERROR case sets it
                // again.
                fragment.hasError = false;
                switch (state.state) {
                    case LOADING:
                        // The loading flag stops a repeated LOADING state from opening a second
                        // dialog while one is still showing.
                        if (fragment.getContext() != null && !fragment.loading) {
                            fragment.loading = true;
                            // After recreation the child fragment manager may already hold a
                            // dialog under the "loading" tag. That dialog is adopted instead of
                            // showing another.
                            LoadingDialogFragment restoredDialog = (LoadingDialogFragment) fragment.getChildFragmentManager().findFragmentByTag("loading");
                            if (restoredDialog != null) {
                                fragment.loadingDialog = restoredDialog;
                            } else {
                                // An existing dialog instance is reused. A new one is created only
                                // the first time.
                                if (fragment.loadingDialog == null) {
                                    fragment.loadingDialog = LoadingDialogFragment.newInstance("Reading my numbers...");
                                }

                                // show can throw, for example after the fragment's state has been
                                // saved. The error is logged so that the observer keeps running.
                                try {
                                    fragment.loadingDialog.show(fragment.getChildFragmentManager(), "loading");
                                } catch (Throwable e) {
                                    Log.e(NumbersFragment.TAG, "error showing loading", e);
                                }

                            }
                        }
                        break;
                    case ERROR:
                        fragment.hasError = true;
                        fragment.hideLoading();
                        fragment.adapter.clear();
                        fragment.adapter.notifyDataSetChanged();
                        // The list is always cleared, but the alert appears only while the
                        // fragment is at least RESUMED.
                        if (!fragment.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                        } else {
                            // Network errors get the check-internet alert. Every other error type
                            // gets the generic get-numbers warning.
                            if (ViewState.ErrorType.ERROR_NETWORK.equals(state.error)) {
                                AppGlobals.showAlert(fragment.getActivity(),
                                        fragment.getString(R.string.failed),
                                        fragment.getString(R.string.check_internet));
                            } else {
                                DialogUtils.showAlert(fragment.getContext(), R.string.warning, R.string.get_numbers_error);
                            }
                        }
                        break;
                    // Every state other than LOADING and ERROR just closes the dialog.
                    default:
                        fragment.hideLoading();
                        break;
                }
                break;
            }
        }
    }
}
