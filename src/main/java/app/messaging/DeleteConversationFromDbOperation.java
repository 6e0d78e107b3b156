/*
 * Deletes the conversation whose id is held by the given DeleteConversationCallback; it runs
 * through DatabaseExecutor after the server delete succeeded.
 */
package app.messaging;

import dalvinex.anonymous.texting.db.AnonymousTextingDataBase;
import dalvinex.anonymous.texting.db.DatabaseOperation;

public class DeleteConversationFromDbOperation extends DatabaseOperation {

    public final DeleteConversationCallback callback;

    public DeleteConversationFromDbOperation(DeleteConversationCallback callback) {
        this.callback = callback;
    }

    @Override
    public Object execute() {
        AnonymousTextingDataBase.getInstance()
                .conversationDao()
                .deleteConversation(callback.conversationId);
        // The operation has no result value.
        return null;
    }
}
