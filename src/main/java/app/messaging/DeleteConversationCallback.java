/*
 * Finishes a server-side conversation delete. On success it schedules
 * DeleteConversationFromDbOperation, which reads conversationId from this callback. On a network
 * or server error it reports the exception and leaves the local conversation in place.
 */
package app.messaging;

import dalvinex.anonymous.texting.backend.ErrorHandlingCallback;
import dalvinex.anonymous.texting.backend.GenericResponse;
import dalvinex.anonymous.texting.db.DatabaseExecutor;

import retrofit2.Call;

import retrofit2.Response;

public class DeleteConversationCallback extends ErrorHandlingCallback<GenericResponse> {

    /**
     * Read back by DeleteConversationFromDbOperation when that operation runs.
     */
    public final String conversationId;

    public DeleteConversationCallback(BaseConversationRepository repository, String conversationId) {
        this.conversationId = conversationId;
    }

    @Override
    public void onNetworkError(Call<GenericResponse> call, Throwable t) {
        androidx.appcompat.widget.ErrorReporter.report(new Exception("Error while deleting conversation", t));
    }

    @Override
    public void onServerError(Call<GenericResponse> call, Throwable t) {
        androidx.appcompat.widget.ErrorReporter.report(new Exception("Error while deleting conversation", t));
    }

    @Override
    public void onSuccess(Call<GenericResponse> call, Response<GenericResponse> response) {

        DatabaseExecutor.execute(new DeleteConversationFromDbOperation(this));
    }

    /**
     * A canceled request neither deletes locally nor reports anything.
     */
    @Override
    public void onCanceled(Call<GenericResponse> call) {

    }
}
