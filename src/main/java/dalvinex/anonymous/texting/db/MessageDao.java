/*
 * Declares storage for chat messages, grouped by conversation target and addressed by log id.
 * Reads of a whole conversation come back as LiveData, while single lookups, log id bounds,
 * updates and deletions return or act directly.
 */
package dalvinex.anonymous.texting.db;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface MessageDao {
    void insertMessages(List<ChatModel> messages);

    long insertMessage(ChatModel message);

    LiveData<List<ChatModel>> findConversation(String target);

    ChatModel findByLogId(long logId);

    void deleteMessagesByConversation(String target);

    void updateStatus(String logId, String status);

    void updateCallStatus(long logId, String status, String text, String answer, String url);

    long getOldestLogId(String target);

    long getNewestLogId(String target);

    void unlockContent();
}
