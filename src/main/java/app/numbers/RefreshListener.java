package app.numbers;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import dalvinex.anonymous.texting.fragments.ConversationListFragment;

/**
 * Swipe-to-refresh reloads the conversations from the server; the list's observer stops the
 * spinner when the load ends.
 */
public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final ConversationListFragment fragment;

    public RefreshListener(ConversationListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (fragment.listViewModel != null) {
            fragment.listViewModel.loadConversations(true);
        }
    }
}
