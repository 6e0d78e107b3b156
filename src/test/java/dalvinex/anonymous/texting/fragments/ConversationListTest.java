/*
 * Tests the main conversation list. start() seeds two backend logs for a fresh user, launches
 * MainActivity and waits until the list holds both conversations. Each test then reads rows,
 * deletes one, or uses the keypad to open a new conversation. row() builds a single row straight
 * from the ListView's adapter instead of reading its visible children, so a row can be read
 * without scrolling.
 */
package dalvinex.anonymous.texting.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.time.Instant;

import dalvinex.anonymous.texting.AppTestBase;
import dalvinex.anonymous.texting.MainActivity;
import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.messages.ConversationActivity;

public class ConversationListTest extends AppTestBase {
    /**
     * Both fields are set by start(), which every test calls first.
     */
    String user;
    MainActivity activity;

    ConversationListFragment start() {
        grantListPermissions();
        // The host's part: Robolectric's clock starts in the past; the rows' "today" needs today.
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        user = signIn(20);
        backend.addLog(user, "+12125550101", "incoming", "hello there");
        backend.addLog(user, "+14155550102", "outgoing", "see you");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ConversationListFragment list = (ConversationListFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The list loads from the backend asynchronously; a count of 2 means both seeded logs have
        // arrived.
        waitFor(() -> list.messageList.getCount() == 2);
        return list;
    }

    static String row(ListView list, int i, int id) {
        layout(list);
        // A null convertView makes the adapter inflate a new row on each call.
        View v = list.getAdapter().getView(i, null, list);
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsBothConversations() {
        ConversationListFragment list = start();
        // The log added last, the outgoing one, is row 0.
        assertEquals("+14155550102", row(list.messageList, 0, R.id.user_name));
        assertEquals("see you", row(list.messageList, 0, R.id.message_text));
        assertEquals("hello there", row(list.messageList, 1, R.id.message_text));
        String time = row(list.messageList, 1, R.id.time_text);
        // A message dated today shows only its time, as two-digit hours and minutes.
        assertTrue(time, time.matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void deleteRemovesConversationHereAndOnServer() {
        ConversationListFragment list = start();
        // Simulates the context menu's delete item for row 0, as a long press would offer it.
        list.onContextItemSelected(menuItem(R.id.menu_delete, list.messageList, 0));
        waitFor(() -> list.messageList.getCount() == 1);
        assertEquals("hello there", row(list.messageList, 0, R.id.message_text));
        // The delete also reaches the server: one log is left there, for the other number.
        waitFor(() -> backend.logs(user).size() == 1);
        assertEquals("+12125550101", backend.logs(user).get(0).get("target"));
    }

    @Test
    public void keypadOpensConversationWithTypedNumber() {
        ConversationListFragment list = start();
        list.actionButtonsFragment.getView().findViewById(R.id.btn_show_keypad).performClick();
        KeypadFragment keypad = list.keypadFragment;
        View pad = keypad.getView();
        // Pressing start with nothing typed shows a toast and opens no screen.
        pad.findViewById(R.id.fab_start_chat).performClick();
        assertEquals(activity.getString(R.string.keypad_short_number_alert), ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        // Ten digits, 2125550177; the opened conversation expects "+1" in front of them.
        for (int key : new int[]{R.id.btn_keypad_2, R.id.btn_keypad_1, R.id.btn_keypad_2, R.id.btn_keypad_5,
                R.id.btn_keypad_5, R.id.btn_keypad_5, R.id.btn_keypad_0, R.id.btn_keypad_1, R.id.btn_keypad_7, R.id.btn_keypad_7}) {
            pad.findViewById(key).performClick();
        }
        pad.findViewById(R.id.fab_start_chat).performClick();
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("+12125550177", started.getStringExtra("user_phone"));
    }
}
