/*
 * Stores and reads MissionListSectionRecord rows in the MissionListSectionRecords table of one
 * RoomDatabase. Whole records are written with INSERT OR REPLACE and deleted by documentName
 * through two adapters, while three reusable single statements update or delete rows whose
 * documentName matches a LIKE pattern; each write runs in its own transaction. Every read binds
 * its arguments, opens a cursor and turns each row into a record the same way: it builds the
 * record from documentName, then sets the other columns, decoding wrappingIds and both
 * prerequisite columns from text through the type converters. The observe methods wrap that
 * mapping in a Flowable that runs the query again whenever the table changes, and they keep the
 * bound query alive until the callable is finalized. The constructor builds every adapter and
 * statement on the shared database handle, so it must finish before any other call.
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

import com.dalralix.zombiesrunclient.content_refactor.database.PrerequisitesTypeConverter;
import com.dalralix.zombiesrunclient.content_refactor.database.StringListTypeConverter;
import com.dalralix.zombiesrunclient.content_refactor.database.models.ContentRecordObject;
import com.dalralix.zombiesrunclient.content_refactor.database.models.MissionListSectionRecord;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Implements the abstract methods of MissionListSectionDao against the database given to the
 * constructor; every adapter and prepared statement below is tied to that same database instance.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MissionListSectionDao_Impl extends MissionListSectionDao {
  // Used to open and close transactions and to run queries, and passed to each adapter and shared
  // statement so they compile against the same database.
  private final RoomDatabase __db;

  // Writes whole records for insert and both insertRaw overloads; because the statement is INSERT
  // OR REPLACE, a record that conflicts with a stored row overwrites it instead of failing.
  private final EntityInsertionAdapter<MissionListSectionRecord> __insertionAdapterOfMissionListSectionRecord;

  // Deletes records by documentName alone; every other field of the passed record is ignored when
  // binding.
  private final EntityDeletionOrUpdateAdapter<MissionListSectionRecord> __deletionAdapterOfMissionListSectionRecord;

  // A shared statement compiles its SQL once and hands the same object out through acquire; if it
  // is not released, later acquire calls must compile new copies, so every user releases it in a
  // finally block.
  private final SharedSQLiteStatement __preparedStmtOfUpdateActiveBundleVersion;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSortOrder;

  public MissionListSectionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMissionListSectionRecord = new EntityInsertionAdapter<MissionListSectionRecord>(__db) {
      @Override
      public String createQuery() {
        // The placeholder order fixes the bind indexes below: title is 1, color 2, storyArcMode 3,
        // and so on up to sortOrder at 12, so a new column needs a name, a placeholder and a bind
        // at the matching index.
        return "INSERT OR REPLACE INTO `MissionListSectionRecords` (`title`,`color`,`storyArcMode`,`wrappingIds`,`authPrerequisites`,`displayPrerequisites`,`documentName`,`currentVersion`,`lastAssetChangeVersion`,`documentSize`,`activeBundleVersion`,`sortOrder`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MissionListSectionRecord value) {
        // Nullable text fields bind SQL NULL explicitly so the column stores NULL rather than
        // passing a null string to bindString.
        if (value.getTitle() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTitle());
        }
        // color is read as a primitive int, so it is always bound as a number and never as NULL.
        stmt.bindLong(2, value.getColor());
        if (value.getStoryArcMode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStoryArcMode());
        }
        // The wrapping id list is stored as one text value made by StringListTypeConverter;
        // observeSectionForWrapping later searches this text by substring, so its format decides
        // what that search can match.
        final String _tmp = StringListTypeConverter.toString(value.getWrappingIds());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        // Both prerequisite fields use the same converter and land as text in separate columns 5
        // and 6.
        final String _tmp_1 = PrerequisitesTypeConverter.toString(value.getAuthPrerequisites());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        final String _tmp_2 = PrerequisitesTypeConverter.toString(value.getDisplayPrerequisites());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_2);
        }
        if (value.getDocumentName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDocumentName());
        }
        // The five int fields are bound as longs at indexes 8 to 12; an int widens to long without
        // loss.
        stmt.bindLong(8, value.getCurrentVersion());
        stmt.bindLong(9, value.getLastAssetChangeVersion());
        stmt.bindLong(10, value.getDocumentSize());
        stmt.bindLong(11, value.getActiveBundleVersion());
        stmt.bindLong(12, value.getSortOrder());
      }
    };
    // The record-based delete compares with = on documentName, unlike the string-based delete,
    // which uses LIKE.
    this.__deletionAdapterOfMissionListSectionRecord = new EntityDeletionOrUpdateAdapter<MissionListSectionRecord>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `MissionListSectionRecords` WHERE `documentName` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MissionListSectionRecord value) {
        // A null documentName binds NULL, and documentName = NULL is never true in SQL, so such a
        // record deletes nothing.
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
        // In SQLite, LIKE ignores ASCII letter case and treats % and _ in the bound name as
        // wildcards, so a name like "a_b" also matches "axb" or "A1B" and can update several rows;
        // a NULL name matches no row.
        final String _query = "UPDATE MissionListSectionRecords SET activeBundleVersion = ? WHERE documentName LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same LIKE rule as the update above: one call removes every row whose documentName fits
        // the pattern.
        final String _query = "DELETE FROM MissionListSectionRecords WHERE documentName LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSortOrder = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets one sort value on the rows the pattern matches; observeAll,
        // observeSectionForWrapping and observe(Set) all order their output by this column.
        final String _query = "UPDATE MissionListSectionRecords SET sortOrder = ? WHERE documentName LIKE ?";
        return _query;
      }
    };
  }

  // Writes one record through the INSERT OR REPLACE adapter, in a transaction of its own.
  @Override
  public void insertRaw(final MissionListSectionRecord record) {
    // Room's check that this blocking call is not being made from a context inherited from a
    // suspending transaction; it throws IllegalStateException if it is.
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful must run before endTransaction or the write is rolled back; if
    // insert throws, it is skipped and the finally block rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMissionListSectionRecord.insert(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final MissionListSectionRecord record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of deleted rows, which is dropped here, so deleting a record
      // that is not stored simply changes nothing.
      __deletionAdapterOfMissionListSectionRecord.handle(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Sets activeBundleVersion on every row whose documentName matches the pattern.
  @Override
  public void updateActiveBundleVersion(final String documentName, final int version) {
    __db.assertNotSuspendingTransaction();
    // acquire gives back the cached compiled statement when it is free; the release in the finally
    // block returns it even if the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateActiveBundleVersion.acquire();
    int _argIndex = 1;
    // Arguments follow the placeholder order of the SQL: the version is argument 1 and the name
    // pattern is argument 2.
    _stmt.bindLong(_argIndex, version);
    _argIndex = 2;
    if (documentName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, documentName);
    }
    // Binding happens before the transaction opens; only the execution is inside it.
    __db.beginTransaction();
    try {
      // The count of changed rows is ignored, so a name that matches nothing finishes without
      // error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The release runs after endTransaction and runs whether or not the update succeeded.
      __preparedStmtOfUpdateActiveBundleVersion.release(_stmt);
    }
  }

  // Removes every row whose documentName matches the LIKE pattern, in one transaction.
  @Override
  public void delete(final String documentName) {
    __db.assertNotSuspendingTransaction();
    // Same acquire and release pairing as the update above; the statement has a single argument,
    // the name pattern.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    if (documentName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, documentName);
    }
    __db.beginTransaction();
    try {
      // All rows the pattern matches are removed in one statement, so they are either all gone or,
      // on failure, all kept.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  // Sets sortOrder on the rows matching the name pattern.
  @Override
  public void updateSortOrder(final String documentName, final int sortOrder) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSortOrder.acquire();
    int _argIndex = 1;
    // sortOrder is argument 1 and the name pattern is argument 2, as in the SQL.
    _stmt.bindLong(_argIndex, sortOrder);
    _argIndex = 2;
    if (documentName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, documentName);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSortOrder.release(_stmt);
    }
  }

  // Runs the base class's own body for this method inside one transaction.
  @Override
  public void updateSortOrders(final List<String> documentNames, final int sortOrder) {
    // Any writes made by the base implementation commit together, or all roll back if it throws;
    // nested transactions opened by those writes join this outer one.
    __db.beginTransaction();
    try {
      super.updateSortOrders(documentNames, sortOrder);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Reads every stored record on the calling thread.
  @Override
  public List<MissionListSectionRecord> getAll() {
    // There is no ORDER BY, so rows come back in whatever order SQLite returns them; observeAll
    // gives sortOrder order.
    final String _sql = "SELECT * FROM MissionListSectionRecords";
    // Takes a pooled query object with zero arguments; the finally block returns it to the pool
    // once the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the query is not wrapped in a transaction; null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once per query, not once per row, and the lookup
      // throws if a column is missing from the result.
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfStoryArcMode = CursorUtil.getColumnIndexOrThrow(_cursor, "storyArcMode");
      final int _cursorIndexOfWrappingIds = CursorUtil.getColumnIndexOrThrow(_cursor, "wrappingIds");
      final int _cursorIndexOfAuthPrerequisites = CursorUtil.getColumnIndexOrThrow(_cursor, "authPrerequisites");
      final int _cursorIndexOfDisplayPrerequisites = CursorUtil.getColumnIndexOrThrow(_cursor, "displayPrerequisites");
      final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
      final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
      final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
      final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
      final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
      // The list is sized from the row count; an empty table gives an empty list, never null.
      final List<MissionListSectionRecord> _result = new ArrayList<MissionListSectionRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MissionListSectionRecord _item;
        final String _tmpDocumentName;
        // documentName is the constructor argument, so each record is built from its name first
        // and then filled through setters.
        _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
        _item = new MissionListSectionRecord(_tmpDocumentName);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final int _tmpColor;
        _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        _item.setColor(_tmpColor);
        final String _tmpStoryArcMode;
        _tmpStoryArcMode = _cursor.getString(_cursorIndexOfStoryArcMode);
        _item.setStoryArcMode(_tmpStoryArcMode);
        final List<String> _tmpWrappingIds;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfWrappingIds);
        // Whatever the converter returns for the stored text, including a NULL column, becomes the
        // record's wrappingIds.
        _tmpWrappingIds = StringListTypeConverter.fromString(_tmp);
        _item.setWrappingIds(_tmpWrappingIds);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfAuthPrerequisites);
        // The same converter encodes these fields on insert, so reading them back depends on its
        // toString and fromString staying inverse.
        _item.setAuthPrerequisites(PrerequisitesTypeConverter.fromString(_tmp_1));
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfDisplayPrerequisites);
        _item.setDisplayPrerequisites(PrerequisitesTypeConverter.fromString(_tmp_2));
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
      // The cursor is closed before the query object goes back to the pool, on success and on
      // exception alike.
      _cursor.close();
      _statement.release();
    }
  }

  // Emits the whole table ordered by sortOrder, then emits it again after each change to the
  // table.
  @Override
  public Flowable<List<MissionListSectionRecord>> observeAll() {
    // Sorting is ascending: rows with sortOrder 2, 0 and 1 come out as 0, 1, 2, and rows with
    // equal values have no fixed order.
    final String _sql = "SELECT * FROM MissionListSectionRecords ORDER BY sortOrder";
    // This query object is reused by every rerun of the callable, so it is not released after each
    // run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // createFlowable watches the listed table and calls call() again after each committed change
    // to it, emitting a fresh list each time; false means the query does not run inside a
    // transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"MissionListSectionRecords"}, new Callable<List<MissionListSectionRecord>>() {
      @Override
      public List<MissionListSectionRecord> call() throws Exception {
        // Each run opens a new cursor over the same query and closes it before returning.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfStoryArcMode = CursorUtil.getColumnIndexOrThrow(_cursor, "storyArcMode");
          final int _cursorIndexOfWrappingIds = CursorUtil.getColumnIndexOrThrow(_cursor, "wrappingIds");
          final int _cursorIndexOfAuthPrerequisites = CursorUtil.getColumnIndexOrThrow(_cursor, "authPrerequisites");
          final int _cursorIndexOfDisplayPrerequisites = CursorUtil.getColumnIndexOrThrow(_cursor, "displayPrerequisites");
          final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
          final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
          final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
          final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
          final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          final List<MissionListSectionRecord> _result = new ArrayList<MissionListSectionRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MissionListSectionRecord _item;
            final String _tmpDocumentName;
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            _item = new MissionListSectionRecord(_tmpDocumentName);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final int _tmpColor;
            _tmpColor = _cursor.getInt(_cursorIndexOfColor);
            _item.setColor(_tmpColor);
            final String _tmpStoryArcMode;
            _tmpStoryArcMode = _cursor.getString(_cursorIndexOfStoryArcMode);
            _item.setStoryArcMode(_tmpStoryArcMode);
            final List<String> _tmpWrappingIds;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfWrappingIds);
            _tmpWrappingIds = StringListTypeConverter.fromString(_tmp);
            _item.setWrappingIds(_tmpWrappingIds);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAuthPrerequisites);
            _item.setAuthPrerequisites(PrerequisitesTypeConverter.fromString(_tmp_1));
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfDisplayPrerequisites);
            _item.setDisplayPrerequisites(PrerequisitesTypeConverter.fromString(_tmp_2));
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

  // Streams the records whose stored wrappingIds text contains the given id, ordered by sortOrder.
  @Override
  public Flowable<List<MissionListSectionRecord>> observeSectionForWrapping(final String wrappingId) {
    // The id is placed between % signs, so any substring match counts: "a1" also matches stored
    // text containing "a12". A null id makes the whole pattern NULL, which matches no row.
    final String _sql = "SELECT * FROM MissionListSectionRecords WHERE wrappingIds LIKE '%' || ? || '%' ORDER BY sortOrder";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The id is bound once here, before subscription; every rerun uses this same value.
    int _argIndex = 1;
    if (wrappingId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, wrappingId);
    }
    return RxRoom.createFlowable(__db, false, new String[]{"MissionListSectionRecords"}, new Callable<List<MissionListSectionRecord>>() {
      @Override
      public List<MissionListSectionRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfStoryArcMode = CursorUtil.getColumnIndexOrThrow(_cursor, "storyArcMode");
          final int _cursorIndexOfWrappingIds = CursorUtil.getColumnIndexOrThrow(_cursor, "wrappingIds");
          final int _cursorIndexOfAuthPrerequisites = CursorUtil.getColumnIndexOrThrow(_cursor, "authPrerequisites");
          final int _cursorIndexOfDisplayPrerequisites = CursorUtil.getColumnIndexOrThrow(_cursor, "displayPrerequisites");
          final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
          final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
          final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
          final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
          final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          final List<MissionListSectionRecord> _result = new ArrayList<MissionListSectionRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MissionListSectionRecord _item;
            final String _tmpDocumentName;
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            _item = new MissionListSectionRecord(_tmpDocumentName);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final int _tmpColor;
            _tmpColor = _cursor.getInt(_cursorIndexOfColor);
            _item.setColor(_tmpColor);
            final String _tmpStoryArcMode;
            _tmpStoryArcMode = _cursor.getString(_cursorIndexOfStoryArcMode);
            _item.setStoryArcMode(_tmpStoryArcMode);
            final List<String> _tmpWrappingIds;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfWrappingIds);
            _tmpWrappingIds = StringListTypeConverter.fromString(_tmp);
            _item.setWrappingIds(_tmpWrappingIds);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAuthPrerequisites);
            _item.setAuthPrerequisites(PrerequisitesTypeConverter.fromString(_tmp_1));
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfDisplayPrerequisites);
            _item.setDisplayPrerequisites(PrerequisitesTypeConverter.fromString(_tmp_2));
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

  // Delegates to getListForName_2, so both share one query and both return null when nothing
  // matches.
  @Override
  public MissionListSectionRecord getListForName(final String documentName) {
    return getListForName_2(documentName);
  }

  // Streams the first record whose documentName matches the pattern, running the query again after
  // each change to the table.
  @Override
  public Flowable<MissionListSectionRecord> observe(final String documentName) {
    // LIMIT 1 with no ORDER BY: if the pattern fits several rows, which one is returned is not
    // fixed.
    final String _sql = "SELECT * FROM MissionListSectionRecords WHERE documentName LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (documentName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, documentName);
    }
    // The callable returns a single record, so each emission holds at most one row instead of a
    // list.
    return RxRoom.createFlowable(__db, false, new String[]{"MissionListSectionRecords"}, new Callable<MissionListSectionRecord>() {
      @Override
      public MissionListSectionRecord call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfStoryArcMode = CursorUtil.getColumnIndexOrThrow(_cursor, "storyArcMode");
          final int _cursorIndexOfWrappingIds = CursorUtil.getColumnIndexOrThrow(_cursor, "wrappingIds");
          final int _cursorIndexOfAuthPrerequisites = CursorUtil.getColumnIndexOrThrow(_cursor, "authPrerequisites");
          final int _cursorIndexOfDisplayPrerequisites = CursorUtil.getColumnIndexOrThrow(_cursor, "displayPrerequisites");
          final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
          final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
          final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
          final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
          final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          final MissionListSectionRecord _result;
          // moveToFirst is false for an empty result, which leaves the result null instead of a
          // record.
          if(_cursor.moveToFirst()) {
            final String _tmpDocumentName;
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            _result = new MissionListSectionRecord(_tmpDocumentName);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _result.setTitle(_tmpTitle);
            final int _tmpColor;
            _tmpColor = _cursor.getInt(_cursorIndexOfColor);
            _result.setColor(_tmpColor);
            final String _tmpStoryArcMode;
            _tmpStoryArcMode = _cursor.getString(_cursorIndexOfStoryArcMode);
            _result.setStoryArcMode(_tmpStoryArcMode);
            final List<String> _tmpWrappingIds;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfWrappingIds);
            _tmpWrappingIds = StringListTypeConverter.fromString(_tmp);
            _result.setWrappingIds(_tmpWrappingIds);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAuthPrerequisites);
            _result.setAuthPrerequisites(PrerequisitesTypeConverter.fromString(_tmp_1));
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfDisplayPrerequisites);
            _result.setDisplayPrerequisites(PrerequisitesTypeConverter.fromString(_tmp_2));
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
            // No matching row gives null rather than an exception.
            _result = null;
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

  // Streams the records whose documentName equals one of the given names exactly, ordered by
  // sortOrder.
  @Override
  public Flowable<List<MissionListSectionRecord>> observe(final Set<String> documentNames) {
    // The SQL is built on every call because the number of IN placeholders equals the set size:
    // three names give "IN (?,?,?)".
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM MissionListSectionRecords WHERE documentName IN (");
    final int _inputSize = documentNames.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY sortOrder");
    final String _sql = _stringBuilder.toString();
    // The argument count is just the set size, since the query has no other parameters.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Names are bound in the set's iteration order, and indexes run from 1 up to the set size;
    // that order does not affect the result, because IN ignores order and the output is sorted by
    // sortOrder.
    for (String _item : documentNames) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    return RxRoom.createFlowable(__db, false, new String[]{"MissionListSectionRecords"}, new Callable<List<MissionListSectionRecord>>() {
      @Override
      public List<MissionListSectionRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfStoryArcMode = CursorUtil.getColumnIndexOrThrow(_cursor, "storyArcMode");
          final int _cursorIndexOfWrappingIds = CursorUtil.getColumnIndexOrThrow(_cursor, "wrappingIds");
          final int _cursorIndexOfAuthPrerequisites = CursorUtil.getColumnIndexOrThrow(_cursor, "authPrerequisites");
          final int _cursorIndexOfDisplayPrerequisites = CursorUtil.getColumnIndexOrThrow(_cursor, "displayPrerequisites");
          final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
          final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
          final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
          final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
          final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          final List<MissionListSectionRecord> _result = new ArrayList<MissionListSectionRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            // The row variable is named _item_1 because _item is already the loop variable over
            // the input names in the enclosing method.
            final MissionListSectionRecord _item_1;
            final String _tmpDocumentName;
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            _item_1 = new MissionListSectionRecord(_tmpDocumentName);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item_1.setTitle(_tmpTitle);
            final int _tmpColor;
            _tmpColor = _cursor.getInt(_cursorIndexOfColor);
            _item_1.setColor(_tmpColor);
            final String _tmpStoryArcMode;
            _tmpStoryArcMode = _cursor.getString(_cursorIndexOfStoryArcMode);
            _item_1.setStoryArcMode(_tmpStoryArcMode);
            final List<String> _tmpWrappingIds;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfWrappingIds);
            _tmpWrappingIds = StringListTypeConverter.fromString(_tmp);
            _item_1.setWrappingIds(_tmpWrappingIds);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAuthPrerequisites);
            _item_1.setAuthPrerequisites(PrerequisitesTypeConverter.fromString(_tmp_1));
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfDisplayPrerequisites);
            _item_1.setDisplayPrerequisites(PrerequisitesTypeConverter.fromString(_tmp_2));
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

  // Looks up the first record whose documentName matches the pattern, on the calling thread, and
  // returns null when none matches.
  @Override
  public MissionListSectionRecord getListForName_2(final String documentName) {
    // The same LIKE rules apply: case-insensitive for ASCII letters, with % and _ acting as
    // wildcards.
    final String _sql = "SELECT * FROM MissionListSectionRecords WHERE documentName LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (documentName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, documentName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfStoryArcMode = CursorUtil.getColumnIndexOrThrow(_cursor, "storyArcMode");
      final int _cursorIndexOfWrappingIds = CursorUtil.getColumnIndexOrThrow(_cursor, "wrappingIds");
      final int _cursorIndexOfAuthPrerequisites = CursorUtil.getColumnIndexOrThrow(_cursor, "authPrerequisites");
      final int _cursorIndexOfDisplayPrerequisites = CursorUtil.getColumnIndexOrThrow(_cursor, "displayPrerequisites");
      final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
      final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
      final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
      final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
      final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
      final MissionListSectionRecord _result;
      // Only the first row is read, matching the LIMIT 1 in the SQL.
      if(_cursor.moveToFirst()) {
        final String _tmpDocumentName;
        _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
        _result = new MissionListSectionRecord(_tmpDocumentName);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final int _tmpColor;
        _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        _result.setColor(_tmpColor);
        final String _tmpStoryArcMode;
        _tmpStoryArcMode = _cursor.getString(_cursorIndexOfStoryArcMode);
        _result.setStoryArcMode(_tmpStoryArcMode);
        final List<String> _tmpWrappingIds;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfWrappingIds);
        _tmpWrappingIds = StringListTypeConverter.fromString(_tmp);
        _result.setWrappingIds(_tmpWrappingIds);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfAuthPrerequisites);
        _result.setAuthPrerequisites(PrerequisitesTypeConverter.fromString(_tmp_1));
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfDisplayPrerequisites);
        _result.setDisplayPrerequisites(PrerequisitesTypeConverter.fromString(_tmp_2));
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
      // This is a one-shot query, so it goes back to the pool right after the cursor is closed.
      _statement.release();
    }
  }

  // Does the same work as insertRaw(record): one INSERT OR REPLACE in its own transaction.
  @Override
  public void insert(final MissionListSectionRecord record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMissionListSectionRecord.insert(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
  // Deletes each given record by documentName, all inside one transaction.
  @Override
  public void delete(final MissionListSectionRecord... records) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once per record inside this transaction, so either every
      // deletion commits or, if one throws, none do.
      __deletionAdapterOfMissionListSectionRecord.handleMultiple(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Writes all the given records inside one transaction.
  @Override
  public void insertRaw(final MissionListSectionRecord... records) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Records are written in array order under INSERT OR REPLACE, so if two records in the array
      // conflict on the table's key, the later one is the one kept.
      __insertionAdapterOfMissionListSectionRecord.insert(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The List form of the varargs delete, with the same behaviour of one transaction per call.
  @Override
  public void delete(final List<MissionListSectionRecord> records) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An empty list runs no deletes and commits an empty transaction.
      __deletionAdapterOfMissionListSectionRecord.handleMultiple(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
