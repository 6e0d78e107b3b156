/*
 * Confirms one of two choices made in a dialog on the conversation screen, chosen by kind. Kind 0
 * cancels the repository's pending calls, hands a delete of the conversation for the fragment's
 * phone number to the database executor, and returns to the main screen. Any other kind blocks the
 * conversation's number. Both paths read the fragment's view model, so it must be set before the
 * dialog is clicked.
 */
package app.numbers;

import android.content.DialogInterface;
import android.content.Intent;

import app.messaging.DeleteConversationOperation;
import app.messaging.DeleteConversationResponseHandler;
import app.messaging.MessagingRepository;
import app.viewmodel.ConversationViewModel;
import dalvinex.anonymous.texting.MainActivity;
import dalvinex.anonymous.texting.db.DatabaseExecutor;
import dalvinex.anonymous.texting.fragments.ConversationFragment;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public ConfirmClickListener(ConversationFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    public final int kind;
    public final ConversationFragment fragment;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch(this.kind) {
            case 0: {
                dialog.dismiss();
                ConversationViewModel viewModel = this.fragment.viewModel;
                String target = this.fragment.phoneNumber;
                viewModel.messageRepository.cancelPendingCalls();
                MessagingRepository repository = viewModel.messageRepository;
                // The delete operation and its response handler get the same repository and target
                // number.
                DatabaseExecutor.execute(new DeleteConversationOperation(repository, target), new DeleteConversationResponseHandler(repository, target));
                Intent intent = new Intent(this.fragment.getActivity(), MainActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP returns to an existing main screen instead of stacking a
                // new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.fragment.startActivity(intent);
                // Finishing the conversation activity after starting the main screen takes it off
                // the back stack, so Back cannot return to the deleted conversation.
                this.fragment.getActivity().finish();
                break;
            }
            default: {
                ConversationViewModel viewModel = this.fragment.viewModel;
                // Any kind other than 0 confirms blocking the conversation's number.
                viewModel.blacklistRepository.blockNumber(viewModel.conversationId);
                break;
            }
        }
    }
}
