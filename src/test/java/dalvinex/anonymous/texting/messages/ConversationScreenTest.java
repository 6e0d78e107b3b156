/*
 * Tests sending from a conversation screen: text, sticker and picture sends, the out-of-credit
 * error, blank and profane input, refilling the sticker grid, and paging back through older
 * messages. Each test opens a conversation with openConversation and drives the composer
 * fragment's views. Results are checked in two places: in the backend's logged messages and credit
 * balance, and on screen by searching the view tree for text. TARGET and PNG are inherited.
 */
package dalvinex.anonymous.texting.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import app.numbers.StickerCollectionsFragment;
import dalvinex.anonymous.texting.AppTestBase;
import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.activity.PreviewActivity;
import dalvinex.anonymous.texting.fragments.MessageInputFragment;

/** The conversation screen against the backend stand-in: send a text, a sticker and a picture. */
public class ConversationScreenTest extends AppTestBase {
    /**
     * Depth-first over the view tree; returns the first TextView whose text contains the given
     * string, or null when none does.
     */
    static TextView findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static TextView shownText(Activity activity, String text) {
        // Lays out the window first, so that newly added list rows exist as views before the
        // search runs.
        layout(activity.getWindow().getDecorView());
        return findText(activity.getWindow().getDecorView(), text);
    }

    static void type(MessageInputFragment composer, String text) {
        composer.messageEditText.setText(text);
        composer.sendButton.performClick();
    }

    @Test
    public void sentTextIsStoredAndShownWithItsStatus() {
        String user = signIn(10);
        ConversationActivity activity = openConversation(TARGET);
        type(activity.composerFragment, "hello there");
        waitFor(() -> backend.logs(user).size() == 1);
        assertEquals("hello there", backend.logs(user).get(0).get("text"));
        String sent = activity.getString(R.string.status_sent);
        waitFor(() -> shownText(activity, "hello there") != null && shownText(activity, sent) != null);
        assertEquals(MessageInputFragment.InputState.INIT, activity.composerFragment.inputState);
        // One text costs one credit: 10 at sign-in minus 1 gives 9.
        assertEquals(9, backend.credits(user));
    }

    @Test
    public void noCreditsShowsTheBuySnackbarAndKeepsTheText() {
        signIn(0);
        ConversationActivity activity = openConversation(TARGET);
        type(activity.composerFragment, "no money");
        String error = activity.getString(R.string.send_message_error);
        // With no credits the send fails and an error snackbar appears, offering the buy_earn
        // action.
        waitFor(() -> shownText(activity, error) != null);
        assertNotNull(shownText(activity, activity.getString(R.string.buy_earn)));
        // The composer stays in TEXT with the typed words kept, ready to retry.
        assertEquals(MessageInputFragment.InputState.TEXT, activity.composerFragment.inputState);
        assertEquals("no money", activity.composerFragment.messageEditText.getText().toString());
    }

    @Test
    public void stickerIsPickedPreviewedAndSent() {
        String user = signIn(10);
        ConversationActivity activity = openConversation(TARGET);
        activity.composerFragment.attachGifButton.performClick();
        assertTrue(activity.collectionsFragment.panelVisible);
        waitFor(() -> activity.collectionsFragment.gifsGrid.getAdapter() != null
                && activity.collectionsFragment.gifsGrid.getAdapter().getCount() == 2);
        // A null view and id 0 are enough to fire the grid's item listener for position 0.
        activity.collectionsFragment.gifsGrid.performItemClick(null, 0, 0);

        ShadowActivity shadow = Shadows.shadowOf(activity);
        Intent previewIntent = shadow.getNextStartedActivityForResult().intent;
        assertEquals(PreviewActivity.class.getName(), previewIntent.getComponent().getClassName());
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, previewIntent).setup().get();
        Shadows.shadowOf(preview).clickMenuItem(R.id.menu_send);
        assertTrue(preview.isFinishing());
        // Hands the preview's result back to the conversation, as the framework would when the
        // preview finishes.
        shadow.receiveResult(previewIntent, Activity.RESULT_OK, Shadows.shadowOf(preview).getResultIntent());

