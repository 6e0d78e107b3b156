package app.messaging;

import retrofit2.Call;
import dalvinex.anonymous.texting.backend.APIClient;
import dalvinex.anonymous.texting.backend.RetryCall;
import dalvinex.anonymous.texting.db.ResponseHandler;

import java.util.Objects;

/**
 * Receives the newest synced log id and requests the logs after it from the server.
 */
public class NewestLogIdHandler implements ResponseHandler {

  public final MessagingRepository first;
  public final String second;

  public NewestLogIdHandler(MessagingRepository _data, String _data1) {
    first = _data;
    second = _data1;
  }

  @Override public void handleResponse(Object p) {
    MessagingRepository this$0 = (MessagingRepository)first; String conversationId = (String)second;
    Long logId = (Long)p; Objects.requireNonNull(this$0);
    // Only a positive log id is used as a cursor; null or non-positive values fetch the latest
    // logs in descending order.
    String desiredCursor = logId != null && logId > 0 ? String.valueOf(logId) : null;
    String order = desiredCursor == null ? "desc" : "asc";
    Call call = new RetryCall<>(APIClient.api().getConversation((String)this$0.getCredentials().first, (String)this$0.getCredentials().second, conversationId, desiredCursor, 20, 0, order, "after"));
    // The call is tracked in the repository's call list before it is enqueued.
    this$0.pendingCalls.add(call);
    if (desiredCursor == null) {
      call.enqueue(new LatestLogsCallback(this$0, this$0.state));
    } else {
      // Paging continues ascending from the given log id.
      call.enqueue(new ConversationLogsPager(this$0, this$0.state, conversationId, desiredCursor, order));
    }
  }
}
