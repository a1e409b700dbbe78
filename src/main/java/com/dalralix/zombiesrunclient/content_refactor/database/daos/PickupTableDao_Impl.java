/*
 * Maps rows of the PickupTableRecords table to PickupTableRecord objects and back over one Room
 * database. Reads either run once on the calling thread or come back as RxJava Flowables that
 * rerun their query each time Room reports a change to the table. Writes go through an insertion
 * adapter, a deletion adapter and two shared prepared statements, all built in the constructor
 * against the same database, and each write runs in its own transaction. Every read builds a
 * record the same way: documentName through the constructor, the script column through
 * SupplyPickupFrequencyScriptsTypeConverter, and the integer columns through setters.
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

import com.dalralix.zombiesrunclient.content_refactor.database.SupplyPickupFrequencyScriptsTypeConverter;
import com.dalralix.zombiesrunclient.content_refactor.database.models.ContentRecordObject;
import com.dalralix.zombiesrunclient.content_refactor.database.models.PickupTableRecord;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public final class PickupTableDao_Impl extends PickupTableDao {
  /**
   * Database that every query, transaction and adapter here runs against; the constructor hands it
   * to each adapter so they all write through the same connection.
   */
  private final RoomDatabase __db;

  /**
   * Shared by insert and both insertRaw overloads, so all three have the same replace-on-conflict
   * behaviour.
   */
  private final EntityInsertionAdapter<PickupTableRecord> __insertionAdapterOfPickupTableRecord;

  /**
   * Shared by every delete overload that takes records; it matches rows on documentName alone.
   */
  private final EntityDeletionOrUpdateAdapter<PickupTableRecord> __deletionAdapterOfPickupTableRecord;

  /**
   * Compiled once and reused across calls; each use must pair acquire with release, as
   * updateActiveBundleVersion does in its finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateActiveBundleVersion;

  /**
   * Reused the same way as the update statement, by delete(String).
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public PickupTableDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPickupTableRecord = new EntityInsertionAdapter<PickupTableRecord>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that collides with an existing one on a unique or primary key
        // replaces it instead of making the insert fail.
        return "INSERT OR REPLACE INTO `PickupTableRecords` (`supplyFrequencyScripts`,`documentName`,`currentVersion`,`lastAssetChangeVersion`,`documentSize`,`activeBundleVersion`,`sortOrder`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PickupTableRecord value) {
        final String _tmp;
        // The script collection is stored as one text column; a null from the converter is bound
        // as SQL NULL rather than passed to bindString.
        _tmp = SupplyPickupFrequencyScriptsTypeConverter.toString(value.getSupplyFrequencyScripts());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        if (value.getDocumentName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDocumentName());
        }
        // Positions 3 to 7 must follow the column order of the INSERT above; the int values are
        // widened to long for binding.
        stmt.bindLong(3, value.getCurrentVersion());
        stmt.bindLong(4, value.getLastAssetChangeVersion());
        stmt.bindLong(5, value.getDocumentSize());
        stmt.bindLong(6, value.getActiveBundleVersion());
        stmt.bindLong(7, value.getSortOrder());
      }
    };
    this.__deletionAdapterOfPickupTableRecord = new EntityDeletionOrUpdateAdapter<PickupTableRecord>(__db) {
      @Override
      public String createQuery() {
        // Only the record's documentName is bound, so a record used for deletion needs nothing
        // else set.
        return "DELETE FROM `PickupTableRecords` WHERE `documentName` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PickupTableRecord value) {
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
        // LIKE matches ASCII letters without regard to case and treats % and _ as wildcards, so
        // one call can update several rows; for example, the argument "a_c" matches both "abc" and
        // "ABC".
        final String _query = "UPDATE PickupTableRecords SET activeBundleVersion = ? WHERE documentName LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A null name deletes nothing.
        final String _query = "DELETE FROM PickupTableRecords WHERE documentName = ?";
        return _query;
      }
    };
  }

  @Override
  public List<PickupTableRecord> getAll() {
    // Rows come back in ascending sortOrder; SQLite gives no fixed order among rows that share a
    // sortOrder.
    final String _sql = "SELECT * FROM PickupTableRecords ORDER BY sortOrder";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room's guard that stops this blocking query from running inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop, so the column order of SELECT
      // * doesn't matter; a missing column throws instead of reading the wrong data.
      final int _cursorIndexOfSupplyFrequencyScripts = CursorUtil.getColumnIndexOrThrow(_cursor, "supplyFrequencyScripts");
      final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
      final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
      final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
      final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
      final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
      // Sized from the row count; an empty table yields an empty list, never null.
      final List<PickupTableRecord> _result = new ArrayList<PickupTableRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PickupTableRecord _item;
        final String _tmpDocumentName;
        _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
        // documentName is the only constructor argument; every other field is filled through
        // setters below.
        _item = new PickupTableRecord(_tmpDocumentName);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfSupplyFrequencyScripts);
        // Reverses the conversion done in the insertion adapter's bind, turning the stored text
        // back into the script collection.
        _item.setSupplyFrequencyScripts(SupplyPickupFrequencyScriptsTypeConverter.fromString(_tmp));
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
      // Runs even when mapping throws, so the cursor is closed and the query object goes back to
      // Room's pool; the statement must not be touched after release.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PickupTableRecord getListForName(String documentName) {
    // Delegates, so both names run the same case-insensitive, first-match lookup.
    return getListForName_2(documentName);
  }

  @Override
  public Flowable<PickupTableRecord> observe(String documentName) {
    // With LIKE and LIMIT 1 but no ORDER BY, which row comes back is unspecified when the pattern
    // matches more than one.
    final String _sql = "SELECT * FROM PickupTableRecords WHERE documentName LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (documentName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, documentName);
    }
    // Runs call on subscription and again every time Room invalidates PickupTableRecords; the name
    // is bound once here, and that same bound statement serves every rerun.
    return RxRoom.createFlowable(__db, false, new String[]{"PickupTableRecords"}, new Callable<PickupTableRecord>() {
      @Override
      public PickupTableRecord call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSupplyFrequencyScripts = CursorUtil.getColumnIndexOrThrow(_cursor, "supplyFrequencyScripts");
          final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
          final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
          final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
          final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
          final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          final PickupTableRecord _result;
          // An empty cursor leaves the result null, and RxRoom emits no item for a null result, so
          // subscribers see nothing until a matching row exists.
          if(_cursor.moveToFirst()) {
            final String _tmpDocumentName;
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            _result = new PickupTableRecord(_tmpDocumentName);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfSupplyFrequencyScripts);
            _result.setSupplyFrequencyScripts(SupplyPickupFrequencyScriptsTypeConverter.fromString(_tmp));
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
          // Only the cursor is closed per run; the statement must stay alive for the next rerun.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is released only when the callable is finalized, because every emission of
        // the Flowable reuses it.
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<PickupTableRecord>> observeAll() {
    // The same query as getAll, but observed; each change to the table produces a freshly built
    // list.
    final String _sql = "SELECT * FROM PickupTableRecords ORDER BY sortOrder";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[]{"PickupTableRecords"}, new Callable<List<PickupTableRecord>>() {
      @Override
      public List<PickupTableRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSupplyFrequencyScripts = CursorUtil.getColumnIndexOrThrow(_cursor, "supplyFrequencyScripts");
          final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
          final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
          final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
          final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
          final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          final List<PickupTableRecord> _result = new ArrayList<PickupTableRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PickupTableRecord _item;
            final String _tmpDocumentName;
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            _item = new PickupTableRecord(_tmpDocumentName);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfSupplyFrequencyScripts);
            _item.setSupplyFrequencyScripts(SupplyPickupFrequencyScriptsTypeConverter.fromString(_tmp));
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

  @Override
  public void updateActiveBundleVersion(String asset, int value) {
    // Same guard as the queries; the update below is blocking.
    __db.assertNotSuspendingTransaction();
    // Acquiring rebinds the shared statement, so the previous call's arguments can't leak into
    // this one.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateActiveBundleVersion.acquire();
    int _argIndex = 1;
    // value takes placeholder 1 and asset takes placeholder 2, matching their order in the UPDATE
    // text.
    _stmt.bindLong(_argIndex, value);
    _argIndex = 2;
    if (asset == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, asset);
    }
    // The update may touch zero, one or many rows; the affected-row count from executeUpdateDelete
    // is discarded.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, so the statement goes back for reuse whether the update
      // succeeded or threw.
      __preparedStmtOfUpdateActiveBundleVersion.release(_stmt);
    }
  }

  @Override
  public PickupTableRecord getListForName_2(String name) {
    // The same single-row LIKE query as observe(String), but run once on the calling thread.
    final String _sql = "SELECT * FROM PickupTableRecords WHERE documentName LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSupplyFrequencyScripts = CursorUtil.getColumnIndexOrThrow(_cursor, "supplyFrequencyScripts");
      final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
      final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
      final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
      final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
      final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
      final PickupTableRecord _result;
      // The method returns null when no row matches, which includes a null name, since LIKE
      // against NULL is never true.
      if(_cursor.moveToFirst()) {
        final String _tmpDocumentName;
        _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
        _result = new PickupTableRecord(_tmpDocumentName);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfSupplyFrequencyScripts);
        _result.setSupplyFrequencyScripts(SupplyPickupFrequencyScriptsTypeConverter.fromString(_tmp));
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
      _statement.release();
    }
  }

  @Override
  public void insert(PickupTableRecord record) {
    __db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPickupTableRecord.insert(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(PickupTableRecord record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A record whose documentName matches no row deletes nothing and raises no error.
      __deletionAdapterOfPickupTableRecord.handle(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertRaw(PickupTableRecord record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses the same adapter as insert, so the two methods behave the same way, including the
      // replace on conflict.
      __insertionAdapterOfPickupTableRecord.insert(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<PickupTableRecord>> observe(Set<String> recordIds) {
    // Builds the IN list with one placeholder per set element; for example, three names give
    // "SELECT * FROM PickupTableRecords WHERE documentName IN (?,?,?) ORDER BY sortOrder" and an
    // argument count of 3.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM PickupTableRecords WHERE documentName IN (");
    final int _inputSize = recordIds.size();
    // An empty set produces "IN ()", which SQLite evaluates as false, so the Flowable emits empty
    // lists.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY sortOrder");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds in the set's iteration order at positions 1 to n; the set is read only here, so later
    // changes to it don't affect the subscription, and a null element matches no row.
    for (String _item : recordIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    return RxRoom.createFlowable(__db, false, new String[]{"PickupTableRecords"}, new Callable<List<PickupTableRecord>>() {
      @Override
      public List<PickupTableRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSupplyFrequencyScripts = CursorUtil.getColumnIndexOrThrow(_cursor, "supplyFrequencyScripts");
          final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
          final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
          final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
          final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
          final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          // Results follow sortOrder, not the set's order, and names with no row are simply
          // absent.
          final List<PickupTableRecord> _result = new ArrayList<PickupTableRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PickupTableRecord _item_1;
            final String _tmpDocumentName;
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            _item_1 = new PickupTableRecord(_tmpDocumentName);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfSupplyFrequencyScripts);
            _item_1.setSupplyFrequencyScripts(SupplyPickupFrequencyScriptsTypeConverter.fromString(_tmp));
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

  @Override
  public void delete(PickupTableRecord... records) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every record is deleted inside this one transaction, so either all of the deletions take
      // effect or, on failure, none do.
      __deletionAdapterOfPickupTableRecord.handleMultiple(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertRaw(PickupTableRecord... records) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All records are inserted inside one transaction; a failure on any of them rolls back the
      // whole batch.
      __insertionAdapterOfPickupTableRecord.insert(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(List<PickupTableRecord> records) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The same all-or-nothing deletion as the array overload, driven by the list's iteration
      // order.
      __deletionAdapterOfPickupTableRecord.handleMultiple(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(String asset) {
    __db.assertNotSuspendingTransaction();
    // Acquires the shared statement and rebinds it below; it must be released in the finally block
    // so later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    if (asset == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, asset);
    }
    __db.beginTransaction();
    try {
      // Matches documentName exactly, unlike the LIKE used by updateActiveBundleVersion, so case
      // and wildcard characters are compared literally.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }
}
