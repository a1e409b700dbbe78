/*
 * Maps RaceRecord objects to and from the RaceRecords table of a Room database, implementing the
 * abstract RaceDao. The constructor builds four statement helpers: an insert-or-replace adapter, a
 * delete-by-documentName adapter, and two reusable statements that match documentName with LIKE.
 * Blocking reads open a cursor, look up each column index once, and copy every row into a new
 * RaceRecord through its constructor and setters. They then close the cursor and release the
 * pooled query. Observing reads hand that same copy step to RxRoom inside a Callable, which reruns
 * whenever RaceRecords changes and releases its query only when finalized. Each write runs in its
 * own transaction, which rolls back unless it reaches setTransactionSuccessful.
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
import com.dalralix.zombiesrunclient.content_refactor.database.models.ContentRecordObject;
import com.dalralix.zombiesrunclient.content_refactor.database.models.RaceRecord;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * All methods share the single RoomDatabase passed in, and the adapters and shared statements are
 * bound to it once in the constructor and reused for each call.
 */
public final class RaceDao_Impl extends RaceDao {
  /**
   * Database that supplies transactions, change tracking for the observers and compiled
   * statements; each adapter and shared statement is also given it in the constructor.
   */
  private final RoomDatabase __db;

  /**
   * Compiles its INSERT OR REPLACE once and rebinds it for each record; insert and both insertRaw
   * overloads all go through it.
   */
  private final EntityInsertionAdapter<RaceRecord> __insertionAdapterOfRaceRecord;

  /**
   * Identifies rows by documentName alone, so any other field of the passed record has no effect
   * on what is deleted; the three record-taking delete overloads use it.
   */
  private final EntityDeletionOrUpdateAdapter<RaceRecord> __deletionAdapterOfRaceRecord;

