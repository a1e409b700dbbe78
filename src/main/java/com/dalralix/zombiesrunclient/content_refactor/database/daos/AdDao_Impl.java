/*
 * Stores AdRecord rows in the AdRecords SQLite table through Room and reads them back, either once
 * or as RxJava Flowables that query again whenever that table changes. The constructor builds four
 * statement holders on the shared RoomDatabase, and every later method goes through them or
 * through a pooled RoomSQLiteQuery. These are an INSERT OR REPLACE adapter, a delete adapter keyed
 * on documentName, and two reusable LIKE-based statements. Each write opens, marks and ends its
 * own transaction on __db. Each read maps the fifteen columns onto a new AdRecord, turning
 * playOnce from 0/1 back into a boolean and passing the prerequisites and scene lists through the
 * two type converters.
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

import com.dalralix.zombiesrunclient.content_refactor.database.AudioAssetScriptListTypeConverter;
import com.dalralix.zombiesrunclient.content_refactor.database.PrerequisitesTypeConverter;
import com.dalralix.zombiesrunclient.content_refactor.database.models.AdRecord;
import com.dalralix.zombiesrunclient.content_refactor.database.models.ContentRecordObject;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Room implementation of AdDao. It holds the database and its prepared statement holders as final
 * fields set once in the constructor, so every method on an instance reuses the same holders
 * against the same database.
 */
