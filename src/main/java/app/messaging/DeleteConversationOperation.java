/*
 * Marks the conversation with the given target as deleted instead of removing its row, then
 * removes the messages stored under that target.
 */
package app.messaging;

import dalvinex.anonymous.texting.db.AnonymousTextingDataBase;
import dalvinex.anonymous.texting.db.ConversationModel;
import dalvinex.anonymous.texting.db.DatabaseOperation;

public class DeleteConversationOperation extends DatabaseOperation {

    public final String target;

    public DeleteConversationOperation(BaseConversationRepository repository, String target) {
        this.target = target;
    }

    @Override
    public Object execute() {
        ConversationModel conversationModel =
                AnonymousTextingDataBase.getInstance()
                        .conversationDao()
                        .findByTarget(this.target);

        // With no conversation for the target, nothing is flagged, but the message delete below
        // still runs.
        if (conversationModel != null) {
            conversationModel.setDeleted(true);
            AnonymousTextingDataBase.getInstance()
                    .conversationDao()
                    .update(conversationModel);
        }

        // Messages are selected by the same target string, not by a conversation id.
        AnonymousTextingDataBase.getInstance()
                .messageDao()
                .deleteMessagesByConversation(this.target);

        return null;
    }


}
