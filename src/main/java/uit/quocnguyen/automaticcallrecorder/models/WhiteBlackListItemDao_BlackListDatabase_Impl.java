/*
 * Implements the WhiteBlackListItem data access methods on a RoomDatabase with the same structure
 * as the RecordedCallItem implementation. Three statement adapters are built once in the
 * constructor, and each write runs in its own transaction. Reads copy cursor rows into items, then
 * close the cursor and release the pooled query. Each row has four columns: id, numberPhone, name
 * and photoUrl. Reads build each item with a three-argument constructor and set the id afterwards,
 * so the constructor argument order must stay numberPhone, name, photoUrl.
 */
package uit.quocnguyen.automaticcallrecorder.models;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class WhiteBlackListItemDao_BlackListDatabase_Impl implements WhiteBlackListItemDao {
  /**
   * Database that runs every statement and owns the transactions the write methods open.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfWhiteBlackListItem;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfWhiteBlackListItem;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfWhiteBlackListItem;

  public WhiteBlackListItemDao_BlackListDatabase_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWhiteBlackListItem = new EntityInsertionAdapter<WhiteBlackListItem>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so SQLite assigns the key when id is an integer
        // primary key. OR ABORT throws on a clash with an existing id.
        return "INSERT OR ABORT INTO `WhiteBlackListItem`(`id`,`numberPhone`,`name`,`photoUrl`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WhiteBlackListItem value) {
        // Bind positions 1 to 4 follow the column list in the SQL, and nullable strings bind NULL
        // explicitly because bindString rejects null.
        stmt.bindLong(1, value.getId());
        if (value.getNumberPhone() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNumberPhone());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getPhotoUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPhotoUrl());
        }
      }
    };
    this.__deletionAdapterOfWhiteBlackListItem = new EntityDeletionOrUpdateAdapter<WhiteBlackListItem>(__db) {
      @Override
      public String createQuery() {
        // Only the id finds the row to delete.
        return "DELETE FROM `WhiteBlackListItem` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WhiteBlackListItem value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfWhiteBlackListItem = new EntityDeletionOrUpdateAdapter<WhiteBlackListItem>(__db) {
      @Override
      public String createQuery() {
        // The WHERE clause reuses the id as a fifth parameter, so the id column is set to its own
        // value and an update cannot renumber a row.
        return "UPDATE OR ABORT `WhiteBlackListItem` SET `id` = ?,`numberPhone` = ?,`name` = ?,`photoUrl` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WhiteBlackListItem value) {
        stmt.bindLong(1, value.getId());
        if (value.getNumberPhone() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNumberPhone());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getPhotoUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPhotoUrl());
        }
        // For an item with id 3, positions 1 and 5 both get 3.
        stmt.bindLong(5, value.getId());
      }
    };
  }

  /**
   * All items commit together: if any insert throws, setTransactionSuccessful is skipped and
   * endTransaction rolls back the whole batch.
   */
  @Override
  public void insert(WhiteBlackListItem... items) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfWhiteBlackListItem.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The key the database assigns is not copied back into item.
   */
  @Override
  public void insert(WhiteBlackListItem item) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfWhiteBlackListItem.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(List<WhiteBlackListItem> itemList) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfWhiteBlackListItem.insert(itemList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes each item by id in one transaction; ids with no row are skipped without error.
   */
  @Override
  public void delete(WhiteBlackListItem... items) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfWhiteBlackListItem.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates each item in one transaction; an item whose id matches no row changes nothing.
   */
  @Override
  public void update(WhiteBlackListItem... items) {
    __db.beginTransaction();
    try {
      __updateAdapterOfWhiteBlackListItem.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<WhiteBlackListItem> getAllWhiteBlackListItems() {
    final String _sql = "SELECT * FROM WhiteBlackListItem";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Looking up columns by name throws IllegalArgumentException at once if the table lacks any
      // of the four columns.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNumberPhone = _cursor.getColumnIndexOrThrow("numberPhone");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfPhotoUrl = _cursor.getColumnIndexOrThrow("photoUrl");
      // An empty table gives an empty list, not null.
      final List<WhiteBlackListItem> _result = new ArrayList<WhiteBlackListItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WhiteBlackListItem _item;
        final String _tmpNumberPhone;
        _tmpNumberPhone = _cursor.getString(_cursorIndexOfNumberPhone);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpPhotoUrl;
        _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
        // The text columns are read first because the constructor needs them; id is not a
        // constructor parameter, so it is set afterwards.
        _item = new WhiteBlackListItem(_tmpNumberPhone,_tmpName,_tmpPhotoUrl);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when mapping throws, so the cursor is closed and the query goes back to the
      // pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public WhiteBlackListItem getWhiteBlackListItem(int id) {
    final String _sql = "SELECT * FROM WhiteBlackListItem WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binds the id as parameter 1 of the single-placeholder query.
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNumberPhone = _cursor.getColumnIndexOrThrow("numberPhone");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfPhotoUrl = _cursor.getColumnIndexOrThrow("photoUrl");
      final WhiteBlackListItem _result;
      // Maps only the first row, and returns null when no row has the id.
      if(_cursor.moveToFirst()) {
        final String _tmpNumberPhone;
        _tmpNumberPhone = _cursor.getString(_cursorIndexOfNumberPhone);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpPhotoUrl;
        _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
        _result = new WhiteBlackListItem(_tmpNumberPhone,_tmpName,_tmpPhotoUrl);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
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
  public Cursor getWhiteBlackListItemCursor() {
    final String _sql = "SELECT * FROM WhiteBlackListItem";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The cursor is returned open and unread, and whoever calls this must close it.
    final Cursor _cursor = __db.query(_statement);
    return _cursor;
  }
}