  /**
   * Reusable UPDATE statement; each acquire must be paired with a release, which
   * updateActiveBundleVersion does in its finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateActiveBundleVersion;

  /**
   * Reusable pattern DELETE, used only by delete(String).
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public RaceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRaceRecord = new EntityInsertionAdapter<RaceRecord>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a record whose key already exists replaces the old row instead of
        // failing; the nine placeholders follow this column list, and bind must fill them index
        // for index in the same order.
        return "INSERT OR REPLACE INTO `RaceRecords` (`postRunShareTitle`,`postRunShareCaption`,`prerequisites`,`documentName`,`currentVersion`,`lastAssetChangeVersion`,`documentSize`,`activeBundleVersion`,`sortOrder`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RaceRecord value) {
        // Bind indices are 1-based and follow the column list; a null title is bound as SQL NULL
        // because bindString rejects null.
        if (value.getPostRunShareTitle() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPostRunShareTitle());
        }
        if (value.getPostRunShareCaption() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPostRunShareCaption());
        }
        final String _tmp;
        // Prerequisites are flattened to text by PrerequisitesTypeConverter; a null from the
        // converter is stored as NULL, and every reader turns the text back with fromString.
        _tmp = PrerequisitesTypeConverter.toString(value.getPrerequisites());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        if (value.getDocumentName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDocumentName());
        }
        // The five numeric fields are bound as 64-bit integers with no null branch, and every
        // reader reads them back with getInt.
        stmt.bindLong(5, value.getCurrentVersion());
        stmt.bindLong(6, value.getLastAssetChangeVersion());
        stmt.bindLong(7, value.getDocumentSize());
        stmt.bindLong(8, value.getActiveBundleVersion());
        stmt.bindLong(9, value.getSortOrder());
      }
    };
    this.__deletionAdapterOfRaceRecord = new EntityDeletionOrUpdateAdapter<RaceRecord>(__db) {
      @Override
      public String createQuery() {
        // Only documentName identifies the row, so a record whose name is null binds NULL, and
        // since = NULL is never true in SQL, nothing is removed.
        return "DELETE FROM `RaceRecords` WHERE `documentName` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RaceRecord value) {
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
        // LIKE matches a pattern, not an exact name: % and _ in the argument act as wildcards and
        // ASCII letters match regardless of case, so one call can update several rows.
        final String _query = "UPDATE RaceRecords SET activeBundleVersion = ? WHERE documentName LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same LIKE matching as the update: passing race_1 also removes a row named raceX1,
        // because _ matches any single character.
        final String _query = "DELETE FROM RaceRecords WHERE documentName LIKE ?";
        return _query;
      }
    };
  }

  @Override
  public List<RaceRecord> getAll() {
    // Sorted by sortOrder ascending; rows that share a sortOrder come back in no guaranteed order.
    final String _sql = "SELECT * FROM RaceRecords ORDER BY sortOrder";
    // Takes no arguments; the pooled query is returned to its pool in the finally block, after the
    // cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Throws if called from inside a suspending transaction, because this method blocks the
    // calling thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once, before the loop; a missing column throws here
      // rather than yielding misread data.
      final int _cursorIndexOfPostRunShareTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "postRunShareTitle");
      final int _cursorIndexOfPostRunShareCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "postRunShareCaption");
      final int _cursorIndexOfPrerequisites = CursorUtil.getColumnIndexOrThrow(_cursor, "prerequisites");
      final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
      final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
      final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
      final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
      final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
      // getCount presizes the list to the row count, so adding every row needs no growth.
      final List<RaceRecord> _result = new ArrayList<RaceRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RaceRecord _item;
        final String _tmpDocumentName;
        // documentName is read first because RaceRecord's constructor requires it; the other eight
        // columns are applied through setters.
        _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
        _item = new RaceRecord(_tmpDocumentName);
        final String _tmpPostRunShareTitle;
        _tmpPostRunShareTitle = _cursor.getString(_cursorIndexOfPostRunShareTitle);
        _item.setPostRunShareTitle(_tmpPostRunShareTitle);
        final String _tmpPostRunShareCaption;
        _tmpPostRunShareCaption = _cursor.getString(_cursorIndexOfPostRunShareCaption);
        _item.setPostRunShareCaption(_tmpPostRunShareCaption);
        final String _tmp;
        // The stored text is decoded by the same converter that encoded it when the record was
        // inserted.
        _tmp = _cursor.getString(_cursorIndexOfPrerequisites);
        _item.setPrerequisites(PrerequisitesTypeConverter.fromString(_tmp));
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
      // Runs even when mapping throws, so neither the cursor nor the pooled query is left open.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public RaceRecord getListForName(String doc) {
    // Delegates to getListForName_2, so both return the first row whose documentName matches the
    // pattern, or null.
    return getListForName_2(doc);
  }

  @Override
  public Flowable<RaceRecord> observe(String doc) {
    // LIMIT 1 with no ORDER BY: when the pattern matches several rows, which one is emitted is not
    // specified.
    final String _sql = "SELECT * FROM RaceRecords WHERE documentName LIKE ? LIMIT 1";
    // Bound once here and reused by every rerun of call, so doc is fixed for the lifetime of the
    // returned Flowable.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null doc binds NULL, and LIKE NULL is never true, so the query finds no row.
    if (doc == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, doc);
    }
    // RxRoom reruns call after each change to RaceRecords and emits the new result; the false flag
    // runs the query outside a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"RaceRecords"}, new Callable<RaceRecord>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public RaceRecord call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPostRunShareTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "postRunShareTitle");
          final int _cursorIndexOfPostRunShareCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "postRunShareCaption");
          final int _cursorIndexOfPrerequisites = CursorUtil.getColumnIndexOrThrow(_cursor, "prerequisites");
          final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
          final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
          final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
          final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
          final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          final RaceRecord _result;
          // When no row matches, the result is null; RxJava 2 streams cannot carry null items, so
          // that run produces no emission instead of a null value.
          if(_cursor.moveToFirst()) {
            final String _tmpDocumentName;
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            _result = new RaceRecord(_tmpDocumentName);
            final String _tmpPostRunShareTitle;
            _tmpPostRunShareTitle = _cursor.getString(_cursorIndexOfPostRunShareTitle);
            _result.setPostRunShareTitle(_tmpPostRunShareTitle);
            final String _tmpPostRunShareCaption;
            _tmpPostRunShareCaption = _cursor.getString(_cursorIndexOfPostRunShareCaption);
            _result.setPostRunShareCaption(_tmpPostRunShareCaption);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfPrerequisites);
            _result.setPrerequisites(PrerequisitesTypeConverter.fromString(_tmp));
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
          // Only the cursor is closed per run; the query stays bound for the next rerun.
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Flowable<List<RaceRecord>> observeAll() {
    // Same order and row mapping as getAll, but rerun and emitted as a fresh list whenever
    // RaceRecords changes.
    final String _sql = "SELECT * FROM RaceRecords ORDER BY sortOrder";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[]{"RaceRecords"}, new Callable<List<RaceRecord>>() {
      @Override
      protected void finalize() {
        // Released only on finalization, for the same reason as in observe(String).
        _statement.release();
      }

      @Override
      public List<RaceRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPostRunShareTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "postRunShareTitle");
          final int _cursorIndexOfPostRunShareCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "postRunShareCaption");
          final int _cursorIndexOfPrerequisites = CursorUtil.getColumnIndexOrThrow(_cursor, "prerequisites");
          final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
          final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
          final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
          final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
          final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          final List<RaceRecord> _result = new ArrayList<RaceRecord>(_cursor.getCount());
          // An empty table yields an empty list, which is still emitted, unlike the no-match case
          // of observe(String).
          while(_cursor.moveToNext()) {
            final RaceRecord _item;
            final String _tmpDocumentName;
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            _item = new RaceRecord(_tmpDocumentName);
            final String _tmpPostRunShareTitle;
            _tmpPostRunShareTitle = _cursor.getString(_cursorIndexOfPostRunShareTitle);
            _item.setPostRunShareTitle(_tmpPostRunShareTitle);
            final String _tmpPostRunShareCaption;
            _tmpPostRunShareCaption = _cursor.getString(_cursorIndexOfPostRunShareCaption);
            _item.setPostRunShareCaption(_tmpPostRunShareCaption);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfPrerequisites);
            _item.setPrerequisites(PrerequisitesTypeConverter.fromString(_tmp));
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
    });
  }

  @Override
  public void updateActiveBundleVersion(String documentName, int version) {
    __db.assertNotSuspendingTransaction();
    // Acquire reuses the compiled UPDATE when no other caller holds it; the release in the finally
    // block hands it back.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateActiveBundleVersion.acquire();
    int _argIndex = 1;
    // version fills the first placeholder and documentName the second, matching the SET-then-WHERE
    // order of the SQL.
    _stmt.bindLong(_argIndex, version);
    _argIndex = 2;
    // A null name binds NULL, which matches no row, so nothing is updated.
    if (documentName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, documentName);
    }
    // Binding happens before the transaction starts; only the execution is inside it.
    __db.beginTransaction();
    try {
      // The count of changed rows is discarded, so a pattern that matches no row is not an error;
      // for ("race%", 3) every row whose name starts with race in any ASCII case gets
      // activeBundleVersion 3.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateActiveBundleVersion.release(_stmt);
    }
  }
  /**
   * Blocking form of observe(String): the same LIKE-plus-LIMIT-1 query, run once on the calling
   * thread, returning the first match or null when nothing matches or docName is null.
   */
  public RaceRecord getListForName_2(String docName) {
    final String _sql = "SELECT * FROM RaceRecords WHERE documentName LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (docName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, docName);
    }
    // The check runs after binding but before any database access.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPostRunShareTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "postRunShareTitle");
      final int _cursorIndexOfPostRunShareCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "postRunShareCaption");
      final int _cursorIndexOfPrerequisites = CursorUtil.getColumnIndexOrThrow(_cursor, "prerequisites");
      final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
      final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
      final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
      final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
      final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
      final RaceRecord _result;
      // Fields are filled in the same order as in the other readers: constructor with
      // documentName, then setters.
      if(_cursor.moveToFirst()) {
        final String _tmpDocumentName;
        _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
        _result = new RaceRecord(_tmpDocumentName);
        final String _tmpPostRunShareTitle;
        _tmpPostRunShareTitle = _cursor.getString(_cursorIndexOfPostRunShareTitle);
        _result.setPostRunShareTitle(_tmpPostRunShareTitle);
        final String _tmpPostRunShareCaption;
        _tmpPostRunShareCaption = _cursor.getString(_cursorIndexOfPostRunShareCaption);
        _result.setPostRunShareCaption(_tmpPostRunShareCaption);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfPrerequisites);
        _result.setPrerequisites(PrerequisitesTypeConverter.fromString(_tmp));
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
  public void insert(RaceRecord raceRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRaceRecord.insert(raceRecord);
      // Without this call, endTransaction would roll the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(RaceRecord raceRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfRaceRecord.handle(raceRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertRaw(RaceRecord record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRaceRecord.insert(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<RaceRecord>> observe(Set<String> docs) {
    // The SQL is built at call time because the number of placeholders depends on docs.size(): for
    // {a, b, c} it becomes SELECT * FROM RaceRecords WHERE documentName IN (?,?,?) ORDER BY
    // sortOrder with three arguments.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM RaceRecords WHERE documentName IN (");
    // docs must be non-null; its size drives both the placeholder count and the argument count, so
    // the two always agree.
    final int _inputSize = docs.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY sortOrder");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Names are bound in the set's iteration order from index 1; that order does not change the
    // result, since rows are sorted by sortOrder, and IN compares with equality, so a null entry
    // matches nothing.
    for (String _item : docs) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The names are already bound, so later changes to docs do not change what the Flowable
    // queries on each rerun.
    return RxRoom.createFlowable(__db, false, new String[]{"RaceRecords"}, new Callable<List<RaceRecord>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<RaceRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPostRunShareTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "postRunShareTitle");
          final int _cursorIndexOfPostRunShareCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "postRunShareCaption");
          final int _cursorIndexOfPrerequisites = CursorUtil.getColumnIndexOrThrow(_cursor, "prerequisites");
          final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
          final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
          final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
          final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
          final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          final List<RaceRecord> _result = new ArrayList<RaceRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RaceRecord _item_1;
            final String _tmpDocumentName;
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            _item_1 = new RaceRecord(_tmpDocumentName);
            final String _tmpPostRunShareTitle;
            _tmpPostRunShareTitle = _cursor.getString(_cursorIndexOfPostRunShareTitle);
            _item_1.setPostRunShareTitle(_tmpPostRunShareTitle);
            final String _tmpPostRunShareCaption;
            _tmpPostRunShareCaption = _cursor.getString(_cursorIndexOfPostRunShareCaption);
            _item_1.setPostRunShareCaption(_tmpPostRunShareCaption);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfPrerequisites);
            _item_1.setPrerequisites(PrerequisitesTypeConverter.fromString(_tmp));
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
    });
  }

  @Override
  public void delete(RaceRecord... records) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfRaceRecord.handleMultiple(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertRaw(RaceRecord... records) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRaceRecord.insert(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(List<RaceRecord> records) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfRaceRecord.handleMultiple(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(String doc) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    if (doc == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, doc);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, even on failure, so the shared statement is free for the
      // next call.
      __preparedStmtOfDelete.release(_stmt);
    }
  }
}
