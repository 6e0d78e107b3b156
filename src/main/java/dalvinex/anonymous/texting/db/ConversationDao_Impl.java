/*
 * Runs all reads and writes on the conversations table through one RoomDatabase. Writes open a
 * transaction on that database, mark it successful only after the statement or adapter returns,
 * and end it in finally, so a write that throws is rolled back. Fixed UPDATE and DELETE texts are
 * compiled once into shared statements that each method acquires and releases, while the
 * blocked-numbers update is built on each call to fit its argument count. Every row is written by
 * __bindConversation and read back by __readConversations, so the column lists and bind indexes in
 * those helpers and in both adapter queries must stay in step.
 */
package dalvinex.anonymous.texting.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room-style data access for the conversations table (primary key: target). Inserts replace a row
 * with the same target, updates match on target, and load() hides conversations marked deleted,
 * newest first.
 */
public final class ConversationDao_Impl implements ConversationDao {
  /**
   * Database that every statement, transaction and invalidation tracker here belongs to; the
   * constructor builds the adapters and shared statements on it.
   */
  private final RoomDatabase __db;

  /**
   * Binds a whole ConversationModel into the INSERT OR REPLACE, so inserting a target already
   * stored replaces that row instead of failing.
   */
  private final EntityInsertionAdapter<ConversationModel> __insertionAdapterOfConversationModel;

  /**
   * Runs the UPDATE OR ABORT keyed on target; a model whose target matches no row changes nothing.
   */
  private final EntityDeletionOrUpdateAdapter<ConversationModel> __updateAdapterOfConversationModel;

