package app.messaging;

import dalvinex.anonymous.texting.db.ResponseHandler;

/**
 * After the local delete finishes, asks the repository to delete the same conversation on the
 * server.
 */
public class DeleteConversationResponseHandler implements ResponseHandler {
    public final String conversationId;
    public final BaseConversationRepository repository;

    public DeleteConversationResponseHandler(BaseConversationRepository repository, String conversationId){
        this.repository = repository;
        this.conversationId = conversationId;
    }

    @Override
    public void handleResponse(Object response) {
        repository.deleteConversation(conversationId);
    }
}
