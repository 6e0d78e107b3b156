/*
 * Robolectric tests for the media in a conversation: pictures that open a paged gallery, audio
 * messages that play in the player, call and text rows that are reused by the list, and voice
 * messages recorded from the composer. Most tests first put messages on the backend with sendMms
 * over real HTTP, as a second client would. They then open the conversation with TARGET and poll
 * with waitFor until the list shows the rows. row() finds a laid-out row by the end of its media
 * address. One test writes rows straight into the local database with store() instead.
 */
package dalvinex.anonymous.texting.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import app.adapters.ConversationMessageAdapter;
import app.numbers.ImageGalleryFragment;
import dalvinex.anonymous.texting.AppTestBase;
import dalvinex.anonymous.texting.activity.ImageGalleryActivity;
import dalvinex.anonymous.texting.db.AnonymousTextingDataBase;
import dalvinex.anonymous.texting.db.ChatModel;
import dalvinex.anonymous.texting.fragments.MessageInputFragment;
import dalvinex.anonymous.texting.fragments.PlayerFragment;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Pictures, audio and voice messages of a conversation, against the backend stand-in. */
public class MediaTest extends AppTestBase {
    /** A picture or audio message in the user's conversation on the stand-in, as another device sends it. */
    static void sendMms(String user, String type, String fileName) throws Exception {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("user", user).addFormDataPart("pass", backend.password(user))
                .addFormDataPart("to", TARGET).addFormDataPart("type", type)
                .addFormDataPart("fileToUpload", fileName, RequestBody.create(PNG, MediaType.get("image/*")))
                .build();
        // try-with-resources closes the response body. isSuccessful only checks for an HTTP status
        // from 200 to 299, not any success flag in the JSON body.
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(backend.baseUrl() + "api/sendmmsv3.php").post(body).build()).execute()) {
            assertTrue(response.isSuccessful());
        }
    }

    /** The shown row of the message whose media address ends with suffix. */
    static ConversationMessageAdapter.TextMessageViewHolder row(ConversationActivity activity, String suffix) {
        // Forces a measure and layout so the RecyclerView has attached child views. Only rows that
        // are laid out are searched, so a message scrolled out of view gives null here.
        layout(activity.getWindow().getDecorView());
        RecyclerView list = activity.conversationFragment.conversationList;
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof ConversationMessageAdapter.TextMessageViewHolder) {
                ConversationMessageAdapter.TextMessageViewHolder row = (ConversationMessageAdapter.TextMessageViewHolder) holder;
                // A media message keeps its address as its text, so the suffix is matched against
                // getText_message().
                if (row.message != null && row.message.getText_message().endsWith(suffix)) {
                    return row;
                }
            }
        }
        // Callers poll this through waitFor until it stops being null.
        return null;
    }

    @Test
    public void galleryShowsTheConversationsPictures() throws Exception {
        // signIn returns the user id that the backend calls below need.
        String user = signIn(10);
        sendMms(user, "image", "one.png");
        sendMms(user, "image", "two.png");
        // The audio message is sent alongside the two pictures, so the check for exactly two image
        // URLs proves that the gallery list leaves audio out.
        sendMms(user, "audio", "voice.mp3");
        ConversationActivity activity = openConversation(TARGET);
        // Waits for two things: a picture row must be on screen, and the fragment must have
        // collected exactly two image addresses. Either one alone could still be in progress.
        waitFor(() -> row(activity, ".png") != null && activity.conversationFragment.imageUrls.size() == 2);
        List<String> urls = activity.conversationFragment.imageUrls;
        // Index 1 is the second log, which is two.png, assuming the backend returns logs oldest
        // first. The substring from the last '/' keeps just the final path segment, such as
        // "/name.png", which ends that row's text.
        String second = (String) backend.logs(user).get(1).get("url");
        row(activity, second.substring(second.lastIndexOf('/'))).chatMessage.performClick();

        // Robolectric records the started activity instead of launching it, so the test builds the
        // gallery itself from the captured intent.
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageGalleryActivity.class.getName(), intent.getComponent().getClassName());
        ImageGalleryActivity gallery = Robolectric.buildActivity(ImageGalleryActivity.class, intent).setup().get();
        ImageGalleryFragment pages = (ImageGalleryFragment) gallery.getSupportFragmentManager()
                .findFragmentByTag(ImageGalleryFragment.TAG);
        ViewPager pager = pages.pager;
        // The gallery must receive the conversation's full picture list, in the same order.
        assertEquals(urls, pages.allImages);
        assertEquals(2, pager.getAdapter().getCount());
        // The gallery opens on the page of the picture that was clicked, not on page 0.
        assertEquals(urls.indexOf(second), pager.getCurrentItem());
        // With two pages, 1 - current switches between them: 0 becomes 1 and 1 becomes 0.
        pager.setCurrentItem(1 - pager.getCurrentItem());
        waitFor(() -> pages.currentPosition == pager.getCurrentItem());
        // The subtitle is the 1-based page over the count: page index 1 shows "2/2".
        assertEquals((pager.getCurrentItem() + 1) + "/2", gallery.getSupportActionBar().getSubtitle());
    }

    @Test
    public void galleryOpenedOnAPictureMissingFromItsListStartsOnTheFirst() {
        // The current image is not in allImages, so indexOf would find nothing.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageGalleryActivity.class)
                .putExtra("currentImage", backend.baseUrl() + "media/gone.png")
                .putStringArrayListExtra("allImages", new ArrayList<>(List.of(
                        backend.baseUrl() + "media/one.png", backend.baseUrl() + "media/two.png")));
        ActivityController<ImageGalleryActivity> gallery = Robolectric.buildActivity(ImageGalleryActivity.class, intent).setup();
        // String.valueOf turns a subtitle that is not set yet into "null" instead of throwing, so
        // the poll keeps waiting.
        waitFor(() -> "1/2".equals(String.valueOf(gallery.get().getSupportActionBar().getSubtitle())));
        // Saving state in this fallback case is part of the check: the test fails if it throws.
        gallery.saveInstanceState(new Bundle());
    }

    /** A message in the conversation with TARGET, stored as the app stores a synced log. */
    static void store(long logId, String type, String direction, String text, String status, String answer, String url) throws Exception {
        ChatModel message = new ChatModel();
        message.setLogid(logId);
        message.setTarget(TARGET);
        message.setService("+12125550199");
        message.setType(type);
        message.setDirection(direction);
        message.setText_message(text);
        message.setStatus(status);
        message.setAnswer(answer);
        message.setUrl(url);
        message.setTime(new Date());
        // The insert runs on another thread, and get() blocks until it finishes. A failure comes
        // back as an ExecutionException, which fails the test.
        Executors.newSingleThreadExecutor().submit(() -> AnonymousTextingDataBase.getInstance().messageDao().insertMessage(message)).get();
    }

    @Test
    public void recycledRowsKeepNothingOfTheirLastMessage() throws Exception {
        signIn(10);
        // A recorded call (answer "record", with an audio url) and a missed call (no answer, no
        // url) give two call rows whose play buttons must differ.
        store(1, "call", "outgoing", null, "completed", "record", backend.baseUrl() + "media/call.mp3");
        store(2, "call", "incoming", null, "no-answer", null, null);
        ConversationActivity activity = openConversation(TARGET);
        RecyclerView list = activity.conversationFragment.conversationList;
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        layout(activity.getWindow().getDecorView());
        // The test does not rely on the adapter's order; it finds which of the two positions holds
        // the recorded call.
        int recordedAt = "record".equals(activity.conversationFragment.messagesAdapter.messages.get(0).getAnswer()) ? 0 : 1;
        ConversationMessageAdapter.CallMessageViewHolder recorded =
                (ConversationMessageAdapter.CallMessageViewHolder) list.findViewHolderForAdapterPosition(recordedAt);
        assertEquals(View.VISIBLE, recorded.playAudio.getVisibility());
        // the list binds the recycled row to the missed call
        list.getAdapter().bindViewHolder(recorded, 1 - recordedAt);
        // If binding only ever set the play button VISIBLE, the reused row would still show it
        // here.
        assertEquals(View.GONE, recorded.playAudio.getVisibility());

        // a text row reused for a message without text keeps none of the old text
        store(3, "atext", "incoming", "hello", null, null, null);
        // Null text is the case under test: a text row bound to it must hide the text view.
        store(4, "atext", "incoming", null, null, null, null);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        layout(activity.getWindow().getDecorView());
        // The two new messages sit at positions 2 and 3. The test picks the one with text, and 5 -
        // texted names the other: 2 becomes 3, and 3 becomes 2.
        int texted = activity.conversationFragment.messagesAdapter.messages.get(2).getText_message() != null ? 2 : 3;
        ConversationMessageAdapter.TextMessageViewHolder row = (ConversationMessageAdapter.TextMessageViewHolder) list.findViewHolderForAdapterPosition(texted);
        list.getAdapter().bindViewHolder(row, 5 - texted);
        assertEquals(View.GONE, row.messageText.getVisibility());
    }

    @Test
    public void listenerAddedBeforeThePlayerIsCreatedHearsItsStates() {
        // A plain FragmentActivity hosts the player, so nothing from the conversation screen is
        // involved.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PlayerFragment player = new PlayerFragment();
        List<PlayerFragment.PlayerState> heard = new ArrayList<>();
        // The listener is registered before the fragment is added, so before any of its lifecycle
        // runs.
        player.addListener((soundId, state) -> heard.add(state));
        // commitNow runs the fragment's creation synchronously, before the state update below.
        host.getSupportFragmentManager().beginTransaction().add(player, PlayerFragment.TAG).commitNow();
        player.updateState(PlayerFragment.PlayerState.LOADING);
        // Exactly one LOADING, so the listener was neither dropped nor registered twice when the
        // player was created.
        assertEquals(List.of(PlayerFragment.PlayerState.LOADING), heard);
    }

    @Test
    public void audioMessagePlaysInThePlayer() throws Exception {
        String user = signIn(10);
        sendMms(user, "audio", "voice.mp3");
        // The audio message is the user's only log, so it is at index 0.
        String url = (String) backend.logs(user).get(0).get("url");
        ConversationActivity activity = openConversation(TARGET);
        waitFor(() -> row(activity, ".mp3") != null);
        ConversationMessageAdapter.TextMessageViewHolder audio = row(activity, ".mp3");
        assertEquals(View.VISIBLE, audio.playAudioButton.getVisibility());
        audio.chatMessage.performClick();
        // The player's current media id is set synchronously by the click. The adapter's
        // playingMessage catches up later, so that one is polled.
        assertEquals(url, activity.playerFragment.getCurrentMediaId());
        waitFor(() -> url.equals(activity.conversationFragment.messagesAdapter.playingMessage));
    }

    @Test
    public void recordedVoiceMessageIsSent() throws Exception {
        String user = signIn(10);
        ConversationActivity activity = openConversation(TARGET);
        MessageInputFragment composer = activity.composerFragment;
        // The permission must be granted before the long press, or recording would not start.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // performLongClick returns true only if a long-click listener handled the press.
        assertTrue(composer.recordAudioButton.performLongClick());
        assertTrue(composer.isRecording);
        assertEquals(View.VISIBLE, composer.recordInfoPanel.getVisibility());
        // The host's part: Robolectric's MediaRecorder writes no file.
        Files.write(new File(activity.getExternalCacheDir(), "record.mp4").toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        long now = SystemClock.uptimeMillis();
        // A hand-built ACTION_UP at (0, 0), with down time and event time both now, ends the hold
        // on the record button.
        composer.recordAudioButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        // AUDIO means a finished clip is waiting to be sent.
        assertEquals(MessageInputFragment.InputState.AUDIO, composer.inputState);
        assertEquals(View.GONE, composer.recordInfoPanel.getVisibility());

        composer.sendButton.performClick();
        waitFor(() -> backend.logs(user).size() == 1);
        Map<String, Object> log = backend.logs(user).get(0);
        // A file named .mp4 sent as audio is logged with the mime type audio/mp4.
        assertEquals("audio/mp4", log.get("mime"));
        // The composer returns to INIT only after the send completes, so this is polled.
        waitFor(() -> composer.inputState == MessageInputFragment.InputState.INIT);
    }

    @Test
    public void tooShortVoiceMessageStillReleasesTheRecorder() {
        signIn(10);
        ConversationActivity activity = openConversation(TARGET);
        MessageInputFragment composer = activity.composerFragment;
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(composer.recordAudioButton.performLongClick());
        // Releases the recorder the long press created before swapping in the test's recorder, so
        // the real one is not left open.
        composer.mediaRecorder.release();
        // A one-element array lets the anonymous subclass set the flag, because captured locals
        // must be effectively final.
        boolean[] released = {false};
        // The host's part: after a hold too short to record anything, the device's recorder fails to stop.
        composer.mediaRecorder = new MediaRecorder(activity) {
            @Override
            public void stop() {
                throw new RuntimeException("stop failed");
            }

            @Override
            public void release() {
                released[0] = true;
                super.release();
            }
        };
        long now = SystemClock.uptimeMillis();
        composer.recordAudioButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        // Release must happen even though stop threw, and the field is cleared so no released
        // recorder stays referenced.
        assertTrue(released[0]);
        assertNull(composer.mediaRecorder);
    }
}
