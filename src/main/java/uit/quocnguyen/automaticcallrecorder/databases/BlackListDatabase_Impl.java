/*
 * Supplies the black-list database's open helper, change tracker, table clearing and DAO, all over
 * the single WhiteBlackListItem table. The open helper comes from SingleTableDatabase. On open,
 * its callback stores the SQLite handle in mDatabase and starts the invalidation tracker, and only
 * after that can the DAO run queries.
 */
package uit.quocnguyen.automaticcallrecorder.databases;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import uit.quocnguyen.automaticcallrecorder.models.WhiteBlackListItemDao;
import uit.quocnguyen.automaticcallrecorder.models.WhiteBlackListItemDao_BlackListDatabase_Impl;

/**
 * Written by hand in the form of Room's generated code: Room finds it by name. It creates the
 * WhiteBlackListItem table that WhiteBlackListItemDao_BlackListDatabase_Impl reads and writes.
 */
public final class BlackListDatabase_Impl extends BlackListDatabase {
  /**
   * Written into room_master_table when the table is created and checked by RoomOpenHelper on
   * later opens. It has the same value as WhiteListDatabase_Impl's, whose table is the same.
   */
  private static final String IDENTITY_HASH = "3a9e6b1c4d7f0a2b5c8e1d4f7a0b3c6d";

  private static final String TABLE = "WhiteBlackListItem";

  private volatile WhiteBlackListItemDao _dao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    return SingleTableDatabase.createOpenHelper(configuration, IDENTITY_HASH, TABLE,
        "CREATE TABLE IF NOT EXISTS `WhiteBlackListItem` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `numberPhone` TEXT, `name` TEXT, `photoUrl` TEXT)",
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
  public WhiteBlackListItemDao getWhiteBlackListItemDao() {
    // Fast path with no lock once the DAO exists. The lock and the second check make sure only one
    // DAO is built per database.
    if (_dao != null) {
      return _dao;
    }
    synchronized (this) {
      if (_dao == null) {
        _dao = new WhiteBlackListItemDao_BlackListDatabase_Impl(this);
      }
      return _dao;
    }
  }
}
