package app.messaging;

import dalvinex.anonymous.texting.db.AnonymousTextingDataBase;
import dalvinex.anonymous.texting.db.ConversationModel;
import dalvinex.anonymous.texting.db.DatabaseOperation;

/**
 * Removes through the view model every conversation the database marks as deleted.
 */
public class DeleteDeletedConversationsOperation extends DatabaseOperation {

    public final MessagingViewModel viewModel;

    public DeleteDeletedConversationsOperation(MessagingViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Object execute() {
        // Runs as a database operation, so each delete is issued from the database executor.
        for (ConversationModel conversationModel : AnonymousTextingDataBase.getInstance().conversationDao().findAllDeletedConversations()) {
            viewModel.deleteConversation2(conversationModel.getTarget());
        }
        return null;
    }
}
