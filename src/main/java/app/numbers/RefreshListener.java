package app.numbers;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import dalvinex.anonymous.texting.fragments.ConversationListFragment;

/**
 * Swipe-to-refresh currently does nothing when triggered.
 */
public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final ConversationListFragment fragment;

    public RefreshListener(ConversationListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
    }
}
