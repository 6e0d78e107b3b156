/*
 * Turns the newest stored log id into a server request. With an id, the logs after it are fetched
 * in ascending order and paged by ConversationLogsPager; without one, the latest logs are fetched
 * in descending order for LatestLogsCallback.
 */
package app.messaging;

import retrofit2.Call;
import dalvinex.anonymous.texting.backend.APIClient;
import dalvinex.anonymous.texting.backend.RetryCall;
import dalvinex.anonymous.texting.backend.response.BaseApiResponse;
import dalvinex.anonymous.texting.backend.response.ConversationLogsResponse;
import dalvinex.anonymous.texting.db.ResponseHandler;

/**
 * Receives the newest synced log id and requests the logs after it from the server.
 */
public class NewestLogIdHandler implements ResponseHandler {

    public final MessagingRepository repository;
    public final String conversationId;

    public NewestLogIdHandler(MessagingRepository repository, String conversationId) {
        this.repository = repository;
        this.conversationId = conversationId;
    }

    @Override
    public void handleResponse(Object response) {
        Long logId = (Long) response;
        // A null, zero or negative id means nothing has been synced yet; id 57 gives cursor "57"
        // and order "asc".
        String desiredCursor = logId != null && logId > 0 ? String.valueOf(logId) : null;
        String order = desiredCursor == null ? "desc" : "asc";
        // Needs a signed-in account, since getCredentials() is dereferenced for both the user and
        // the password.
        Call<BaseApiResponse<ConversationLogsResponse>> call = new RetryCall<>(APIClient.api().getConversation(
                repository.getCredentials().first, repository.getCredentials().second,
                conversationId, desiredCursor, 20, 0, order, "after"));
        // Recorded in pendingCalls along with the repository's other outstanding calls.
        repository.pendingCalls.add(call);
        if (desiredCursor == null) {
            call.enqueue(new LatestLogsCallback(repository, repository.state));
        } else {
            call.enqueue(new ConversationLogsPager(repository, repository.state, conversationId, desiredCursor, order));
        }
    }
}
