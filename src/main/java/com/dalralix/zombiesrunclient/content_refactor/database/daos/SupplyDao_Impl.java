/*
 * Keeps `SupplyRecord` objects in the SQLite table `SupplyRecords` through Room, mapping each
 * record to twelve columns on write and back by column name on read. Blocking reads run one query
 * and close their cursor at once. `Flowable` reads bind their arguments once and let `RxRoom`
 * re-run the same query whenever the table is reported changed. Each write runs inside its own
 * transaction on the shared `RoomDatabase`, through either an insertion or deletion adapter or one
 * of two reusable compiled statements. Lookups by name use `LIKE`, while deletion of whole records
 * matches `documentName` exactly.
 */
package com.dalralix.zombiesrunclient.content_refactor.database.daos;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalralix.zombiesrunclient.content_refactor.database.models.ContentRecordObject;
import com.dalralix.zombiesrunclient.content_refactor.database.models.SupplyRecord;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class SupplyDao_Impl extends SupplyDao {
  /**
   * Database that every query, transaction and change notification below goes through; the
   * adapters and shared statements are bound to this same instance in the constructor.
   */
  private final RoomDatabase __db;

  /**
   * Shared by `insert` and both `insertRaw` overloads, so all three write with the same `INSERT OR
   * REPLACE` statement and column binding.
   */
  private final EntityInsertionAdapter<SupplyRecord> __insertionAdapterOfSupplyRecord;

  /**
   * Shared by the three record-based `delete` overloads; it matches rows on `documentName` alone,
   * so the other fields of the passed record play no part in which row goes.
   */
  private final EntityDeletionOrUpdateAdapter<SupplyRecord> __deletionAdapterOfSupplyRecord;

  /**
   * One compiled `UPDATE` reused across calls: `acquire` hands it out and `release` must return it
   * after each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateActiveBundleVersion;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public SupplyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Bind positions 1 to 12 follow the column order written in the query text, so a column added
    // or moved there must be moved in `bind` as well, or values land in the wrong columns.
    this.__insertionAdapterOfSupplyRecord = new EntityInsertionAdapter<SupplyRecord>(__db) {
      @Override
      public String createQuery() {
        // `OR REPLACE` makes a row that conflicts with an existing key overwrite it instead of
        // failing the insert.
        return "INSERT OR REPLACE INTO `SupplyRecords` (`name`,`caption`,`sayNamePlural`,`sayNameSingular`,`classification`,`iconFileName`,`documentName`,`currentVersion`,`lastAssetChangeVersion`,`documentSize`,`activeBundleVersion`,`sortOrder`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SupplyRecord value) {
        // Each text field is bound as SQL `NULL` when absent, since a null cannot be passed to
        // `bindString`.
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        if (value.getCaption() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCaption());
        }
        if (value.getSayNamePlural() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSayNamePlural());
        }
        if (value.getSayNameSingular() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSayNameSingular());
        }
        if (value.getClassification() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getClassification());
        }
        if (value.getIconFileName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIconFileName());
        }
        if (value.getDocumentName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDocumentName());
        }
        // The numeric fields go in through `bindLong` with no null branch, unlike the text columns
        // above.
        stmt.bindLong(8, value.getCurrentVersion());
        stmt.bindLong(9, value.getLastAssetChangeVersion());
        stmt.bindLong(10, value.getDocumentSize());
        stmt.bindLong(11, value.getActiveBundleVersion());
        stmt.bindLong(12, value.getSortOrder());
      }
    };
    this.__deletionAdapterOfSupplyRecord = new EntityDeletionOrUpdateAdapter<SupplyRecord>(__db) {
      @Override
      public String createQuery() {
        // Only `documentName` is bound, so two records with the same `documentName` delete the
        // same row.
        return "DELETE FROM `SupplyRecords` WHERE `documentName` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SupplyRecord value) {
        // A null `documentName` binds `NULL`, and `= NULL` is never true in SQL, so such a record
        // deletes nothing.
        if (value.getDocumentName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDocumentName());
        }
      }
    };
    this.__preparedStmtOfUpdateActiveBundleVersion = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The version fills the first placeholder and the name the second, which is the order
        // `updateActiveBundleVersion` binds them in. `LIKE` treats `%` and `_` in the name as
        // wildcards and, in SQLite by default, ignores ASCII case.
        final String _query = "UPDATE SupplyRecords SET activeBundleVersion = ? WHERE documentName LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // As a `LIKE` pattern, a name such as `abc%` removes every row whose `documentName` starts
        // with `abc`, not one row.
        final String _query = "DELETE FROM SupplyRecords WHERE documentName LIKE ?";
        return _query;
      }
    };
  }

  @Override
  public List<SupplyRecord> getAll() {
    // Rows come back ordered by `sortOrder`; SQLite leaves the order of rows with equal
    // `sortOrder` unspecified.
    final String _sql = "SELECT * FROM SupplyRecords ORDER BY sortOrder";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Checked before the blocking query so that it is not run from inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by column name once, before the loop, so the row reads do not depend
      // on the column order of `SELECT *`; a missing column throws here instead of reading the
      // wrong value.
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
      final int _cursorIndexOfSayNamePlural = CursorUtil.getColumnIndexOrThrow(_cursor, "sayNamePlural");
      final int _cursorIndexOfSayNameSingular = CursorUtil.getColumnIndexOrThrow(_cursor, "sayNameSingular");
      final int _cursorIndexOfClassification = CursorUtil.getColumnIndexOrThrow(_cursor, "classification");
      final int _cursorIndexOfIconFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "iconFileName");
      final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
      final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
      final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
      final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
      final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
      // The list is presized to the cursor's row count; an empty table gives an empty list, never
      // null.
      final List<SupplyRecord> _result = new ArrayList<SupplyRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SupplyRecord _item;
        final String _tmpDocumentName;
        _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
        // `documentName` is the only value passed to the constructor; every other column is
        // applied afterwards through its setter.
        _item = new SupplyRecord(_tmpDocumentName);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpCaption;
        _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
        _item.setCaption(_tmpCaption);
        final String _tmpSayNamePlural;
        _tmpSayNamePlural = _cursor.getString(_cursorIndexOfSayNamePlural);
        _item.setSayNamePlural(_tmpSayNamePlural);
        final String _tmpSayNameSingular;
        _tmpSayNameSingular = _cursor.getString(_cursorIndexOfSayNameSingular);
        _item.setSayNameSingular(_tmpSayNameSingular);
        final String _tmpClassification;
        _tmpClassification = _cursor.getString(_cursorIndexOfClassification);
        _item.setClassification(_tmpClassification);
        final String _tmpIconFileName;
        _tmpIconFileName = _cursor.getString(_cursorIndexOfIconFileName);
        _item.setIconFileName(_tmpIconFileName);
        final int _tmpCurrentVersion;
        _tmpCurrentVersion = _cursor.getInt(_cursorIndexOfCurrentVersion);
        _item.setCurrentVersion(_tmpCurrentVersion);
        final int _tmpLastAssetChangeVersion;
        _tmpLastAssetChangeVersion = _cursor.getInt(_cursorIndexOfLastAssetChangeVersion);
        _item.setLastAssetChangeVersion(_tmpLastAssetChangeVersion);
        final int _tmpDocumentSize;
        _tmpDocumentSize = _cursor.getInt(_cursorIndexOfDocumentSize);
        _item.setDocumentSize(_tmpDocumentSize);
        final int _tmpActiveBundleVersion;
        _tmpActiveBundleVersion = _cursor.getInt(_cursorIndexOfActiveBundleVersion);
        _item.setActiveBundleVersion(_tmpActiveBundleVersion);
        final int _tmpSortOrder;
        _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        _item.setSortOrder(_tmpSortOrder);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when reading a row throws, so the cursor is closed and the query object goes
      // back to Room's pool on every path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<SupplyRecord> observe(final String name) {
    // `LIMIT 1` with no `ORDER BY` means that when the pattern matches several rows, which one is
    // emitted is not fixed.
    final String _sql = "SELECT * FROM SupplyRecords WHERE documentName LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds `NULL`, and `LIKE NULL` is never true, so the query finds no row.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    // The argument is bound once, outside the callable, so every re-run after a change to
    // `SupplyRecords` queries the same name.
    return RxRoom.createFlowable(__db, false, new String[] {"SupplyRecords"}, new Callable<SupplyRecord>() {
      @Override
      public SupplyRecord call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
          final int _cursorIndexOfSayNamePlural = CursorUtil.getColumnIndexOrThrow(_cursor, "sayNamePlural");
          final int _cursorIndexOfSayNameSingular = CursorUtil.getColumnIndexOrThrow(_cursor, "sayNameSingular");
          final int _cursorIndexOfClassification = CursorUtil.getColumnIndexOrThrow(_cursor, "classification");
          final int _cursorIndexOfIconFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "iconFileName");
          final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
          final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
          final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
          final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
          final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          final SupplyRecord _result;
          // An empty result makes `call` return null instead of a record.
          if(_cursor.moveToFirst()) {
            final String _tmpDocumentName;
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            _result = new SupplyRecord(_tmpDocumentName);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
            final String _tmpCaption;
            _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
            _result.setCaption(_tmpCaption);
            final String _tmpSayNamePlural;
            _tmpSayNamePlural = _cursor.getString(_cursorIndexOfSayNamePlural);
            _result.setSayNamePlural(_tmpSayNamePlural);
            final String _tmpSayNameSingular;
            _tmpSayNameSingular = _cursor.getString(_cursorIndexOfSayNameSingular);
            _result.setSayNameSingular(_tmpSayNameSingular);
            final String _tmpClassification;
            _tmpClassification = _cursor.getString(_cursorIndexOfClassification);
            _result.setClassification(_tmpClassification);
            final String _tmpIconFileName;
            _tmpIconFileName = _cursor.getString(_cursorIndexOfIconFileName);
            _result.setIconFileName(_tmpIconFileName);
            final int _tmpCurrentVersion;
            _tmpCurrentVersion = _cursor.getInt(_cursorIndexOfCurrentVersion);
            _result.setCurrentVersion(_tmpCurrentVersion);
            final int _tmpLastAssetChangeVersion;
            _tmpLastAssetChangeVersion = _cursor.getInt(_cursorIndexOfLastAssetChangeVersion);
            _result.setLastAssetChangeVersion(_tmpLastAssetChangeVersion);
            final int _tmpDocumentSize;
            _tmpDocumentSize = _cursor.getInt(_cursorIndexOfDocumentSize);
            _result.setDocumentSize(_tmpDocumentSize);
            final int _tmpActiveBundleVersion;
            _tmpActiveBundleVersion = _cursor.getInt(_cursorIndexOfActiveBundleVersion);
            _result.setActiveBundleVersion(_tmpActiveBundleVersion);
            final int _tmpSortOrder;
            _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
            _result.setSortOrder(_tmpSortOrder);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here, because the bound statement must survive for the next
          // re-run of `call`.
          _cursor.close();
        }
      }

      // The bound statement is released only when this callable is finalized, which ties its
      // lifetime to the `Flowable` that holds it.
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Despite its name this returns a single record or null, by running the same blocking `LIKE …
   * LIMIT 1` lookup as `getListForName_2`.
   */
  @Override
  public SupplyRecord getListForName(final String name) {
    return getListForName_2(name);
  }

  @Override
  public Flowable<List<SupplyRecord>> observeAll() {
    // Same query as `getAll`, but it emits a fresh list on subscription and again after each
    // change Room reports on `SupplyRecords`.
    final String _sql = "SELECT * FROM SupplyRecords ORDER BY sortOrder";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[] {"SupplyRecords"}, new Callable<List<SupplyRecord>>() {
      @Override
      public List<SupplyRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
          final int _cursorIndexOfSayNamePlural = CursorUtil.getColumnIndexOrThrow(_cursor, "sayNamePlural");
          final int _cursorIndexOfSayNameSingular = CursorUtil.getColumnIndexOrThrow(_cursor, "sayNameSingular");
          final int _cursorIndexOfClassification = CursorUtil.getColumnIndexOrThrow(_cursor, "classification");
          final int _cursorIndexOfIconFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "iconFileName");
          final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
          final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
          final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
          final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
          final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          // Each emission builds a new list, so a subscriber never sees an earlier list being
          // changed in place.
          final List<SupplyRecord> _result = new ArrayList<SupplyRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SupplyRecord _item;
            final String _tmpDocumentName;
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            _item = new SupplyRecord(_tmpDocumentName);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpCaption;
            _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
            _item.setCaption(_tmpCaption);
            final String _tmpSayNamePlural;
            _tmpSayNamePlural = _cursor.getString(_cursorIndexOfSayNamePlural);
            _item.setSayNamePlural(_tmpSayNamePlural);
            final String _tmpSayNameSingular;
            _tmpSayNameSingular = _cursor.getString(_cursorIndexOfSayNameSingular);
            _item.setSayNameSingular(_tmpSayNameSingular);
            final String _tmpClassification;
            _tmpClassification = _cursor.getString(_cursorIndexOfClassification);
            _item.setClassification(_tmpClassification);
            final String _tmpIconFileName;
            _tmpIconFileName = _cursor.getString(_cursorIndexOfIconFileName);
            _item.setIconFileName(_tmpIconFileName);
            final int _tmpCurrentVersion;
            _tmpCurrentVersion = _cursor.getInt(_cursorIndexOfCurrentVersion);
            _item.setCurrentVersion(_tmpCurrentVersion);
            final int _tmpLastAssetChangeVersion;
            _tmpLastAssetChangeVersion = _cursor.getInt(_cursorIndexOfLastAssetChangeVersion);
            _item.setLastAssetChangeVersion(_tmpLastAssetChangeVersion);
            final int _tmpDocumentSize;
            _tmpDocumentSize = _cursor.getInt(_cursorIndexOfDocumentSize);
            _item.setDocumentSize(_tmpDocumentSize);
            final int _tmpActiveBundleVersion;
            _tmpActiveBundleVersion = _cursor.getInt(_cursorIndexOfActiveBundleVersion);
            _item.setActiveBundleVersion(_tmpActiveBundleVersion);
            final int _tmpSortOrder;
            _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
            _item.setSortOrder(_tmpSortOrder);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // As in `observe(String)`, the statement is released here, not in `call`, because `call`
      // runs many times.
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void updateActiveBundleVersion(final String name, final int version) {
    // Checked before any statement is taken, so a refused call leaves the shared statement
    // unacquired.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateActiveBundleVersion.acquire();
    int _argIndex = 1;
    // Position 1 is the new version and position 2 the name pattern, matching `SET
    // activeBundleVersion = ? WHERE documentName LIKE ?`; swapping them would write the name's
    // text into the version column.
    _stmt.bindLong(_argIndex, version);
    _argIndex = 2;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    // If `executeUpdateDelete` throws, `setTransactionSuccessful` is skipped and `endTransaction`
    // rolls the update back; a pattern matching several rows updates them all at once.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is handed back only after the transaction ends, so it is returned on both
      // the success and the failure path.
      __preparedStmtOfUpdateActiveBundleVersion.release(_stmt);
    }
  }
  /**
   * Blocking counterpart of `observe(String)`: the same `LIKE` query, with a null name or no match
   * giving null.
   */
  public SupplyRecord getListForName_2(final String name) {
    final String _sql = "SELECT * FROM SupplyRecords WHERE documentName LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    // The arguments are bound before this check, but the `finally` below still releases the
    // statement on every path once the query has run.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
      final int _cursorIndexOfSayNamePlural = CursorUtil.getColumnIndexOrThrow(_cursor, "sayNamePlural");
      final int _cursorIndexOfSayNameSingular = CursorUtil.getColumnIndexOrThrow(_cursor, "sayNameSingular");
      final int _cursorIndexOfClassification = CursorUtil.getColumnIndexOrThrow(_cursor, "classification");
      final int _cursorIndexOfIconFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "iconFileName");
      final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
      final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
      final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
      final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
      final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
      final SupplyRecord _result;
      // Only the first row is read; `LIMIT 1` already keeps the cursor to at most one row.
      if(_cursor.moveToFirst()) {
        final String _tmpDocumentName;
        _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
        _result = new SupplyRecord(_tmpDocumentName);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpCaption;
        _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
        _result.setCaption(_tmpCaption);
        final String _tmpSayNamePlural;
        _tmpSayNamePlural = _cursor.getString(_cursorIndexOfSayNamePlural);
        _result.setSayNamePlural(_tmpSayNamePlural);
        final String _tmpSayNameSingular;
        _tmpSayNameSingular = _cursor.getString(_cursorIndexOfSayNameSingular);
        _result.setSayNameSingular(_tmpSayNameSingular);
        final String _tmpClassification;
        _tmpClassification = _cursor.getString(_cursorIndexOfClassification);
        _result.setClassification(_tmpClassification);
        final String _tmpIconFileName;
        _tmpIconFileName = _cursor.getString(_cursorIndexOfIconFileName);
        _result.setIconFileName(_tmpIconFileName);
        final int _tmpCurrentVersion;
        _tmpCurrentVersion = _cursor.getInt(_cursorIndexOfCurrentVersion);
        _result.setCurrentVersion(_tmpCurrentVersion);
        final int _tmpLastAssetChangeVersion;
        _tmpLastAssetChangeVersion = _cursor.getInt(_cursorIndexOfLastAssetChangeVersion);
        _result.setLastAssetChangeVersion(_tmpLastAssetChangeVersion);
        final int _tmpDocumentSize;
        _tmpDocumentSize = _cursor.getInt(_cursorIndexOfDocumentSize);
        _result.setDocumentSize(_tmpDocumentSize);
        final int _tmpActiveBundleVersion;
        _tmpActiveBundleVersion = _cursor.getInt(_cursorIndexOfActiveBundleVersion);
        _result.setActiveBundleVersion(_tmpActiveBundleVersion);
        final int _tmpSortOrder;
        _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        _result.setSortOrder(_tmpSortOrder);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is released here at once, unlike the `Flowable` reads, because this query
      // runs only once.
      _statement.release();
    }
  }

  /**
   * Writes through the `INSERT OR REPLACE` adapter in a transaction, so re-inserting a record
   * whose key exists overwrites that row; a failure rolls the transaction back.
   */
  @Override
  public void insert(final SupplyRecord supplyRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSupplyRecord.insert(supplyRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the row whose `documentName` equals the record's exactly, without pattern matching,
   * unlike `delete(String)`.
   */
  @Override
  public void delete(final SupplyRecord record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfSupplyRecord.handle(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Takes the same path as `insert`, so the two behave alike, including replacing rows on
   * conflict.
   */
  @Override
  public void insertRaw(final SupplyRecord supplyRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSupplyRecord.insert(supplyRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<SupplyRecord>> observe(final Set<String> names) {
    // The `IN` list is sized at call time. For example, three names give `SELECT * FROM
    // SupplyRecords WHERE documentName IN (?,?,?) ORDER BY sortOrder` with three arguments.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM SupplyRecords WHERE documentName IN (");
    final int _inputSize = names.size();
    // Appends one comma-separated `?` per name; for an empty set nothing is appended and the text
    // reads `IN ()`, which SQLite accepts and which matches no row.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY sortOrder");
    final String _sql = _stringBuilder.toString();
    // The argument count must equal the number of placeholders, here exactly the set's size.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Names are bound from position 1 in the set's iteration order. The order does not matter,
    // because `IN` is order-free and the results are sorted by `sortOrder`, but a null entry binds
    // `NULL` and matches nothing.
    for (String _item : names) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The set is read only here, while binding, so changing it after this call does not alter what
    // the `Flowable` queries.
    return RxRoom.createFlowable(__db, false, new String[] {"SupplyRecords"}, new Callable<List<SupplyRecord>>() {
      @Override
      public List<SupplyRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
          final int _cursorIndexOfSayNamePlural = CursorUtil.getColumnIndexOrThrow(_cursor, "sayNamePlural");
          final int _cursorIndexOfSayNameSingular = CursorUtil.getColumnIndexOrThrow(_cursor, "sayNameSingular");
          final int _cursorIndexOfClassification = CursorUtil.getColumnIndexOrThrow(_cursor, "classification");
          final int _cursorIndexOfIconFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "iconFileName");
          final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
          final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
          final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
          final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
          final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          // Unlike `observe(String)`, this returns an empty list, never null, when no name
          // matches.
          final List<SupplyRecord> _result = new ArrayList<SupplyRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SupplyRecord _item_1;
            final String _tmpDocumentName;
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            _item_1 = new SupplyRecord(_tmpDocumentName);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item_1.setName(_tmpName);
            final String _tmpCaption;
            _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
            _item_1.setCaption(_tmpCaption);
            final String _tmpSayNamePlural;
            _tmpSayNamePlural = _cursor.getString(_cursorIndexOfSayNamePlural);
            _item_1.setSayNamePlural(_tmpSayNamePlural);
            final String _tmpSayNameSingular;
            _tmpSayNameSingular = _cursor.getString(_cursorIndexOfSayNameSingular);
            _item_1.setSayNameSingular(_tmpSayNameSingular);
            final String _tmpClassification;
            _tmpClassification = _cursor.getString(_cursorIndexOfClassification);
            _item_1.setClassification(_tmpClassification);
            final String _tmpIconFileName;
            _tmpIconFileName = _cursor.getString(_cursorIndexOfIconFileName);
            _item_1.setIconFileName(_tmpIconFileName);
            final int _tmpCurrentVersion;
            _tmpCurrentVersion = _cursor.getInt(_cursorIndexOfCurrentVersion);
            _item_1.setCurrentVersion(_tmpCurrentVersion);
            final int _tmpLastAssetChangeVersion;
            _tmpLastAssetChangeVersion = _cursor.getInt(_cursorIndexOfLastAssetChangeVersion);
            _item_1.setLastAssetChangeVersion(_tmpLastAssetChangeVersion);
            final int _tmpDocumentSize;
            _tmpDocumentSize = _cursor.getInt(_cursorIndexOfDocumentSize);
            _item_1.setDocumentSize(_tmpDocumentSize);
            final int _tmpActiveBundleVersion;
            _tmpActiveBundleVersion = _cursor.getInt(_cursorIndexOfActiveBundleVersion);
            _item_1.setActiveBundleVersion(_tmpActiveBundleVersion);
            final int _tmpSortOrder;
            _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
            _item_1.setSortOrder(_tmpSortOrder);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * All records are deleted in one transaction, so a failure partway rolls back the earlier
   * deletions as well.
   */
  @Override
  public void delete(final SupplyRecord... records) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfSupplyRecord.handleMultiple(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Every record is written in a single transaction, so either all are inserted or replaced, or
   * none are.
   */
  @Override
  public void insertRaw(final SupplyRecord... supplyRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSupplyRecord.insert(supplyRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same as the varargs overload, taking a `List`; an empty list opens and commits a transaction
   * that changes nothing.
   */
  @Override
  public void delete(final List<SupplyRecord> records) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfSupplyRecord.handleMultiple(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Unlike the record-based overloads, this deletes by `LIKE` pattern, so it can remove many rows
   * and, in SQLite's default behaviour, ignores ASCII case.
   */
  @Override
  public void delete(final String name) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    __db.beginTransaction();
    try {
      // The count of deleted rows that `executeUpdateDelete` returns is discarded, so callers
      // cannot tell whether anything matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The shared delete statement is returned after the transaction ends, whether the delete
      // succeeded or threw.
      __preparedStmtOfDelete.release(_stmt);
    }
  }
}
