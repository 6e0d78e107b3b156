/*
 * Database operation that returns the oldest stored log id for the conversation held by its
 * OlderLogsSyncHandler; OldestLogIdHandler then casts the result to Long.
 */
package app.messaging;

import dalvinex.anonymous.texting.db.AnonymousTextingDataBase;
import dalvinex.anonymous.texting.db.DatabaseOperation;

public class OldestLogIdQuery extends DatabaseOperation {

    public final OlderLogsSyncHandler sync;

    public OldestLogIdQuery(OlderLogsSyncHandler sync) {
        this.sync = sync;
    }

    @Override
    public Object execute() {
        return AnonymousTextingDataBase.getInstance()
                .messageDao()
                .getOldestLogId(sync.conversationId);
    }

}
