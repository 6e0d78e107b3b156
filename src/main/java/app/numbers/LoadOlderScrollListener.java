/*
 * Starts loading older messages when the conversation list can no longer scroll up, by handing a
 * query and a sync handler, both built for the same repository and conversation id, to
 * DatabaseExecutor.
 */
package app.numbers;

import androidx.recyclerview.widget.RecyclerView;

import app.messaging.ConversationByTargetQuery;
import app.messaging.MessagingRepository;
import app.messaging.OlderLogsSyncHandler;
import dalvinex.anonymous.texting.db.DatabaseExecutor;
import dalvinex.anonymous.texting.fragments.ConversationFragment;

public class LoadOlderScrollListener
    extends RecyclerView.OnScrollListener {
    public final ConversationFragment fragment;

    public LoadOlderScrollListener(ConversationFragment conversationFragment) {
        super();
        this.fragment = conversationFragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // At the top of a list of at least 20 messages: load the older ones
        if (!recyclerView.canScrollVertically(-1) && this.fragment.messagesAdapter.getItemCount() >= 20) {
            MessagingRepository messagingRepository = this.fragment.viewModel.messageRepository;
            String conversationId = this.fragment.viewModel.conversationId;
            DatabaseExecutor.execute(new ConversationByTargetQuery(messagingRepository, conversationId), new OlderLogsSyncHandler(messagingRepository, conversationId));
        }
    }
}
