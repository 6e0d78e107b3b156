/*
 * Builds the Room open helper for the seven tables the DAO implementations use and hands out those
 * DAOs. createOpenHelper ties the schema delegate to the identity string and the configured SQLite
 * factory. createInvalidationTracker names the tables that observed queries can watch. Each DAO
 * getter creates its DAO once, on first call, and shares it across threads. clearAllTables empties
 * every table in one transaction and then compacts the file.
 */
package dalvinex.anonymous.texting.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import dalvinex.anonymous.texting.db.dao.ServiceStatusDao;
import dalvinex.anonymous.texting.db.dao.ServiceStatusDao_Impl;

import java.util.HashMap;

/**
 * Hand-written in the form room-compiler generates (the build runs no annotation processor): the
 * schema of every table the DAO implementations read and write, and the DAO getters.
 */
public final class AnonymousTextingDataBase_Impl extends AnonymousTextingDataBase {
  /**
   * Written into room_master_table on create and compared on every open; an existing file holding
   * a different string fails to open.
   */
  private static final String IDENTITY_HASH = "anonymous-texting-v1";

  /**
   * Volatile so that a DAO published by one thread is seen fully built by others in the unlocked
   * check of its getter.
   */
  private volatile ConversationDao _conversationDao;

  private volatile MessageDao _messageDao;

  private volatile ReservedNumbersDao _reservedNumbersDao;

  private volatile CountriesDao _countriesDao;

  private volatile ServiceStatusDao _serviceStatusDao;

  private volatile StickerDao _stickerDao;

  private volatile BlockedNumberDao _blockedNumberDao;

