/*
 * Implements ReservedNumbersDao on a Room database, mapping ReservedNumber objects to and from the
 * 13 columns of the reserved_numbers table. The constructor defines three write statements: an
 * insert adapter, an update adapter keyed on number, and a shared delete-all statement. Each write
 * method runs its statement in its own transaction, so the write either commits in full or rolls
 * back. Reads run SELECT queries and rebuild each ReservedNumber column by column. They keep SQL
 * NULLs as Java nulls, turn integer columns back into booleans and turn expireDate back into a
 * Date through Converters. findAllNumbersLive wraps the full-table query in LiveData that reruns
 * when the table changes.
 */
package dalvinex.anonymous.texting.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The SQL strings below fix the column positions, from number at position 1 to canceled at 13.
 * Both bind methods and all three readers follow those same positions and names. Adding or
 * renaming a column therefore means changing the insert, the update and every reader together.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ReservedNumbersDao_Impl implements ReservedNumbersDao {
  // Database that owns the connection and the transactions; every method and adapter here runs
  // against it.
  private final RoomDatabase __db;

  // Reused for every insert; its bind method fills the 13 placeholders of INSERT OR REPLACE from
  // one ReservedNumber.
  private final EntityInsertionAdapter<ReservedNumber> __insertionAdapterOfReservedNumber;

  // Update statement whose 14th parameter, the WHERE key, is the entity's current number.
  private final EntityDeletionOrUpdateAdapter<ReservedNumber> __updateAdapterOfReservedNumber;

  // Pooled delete-all statement. Callers must acquire it and release it after use so the compiled
  // statement can be reused.
  private final SharedSQLiteStatement __preparedStmtOfRemoveAllNumbers;

  // Defines the SQL and the binding rules for the three write statements, which all share the
  // given database.
  public ReservedNumbersDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReservedNumber = new EntityInsertionAdapter<ReservedNumber>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that conflicts on a unique or primary key is deleted and replaced
        // by the new one instead of the insert failing. The 13 named columns match the 13
        // placeholders in order.
        return "INSERT OR REPLACE INTO `reserved_numbers` (`number`,`name`,`expireDate`,`country`,`region`,`postalCode`,`locality`,`serviceType`,`expireSoon`,`type`,`message`,`subscribeReady`,`canceled`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReservedNumber value) {
        // Each nullable object field is bound as SQL NULL when it is null, because bindString
        // would reject a null value.
        if (value.getNumber() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getNumber());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        final Long _tmp;
        // The expiry Date becomes a Long through Converters, and a null result is stored as NULL
        // rather than as a number.
        _tmp = Converters.dateToTimestamp(value.getExpireDate());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.getCountry() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCountry());
        }
        if (value.getRegion() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRegion());
        }
        if (value.getPostalCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPostalCode());
        }
        if (value.getLocality() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLocality());
        }
        if (value.getServiceType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getServiceType());
        }
        final int _tmp_1;
        // expireSoon is a primitive boolean, so it is never NULL: true is stored as 1 and false as
        // 0.
        _tmp_1 = value.isExpireSoon() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        // type and message are read straight from the fields, not through getters, and still get
        // the same null handling.
        if (value.type == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.type);
        }
        if (value.message == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.message);
        }
        final Integer _tmp_2;
        // subscribeReady is a nullable Boolean kept as three values: null stays NULL, true becomes
        // 1 and false becomes 0. This keeps an absent value distinct from false in the table.
        if (value.subscribeReady == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.subscribeReady ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_2);
        }
        final Integer _tmp_3;
        // canceled follows the same three-value mapping as subscribeReady.
        if (value.canceled == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.canceled ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_3);
        }
      }
    };
    // UPDATE OR REPLACE rewrites every column of the row whose number matches, including number
    // itself. If the new values collide with another row's unique key, that other row is deleted
    // instead of the update failing.
    this.__updateAdapterOfReservedNumber = new EntityDeletionOrUpdateAdapter<ReservedNumber>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `reserved_numbers` SET `number` = ?,`name` = ?,`expireDate` = ?,`country` = ?,`region` = ?,`postalCode` = ?,`locality` = ?,`serviceType` = ?,`expireSoon` = ?,`type` = ?,`message` = ?,`subscribeReady` = ?,`canceled` = ? WHERE `number` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReservedNumber value) {
        // Parameters 1 to 13 repeat the insert binding exactly, so both statements store a
        // ReservedNumber the same way.
        if (value.getNumber() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getNumber());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        final Long _tmp;
        _tmp = Converters.dateToTimestamp(value.getExpireDate());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.getCountry() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCountry());
        }
        if (value.getRegion() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRegion());
        }
        if (value.getPostalCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPostalCode());
        }
        if (value.getLocality() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLocality());
        }
        if (value.getServiceType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getServiceType());
        }
        final int _tmp_1;
        _tmp_1 = value.isExpireSoon() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        if (value.type == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.type);
        }
        if (value.message == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.message);
        }
        final Integer _tmp_2;
        if (value.subscribeReady == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.subscribeReady ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_2);
        }
        final Integer _tmp_3;
        if (value.canceled == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.canceled ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_3);
        }
        // Parameter 14 is the WHERE key and takes the same getNumber value as column 1. The row is
        // found by its current number, and that key is written back unchanged. A null number binds
        // NULL, which matches no row because number = NULL is never true in SQL.
        if (value.getNumber() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getNumber());
        }
      }
    };
    // The statement takes no arguments and has no WHERE clause, so executing it empties the whole
    // table.
    this.__preparedStmtOfRemoveAllNumbers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM reserved_numbers";
        return _query;
      }
    };
  }

  // Converters is only called here through static methods, so no provided converter instances are
  // needed and the list is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Inserts the whole list in one transaction. If any row fails, setTransactionSuccessful is
  // skipped and endTransaction rolls back every row inserted so far. An empty list simply commits
  // an empty transaction.
  @Override
  public void insertReservedNumbers(List<ReservedNumber> numbers) {
    // Throws if this thread holds no transaction but carries the context of a suspending Room
    // transaction, since this blocking call would not join that transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfReservedNumber.insert(numbers);
      // Marking success must be the last step inside try; anything thrown before it leaves the
      // transaction to be rolled back in finally.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Updates the row whose number equals the model's number inside its own transaction. If no row
  // matches, nothing changes and no error is raised. handle returns the affected row count, which
  // is discarded here.
  @Override
  public void updateNumber(ReservedNumber model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfReservedNumber.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeAllNumbers() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction starts and released in finally after
    // it ends. It is therefore handed back even when execute throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAllNumbers.acquire();
    __db.beginTransaction();
    try {
      _stmt.execute();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveAllNumbers.release(_stmt);
    }
  }

  // Reads every row on the calling thread and returns a new list, never null, which is empty when
  // the table is empty. The query has no ORDER BY, so row order is whatever SQLite yields.
  @Override
  public List<ReservedNumber> findAllNumbers() {
    final String _sql = "SELECT * FROM reserved_numbers";
    // Takes a pooled query object with zero bind slots, which is returned to the pool in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory, and null means the query cannot be
    // cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once per query. A missing column throws instead of
      // reading the wrong data, so renaming a table column breaks this read.
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfExpireDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expireDate");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
      final int _cursorIndexOfPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postalCode");
      final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
      final int _cursorIndexOfServiceType = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceType");
      final int _cursorIndexOfExpireSoon = CursorUtil.getColumnIndexOrThrow(_cursor, "expireSoon");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfSubscribeReady = CursorUtil.getColumnIndexOrThrow(_cursor, "subscribeReady");
      final int _cursorIndexOfCanceled = CursorUtil.getColumnIndexOrThrow(_cursor, "canceled");
      // Sized to the row count up front so the list does not have to grow while it is filled.
      final List<ReservedNumber> _result = new ArrayList<ReservedNumber>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ReservedNumber _item;
        _item = new ReservedNumber();
        final String _tmpNumber;
        if (_cursor.isNull(_cursorIndexOfNumber)) {
          _tmpNumber = null;
        } else {
          _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        }
        // String columns map one to one: SQL NULL gives null, and any other value is copied as
        // text.
        _item.setNumber(_tmpNumber);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final Date _tmpExpireDate;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfExpireDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfExpireDate);
        }
        // A NULL expireDate is passed to Converters as a null Long, and whatever Date it returns
        // is stored as is.
        _tmpExpireDate = Converters.fromTimestamp(_tmp);
        _item.setExpireDate(_tmpExpireDate);
        final String _tmpCountry;
        if (_cursor.isNull(_cursorIndexOfCountry)) {
          _tmpCountry = null;
        } else {
          _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        }
        _item.setCountry(_tmpCountry);
        final String _tmpRegion;
        if (_cursor.isNull(_cursorIndexOfRegion)) {
          _tmpRegion = null;
        } else {
          _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
        }
        _item.setRegion(_tmpRegion);
        final String _tmpPostalCode;
        if (_cursor.isNull(_cursorIndexOfPostalCode)) {
          _tmpPostalCode = null;
        } else {
          _tmpPostalCode = _cursor.getString(_cursorIndexOfPostalCode);
        }
        _item.setPostalCode(_tmpPostalCode);
        final String _tmpLocality;
        if (_cursor.isNull(_cursorIndexOfLocality)) {
          _tmpLocality = null;
        } else {
          _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
        }
        _item.setLocality(_tmpLocality);
        final String _tmpServiceType;
        if (_cursor.isNull(_cursorIndexOfServiceType)) {
          _tmpServiceType = null;
        } else {
          _tmpServiceType = _cursor.getString(_cursorIndexOfServiceType);
        }
        _item.setServiceType(_tmpServiceType);
        final boolean _tmpExpireSoon;
        final int _tmp_1;
        // expireSoon has no NULL check. Any nonzero int reads as true, so 1 or 2 give true and 0
        // gives false.
        _tmp_1 = _cursor.getInt(_cursorIndexOfExpireSoon);
        _tmpExpireSoon = _tmp_1 != 0;
        _item.setExpireSoon(_tmpExpireSoon);
        // type and message are assigned straight to the fields, matching how the bind methods read
        // them.
        if (_cursor.isNull(_cursorIndexOfType)) {
          _item.type = null;
        } else {
          _item.type = _cursor.getString(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _item.message = null;
        } else {
          _item.message = _cursor.getString(_cursorIndexOfMessage);
        }
        final Boolean _tmpSubscribeReady;
        final Integer _tmp_2;
        // subscribeReady keeps three states on the way back: NULL gives null, 0 gives false and
        // any other integer, such as 1, gives true.
        if (_cursor.isNull(_cursorIndexOfSubscribeReady)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfSubscribeReady);
        }
        if (_tmp_2 == null) {
          _tmpSubscribeReady = null;
        } else {
          _tmpSubscribeReady = _tmp_2 != 0;
        }
        _item.subscribeReady = _tmpSubscribeReady;
        final Boolean _tmpCanceled;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfCanceled)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfCanceled);
        }
        if (_tmp_3 == null) {
          _tmpCanceled = null;
        } else {
          _tmpCanceled = _tmp_3 != 0;
        }
        // canceled is rebuilt with the same three-value rule as subscribeReady.
        _item.canceled = _tmpCanceled;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool on every exit, including when a
      // column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the first row whose number equals the argument, or null when no row matches. Passing
  // null binds NULL, and because number = NULL is never true in SQL, that call always returns
  // null.
  @Override
  public ReservedNumber findByNumber(String number) {
    final String _sql = "SELECT * FROM reserved_numbers WHERE number = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (number == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, number);
    }
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread with the single bound argument at position 1.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfExpireDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expireDate");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
      final int _cursorIndexOfPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postalCode");
      final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
      final int _cursorIndexOfServiceType = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceType");
      final int _cursorIndexOfExpireSoon = CursorUtil.getColumnIndexOrThrow(_cursor, "expireSoon");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfSubscribeReady = CursorUtil.getColumnIndexOrThrow(_cursor, "subscribeReady");
      final int _cursorIndexOfCanceled = CursorUtil.getColumnIndexOrThrow(_cursor, "canceled");
      final ReservedNumber _result;
      // Only the first row is read; if more than one row matched, the rest are ignored.
      if(_cursor.moveToFirst()) {
        _result = new ReservedNumber();
        final String _tmpNumber;
        if (_cursor.isNull(_cursorIndexOfNumber)) {
          _tmpNumber = null;
        } else {
          _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        }
        _result.setNumber(_tmpNumber);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final Date _tmpExpireDate;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfExpireDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfExpireDate);
        }
        _tmpExpireDate = Converters.fromTimestamp(_tmp);
        _result.setExpireDate(_tmpExpireDate);
        final String _tmpCountry;
        if (_cursor.isNull(_cursorIndexOfCountry)) {
          _tmpCountry = null;
        } else {
          _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        }
        _result.setCountry(_tmpCountry);
        final String _tmpRegion;
        if (_cursor.isNull(_cursorIndexOfRegion)) {
          _tmpRegion = null;
        } else {
          _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
        }
        _result.setRegion(_tmpRegion);
        final String _tmpPostalCode;
        if (_cursor.isNull(_cursorIndexOfPostalCode)) {
          _tmpPostalCode = null;
        } else {
          _tmpPostalCode = _cursor.getString(_cursorIndexOfPostalCode);
        }
        _result.setPostalCode(_tmpPostalCode);
        final String _tmpLocality;
        if (_cursor.isNull(_cursorIndexOfLocality)) {
          _tmpLocality = null;
        } else {
          _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
        }
        _result.setLocality(_tmpLocality);
        final String _tmpServiceType;
        if (_cursor.isNull(_cursorIndexOfServiceType)) {
          _tmpServiceType = null;
        } else {
          _tmpServiceType = _cursor.getString(_cursorIndexOfServiceType);
        }
        _result.setServiceType(_tmpServiceType);
        final boolean _tmpExpireSoon;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfExpireSoon);
        _tmpExpireSoon = _tmp_1 != 0;
        _result.setExpireSoon(_tmpExpireSoon);
        if (_cursor.isNull(_cursorIndexOfType)) {
          _result.type = null;
        } else {
          _result.type = _cursor.getString(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _result.message = null;
        } else {
          _result.message = _cursor.getString(_cursorIndexOfMessage);
        }
        final Boolean _tmpSubscribeReady;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfSubscribeReady)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfSubscribeReady);
        }
        if (_tmp_2 == null) {
          _tmpSubscribeReady = null;
        } else {
          _tmpSubscribeReady = _tmp_2 != 0;
        }
        _result.subscribeReady = _tmpSubscribeReady;
        final Boolean _tmpCanceled;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfCanceled)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfCanceled);
        }
        if (_tmp_3 == null) {
          _tmpCanceled = null;
        } else {
          _tmpCanceled = _tmp_3 != 0;
        }
        _result.canceled = _tmpCanceled;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns LiveData that reruns the full-table query when Room's invalidation tracker sees
  // reserved_numbers change while the LiveData is observed. This method only sets that up and does
  // no query itself; each run happens inside the callable below.
  @Override
  public LiveData<List<ReservedNumber>> findAllNumbersLive() {
    final String _sql = "SELECT * FROM reserved_numbers";
    // The statement is acquired once and shared by every rerun of the callable. Unlike in the
    // other reads, it is not released after each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table-name array tells the tracker which writes trigger a reload, and false means each
    // reload is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"reserved_numbers"}, false, new Callable<List<ReservedNumber>>() {
      @Override
      public List<ReservedNumber> call() throws Exception {
        // Each reload opens a fresh cursor on the same statement and builds a new list with the
        // same column mapping as findAllNumbers.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfExpireDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expireDate");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postalCode");
          final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
          final int _cursorIndexOfServiceType = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceType");
          final int _cursorIndexOfExpireSoon = CursorUtil.getColumnIndexOrThrow(_cursor, "expireSoon");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfSubscribeReady = CursorUtil.getColumnIndexOrThrow(_cursor, "subscribeReady");
          final int _cursorIndexOfCanceled = CursorUtil.getColumnIndexOrThrow(_cursor, "canceled");
          final List<ReservedNumber> _result = new ArrayList<ReservedNumber>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ReservedNumber _item;
            _item = new ReservedNumber();
            final String _tmpNumber;
            if (_cursor.isNull(_cursorIndexOfNumber)) {
              _tmpNumber = null;
            } else {
              _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
            }
            _item.setNumber(_tmpNumber);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final Date _tmpExpireDate;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfExpireDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfExpireDate);
            }
            _tmpExpireDate = Converters.fromTimestamp(_tmp);
            _item.setExpireDate(_tmpExpireDate);
            final String _tmpCountry;
            if (_cursor.isNull(_cursorIndexOfCountry)) {
              _tmpCountry = null;
            } else {
              _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
            }
            _item.setCountry(_tmpCountry);
            final String _tmpRegion;
            if (_cursor.isNull(_cursorIndexOfRegion)) {
              _tmpRegion = null;
            } else {
              _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            }
            _item.setRegion(_tmpRegion);
            final String _tmpPostalCode;
            if (_cursor.isNull(_cursorIndexOfPostalCode)) {
              _tmpPostalCode = null;
            } else {
              _tmpPostalCode = _cursor.getString(_cursorIndexOfPostalCode);
            }
            _item.setPostalCode(_tmpPostalCode);
            final String _tmpLocality;
            if (_cursor.isNull(_cursorIndexOfLocality)) {
              _tmpLocality = null;
            } else {
              _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
            }
            _item.setLocality(_tmpLocality);
            final String _tmpServiceType;
            if (_cursor.isNull(_cursorIndexOfServiceType)) {
              _tmpServiceType = null;
            } else {
              _tmpServiceType = _cursor.getString(_cursorIndexOfServiceType);
            }
            _item.setServiceType(_tmpServiceType);
            final boolean _tmpExpireSoon;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfExpireSoon);
            _tmpExpireSoon = _tmp_1 != 0;
            _item.setExpireSoon(_tmpExpireSoon);
            if (_cursor.isNull(_cursorIndexOfType)) {
              _item.type = null;
            } else {
              _item.type = _cursor.getString(_cursorIndexOfType);
            }
            if (_cursor.isNull(_cursorIndexOfMessage)) {
              _item.message = null;
            } else {
              _item.message = _cursor.getString(_cursorIndexOfMessage);
            }
            final Boolean _tmpSubscribeReady;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfSubscribeReady)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfSubscribeReady);
            }
            if (_tmp_2 == null) {
              _tmpSubscribeReady = null;
            } else {
              _tmpSubscribeReady = _tmp_2 != 0;
            }
            _item.subscribeReady = _tmpSubscribeReady;
            final Boolean _tmpCanceled;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfCanceled)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfCanceled);
            }
            if (_tmp_3 == null) {
              _tmpCanceled = null;
            } else {
              _tmpCanceled = _tmp_3 != 0;
            }
            _item.canceled = _tmpCanceled;
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here, because the statement must stay live for the next
          // reload.
          _cursor.close();
        }
      }

      // The shared statement is released only when this callable is garbage-collected, since any
      // earlier reload might still need it.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }
}
