/*
 * Ends a send by moving the fragment out of SENDING_TEXT when the view model's status changes:
 * success resets the row to INIT, clearing the text, and an error returns it to TEXT with the text
 * kept and a snackbar showing the error.
 */
package dalvinex.anonymous.texting.fragments;

import androidx.lifecycle.Observer;

import dalvinex.anonymous.texting.R;

import app.messaging.ViewState;

import app.concurrent.PushTokenRegistrar;

public class SendResultObserver implements Observer<ViewState> {

    public final ChatSupportFragment fragment;

    public SendResultObserver(ChatSupportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(ViewState viewState) {
        if (viewState == null) {
            return;
        }

        switch(viewState.state) {
            case SUCCESS_SENT:
                // Statuses arriving in any other state are ignored, so a status redelivered to a
                // newly registered observer cannot clear text being typed.
                if (ChatStates.ChatState.SENDING_TEXT.equals(fragment.state)) {
                    fragment.setState(ChatStates.ChatState.INIT);
                }
                break;
            case ERROR:
                if (ChatStates.ChatState.SENDING_TEXT.equals(fragment.state)) {
                    fragment.setState(ChatStates.ChatState.TEXT);

                    if (fragment.getView() != null && viewState.message!= null) {
                        String error = fragment.getString(R.string.send_message_error) + " " + viewState.message;
                        PushTokenRegistrar.showErrorSnackbar(fragment.getView(), error);
                    }
                }
                break;
        }
    }
}
