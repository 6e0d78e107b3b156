package app.messaging;

import dalvinex.anonymous.texting.backend.ErrorHandlingCallback;
import dalvinex.anonymous.texting.backend.GenericResponse;
import dalvinex.anonymous.texting.db.DatabaseExecutor;

import od.a_2;

import retrofit2.o_2;

/**
 * Removes the conversation from the local database once the server delete succeeds; failures are
 * only reported.
 */
public class DeleteConversationCallback extends ErrorHandlingCallback<GenericResponse> {

    public final String conversationId;

    public DeleteConversationCallback(ConversationViewModel viewModel, String conversationId) {
        this.conversationId = conversationId;
    }

    @Override
    public void onNetworkError(a_2<GenericResponse> call, Throwable t) {
        // A failed delete leaves the local conversation in place and publishes no state.
        androidx.appcompat.widget.o_2.f(new Exception("Error while deleting conversation", t));
    }

    @Override
    public void onServerError(a_2<GenericResponse> call, Throwable t) {
        androidx.appcompat.widget.o_2.f(new Exception("Error while deleting conversation", t));
    }

    @Override
    public void onSuccess(a_2<GenericResponse> call, o_2<GenericResponse> response) {

        DatabaseExecutor.execute(new DeleteConversationFromDbOperation(this));
    }

    @Override
    public void onCanceled(a_2<GenericResponse> call) {

    }
}
