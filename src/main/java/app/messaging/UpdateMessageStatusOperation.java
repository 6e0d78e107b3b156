/*
 * Writes a new status for one message, found by its logid, through the message DAO; a null
 * MessageStatus makes execute do nothing.
 */
package app.messaging;

import dalvinex.anonymous.texting.backend.MessageStatus;
import dalvinex.anonymous.texting.db.AnonymousTextingDataBase;
import dalvinex.anonymous.texting.db.DatabaseOperation;

public class UpdateMessageStatusOperation extends DatabaseOperation {

    public final MessageStatus messageStatus;

    public UpdateMessageStatusOperation(MessagingRepository repository, MessageStatus messageStatus) {
        this.messageStatus = messageStatus;
    }

    @Override
    public Object execute() {
        if (this.messageStatus != null) {
            // Only the logid and status are passed, so the message's other fields stay as stored.
            AnonymousTextingDataBase.getInstance().messageDao().updateStatus(this.messageStatus.logid, this.messageStatus.status);
        }
        return null;
    }
}