        waitFor(() -> backend.logs(user).size() == 1);
        Map<String, Object> log = backend.logs(user).get(0);
        assertEquals("image/gif", log.get("mime"));
        // The backend gets the sticker's URL, not an uploaded file.
        assertTrue(((String) log.get("url")).endsWith("/stickers/gifs/wave.gif"));
        assertFalse(activity.collectionsFragment.panelVisible);
        waitFor(() -> activity.composerFragment.inputState == MessageInputFragment.InputState.INIT);
    }

    @Test
    public void stickerGridIsFilledAgainWhenItsViewIsRecreated() {
        signIn(10);
        ConversationActivity activity = openConversation(TARGET);
        StickerCollectionsFragment panel = activity.collectionsFragment;
        waitFor(() -> panel.gifsGrid.getAdapter() != null && panel.gifsGrid.getAdapter().getCount() == 2);
        // Detaching destroys the panel's view but keeps the fragment; attaching builds a new view,
        // whose grid must be filled again.
        activity.getSupportFragmentManager().beginTransaction().detach(panel).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(panel).commitNow();
        waitFor(() -> panel.gifsGrid.getAdapter() != null && panel.gifsGrid.getAdapter().getCount() == 2);
    }

    @Test
    public void pictureIsAttachedAndSent() throws Exception {
        String user = signIn(10);
        ConversationActivity activity = openConversation(TARGET);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The host's part: a camera app that the picker's chooser can offer.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        ShadowPackageManager packages = Shadows.shadowOf(activity.getPackageManager());
        // Registers an activity that handles IMAGE_CAPTURE in the default category, so the
        // picker's camera intent resolves to something.
        packages.addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(camera, capture);
        activity.composerFragment.attachImageButton.performClick();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        // The attach button starts a chooser for a result, not the camera directly.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        File picture = new File(activity.getCacheDir(), "picked.png");
        Files.write(picture.toPath(), PNG);
        // Returns the written file's URI as the chooser's result, as a gallery pick would.
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(MessageInputFragment.InputState.IMAGE, activity.composerFragment.inputState);
        activity.composerFragment.sendButton.performClick();

        waitFor(() -> backend.logs(user).size() == 1);
        // The picked file is a PNG, yet the message is logged with mime image/jpeg.
        assertEquals("image/jpeg", backend.logs(user).get(0).get("mime"));
        waitFor(() -> activity.composerFragment.inputState == MessageInputFragment.InputState.INIT);
        // A picture costs two credits: 10 minus 2 gives 8.
        assertEquals(8, backend.credits(user));
    }

    @Test
    public void emptyTextIsNotSentAndProfanityAsksToConfirm() {
        signIn(10);
        ConversationActivity activity = openConversation(TARGET);
        MessageInputFragment composer = activity.composerFragment;
        composer.messageEditText.setText("   ");
        // Whitespace-only text hides the send button as INVISIBLE rather than disabling it.
        assertEquals(View.INVISIBLE, composer.sendButton.getVisibility());
        type(composer, "you shit");
        // Profane text is not sent at once; a confirmation fragment tagged "confirm_message"
        // appears among the composer's child fragments while the state stays TEXT.
        waitFor(() -> composer.getChildFragmentManager().findFragmentByTag("confirm_message") != null);
        assertEquals(MessageInputFragment.InputState.TEXT, composer.inputState);
    }

    @Test
    public void scrollingUpLoadsOlderPagesDownToTheOldest() {
        String user = signIn(10);
        for (int i = 1; i <= 45; i++) {
            // Zero-padding matters for the later search: "old 01" is not contained in any other
            // label, while an unpadded "old 1" would also match "old 10" to "old 19".
            backend.addLog(user, TARGET, "incoming", String.format("old %02d", i));
        }
        ConversationActivity activity = openConversation(TARGET);
        RecyclerView list = activity.conversationFragment.conversationList;
        // The first page holds the newest 20 of the 45 messages.
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        // at the top, each layout may start the next older page, until the oldest shows
        waitFor(() -> {
            list.scrollToPosition(0);
            return shownText(activity, "old 01") != null;
        });
        // All 45 are loaded at the end: pages of 20, 20 and 5.
        assertEquals(45, list.getAdapter().getItemCount());
    }
}
