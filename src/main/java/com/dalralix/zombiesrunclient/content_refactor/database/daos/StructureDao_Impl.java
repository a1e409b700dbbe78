/*
 * Maps rows of the StructureRecords table to StructureRecord objects and back through Room. It
 * offers blocking reads, RxJava Flowable streams that re-run their query whenever the table
 * changes, and writes that each run inside their own transaction. All writes go through four
 * reusable helpers built once in the constructor: an insert-or-replace adapter, a
 * delete-by-documentName adapter, and two shared statements for the LIKE-based update and delete.
 * Every read runs SELECT *, resolves each column index once, builds a StructureRecord from
 * documentName, then fills the other thirteen fields through setters, decoding the two script
 * columns with the type converters and turning stored integers back into booleans.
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

import com.dalralix.zombiesrunclient.content_refactor.database.StructureAddonsScriptsTypeConverter;
import com.dalralix.zombiesrunclient.content_refactor.database.StructureLevelScriptsTypeConverter;
import com.dalralix.zombiesrunclient.content_refactor.database.models.ContentRecordObject;
import com.dalralix.zombiesrunclient.content_refactor.database.models.StructureRecord;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Concrete DAO; every method works against the single database handed to the constructor, and
 * every helper adapter or statement is tied to that same database.
 */
public final class StructureDao_Impl extends StructureDao {
  /**
   * Database used for queries, transactions and the invalidation tracking behind the Flowable
   * streams; it is passed to every adapter and shared statement in the constructor.
   */
  private final RoomDatabase __db;

  /**
   * Compiled once and reused by insert and both insertRaw overloads, so all three write rows
   * through the same INSERT OR REPLACE statement and binding code.
   */
  private final EntityInsertionAdapter<StructureRecord> __insertionAdapterOfStructureRecord;

  /**
   * Used by all three delete overloads that take records; it matches rows by documentName alone.
   */
  private final EntityDeletionOrUpdateAdapter<StructureRecord> __deletionAdapterOfStructureRecord;

