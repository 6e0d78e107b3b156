/*
 * Inserts a chat message or, when one with the same logid already exists, updates it in place.
 */
package app.messaging;

import dalvinex.anonymous.texting.db.AnonymousTextingDataBase;
import dalvinex.anonymous.texting.db.ChatModel;
import dalvinex.anonymous.texting.db.DatabaseOperation;

public class UpsertChatMessageOperation extends DatabaseOperation {
    public final ChatModel chat;

    public UpsertChatMessageOperation(MessagingRepository repository, ChatModel chat) {
        this.chat = chat;
    }

    @Override
    public Object execute() {
        // A null chat does nothing.
        if (this.chat != null) {
            ChatModel chatModel = AnonymousTextingDataBase.getInstance().messageDao().findByLogId(this.chat.getLogid());
            // A new logid inserts the full row; a known one updates only the status, text, answer
            // and url, leaving the other stored fields as they are.
            if (chatModel == null) {
                AnonymousTextingDataBase.getInstance().messageDao().insertMessage(this.chat);
            } else {
                AnonymousTextingDataBase.getInstance().messageDao().updateCallStatus(this.chat.getLogid(), this.chat.getStatus(), this.chat.getText_message(), this.chat.getAnswer(), this.chat.getUrl());
            }

        }
        return null;
    }
}
