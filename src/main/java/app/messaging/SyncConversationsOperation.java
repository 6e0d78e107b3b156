/*
 * Merges conversation items from the server into the local table, one row per item, inserting
 * unknown targets and replacing known ones.
 */
package app.messaging;

import dalvinex.anonymous.texting.backend.response.ConversationItem;
import dalvinex.anonymous.texting.db.AnonymousTextingDataBase;
import dalvinex.anonymous.texting.db.ConversationModel;
import dalvinex.anonymous.texting.db.DatabaseOperation;

import java.util.List;

public class SyncConversationsOperation extends DatabaseOperation {

    public final List<ConversationItem> items;

    public SyncConversationsOperation(ConversationRepository repository, List<ConversationItem> items) {
        this.items = items;
    }

    @Override
    public Object execute() {
        for (ConversationItem item : items) {
            ConversationModel newConversation = ConversationModel.convert(item);

            final ConversationModel conversationModel = AnonymousTextingDataBase.getInstance().conversationDao().findByTarget(newConversation.getTarget());
            if (conversationModel != null) {
                // Local-only fields are copied from the stored row so a sync never resets them;
                // for example, a blocked conversation stays blocked after the server sends it
                // again.
                newConversation.setDeleted(conversationModel.isDeleted());
                newConversation.setSyncedOldestMessages(conversationModel.isSyncedOldestMessages());
                newConversation.setBlocked(conversationModel.isBlocked());
                newConversation.setMyNumber(conversationModel.getMyNumber());
                // A replaced row is no longer local and is flagged as coming from sync, while new
                // rows are inserted exactly as converted.
                newConversation.setLocal(false);
                newConversation.setFromSync(true);
                AnonymousTextingDataBase.getInstance().conversationDao().update(newConversation);
            } else {
                AnonymousTextingDataBase.getInstance().conversationDao().insert(newConversation);
            }
        }
        return null;
    }
}
