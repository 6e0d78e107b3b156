/*
 * Declares the conversation store's operations: observing all conversations or one by target
 * through LiveData, inserting varargs or list batches, updating, deleting by number, and querying
 * deleted conversations and the last log id.
 */
package dalvinex.anonymous.texting.db;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface ConversationDao {


    LiveData<List<ConversationModel>> load();


    void insert(ConversationModel... conversation);

    long getLastLogId();

    void insert(List<ConversationModel> conversations);

    void update(ConversationModel conversation);
    LiveData<ConversationModel> findByTargetLive(String target);


    ConversationModel findByTarget(String target);


    void applyNumberToConversations(String number);

    void unlockContent();

    void deleteConversation(String number);

    void updateBlockedNumbers(String ...numbers);

    List<ConversationModel> findAllDeletedConversations();
}
