/*
 * Makes sure a conversation row exists for a target, creating a local one when none is stored; an
 * existing row is left unchanged.
 */
package app.messaging;

import dalvinex.anonymous.texting.db.AnonymousTextingDataBase;
import dalvinex.anonymous.texting.db.ConversationModel;
import dalvinex.anonymous.texting.db.DatabaseOperation;
import dalvinex.anonymous.texting.db.ReservedNumber;

import java.util.List;

public class CreateConversationOperation extends DatabaseOperation {

    public final String target;

    public CreateConversationOperation(ConversationRepository repository, String target) {
        this.target = target;
    }

    @Override
    public Object execute() {
        ConversationModel conversationModel = AnonymousTextingDataBase.getInstance().conversationDao().findByTarget(target);

        if (conversationModel == null) {
            conversationModel = new ConversationModel();
            conversationModel.setTarget(this.target);
            // Local rows are the ones SyncConversationsOperation later flips to non-local when the
            // server returns the same target.
            conversationModel.setLocal(true);

            final List<ReservedNumber> reservedNumbers = AnonymousTextingDataBase.getInstance().reservedNumbersDao().findAllNumbers();
            // The own number is filled in only when exactly one reserved number exists; with none
            // or several it stays unset, so two reserved numbers leave myNumber empty.
            if (reservedNumbers != null && reservedNumbers.size() == 1) {
                conversationModel.setMyNumber(reservedNumbers.get(0).getNumber());
            }

            AnonymousTextingDataBase.getInstance().conversationDao().insert(conversationModel);
        }
        return null;
    }
}
