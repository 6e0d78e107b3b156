/*
 * Reads and writes the messages table through Room. The constructor builds one insertion adapter
 * and four reusable update or delete statements once. Each write method binds its arguments, runs
 * one statement inside a transaction and then hands the statement back. The read methods map
 * cursor rows to ChatModel column by column: time goes through Converters, and fromSync turns from
 * 0 or 1 into a boolean. findConversation returns LiveData that re-runs its query when the table
 * changes, while every other read runs once on the calling thread.
 */
package dalvinex.anonymous.texting.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Holds the database, one prepared insert and four shared statements, all created in the
 * constructor and reused for the life of this object.
 */
public final class MessageDao_Impl implements MessageDao {
  private final RoomDatabase __db;

  /**
   * Binds a ChatModel to the twelve placeholders of an INSERT OR REPLACE; it serves both the
   * single and the batch insert.
   */
  private final EntityInsertionAdapter<ChatModel> __insertionAdapterOfChatModel;

  /**
   * Each SharedSQLiteStatement compiles its SQL once and lends out a reused statement; callers
   * acquire, bind, execute and release in that order, and an unreleased statement makes the next
   * caller compile a fresh one.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteMessagesByConversation;

  private final SharedSQLiteStatement __preparedStmtOfUnlockContent;

  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCallStatus;

  public MessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChatModel = new EntityInsertionAdapter<ChatModel>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes with an existing unique key deletes the old row and
        // inserts this one, so inserting the same message again overwrites it instead of failing.
        return "INSERT OR REPLACE INTO `messages` (`logid`,`direction`,`service`,`status`,`target`,`text_message`,`type`,`time`,`mime`,`fromSync`,`answer`,`url`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ChatModel value) {
        // Placeholder indices follow the column list above, logid at 1 through url at 12;
        // reordering either side shifts every later column into the wrong slot.
        statement.bindLong(1, value.getLogid());
        // Each nullable string binds SQL NULL when absent, because bindString does not accept a
        // null value.
        if (value.getDirection() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getDirection());
        }
        if (value.getService() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getService());
        }
        if (value.getStatus() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getStatus());
        }
        if (value.getTarget() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getTarget());
        }
        if (value.getText_message() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getText_message());
        }
        if (value.getType() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getType());
        }
        final Long _tmp;
        // Time is stored as the Long that Converters.dateToTimestamp returns; when that result is
        // null, the column gets NULL.
        _tmp = Converters.dateToTimestamp(value.getTime());
        if (_tmp == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp);
        }
        if (value.getMime() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getMime());
        }
        final int _tmp_1;
        // fromSync is always written as 1 or 0, never NULL; the read methods treat any non-zero
        // value as true.
        _tmp_1 = value.isFromSync() ? 1 : 0;
        statement.bindLong(10, _tmp_1);
        if (value.getAnswer() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getAnswer());
        }
        if (value.getUrl() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.getUrl());
        }
      }
    };
    this.__preparedStmtOfDeleteMessagesByConversation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every message whose target equals the bound value, which clears one whole
        // conversation.
        final String _query = "DELETE from messages WHERE target=?";
        return _query;
      }
    };
    this.__preparedStmtOfUnlockContent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Takes no arguments: every row with status 'hidden' becomes 'active', and rows with any
        // other status are left alone.
        final String _query = "UPDATE messages SET status = 'active' WHERE status = 'hidden'";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Status is bound first and logid second.
        final String _query = "UPDATE messages SET status=? WHERE logid=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCallStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // All four columns are overwritten together, so a null argument writes NULL rather than
        // keeping the column's old value.
        final String _query = "UPDATE messages SET status=?, text_message=?, answer=?, url=? WHERE logid=?";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list; Converters is called directly as static methods instead.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public long insertMessage(final ChatModel message) {
    // Fails when called from inside a coroutine-based transaction, since this method blocks the
    // calling thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid of the new row; with REPLACE this is the id of the inserted row after
      // any clashing row was removed.
      final long _result = __insertionAdapterOfChatModel.insertAndReturnId(message);
      // The transaction is marked successful only after the insert returns; if it throws,
      // endTransaction in finally rolls it back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertMessages(final List<ChatModel> messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction, so a failure partway through leaves none of the
      // batch written.
      __insertionAdapterOfChatModel.insert(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMessagesByConversation(final String target) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before binding and released only in finally, after the transaction
    // has ended.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessagesByConversation.acquire();
    // A null target binds SQL NULL, and target=NULL matches no row, so a null target deletes
    // nothing.
    if (target == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, target);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction, so the shared statement is not lent to another caller
      // while still in use.
      __preparedStmtOfDeleteMessagesByConversation.release(_stmt);
    }
  }

  @Override
  public void unlockContent() {
    __db.assertNotSuspendingTransaction();
    // Nothing is bound; the statement runs exactly as compiled.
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
  public void updateCallStatus(final long logid, final String status, final String text,
      final String answer, final String url) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCallStatus.acquire();
    // Bind order must match the SQL: status, text_message, answer and url in the SET list, then
    // logid in the WHERE clause.
    if (status == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, status);
    }
    if (text == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, text);
    }
    if (answer == null) {
      _stmt.bindNull(3);
    } else {
      _stmt.bindString(3, answer);
    }
    if (url == null) {
      _stmt.bindNull(4);
    } else {
      _stmt.bindString(4, url);
    }
    // A logid that matches no row updates nothing and raises no error.
    _stmt.bindLong(5, logid);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCallStatus.release(_stmt);
    }
  }

  @Override
  public void updateStatus(final String logid, final String status) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
    if (status == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, status);
    }
    // Here logid arrives as a String and is bound as text, whereas updateCallStatus and
    // findByLogId bind it as a long.
    if (logid == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, logid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStatus.release(_stmt);
    }
  }

  @Override
  public ChatModel findByLogId(final long logid) {
    // The table is written in upper case here; SQLite matches table names regardless of case.
    final String _sql = "SELECT * FROM MESSAGES WHERE logid=?";
    // Takes a pooled query sized for one argument; finally returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, logid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read; a missing column
      // throws at this point.
      final int _cursorIndexOfLogid = CursorUtil.getColumnIndexOrThrow(_cursor, "logid");
      final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
      final int _cursorIndexOfService = CursorUtil.getColumnIndexOrThrow(_cursor, "service");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "target");
      final int _cursorIndexOfTextMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "text_message");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfMime = CursorUtil.getColumnIndexOrThrow(_cursor, "mime");
      final int _cursorIndexOfFromSync = CursorUtil.getColumnIndexOrThrow(_cursor, "fromSync");
      final int _cursorIndexOfAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final ChatModel _result;
      // Only the first row is read, and no matching row yields null rather than an empty
      // ChatModel.
      if (_cursor.moveToFirst()) {
        _result = new ChatModel();
        _result.setLogid(_cursor.getLong(_cursorIndexOfLogid));
        final String _tmpDirection;
        if (_cursor.isNull(_cursorIndexOfDirection)) {
          _tmpDirection = null;
        } else {
          _tmpDirection = _cursor.getString(_cursorIndexOfDirection);
        }
        _result.setDirection(_tmpDirection);
        final String _tmpService;
        if (_cursor.isNull(_cursorIndexOfService)) {
          _tmpService = null;
        } else {
          _tmpService = _cursor.getString(_cursorIndexOfService);
        }
        _result.setService(_tmpService);
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        _result.setStatus(_tmpStatus);
        final String _tmpTarget;
        if (_cursor.isNull(_cursorIndexOfTarget)) {
          _tmpTarget = null;
        } else {
          _tmpTarget = _cursor.getString(_cursorIndexOfTarget);
        }
        _result.setTarget(_tmpTarget);
        final String _tmpText_message;
        if (_cursor.isNull(_cursorIndexOfTextMessage)) {
          _tmpText_message = null;
        } else {
          _tmpText_message = _cursor.getString(_cursorIndexOfTextMessage);
        }
        _result.setText_message(_tmpText_message);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _result.setType(_tmpType);
        final Long _tmpTime;
        // A NULL time passes null to Converters.fromTimestamp instead of reading the column as a
        // number.
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        }
        _result.setTime(Converters.fromTimestamp(_tmpTime));
        final String _tmpMime;
        if (_cursor.isNull(_cursorIndexOfMime)) {
          _tmpMime = null;
        } else {
          _tmpMime = _cursor.getString(_cursorIndexOfMime);
        }
        _result.setMime(_tmpMime);
        final boolean _tmpFromSync;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFromSync);
        // Any non-zero value reads as true, matching the 1 or 0 that the insert adapter writes.
        _tmpFromSync = _tmp != 0;
        _result.setFromSync(_tmpFromSync);
        final String _tmpAnswer;
        if (_cursor.isNull(_cursorIndexOfAnswer)) {
          _tmpAnswer = null;
        } else {
          _tmpAnswer = _cursor.getString(_cursorIndexOfAnswer);
        }
        _result.setAnswer(_tmpAnswer);
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        _result.setUrl(_tmpUrl);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<ChatModel>> findConversation(final String target) {
    // Keeps rows whose type is NULL, 'atext', 'mms' or 'call', so a row with any other type is
    // left out even when its target matches. A null target binds NULL, and target=NULL matches
    // nothing, which gives an empty list.
    final String _sql = "SELECT * FROM messages WHERE target=? AND (type is null OR type = 'atext' OR type = 'mms' OR type = 'call')";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (target == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, target);
    }
    // The LiveData re-runs the callable whenever Room reports that messages changed and the
    // LiveData has active observers; false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"messages"}, false, new Callable<List<ChatModel>>() {
      @Override
      public List<ChatModel> call() {
        // Every re-run reuses the same bound statement, so it is not released here.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLogid = CursorUtil.getColumnIndexOrThrow(_cursor, "logid");
          final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
          final int _cursorIndexOfService = CursorUtil.getColumnIndexOrThrow(_cursor, "service");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "target");
          final int _cursorIndexOfTextMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "text_message");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfMime = CursorUtil.getColumnIndexOrThrow(_cursor, "mime");
          final int _cursorIndexOfFromSync = CursorUtil.getColumnIndexOrThrow(_cursor, "fromSync");
          final int _cursorIndexOfAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          // The list is sized to the row count up front; no rows gives an empty list, never null.
          final List<ChatModel> _result = new ArrayList<ChatModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ChatModel _item;
            _item = new ChatModel();
            _item.setLogid(_cursor.getLong(_cursorIndexOfLogid));
            final String _tmpDirection;
            if (_cursor.isNull(_cursorIndexOfDirection)) {
              _tmpDirection = null;
            } else {
              _tmpDirection = _cursor.getString(_cursorIndexOfDirection);
            }
            _item.setDirection(_tmpDirection);
            final String _tmpService;
            if (_cursor.isNull(_cursorIndexOfService)) {
              _tmpService = null;
            } else {
              _tmpService = _cursor.getString(_cursorIndexOfService);
            }
            _item.setService(_tmpService);
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            _item.setStatus(_tmpStatus);
            final String _tmpTarget;
            if (_cursor.isNull(_cursorIndexOfTarget)) {
              _tmpTarget = null;
            } else {
              _tmpTarget = _cursor.getString(_cursorIndexOfTarget);
            }
            _item.setTarget(_tmpTarget);
            final String _tmpText_message;
            if (_cursor.isNull(_cursorIndexOfTextMessage)) {
              _tmpText_message = null;
            } else {
              _tmpText_message = _cursor.getString(_cursorIndexOfTextMessage);
            }
            _item.setText_message(_tmpText_message);
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            _item.setType(_tmpType);
            final Long _tmpTime;
            if (_cursor.isNull(_cursorIndexOfTime)) {
              _tmpTime = null;
            } else {
              _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            }
            _item.setTime(Converters.fromTimestamp(_tmpTime));
            final String _tmpMime;
            if (_cursor.isNull(_cursorIndexOfMime)) {
              _tmpMime = null;
            } else {
              _tmpMime = _cursor.getString(_cursorIndexOfMime);
            }
            _item.setMime(_tmpMime);
            final boolean _tmpFromSync;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfFromSync);
            _tmpFromSync = _tmp != 0;
            _item.setFromSync(_tmpFromSync);
            final String _tmpAnswer;
            if (_cursor.isNull(_cursorIndexOfAnswer)) {
              _tmpAnswer = null;
            } else {
              _tmpAnswer = _cursor.getString(_cursorIndexOfAnswer);
            }
            _item.setAnswer(_tmpAnswer);
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            _item.setUrl(_tmpUrl);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The pooled query is released only when the callable itself is finalized, because every
        // re-run needs its bound target.
        _statement.release();
      }
    });
  }

  @Override
  public long getOldestLogId(final String target) {
    // Looks only at rows for this target with fromSync = 1 and takes the smallest logid; unsynced
    // rows are ignored.
    final String _sql = "SELECT logid FROM messages WHERE target=? AND fromSync = 1 ORDER BY logid ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (target == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, target);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        // Column 0 is the only selected column, logid.
        _result = _cursor.getLong(0);
      } else {
        // No matching row gives 0, for example a target whose rows all have fromSync = 0, and
        // callers cannot tell that apart from a stored logid of 0.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long getNewestLogId(final String target) {
    // Same as getOldestLogId but ordered DESC: for one target with synced logids 5 and 12 and an
    // unsynced 20, this returns 12 and getOldestLogId returns 5.
    final String _sql = "SELECT logid FROM messages WHERE target=? AND fromSync = 1 ORDER BY logid DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (target == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, target);
    }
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
}
