/*
 * Gives the whole process one shared Room database for the white list, built on first use. Room
 * backs the abstract class with WhiteListDatabase_Impl, whose DAO reads and writes
 * WhiteBlackListItem rows in the file "white_list_database". That file is apart from the black
 * list's, so the two lists never share rows.
 */
package uit.quocnguyen.automaticcallrecorder.databases;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import uit.quocnguyen.automaticcallrecorder.commons.Constant;
import uit.quocnguyen.automaticcallrecorder.models.WhiteBlackListItem;
import uit.quocnguyen.automaticcallrecorder.models.WhiteBlackListItemDao;

/**
 * One instance per process, stored in the file "white_list_database". Queries must run off the main thread.
 */
@Database(entities = {WhiteBlackListItem.class}, version = Constant.COMMON_DATABASE_VERSION, exportSchema = false)
public abstract class WhiteListDatabase extends RoomDatabase {
    // Volatile, so a thread that skips the lock still sees a fully built instance.
    private static volatile WhiteListDatabase sInstance;

    public abstract WhiteBlackListItemDao getWhiteBlackListItemDao();

    public static WhiteListDatabase getInstance(Context context) {
        // Double-checked: the lock is taken only while no instance exists, and the inner check
        // keeps two racing threads from building two databases.
        if (sInstance == null) {
            synchronized (WhiteListDatabase.class) {
                if (sInstance == null) {
                    // The application context keeps the instance, which lives as long as the
                    // process, from holding an activity.
                    sInstance = Room.databaseBuilder(context.getApplicationContext(), WhiteListDatabase.class, "white_list_database").build();
                }
            }
        }
        return sInstance;
    }
}