  @NonNull
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1, the version RoomOpenHelper reports for these tables.
    final RoomOpenHelper.Delegate _delegate = new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every statement uses IF NOT EXISTS, so running it against a file that already has a
        // table leaves that table and its rows as they are.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `messages` (`logid` INTEGER NOT NULL, `direction` TEXT, `service` TEXT, `status` TEXT, `target` TEXT, `text_message` TEXT, `type` TEXT, `time` INTEGER, `mime` TEXT, `fromSync` INTEGER NOT NULL, `answer` TEXT, `url` TEXT, PRIMARY KEY(`logid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `conversations` (`myNumber` TEXT, `target` TEXT NOT NULL, `logid` INTEGER NOT NULL, `direction` TEXT, `service` TEXT, `status` TEXT, `text_message` TEXT, `type` TEXT, `mime` TEXT, `time` INTEGER, `answer` TEXT, `url` TEXT, `deleted` INTEGER NOT NULL, `syncedOldestMessages` INTEGER NOT NULL, `blocked` INTEGER NOT NULL, `local` INTEGER NOT NULL, `fromSync` INTEGER NOT NULL, PRIMARY KEY(`target`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `reserved_numbers` (`number` TEXT NOT NULL, `name` TEXT, `expireDate` INTEGER, `country` TEXT, `region` TEXT, `postalCode` TEXT, `locality` TEXT, `serviceType` TEXT, `expireSoon` INTEGER NOT NULL, `type` TEXT, `message` TEXT, `subscribeReady` INTEGER, `canceled` INTEGER, PRIMARY KEY(`number`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `countries` (`code` TEXT NOT NULL, `name` TEXT, `prefix` TEXT, `flagUrl` TEXT, `orderIndex` INTEGER NOT NULL, PRIMARY KEY(`code`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `serviceStatus` (`target` TEXT NOT NULL, `pricing` TEXT, `description` TEXT, `note` TEXT, `smsEnabled` INTEGER NOT NULL, `mmsEnabled` INTEGER NOT NULL, `callsEnabled` INTEGER NOT NULL, PRIMARY KEY(`target`))");
        // Stickers alone get their key from SQLite; the other tables are keyed by values the app
        // supplies, such as a conversation's target.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `stickers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serverId` TEXT, `url` TEXT, `thumbnailUrl` TEXT, `title` TEXT, `collectionName` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `blocked_numbers` (`phoneNumber` TEXT NOT NULL, PRIMARY KEY(`phoneNumber`))");
        // The master table and its hash row are what the identity check reads on later opens.
        _db.execSQL(RoomMasterTable.CREATE_QUERY);
        _db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH));
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops the same seven tables that createAllTables makes; a table added there must be
        // added here and in clearAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `messages`");
        _db.execSQL("DROP TABLE IF EXISTS `conversations`");
        _db.execSQL("DROP TABLE IF EXISTS `reserved_numbers`");
        _db.execSQL("DROP TABLE IF EXISTS `countries`");
        _db.execSQL("DROP TABLE IF EXISTS `serviceStatus`");
        _db.execSQL("DROP TABLE IF EXISTS `stickers`");
        _db.execSQL("DROP TABLE IF EXISTS `blocked_numbers`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Gives RoomDatabase the open connection and starts change tracking on it; without the
        // second call, observers of these tables would not be told about writes.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Reports every schema as valid, so the open does not compare the file's tables with the
        // statements above.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    };
    // The identity string is passed as both the current and the legacy hash, so either comparison
    // against the stored row uses the same value.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, _delegate, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The configured factory opens the file named in the configuration, here the name
    // AnonymousTextingDataBase passes to Room.
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @NonNull
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables and no views; the names must match the CREATE statements exactly, or
    // observing a query on a table left out of this list fails.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, java.util.Set<String>>(0), "messages", "conversations", "reserved_numbers", "countries", "serviceStatus", "stickers", "blocked_numbers");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the database was built to allow main-thread
    // queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All seven deletes commit together or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `messages`");
      _db.execSQL("DELETE FROM `conversations`");
      _db.execSQL("DELETE FROM `reserved_numbers`");
      _db.execSQL("DELETE FROM `countries`");
      _db.execSQL("DELETE FROM `serviceStatus`");
      _db.execSQL("DELETE FROM `stickers`");
      _db.execSQL("DELETE FROM `blocked_numbers`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends, forcing pending WAL pages into the main file before
      // VACUUM rebuilds it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when an outer transaction is
      // still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ConversationDao conversationDao() {
    // Fast path with no lock once the DAO exists; the null check is repeated under the lock so
    // that two racing first callers build only one instance.
    if (_conversationDao != null) {
      return _conversationDao;
    } else {
      synchronized(this) {
        if(_conversationDao == null) {
          _conversationDao = new ConversationDao_Impl(this);
        }
        return _conversationDao;
      }
    }
  }

  @Override
  public MessageDao messageDao() {
    if (_messageDao != null) {
      return _messageDao;
    } else {
      synchronized(this) {
        if(_messageDao == null) {
          _messageDao = new MessageDao_Impl(this);
        }
        return _messageDao;
      }
    }
  }

  @Override
  public ReservedNumbersDao reservedNumbersDao() {
    if (_reservedNumbersDao != null) {
      return _reservedNumbersDao;
    } else {
      synchronized(this) {
        if(_reservedNumbersDao == null) {
          _reservedNumbersDao = new ReservedNumbersDao_Impl(this);
        }
        return _reservedNumbersDao;
      }
    }
  }

  @Override
  public CountriesDao countriesDao() {
    if (_countriesDao != null) {
      return _countriesDao;
    } else {
      synchronized(this) {
        if(_countriesDao == null) {
          _countriesDao = new CountriesDao_Impl(this);
        }
        return _countriesDao;
      }
    }
  }

  @Override
  public ServiceStatusDao serviceStatusDao() {
    if (_serviceStatusDao != null) {
      return _serviceStatusDao;
    } else {
      synchronized(this) {
        if(_serviceStatusDao == null) {
          _serviceStatusDao = new ServiceStatusDao_Impl(this);
        }
        return _serviceStatusDao;
      }
    }
  }

  @Override
  public StickerDao stickerDao() {
    if (_stickerDao != null) {
      return _stickerDao;
    } else {
      synchronized(this) {
        if(_stickerDao == null) {
          _stickerDao = new StickerDao_Impl(this);
        }
        return _stickerDao;
      }
    }
  }

  @Override
  public BlockedNumberDao blockedNumberDao() {
    // Same once-only creation as the other getters: a second call, from any thread, returns the
    // first instance.
    if (_blockedNumberDao != null) {
      return _blockedNumberDao;
    } else {
      synchronized(this) {
        if(_blockedNumberDao == null) {
          _blockedNumberDao = new BlockedNumberDao_Impl(this);
        }
        return _blockedNumberDao;
      }
    }
  }
}
