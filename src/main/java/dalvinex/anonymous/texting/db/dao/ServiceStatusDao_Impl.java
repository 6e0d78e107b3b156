/*
 * Room-style data access for the serviceStatus table. The constructor builds one insert adapter
 * over the given RoomDatabase. insertServiceStatus writes one row inside a transaction, and
 * findByTarget returns LiveData that re-queries by target whenever the table is invalidated. The
 * three flags of ServiceStatus are stored as 1 or 0 and read back as booleans, and a lookup that
 * finds no row yields null. The bound query goes back to Room's pool only when its Callable is
 * finalized.
 */
package dalvinex.anonymous.texting.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import dalvinex.anonymous.texting.db.ServiceStatus;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class ServiceStatusDao_Impl implements ServiceStatusDao {
    private final RoomDatabase __db;
    /**
     * Compiled once and reused by every insert; it binds the seven columns in the order of the
     * column list in the query.
     */
    private final EntityInsertionAdapter<ServiceStatus> __insertionAdapterOfServiceStatus;
    public ServiceStatusDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfServiceStatus = new EntityInsertionAdapter<ServiceStatus>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE deletes any row that conflicts with the new one on a unique
                // constraint before inserting, so writing a conflicting status again overwrites
                // the old row instead of failing.
                return "INSERT OR REPLACE INTO `serviceStatus` (`target`,`pricing`,`description`,`note`,`smsEnabled`,`mmsEnabled`,`callsEnabled`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ServiceStatus value) {
                // A null target is bound as SQL NULL; the next three strings follow the same rule.
                if (value.getTarget() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getTarget());
                }
                if (value.getPricing() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getPricing());
                }
                if (value.getDescription() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getDescription());
                }
                if (value.getNote() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getNote());
                }
                // SQLite has no boolean type, so each flag is stored as 1 for true and 0 for
                // false.
                final int _tmp;
                _tmp = value.isSmsEnabled() ? 1 : 0;
                stmt.bindLong(5, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isMmsEnabled() ? 1 : 0;
                stmt.bindLong(6, _tmp_1);
                final int _tmp_2;
                _tmp_2 = value.isCallsEnabled() ? 1 : 0;
                stmt.bindLong(7, _tmp_2);
            }
        };
    }

    /**
     * The write commits only if the insert returns normally. An exception skips
     * setTransactionSuccessful, so endTransaction rolls the write back.
     */
    @Override
    public void insertServiceStatus(final ServiceStatus status) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfServiceStatus.insert(status);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public LiveData<ServiceStatus> findByTarget(final String target) {
        final String _sql = "SELECT * FROM serviceStatus WHERE target = ?";
        // Acquired and bound once here, and every later re-run of call() reuses this binding, so
        // the target is fixed for the life of this LiveData.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null target binds NULL, which target = ? never matches, so the LiveData yields null.
        if (target == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, target);
        }
        // The tracker re-runs call() whenever serviceStatus is invalidated while the LiveData is
        // observed, so a later insert for the same target reaches observers.
        return __db.getInvalidationTracker().createLiveData(new String[]{"serviceStatus"}, false, new Callable<ServiceStatus>() {
            @Override
            public ServiceStatus call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "target");
                    final int _cursorIndexOfPricing = CursorUtil.getColumnIndexOrThrow(_cursor, "pricing");
                    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
                    final int _cursorIndexOfSmsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "smsEnabled");
                    final int _cursorIndexOfMmsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "mmsEnabled");
                    final int _cursorIndexOfCallsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "callsEnabled");
                    final ServiceStatus _result;
                    // Only the first row is mapped and any further rows are ignored; when no row
                    // matches, the result is null.
                    if (_cursor.moveToFirst()) {
                        _result = new ServiceStatus();
                        final String _tmpTarget;
                        if (_cursor.isNull(_cursorIndexOfTarget)) {
                            _tmpTarget = null;
                        } else {
                            _tmpTarget = _cursor.getString(_cursorIndexOfTarget);
                        }
                        _result.setTarget(_tmpTarget);
                        final String _tmpPricing;
                        if (_cursor.isNull(_cursorIndexOfPricing)) {
                            _tmpPricing = null;
                        } else {
                            _tmpPricing = _cursor.getString(_cursorIndexOfPricing);
                        }
                        _result.setPricing(_tmpPricing);
                        final String _tmpDescription;
                        if (_cursor.isNull(_cursorIndexOfDescription)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        }
                        _result.setDescription(_tmpDescription);
                        final String _tmpNote;
                        if (_cursor.isNull(_cursorIndexOfNote)) {
                            _tmpNote = null;
                        } else {
                            _tmpNote = _cursor.getString(_cursorIndexOfNote);
                        }
                        _result.setNote(_tmpNote);
                        final boolean _tmpSmsEnabled;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfSmsEnabled);
                        // Any non-zero value reads as true: a stored 2 gives true, and only 0
                        // gives false.
                        _tmpSmsEnabled = _tmp != 0;
                        _result.setSmsEnabled(_tmpSmsEnabled);
                        final boolean _tmpMmsEnabled;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfMmsEnabled);
                        _tmpMmsEnabled = _tmp_1 != 0;
                        _result.setMmsEnabled(_tmpMmsEnabled);
                        final boolean _tmpCallsEnabled;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfCallsEnabled);
                        _tmpCallsEnabled = _tmp_2 != 0;
                        _result.setCallsEnabled(_tmpCallsEnabled);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Closed on every path, so repeated re-runs do not leave cursors open.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Releasing here, and not after each run, keeps the bound query alive for every
                // re-run until the Callable itself is collected.
                _statement.release();
            }
        });
    }

    /**
     * Empty, because every column maps to a String or a 0/1 integer.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
