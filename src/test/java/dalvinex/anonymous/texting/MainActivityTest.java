/*
 * Drives MainActivity in Robolectric against the test backend set up by AppTestBase. It checks
 * guest and Google sign-in, sign-out, how launch intents from notifications pick a screen, back
 * handling with the drawer and exit dialog, and the warning when the Google account picker is
 * closed. The helpers build and set up the activity, read the fragment in fragment_container, and
 * drain started intents. Credentials persist in CredentialsManager between steps, so cases that
 * need an existing user store one with signIn before the activity is built. Background answers are
 * awaited with waitFor, which pumps the main looper.
 */
package dalvinex.anonymous.texting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import org.junit.Test;

import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.numbers.SignInFragment;
import app.numbers.TermsFragment;
import app.session.CredentialsManager;
import auth.ApiCredentials;
import dalvinex.anonymous.texting.activity.InviteFriendActivity;
import dalvinex.anonymous.texting.fragments.BuyCredits;
import dalvinex.anonymous.texting.fragments.ConversationListFragment;

public class MainActivityTest extends AppTestBase {
    /**
     * setup() takes the activity through create, start, resume and visible before returning it, so
     * callers see a resumed screen.
     */
    private static MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Returns null when the container is empty; callers only test it with instanceof, which is
     * false for null.
     */
    private static Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The activity of this class the screen started, or null (the list also asks for permissions). */
    private static Intent started(MainActivity activity, Class<?> cls) {
        Intent intent;
        // Each call pops one started intent, so intents for other classes are consumed and lost,
        // and intents without a component are skipped. After a match, intents started later stay
        // queued for the next call.
        while ((intent = Shadows.shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** Taps Google sign-in on the drawer's sign-in screen and answers the account picker with data, or closes it (null). */
    private static void signInWithGoogle(MainActivity activity, Intent pickerData) {
        activity.selectNavigationItem(R.id.nav_sign_in);
        idle();
        // The idle above lets the drawer's fragment transaction run, so the tag lookup finds the
        // attached sign-in fragment; otherwise getView would fail on null.
        Fragment attached = activity.getSupportFragmentManager().findFragmentByTag(CredentialsManager.ATTACHED_SIGN_IN);
        attached.getView().findViewById(R.id.btn_sign_in).performClick();
        idle();
        // The click starts the account picker for a result, and its own intent is handed back so
        // the result matches that request. Null data is reported as RESULT_CANCELED, anything else
        // as RESULT_OK.
        Intent picker = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(activity).receiveResult(picker, pickerData == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, pickerData);
    }

    private static Intent notification(String type, String data) {
        // "type" selects what the activity opens; "data" carries a JSON payload or null.
        return new Intent().putExtra("type", type).putExtra("data", data);
    }

    @Test
    public void guestSignInFromMainActivityReachesTheConversationList() {
        // Only create and start run here, so the state before resume can be checked: the progress
        // panel is shown and the drawer is locked closed.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start();
        MainActivity activity = controller.get();
        assertTrue(screen(activity) instanceof SignInFragment);
        assertEquals(View.VISIBLE, ((SignInFragment) screen(activity)).progressPanel.getVisibility());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, activity.drawerLayout.getDrawerLockMode(GravityCompat.START));

        // After resume, the case waits until the conversation list replaces the sign-in screen.
        // The guest account's answer arrives on another thread.
        controller.resume().visible();
        waitFor(() -> screen(activity) instanceof ConversationListFragment);
        ApiCredentials credentials = CredentialsManager.getInstance().getCredentials();
        // first is the user id and second the password; the stored password must equal the one the
        // backend holds for that account.
        assertEquals(backend.password(credentials.first), credentials.second);
        assertTrue(CredentialsManager.getInstance().isGuest());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, activity.drawerLayout.getDrawerLockMode(GravityCompat.START));
        Menu menu = activity.navigationView.getMenu();
        assertTrue(menu.findItem(R.id.nav_sign_in).isVisible());
        assertFalse(menu.findItem(R.id.nav_sign_out).isVisible());
    }

    @Test
    public void googleSignInSendsTheAccountTokenToTheBackend() {
        // A fresh install: the guest account, then Google sign-in from the drawer.
        System.setProperty("google.signin.email", "user" + System.nanoTime() + "@example.com");
        // The email property set just above differs on each run, because System.nanoTime is part
        // of it.
        MainActivity activity = start(null);
        waitFor(() -> CredentialsManager.getInstance().isGuest() && screen(activity) instanceof ConversationListFragment);
        String guest = CredentialsManager.getInstance().getCredentials().first;
        // An empty Intent stands for a completed pick: RESULT_OK with no extras.
        signInWithGoogle(activity, new Intent());
        // Both conditions must hold: the stored user is no longer a guest, and the attached
        // sign-in fragment has been removed.
        waitFor(() -> !CredentialsManager.getInstance().isGuest()
                && activity.getSupportFragmentManager().findFragmentByTag(CredentialsManager.ATTACHED_SIGN_IN) == null);
        // The backend keeps the guest's account and makes it a Google one.
        assertEquals(guest, CredentialsManager.getInstance().getCredentials().first);
        assertEquals(backend.password(guest), CredentialsManager.getInstance().getCredentials().second);
        assertTrue(activity.navigationView.getMenu().findItem(R.id.nav_sign_out).isVisible());
        assertFalse(activity.navigationView.getMenu().findItem(R.id.nav_sign_in).isVisible());
    }

    @Test
    public void signOutReturnsToSignIn() {
        // An install that had its guest account, now signed in with Google.
        signIn(0, true);
        // The first call stores a guest account and the second overwrites it with a regular one
        // that has 5 credits.
        signIn(5);
        MainActivity activity = start(null);

        // Cancel keeps the account, Ok forgets it.
        activity.selectNavigationItem(R.id.nav_sign_out);
        // BUTTON_NEGATIVE maps to button2 of the confirmation dialog; credentials must survive it.
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        idle();
        assertTrue(CredentialsManager.getInstance().isLoggedIn());

        activity.selectNavigationItem(R.id.nav_sign_out);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        idle();
        // Confirming clears the credentials entirely, and the sign-in screen returns with its
        // Google panel rather than the progress panel.
        assertNull(CredentialsManager.getInstance().getCredentials());
        assertTrue(screen(activity) instanceof SignInFragment);
        assertEquals(View.VISIBLE, ((SignInFragment) screen(activity)).googlePanel.getVisibility());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, activity.drawerLayout.getDrawerLockMode(GravityCompat.START));
    }