@SuppressWarnings("unchecked")
public final class AdDao_Impl extends AdDao {
  /**
   * Database every statement runs on; also the source of the transactions that wrap each write.
   */
  private final RoomDatabase __db;
  /**
   * Writes all fifteen AdRecord columns in one INSERT OR REPLACE. It is used by insert and by both
   * insertRaw overloads.
   */
  private final EntityInsertionAdapter<AdRecord> __insertionAdapterOfAdRecord;
  /**
   * Deletes rows by documentName alone. It is used by the three delete overloads that take
   * AdRecord objects rather than a name.
   */
  private final EntityDeletionOrUpdateAdapter<AdRecord> __deletionAdapterOfAdRecord;
  /**
   * Reusable UPDATE that sets activeBundleVersion on rows whose documentName matches a LIKE
   * pattern.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateActiveBundleVersion;
  /**
   * Reusable DELETE of rows whose documentName matches a LIKE pattern, used by delete(String).
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;
  /**
   * Only builds the statement holders. The SQL for each is produced later through createQuery, so
   * constructing the DAO runs no query.
   */
  public AdDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAdRecord = new EntityInsertionAdapter<AdRecord>(__db) {
      @Override
      public String createQuery() {
        // The fifteen column names here are filled by position from bind below, so the two lists
        // must stay in the same order. OR REPLACE means a row that clashes with an existing unique
        // key replaces the old row instead of failing the insert.
        return "INSERT OR REPLACE INTO `AdRecords` (`title`,`caption`,`url`,`artworkFileName`,`postRunDisplayMode`,`playOnce`,`prerequisites`,`preRollScenes`,`midRollScenes`,`documentName`,`currentVersion`,`lastAssetChangeVersion`,`documentSize`,`activeBundleVersion`,`sortOrder`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdRecord value) {
        // Each nullable text field is bound as SQL NULL when absent, because bindString is not
        // given a null value. The same pattern repeats for slots 2 to 5 and 10.
        if (value.getTitle() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTitle());
        }
        if (value.getCaption() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCaption());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUrl());
        }
        if (value.getArtworkFileName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getArtworkFileName());
        }
        if (value.getPostRunDisplayMode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPostRunDisplayMode());
        }
        final int _tmp;
        // SQLite has no boolean type, so playOnce is stored as 1 for true and 0 for false; the
        // readers below turn any non-zero value back into true.
        _tmp = value.getPlayOnce() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        final String _tmp_1;
        // The prerequisites object is stored as the converter's string form, and slot 7 holds NULL
        // when the converter returns null. Reads pass the stored string back through
        // PrerequisitesTypeConverter.fromString.
        _tmp_1 = PrerequisitesTypeConverter.toString(value.getPrerequisites());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
        final String _tmp_2;
        // Pre-roll and mid-roll scene lists share one converter and go into slots 8 and 9, each as
        // NULL when the converter yields null.
        _tmp_2 = AudioAssetScriptListTypeConverter.toString(value.getPreRollScenes());
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = AudioAssetScriptListTypeConverter.toString(value.getMidRollScenes());
        if (_tmp_3 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_3);
        }
        if (value.getDocumentName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDocumentName());
        }
        // The last five slots come from primitive int getters, so they are bound directly and can
        // never be NULL.
        stmt.bindLong(11, value.getCurrentVersion());
        stmt.bindLong(12, value.getLastAssetChangeVersion());
        stmt.bindLong(13, value.getDocumentSize());
        stmt.bindLong(14, value.getActiveBundleVersion());
        stmt.bindLong(15, value.getSortOrder());
      }
    };
    this.__deletionAdapterOfAdRecord = new EntityDeletionOrUpdateAdapter<AdRecord>(__db) {
      @Override
      public String createQuery() {
        // Only documentName is used to find the row, so the other fields of the record passed in
        // have no effect on what is deleted.
        return "DELETE FROM `AdRecords` WHERE `documentName` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdRecord value) {
        // A record with a null documentName binds NULL, and "= NULL" matches no row in SQL, so
        // nothing is deleted.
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
        // LIKE makes the name a pattern rather than an exact key. For example "promo%" updates
        // every row whose name starts with promo, and SQLite's LIKE ignores ASCII case by default.
        final String _query = "UPDATE AdRecords SET activeBundleVersion = ? WHERE documentName LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same LIKE matching as the update above. A name containing % or _ can therefore remove
        // several rows in one call.
        final String _query = "DELETE FROM AdRecords WHERE documentName LIKE ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final AdRecord record) {
    // Room's guard check runs before any transaction is opened. Beginning the transaction and
    // reaching setTransactionSuccessful only after the insert returns means a thrown insert ends
    // in rollback.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAdRecord.insert(record);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction runs in finally so the transaction is always closed. Without a prior
      // setTransactionSuccessful it rolls the write back.
      __db.endTransaction();
    }
  }

  /**
   * Removes the row whose documentName equals the record's. When no row matches, the call
   * completes and changes nothing.
   */
  @Override
  public void delete(final AdRecord record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfAdRecord.handle(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the same INSERT OR REPLACE as insert, inside its own transaction.
   */
  @Override
  public void insertRaw(final AdRecord record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAdRecord.insert(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Sets activeBundleVersion to version on every row whose documentName matches the pattern. The
   * shared statement is acquired before binding and returned to its holder in finally, even when
   * the update throws.
   */
  @Override
  public void updateActiveBundleVersion(final String documentName, final int version) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateActiveBundleVersion.acquire();
    int _argIndex = 1;
    // Slot 1 is the SET value and slot 2 the WHERE pattern, following the order of the two ? marks
    // in the SQL.
    _stmt.bindLong(_argIndex, version);
    _argIndex = 2;
    // A null name binds NULL, and "LIKE NULL" is never true, so the update then touches no rows.
    if (documentName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, documentName);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of changed rows, which this method discards, so
      // callers cannot tell whether anything matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction so the statement stays bound until the transaction is
      // finished, then returns to the holder for the next call.
      __preparedStmtOfUpdateActiveBundleVersion.release(_stmt);
    }
  }

  /**
   * Deletes every row whose documentName matches categoryName as a LIKE pattern, all in one
   * transaction. A null argument matches nothing, and a pattern with no match deletes nothing.
   */
  @Override
  public void delete(final String categoryName) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    if (categoryName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, categoryName);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  /**
   * Delegates to getListForName_2, so both names run the same query and return the same row.
   */
  @Override
  public AdRecord getListForName(final String listName) {
    return getListForName_2(listName);
  }

  /**
   * Returns the first row whose documentName matches listName as a LIKE pattern, or null when no
   * row matches. With LIMIT 1 and no ORDER BY, SQL does not fix which row comes back when the
   * pattern matches several.
   */
  @Override
  public AdRecord getListForName_2(final String listName) {
    final String _sql = "SELECT * FROM AdRecords WHERE documentName LIKE ? LIMIT 1";
    // The query object comes from Room's pool with room for one argument and must be released
    // after use, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (listName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, listName);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor is read directly rather than copied first, and no cancellation signal is passed,
    // so the query runs to completion on the calling thread.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read. getColumnIndexOrThrow
      // throws if the table lacks a column, so a schema missing one of these fields fails here
      // rather than returning partial data.
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfArtworkFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "artworkFileName");
      final int _cursorIndexOfPostRunDisplayMode = CursorUtil.getColumnIndexOrThrow(_cursor, "postRunDisplayMode");
      final int _cursorIndexOfPlayOnce = CursorUtil.getColumnIndexOrThrow(_cursor, "playOnce");
      final int _cursorIndexOfPrerequisites = CursorUtil.getColumnIndexOrThrow(_cursor, "prerequisites");
      final int _cursorIndexOfPreRollScenes = CursorUtil.getColumnIndexOrThrow(_cursor, "preRollScenes");
      final int _cursorIndexOfMidRollScenes = CursorUtil.getColumnIndexOrThrow(_cursor, "midRollScenes");
      final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
      final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
      final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
      final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
      final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
      final AdRecord _result;
      // moveToFirst returns false on an empty result, which is how the no-match case becomes a
      // null return.
      if(_cursor.moveToFirst()) {
        final String _tmpDocumentName;
        _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
        // documentName goes through the AdRecord constructor, while all other columns are applied
        // afterwards through setters.
        _result = new AdRecord(_tmpDocumentName);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpCaption;
        _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
        _result.setCaption(_tmpCaption);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _result.setUrl(_tmpUrl);
        final String _tmpArtworkFileName;
        _tmpArtworkFileName = _cursor.getString(_cursorIndexOfArtworkFileName);
        _result.setArtworkFileName(_tmpArtworkFileName);
        final String _tmpPostRunDisplayMode;
        _tmpPostRunDisplayMode = _cursor.getString(_cursorIndexOfPostRunDisplayMode);
        _result.setPostRunDisplayMode(_tmpPostRunDisplayMode);
        final boolean _tmpPlayOnce;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfPlayOnce);
        // Any non-zero stored value counts as true: 1 gives true and 0 gives false.
        _tmpPlayOnce = _tmp != 0;
        _result.setPlayOnce(_tmpPlayOnce);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfPrerequisites);
        // Rebuilds the prerequisites object from its stored string, the reverse of the conversion
        // done in the insert binding.
        _result.setPrerequisites(PrerequisitesTypeConverter.fromString(_tmp_1));
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfPreRollScenes);
        _result.setPreRollScenes(AudioAssetScriptListTypeConverter.fromString(_tmp_2));
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfMidRollScenes);
        _result.setMidRollScenes(AudioAssetScriptListTypeConverter.fromString(_tmp_3));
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
      // The cursor is closed before the pooled query is released, and both happen even if a column
      // lookup or converter throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<AdRecord> getAll() {
    // Rows come back in ascending sortOrder. Rows with equal sortOrder have no defined order
    // between them.
    final String _sql = "SELECT * FROM AdRecords ORDER BY sortOrder";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfArtworkFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "artworkFileName");
      final int _cursorIndexOfPostRunDisplayMode = CursorUtil.getColumnIndexOrThrow(_cursor, "postRunDisplayMode");
      final int _cursorIndexOfPlayOnce = CursorUtil.getColumnIndexOrThrow(_cursor, "playOnce");
      final int _cursorIndexOfPrerequisites = CursorUtil.getColumnIndexOrThrow(_cursor, "prerequisites");
      final int _cursorIndexOfPreRollScenes = CursorUtil.getColumnIndexOrThrow(_cursor, "preRollScenes");
      final int _cursorIndexOfMidRollScenes = CursorUtil.getColumnIndexOrThrow(_cursor, "midRollScenes");
      final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
      final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
      final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
      final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
      final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
      // The list is sized to the row count up front. An empty table gives an empty list, never
      // null.
      final List<AdRecord> _result = new ArrayList<AdRecord>(_cursor.getCount());
      // moveToNext starts before the first row, so the loop visits each row once and builds a
      // fresh AdRecord for each.
      while(_cursor.moveToNext()) {
        final AdRecord _item;
        final String _tmpDocumentName;
        _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
        _item = new AdRecord(_tmpDocumentName);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpCaption;
        _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
        _item.setCaption(_tmpCaption);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item.setUrl(_tmpUrl);
        final String _tmpArtworkFileName;
        _tmpArtworkFileName = _cursor.getString(_cursorIndexOfArtworkFileName);
        _item.setArtworkFileName(_tmpArtworkFileName);
        final String _tmpPostRunDisplayMode;
        _tmpPostRunDisplayMode = _cursor.getString(_cursorIndexOfPostRunDisplayMode);
        _item.setPostRunDisplayMode(_tmpPostRunDisplayMode);
        final boolean _tmpPlayOnce;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfPlayOnce);
        _tmpPlayOnce = _tmp != 0;
        _item.setPlayOnce(_tmpPlayOnce);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfPrerequisites);
        _item.setPrerequisites(PrerequisitesTypeConverter.fromString(_tmp_1));
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfPreRollScenes);
        _item.setPreRollScenes(AudioAssetScriptListTypeConverter.fromString(_tmp_2));
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfMidRollScenes);
        _item.setMidRollScenes(AudioAssetScriptListTypeConverter.fromString(_tmp_3));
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
      _statement.release();
    }
  }

  @Override
  public Flowable<AdRecord> observe(final String listName) {
    final String _sql = "SELECT * FROM AdRecords WHERE documentName LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The argument is bound once, here, and the same bound statement is reused for every later
    // query of this Flowable.
    int _argIndex = 1;
    if (listName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, listName);
    }
    // Observing the whole AdRecords table means a write to any row triggers a new query, even one
    // that cannot change this result. The false flag runs each query outside a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"AdRecords"}, new Callable<AdRecord>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public AdRecord call() throws Exception {
        // Each emission runs the already-bound statement again and reads the first row fresh.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfArtworkFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "artworkFileName");
          final int _cursorIndexOfPostRunDisplayMode = CursorUtil.getColumnIndexOrThrow(_cursor, "postRunDisplayMode");
          final int _cursorIndexOfPlayOnce = CursorUtil.getColumnIndexOrThrow(_cursor, "playOnce");
          final int _cursorIndexOfPrerequisites = CursorUtil.getColumnIndexOrThrow(_cursor, "prerequisites");
          final int _cursorIndexOfPreRollScenes = CursorUtil.getColumnIndexOrThrow(_cursor, "preRollScenes");
          final int _cursorIndexOfMidRollScenes = CursorUtil.getColumnIndexOrThrow(_cursor, "midRollScenes");
          final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
          final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
          final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
          final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
          final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          final AdRecord _result;
          if(_cursor.moveToFirst()) {
            final String _tmpDocumentName;
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            _result = new AdRecord(_tmpDocumentName);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _result.setTitle(_tmpTitle);
            final String _tmpCaption;
            _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
            _result.setCaption(_tmpCaption);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _result.setUrl(_tmpUrl);
            final String _tmpArtworkFileName;
            _tmpArtworkFileName = _cursor.getString(_cursorIndexOfArtworkFileName);
            _result.setArtworkFileName(_tmpArtworkFileName);
            final String _tmpPostRunDisplayMode;
            _tmpPostRunDisplayMode = _cursor.getString(_cursorIndexOfPostRunDisplayMode);
            _result.setPostRunDisplayMode(_tmpPostRunDisplayMode);
            final boolean _tmpPlayOnce;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPlayOnce);
            _tmpPlayOnce = _tmp != 0;
            _result.setPlayOnce(_tmpPlayOnce);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfPrerequisites);
            _result.setPrerequisites(PrerequisitesTypeConverter.fromString(_tmp_1));
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfPreRollScenes);
            _result.setPreRollScenes(AudioAssetScriptListTypeConverter.fromString(_tmp_2));
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfMidRollScenes);
            _result.setMidRollScenes(AudioAssetScriptListTypeConverter.fromString(_tmp_3));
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
          // Only the cursor is closed after each query. The statement stays held for the next
          // re-query and is released in finalize.
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Flowable<List<AdRecord>> observeAll() {
    final String _sql = "SELECT * FROM AdRecords ORDER BY sortOrder";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[]{"AdRecords"}, new Callable<List<AdRecord>>() {
      @Override
      protected void finalize() {
        // The statement takes no arguments and is shared by every query this Flowable makes, so it
        // too is released only at finalization.
        _statement.release();
      }

      @Override
      public List<AdRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfArtworkFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "artworkFileName");
          final int _cursorIndexOfPostRunDisplayMode = CursorUtil.getColumnIndexOrThrow(_cursor, "postRunDisplayMode");
          final int _cursorIndexOfPlayOnce = CursorUtil.getColumnIndexOrThrow(_cursor, "playOnce");
          final int _cursorIndexOfPrerequisites = CursorUtil.getColumnIndexOrThrow(_cursor, "prerequisites");
          final int _cursorIndexOfPreRollScenes = CursorUtil.getColumnIndexOrThrow(_cursor, "preRollScenes");
          final int _cursorIndexOfMidRollScenes = CursorUtil.getColumnIndexOrThrow(_cursor, "midRollScenes");
          final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
          final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
          final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
          final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
          final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          final List<AdRecord> _result = new ArrayList<AdRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AdRecord _item;
            final String _tmpDocumentName;
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            _item = new AdRecord(_tmpDocumentName);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final String _tmpCaption;
            _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
            _item.setCaption(_tmpCaption);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _item.setUrl(_tmpUrl);
            final String _tmpArtworkFileName;
            _tmpArtworkFileName = _cursor.getString(_cursorIndexOfArtworkFileName);
            _item.setArtworkFileName(_tmpArtworkFileName);
            final String _tmpPostRunDisplayMode;
            _tmpPostRunDisplayMode = _cursor.getString(_cursorIndexOfPostRunDisplayMode);
            _item.setPostRunDisplayMode(_tmpPostRunDisplayMode);
            final boolean _tmpPlayOnce;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPlayOnce);
            _tmpPlayOnce = _tmp != 0;
            _item.setPlayOnce(_tmpPlayOnce);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfPrerequisites);
            _item.setPrerequisites(PrerequisitesTypeConverter.fromString(_tmp_1));
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfPreRollScenes);
            _item.setPreRollScenes(AudioAssetScriptListTypeConverter.fromString(_tmp_2));
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfMidRollScenes);
            _item.setMidRollScenes(AudioAssetScriptListTypeConverter.fromString(_tmp_3));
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
  public Flowable<List<AdRecord>> observe(final Set<String> names) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM AdRecords WHERE documentName IN (");
    final int _inputSize = names.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY sortOrder");
    final String _sql = _stringBuilder.toString();
    // One bound argument per name and no others, so for a set of three names the pooled query is
    // acquired with room for three.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Slots follow the set's iteration order. The result is still ordered by sortOrder, so the
    // set's order does not affect the output, and a null entry binds NULL, which matches no row.
    for (String _item : names) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    return RxRoom.createFlowable(__db, false, new String[]{"AdRecords"}, new Callable<List<AdRecord>>() {
      @Override
      protected void finalize() {
        // The IN list and its bindings are fixed when observe is called, so a later change to the
        // names set does not reach this Flowable; the statement is held until finalization.
        _statement.release();
      }

      @Override
      public List<AdRecord> call() throws Exception {
        // Each re-query after a write to AdRecords reuses the statement and the names bound when
        // observe was called.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfArtworkFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "artworkFileName");
          final int _cursorIndexOfPostRunDisplayMode = CursorUtil.getColumnIndexOrThrow(_cursor, "postRunDisplayMode");
          final int _cursorIndexOfPlayOnce = CursorUtil.getColumnIndexOrThrow(_cursor, "playOnce");
          final int _cursorIndexOfPrerequisites = CursorUtil.getColumnIndexOrThrow(_cursor, "prerequisites");
          final int _cursorIndexOfPreRollScenes = CursorUtil.getColumnIndexOrThrow(_cursor, "preRollScenes");
          final int _cursorIndexOfMidRollScenes = CursorUtil.getColumnIndexOrThrow(_cursor, "midRollScenes");
          final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
          final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
          final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
          final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
          final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          final List<AdRecord> _result = new ArrayList<AdRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AdRecord _item_1;
            final String _tmpDocumentName;
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            _item_1 = new AdRecord(_tmpDocumentName);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item_1.setTitle(_tmpTitle);
            final String _tmpCaption;
            _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
            _item_1.setCaption(_tmpCaption);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _item_1.setUrl(_tmpUrl);
            final String _tmpArtworkFileName;
            _tmpArtworkFileName = _cursor.getString(_cursorIndexOfArtworkFileName);
            _item_1.setArtworkFileName(_tmpArtworkFileName);
            final String _tmpPostRunDisplayMode;
            _tmpPostRunDisplayMode = _cursor.getString(_cursorIndexOfPostRunDisplayMode);
            _item_1.setPostRunDisplayMode(_tmpPostRunDisplayMode);
            final boolean _tmpPlayOnce;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPlayOnce);
            _tmpPlayOnce = _tmp != 0;
            _item_1.setPlayOnce(_tmpPlayOnce);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfPrerequisites);
            _item_1.setPrerequisites(PrerequisitesTypeConverter.fromString(_tmp_1));
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfPreRollScenes);
            _item_1.setPreRollScenes(AudioAssetScriptListTypeConverter.fromString(_tmp_2));
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfMidRollScenes);
            _item_1.setMidRollScenes(AudioAssetScriptListTypeConverter.fromString(_tmp_3));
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
          // The list holds only rows whose documentName equals one of the names, ordered by
          // sortOrder; names with no row are simply absent.
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public void delete(final AdRecord... records) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfAdRecord.handleMultiple(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertRaw(final AdRecord... adRecords) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAdRecord.insert(adRecords);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<AdRecord> adRecords) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfAdRecord.handleMultiple(adRecords);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
