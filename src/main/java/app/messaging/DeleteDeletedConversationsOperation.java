/*
 * Runs as a DatabaseOperation: it reads the deleted rows from the conversation DAO and passes each
 * row's target to the repository's deleteConversation, one call per row, then returns null.
 */
package app.messaging;

import dalvinex.anonymous.texting.db.AnonymousTextingDataBase;
import dalvinex.anonymous.texting.db.ConversationModel;
import dalvinex.anonymous.texting.db.DatabaseOperation;

/**
 * Removes through the repository every conversation the database marks as deleted.
 */
public class DeleteDeletedConversationsOperation extends DatabaseOperation {

    /**
     * The repository whose deleteConversation handles each target.
     */
    public final ConversationRepository repository;

    public DeleteDeletedConversationsOperation(ConversationRepository repository) {
        this.repository = repository;
    }

    @Override
    public Object execute() {
        for (ConversationModel conversationModel : AnonymousTextingDataBase.getInstance().conversationDao().findAllDeletedConversations()) {
            repository.deleteConversation(conversationModel.getTarget());
        }
        return null;
    }
}
