/*
 * Saves a conversation status received for a target. ServiceStatus.convert combines the target and
 * the status into one row, which the service-status DAO inserts. ConversationCheckRepository
 * creates this operation after a successful check.
 */
package app.messaging;

import dalvinex.anonymous.texting.backend.response.ConversationStatus;
import dalvinex.anonymous.texting.db.AnonymousTextingDataBase;
import dalvinex.anonymous.texting.db.DatabaseOperation;
import dalvinex.anonymous.texting.db.ServiceStatus;

public class InsertServiceStatusOperation extends DatabaseOperation {

    public final String target;
    /**
     * The server status as received; it is checked for null before this operation is created.
     */
    public final ConversationStatus status;

    public InsertServiceStatusOperation(ConversationCheckRepository repository, String target, ConversationStatus status) {
        this.target = target;
        this.status = status;
    }

    @Override
    public Object execute() {
        final ServiceStatus serviceStatus = ServiceStatus.convert(this.target, this.status);
        AnonymousTextingDataBase.getInstance().serviceStatusDao().insertServiceStatus(serviceStatus);
        return null;
    }
}
