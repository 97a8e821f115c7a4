package uit.quocnguyen.automaticcallrecorder.databases;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import uit.quocnguyen.automaticcallrecorder.commons.Constant;
import uit.quocnguyen.automaticcallrecorder.models.RecordedCallItemDao;
import uit.quocnguyen.automaticcallrecorder.models.RecordedCallItemDao_Impl;

/**
 * Written by hand in the form of Room's generated code: Room finds it by name. It creates the
 * RecordedCallItem table that RecordedCallItemDao_Impl reads and writes.
 */
@SuppressWarnings("unchecked")
public final class RecordedCallDatabase_Impl extends RecordedCallDatabase {
  private static final String IDENTITY_HASH = "7d1c2a0e5b3f4c6d8e9f0a1b2c3d4e5f";

  private volatile RecordedCallItemDao _dao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(Constant.COMMON_DATABASE_VERSION) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RecordedCallItem` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `numberPhone` TEXT, `callerName` TEXT, `photoUrl` TEXT, `callType` INTEGER NOT NULL, `startTime` TEXT, `endTime` TEXT, `duration` INTEGER NOT NULL, `recordedFileName` TEXT, `noteContent` TEXT, `isSaved` INTEGER NOT NULL, `isViewed` INTEGER NOT NULL)");
        _db.execSQL(RoomMasterTable.CREATE_QUERY);
        _db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH));
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `RecordedCallItem`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }
    }, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "RecordedCallItem");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `RecordedCallItem`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public RecordedCallItemDao getRecordedCallItemDao() {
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
