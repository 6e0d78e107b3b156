/*
 * Turns the oldest stored log id into a request for up to 20 logs before it. It registers that
 * call in the repository's pendingCalls and enqueues it with an OlderLogsCallback, which reports
 * back through the same OlderLogsSyncHandler.
 */
package app.messaging;

import retrofit2.Call;
import dalvinex.anonymous.texting.backend.APIClient;
import dalvinex.anonymous.texting.backend.RetryCall;
import dalvinex.anonymous.texting.backend.response.BaseApiResponse;
import dalvinex.anonymous.texting.backend.response.ConversationLogsResponse;
import dalvinex.anonymous.texting.db.ResponseHandler;

public class OldestLogIdHandler implements ResponseHandler {

    public final OlderLogsSyncHandler sync;

    public OldestLogIdHandler(OlderLogsSyncHandler sync) {
        this.sync = sync;
    }

    @Override
    public void handleResponse(Object response) {
        Long logId = (Long) response;
        // Only positive ids become a cursor: 57 gives "57", while null, 0 or a negative id give
        // null.
        String oldestLogId = logId != null && logId > 0 ? String.valueOf(logId) : null;

        Call<BaseApiResponse<ConversationLogsResponse>> retryCall = new RetryCall<>(
                APIClient.api().getConversation(
                        sync.repository.getCredentials().first,
                        sync.repository.getCredentials().second,
                        sync.conversationId,
                        // null when no log is stored yet
                        oldestLogId,
                        20,
                        0, // the page number is always 0
                        "desc", // sorting always descending (from the last log)
                        "before" // select the logs before the cursor
                )
        );
        // Registered before enqueue, so the call is already listed when any callback for it runs.
        sync.repository.pendingCalls.add(retryCall);
        retryCall.enqueue(new OlderLogsCallback(this, sync.repository.state));
    }
}
