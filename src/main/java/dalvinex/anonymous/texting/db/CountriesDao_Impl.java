/*
 * Implements CountriesDao on a RoomDatabase. An insertion adapter writes Country rows, a shared
 * DELETE statement empties the table, and a LiveData query reads every row ordered by orderIndex.
 * Each write method runs in its own transaction. insertCountriesAndClearOld wraps the base class's
 * clear-then-insert in an outer transaction so that both steps commit or roll back together. The
 * LiveData is registered with the invalidation tracker on the countries table, so writes to that
 * table make it run the query again.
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
 * DAO per la tabella countries.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CountriesDao_Impl extends CountriesDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Country> __insertionAdapterOfCountry;

  private final SharedSQLiteStatement __preparedStmtOfClearCountries;

  public CountriesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCountry = new EntityInsertionAdapter<Country>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that collides with a uniqueness constraint replace the existing
        // row instead of failing the insert. The five placeholders are filled by bind in column
        // order.
        return "INSERT OR REPLACE INTO `countries` (`code`,`name`,`prefix`,`flagUrl`,`orderIndex`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Country value) {
        // Each nullable string is bound as SQL NULL because bindString does not accept null. The
        // same pattern repeats for name, prefix and flagUrl.
        if (value.getCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCode());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getPrefix() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPrefix());
        }
        if (value.getFlagUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFlagUrl());
        }
        // orderIndex is a primitive int, so it is bound directly with no null branch.
        stmt.bindLong(5, value.getOrderIndex());
      }
    };
    // A SharedSQLiteStatement compiles the DELETE once and reuses it. Every acquire must be paired
    // with a release.
    this.__preparedStmtOfClearCountries = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM countries";
        return _query;
      }
    };
  }

  @Override
  public void clearCountries() {
    // Room rejects this blocking call while a suspending transaction is active.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearCountries.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The release sits in finally after endTransaction, so the shared statement is returned even
      // when the delete throws.
      __preparedStmtOfClearCountries.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Country>> findAllCountries() {
    final String _sql = "SELECT * FROM countries ORDER BY orderIndex";
    // Zero is the number of bind arguments, since the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false marks the query as not run inside a transaction. The callable runs again each time the
    // countries table is invalidated.
    return __db.getInvalidationTracker().createLiveData(new String[]{"countries"}, false, new Callable<List<Country>>() {
      @Override
      public List<Country> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "prefix");
          final int _cursorIndexOfFlagUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "flagUrl");
          final int _cursorIndexOfOrderIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "orderIndex");
          // The list is presized to the cursor's row count.
          final List<Country> _result = new ArrayList<Country>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Country _item;
            _item = new Country();
            final String _tmpCode;
            if (_cursor.isNull(_cursorIndexOfCode)) {
              _tmpCode = null;
            } else {
              _tmpCode = _cursor.getString(_cursorIndexOfCode);
            }
            _item.setCode(_tmpCode);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpPrefix;
            if (_cursor.isNull(_cursorIndexOfPrefix)) {
              _tmpPrefix = null;
            } else {
              _tmpPrefix = _cursor.getString(_cursorIndexOfPrefix);
            }
            _item.setPrefix(_tmpPrefix);
            final String _tmpFlagUrl;
            if (_cursor.isNull(_cursorIndexOfFlagUrl)) {
              _tmpFlagUrl = null;
            } else {
              _tmpFlagUrl = _cursor.getString(_cursorIndexOfFlagUrl);
            }
            _item.setFlagUrl(_tmpFlagUrl);
            final int _tmpOrderIndex;
            _tmpOrderIndex = _cursor.getInt(_cursorIndexOfOrderIndex);
            _item.setOrderIndex(_tmpOrderIndex);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even when a column lookup throws because a column is missing.
          _cursor.close();
        }
      }

      // The same acquired query is reused on every run of the callable, so it is only released
      // back to the pool when the callable itself is finalized.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void insertCountries(final List<Country> countries) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCountry.insert(countries);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertCountriesAndClearOld(final List<Country> countries) {
    // The inner begin/end calls of clearCountries and insertCountries nest inside this
    // transaction. If the insert throws, setTransactionSuccessful is skipped and the earlier
    // delete is rolled back too.
    __db.beginTransaction();
    try {
      super.insertCountriesAndClearOld(countries);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The entity uses only String and int columns, so no type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
