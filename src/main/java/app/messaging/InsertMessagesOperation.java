/*
 * Stores a batch of server message items: each is converted to a ChatModel flagged as coming from
 * sync, and the whole list goes to the message DAO in one insertMessages call.
 */
package app.messaging;

import dalvinex.anonymous.texting.backend.response.ConversationItem;
import dalvinex.anonymous.texting.db.AnonymousTextingDataBase;
import dalvinex.anonymous.texting.db.ChatModel;
import dalvinex.anonymous.texting.db.DatabaseOperation;

import java.util.ArrayList;
import java.util.List;

public class InsertMessagesOperation extends DatabaseOperation {

    public final List<ConversationItem> items;

    public InsertMessagesOperation(MessagingRepository repository, List<ConversationItem> items) {
        this.items = items;
    }

    @Override
    public Object execute() {
        final List<ChatModel> list = new ArrayList<>();
        for (ConversationItem item : items) {
            ChatModel chatModel = ChatModel.convert(item);
            // This flag separates these rows from messages stored by saveMessage, which does not
            // set it.
            chatModel.setFromSync(true);
            list.add(chatModel);
        }
        AnonymousTextingDataBase.getInstance().messageDao().insertMessages(list);
        return null;
    }
}
