/*
 * Tests the feedback screen reached from the drawer; each test starts signed in on that screen.
 * They check that sent text reaches the backend with the app version added, that empty text is
 * refused before anything is sent, and that a callback answering after the screen is gone does not
 * throw.
 */
package app.numbers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import dalvinex.anonymous.texting.AppTestBase;
import dalvinex.anonymous.texting.MainActivity;
import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.fragments.ConversationListFragment;

public class FeedbackTest extends AppTestBase {
    private MainActivity main;
    private FeedbackFragment feedback;

    @Before
    public void openFeedback() {
        signIn(10);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        feedback = showFromDrawer(main, R.id.nav_feedback, FeedbackFragment.class);
    }

    @Test
    public void feedbackReachesBackendAndAnswerShows() {
        // before is the index the new entry will take, so earlier feedback already in the shared
        // backend does not affect the check.
        int before = backend.feedback().size();
        feedback.feedbackInput.setText("Great app & more");
        feedback.sendButton.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        String got = backend.feedback().get(before);
        // The received text is passed as the assertion message, so a failure shows exactly what
        // the backend got.
        assertTrue(got, got.contains("Great app & more") && got.contains("Version: 1.0(1)"));

        String shown = latestDialogMessage();
        assertTrue(shown, shown.endsWith("received. Thank you!"));
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Dismissing the thank-you dialog returns to the conversation list.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ConversationListFragment);
    }

    @Test
    public void emptyTextIsRequired() {
        int before = backend.feedback().size();
        feedback.sendButton.performClick();
        assertEquals("Required", feedback.feedbackInput.getError().toString());
        // The condition never holds, so this simply waits 300 ms to let any stray request arrive
        // before the count is compared.
        waitFor(() -> false, 300);
        assertEquals(before, backend.feedback().size());
    }

    @Test
    public void failureAfterLeavingTheScreenShowsNothing() {
        // The callback is created while the feedback screen is shown and used only after the terms
        // screen replaced it. The test passes as long as neither error call throws.
        FeedbackCallback pending = new FeedbackCallback(feedback);
        showFromDrawer(main, R.id.nav_term_of_use, TermsFragment.class);
        // getContext() becomes null once the fragment is detached.
        waitFor(() -> feedback.getContext() == null);
        pending.onNetworkError(null, new IOException("offline"));
        pending.onServerError(null, new Exception("Server response error.  Code: 500"));
    }
}
