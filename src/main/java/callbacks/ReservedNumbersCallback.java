package callbacks;

import android.text.TextUtils;

import java.util.List;

import dalvinex.anonymous.texting.db.ReservedNumber;
import dalvinex.anonymous.texting.db.ResponseHandler;
import dalvinex.anonymous.texting.fragments.ConversationFragment;

/**
 * Receives the user's reserved numbers for the conversation screen and picks the number its
 * messages are sent from.
 */
public class ReservedNumbersCallback implements ResponseHandler<List<ReservedNumber>> {

    public final ConversationFragment fragment;
    public final boolean onlyVerified;

    /**
     * onlyVerified decides whether a conversation number that is no longer reserved triggers
     * onNoValidNumber.
     */
    public ReservedNumbersCallback(ConversationFragment fragment, boolean onlyVerified) {
        this.fragment = fragment;
        this.onlyVerified = onlyVerified;
    }

    @Override
    public void handleResponse(List<ReservedNumber> numbers) {
        // The conversation's own number is used while it is still reserved; a conversation
        // without one is sent from the first reserved number.
        String myNumber = fragment.conversation == null ? null : fragment.conversation.getMyNumber();
        String userId = null;
        // A null list leaves userId null, so the view model is cleared.
        if (numbers != null) {
            for (ReservedNumber number : numbers) {
                if (number.getNumber().equals(myNumber)) {
                    userId = myNumber;
                }
            }
            // Falls back to the first reserved number only when the conversation has no number of
            // its own. A set but unreserved number leaves userId null.
            if (userId == null && TextUtils.isEmpty(myNumber) && !numbers.isEmpty()) {
                userId = numbers.get(0).getNumber();
            }
        }
        // Set before onNoValidNumber runs, so that handler already sees the cleared value.
        fragment.viewModel.userId.setValue(userId);
        // A number chosen for this conversation that is no longer reserved asks for a new one.
        if (onlyVerified && userId == null && !TextUtils.isEmpty(myNumber)) {
            fragment.onNoValidNumber();
        }
    }
}
