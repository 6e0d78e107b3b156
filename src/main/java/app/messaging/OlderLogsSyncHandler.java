/*
 * Decides from a conversation record whether older logs still need fetching. A conversation
 * already marked as having its oldest messages synced gets SUCCESS_OLDER at once. A null or
 * unsynced one gets LOADING_OLDER and starts OldestLogIdQuery, whose result OldestLogIdHandler
 * turns into the API request.
 */
package app.messaging;

import dalvinex.anonymous.texting.db.ConversationModel;
import dalvinex.anonymous.texting.db.DatabaseExecutor;
import dalvinex.anonymous.texting.db.ResponseHandler;

public class OlderLogsSyncHandler implements ResponseHandler {
    public final MessagingRepository repository;
    public final String conversationId;

    public OlderLogsSyncHandler(MessagingRepository repository, String conversationId) {
        this.repository = repository;
        this.conversationId = conversationId;
    }

    @Override
    public void handleResponse(Object response) {
        // A null response passes the cast and takes the fetch branch.
        ConversationModel conversation = (ConversationModel) response;

        if (conversation != null && conversation.isSyncedOldestMessages()) {
            // oldest messages already synced
            repository.state.setValue(new ViewState(ViewState.State.SUCCESS_OLDER));
        } else {
            // not synced yet
            repository.state.setValue(new ViewState(ViewState.State.LOADING_OLDER));
            // load the oldest stored log
            DatabaseExecutor.execute(new OldestLogIdQuery(this), new OldestLogIdHandler(this));
        }
    }
}
