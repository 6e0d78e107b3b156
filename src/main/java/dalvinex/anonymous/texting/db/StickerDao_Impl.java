/*
 * Room-style data access for the stickers table. The constructor builds one reusable insert
 * adapter and one shared delete statement over the given RoomDatabase. Each write runs in its own
 * transaction that commits only once setTransactionSuccessful is reached. findCollection binds its
 * argument once and hands a Callable to the invalidation tracker, which re-runs the query and maps
 * each row to a StickerModel whenever the stickers table changes. The prepared query goes back to
 * Room's pool only when that Callable is finalized.
 */
package dalvinex.anonymous.texting.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class StickerDao_Impl implements StickerDao{
  private final RoomDatabase __db;
  /**
   * Compiled once and reused by both insert methods; it binds the six columns of a StickerModel in
   * the order of the column list in the query.
   */
  private final EntityInsertionAdapter<StickerModel> __insertionAdapterOfStickerModel;
  private final SharedSQLiteStatement __preparedStmtOfDeleteCollection;
  public StickerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStickerModel = new EntityInsertionAdapter<StickerModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a model still holding the default id is not
        // stored under id 0, while any other id is kept as given. OR REPLACE then deletes any
        // existing row that conflicts on a unique constraint before inserting.
        return "INSERT OR REPLACE INTO `stickers` (`id`,`serverId`,`url`,`thumbnailUrl`,`title`,`collectionName`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StickerModel value) {
        // Bound as a plain long even when it is 0; the nullif in the query does the conversion to
        // NULL.
        stmt.bindLong(1, value.getId());
        // A null string is stored as SQL NULL; columns 3 to 6 follow the same rule.
        if (value.getServerId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getServerId());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUrl());
        }
        if (value.getThumbnailUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getThumbnailUrl());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
        if (value.getCollectionName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCollectionName());
        }
      }
    };
    // One compiled DELETE is shared by all calls, so every acquire must be paired with a release
    // before it can be handed out again.
    this.__preparedStmtOfDeleteCollection = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM stickers WHERE collectionName = ?";
        return _query;
      }
    };
  }

  /**
   * All items are inserted in one transaction. If any row throws, endTransaction runs without the
   * success mark and every row of this call is rolled back. An empty list commits an empty
   * transaction.
   */
  @Override
  public void insertStickers(final List<StickerModel> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfStickerModel.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the row id that the insert adapter reports for the inserted or replaced row; the
   * transaction commits only if that insert returns normally.
   */
  @Override
  public long insertSticker(final StickerModel item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfStickerModel.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCollection(final String name) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction starts. Release happens last in
    // the finally block, so the statement goes back to the shared pool even when the delete
    // throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCollection.acquire();
    int _argIndex = 1;
    // A null name binds SQL NULL, and collectionName = NULL is never true, so a null name deletes
    // nothing.
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCollection.release(_stmt);
    }
  }

  @Override
  public LiveData<List<StickerModel>> findCollection(final String name) {
    // With a null name the comparison against NULL matches no row, so the LiveData yields an empty
    // list, not the rows that have no collection.
    final String _sql = "SELECT * from stickers WHERE collectionName = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    // false means the query is not wrapped in a transaction. The tracker re-runs call() each time
    // the stickers table is invalidated while the LiveData is observed, so the bound _statement
    // must stay alive as long as the LiveData does.
    return __db.getInvalidationTracker().createLiveData(new String[]{"stickers"}, false, new Callable<List<StickerModel>>() {
      @Override
      public List<StickerModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name on each run, so the column order of SELECT * does
          // not matter; a missing column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfCollectionName = CursorUtil.getColumnIndexOrThrow(_cursor, "collectionName");
          // Sized from the row count; no matching rows gives an empty list, never null.
          final List<StickerModel> _result = new ArrayList<StickerModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final StickerModel _item;
            _item = new StickerModel();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpServerId;
            if (_cursor.isNull(_cursorIndexOfServerId)) {
              _tmpServerId = null;
            } else {
              _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
            }
            _item.setServerId(_tmpServerId);
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            _item.setUrl(_tmpUrl);
            final String _tmpThumbnailUrl;
            if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
              _tmpThumbnailUrl = null;
            } else {
              _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            }
            _item.setThumbnailUrl(_tmpThumbnailUrl);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            _item.setTitle(_tmpTitle);
            final String _tmpCollectionName;
            if (_cursor.isNull(_cursorIndexOfCollectionName)) {
              _tmpCollectionName = null;
            } else {
              _tmpCollectionName = _cursor.getString(_cursorIndexOfCollectionName);
            }
            _item.setCollectionName(_tmpCollectionName);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed even when the mapping throws, so repeated re-runs do not leave cursors open.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is released only when the Callable is garbage-collected, because every
        // re-run reuses the same bound statement.
        _statement.release();
      }
    });
  }

  /**
   * No type converters are needed, since every column maps to a long or a String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