  /**
   * Each SharedSQLiteStatement compiles its SQL once and hands the same statement out on acquire;
   * every caller must release it so the next call can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfApplyNumberToConversations;

  private final SharedSQLiteStatement __preparedStmtOfUnlockContent;

  private final SharedSQLiteStatement __preparedStmtOfDeleteConversation;

  public ConversationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConversationModel = new EntityInsertionAdapter<ConversationModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `conversations` (`myNumber`,`target`,`logid`,`direction`,`service`,`status`,`text_message`,`type`,`mime`,`time`,`answer`,`url`,`deleted`,`syncedOldestMessages`,`blocked`,`local`,`fromSync`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConversationModel value) {
        __bindConversation(stmt, value);
      }
    };
    this.__updateAdapterOfConversationModel = new EntityDeletionOrUpdateAdapter<ConversationModel>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `conversations` SET `myNumber` = ?,`target` = ?,`logid` = ?,`direction` = ?,`service` = ?,`status` = ?,`text_message` = ?,`type` = ?,`mime` = ?,`time` = ?,`answer` = ?,`url` = ?,`deleted` = ?,`syncedOldestMessages` = ?,`blocked` = ?,`local` = ?,`fromSync` = ? WHERE `target` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConversationModel value) {
        // Parameters 1 to 17 are set as in the insert. Parameter 18 is the WHERE target, bound
        // from the same getter as parameter 2, so an update never moves a row to a new target.
        __bindConversation(stmt, value);
        __bindString(stmt, 18, value.getTarget());
      }
    };
    this.__preparedStmtOfApplyNumberToConversations = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Fills in myNumber only on rows that still lack one; rows that already carry a number
        // keep it. Binding a null number leaves every row as it was.
        final String _query = "UPDATE conversations SET myNumber = ? WHERE myNumber IS NULL";
        return _query;
      }
    };
    this.__preparedStmtOfUnlockContent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Turns every 'hidden' row to 'active' in one statement; rows in any other status are left
        // alone.
        final String _query = "UPDATE conversations SET status = 'active' WHERE status = 'hidden'";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteConversation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes the row itself, unlike the deleted flag, which only hides a row from load().
        final String _query = "DELETE FROM conversations WHERE target = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ConversationModel... conversation) {
    // Room's check that this blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction covers the whole array, so either every model is written or, if one insert
      // throws, none is kept.
      __insertionAdapterOfConversationModel.insert(conversation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<ConversationModel> conversations) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfConversationModel.insert(conversations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ConversationModel conversation) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle() runs the keyed UPDATE for this one model.
      __updateAdapterOfConversationModel.handle(conversation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void applyNumberToConversations(final String number) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfApplyNumberToConversations.acquire();
    // The shared statement object is reused across calls, so the parameter is bound again on each
    // call, before the transaction opens.
    __bindString(_stmt, 1, number);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends and inside finally, so the shared statement is
      // returned even when the update throws.
      __preparedStmtOfApplyNumberToConversations.release(_stmt);
    }
  }

  @Override
  public void unlockContent() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUnlockContent.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUnlockContent.release(_stmt);
    }
  }

  @Override
  public void deleteConversation(final String number) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteConversation.acquire();
    __bindString(_stmt, 1, number);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteConversation.release(_stmt);
    }
  }

  @Override
  public void updateBlockedNumbers(final String... numbers) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Only sets the flag. Numbers left out of the array keep whatever blocked value they had, and
    // no row is unblocked here.
    _stringBuilder.append("UPDATE conversations SET blocked = 1 WHERE target IN (");
    final int _inputSize = numbers.length;
    // One placeholder per number: for three numbers the text ends in IN (?,?,?), and the numbers
    // are bound at indexes 1 to 3 in array order.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled again on each call because the placeholder count varies; this statement is not
    // shared or released.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : numbers) {
      __bindString(_stmt, _argIndex, _item);
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<ConversationModel>> load() {
    final String _sql = "SELECT * FROM conversations WHERE deleted = 0 ORDER BY time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData runs the callable again whenever Room reports a change to the conversations
    // table, so observers get a fresh newest-first list after each write above. The false argument
    // runs the query outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"conversations"}, false, new Callable<List<ConversationModel>>() {
      @Override
      public List<ConversationModel> call() {
        // The cursor is opened and closed on every run, while the statement stays acquired for as
        // long as the callable lives.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __readConversations(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement goes back to Room only when the callable is garbage-collected, because
        // every later run still needs it.
        _statement.release();
      }
    });
  }

  @Override
  public long getLastLogId() {
    // MAX yields a single row even on an empty table, so moveToFirst normally succeeds; the 0
    // branch covers a cursor with no row at all.
    final String _sql = "SELECT MAX(logid) FROM conversations";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<ConversationModel> findByTargetLive(final String target) {
    final String _sql = "SELECT * FROM conversations WHERE target = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // target is bound once, when the LiveData is built; watching a different target needs a new
    // call.
    __bindString(_statement, _argIndex, target);
    return __db.getInvalidationTracker().createLiveData(new String[] {"conversations"}, false, new Callable<ConversationModel>() {
      @Override
      public ConversationModel call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<ConversationModel> _result = __readConversations(_cursor);
          // target is the primary key, so at most one row comes back; no row gives null rather
          // than an exception.
          return _result.isEmpty() ? null : _result.get(0);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public ConversationModel findByTarget(final String target) {
    final String _sql = "SELECT * FROM conversations WHERE target = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    __bindString(_statement, _argIndex, target);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<ConversationModel> _result = __readConversations(_cursor);
      return _result.isEmpty() ? null : _result.get(0);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ConversationModel> findAllDeletedConversations() {
    // Returns the rows flagged deleted, which load() leaves out; when there are none the list is
    // empty, not null.
    final String _sql = "SELECT * FROM conversations WHERE deleted = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return __readConversations(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /** Binds the 17 columns in table order. */
  private static void __bindConversation(SupportSQLiteStatement stmt, ConversationModel value) {
    // Indexes follow the column list of the INSERT and the SET list of the UPDATE. Reordering one
    // without the others writes values into the wrong columns.
    __bindString(stmt, 1, value.getMyNumber());
    __bindString(stmt, 2, value.getTarget());
    stmt.bindLong(3, value.getLogid());
    __bindString(stmt, 4, value.getDirection());
    __bindString(stmt, 5, value.getService());
    __bindString(stmt, 6, value.getStatus());
    __bindString(stmt, 7, value.getText_message());
    __bindString(stmt, 8, value.getType());
    __bindString(stmt, 9, value.getMime());
    // time is stored as the Long that Converters returns for the model's value; a null result is
    // written as SQL NULL instead of being unboxed.
    final Long _tmp = Converters.dateToTimestamp(value.getTime());
    if (_tmp == null) {
      stmt.bindNull(10);
    } else {
      stmt.bindLong(10, _tmp);
    }
    __bindString(stmt, 11, value.getAnswer());
    __bindString(stmt, 12, value.getUrl());
    // Booleans become 1 or 0, the exact values that load() and findAllDeletedConversations compare
    // deleted against.
    stmt.bindLong(13, value.isDeleted() ? 1 : 0);
    stmt.bindLong(14, value.isSyncedOldestMessages() ? 1 : 0);
    stmt.bindLong(15, value.isBlocked() ? 1 : 0);
    stmt.bindLong(16, value.isLocal() ? 1 : 0);
    stmt.bindLong(17, value.isFromSync() ? 1 : 0);
  }

