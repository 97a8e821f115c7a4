/*
 * Declares the Room operations on WhiteBlackListItem rows. Items can be inserted singly, as a
 * varargs batch or as a list, and deleted or updated by matching their id. Rows can be read back
 * as a full list, as one row by id, or as a raw Cursor.
 */
package uit.quocnguyen.automaticcallrecorder.models;

import android.database.Cursor;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface WhiteBlackListItemDao {
    @Insert
    void insert(WhiteBlackListItem...items);

    @Insert
    void insert(WhiteBlackListItem item);

    @Insert
    void insert(List<WhiteBlackListItem> itemList);

    @Delete
    void delete(WhiteBlackListItem...items);

    @Update
    void update(WhiteBlackListItem...items);

    @Query("SELECT * FROM WhiteBlackListItem")
    List<WhiteBlackListItem> getAllWhiteBlackListItems();

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM WhiteBlackListItem WHERE id=:id")
    WhiteBlackListItem getWhiteBlackListItem(int id);

    @Query("SELECT * FROM WhiteBlackListItem")
    Cursor getWhiteBlackListItemCursor();
}
