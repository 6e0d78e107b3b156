package app.numbers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;


import dalvinex.anonymous.texting.AppTestBase;
import dalvinex.anonymous.texting.MainActivity;
import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.fragments.ConversationListFragment;
import dalvinex.anonymous.texting.fragments.ConversationListTest;

public class BlacklistTest extends AppTestBase {
    static final String TARGET = "+12125550133";
    String user;
    MainActivity activity;

    BlacklistFragment openBlacklist() {
        activity.selectNavigationItem(R.id.nav_blacklist);
        waitFor(() -> false, 300);
        return (BlacklistFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    void start(String... targets) {
        grantListPermissions();
        user = signIn(20);
        for (String target : targets) {
            backend.addLog(user, target, "incoming", "spam");
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void emptyBlacklistShowsEmptyState() {
        start();
        BlacklistFragment blacklist = openBlacklist();
        waitFor(() -> blacklist.emptyView != null && blacklist.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, blacklist.blacklistList.getVisibility());
    }

    @Test
    public void blockFromConversationThenUnblockOnBlacklist() {
        start(TARGET);
        ConversationListFragment list = (ConversationListFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        waitFor(() -> list.messageList.getCount() == 1);
        list.onContextItemSelected(ConversationListTest.menuItem(R.id.menu_block, list.messageList, 0));
        yes();
        waitFor(() -> backend.blacklist(user).contains(TARGET));

        BlacklistFragment blacklist = openBlacklist();
        waitFor(() -> blacklist.adapter.getItemCount() == 1);
        assertEquals(View.VISIBLE, blacklist.blacklistList.getVisibility());
        assertEquals(TARGET, blacklist.adapter.blockedNumbers.get(0).getPhoneNumber());

        blacklist.blacklistList.measure(0, 0);
        blacklist.blacklistList.layout(0, 0, 480, 800);
        blacklist.blacklistList.getChildAt(0).findViewById(R.id.btn_unblock).performClick();
        yes();
        waitFor(() -> backend.blacklist(user).isEmpty());
        waitFor(() -> blacklist.emptyView.getVisibility() == View.VISIBLE);
    }

    @Test
    public void conversationMenuMarksConversationBlockedThenUnblocked() {
        start(TARGET);
        ConversationListFragment list = (ConversationListFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        waitFor(() -> list.messageList.getCount() == 1);
        list.onContextItemSelected(ConversationListTest.menuItem(R.id.menu_block, list.messageList, 0));
        yes();
        waitFor(() -> list.conversations.get(0).isBlocked());
        list.onContextItemSelected(ConversationListTest.menuItem(R.id.menu_unblock, list.messageList, 0));
        waitFor(() -> !list.conversations.get(0).isBlocked());
        assertTrue(backend.blacklist(user).isEmpty());
    }
}
