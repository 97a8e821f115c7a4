/*
 * Gives the whole process one shared Room database of recorded calls, built on first use. Room
 * backs the abstract class with RecordedCallDatabase_Impl, whose DAO reads and writes
 * RecordedCallItem rows in the file "recorded_call_database". BackgroundService inserts into it
 * and the dialogs update it.
 */
package uit.quocnguyen.automaticcallrecorder.databases;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import uit.quocnguyen.automaticcallrecorder.commons.Constant;
import uit.quocnguyen.automaticcallrecorder.models.RecordedCallItem;
import uit.quocnguyen.automaticcallrecorder.models.RecordedCallItemDao;

/**
 * One instance per process, stored in the file "recorded_call_database". Queries must run off the main thread.
 */
@Database(entities = {RecordedCallItem.class}, version = Constant.COMMON_DATABASE_VERSION, exportSchema = false)
public abstract class RecordedCallDatabase extends RoomDatabase {
    // Volatile, so a thread that skips the lock still sees a fully built instance.
    private static volatile RecordedCallDatabase sInstance;

    public abstract RecordedCallItemDao getRecordedCallItemDao();

    public static RecordedCallDatabase getInstance(Context context) {
        // Double-checked: the lock is taken only while no instance exists, and the inner check
        // keeps two racing threads from building two databases.
        if (sInstance == null) {
            synchronized (RecordedCallDatabase.class) {
                if (sInstance == null) {
                    // The application context keeps the instance, which lives as long as the
                    // process, from holding an activity or service.
                    sInstance = Room.databaseBuilder(context.getApplicationContext(), RecordedCallDatabase.class, "recorded_call_database").build();
                }
            }
        }
        return sInstance;
    }
}
