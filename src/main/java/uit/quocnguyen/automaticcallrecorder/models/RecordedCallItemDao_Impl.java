/*
 * Implements the RecordedCallItem data access methods on a RoomDatabase. The constructor builds
 * three statement adapters once, and every write reuses them. Each insert, delete and update runs
 * in its own transaction, so a batch either commits whole or is rolled back when any statement
 * throws. Reads acquire a pooled RoomSQLiteQuery and copy each cursor row, column by column, into
 * a new RecordedCallItem. The cursor is closed and the query released in a finally block. The
 * twelve columns are bound and read in one fixed order, and the column lists, bind positions and
 * reads must agree with each other and with the table.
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
public final class RecordedCallItemDao_Impl implements RecordedCallItemDao {
  /**
   * Database that runs every statement and query and supplies the transaction calls wrapping each
   * write.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT statement, which binds one item per execution; all three insert overloads
   * share it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfRecordedCallItem;

  /**
   * Deletes by id alone; no other field of the passed item is bound.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfRecordedCallItem;

  /**
   * Rewrites every column of the row whose id matches the item's id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfRecordedCallItem;

  public RecordedCallItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecordedCallItem = new EntityInsertionAdapter<RecordedCallItem>(__db) {
      @Override
      public String createQuery() {
        // nullif sends an id of 0 as NULL, so an item whose id was never set gets its key from
        // SQLite when id is an integer primary key, while a nonzero id is inserted as given. OR
        // ABORT makes a clash with an existing id throw, which then rolls back the surrounding
        // transaction.
        return "INSERT OR ABORT INTO `RecordedCallItem`(`id`,`numberPhone`,`callerName`,`photoUrl`,`callType`,`startTime`,`endTime`,`duration`,`recordedFileName`,`noteContent`,`isSaved`,`isViewed`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecordedCallItem value) {
        // Placeholder positions follow the column list in the SQL: 1 is id, 2 numberPhone, and so
        // on up to 12 isViewed. Reordering either side puts values into the wrong columns.
        stmt.bindLong(1, value.getId());
        // Each nullable text field binds NULL explicitly because bindString rejects null, so a
        // null string is stored as NULL and read back as null.
        if (value.getNumberPhone() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNumberPhone());
        }
        if (value.getCallerName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCallerName());
        }
        if (value.getPhotoUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPhotoUrl());
        }
        // callType and duration are bound as integers with no null branch, and the read methods
        // fetch them back with getInt.
        stmt.bindLong(5, value.getCallType());
        if (value.getStartTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStartTime());
        }
        if (value.getEndTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEndTime());
        }
        stmt.bindLong(8, value.getDuration());
        if (value.getRecordedFileName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getRecordedFileName());
        }
        if (value.getNoteContent() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getNoteContent());
        }
        // SQLite has no boolean type, so isSaved and isViewed are stored as 1 or 0; for example,
        // isSaved true binds 1.
        final int _tmp;
        _tmp = value.isSaved() ? 1 : 0;
        stmt.bindLong(11, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isViewed() ? 1 : 0;
        stmt.bindLong(12, _tmp_1);
      }
    };
    this.__deletionAdapterOfRecordedCallItem = new EntityDeletionOrUpdateAdapter<RecordedCallItem>(__db) {
      @Override
      public String createQuery() {
        // Matches on id only, so an item whose id has no row deletes nothing and does not throw.
        return "DELETE FROM `RecordedCallItem` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecordedCallItem value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfRecordedCallItem = new EntityDeletionOrUpdateAdapter<RecordedCallItem>(__db) {
      @Override
      public String createQuery() {
        // The WHERE clause takes a 13th parameter carrying the same id as position 1. The id
        // column is therefore rewritten with its own value, and an update can never move a row to
        // a new key. An item whose id matches no row changes nothing.
        return "UPDATE OR ABORT `RecordedCallItem` SET `id` = ?,`numberPhone` = ?,`callerName` = ?,`photoUrl` = ?,`callType` = ?,`startTime` = ?,`endTime` = ?,`duration` = ?,`recordedFileName` = ?,`noteContent` = ?,`isSaved` = ?,`isViewed` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecordedCallItem value) {
        // Positions 1 to 12 repeat the insert bindings, so a change to one bind method has to be
        // mirrored in the other.
        stmt.bindLong(1, value.getId());
        if (value.getNumberPhone() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNumberPhone());
        }
        if (value.getCallerName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCallerName());
        }
        if (value.getPhotoUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPhotoUrl());
        }
        stmt.bindLong(5, value.getCallType());
        if (value.getStartTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStartTime());
        }
        if (value.getEndTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEndTime());
        }
        stmt.bindLong(8, value.getDuration());
        if (value.getRecordedFileName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getRecordedFileName());
        }
        if (value.getNoteContent() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getNoteContent());
        }
        final int _tmp;
        _tmp = value.isSaved() ? 1 : 0;
        stmt.bindLong(11, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isViewed() ? 1 : 0;
        stmt.bindLong(12, _tmp_1);
        // Fills the WHERE id; for an item with id 7, both position 1 and position 13 get 7.
        stmt.bindLong(13, value.getId());
      }
    };
  }

  /**
   * Calls beginTransaction, then setTransactionSuccessful only after every item is inserted, then
   * endTransaction in finally. If the third of five items throws, the first two are rolled back
   * too and the exception reaches the caller.
   */
  @Override
  public void insert(RecordedCallItem... items) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfRecordedCallItem.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same transaction pattern for one item; the key the database assigns is not written back into
   * item.
   */
  @Override
  public void insert(RecordedCallItem item) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfRecordedCallItem.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * An empty list runs no INSERT and commits an empty transaction.
   */
  @Override
  public void insert(List<RecordedCallItem> itemList) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfRecordedCallItem.insert(itemList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * handleMultiple runs the DELETE once per item inside one transaction, and the count of removed
   * rows is discarded.
   */
  @Override
  public void delete(RecordedCallItem... items) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfRecordedCallItem.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates each item in turn within one transaction; an OR ABORT conflict on any item also undoes
   * the earlier items of the same call.
   */
  @Override
  public void update(RecordedCallItem... items) {
    __db.beginTransaction();
    try {
      __updateAdapterOfRecordedCallItem.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<RecordedCallItem> getAllRecordedCallItems() {
    final String _sql = "SELECT * FROM RecordedCallItem";
    // Acquires a pooled query object with zero arguments; it goes back to the pool through release
    // in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop. A missing column makes
      // getColumnIndexOrThrow throw IllegalArgumentException before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNumberPhone = _cursor.getColumnIndexOrThrow("numberPhone");
      final int _cursorIndexOfCallerName = _cursor.getColumnIndexOrThrow("callerName");
      final int _cursorIndexOfPhotoUrl = _cursor.getColumnIndexOrThrow("photoUrl");
      final int _cursorIndexOfCallType = _cursor.getColumnIndexOrThrow("callType");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfRecordedFileName = _cursor.getColumnIndexOrThrow("recordedFileName");
      final int _cursorIndexOfNoteContent = _cursor.getColumnIndexOrThrow("noteContent");
      final int _cursorIndexOfIsSaved = _cursor.getColumnIndexOrThrow("isSaved");
      final int _cursorIndexOfIsViewed = _cursor.getColumnIndexOrThrow("isViewed");
      // Presized to the row count; an empty table yields an empty list, never null.
      final List<RecordedCallItem> _result = new ArrayList<RecordedCallItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RecordedCallItem _item;
        // Each row gets a fresh object filled through setters, in the same column order the insert
        // binds.
        _item = new RecordedCallItem();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpNumberPhone;
        // getString returns null for a NULL column, matching the bindNull branch on write.
        _tmpNumberPhone = _cursor.getString(_cursorIndexOfNumberPhone);
        _item.setNumberPhone(_tmpNumberPhone);
        final String _tmpCallerName;
        _tmpCallerName = _cursor.getString(_cursorIndexOfCallerName);
        _item.setCallerName(_tmpCallerName);
        final String _tmpPhotoUrl;
        _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
        _item.setPhotoUrl(_tmpPhotoUrl);
        final int _tmpCallType;
        _tmpCallType = _cursor.getInt(_cursorIndexOfCallType);
        _item.setCallType(_tmpCallType);
        final String _tmpStartTime;
        _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
        _item.setStartTime(_tmpStartTime);
        final String _tmpEndTime;
        _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
        _item.setEndTime(_tmpEndTime);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final String _tmpRecordedFileName;
        _tmpRecordedFileName = _cursor.getString(_cursorIndexOfRecordedFileName);
        _item.setRecordedFileName(_tmpRecordedFileName);
        final String _tmpNoteContent;
        _tmpNoteContent = _cursor.getString(_cursorIndexOfNoteContent);
        _item.setNoteContent(_tmpNoteContent);
        final boolean _tmpIsSaved;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSaved);
        // Any nonzero stored value reads as true, so 1 maps to true and 0 to false.
        _tmpIsSaved = _tmp != 0;
        _item.setSaved(_tmpIsSaved);
        final boolean _tmpIsViewed;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsViewed);
        _tmpIsViewed = _tmp_1 != 0;
        _item.setViewed(_tmpIsViewed);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and releases the statement even when a column lookup or a setter throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public RecordedCallItem getRecordedCallItem(int id) {
    final String _sql = "SELECT * FROM RecordedCallItem WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound as parameter 1 of the single-placeholder query rather than placed in the SQL
    // text.
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNumberPhone = _cursor.getColumnIndexOrThrow("numberPhone");
      final int _cursorIndexOfCallerName = _cursor.getColumnIndexOrThrow("callerName");
      final int _cursorIndexOfPhotoUrl = _cursor.getColumnIndexOrThrow("photoUrl");
      final int _cursorIndexOfCallType = _cursor.getColumnIndexOrThrow("callType");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfRecordedFileName = _cursor.getColumnIndexOrThrow("recordedFileName");
      final int _cursorIndexOfNoteContent = _cursor.getColumnIndexOrThrow("noteContent");
      final int _cursorIndexOfIsSaved = _cursor.getColumnIndexOrThrow("isSaved");
      final int _cursorIndexOfIsViewed = _cursor.getColumnIndexOrThrow("isViewed");
      final RecordedCallItem _result;
      // Only the first row is mapped; when no row has the id, the method returns null instead of
      // throwing.
      if(_cursor.moveToFirst()) {
        _result = new RecordedCallItem();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpNumberPhone;
        _tmpNumberPhone = _cursor.getString(_cursorIndexOfNumberPhone);
        _result.setNumberPhone(_tmpNumberPhone);
        final String _tmpCallerName;
        _tmpCallerName = _cursor.getString(_cursorIndexOfCallerName);
        _result.setCallerName(_tmpCallerName);
        final String _tmpPhotoUrl;
        _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
        _result.setPhotoUrl(_tmpPhotoUrl);
        final int _tmpCallType;
        _tmpCallType = _cursor.getInt(_cursorIndexOfCallType);
        _result.setCallType(_tmpCallType);
        final String _tmpStartTime;
        _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
        _result.setStartTime(_tmpStartTime);
        final String _tmpEndTime;
        _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
        _result.setEndTime(_tmpEndTime);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _result.setDuration(_tmpDuration);
        final String _tmpRecordedFileName;
        _tmpRecordedFileName = _cursor.getString(_cursorIndexOfRecordedFileName);
        _result.setRecordedFileName(_tmpRecordedFileName);
        final String _tmpNoteContent;
        _tmpNoteContent = _cursor.getString(_cursorIndexOfNoteContent);
        _result.setNoteContent(_tmpNoteContent);
        final boolean _tmpIsSaved;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSaved);
        _tmpIsSaved = _tmp != 0;
        _result.setSaved(_tmpIsSaved);
        final boolean _tmpIsViewed;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsViewed);
        _tmpIsViewed = _tmp_1 != 0;
        _result.setViewed(_tmpIsViewed);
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
  public Cursor getRecordedCallItemCursor() {
    final String _sql = "SELECT * FROM RecordedCallItem";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The open cursor goes to the caller unread, and the caller must close it. Its column order
    // follows the table, because the query selects every column.
    final Cursor _cursor = __db.query(_statement);
    return _cursor;
  }
}
