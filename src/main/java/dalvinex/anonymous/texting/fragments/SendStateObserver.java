/*
 * Turns send results from the conversation's status LiveData into changes on MessageInputFragment.
 * A result counts only if the fragment is in a sending state (SENDING_TEXT alone for
 * confirmations). Success resets to INIT. A confirmation request returns to TEXT and opens
 * ConfirmEditDialog with the fragment as listener. An error restores the state the send started
 * from and then shows a snackbar, a callback or a sign-in dialog depending on the error type. It
 * reads and writes the fragment's public fields directly.
 */
package dalvinex.anonymous.texting.fragments;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.fragments.MessageInputFragment.InputState;
import dalvinex.anonymous.texting.utils.AppGlobals;

import callbacks.ScreenCallback;
import app.messaging.ViewState;
import app.dialogs.ConfirmEditDialog;
import app.concurrent.DialogUtils;
import app.concurrent.PushTokenRegistrar;
import app.numbers.BuyCreditsClickListener;

public class SendStateObserver implements Observer {

    public final MessageInputFragment fragment;

    public SendStateObserver(MessageInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {
        // The raw Observer receives Object, so a value that is not a ViewState fails at this cast;
        // a null value is ignored.
        ViewState state = (ViewState) o;
        if (null == state) {
            return;
        }
        switch (state.state) {
            case SUCCESS_SENT:
                // Success resets the composer only if this fragment started a send, so a stale
                // success does not clear a draft being typed.
                if (InputState.SENDING_MULTIMEDIA.equals(fragment.inputState)
                        || InputState.SENDING_TEXT.equals(fragment.inputState)) {
                    fragment.setInputState(InputState.INIT);
                }
                break;
            case NEED_CONFIRMATION:
                // The server's message reaches the dialog under "error_message"; the fragment, as
                // ConfirmEditListener, handles the user's answer.
                if (InputState.SENDING_TEXT.equals(fragment.inputState)) {
                    fragment.setInputState(InputState.TEXT);
                    ConfirmEditDialog dialog = new ConfirmEditDialog();
                    Bundle args = new Bundle();
                    args.putString("error_message", state.message);
                    dialog.setArguments(args);
                    dialog.listener = fragment;
                    dialog.show(fragment.getChildFragmentManager(), "confirm_message");
                }
                break;
            case ERROR:
                // Errors are ignored unless a send is pending here. A failed text send returns to
                // TEXT with the draft kept; a failed media send returns to IMAGE or AUDIO,
                // whichever URI is set, so the attachment stays for a retry.
                if (!InputState.SENDING_MULTIMEDIA.equals(fragment.inputState)
                        && !InputState.SENDING_TEXT.equals(fragment.inputState)) {
                    break;
                }
                if (InputState.SENDING_TEXT.equals(fragment.inputState)) {
                    fragment.setInputState(InputState.TEXT);
                } else if (null != fragment.imageUri) {
                    fragment.setInputState(InputState.IMAGE);
                } else if (null != fragment.audioUri) {
                    fragment.setInputState(InputState.AUDIO);
                }
                // The state is restored even without a view, but no message is shown then.
                if (fragment.getView() == null) {
                    break;
                }
                if (ViewState.ErrorType.ERROR_NO_CREDITS.equals(state.error)) {
                    final String message = fragment.getString(R.string.send_message_error) + " " + state.message;
                    Snackbar snackbar = Snackbar.make(fragment.getView(), message, Snackbar.LENGTH_LONG);
                    int color = AppGlobals.appContext.getResources().getColor(android.R.color.holo_red_light);
                    ViewGroup snackBarView = (ViewGroup) snackbar.getView();
                    // The action text colour is set by casting the Snackbar view's first child to
                    // SnackbarContentLayout.
                    TextView textView = ((SnackbarContentLayout) snackBarView.getChildAt(0)).getActionView();
                    textView.setTextColor(color);

                    snackbar.setAction(R.string.buy_earn, new BuyCreditsClickListener(SendStateObserver.this));
                    snackbar.show();
                } else if (ViewState.ErrorType.ERROR_NUMBER_EXPIRED.equals(state.error)) {
                    if (null != fragment.conversationListener) {
                        fragment.conversationListener.onNumberExpired();
                    }
                } else if (ViewState.ErrorType.ERROR_NEED_SIGN_IN.equals(state.error)) {
                    DialogUtils.showGuestSignInDialog(fragment.getContext(), state.message,
                            new ScreenCallback(SendStateObserver.this));
                } else if (null != state.message) {
                    final String message = fragment.getString(R.string.send_message_error) + " " + state.message;
                    PushTokenRegistrar.showErrorSnackbar(fragment.getView(), message);
                }
                break;
            default:
                break;
        }
    }
}
