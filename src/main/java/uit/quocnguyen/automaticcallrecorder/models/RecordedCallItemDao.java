package uit.quocnguyen.automaticcallrecorder.models;

import android.database.Cursor;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

/**
 * All three insert overloads share one rule: an id of 0 gets a new key, and an existing id makes
 * the call fail.
 */
@Dao
public interface RecordedCallItemDao {
    @Insert
    void insert(RecordedCallItem...repos);

    @Insert
    void insert(RecordedCallItem repo);

    @Insert
    void insert(List<RecordedCallItem> repoList);

    @Delete
    void delete(RecordedCallItem...repos);

    @Update
    void update(RecordedCallItem...repos);

    @Query("SELECT * FROM RecordedCallItem")
    List<RecordedCallItem> getAllRecordedCallItems();

    /**
     * Gives null when no row has this id.
     */
    @Query("SELECT * FROM RecordedCallItem WHERE id=:id")
    RecordedCallItem getRecordedCallItem(int id);

    /**
     * The caller must close the returned cursor.
     */
    @Query("SELECT * FROM RecordedCallItem")
    Cursor getRepoCursor();
}
