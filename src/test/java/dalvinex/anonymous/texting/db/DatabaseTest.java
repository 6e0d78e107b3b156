/*
 * Exercises the Room database on a JVM under Robolectric, covering four things: the conversation
 * table's insert, lookup, last-log-id and delete queries; how the operation runner reports a
 * failure that has no handler; and the order in which the country insert operation stores rows.
 * Each test that touches the database hands its body to a new single-thread executor and blocks on
 * get(), so a failed assertion inside comes back as an ExecutionException and fails the test. All
 * rows go through the one database returned by AnonymousTextingDataBase.getInstance().
 */
package dalvinex.anonymous.texting.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import app.concurrent.AppExecutors;

import app.messaging.InsertCountriesOperation;
import dalvinex.anonymous.texting.backend.response.CountryItem;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    /**
     * Builds an unsaved conversation row whose time is logid read as seconds, so logid 7 gives a
     * Date 7000 ms after the epoch and rows sort the same way by time as by logid.
     */
    private static ConversationModel conversation(String target, long logid, String text) {
        ConversationModel c = new ConversationModel();
        c.target = target;
        c.logid = logid;
        c.text_message = text;
        c.time = new Date(logid * 1000);
        return c;
    }

    @Test
    public void conversationIsStoredReadBackReplacedAndDeleted() throws Exception {
        // Room refuses the main thread, as the app's DatabaseExecutor does its work off it.
        Executors.newSingleThreadExecutor().submit(DatabaseTest::storeReadBackAndDelete).get();
    }

    @Test
    public void failedOperationWithoutErrorHandlerIsReported() throws Exception {
        IllegalStateException failure = new IllegalStateException("write failed");
        // The operation overrides only execute and supplies no error handler, so the thrown
        // exception can only be reported by the runner itself.
        DatabaseExecutor.execute(new DatabaseOperation<Void>() {
            @Override
            public Void execute() {
                throw failure;
            }
        });
        // The disk executor runs one task at a time, so this one ends after the failed one.
        FutureTask<Void> after = new FutureTask<>(() -> null);
        AppExecutors.getIoExecutor().execute(after);
        after.get();
        // Matches on identity, so only the exact exception thrown above counts, not some other log
        // entry with the same message.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.throwable == failure));
    }

    private static void storeReadBackAndDelete() {
        ConversationDao dao = AnonymousTextingDataBase.getInstance().conversationDao();
        // The first two rows share a target, with logid 5 inserted before logid 7; the lookup
        // below must return the logid 7 row.
        dao.insert(conversation("+12025550101", 5, "hello"));
        dao.insert(conversation("+12025550101", 7, "newer"));
        dao.insert(conversation("+447700900123", 6, "other"));

        assertEquals("newer", dao.findByTarget("+12025550101").text_message);
        // The last log id is the largest over all targets: 7 beats 6 from the other number.
        assertEquals(7, dao.getLastLogId());

        dao.deleteConversation("+12025550101");
        assertNull(dao.findByTarget("+12025550101"));
        // Once every row of the first target is gone, the largest remaining log id is the other
        // target's 6.
        assertEquals(6, dao.getLastLogId());
    }

    @Test
    public void fetchedCountriesAreStoredInTheServersOrder() throws Exception {
        Executors.newSingleThreadExecutor().submit(DatabaseTest::storeCountries).get();
    }

    private static void storeCountries() {
        List<CountryItem> fetched = new ArrayList<>();
        for (String code : new String[]{"US", "GB", "AU"}) {
            CountryItem item = new CountryItem();
            item.setCode(code);
            fetched.add(item);
        }
        // The test expects orderIndex to be 1-based list position: US at index 0 gets 1, GB gets
        // 2, AU gets 3.
        new InsertCountriesOperation(null, fetched).execute();
        StringBuilder rows = new StringBuilder();
        // Reads the table with a raw query instead of a DAO, sorted by orderIndex, and
        // try-with-resources closes the cursor.
        try (Cursor c = AnonymousTextingDataBase.getInstance().query("SELECT code, orderIndex FROM countries ORDER BY orderIndex", null)) {
            while (c.moveToNext()) {
                // Each row adds its code, then its index, then a space, so three rows give "US1
                // GB2 AU3 " with a trailing space.
                rows.append(c.getString(0)).append(c.getInt(1)).append(' ');
            }
        }
        assertEquals("US1 GB2 AU3 ", rows.toString());
    }
}
