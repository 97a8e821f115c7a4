/*
 * Builds the open helper and the clearing step that each *_Impl database uses for its one table.
 * createOpenHelper wraps the table's CREATE statement and the identity hash in a RoomOpenHelper
 * delegate, then asks Room's configured factory for a SQLite helper named after the database file.
 * clearTable deletes the table's rows inside a transaction and refuses to run on the main thread.
 */
package uit.quocnguyen.automaticcallrecorder.databases;

import androidx.core.util.Consumer;
import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import uit.quocnguyen.automaticcallrecorder.commons.Constant;

/**
 * What the hand-written *_Impl classes share, in the form of Room's generated code: each of the
 * app's databases holds one table.
 */
final class SingleTableDatabase {

  /**
   * Creates the table on a new install; onOpen receives the opened database, which the
   * database class needs for its invalidation tracker.
   */
  static SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration, final String identityHash,
      final String table, final String createQuery, final Consumer<SupportSQLiteDatabase> onOpen) {
    // The delegate's version and the @Database version both come from
    // Constant.COMMON_DATABASE_VERSION, so changing that one constant changes both.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(Constant.COMMON_DATABASE_VERSION) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL(createQuery);
        // Room's own bookkeeping table. It is created beside the data table so the identity hash
        // can be stored in it.
        _db.execSQL(RoomMasterTable.CREATE_QUERY);
        // Stores the hash that RoomOpenHelper compares on each later open.
        _db.execSQL(RoomMasterTable.createInsertQuery(identityHash));
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the one data table, which createAllTables can then build again.
        _db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Hands the opened database to the *_Impl class, which stores it and starts its
        // invalidation tracker.
        onOpen.accept(_db);
      }
    }, identityHash);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // Uses the factory from Room's configuration, so the helper is the one the builder set up.
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  static void clearTable(RoomDatabase database, String table) {
    // Throws when called on the main thread.
    database.assertNotMainThread();
    final SupportSQLiteDatabase _db = database.getOpenHelper().getWritableDatabase();
    try {
      database.beginTransaction();
      // DELETE removes the rows but keeps the table and its schema.
      _db.execSQL("DELETE FROM `" + table + "`");
      database.setTransactionSuccessful();
    } finally {
      // If execSQL throws, the transaction ends without being marked successful, so the delete is
      // rolled back.
      database.endTransaction();
    }
  }

  private SingleTableDatabase() {
  }
}
