/*
 * Supplies the recorded-call database's open helper, change tracker, table clearing and DAO, all
 * over the single RecordedCallItem table. The open helper comes from SingleTableDatabase. On open,
 * its callback stores the SQLite handle in mDatabase and starts the invalidation tracker, and only
 * after that can the DAO run queries.
 */
package uit.quocnguyen.automaticcallrecorder.databases;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import uit.quocnguyen.automaticcallrecorder.models.RecordedCallItemDao;
import uit.quocnguyen.automaticcallrecorder.models.RecordedCallItemDao_Impl;

/**
 * Written by hand in the form of Room's generated code: Room finds it by name. It creates the
 * RecordedCallItem table that RecordedCallItemDao_Impl reads and writes.
 */
public final class RecordedCallDatabase_Impl extends RecordedCallDatabase {
  /**
   * Written into room_master_table when the table is created and checked by RoomOpenHelper on
   * later opens.
   */
  private static final String IDENTITY_HASH = "7d1c2a0e5b3f4c6d8e9f0a1b2c3d4e5f";

  private static final String TABLE = "RecordedCallItem";

  private volatile RecordedCallItemDao _dao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The columns must match RecordedCallItem's fields one for one, so a new field needs a column
    // here too. The int fields and the two booleans are INTEGER NOT NULL, and the booleans are
    // stored as 0 or 1.
    return SingleTableDatabase.createOpenHelper(configuration, IDENTITY_HASH, TABLE,
        "CREATE TABLE IF NOT EXISTS `RecordedCallItem` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `numberPhone` TEXT, `callerName` TEXT, `photoUrl` TEXT, `callType` INTEGER NOT NULL, `startTime` TEXT, `endTime` TEXT, `duration` INTEGER NOT NULL, `recordedFileName` TEXT, `noteContent` TEXT, `isSaved` INTEGER NOT NULL, `isViewed` INTEGER NOT NULL)",
        _db -> {
          mDatabase = _db;
          internalInitInvalidationTracker(_db);
        });
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Watches only the one table that this database holds.
    return new InvalidationTracker(this, TABLE);
  }

  @Override
  public void clearAllTables() {
    // Deletes every row but keeps the table. It must be called off the main thread.
    SingleTableDatabase.clearTable(this, TABLE);
  }

  @Override
  public RecordedCallItemDao getRecordedCallItemDao() {
    // Fast path with no lock once the DAO exists. The lock and the second check make sure only one
    // DAO is built per database.
    if (_dao != null) {
      return _dao;
    }
    synchronized (this) {
      if (_dao == null) {
        _dao = new RecordedCallItemDao_Impl(this);
      }
      return _dao;
    }
  }
}
