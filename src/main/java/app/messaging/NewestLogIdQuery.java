/*
 * Database operation that returns the newest stored log id for one conversation, read through the
 * singleton database's message DAO and returned as a plain Object.
 */
package app.messaging;

import dalvinex.anonymous.texting.db.AnonymousTextingDataBase;
import dalvinex.anonymous.texting.db.DatabaseOperation;

public class NewestLogIdQuery extends DatabaseOperation {

    public final String conversationId;

    public NewestLogIdQuery(MessagingRepository repository, String conversationId) {
        this.conversationId = conversationId;
    }

    @Override
    public Object execute() {
        return AnonymousTextingDataBase.getInstance()
                .messageDao()
                .getNewestLogId(conversationId);
    }
}
