package dalvinex.anonymous.texting.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import dalvinex.anonymous.texting.db.dao.ServiceStatusDao;

/**
 * The app's Room database. AppGlobals opens it once in onCreate through init(Context); everyone
 * else reaches it through getInstance(). The implementation is the hand-written
 * AnonymousTextingDataBase_Impl, which Room finds by name.
 */
public abstract class AnonymousTextingDataBase extends RoomDatabase {

    /**
     * Changing the name opens a different, empty database file.
     */
    public static final String DATABASE_NAME = "anonymous_texting.db";

    /**
     * Volatile so a thread other than the one that ran init sees the opened instance.
     */
    private static volatile AnonymousTextingDataBase instance;

    public static void init(Context context) {
        // The application context keeps the database from holding on to an activity. Calling init
        // again replaces the instance.
        instance = Room.databaseBuilder(context.getApplicationContext(), AnonymousTextingDataBase.class, DATABASE_NAME).build();
    }

    /**
     * Null until init(Context) has run.
     */
    public static AnonymousTextingDataBase getInstance() {
        return instance;
    }

    public abstract ConversationDao conversationDao();

    public abstract MessageDao messageDao();

    public abstract ReservedNumbersDao reservedNumbersDao();

    public abstract CountriesDao countriesDao();

    public abstract ServiceStatusDao serviceStatusDao();

    public abstract StickerDao stickerDao();

    public abstract BlockedNumberDao blockedNumberDao();
}