    @Test
    public void notificationIntentsOpenTheirScreens() {
        signIn(5);
        // free_credits needs no data and starts InviteFriendActivity.
        MainActivity activity = start(notification("free_credits", null));
        assertNotNull(started(activity, InviteFriendActivity.class));

        activity = start(notification("promo", "{\"promo_length\":3600}"));
        // The JSON's promo_length of 3600 arrives as the promotionLength extra; the 0 default
        // would fail the check if the extra were absent.
        assertEquals(3600, started(activity, BuyCredits.class).getIntExtra("promotionLength", 0));
        // A promo without its length, or without data, opens nothing.
        activity = start(notification("promo", "{}"));
        // Each start builds a new activity with its own started-intent queue, so earlier intents
        // cannot leak into this check.
        assertNull(started(activity, BuyCredits.class));
        activity = start(new Intent().putExtra("type", "promo"));
        assertNull(started(activity, BuyCredits.class));

        // A navigationId extra selects a drawer screen directly and marks its menu item checked.
        activity = start(new Intent().putExtra("navigationId", R.id.nav_term_of_use));
        assertTrue(screen(activity) instanceof TermsFragment);
        assertTrue(activity.navigationView.getMenu().findItem(R.id.nav_term_of_use).isChecked());
    }

    @Test
    public void backClosesTheDrawerThenAsksBeforeLeaving() {
        signIn(5);
        MainActivity activity = start(null);
        // false opens the drawer without animation, so it is fully open at once.
        activity.drawerLayout.openDrawer(GravityCompat.START, false);
        idle();
        activity.onBackPressed();
        // Robolectric draws no frames, so the drawer's closing slide is stepped here as drawing would.
        for (int i = 0; i < 50 && activity.drawerLayout.isDrawerOpen(GravityCompat.START); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            activity.drawerLayout.computeScroll();
        }
        assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
        // The first back press only closes the drawer; no exit dialog may appear yet.
        assertNull(ShadowDialog.getLatestDialog());

        activity.onBackPressed();
        // With the drawer closed, back asks for confirmation, and the positive button finishes the
        // activity.
        assertEquals("Are you sure you want to exit?", latestDialogMessage());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closingGooglesAccountPickerShowsTheWarning() {
        signIn(5, true);
        MainActivity activity = start(null);
        // Null picker data makes signInWithGoogle report RESULT_CANCELED; the user must stay a
        // guest.
        signInWithGoogle(activity, null);
        idle();
        assertEquals("Google sign-in failed", latestDialogMessage());
        assertTrue(CredentialsManager.getInstance().isGuest());
    }
}
