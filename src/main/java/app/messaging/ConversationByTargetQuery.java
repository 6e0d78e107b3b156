/*
 * Database operation that looks up a conversation by target through the singleton database's
 * conversation DAO, and returns the DAO result as a plain Object for its handler to cast.
 */
package app.messaging;

import dalvinex.anonymous.texting.db.AnonymousTextingDataBase;
import dalvinex.anonymous.texting.db.DatabaseOperation;

public class ConversationByTargetQuery extends DatabaseOperation {

    public final String conversationTarget;

    public ConversationByTargetQuery(MessagingRepository messagingRepository, String target) {
        this.conversationTarget = target;
    }

    @Override
    public Object execute() {
        return AnonymousTextingDataBase.getInstance()
                .conversationDao()
                .findByTarget(conversationTarget);
    }
}
