/*
 * Declares the Room operations on RecordedCallItem rows. Items can be inserted singly, as a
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
public interface RecordedCallItemDao {
    @Insert
    void insert(RecordedCallItem...items);

    @Insert
    void insert(RecordedCallItem item);

    @Insert
    void insert(List<RecordedCallItem> itemList);

    @Delete
    void delete(RecordedCallItem...items);

    @Update
    void update(RecordedCallItem...items);

    @Query("SELECT * FROM RecordedCallItem")
    List<RecordedCallItem> getAllRecordedCallItems();

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM RecordedCallItem WHERE id=:id")
    RecordedCallItem getRecordedCallItem(int id);

    /**
     * The caller owns the returned cursor and must close it.
     */
    @Query("SELECT * FROM RecordedCallItem")
    Cursor getRecordedCallItemCursor();
}
