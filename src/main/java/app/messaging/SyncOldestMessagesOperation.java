/*
 * Stores a page of older messages for one target, or sets that conversation's syncedOldestMessages
 * flag when the page is empty.
 */
package app.messaging;

import dalvinex.anonymous.texting.backend.response.ConversationItem;
import dalvinex.anonymous.texting.db.AnonymousTextingDataBase;
import dalvinex.anonymous.texting.db.ChatModel;
import dalvinex.anonymous.texting.db.ConversationModel;
import dalvinex.anonymous.texting.db.DatabaseOperation;

import java.util.ArrayList;
import java.util.List;

public class SyncOldestMessagesOperation extends DatabaseOperation {

    public final List<ConversationItem> items;
    public final String target;

    public SyncOldestMessagesOperation(MessagingRepository repository, List<ConversationItem> items, String target) {
        this.items = items;
        this.target = target;
    }

    @Override
    public Object execute() {
        // There are three cases: null items do nothing, a non-empty list is inserted as synced
        // messages, and an empty list sets syncedOldestMessages on the target's conversation.
        if (this.items != null) {
            if (!this.items.isEmpty()) {
                List<ChatModel> chatList = new ArrayList<>();
                for (ConversationItem list : items) {
                    ChatModel chatModel = ChatModel.convert(list);
                    // Flagged fromSync, like the rows from InsertMessagesOperation.
                    chatModel.setFromSync(true);
                    chatList.add(chatModel);
                }
                AnonymousTextingDataBase.getInstance().messageDao().insertMessages(chatList);
            } else {
                // Requires a stored conversation for the target, since the found row is changed
                // and updated without a null check.
                ConversationModel conversationModel = AnonymousTextingDataBase.getInstance().conversationDao().findByTarget(this.target);
                conversationModel.setSyncedOldestMessages(true);
                AnonymousTextingDataBase.getInstance().conversationDao().update(conversationModel);
            }
        }
        return null;
    }
}
