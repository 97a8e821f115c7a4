/*
 * Writes and reads WhiteBlackListItem rows through the RoomDatabase passed to the constructor. The
 * constructor builds three statement adapters on that one database: insert, delete by id, and
 * update by id. Each write method runs one adapter inside its own transaction. The read methods
 * map the id, numberPhone, name and photoUrl columns back into items, or return the raw Cursor.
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
public final class WhiteBlackListItemDao_WhiteListDatabase_Impl implements WhiteBlackListItemDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfWhiteBlackListItem;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfWhiteBlackListItem;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfWhiteBlackListItem;

  public WhiteBlackListItemDao_WhiteListDatabase_Impl(RoomDatabase db) {
    this.__db = db;
    this.__insertionAdapterOfWhiteBlackListItem = new EntityInsertionAdapter<WhiteBlackListItem>(db) {
      @Override
      public String createQuery() {
        // nullif turns a bound id of 0 into NULL, so an item whose id is still 0 is inserted
        // without an explicit id; any nonzero id is written as given, and a clash aborts the
        // statement.
        return "INSERT OR ABORT INTO `WhiteBlackListItem`(`id`,`numberPhone`,`name`,`photoUrl`) VALUES (nullif(?, 0),?,?,?)";
      }

  

      @Override 
      public void bind(SupportSQLiteStatement stmt, WhiteBlackListItem value) {
        // Parameter positions 1 to 4 follow the column list in createQuery, so a column added
        // there must be bound here at the same position.
        stmt.bindLong(1, value.getId());
        // Null fields are bound as SQL NULL through bindNull instead of being passed to
        // bindString.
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
    this.__deletionAdapterOfWhiteBlackListItem = new EntityDeletionOrUpdateAdapter<WhiteBlackListItem>(db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `WhiteBlackListItem` WHERE `id` = ?";
      }

  

      @Override 
      public void bind(SupportSQLiteStatement stmt, WhiteBlackListItem value) {
        // Only the id is matched, so a delete removes the row with that id even if the item's
        // other fields differ from what is stored.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfWhiteBlackListItem = new EntityDeletionOrUpdateAdapter<WhiteBlackListItem>(db) {
      @Override
      public String createQuery() {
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
        // The fifth parameter is the WHERE key, so the row is found by the item's own id; setting
        // id to the same value leaves the key unchanged.
        stmt.bindLong(5, value.getId());
      }
    };
  }

  @Override
  public void insert(WhiteBlackListItem... items) {
    // If the adapter throws, for example on an ABORT conflict, setTransactionSuccessful is skipped
    // and endTransaction rolls back every row written in this call, so a batch is stored entirely
    // or not at all.
    __db.beginTransaction();
    try {
      __insertionAdapterOfWhiteBlackListItem.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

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

  @Override
  public void delete(WhiteBlackListItem... items) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once for each item; an item with no matching row affects
      // zero rows and raises no error.
      __deletionAdapterOfWhiteBlackListItem.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(WhiteBlackListItem... items) {
    __db.beginTransaction();
    try {
      // Like delete, each item is updated by its id in turn, all within this one transaction.
      __updateAdapterOfWhiteBlackListItem.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<WhiteBlackListItem> getAllWhiteBlackListItems() {
    final String sql = "SELECT * FROM WhiteBlackListItem";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once before the loop, and getColumnIndexOrThrow fails at
      // once if the table lacks a column the mapping needs.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNumberPhone = _cursor.getColumnIndexOrThrow("numberPhone");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfPhotoUrl = _cursor.getColumnIndexOrThrow("photoUrl");
      // The list is sized from the row count; an empty table yields an empty list, never null.
      final List<WhiteBlackListItem> _result = new ArrayList<WhiteBlackListItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WhiteBlackListItem _item;
        final String _tmpNumberPhone;
        _tmpNumberPhone = _cursor.getString(_cursorIndexOfNumberPhone);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpPhotoUrl;
        _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
        _item = new WhiteBlackListItem(_tmpNumberPhone,_tmpName,_tmpPhotoUrl);
        // The constructor takes only the three strings, so the id has to be set afterwards or
        // every item would keep its default id.
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released on every path, including when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public WhiteBlackListItem getWhiteBlackListItem(int id) {
    final String sql = "SELECT * FROM WhiteBlackListItem WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNumberPhone = _cursor.getColumnIndexOrThrow("numberPhone");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfPhotoUrl = _cursor.getColumnIndexOrThrow("photoUrl");
      final WhiteBlackListItem _result;
      // Only the first row is read; with no row for this id the method returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpNumberPhone;
        _tmpNumberPhone = _cursor.getString(_cursorIndexOfNumberPhone);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpPhotoUrl;
        _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
        _result = new WhiteBlackListItem(_tmpNumberPhone,_tmpName,_tmpPhotoUrl);
        _result.setId(_cursor.getInt(_cursorIndexOfId));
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
    final String sql = "SELECT * FROM WhiteBlackListItem";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 0);
    // The open cursor goes straight to the caller, who must close it.
    return __db.query(_statement);
  }
}
