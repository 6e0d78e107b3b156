/*
 * Wraps MessagingRepository.setMyNumber in a DatabaseOperation so that its find, insert and update
 * run wherever DatabaseExecutor runs operations; it returns null.
 */
package app.messaging;

import dalvinex.anonymous.texting.db.DatabaseOperation;

public class SetMyNumberOperation extends DatabaseOperation {

    public final String target;
    public final String number;
    public final MessagingRepository repository;

    public SetMyNumberOperation(MessagingRepository repository, String target, String number) {
        this.repository = repository;
        this.target = target;
        this.number = number;
    }

    @Override
    public Object execute() {
        this.repository.setMyNumber(this.target, this.number);
        return null;
    }
}
