/*
 * Checks the invite screen reached from the drawer. With a valid user it shows the code "R"
 * followed by the user id and shares it through a chooser. When the backend refuses the stored
 * password it shows the fallback text and the backend's message, and sharing stays disabled.
 * openInvite reads stored credentials through MainActivity, so each case signs in first.
 */
package dalvinex.anonymous.texting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import app.numbers.InviteFriendFragment;
import dalvinex.anonymous.texting.AppTestBase;
import dalvinex.anonymous.texting.MainActivity;
import dalvinex.anonymous.texting.R;

public class InviteFriendTest extends AppTestBase {
    /** Opens the invite screen the way the drawer's "Earn credits" item does. */
    private static InviteFriendFragment openInvite() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectNavigationItem(R.id.nav_earn_credits);
        // The drawer item starts InviteFriendActivity, and that same intent builds the invite
        // screen.
        Intent started = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(InviteFriendActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(InviteFriendActivity.class, started).setup().get().inviteFragment;
    }

    @Test
    public void showsCodeAndSharesLink() {
        String user = signIn(10);
        InviteFriendFragment invite = openInvite();
        // The share button is enabled once the code arrives from the backend.
        waitFor(() -> invite.shareButton.isEnabled());
        assertEquals("R" + user, invite.shareInfoText.getText().toString());
        assertTrue(invite.shareInfoDetails.getText().toString().contains("R" + user));

        invite.shareButton.performClick();
        Intent chooser = Shadows.shadowOf(invite.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String shared = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared.endsWith(" https://example.invalid/r/R" + user));
        assertTrue(shared, shared.contains("code R" + user + " "));
    }

    @Test
    public void backendErrorShowsMessage() {
        String user = signIn(10);
        // The account exists on the backend but the stored password no longer matches it.
        breakPassword(user);
        InviteFriendFragment invite = openInvite();
        String fallback = invite.getString(R.string.share_info_error_message);
        waitFor(() -> fallback.equals(invite.shareInfoText.getText().toString()));
        assertFalse(invite.shareButton.isEnabled());
        assertEquals("Wrong user or password", latestDialogMessage());
    }
}
