/*
 * Implements NewPlayerDatabase on Room as a four-table SQLite store: RunRecorderRecords rows own
 * EventRecords and LocationRecords rows through cascading foreign keys, and
 * InterstitialShownRecords stands alone. createOpenHelper supplies the callback that creates the
 * tables at schema version 2, enables foreign keys and starts change tracking on each open, and
 * checks the on-disk schema against the expected one. createInvalidationTracker names the same
 * four tables for change observation. clearAllTables empties all of them in one transaction and
 * then compacts the file, and the two DAO getters lazily create one shared DAO per database
 * instance.
 */
package com.dalralix.zombiesrunclient.playerdata;

import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.dalralix.zombiesrunclient.playerdata.prerequisites.model.InterstitialShownDao;
import com.dalralix.zombiesrunclient.playerdata.prerequisites.model.InterstitialShownDao_Impl;
import com.dalralix.zombiesrunclient.playerdata.run_recorder.model.RunRecorderDao;
import com.dalralix.zombiesrunclient.playerdata.run_recorder.model.RunRecorderDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NewPlayerDatabase_Impl extends NewPlayerDatabase {
  // Created on first use by runRecorderDao; volatile so a thread that reads a non-null value
  // without taking the lock also sees the fully constructed DAO.
  private volatile RunRecorderDao _runRecorderDao;

  // Lazily filled by interstitialShownDao under the same double-checked scheme as _runRecorderDao.
  private volatile InterstitialShownDao _interstitialShownDao;

  // Deletes every row of all four tables, then checkpoints and vacuums the file; it must not run
  // on the main thread, which assertNotMainThread enforces before any work starts.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        // Runs before beginTransaction for that reason, and the finally block switches enforcement
        // back on even if a delete throws.
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // Deferral lets the deletes run without an intermediate foreign-key violation; checks
        // happen only at commit, when all four tables are already empty.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // Child tables are cleared before RunRecorderRecords, so the ON DELETE CASCADE on their
      // parentIdentityId keys finds nothing left to remove.
      _db.execSQL("DELETE FROM `EventRecords`");
      _db.execSQL("DELETE FROM `LocationRecords`");
      _db.execSQL("DELETE FROM `RunRecorderRecords`");
      _db.execSQL("DELETE FROM `InterstitialShownRecords`");
      // Without this mark, endTransaction rolls all four deletes back.
      super.setTransactionSuccessful();
    } finally {
      // The finally block restores foreign keys and compacts the file whether or not the deletes
      // succeeded.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A FULL checkpoint copies the write-ahead log into the main database file; the returned
      // cursor is closed at once because its rows are not used.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside an open transaction, so it runs only when endTransaction left none
      // open; if this call was nested in an outer transaction, the vacuum is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Lists the four tables whose writes notify observers; the two empty maps mean no table has a
  // shadow table and no view depends on these tables.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "EventRecords","LocationRecords","RunRecorderRecords","InterstitialShownRecords");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(2) declares schema version 2; RoomOpenHelper calls createAllTables for a fresh
    // file, dropAllTables for a destructive migration, and onValidateSchema to compare the tables
    // with those expected here.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each event row's parentIdentityId must name an existing RunRecorderRecords entityId, and
        // deleting that run deletes its events; the index on the next line serves lookups and
        // cascades by parent.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EventRecords` (`entityId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `eventType` INTEGER NOT NULL, `distanceTravelled` REAL, `didEscape` INTEGER, `lostSupplies` TEXT, `collectionPickup` TEXT, `artist` TEXT, `trackName` TEXT, `sceneCode` TEXT, `clipTypeIdentifier` TEXT, `missionIdentifier` TEXT, `isCompleted` INTEGER, `materialsAwarded` INTEGER, `isStory` INTEGER, `isCompletionEvent` INTEGER, `parentIdentityId` INTEGER NOT NULL, `startGameTime` REAL, `startDate` INTEGER, `endGameTime` REAL, `endDate` INTEGER, FOREIGN KEY(`parentIdentityId`) REFERENCES `RunRecorderRecords`(`entityId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_EventRecords_parentIdentityId` ON `EventRecords` (`parentIdentityId`)");
        // Location rows follow the same parent rule and cascade as EventRecords.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LocationRecords` (`entityId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `parentIdentityId` INTEGER NOT NULL, `provider` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `time` INTEGER NOT NULL, `altitude` REAL, `horizontal_accuracy` REAL, `vertical_accuracy` REAL, FOREIGN KEY(`parentIdentityId`) REFERENCES `RunRecorderRecords`(`entityId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_LocationRecords_parentIdentityId` ON `LocationRecords` (`parentIdentityId`)");
        // LocationRecords is also indexed on time, in addition to its parent key.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_LocationRecords_time` ON `LocationRecords` (`time`)");
        // Created after the tables that reference it, which SQLite accepts because foreign-key
        // targets are resolved when rows are written, not when tables are created.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RunRecorderRecords` (`entityId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `startDate` INTEGER, `endDate` INTEGER, `elapsedTime` REAL NOT NULL, `totalDistance` REAL NOT NULL, `totalSteps` INTEGER, `playableMissions` TEXT NOT NULL, `best1kmTime` INTEGER, `best1miTime` INTEGER, `best5kmTime` INTEGER, `best10kmTime` INTEGER, `bestHalfTime` INTEGER, `bestMarathonTime` INTEGER)");
        // Keyed by interstitialIdentifier text, so each identifier has at most one row;
        // lastShownDate may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `InterstitialShownRecords` (`lastShownDate` INTEGER, `interstitialIdentifier` TEXT NOT NULL, PRIMARY KEY(`interstitialIdentifier`))");
        // room_master_table holds one row, id 42, whose identity hash must equal the first hash
        // given to RoomOpenHelper below; Room compares them on open to detect a stored schema that
        // differs from this code's.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '79b535763ef5fdb7ce3121bc18de7af2')");
      }

      // Drops the four tables for a destructive migration, then notifies each registered callback;
      // the callback list is null-checked because it may never have been set.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `EventRecords`");
        _db.execSQL("DROP TABLE IF EXISTS `LocationRecords`");
        _db.execSQL("DROP TABLE IF EXISTS `RunRecorderRecords`");
        _db.execSQL("DROP TABLE IF EXISTS `InterstitialShownRecords`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Table creation happens in createAllTables; this only forwards the creation event to
      // registered callbacks.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is recorded on the base class before change tracking starts and before
        // any callback receives it.
        mDatabase = _db;
        // SQLite starts each connection with foreign-key enforcement off, so it is enabled on
        // every open; without it the cascading deletes and parent checks declared above would not
        // apply.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Starts change tracking on this connection for the tables named in
        // createInvalidationTracker.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before any migration step, removing full-text-search sync triggers through DBUtil.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Checks the four tables in order, comparing expected columns, foreign keys and indices with
      // what TableInfo.read finds on disk; it returns a failure naming the first table that
      // differs, with both descriptions, and success only when all four match.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsEventRecords = new HashMap<String, TableInfo.Column>(20);
        // Column arguments are name, SQL type, not-null flag, position in the primary key (0 when
        // not part of it) and default value; entityId is INTEGER, not null, first key column, no
        // default, matching its CREATE TABLE text.
        _columnsEventRecords.put("entityId", new TableInfo.Column("entityId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventRecords.put("eventType", new TableInfo.Column("eventType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventRecords.put("distanceTravelled", new TableInfo.Column("distanceTravelled", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventRecords.put("didEscape", new TableInfo.Column("didEscape", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventRecords.put("lostSupplies", new TableInfo.Column("lostSupplies", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventRecords.put("collectionPickup", new TableInfo.Column("collectionPickup", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventRecords.put("artist", new TableInfo.Column("artist", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventRecords.put("trackName", new TableInfo.Column("trackName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventRecords.put("sceneCode", new TableInfo.Column("sceneCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventRecords.put("clipTypeIdentifier", new TableInfo.Column("clipTypeIdentifier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventRecords.put("missionIdentifier", new TableInfo.Column("missionIdentifier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventRecords.put("isCompleted", new TableInfo.Column("isCompleted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventRecords.put("materialsAwarded", new TableInfo.Column("materialsAwarded", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventRecords.put("isStory", new TableInfo.Column("isStory", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventRecords.put("isCompletionEvent", new TableInfo.Column("isCompletionEvent", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventRecords.put("parentIdentityId", new TableInfo.Column("parentIdentityId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventRecords.put("startGameTime", new TableInfo.Column("startGameTime", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventRecords.put("startDate", new TableInfo.Column("startDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventRecords.put("endGameTime", new TableInfo.Column("endGameTime", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventRecords.put("endDate", new TableInfo.Column("endDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEventRecords = new HashSet<TableInfo.ForeignKey>(1);
        // Arguments are referenced table, ON DELETE action, ON UPDATE action, local columns and
        // referenced columns, mirroring the CASCADE delete and NO ACTION update written in
        // createAllTables.
        _foreignKeysEventRecords.add(new TableInfo.ForeignKey("RunRecorderRecords", "CASCADE", "NO ACTION", Arrays.asList("parentIdentityId"), Arrays.asList("entityId")));
        final HashSet<TableInfo.Index> _indicesEventRecords = new HashSet<TableInfo.Index>(1);
        // The false flag marks the index as not unique, as the plain CREATE INDEX above declares.
        _indicesEventRecords.add(new TableInfo.Index("index_EventRecords_parentIdentityId", false, Arrays.asList("parentIdentityId")));
        final TableInfo _infoEventRecords = new TableInfo("EventRecords", _columnsEventRecords, _foreignKeysEventRecords, _indicesEventRecords);
        final TableInfo _existingEventRecords = TableInfo.read(_db, "EventRecords");
        // A difference in any column's type, nullability or key position, in a foreign key or in
        // an index makes this comparison fail and stops validation at this table.
        if (! _infoEventRecords.equals(_existingEventRecords)) {
          return new RoomOpenHelper.ValidationResult(false, "EventRecords(com.dalralix.zombiesrunclient.playerdata.run_recorder.model.EventRecord).\n"
                  + " Expected:\n" + _infoEventRecords + "\n"
                  + " Found:\n" + _existingEventRecords);
        }
        final HashMap<String, TableInfo.Column> _columnsLocationRecords = new HashMap<String, TableInfo.Column>(9);
        _columnsLocationRecords.put("entityId", new TableInfo.Column("entityId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationRecords.put("parentIdentityId", new TableInfo.Column("parentIdentityId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationRecords.put("provider", new TableInfo.Column("provider", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationRecords.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationRecords.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationRecords.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationRecords.put("altitude", new TableInfo.Column("altitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationRecords.put("horizontal_accuracy", new TableInfo.Column("horizontal_accuracy", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationRecords.put("vertical_accuracy", new TableInfo.Column("vertical_accuracy", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocationRecords = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysLocationRecords.add(new TableInfo.ForeignKey("RunRecorderRecords", "CASCADE", "NO ACTION", Arrays.asList("parentIdentityId"), Arrays.asList("entityId")));
        final HashSet<TableInfo.Index> _indicesLocationRecords = new HashSet<TableInfo.Index>(2);
        _indicesLocationRecords.add(new TableInfo.Index("index_LocationRecords_parentIdentityId", false, Arrays.asList("parentIdentityId")));
        _indicesLocationRecords.add(new TableInfo.Index("index_LocationRecords_time", false, Arrays.asList("time")));
        final TableInfo _infoLocationRecords = new TableInfo("LocationRecords", _columnsLocationRecords, _foreignKeysLocationRecords, _indicesLocationRecords);
        final TableInfo _existingLocationRecords = TableInfo.read(_db, "LocationRecords");
        if (! _infoLocationRecords.equals(_existingLocationRecords)) {
          return new RoomOpenHelper.ValidationResult(false, "LocationRecords(com.dalralix.zombiesrunclient.playerdata.run_recorder.model.LocationRecord).\n"
                  + " Expected:\n" + _infoLocationRecords + "\n"
                  + " Found:\n" + _existingLocationRecords);
        }
        final HashMap<String, TableInfo.Column> _columnsRunRecorderRecords = new HashMap<String, TableInfo.Column>(13);
        _columnsRunRecorderRecords.put("entityId", new TableInfo.Column("entityId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunRecorderRecords.put("startDate", new TableInfo.Column("startDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunRecorderRecords.put("endDate", new TableInfo.Column("endDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunRecorderRecords.put("elapsedTime", new TableInfo.Column("elapsedTime", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunRecorderRecords.put("totalDistance", new TableInfo.Column("totalDistance", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunRecorderRecords.put("totalSteps", new TableInfo.Column("totalSteps", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunRecorderRecords.put("playableMissions", new TableInfo.Column("playableMissions", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunRecorderRecords.put("best1kmTime", new TableInfo.Column("best1kmTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunRecorderRecords.put("best1miTime", new TableInfo.Column("best1miTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunRecorderRecords.put("best5kmTime", new TableInfo.Column("best5kmTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunRecorderRecords.put("best10kmTime", new TableInfo.Column("best10kmTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunRecorderRecords.put("bestHalfTime", new TableInfo.Column("bestHalfTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRunRecorderRecords.put("bestMarathonTime", new TableInfo.Column("bestMarathonTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // RunRecorderRecords declares no foreign keys or indices of its own, so both expected sets
        // are empty.
        final HashSet<TableInfo.ForeignKey> _foreignKeysRunRecorderRecords = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRunRecorderRecords = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRunRecorderRecords = new TableInfo("RunRecorderRecords", _columnsRunRecorderRecords, _foreignKeysRunRecorderRecords, _indicesRunRecorderRecords);
        final TableInfo _existingRunRecorderRecords = TableInfo.read(_db, "RunRecorderRecords");
        if (! _infoRunRecorderRecords.equals(_existingRunRecorderRecords)) {
          return new RoomOpenHelper.ValidationResult(false, "RunRecorderRecords(com.dalralix.zombiesrunclient.playerdata.run_recorder.model.RunRecorderRecord).\n"
                  + " Expected:\n" + _infoRunRecorderRecords + "\n"
                  + " Found:\n" + _existingRunRecorderRecords);
        }
        final HashMap<String, TableInfo.Column> _columnsInterstitialShownRecords = new HashMap<String, TableInfo.Column>(2);
        _columnsInterstitialShownRecords.put("lastShownDate", new TableInfo.Column("lastShownDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Primary-key position 1 on this TEXT column matches the PRIMARY
        // KEY(`interstitialIdentifier`) clause, while lastShownDate stays nullable with position
        // 0.
        _columnsInterstitialShownRecords.put("interstitialIdentifier", new TableInfo.Column("interstitialIdentifier", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInterstitialShownRecords = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInterstitialShownRecords = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInterstitialShownRecords = new TableInfo("InterstitialShownRecords", _columnsInterstitialShownRecords, _foreignKeysInterstitialShownRecords, _indicesInterstitialShownRecords);
        final TableInfo _existingInterstitialShownRecords = TableInfo.read(_db, "InterstitialShownRecords");
        if (! _infoInterstitialShownRecords.equals(_existingInterstitialShownRecords)) {
          return new RoomOpenHelper.ValidationResult(false, "InterstitialShownRecords(com.dalralix.zombiesrunclient.playerdata.prerequisites.model.InterstitialShownRecord).\n"
                  + " Expected:\n" + _infoInterstitialShownRecords + "\n"
                  + " Found:\n" + _existingInterstitialShownRecords);
        }
        // Reached only when all four tables matched their expected descriptions.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "79b535763ef5fdb7ce3121bc18de7af2", "b2b56e698b63e8a5b651747e3ee7f12f");
    // Wraps the callback in an open-helper configuration for this database's context and name; the
    // factory from the Room configuration then builds the helper that actually opens the file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InterstitialShownDao interstitialShownDao() {
    // Fast path without locking once the DAO exists; the volatile field guarantees a fully built
    // instance is seen here.
    if (_interstitialShownDao != null) {
      return _interstitialShownDao;
    } else {
      synchronized(this) {
        // Checked again under the lock because another thread may have created the DAO between the
        // first check and taking the lock; this keeps exactly one instance per database.
        if(_interstitialShownDao == null) {
          _interstitialShownDao = new InterstitialShownDao_Impl(this);
        }
        return _interstitialShownDao;
      }
    }
  }

  @Override
  public RunRecorderDao runRecorderDao() {
    // Same double-checked lazy creation as interstitialShownDao, locking on this same database
    // object.
    if (_runRecorderDao != null) {
      return _runRecorderDao;
    } else {
      synchronized(this) {
        if(_runRecorderDao == null) {
          _runRecorderDao = new RunRecorderDao_Impl(this);
        }
        return _runRecorderDao;
      }
    }
  }
}
