/*
 * Wraps one DAO call, applyNumberToConversations with the stored number, as a DatabaseOperation
 * that returns null.
 */
package app.messaging;

import dalvinex.anonymous.texting.db.AnonymousTextingDataBase;
import dalvinex.anonymous.texting.db.DatabaseOperation;

public class ApplyNumberOperation extends DatabaseOperation {
    /**
     * The number is passed unchanged to the DAO when execute runs.
     */
    public final String number;

    public ApplyNumberOperation(ConversationRepository repository, String number) {
        this.number = number;
    }

    @Override
    public Object execute() {
        AnonymousTextingDataBase.getInstance().conversationDao().applyNumberToConversations(this.number);
        return null;
    }
}
