/*
 * Drives the support chat fragment through its own fields: text goes into its edit text, send is
 * clicked, and results are read from the adapter's messages and the fragment's state. Replies
 * arrive asynchronously, so item counts are polled with waitFor. The input "terms" gets a reply
 * that links to a screen, and "error" gets a failed send. Before each test the activity is built
 * and the fragment is found in the container; after a recreate it is looked up again.
 */
package dalvinex.anonymous.texting.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import dalvinex.anonymous.texting.AppTestBase;
import dalvinex.anonymous.texting.MainActivity;
import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.activity.ChatSupportActivity;
import app.adapters.MessageAdapter;
import models.ChatMessage;

/** Nothing in the app opens ChatSupportActivity, so it is started directly. */
public class ChatSupportTest extends AppTestBase {
    /**
     * Kept so that rotationKeepsTheConversation can recreate the activity.
     */
    private ActivityController<ChatSupportActivity> controller;
    private ChatSupportActivity activity;
    private ChatSupportFragment chat;

    @Before
    public void open() {
        controller = Robolectric.buildActivity(ChatSupportActivity.class).setup();
        activity = controller.get();
        chat = (ChatSupportFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void greetingThenAReplyWhoseLinkOpensItsScreen() {
        // The first message is the greeting, shown before any input.
        assertEquals(activity.getString(R.string.chat_support_greeting), chat.adapter.messages.get(0).text);
        chat.messageEditText.setText("terms");
        chat.sendButton.performClick();
        // Three items: greeting, the user's "terms", and the bot's reply.
        waitFor(() -> chat.adapter.getItemCount() == 3);
        assertEquals(ChatStates.ChatState.INIT, chat.state);
        // A successful send returns the state to INIT and clears the field.
        assertEquals("", chat.messageEditText.getText().toString());

        // Lays out the RecyclerView so that view holders exist; without this,
        // findViewHolderForAdapterPosition returns null.
        layout(chat.recyclerView);
        View reply = chat.recyclerView.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Click to open Terms Of Use", ((TextView) reply.findViewById(R.id.txtMessage)).getText().toString());
        // The click goes to the bubble container, not to the text view.
        reply.findViewById(R.id.contentMessageChat).performClick();
        Intent terms = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), terms.getComponent().getClassName());
        // The link opens MainActivity with the drawer item as the navigationId extra; 0 is only
        // the fallback if the extra is missing.
        assertEquals(R.id.nav_term_of_use, terms.getIntExtra("navigationId", 0));
        // The chat finishes itself after handing off.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyCannotBeSentAndErrorKeepsText() {
        chat.messageEditText.setText("   ");
        // Input that is only whitespace disables the send button.
        assertFalse(chat.sendButton.isEnabled());
        chat.messageEditText.setText("error");
        chat.sendButton.performClick();
        // Checked at once after the click, before the failed reply comes back.
        assertEquals(ChatStates.ChatState.SENDING_TEXT, chat.state);
        waitFor(() -> chat.state == ChatStates.ChatState.TEXT);
        assertEquals("error", chat.messageEditText.getText().toString());
        // A failed send adds nothing to the list, so only the greeting remains, and the text is
        // kept for a retry.
        assertEquals(1, chat.adapter.getItemCount());
    }

    @Test
    public void rotationKeepsTheConversation() {
        chat.messageEditText.setText("hello");
        chat.sendButton.performClick();
        // Two items, the greeting and "hello", are enough to know the message was added before the
        // rotation.
        waitFor(() -> chat.adapter.getItemCount() == 2);
        controller.recreate();
        ChatSupportFragment again = (ChatSupportFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Lets the recreated fragment finish restoring its messages before they are counted.
        idle();
        assertEquals(2, again.adapter.getItemCount());
        assertEquals("hello", again.adapter.messages.get(1).text);
    }

    @Test
    public void recycledRowOfAMessageWithoutTextShowsNoOldText() {
        // A message with an id and a direction but no text set.
        ChatMessage noText = new ChatMessage();
        noText.id = 100;
        noText.direction = "incoming";
        List<ChatMessage> messages = new ArrayList<>(chat.adapter.messages);
        messages.add(noText);
        chat.adapter.setMessages(messages);
        MessageAdapter.MessageViewHolder row = (MessageAdapter.MessageViewHolder) chat.adapter.createViewHolder(chat.recyclerView, MessageAdapter.LEFT);
        // Binding the greeting first and then the message without text into the same holder mimics
        // reuse. The text view must then be hidden rather than keep showing the greeting.
        chat.adapter.bindViewHolder(row, 0);
        chat.adapter.bindViewHolder(row, 1);
        assertEquals(View.GONE, row.messageTextView.getVisibility());
    }
}
