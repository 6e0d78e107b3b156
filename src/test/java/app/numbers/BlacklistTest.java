/*
 * Robolectric tests of blocking and unblocking numbers, checked both on screen and in the test
 * backend's blacklist. start signs in, seeds one incoming conversation per target and launches the
 * main screen. blockFirstRow uses start to block TARGET from the conversation list. Two tests
 * continue from that blocked state, unblocking either from the blacklist screen or from the same
 * context menu.
 */
package app.numbers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import dalvinex.anonymous.texting.AppTestBase;
import dalvinex.anonymous.texting.MainActivity;
import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.fragments.ConversationListFragment;

public class BlacklistTest extends AppTestBase {
    static final String TARGET = "+12125550133";
    String user;
    MainActivity activity;

    /**
     * Call this before using user or activity. The conversations are seeded before the activity is
     * built, so they exist by the time the screen first loads.
     */
    void start(String... targets) {
        grantListPermissions();
        user = signIn(20);
        for (String target : targets) {
            backend.addLog(user, target, "incoming", "spam");
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Blocks the only conversation from its long-press menu; the row is then marked blocked. */
    ConversationListFragment blockFirstRow() {
        start(TARGET);
        ConversationListFragment list = (ConversationListFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The row has to be loaded before a context menu can be built for position 0.
        waitFor(() -> list.messageList.getCount() == 1);
        list.onContextItemSelected(menuItem(R.id.menu_block, list.messageList, 0));
        // Blocking asks for confirmation. After accepting, the test waits for the row to show the
        // block, then checks the backend too.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> list.conversations.get(0).isBlocked());
        assertTrue(backend.blacklist(user).contains(TARGET));
        return list;
    }

    @Test
    public void emptyBlacklistShowsEmptyState() {
        start();
        BlacklistFragment blacklist = showFromDrawer(activity, R.id.nav_blacklist, BlacklistFragment.class);
        // emptyView is checked for null first, because the fragment's view may not exist yet when
        // the wait starts.
        waitFor(() -> blacklist.emptyView != null && blacklist.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, blacklist.blacklistList.getVisibility());
    }

    @Test
    public void blockFromConversationThenUnblockOnBlacklist() {
        blockFirstRow();
        BlacklistFragment blacklist = showFromDrawer(activity, R.id.nav_blacklist, BlacklistFragment.class);
        waitFor(() -> blacklist.adapter.getItemCount() == 1);
        assertEquals(View.VISIBLE, blacklist.blacklistList.getVisibility());
        assertEquals(TARGET, blacklist.adapter.blockedNumbers.get(0).getPhoneNumber());

        // Lays out the RecyclerView so row 0 exists as a child view before its unblock button is
        // clicked.
        layout(blacklist.blacklistList);
        blacklist.blacklistList.getChildAt(0).findViewById(R.id.btn_unblock).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // There are two separate waits: first the backend entry is removed, then the screen
        // switches to its empty state.
        waitFor(() -> backend.blacklist(user).isEmpty());
        waitFor(() -> blacklist.emptyView.getVisibility() == View.VISIBLE);
    }

    @Test
    public void conversationMenuUnblocksABlockedConversation() {
        ConversationListFragment list = blockFirstRow();
        // Uses the same context menu with the unblock item. Unlike blocking, no confirmation
        // dialog is clicked here.
        list.onContextItemSelected(menuItem(R.id.menu_unblock, list.messageList, 0));
        waitFor(() -> !list.conversations.get(0).isBlocked());
        assertTrue(backend.blacklist(user).isEmpty());
    }
}
