/*
 * Handles the reply to a feedback submission. Network and server failures show an alert and
 * re-enable the form. A success with a non-empty message shows that message in a dialog that
 * cannot be canceled, whose Ok replaces the current screen with a new conversation list. A reply
 * without a usable message is treated as a server error.
 */
package app.numbers;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.backend.ErrorHandlingCallback;
import dalvinex.anonymous.texting.backend.GenericResponse;
import dalvinex.anonymous.texting.fragments.ConversationListFragment;
import dalvinex.anonymous.texting.utils.AppGlobals;
import retrofit2.Call;
import retrofit2.Response;

public class FeedbackCallback extends ErrorHandlingCallback<GenericResponse> {
    public final FeedbackFragment feedbackFragment;

    public FeedbackCallback(FeedbackFragment fragment) {
        this.feedbackFragment = fragment;
    }

    @Override
    public void onNetworkError(Call<GenericResponse> call, Throwable t) {
        // A detached fragment has no context for the alert or its strings, so failures that arrive
        // after leaving the screen are ignored.
        if (feedbackFragment.getContext() == null) {
            return;
        }
        AppGlobals.showAlert(feedbackFragment.getActivity(),
                feedbackFragment.getString(R.string.failed),
                feedbackFragment.getString(R.string.check_internet));
        FeedbackFragment.resetSendButton(feedbackFragment);
    }

    @Override
    public void onCanceled(Call<GenericResponse> call) {

    }

    @Override
    public void onServerError(Call<GenericResponse> call, Throwable t) {
        if (feedbackFragment.getContext() == null) {
            return;
        }
        AppGlobals.showAlert(feedbackFragment.getActivity(),
                feedbackFragment.getString(R.string.failed),
                feedbackFragment.getString(R.string.server_error));
        FeedbackFragment.resetSendButton(feedbackFragment);
    }

    @Override
    public void onSuccess(Call<GenericResponse> call,
                          Response<GenericResponse> response) {
        GenericResponse genericResponse = response.body();
        // The reply counts as valid only with a body, a non-empty result list and, checked next, a
        // non-empty message in its first item; for example, a body with an empty result list goes
        // to onServerError.
        if (genericResponse == null || genericResponse.getResult() == null ||
                genericResponse.getResult().isEmpty()) {
            onServerError(call, new Exception("Illegal response content"));
            return;
        }
        GenericResponse.GenericResponseItem item = genericResponse.getResult().get(0);
        if (item.message == null || item.message.length() <= 0) {
            onServerError(call, new Exception("Illegal response content"));
            return;
        }
        // This check comes after validation, so an invalid reply still reaches onServerError,
        // which makes the same check itself.
        if (feedbackFragment.getContext() == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(feedbackFragment.getContext());
        builder.setTitle(R.string.success);
        builder.setMessage(item.message);
        // Not cancelable, so the dialog can only be left through Ok, which is the only path that
        // navigates away.
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Fragment conversationFragment = new ConversationListFragment();
                // Replacing the container drops the feedback screen; if the fragment is no longer
                // attached, only the dialog closes.
                if (feedbackFragment.getActivity() != null && feedbackFragment.getActivity().getSupportFragmentManager() != null) {
                    FragmentTransaction ft = feedbackFragment.getActivity().getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.fragment_container, conversationFragment, null);
                    ft.commit();
                }
                dialogInterface.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        // Runs right after show, while the dialog is still open, so the form is re-enabled behind
        // it.
        FeedbackFragment.resetSendButton(feedbackFragment);
    }
}
