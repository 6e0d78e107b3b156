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

import dalvinex.anonymous.texting.AppTestBase;
import dalvinex.anonymous.texting.MainActivity;
import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.activity.ChatSupportActivity;

/** Nothing in the app opens ChatSupportActivity, so it is started directly. */
public class ChatSupportTest extends AppTestBase {
    private ChatSupportActivity activity;
    private ChatSupportFragment chat;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(ChatSupportActivity.class).setup().get();
        chat = (ChatSupportFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void greetingThenAReplyWhoseLinkOpensItsScreen() {
        assertEquals(activity.getString(R.string.chat_support_greeting), chat.adapter.messages.get(0).text);
        chat.messageEditText.setText("terms");
        chat.sendButton.performClick();
        waitFor(() -> chat.adapter.getItemCount() == 3);
        assertEquals(ChatStates.ChatState.INIT, chat.state);
        assertEquals("", chat.messageEditText.getText().toString());

        layout(chat.recyclerView);
        View reply = chat.recyclerView.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Click to open Terms Of Use", ((TextView) reply.findViewById(R.id.txtMessage)).getText().toString());
        reply.findViewById(R.id.contentMessageChat).performClick();
        Intent terms = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals(R.id.nav_term_of_use, terms.getIntExtra("navigationId", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyCannotBeSentAndErrorKeepsText() {
        chat.messageEditText.setText("   ");
        assertFalse(chat.sendButton.isEnabled());
        chat.messageEditText.setText("error");
        chat.sendButton.performClick();
        assertEquals(ChatStates.ChatState.SENDING_TEXT, chat.state);
        waitFor(() -> chat.state == ChatStates.ChatState.TEXT);
        assertEquals("error", chat.messageEditText.getText().toString());
        assertEquals(1, chat.adapter.getItemCount());
    }
}