  /**
   * Reusable compiled UPDATE; callers must pair acquire with release so the next caller can take
   * it again.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateActiveBundleVersion;

  /**
   * Reusable compiled DELETE for the string overload of delete, with the same acquire and release
   * pairing.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Builds every write helper up front; the SQL of each is fixed here, so changing a column means
   * keeping these strings and the bind code in step.
   */
  public StructureDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStructureRecord = new EntityInsertionAdapter<StructureRecord>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a conflicting insert remove the existing row first, so inserting a
        // record whose key already exists overwrites it instead of failing. The fourteen
        // placeholders are numbered 1 to 14 in the order of the column list, and the bind method
        // below must use that same order.
        return "INSERT OR REPLACE INTO `StructureRecords` (`name`,`caption`,`unique`,`permanent`,`gridWidth`,`gridHeight`,`levelScripts`,`addOnScripts`,`documentName`,`currentVersion`,`lastAssetChangeVersion`,`documentSize`,`activeBundleVersion`,`sortOrder`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StructureRecord value) {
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
        final int _tmp;
        // Booleans are stored as 1 or 0; the read paths turn any non-zero value back into true.
        _tmp = value.getUnique() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getPermanent() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        stmt.bindLong(5, value.getGridWidth());
        stmt.bindLong(6, value.getGridHeight());
        final String _tmp_2;
        // The level-scripts value is flattened into one text column by the converter; a null
        // result from the converter stores NULL in column 7.
        _tmp_2 = StructureLevelScriptsTypeConverter.toString(value.getLevelScripts());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        final String _tmp_3;
        // Add-on scripts use their own converter; reads must decode with the matching converter or
        // the stored text won't map back.
        _tmp_3 = StructureAddonsScriptsTypeConverter.toString(value.getAddOnScripts());
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_3);
        }
        if (value.getDocumentName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDocumentName());
        }
        // The five numeric fields fill placeholders 10 to 14, matching currentVersion through
        // sortOrder in the column list.
        stmt.bindLong(10, value.getCurrentVersion());
        stmt.bindLong(11, value.getLastAssetChangeVersion());
        stmt.bindLong(12, value.getDocumentSize());
        stmt.bindLong(13, value.getActiveBundleVersion());
        stmt.bindLong(14, value.getSortOrder());
      }
    };
    // Deletes by exact equality on documentName, unlike the string overload of delete, which
    // matches with LIKE.
    this.__deletionAdapterOfStructureRecord = new EntityDeletionOrUpdateAdapter<StructureRecord>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `StructureRecords` WHERE `documentName` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StructureRecord value) {
        // Only documentName is bound, so every other field of the passed record is ignored; a
        // record carrying just the right documentName is enough to delete its row.
        if (value.getDocumentName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDocumentName());
        }
      }
    };
    // The statement is compiled on first acquire and then handed out again after each release
    // instead of being recompiled per call.
    this.__preparedStmtOfUpdateActiveBundleVersion = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 takes the new version and 2 the name pattern. With LIKE, a name without %
        // or _ must match the whole value, but SQLite compares ASCII letters case-insensitively,
        // so "city" also updates a row named "City"; a name containing % or _ can update several
        // rows.
        final String _query = "UPDATE StructureRecords SET activeBundleVersion = ? WHERE documentName LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same LIKE matching as the update: passing "a%" removes every row whose documentName
        // starts with a or A.
        final String _query = "DELETE FROM StructureRecords WHERE documentName LIKE ?";
        return _query;
      }
    };
  }

  /**
   * Blocking read of the whole table, ascending by sortOrder; an empty table yields an empty list,
   * never null, and rows with equal sortOrder come back in no fixed order.
   */
  @Override
  public List<StructureRecord> getAll() {
    final String _sql = "SELECT * FROM StructureRecords ORDER BY sortOrder";
    // Takes a pooled query object sized for zero arguments; it must go back to the pool in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Guards against running this blocking query inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The false and null arguments ask for no copied cursor and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once before the loop rather than per row; a missing column
      // throws here instead of letting the loop read the wrong data.
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
      final int _cursorIndexOfUnique = CursorUtil.getColumnIndexOrThrow(_cursor, "unique");
      final int _cursorIndexOfPermanent = CursorUtil.getColumnIndexOrThrow(_cursor, "permanent");
      final int _cursorIndexOfGridWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "gridWidth");
      final int _cursorIndexOfGridHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "gridHeight");
      final int _cursorIndexOfLevelScripts = CursorUtil.getColumnIndexOrThrow(_cursor, "levelScripts");
      final int _cursorIndexOfAddOnScripts = CursorUtil.getColumnIndexOrThrow(_cursor, "addOnScripts");
      final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
      final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
      final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
      final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
      final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
      // Capacity is preset to the row count so the list never has to grow while the loop fills it.
      final List<StructureRecord> _result = new ArrayList<StructureRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StructureRecord _item;
        final String _tmpDocumentName;
        // documentName is read first because the StructureRecord constructor takes it; every other
        // field is applied through setters afterwards.
        _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
        _item = new StructureRecord(_tmpDocumentName);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpCaption;
        _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
        _item.setCaption(_tmpCaption);
        final boolean _tmpUnique;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUnique);
        // Any non-zero stored value counts as true, so 2 reads the same as 1.
        _tmpUnique = _tmp != 0;
        _item.setUnique(_tmpUnique);
        final boolean _tmpPermanent;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPermanent);
        _tmpPermanent = _tmp_1 != 0;
        _item.setPermanent(_tmpPermanent);
        final int _tmpGridWidth;
        _tmpGridWidth = _cursor.getInt(_cursorIndexOfGridWidth);
        _item.setGridWidth(_tmpGridWidth);
        final int _tmpGridHeight;
        _tmpGridHeight = _cursor.getInt(_cursorIndexOfGridHeight);
        _item.setGridHeight(_tmpGridHeight);
        final String _tmpLevelScripts;
        _tmpLevelScripts = _cursor.getString(_cursorIndexOfLevelScripts);
        // The stored text is decoded with the same converter the insert path used to encode it.
        _item.setLevelScripts(StructureLevelScriptsTypeConverter.fromString(_tmpLevelScripts));
        final String _tmpAddOnScripts;
        _tmpAddOnScripts = _cursor.getString(_cursorIndexOfAddOnScripts);
        _item.setAddOnScripts(StructureAddonsScriptsTypeConverter.fromString(_tmpAddOnScripts));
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
      // Closing the cursor and releasing the statement in finally keeps both from leaking even
      // when a getter or converter throws mid-row.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Hands the lookup to getListForName_2, so both names share one query and one mapping: first
   * LIKE match or null.
   */
  @Override
  public StructureRecord getListForName(final String pack) {
    return getListForName_2(pack);
  }

  /**
   * Stream form of the single-row LIKE lookup; it re-queries and emits again each time the
   * StructureRecords table is written.
   */
  @Override
  public Flowable<StructureRecord> observe(final String pack) {
    final String _sql = "SELECT * FROM StructureRecords WHERE documentName LIKE ? LIMIT 1";
    // The argument is bound once here, outside the callable, so every re-run of the query reuses
    // this same binding.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null pack binds NULL, and LIKE against NULL is never true, so no row can match.
    if (pack == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pack);
    }
    // Registering the StructureRecords table makes Room re-invoke call after any write to that
    // table. When call returns null because nothing matched, that run produces no emission and the
    // stream stays silent until a later change.
    return RxRoom.createFlowable(__db, false, new String[]{"StructureRecords"}, new Callable<StructureRecord>() {
      @Override
      public StructureRecord call() throws Exception {
        // Each re-run opens and closes a fresh cursor but keeps the statement, which is why the
        // finally block here only closes the cursor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
          final int _cursorIndexOfUnique = CursorUtil.getColumnIndexOrThrow(_cursor, "unique");
          final int _cursorIndexOfPermanent = CursorUtil.getColumnIndexOrThrow(_cursor, "permanent");
          final int _cursorIndexOfGridWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "gridWidth");
          final int _cursorIndexOfGridHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "gridHeight");
          final int _cursorIndexOfLevelScripts = CursorUtil.getColumnIndexOrThrow(_cursor, "levelScripts");
          final int _cursorIndexOfAddOnScripts = CursorUtil.getColumnIndexOrThrow(_cursor, "addOnScripts");
          final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
          final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
          final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
          final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
          final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          final StructureRecord _result;
          // LIMIT 1 with moveToFirst reads at most one row; with several matches and no ORDER BY,
          // which row comes back is not fixed.
          if(_cursor.moveToFirst()) {
            final String _tmpDocumentName;
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            _result = new StructureRecord(_tmpDocumentName);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
            final String _tmpCaption;
            _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
            _result.setCaption(_tmpCaption);
            final boolean _tmpUnique;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUnique);
            _tmpUnique = _tmp != 0;
            _result.setUnique(_tmpUnique);
            final boolean _tmpPermanent;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfPermanent);
            _tmpPermanent = _tmp_1 != 0;
            _result.setPermanent(_tmpPermanent);
            final int _tmpGridWidth;
            _tmpGridWidth = _cursor.getInt(_cursorIndexOfGridWidth);
            _result.setGridWidth(_tmpGridWidth);
            final int _tmpGridHeight;
            _tmpGridHeight = _cursor.getInt(_cursorIndexOfGridHeight);
            _result.setGridHeight(_tmpGridHeight);
            final String _tmpLevelScripts;
            _tmpLevelScripts = _cursor.getString(_cursorIndexOfLevelScripts);
            _result.setLevelScripts(StructureLevelScriptsTypeConverter.fromString(_tmpLevelScripts));
            final String _tmpAddOnScripts;
            _tmpAddOnScripts = _cursor.getString(_cursorIndexOfAddOnScripts);
            _result.setAddOnScripts(StructureAddonsScriptsTypeConverter.fromString(_tmpAddOnScripts));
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
            // No matching row gives null instead of an exception.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is released only when this callable is discarded, because every re-run of
      // call needs it; releasing it inside call would break later emissions.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Stream form of getAll: emits the full list ordered by sortOrder on subscription and after each
   * write to the table; an empty table emits an empty list.
   */
  @Override
  public Flowable<List<StructureRecord>> observeAll() {
    final String _sql = "SELECT * FROM StructureRecords ORDER BY sortOrder";
    // The pooled statement stays held for the life of the stream and is released by the callable's
    // finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[]{"StructureRecords"}, new Callable<List<StructureRecord>>() {
      @Override
      public List<StructureRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
          final int _cursorIndexOfUnique = CursorUtil.getColumnIndexOrThrow(_cursor, "unique");
          final int _cursorIndexOfPermanent = CursorUtil.getColumnIndexOrThrow(_cursor, "permanent");
          final int _cursorIndexOfGridWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "gridWidth");
          final int _cursorIndexOfGridHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "gridHeight");
          final int _cursorIndexOfLevelScripts = CursorUtil.getColumnIndexOrThrow(_cursor, "levelScripts");
          final int _cursorIndexOfAddOnScripts = CursorUtil.getColumnIndexOrThrow(_cursor, "addOnScripts");
          final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
          final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
          final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
          final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
          final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          final List<StructureRecord> _result = new ArrayList<StructureRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final StructureRecord _item;
            final String _tmpDocumentName;
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            _item = new StructureRecord(_tmpDocumentName);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpCaption;
            _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
            _item.setCaption(_tmpCaption);
            final boolean _tmpUnique;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUnique);
            _tmpUnique = _tmp != 0;
            _item.setUnique(_tmpUnique);
            final boolean _tmpPermanent;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfPermanent);
            _tmpPermanent = _tmp_1 != 0;
            _item.setPermanent(_tmpPermanent);
            final int _tmpGridWidth;
            _tmpGridWidth = _cursor.getInt(_cursorIndexOfGridWidth);
            _item.setGridWidth(_tmpGridWidth);
            final int _tmpGridHeight;
            _tmpGridHeight = _cursor.getInt(_cursorIndexOfGridHeight);
            _item.setGridHeight(_tmpGridHeight);
            final String _tmpLevelScripts;
            _tmpLevelScripts = _cursor.getString(_cursorIndexOfLevelScripts);
            _item.setLevelScripts(StructureLevelScriptsTypeConverter.fromString(_tmpLevelScripts));
            final String _tmpAddOnScripts;
            _tmpAddOnScripts = _cursor.getString(_cursorIndexOfAddOnScripts);
            _item.setAddOnScripts(StructureAddonsScriptsTypeConverter.fromString(_tmpAddOnScripts));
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

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Sets activeBundleVersion on every row whose documentName matches name under LIKE; if no row
   * matches, zero rows change and no error is raised.
   */
  @Override
  public void updateActiveBundleVersion(String name, int version) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateActiveBundleVersion.acquire();
    // Binding order follows the SQL: the version fills placeholder 1 and the name pattern
    // placeholder 2.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, version);
    _argIndex = 2;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    // The transaction starts only after binding; if the update throws, setTransactionSuccessful is
    // skipped and endTransaction rolls the change back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // Ending the transaction and releasing the shared statement both sit in finally so a failed
      // update neither leaves the transaction open nor holds the statement.
      __db.endTransaction();
      __preparedStmtOfUpdateActiveBundleVersion.release(_stmt);
    }
  }
  /**
   * Blocking single-row lookup by LIKE pattern, reached through getListForName; returns the first
   * matching record or null.
   */
  public StructureRecord getListForName_2(final String pack) {
    final String _sql = "SELECT * FROM StructureRecords WHERE documentName LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (pack == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pack);
    }
    // The blocking-use guard runs after binding but before the query executes.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
      final int _cursorIndexOfUnique = CursorUtil.getColumnIndexOrThrow(_cursor, "unique");
      final int _cursorIndexOfPermanent = CursorUtil.getColumnIndexOrThrow(_cursor, "permanent");
      final int _cursorIndexOfGridWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "gridWidth");
      final int _cursorIndexOfGridHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "gridHeight");
      final int _cursorIndexOfLevelScripts = CursorUtil.getColumnIndexOrThrow(_cursor, "levelScripts");
      final int _cursorIndexOfAddOnScripts = CursorUtil.getColumnIndexOrThrow(_cursor, "addOnScripts");
      final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
      final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
      final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
      final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
      final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
      final StructureRecord _result;
      // An empty cursor means no match and leads to the null result below.
      if(_cursor.moveToFirst()) {
        final String _tmpDocumentName;
        _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
        _result = new StructureRecord(_tmpDocumentName);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpCaption;
        _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
        _result.setCaption(_tmpCaption);
        final boolean _tmpUnique;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUnique);
        _tmpUnique = _tmp != 0;
        _result.setUnique(_tmpUnique);
        final boolean _tmpPermanent;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPermanent);
        _tmpPermanent = _tmp_1 != 0;
        _result.setPermanent(_tmpPermanent);
        final int _tmpGridWidth;
        _tmpGridWidth = _cursor.getInt(_cursorIndexOfGridWidth);
        _result.setGridWidth(_tmpGridWidth);
        final int _tmpGridHeight;
        _tmpGridHeight = _cursor.getInt(_cursorIndexOfGridHeight);
        _result.setGridHeight(_tmpGridHeight);
        final String _tmpLevelScripts;
        _tmpLevelScripts = _cursor.getString(_cursorIndexOfLevelScripts);
        _result.setLevelScripts(StructureLevelScriptsTypeConverter.fromString(_tmpLevelScripts));
        final String _tmpAddOnScripts;
        _tmpAddOnScripts = _cursor.getString(_cursorIndexOfAddOnScripts);
        _result.setAddOnScripts(StructureAddonsScriptsTypeConverter.fromString(_tmpAddOnScripts));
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
      // Unlike the stream variants, this one-shot query returns its statement to the pool as soon
      // as the cursor is done.
      _statement.release();
    }
  }

  /**
   * Writes one record with insert-or-replace inside its own transaction, so a failure leaves the
   * table unchanged.
   */
  @Override
  public void insert(final StructureRecord structure) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds all fourteen columns and executes; an existing row with the same key is
      // replaced wholesale, not merged.
      __insertionAdapterOfStructureRecord.insert(structure);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row whose documentName equals the record's exactly; a record with no stored row
   * changes nothing.
   */
  @Override
  public void delete(final StructureRecord structure) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the documentName and runs the DELETE once.
      __deletionAdapterOfStructureRecord.handle(structure);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Uses the same adapter and transaction pattern as insert, so it writes the record the same way.
   */
  @Override
  public void insertRaw(final StructureRecord structure) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfStructureRecord.insert(structure);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Stream of rows whose documentName equals one of the given names exactly, since IN compares
   * with equality rather than LIKE, ordered by sortOrder.
   */
  @Override
  public Flowable<List<StructureRecord>> observe(final Set<String> packs) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM StructureRecords WHERE documentName IN (");
    // The set is read once, here: a null set throws NullPointerException at size(), and elements
    // added after this call never reach the query.
    final int _inputSize = packs.size();
    // One placeholder per element: a set of three names yields "IN (?,?,?)". An empty set appends
    // none, giving "IN ()", which SQLite accepts and matches no rows.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY sortOrder");
    final String _sql = _stringBuilder.toString();
    // The set supplies the only arguments, so the argument count equals its size.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Placeholders are filled in the set's iteration order, which does not affect the IN result; a
    // null element binds NULL and matches no row.
    for (String _item : packs) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // As with the other streams, the bound statement lives on inside the callable and is re-run
    // after each write to StructureRecords.
    return RxRoom.createFlowable(__db, false, new String[]{"StructureRecords"}, new Callable<List<StructureRecord>>() {
      @Override
      public List<StructureRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
          final int _cursorIndexOfUnique = CursorUtil.getColumnIndexOrThrow(_cursor, "unique");
          final int _cursorIndexOfPermanent = CursorUtil.getColumnIndexOrThrow(_cursor, "permanent");
          final int _cursorIndexOfGridWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "gridWidth");
          final int _cursorIndexOfGridHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "gridHeight");
          final int _cursorIndexOfLevelScripts = CursorUtil.getColumnIndexOrThrow(_cursor, "levelScripts");
          final int _cursorIndexOfAddOnScripts = CursorUtil.getColumnIndexOrThrow(_cursor, "addOnScripts");
          final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
          final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
          final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
          final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
          final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          // Matched rows are collected in sortOrder; names with no row simply contribute nothing,
          // so the list can be shorter than the set.
          final List<StructureRecord> _result = new ArrayList<StructureRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final StructureRecord _item_1;
            final String _tmpDocumentName;
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            _item_1 = new StructureRecord(_tmpDocumentName);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item_1.setName(_tmpName);
            final String _tmpCaption;
            _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
            _item_1.setCaption(_tmpCaption);
            final boolean _tmpUnique;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUnique);
            _tmpUnique = _tmp != 0;
            _item_1.setUnique(_tmpUnique);
            final boolean _tmpPermanent;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfPermanent);
            _tmpPermanent = _tmp_1 != 0;
            _item_1.setPermanent(_tmpPermanent);
            final int _tmpGridWidth;
            _tmpGridWidth = _cursor.getInt(_cursorIndexOfGridWidth);
            _item_1.setGridWidth(_tmpGridWidth);
            final int _tmpGridHeight;
            _tmpGridHeight = _cursor.getInt(_cursorIndexOfGridHeight);
            _item_1.setGridHeight(_tmpGridHeight);
            final String _tmpLevelScripts;
            _tmpLevelScripts = _cursor.getString(_cursorIndexOfLevelScripts);
            _item_1.setLevelScripts(StructureLevelScriptsTypeConverter.fromString(_tmpLevelScripts));
            final String _tmpAddOnScripts;
            _tmpAddOnScripts = _cursor.getString(_cursorIndexOfAddOnScripts);
            _item_1.setAddOnScripts(StructureAddonsScriptsTypeConverter.fromString(_tmpAddOnScripts));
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

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * handleMultiple runs the exact-documentName DELETE once per record, all inside one transaction,
   * so either every delete commits or none does.
   */
  @Override
  public void delete(final StructureRecord... structures) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfStructureRecord.handleMultiple(structures);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts each record with replace semantics; the whole batch shares one transaction, so one
   * failure rolls back the records already written in it.
   */
  @Override
  public void insertRaw(final StructureRecord... structures) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfStructureRecord.insert(structures);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * List form of the multi-record delete, with the same one-transaction, all-or-nothing rule.
   */
  @Override
  public void delete(final List<StructureRecord> structures) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfStructureRecord.handleMultiple(structures);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes every row whose documentName matches structure under LIKE, unlike the record
   * overloads, which require exact equality.
   */
  @Override
  public void delete(final String structure) {
    __db.assertNotSuspendingTransaction();
    // Acquiring the shared statement must be matched by the release in the finally block below.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    if (structure == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, structure);
    }
    __db.beginTransaction();
    try {
      // The count of deleted rows is returned by this call but not used, so deleting nothing is
      // silent.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing here frees the shared statement even if the delete threw.
      __preparedStmtOfDelete.release(_stmt);
    }
  }
}
