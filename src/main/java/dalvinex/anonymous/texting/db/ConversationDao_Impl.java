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
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room-style data access for the conversations table (primary key: target). Inserts replace a row
 * with the same target, updates match on target, and load() hides conversations marked deleted,
 * newest first.
 */
public final class ConversationDao_Impl implements ConversationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ConversationModel> __insertionAdapterOfConversationModel;

  private final EntityDeletionOrUpdateAdapter<ConversationModel> __updateAdapterOfConversationModel;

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
        if (value.getMyNumber() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMyNumber());
        }
        if (value.getTarget() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTarget());
        }
        stmt.bindLong(3, value.getLogid());
        if (value.getDirection() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDirection());
        }
        if (value.getService() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getService());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStatus());
        }
        if (value.getText_message() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getText_message());
        }
        if (value.getType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getType());
        }
        if (value.getMime() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMime());
        }
        final Long _tmp = Converters.dateToTimestamp(value.getTime());
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp);
        }
        if (value.getAnswer() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAnswer());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUrl());
        }
        final int _tmp_deleted = value.isDeleted() ? 1 : 0;
        stmt.bindLong(13, _tmp_deleted);
        final int _tmp_syncedOldestMessages = value.isSyncedOldestMessages() ? 1 : 0;
        stmt.bindLong(14, _tmp_syncedOldestMessages);
        final int _tmp_blocked = value.isBlocked() ? 1 : 0;
        stmt.bindLong(15, _tmp_blocked);
        final int _tmp_local = value.isLocal() ? 1 : 0;
        stmt.bindLong(16, _tmp_local);
        final int _tmp_fromSync = value.isFromSync() ? 1 : 0;
        stmt.bindLong(17, _tmp_fromSync);
      }
    };
    this.__updateAdapterOfConversationModel = new EntityDeletionOrUpdateAdapter<ConversationModel>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `conversations` SET `myNumber` = ?,`target` = ?,`logid` = ?,`direction` = ?,`service` = ?,`status` = ?,`text_message` = ?,`type` = ?,`mime` = ?,`time` = ?,`answer` = ?,`url` = ?,`deleted` = ?,`syncedOldestMessages` = ?,`blocked` = ?,`local` = ?,`fromSync` = ? WHERE `target` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConversationModel value) {
        if (value.getMyNumber() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMyNumber());
        }
        if (value.getTarget() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTarget());
        }
        stmt.bindLong(3, value.getLogid());
        if (value.getDirection() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDirection());
        }
        if (value.getService() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getService());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStatus());
        }
        if (value.getText_message() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getText_message());
        }
        if (value.getType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getType());
        }
        if (value.getMime() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMime());
        }
        final Long _tmp = Converters.dateToTimestamp(value.getTime());
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp);
        }
        if (value.getAnswer() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAnswer());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUrl());
        }
        final int _tmp_deleted = value.isDeleted() ? 1 : 0;
        stmt.bindLong(13, _tmp_deleted);
        final int _tmp_syncedOldestMessages = value.isSyncedOldestMessages() ? 1 : 0;
        stmt.bindLong(14, _tmp_syncedOldestMessages);
        final int _tmp_blocked = value.isBlocked() ? 1 : 0;
        stmt.bindLong(15, _tmp_blocked);
        final int _tmp_local = value.isLocal() ? 1 : 0;
        stmt.bindLong(16, _tmp_local);
        final int _tmp_fromSync = value.isFromSync() ? 1 : 0;
        stmt.bindLong(17, _tmp_fromSync);
        if (value.getTarget() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getTarget());
        }
      }
    };
    this.__preparedStmtOfApplyNumberToConversations = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE conversations SET myNumber = ? WHERE myNumber IS NULL";
        return _query;
      }
    };
    this.__preparedStmtOfUnlockContent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE conversations SET status = 'active' WHERE status = 'hidden'";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteConversation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM conversations WHERE target = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ConversationModel... conversation) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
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
    if (number == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, number);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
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
    if (number == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, number);
    }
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
    _stringBuilder.append("UPDATE conversations SET blocked = 1 WHERE target IN (");
    final int _inputSize = numbers.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : numbers) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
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
    return __db.getInvalidationTracker().createLiveData(new String[] {"conversations"}, false, new Callable<List<ConversationModel>>() {
      @Override
      public List<ConversationModel> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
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
          final List<ConversationModel> _result = new ArrayList<ConversationModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ConversationModel _item;
            _item = new ConversationModel();
            final String _tmpMyNumber;
            if (_cursor.isNull(_cursorIndexOfMyNumber)) {
              _tmpMyNumber = null;
            } else {
              _tmpMyNumber = _cursor.getString(_cursorIndexOfMyNumber);
            }
            _item.setMyNumber(_tmpMyNumber);
            final String _tmpTarget;
            if (_cursor.isNull(_cursorIndexOfTarget)) {
              _tmpTarget = null;
            } else {
              _tmpTarget = _cursor.getString(_cursorIndexOfTarget);
            }
            _item.setTarget(_tmpTarget);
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
            final String _tmpText_message;
            if (_cursor.isNull(_cursorIndexOfText_message)) {
              _tmpText_message = null;
            } else {
              _tmpText_message = _cursor.getString(_cursorIndexOfText_message);
            }
            _item.setText_message(_tmpText_message);
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            _item.setType(_tmpType);
            final String _tmpMime;
            if (_cursor.isNull(_cursorIndexOfMime)) {
              _tmpMime = null;
            } else {
              _tmpMime = _cursor.getString(_cursorIndexOfMime);
            }
            _item.setMime(_tmpMime);
            final Long _tmpTime;
            if (_cursor.isNull(_cursorIndexOfTime)) {
              _tmpTime = null;
            } else {
              _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            }
            _item.setTime(Converters.fromTimestamp(_tmpTime));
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
            _item.setDeleted(_cursor.getInt(_cursorIndexOfDeleted) != 0);
            _item.setSyncedOldestMessages(_cursor.getInt(_cursorIndexOfSyncedOldestMessages) != 0);
            _item.setBlocked(_cursor.getInt(_cursorIndexOfBlocked) != 0);
            _item.setLocal(_cursor.getInt(_cursorIndexOfLocal) != 0);
            _item.setFromSync(_cursor.getInt(_cursorIndexOfFromSync) != 0);
            _result.add(_item);
          }
          return _result;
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
  public long getLastLogId() {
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
    if (target == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, target);
    }
    return __db.getInvalidationTracker().createLiveData(new String[] {"conversations"}, false, new Callable<ConversationModel>() {
      @Override
      public ConversationModel call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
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
          final ConversationModel _result;
          if (_cursor.moveToFirst()) {
            _result = new ConversationModel();
            final String _tmpMyNumber;
            if (_cursor.isNull(_cursorIndexOfMyNumber)) {
              _tmpMyNumber = null;
            } else {
              _tmpMyNumber = _cursor.getString(_cursorIndexOfMyNumber);
            }
            _result.setMyNumber(_tmpMyNumber);
            final String _tmpTarget;
            if (_cursor.isNull(_cursorIndexOfTarget)) {
              _tmpTarget = null;
            } else {
              _tmpTarget = _cursor.getString(_cursorIndexOfTarget);
            }
            _result.setTarget(_tmpTarget);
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
            final String _tmpText_message;
            if (_cursor.isNull(_cursorIndexOfText_message)) {
              _tmpText_message = null;
            } else {
              _tmpText_message = _cursor.getString(_cursorIndexOfText_message);
            }
            _result.setText_message(_tmpText_message);
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            _result.setType(_tmpType);
            final String _tmpMime;
            if (_cursor.isNull(_cursorIndexOfMime)) {
              _tmpMime = null;
            } else {
              _tmpMime = _cursor.getString(_cursorIndexOfMime);
            }
            _result.setMime(_tmpMime);
            final Long _tmpTime;
            if (_cursor.isNull(_cursorIndexOfTime)) {
              _tmpTime = null;
            } else {
              _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            }
            _result.setTime(Converters.fromTimestamp(_tmpTime));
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
            _result.setDeleted(_cursor.getInt(_cursorIndexOfDeleted) != 0);
            _result.setSyncedOldestMessages(_cursor.getInt(_cursorIndexOfSyncedOldestMessages) != 0);
            _result.setBlocked(_cursor.getInt(_cursorIndexOfBlocked) != 0);
            _result.setLocal(_cursor.getInt(_cursorIndexOfLocal) != 0);
            _result.setFromSync(_cursor.getInt(_cursorIndexOfFromSync) != 0);
          } else {
            _result = null;
          }
          return _result;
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
    if (target == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, target);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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
      final ConversationModel _result;
      if (_cursor.moveToFirst()) {
        _result = new ConversationModel();
        final String _tmpMyNumber;
        if (_cursor.isNull(_cursorIndexOfMyNumber)) {
          _tmpMyNumber = null;
        } else {
          _tmpMyNumber = _cursor.getString(_cursorIndexOfMyNumber);
        }
        _result.setMyNumber(_tmpMyNumber);
        final String _tmpTarget;
        if (_cursor.isNull(_cursorIndexOfTarget)) {
          _tmpTarget = null;
        } else {
          _tmpTarget = _cursor.getString(_cursorIndexOfTarget);
        }
        _result.setTarget(_tmpTarget);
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
        final String _tmpText_message;
        if (_cursor.isNull(_cursorIndexOfText_message)) {
          _tmpText_message = null;
        } else {
          _tmpText_message = _cursor.getString(_cursorIndexOfText_message);
        }
        _result.setText_message(_tmpText_message);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _result.setType(_tmpType);
        final String _tmpMime;
        if (_cursor.isNull(_cursorIndexOfMime)) {
          _tmpMime = null;
        } else {
          _tmpMime = _cursor.getString(_cursorIndexOfMime);
        }
        _result.setMime(_tmpMime);
        final Long _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        }
        _result.setTime(Converters.fromTimestamp(_tmpTime));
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
        _result.setDeleted(_cursor.getInt(_cursorIndexOfDeleted) != 0);
        _result.setSyncedOldestMessages(_cursor.getInt(_cursorIndexOfSyncedOldestMessages) != 0);
        _result.setBlocked(_cursor.getInt(_cursorIndexOfBlocked) != 0);
        _result.setLocal(_cursor.getInt(_cursorIndexOfLocal) != 0);
        _result.setFromSync(_cursor.getInt(_cursorIndexOfFromSync) != 0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ConversationModel> findAllDeletedConversations() {
    final String _sql = "SELECT * FROM conversations WHERE deleted = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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
      final List<ConversationModel> _result = new ArrayList<ConversationModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ConversationModel _item;
        _item = new ConversationModel();
        final String _tmpMyNumber;
        if (_cursor.isNull(_cursorIndexOfMyNumber)) {
          _tmpMyNumber = null;
        } else {
          _tmpMyNumber = _cursor.getString(_cursorIndexOfMyNumber);
        }
        _item.setMyNumber(_tmpMyNumber);
        final String _tmpTarget;
        if (_cursor.isNull(_cursorIndexOfTarget)) {
          _tmpTarget = null;
        } else {
          _tmpTarget = _cursor.getString(_cursorIndexOfTarget);
        }
        _item.setTarget(_tmpTarget);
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
        final String _tmpText_message;
        if (_cursor.isNull(_cursorIndexOfText_message)) {
          _tmpText_message = null;
        } else {
          _tmpText_message = _cursor.getString(_cursorIndexOfText_message);
        }
        _item.setText_message(_tmpText_message);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        final String _tmpMime;
        if (_cursor.isNull(_cursorIndexOfMime)) {
          _tmpMime = null;
        } else {
          _tmpMime = _cursor.getString(_cursorIndexOfMime);
        }
        _item.setMime(_tmpMime);
        final Long _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        }
        _item.setTime(Converters.fromTimestamp(_tmpTime));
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
        _item.setDeleted(_cursor.getInt(_cursorIndexOfDeleted) != 0);
        _item.setSyncedOldestMessages(_cursor.getInt(_cursorIndexOfSyncedOldestMessages) != 0);
        _item.setBlocked(_cursor.getInt(_cursorIndexOfBlocked) != 0);
        _item.setLocal(_cursor.getInt(_cursorIndexOfLocal) != 0);
        _item.setFromSync(_cursor.getInt(_cursorIndexOfFromSync) != 0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