  private static void __bindString(SupportSQLiteProgram stmt, int index, String value) {
    // A null field is stored as SQL NULL.
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  /** Reads every row of a SELECT * FROM conversations cursor. */
  private static List<ConversationModel> __readConversations(final Cursor _cursor) {
    // Column positions are looked up by name once, before the loop, so the cursor's column order
    // does not matter; a missing column throws.
    final int _cursorIndexOfMyNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "myNumber");
    final int _cursorIndexOfTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "target");
    final int _cursorIndexOfLogid = CursorUtil.getColumnIndexOrThrow(_cursor, "logid");
    final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
    final int _cursorIndexOfService = CursorUtil.getColumnIndexOrThrow(_cursor, "service");
    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
    final int _cursorIndexOfText_message = CursorUtil.getColumnIndexOrThrow(_cursor, "text_message");
    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
    final int _cursorIndexOfMime = CursorUtil.getColumnIndexOrThrow(_cursor, "mime");
    final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
    final int _cursorIndexOfAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
    final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
    final int _cursorIndexOfSyncedOldestMessages = CursorUtil.getColumnIndexOrThrow(_cursor, "syncedOldestMessages");
    final int _cursorIndexOfBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "blocked");
    final int _cursorIndexOfLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "local");
    final int _cursorIndexOfFromSync = CursorUtil.getColumnIndexOrThrow(_cursor, "fromSync");
    // Sized from the row count. With no rows the loop never runs and an empty list comes back.
    final List<ConversationModel> _result = new ArrayList<ConversationModel>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      final ConversationModel _item = new ConversationModel();
      _item.setMyNumber(_cursor.getString(_cursorIndexOfMyNumber));
      _item.setTarget(_cursor.getString(_cursorIndexOfTarget));
      _item.setLogid(_cursor.getLong(_cursorIndexOfLogid));
      _item.setDirection(_cursor.getString(_cursorIndexOfDirection));
      _item.setService(_cursor.getString(_cursorIndexOfService));
      _item.setStatus(_cursor.getString(_cursorIndexOfStatus));
      _item.setText_message(_cursor.getString(_cursorIndexOfText_message));
      _item.setType(_cursor.getString(_cursorIndexOfType));
      _item.setMime(_cursor.getString(_cursorIndexOfMime));
      // isNull is checked first because getLong cannot report NULL, so a stored NULL time reaches
      // Converters as null.
      _item.setTime(Converters.fromTimestamp(_cursor.isNull(_cursorIndexOfTime) ? null : _cursor.getLong(_cursorIndexOfTime)));
      _item.setAnswer(_cursor.getString(_cursorIndexOfAnswer));
      _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
      // Any non-zero value reads as true, so a stored 2 also counts as deleted.
      _item.setDeleted(_cursor.getInt(_cursorIndexOfDeleted) != 0);
      _item.setSyncedOldestMessages(_cursor.getInt(_cursorIndexOfSyncedOldestMessages) != 0);
      _item.setBlocked(_cursor.getInt(_cursorIndexOfBlocked) != 0);
      _item.setLocal(_cursor.getInt(_cursorIndexOfLocal) != 0);
      _item.setFromSync(_cursor.getInt(_cursorIndexOfFromSync) != 0);
      _result.add(_item);
    }
    return _result;
  }
}
