/*
 * Reads the last log id from the conversation DAO and returns it as the operation's result; the
 * repository passed to the constructor is not kept.
 */
package app.messaging;

import dalvinex.anonymous.texting.db.AnonymousTextingDataBase;
import dalvinex.anonymous.texting.db.DatabaseOperation;

public class LastLogIdOperation extends DatabaseOperation {

    public LastLogIdOperation(ConversationRepository repository) {
    }

    @Override
    public Object execute() {
        return AnonymousTextingDataBase
                .getInstance()
                .conversationDao()
                .getLastLogId();
    }
}
