/*
 * Stores and reads blocked phone numbers in the blocked_numbers table through Room, with every
 * operation running against one RoomDatabase. Inserts use INSERT OR REPLACE, so a row that
 * conflicts on a unique constraint is replaced rather than raising an error. Each write sits
 * between beginTransaction and endTransaction and commits only if the statement finished without
 * throwing. The read returns LiveData that reruns the SELECT whenever Room's invalidation tracker
 * reports a change to blocked_numbers, so writes made here refresh its observers.
 */
package dalvinex.anonymous.texting.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class BlockedNumberDao_Impl implements BlockedNumberDao {
  private final RoomDatabase __db;

  /**
   * Binds the single phoneNumber column into the one placeholder; a null number is bound as SQL
   * NULL rather than skipped.
   */
  private final EntityInsertionAdapter<BlockedNumber> __insertionAdapterOfBlockedNumber;

  /**
   * Deletes by matching phoneNumber; since SQL `= NULL` never matches, an entity whose number is
   * null removes no row.
   */
  private final EntityDeletionOrUpdateAdapter<BlockedNumber> __deletionAdapterOfBlockedNumber;

  /**
   * Used only by deleteBlockedNumber(String); each acquire must be paired with a release so later
   * calls can reuse the compiled statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteBlockedNumber;

  public BlockedNumberDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBlockedNumber = new EntityInsertionAdapter<BlockedNumber>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `blocked_numbers` (`phoneNumber`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BlockedNumber value) {
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPhoneNumber());
        }
      }
    };
    this.__deletionAdapterOfBlockedNumber = new EntityDeletionOrUpdateAdapter<BlockedNumber>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `blocked_numbers` WHERE `phoneNumber` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BlockedNumber value) {
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPhoneNumber());
        }
      }
    };
    this.__preparedStmtOfDeleteBlockedNumber = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM blocked_numbers WHERE phoneNumber = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertBlockedNumbers(final BlockedNumber... blockedNumbers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entities in the varargs array are written in this one transaction, so a failure on any
      // of them rolls back the ones before it; an empty array commits nothing.
      __insertionAdapterOfBlockedNumber.insert(blockedNumbers);
      __db.setTransactionSuccessful();
    } finally {
      // Runs even on exceptions; the transaction commits only if setTransactionSuccessful was
      // reached, otherwise it is rolled back.
      __db.endTransaction();
    }
  }

  @Override
  public void insertBlockedNumber(final BlockedNumber blockedNumber) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBlockedNumber.insert(blockedNumber);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBlockedNumber(final BlockedNumber blockedNumber) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of deleted rows returned by handle is discarded, so callers cannot tell whether
      // the number existed.
      __deletionAdapterOfBlockedNumber.handle(blockedNumber);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBlockedNumber(final String phoneNumber) {
    __db.assertNotSuspendingTransaction();
    // The statement is bound before the transaction starts and released in the finally block, so
    // it goes back to the shared slot even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBlockedNumber.acquire();
    int _argIndex = 1;
    // A null argument binds NULL, and phoneNumber = NULL matches no row, so the call deletes
    // nothing.
    if (phoneNumber == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, phoneNumber);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBlockedNumber.release(_stmt);
    }
  }

  @Override
  public LiveData<List<BlockedNumber>> getAllBlockedNumbers() {
    final String _sql = "SELECT * FROM blocked_numbers";
    // The query takes zero bind arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false flag runs the callable outside a transaction; it is rerun each time
    // blocked_numbers is invalidated while the LiveData is active.
    return __db.getInvalidationTracker().createLiveData(new String[] {"blocked_numbers"}, false, new Callable<List<BlockedNumber>>() {
      @Override
      public List<BlockedNumber> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Throws if the result set has no phoneNumber column, instead of reading a wrong index.
          final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
          // Sized to the row count up front; an empty table yields an empty list, never null.
          final List<BlockedNumber> _result = new ArrayList<BlockedNumber>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final BlockedNumber _item;
            _item = new BlockedNumber();
            final String _tmpPhoneNumber;
            if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
              _tmpPhoneNumber = null;
            } else {
              _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
            }
            _item.setPhoneNumber(_tmpPhoneNumber);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally releases the cursor even when mapping a row throws.
          _cursor.close();
        }
      }

      // Returns the pooled query once the callable is collected
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * No type converters are needed because the only column is a plain string.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
