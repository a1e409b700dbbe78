/*
 * Stores and reads ArtefactRecord rows of the ArtefactRecords table through Room, turning each row
 * into an ArtefactRecord and back. Writes go through two entity adapters and two shared
 * statements, all built in the constructor. Each write runs inside its own transaction on the one
 * RoomDatabase held in __db. Reads either run once on the calling thread and return a list or a
 * single record, or return Flowables that rerun their query whenever Room reports a change to
 * ArtefactRecords. Lookups, updates and deletes by a single name use LIKE, so that argument is a
 * pattern, while entity deletes and the set lookup compare names exactly.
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

import com.dalralix.zombiesrunclient.content_refactor.database.models.ArtefactRecord;
import com.dalralix.zombiesrunclient.content_refactor.database.models.ContentRecordObject;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Implements the abstract ArtefactDao against one database. Every method here maps the same twelve
 * columns, so a column added to the table has to be added at the same time to the insert query,
 * its bind indexes and all four row-reading blocks.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ArtefactDao_Impl extends ArtefactDao {
  // Database that every query, statement and transaction here runs against; the adapters and
  // shared statements below are bound to it as well.
  private final RoomDatabase __db;

  // Writes whole records with INSERT OR REPLACE, so a new row that clashes with an existing one on
  // a unique or key column replaces it instead of raising a constraint error.
  private final EntityInsertionAdapter<ArtefactRecord> __insertionAdapterOfArtefactRecord;

  // Deletes by documentName alone; every other field of the record passed in is ignored.
  private final EntityDeletionOrUpdateAdapter<ArtefactRecord> __deletionAdapterOfArtefactRecord;

  // Reusable UPDATE of activeBundleVersion. Each acquire must be paired with a release so that the
  // compiled statement can be handed out again.
  private final SharedSQLiteStatement __preparedStmtOfUpdateActiveBundleVersion;

  // Reusable DELETE by name pattern, used only by delete(String).
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // Builds the four write helpers once per DAO. Each compiles its SQL lazily on first use and runs
  // against the same __db.
  public ArtefactDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfArtefactRecord = new EntityInsertionAdapter<ArtefactRecord>(__db) {
      @Override
      public String createQuery() {
        // The order of the column list fixes the placeholder numbers used by bind below: name is
        // ?1, documentName is ?7 and sortOrder is ?12.
        return "INSERT OR REPLACE INTO `ArtefactRecords` (`name`,`caption`,`iconFileName`,`smallThumbnail`,`largeThumbnail`,`fullSizeArtwork`,`documentName`,`currentVersion`,`lastAssetChangeVersion`,`documentSize`,`activeBundleVersion`,`sortOrder`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ArtefactRecord value) {
        // Each nullable text column is checked separately because bindString does not take null; a
        // null getter value is stored as SQL NULL.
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
        if (value.getIconFileName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIconFileName());
        }
        if (value.getSmallThumbnail() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSmallThumbnail());
        }
        if (value.getLargeThumbnail() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLargeThumbnail());
        }
        if (value.getFullSizeArtwork() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFullSizeArtwork());
        }
        if (value.getDocumentName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDocumentName());
        }
        // The five numeric fields are bound without a null check and stored as 64-bit integers, so
        // their getters must always yield a value.
        stmt.bindLong(8, value.getCurrentVersion());
        stmt.bindLong(9, value.getLastAssetChangeVersion());
        stmt.bindLong(10, value.getDocumentSize());
        stmt.bindLong(11, value.getActiveBundleVersion());
        stmt.bindLong(12, value.getSortOrder());
      }
    };
    this.__deletionAdapterOfArtefactRecord = new EntityDeletionOrUpdateAdapter<ArtefactRecord>(__db) {
      @Override
      public String createQuery() {
        // Uses equality, not LIKE, so only a row whose documentName matches exactly is removed. A
        // record with a null documentName deletes nothing, because NULL = NULL is not true in SQL.
        return "DELETE FROM `ArtefactRecords` WHERE `documentName` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ArtefactRecord value) {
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
        // Placeholder 1 is the new version and placeholder 2 is the name pattern. Because of LIKE,
        // one call can change several rows: a name of 'intro%' updates every document whose name
        // starts with intro, in any ASCII letter case.
        final String _query = "UPDATE ArtefactRecords SET activeBundleVersion = ? WHERE documentName LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // LIKE makes the argument a pattern: '%' and '_' act as wildcards, and ASCII letters match
        // regardless of case, so 'Map' also removes 'map'.
        final String _query = "DELETE FROM ArtefactRecords WHERE documentName LIKE ?";
        return _query;
      }
    };
  }

  @Override
  public List<ArtefactRecord> getAll() {
    // Rows come back ordered by sortOrder. Rows with equal sortOrder come back in whatever order
    // SQLite yields.
    final String _sql = "SELECT * FROM ArtefactRecords ORDER BY sortOrder";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room throws here if this blocking read is called from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // Runs the query directly on the calling thread; the false argument means the cursor is read
    // in place rather than copied first.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow fails
      // fast if the result lacks any of the twelve columns.
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
      final int _cursorIndexOfIconFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "iconFileName");
      final int _cursorIndexOfSmallThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "smallThumbnail");
      final int _cursorIndexOfLargeThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "largeThumbnail");
      final int _cursorIndexOfFullSizeArtwork = CursorUtil.getColumnIndexOrThrow(_cursor, "fullSizeArtwork");
      final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
      final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
      final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
      final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
      final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
      // Presized from the row count so the list does not grow while it is being filled.
      final List<ArtefactRecord> _result = new ArrayList<ArtefactRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ArtefactRecord _item;
        final String _tmpDocumentName;
        // documentName is read first because ArtefactRecord receives it through its constructor;
        // the remaining fields are filled through setters afterwards.
        _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
        _item = new ArtefactRecord(_tmpDocumentName);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpCaption;
        _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
        _item.setCaption(_tmpCaption);
        final String _tmpIconFileName;
        _tmpIconFileName = _cursor.getString(_cursorIndexOfIconFileName);
        _item.setIconFileName(_tmpIconFileName);
        final String _tmpSmallThumbnail;
        _tmpSmallThumbnail = _cursor.getString(_cursorIndexOfSmallThumbnail);
        _item.setSmallThumbnail(_tmpSmallThumbnail);
        final String _tmpLargeThumbnail;
        _tmpLargeThumbnail = _cursor.getString(_cursorIndexOfLargeThumbnail);
        _item.setLargeThumbnail(_tmpLargeThumbnail);
        final String _tmpFullSizeArtwork;
        _tmpFullSizeArtwork = _cursor.getString(_cursorIndexOfFullSizeArtwork);
        _item.setFullSizeArtwork(_tmpFullSizeArtwork);
        final int _tmpCurrentVersion;
        // On Android cursors getInt returns 0 for a NULL column, so a missing version reads back
        // as 0.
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
      // The cursor is closed and the pooled query released even when mapping throws; _statement
      // must not be touched after release.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ArtefactRecord getListForName(String documentName) {
    // Despite its name, returns one record, or null when nothing matches, by delegating to
    // getRecordForName with the same LIKE lookup.
    return getRecordForName(documentName);
  }

  @Override
  public Flowable<ArtefactRecord> observe(String documentName) {
    // LIMIT 1 keeps at most one row. When the pattern matches several rows, the query has no ORDER
    // BY, so which one is returned is not fixed.
    final String _sql = "SELECT * FROM ArtefactRecords WHERE documentName LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Arguments are bound once, here, and every rerun of the Flowable's query reuses them. A null
    // name binds NULL, and LIKE NULL matches no row.
    if (documentName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, documentName);
    }
    // The Flowable watches ArtefactRecords and reruns call() after each change to that table,
    // outside a transaction (the false argument). RxRoom wraps call() in a Maybe, so a null result
    // for a missing name emits nothing rather than an error.
    return RxRoom.createFlowable(__db, false, new String[]{"ArtefactRecords"}, new Callable<ArtefactRecord>() {
      @Override
      public ArtefactRecord call() throws Exception {
        // Each rerun opens a fresh cursor on a scheduler backed by the database's query executor,
        // not on the subscriber's thread.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
          final int _cursorIndexOfIconFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "iconFileName");
          final int _cursorIndexOfSmallThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "smallThumbnail");
          final int _cursorIndexOfLargeThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "largeThumbnail");
          final int _cursorIndexOfFullSizeArtwork = CursorUtil.getColumnIndexOrThrow(_cursor, "fullSizeArtwork");
          final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
          final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
          final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
          final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
          final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          final ArtefactRecord _result;
          // An empty cursor leaves moveToFirst false, which is the only path to a null result.
          if(_cursor.moveToFirst()) {
            final String _tmpDocumentName;
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            _result = new ArtefactRecord(_tmpDocumentName);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
            final String _tmpCaption;
            _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
            _result.setCaption(_tmpCaption);
            final String _tmpIconFileName;
            _tmpIconFileName = _cursor.getString(_cursorIndexOfIconFileName);
            _result.setIconFileName(_tmpIconFileName);
            final String _tmpSmallThumbnail;
            _tmpSmallThumbnail = _cursor.getString(_cursorIndexOfSmallThumbnail);
            _result.setSmallThumbnail(_tmpSmallThumbnail);
            final String _tmpLargeThumbnail;
            _tmpLargeThumbnail = _cursor.getString(_cursorIndexOfLargeThumbnail);
            _result.setLargeThumbnail(_tmpLargeThumbnail);
            final String _tmpFullSizeArtwork;
            _tmpFullSizeArtwork = _cursor.getString(_cursorIndexOfFullSizeArtwork);
            _result.setFullSizeArtwork(_tmpFullSizeArtwork);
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
          // Only the cursor is closed here. The statement stays open because every later table
          // change reruns this same call() with it.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement is released only when this Callable is garbage-collected, because
        // the Flowable may need it for as long as it lives.
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<ArtefactRecord>> observeAll() {
    // Same query and ordering as getAll, wrapped in a Flowable that emits a fresh list, possibly
    // empty, after each change to ArtefactRecords.
    final String _sql = "SELECT * FROM ArtefactRecords ORDER BY sortOrder";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[]{"ArtefactRecords"}, new Callable<List<ArtefactRecord>>() {
      @Override
      public List<ArtefactRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
          final int _cursorIndexOfIconFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "iconFileName");
          final int _cursorIndexOfSmallThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "smallThumbnail");
          final int _cursorIndexOfLargeThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "largeThumbnail");
          final int _cursorIndexOfFullSizeArtwork = CursorUtil.getColumnIndexOrThrow(_cursor, "fullSizeArtwork");
          final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
          final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
          final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
          final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
          final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          // A new list is built for every emission, so earlier emitted lists are not changed by
          // later table updates.
          final List<ArtefactRecord> _result = new ArrayList<ArtefactRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ArtefactRecord _item;
            final String _tmpDocumentName;
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            _item = new ArtefactRecord(_tmpDocumentName);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpCaption;
            _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
            _item.setCaption(_tmpCaption);
            final String _tmpIconFileName;
            _tmpIconFileName = _cursor.getString(_cursorIndexOfIconFileName);
            _item.setIconFileName(_tmpIconFileName);
            final String _tmpSmallThumbnail;
            _tmpSmallThumbnail = _cursor.getString(_cursorIndexOfSmallThumbnail);
            _item.setSmallThumbnail(_tmpSmallThumbnail);
            final String _tmpLargeThumbnail;
            _tmpLargeThumbnail = _cursor.getString(_cursorIndexOfLargeThumbnail);
            _item.setLargeThumbnail(_tmpLargeThumbnail);
            final String _tmpFullSizeArtwork;
            _tmpFullSizeArtwork = _cursor.getString(_cursorIndexOfFullSizeArtwork);
            _item.setFullSizeArtwork(_tmpFullSizeArtwork);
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
  public void updateActiveBundleVersion(String documentName, int activeBundleVersion) {
    // Checked before acquiring, so calling from a suspending transaction throws without taking the
    // shared statement.
    __db.assertNotSuspendingTransaction();
    // acquire hands back the shared compiled statement when it is free, or a new one otherwise;
    // the release in finally gives it back.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateActiveBundleVersion.acquire();
    int _argIndex = 1;
    // The version goes to placeholder 1 and the name to placeholder 2, matching the SET-then-WHERE
    // order in the query.
    _stmt.bindLong(_argIndex, activeBundleVersion);
    _argIndex = 2;
    if (documentName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, documentName);
    }
    // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction rolls
    // the update back. The count of changed rows is discarded, so a caller cannot tell whether any
    // row matched.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateActiveBundleVersion.release(_stmt);
    }
  }
  // Blocking single-record lookup that also backs getListForName. It binds the name pattern, maps
  // the first matching row, and returns null when no row matches.
  public ArtefactRecord getRecordForName(String documentName) {
    final String _sql = "SELECT * FROM ArtefactRecords WHERE documentName LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (documentName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, documentName);
    }
    // The name is bound before this check, but the finally below only covers the cursor, so a
    // throw here skips releasing the statement.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
      final int _cursorIndexOfIconFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "iconFileName");
      final int _cursorIndexOfSmallThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "smallThumbnail");
      final int _cursorIndexOfLargeThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "largeThumbnail");
      final int _cursorIndexOfFullSizeArtwork = CursorUtil.getColumnIndexOrThrow(_cursor, "fullSizeArtwork");
      final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
      final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
      final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
      final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
      final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
      final ArtefactRecord _result;
      // moveToFirst is false on an empty result, and that is the only case that returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpDocumentName;
        _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
        _result = new ArtefactRecord(_tmpDocumentName);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpCaption;
        _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
        _result.setCaption(_tmpCaption);
        final String _tmpIconFileName;
        _tmpIconFileName = _cursor.getString(_cursorIndexOfIconFileName);
        _result.setIconFileName(_tmpIconFileName);
        final String _tmpSmallThumbnail;
        _tmpSmallThumbnail = _cursor.getString(_cursorIndexOfSmallThumbnail);
        _result.setSmallThumbnail(_tmpSmallThumbnail);
        final String _tmpLargeThumbnail;
        _tmpLargeThumbnail = _cursor.getString(_cursorIndexOfLargeThumbnail);
        _result.setLargeThumbnail(_tmpLargeThumbnail);
        final String _tmpFullSizeArtwork;
        _tmpFullSizeArtwork = _cursor.getString(_cursorIndexOfFullSizeArtwork);
        _result.setFullSizeArtwork(_tmpFullSizeArtwork);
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
      // Releasing returns the statement to Room's pool, so it must not be used after this point.
      _statement.release();
    }
  }

  @Override
  public void insert(ArtefactRecord record) {
    // Wrapping a single insert in a transaction makes it atomic and lets it nest inside a
    // transaction the caller has already opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // INSERT OR REPLACE means that re-inserting a record with a clashing key overwrites the
      // stored row, including sortOrder and every version field.
      __insertionAdapterOfArtefactRecord.insert(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ArtefactRecord record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds only documentName and returns the number of rows removed, which is dropped
      // here.
      __deletionAdapterOfArtefactRecord.handle(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the same adapter inside the same kind of transaction as insert(ArtefactRecord), so the
  // two behave identically.
  @Override
  public void insertRaw(ArtefactRecord record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfArtefactRecord.insert(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<ArtefactRecord>> observe(Set<String> documentNames) {
    // The query text is built per call because the number of placeholders depends on the size of
    // the set.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM ArtefactRecords WHERE documentName IN (");
    final int _inputSize = documentNames.size();
    // Appends one comma-separated '?' per element. For a set of three names the SQL becomes '...
    // IN (?,?,?) ORDER BY sortOrder' with three arguments.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY sortOrder");
    final String _sql = _stringBuilder.toString();
    // An empty set yields 'IN ()' with no arguments, which SQLite accepts and which matches no
    // row, so the Flowable emits empty lists. A very large set can exceed SQLite's limit on host
    // parameters and fail when the statement is prepared.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Elements are bound in the set's iteration order starting at index 1; that order does not
    // matter for IN. Names are compared exactly rather than as LIKE patterns. The set is read only
    // now, so later changes to it do not alter the query.
    for (String _item : documentNames) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    return RxRoom.createFlowable(__db, false, new String[]{"ArtefactRecords"}, new Callable<List<ArtefactRecord>>() {
      @Override
      public List<ArtefactRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
          final int _cursorIndexOfIconFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "iconFileName");
          final int _cursorIndexOfSmallThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "smallThumbnail");
          final int _cursorIndexOfLargeThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "largeThumbnail");
          final int _cursorIndexOfFullSizeArtwork = CursorUtil.getColumnIndexOrThrow(_cursor, "fullSizeArtwork");
          final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
          final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
          final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
          final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
          final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          // Results follow sortOrder, not the order of the set, and names that are absent from the
          // table are simply missing from the list.
          final List<ArtefactRecord> _result = new ArrayList<ArtefactRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ArtefactRecord _item_1;
            final String _tmpDocumentName;
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            _item_1 = new ArtefactRecord(_tmpDocumentName);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item_1.setName(_tmpName);
            final String _tmpCaption;
            _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
            _item_1.setCaption(_tmpCaption);
            final String _tmpIconFileName;
            _tmpIconFileName = _cursor.getString(_cursorIndexOfIconFileName);
            _item_1.setIconFileName(_tmpIconFileName);
            final String _tmpSmallThumbnail;
            _tmpSmallThumbnail = _cursor.getString(_cursorIndexOfSmallThumbnail);
            _item_1.setSmallThumbnail(_tmpSmallThumbnail);
            final String _tmpLargeThumbnail;
            _tmpLargeThumbnail = _cursor.getString(_cursorIndexOfLargeThumbnail);
            _item_1.setLargeThumbnail(_tmpLargeThumbnail);
            final String _tmpFullSizeArtwork;
            _tmpFullSizeArtwork = _cursor.getString(_cursorIndexOfFullSizeArtwork);
            _item_1.setFullSizeArtwork(_tmpFullSizeArtwork);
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
        // Released only when the Callable is collected, for the same reason as in observe(String).
        _statement.release();
      }
    });
  }

  @Override
  public void delete(ArtefactRecord... records) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple deletes each record in turn inside this one transaction, so a failure
      // part-way through rolls back the deletes already done.
      __deletionAdapterOfArtefactRecord.handleMultiple(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertRaw(ArtefactRecord... records) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All records are inserted in one transaction, so a failure on any of them leaves none
      // written.
      __insertionAdapterOfArtefactRecord.insert(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(List<ArtefactRecord> records) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // List form of the varargs delete, with the same all-or-nothing transaction.
      __deletionAdapterOfArtefactRecord.handleMultiple(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(String name) {
    __db.assertNotSuspendingTransaction();
    // Uses the one shared compiled DELETE; the release in finally must run so that later calls can
    // reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // A null name binds NULL, and because LIKE NULL is never true, no row is deleted.
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    __db.beginTransaction();
    try {
      // Can remove many rows when name contains '%' or '_', and also removes names that differ
      // only in ASCII letter case.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }
}
