package app.messaging;

import dalvinex.anonymous.texting.db.ResponseHandler;

/**
 * After the local delete finishes, asks the view model to delete the same conversation on the
 * server.
 */
public class DeleteConversationResponseHandler implements ResponseHandler {
    public final String conversationId;
    public final ConversationViewModel viewModel;

    public DeleteConversationResponseHandler(ConversationViewModel viewModel, String conversationId){
        this.viewModel = viewModel;
        this.conversationId = conversationId;
    }

    @Override
    public void handleResponse(Object response) {
        viewModel.deleteConversation2(conversationId);
    }
}
