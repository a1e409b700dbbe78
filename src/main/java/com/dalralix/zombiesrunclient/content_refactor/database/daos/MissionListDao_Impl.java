/*
 * Keeps mission-list records in the MissionListRecords SQLite table through Room, turning each row
 * into a MissionListRecord and back again. The constructor builds the reusable write statements
 * once and keeps them in final fields that every write method shares. Blocking reads run their
 * query on the calling thread and close the cursor before they return. Observing reads return
 * RxJava Flowables that run their query again whenever Room reports a change to the table. Every
 * single-statement write runs inside its own transaction on the shared database. Rows are matched
 * by documentName, with exact equality in some places and LIKE patterns in others.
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
import com.dalralix.zombiesrunclient.content_refactor.database.models.MissionListRecord;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Implements the abstract MissionListDao against the Room database passed to the constructor.
 * Every read maps all thirteen columns the same way: the object is built from documentName, and
 * the other fields are filled in through setters. The authPrerequisites and sectionIds columns are
 * stored as text and pass through their type converters in both directions.
 */
@SuppressWarnings("unchecked")
public final class MissionListDao_Impl extends MissionListDao {
  /**
   * The one database handle used for every query, transaction and change notification in this
   * class.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole record with INSERT OR REPLACE. If a new row clashes with an existing row on a
   * unique key, SQLite removes the old row and stores the new one instead of raising an error.
   * Both insert and insertRaw use this adapter.
   */
  private final EntityInsertionAdapter<MissionListRecord> __insertionAdapterOfMissionListRecord;

  /**
   * Deletes records by exact documentName equality. Every other field of the passed record is
   * ignored.
   */
  private final EntityDeletionOrUpdateAdapter<MissionListRecord> __deletionAdapterOfMissionListRecord;

  /**
   * Shared statements are compiled once and reused, so only one caller at a time holds each one
   * between acquire and release. All three match documentName with LIKE rather than =. In SQLite,
   * LIKE ignores case for ASCII letters by default, and any % or _ in the name works as a
   * wildcard.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateActiveBundleVersion;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSortOrder;

  /**
   * Only sets up the adapters and statements here; no SQL runs until a method uses them.
   */
  public MissionListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMissionListRecord = new EntityInsertionAdapter<MissionListRecord>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indexes 1 to 13 used in bind below. If a column is
        // added or moved, both places must change together.
        return "INSERT OR REPLACE INTO `MissionListRecords` (`title`,`caption`,`iconFileName`,`bannerFileName`,`radioMissionId`,`authPrerequisites`,`sectionIds`,`documentName`,`currentVersion`,`lastAssetChangeVersion`,`documentSize`,`activeBundleVersion`,`sortOrder`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MissionListRecord value) {
        // Each nullable string field binds SQL NULL when it is null, because bindString cannot
        // take a null value.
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
        if (value.getIconFileName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIconFileName());
        }
        if (value.getBannerFileName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBannerFileName());
        }
        if (value.getRadioMissionId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRadioMissionId());
        }
        final String _tmp;
        // The prerequisites value is turned into text by the converter. A null result is stored as
        // NULL, and fromString turns it back when the row is read.
        _tmp = PrerequisitesTypeConverter.toString(value.getAuthPrerequisites());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        final String _tmp_1;
        // Stores the section id list as one text column. observeListForSection searches this text
        // by substring, so its format decides what those searches find.
        _tmp_1 = StringListTypeConverter.toString(value.getSectionIds());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
        if (value.getDocumentName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDocumentName());
        }
        // The five numeric fields are bound with bindLong and have no null branch, so these
        // columns always get a number.
        stmt.bindLong(9, value.getCurrentVersion());
        stmt.bindLong(10, value.getLastAssetChangeVersion());
        stmt.bindLong(11, value.getDocumentSize());
        stmt.bindLong(12, value.getActiveBundleVersion());
        stmt.bindLong(13, value.getSortOrder());
      }
    };
    this.__deletionAdapterOfMissionListRecord = new EntityDeletionOrUpdateAdapter<MissionListRecord>(__db) {
      @Override
      public String createQuery() {
        // Deletion keys on documentName alone. A null documentName binds NULL, and because "=
        // NULL" is never true in SQL, no row is deleted in that case.
        return "DELETE FROM `MissionListRecords` WHERE `documentName` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MissionListRecord value) {
        // The only bound value is the key, so two records with the same documentName delete the
        // same row.
        if (value.getDocumentName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDocumentName());
        }
      }
    };
    // Placeholder 1 is the new version and placeholder 2 is the name pattern.
    // updateActiveBundleVersion binds them in that order.
    this.__preparedStmtOfUpdateActiveBundleVersion = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE MissionListRecords SET activeBundleVersion = ? WHERE documentName LIKE ?";
        return _query;
      }
    };
    // Unlike the deletion adapter, this delete uses LIKE. The pattern "mission%" would remove
    // every row whose documentName starts with "mission", in any letter case.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM MissionListRecords WHERE documentName LIKE ?";
        return _query;
      }
    };
    // Placeholder 1 is the new sort order and placeholder 2 is the name pattern. A pattern can
    // match more than one row, and every matching row gets the same value.
    this.__preparedStmtOfUpdateSortOrder = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE MissionListRecords SET sortOrder = ? WHERE documentName LIKE ?";
        return _query;
      }
    };
  }

  /**
   * Reads every row once, in ascending sortOrder. SQLite gives no fixed order among rows that
   * share the same sortOrder value. An empty table gives an empty list, not null.
   */
  @Override
  public List<MissionListRecord> getAll() {
    final String _sql = "SELECT * FROM MissionListRecords ORDER BY sortOrder";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Asks Room to confirm that no suspending transaction is open on this thread before this
    // blocking query runs.
    __db.assertNotSuspendingTransaction();
    // The false argument means the live cursor is read directly instead of being copied first.
    // null means the query cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop, so the column order of SELECT
      // * does not matter. If a named column is missing, getColumnIndexOrThrow throws
      // IllegalArgumentException.
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
      final int _cursorIndexOfIconFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "iconFileName");
      final int _cursorIndexOfBannerFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "bannerFileName");
      final int _cursorIndexOfRadioMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "radioMissionId");
      final int _cursorIndexOfAuthPrerequisites = CursorUtil.getColumnIndexOrThrow(_cursor, "authPrerequisites");
      final int _cursorIndexOfSectionIds = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionIds");
      final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
      final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
      final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
      final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
      final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
      // The list is sized to the row count ahead of time, so it does not grow while the loop adds
      // items.
      final List<MissionListRecord> _result = new ArrayList<MissionListRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MissionListRecord _item;
        final String _tmpDocumentName;
        // documentName is read first because the MissionListRecord constructor needs it. All other
        // fields are set on the object afterwards.
        _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
        _item = new MissionListRecord(_tmpDocumentName);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpCaption;
        _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
        _item.setCaption(_tmpCaption);
        final String _tmpIconFileName;
        _tmpIconFileName = _cursor.getString(_cursorIndexOfIconFileName);
        _item.setIconFileName(_tmpIconFileName);
        final String _tmpBannerFileName;
        _tmpBannerFileName = _cursor.getString(_cursorIndexOfBannerFileName);
        _item.setBannerFileName(_tmpBannerFileName);
        final String _tmpRadioMissionId;
        _tmpRadioMissionId = _cursor.getString(_cursorIndexOfRadioMissionId);
        _item.setRadioMissionId(_tmpRadioMissionId);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfAuthPrerequisites);
        // The stored text goes back through the same converter that wrote it in the insertion
        // adapter's bind.
        _item.setAuthPrerequisites(PrerequisitesTypeConverter.fromString(_tmp));
        final List<String> _tmpSectionIds;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfSectionIds);
        // The list is rebuilt from its stored text with the converter that matches the one used in
        // bind.
        _tmpSectionIds = StringListTypeConverter.fromString(_tmp_1);
        _item.setSectionIds(_tmpSectionIds);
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
      // Runs even if mapping a row throws. It closes the cursor and hands the pooled query object
      // back through release.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Only forwards to getListForName_2, so both names share the same LIKE lookup and the same
   * single-row result.
   */
  @Override
  public MissionListRecord getListForName(final String name) {
    return getListForName_2(name);
  }

  /**
   * Binds the name once, before the Flowable is built. Every re-query triggered by a table change
   * reuses that same bound statement.
   */
  @Override
  public Flowable<MissionListRecord> observe(final String name) {
    // If the LIKE pattern matches more than one row, LIMIT 1 keeps one of them. With no ORDER BY,
    // SQLite does not say which one.
    final String _sql = "SELECT * FROM MissionListRecords WHERE documentName LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL. "LIKE NULL" is never true, so the query finds no row.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    // The false argument means the query does not run inside a transaction. The table array names
    // what Room watches: any committed change to MissionListRecords runs call() again and emits
    // the new result.
    return RxRoom.createFlowable(__db, false, new String[]{"MissionListRecords"},
        new Callable<MissionListRecord>() {
      @Override
      public MissionListRecord call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
          final int _cursorIndexOfIconFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "iconFileName");
          final int _cursorIndexOfBannerFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "bannerFileName");
          final int _cursorIndexOfRadioMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "radioMissionId");
          final int _cursorIndexOfAuthPrerequisites = CursorUtil.getColumnIndexOrThrow(_cursor, "authPrerequisites");
          final int _cursorIndexOfSectionIds = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionIds");
          final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
          final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
          final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
          final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
          final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          final MissionListRecord _result;
          // moveToFirst is false when no row matched. The callable then returns null, and RxRoom's
          // Flowable skips that emission instead of passing null on, because RxJava 2 forbids null
          // items.
          if(_cursor.moveToFirst()) {
            final String _tmpDocumentName;
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            _result = new MissionListRecord(_tmpDocumentName);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _result.setTitle(_tmpTitle);
            final String _tmpCaption;
            _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
            _result.setCaption(_tmpCaption);
            final String _tmpIconFileName;
            _tmpIconFileName = _cursor.getString(_cursorIndexOfIconFileName);
            _result.setIconFileName(_tmpIconFileName);
            final String _tmpBannerFileName;
            _tmpBannerFileName = _cursor.getString(_cursorIndexOfBannerFileName);
            _result.setBannerFileName(_tmpBannerFileName);
            final String _tmpRadioMissionId;
            _tmpRadioMissionId = _cursor.getString(_cursorIndexOfRadioMissionId);
            _result.setRadioMissionId(_tmpRadioMissionId);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfAuthPrerequisites);
            _result.setAuthPrerequisites(PrerequisitesTypeConverter.fromString(_tmp));
            final List<String> _tmpSectionIds;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfSectionIds);
            _tmpSectionIds = StringListTypeConverter.fromString(_tmp_1);
            _result.setSectionIds(_tmpSectionIds);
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
          // Only the cursor is closed here. The statement stays acquired so the next re-query can
          // use it again.
          _cursor.close();
        }
      }

      // The pooled statement is released only when the callable is finalized by the garbage
      // collector. This ties its lifetime to the callable, not to any one query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * The query has no parameters, so the statement needs no binding. Each table change emits the
   * whole table again, in ascending sortOrder.
   */
  @Override
  public Flowable<List<MissionListRecord>> observeAll() {
    final String _sql = "SELECT * FROM MissionListRecords ORDER BY sortOrder";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[]{"MissionListRecords"}, new Callable<List<MissionListRecord>>() {
      @Override
      public List<MissionListRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
          final int _cursorIndexOfIconFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "iconFileName");
          final int _cursorIndexOfBannerFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "bannerFileName");
          final int _cursorIndexOfRadioMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "radioMissionId");
          final int _cursorIndexOfAuthPrerequisites = CursorUtil.getColumnIndexOrThrow(_cursor, "authPrerequisites");
          final int _cursorIndexOfSectionIds = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionIds");
          final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
          final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
          final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
          final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
          final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          // Each emission builds a new list from the current rows, so earlier emitted lists are
          // not changed by later re-queries.
          final List<MissionListRecord> _result = new ArrayList<MissionListRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MissionListRecord _item;
            final String _tmpDocumentName;
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            _item = new MissionListRecord(_tmpDocumentName);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final String _tmpCaption;
            _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
            _item.setCaption(_tmpCaption);
            final String _tmpIconFileName;
            _tmpIconFileName = _cursor.getString(_cursorIndexOfIconFileName);
            _item.setIconFileName(_tmpIconFileName);
            final String _tmpBannerFileName;
            _tmpBannerFileName = _cursor.getString(_cursorIndexOfBannerFileName);
            _item.setBannerFileName(_tmpBannerFileName);
            final String _tmpRadioMissionId;
            _tmpRadioMissionId = _cursor.getString(_cursorIndexOfRadioMissionId);
            _item.setRadioMissionId(_tmpRadioMissionId);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfAuthPrerequisites);
            _item.setAuthPrerequisites(PrerequisitesTypeConverter.fromString(_tmp));
            final List<String> _tmpSectionIds;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfSectionIds);
            _tmpSectionIds = StringListTypeConverter.fromString(_tmp_1);
            _item.setSectionIds(_tmpSectionIds);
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
   * Finds records whose stored sectionIds text contains the given id anywhere as a substring. For
   * example, id "a1" matches stored text containing "a1" and also text containing "xa12". An empty
   * id makes the pattern "%%", which matches every non-null sectionIds value. A null id turns the
   * concatenated pattern into NULL, which matches nothing.
   */
  @Override
  public Flowable<List<MissionListRecord>> observeListForSection(final String sectionId) {
    // The || operators build the pattern inside SQL. The id is still passed as a bound value, but
    // % or _ inside it still act as wildcards.
    final String _sql = "SELECT * FROM MissionListRecords WHERE sectionIds LIKE '%' || ? || '%' ORDER BY sortOrder";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sectionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sectionId);
    }
    return RxRoom.createFlowable(__db, false, new String[]{"MissionListRecords"}, new Callable<List<MissionListRecord>>() {
      @Override
      public List<MissionListRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
          final int _cursorIndexOfIconFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "iconFileName");
          final int _cursorIndexOfBannerFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "bannerFileName");
          final int _cursorIndexOfRadioMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "radioMissionId");
          final int _cursorIndexOfAuthPrerequisites = CursorUtil.getColumnIndexOrThrow(_cursor, "authPrerequisites");
          final int _cursorIndexOfSectionIds = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionIds");
          final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
          final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
          final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
          final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
          final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          final List<MissionListRecord> _result = new ArrayList<MissionListRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MissionListRecord _item;
            final String _tmpDocumentName;
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            _item = new MissionListRecord(_tmpDocumentName);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final String _tmpCaption;
            _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
            _item.setCaption(_tmpCaption);
            final String _tmpIconFileName;
            _tmpIconFileName = _cursor.getString(_cursorIndexOfIconFileName);
            _item.setIconFileName(_tmpIconFileName);
            final String _tmpBannerFileName;
            _tmpBannerFileName = _cursor.getString(_cursorIndexOfBannerFileName);
            _item.setBannerFileName(_tmpBannerFileName);
            final String _tmpRadioMissionId;
            _tmpRadioMissionId = _cursor.getString(_cursorIndexOfRadioMissionId);
            _item.setRadioMissionId(_tmpRadioMissionId);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfAuthPrerequisites);
            _item.setAuthPrerequisites(PrerequisitesTypeConverter.fromString(_tmp));
            final List<String> _tmpSectionIds;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfSectionIds);
            _tmpSectionIds = StringListTypeConverter.fromString(_tmp_1);
            _item.setSectionIds(_tmpSectionIds);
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
   * Sets activeBundleVersion on every row whose documentName matches name as a LIKE pattern. If
   * nothing matches, nothing changes and no error is raised.
   */
  @Override
  public void updateActiveBundleVersion(final String name, final int activeBundleVersion) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateActiveBundleVersion.acquire();
    int _argIndex = 1;
    // The version goes to placeholder 1 and the name to placeholder 2, matching their order in the
    // shared UPDATE text.
    _stmt.bindLong(_argIndex, activeBundleVersion);
    _argIndex = 2;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    // The transaction is opened only after binding. If executeUpdateDelete throws,
    // setTransactionSuccessful is never reached, so endTransaction rolls the change back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returns the shared statement only after the transaction has ended, so another caller can
      // acquire it safely.
      __preparedStmtOfUpdateActiveBundleVersion.release(_stmt);
    }
  }

  /**
   * Same steps as updateActiveBundleVersion, but it writes sortOrder. Every row that matches the
   * LIKE pattern gets the same value.
   */
  @Override
  public void updateSortOrder(final String name, final int sortOrder) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSortOrder.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, sortOrder);
    _argIndex = 2;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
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

  /**
   * Runs the base class's updateSortOrders inside one transaction, so the writes it makes through
   * this database commit together or roll back together if it throws.
   */
  @Override
  public void updateSortOrders(final List<String> names, final int sortOrderStart) {
    __db.beginTransaction();
    try {
      super.updateSortOrders(names, sortOrderStart);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Blocking lookup of one record by LIKE match on documentName. It returns null when no row
   * matches. As with observe, which of several matching rows is returned is not fixed.
   */
  @Override
  public MissionListRecord getListForName_2(final String name) {
    final String _sql = "SELECT * FROM MissionListRecords WHERE documentName LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    // The check runs after binding but before the query, so a rejected call still leaves the
    // acquired statement unreleased here.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
      final int _cursorIndexOfIconFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "iconFileName");
      final int _cursorIndexOfBannerFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "bannerFileName");
      final int _cursorIndexOfRadioMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "radioMissionId");
      final int _cursorIndexOfAuthPrerequisites = CursorUtil.getColumnIndexOrThrow(_cursor, "authPrerequisites");
      final int _cursorIndexOfSectionIds = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionIds");
      final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
      final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
      final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
      final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
      final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
      final MissionListRecord _result;
      // Only the first row is read, since the query already limits the result to one row.
      if(_cursor.moveToFirst()) {
        final String _tmpDocumentName;
        _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
        _result = new MissionListRecord(_tmpDocumentName);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpCaption;
        _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
        _result.setCaption(_tmpCaption);
        final String _tmpIconFileName;
        _tmpIconFileName = _cursor.getString(_cursorIndexOfIconFileName);
        _result.setIconFileName(_tmpIconFileName);
        final String _tmpBannerFileName;
        _tmpBannerFileName = _cursor.getString(_cursorIndexOfBannerFileName);
        _result.setBannerFileName(_tmpBannerFileName);
        final String _tmpRadioMissionId;
        _tmpRadioMissionId = _cursor.getString(_cursorIndexOfRadioMissionId);
        _result.setRadioMissionId(_tmpRadioMissionId);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfAuthPrerequisites);
        _result.setAuthPrerequisites(PrerequisitesTypeConverter.fromString(_tmp));
        final List<String> _tmpSectionIds;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfSectionIds);
        _tmpSectionIds = StringListTypeConverter.fromString(_tmp_1);
        _result.setSectionIds(_tmpSectionIds);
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
      // The statement is released after each call, unlike the observing queries, which keep theirs
      // until finalization.
      _statement.release();
    }
  }

  /**
   * Writes one record with INSERT OR REPLACE in its own transaction. Calling it again with the
   * same key replaces the stored row.
   */
  @Override
  public void insert(final MissionListRecord value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Writing inside a transaction means observers see the change only after it commits.
      __insertionAdapterOfMissionListRecord.insert(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes by exact documentName taken from the record. A record with no matching row deletes
   * nothing and does not fail.
   */
  @Override
  public void delete(final MissionListRecord value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfMissionListRecord.handle(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Uses the same insertion adapter as insert, so both methods have the same replace behaviour
   * here.
   */
  @Override
  public void insertRaw(final MissionListRecord value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMissionListRecord.insert(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Watches the records whose documentName exactly equals one of the given names. No LIKE is used
   * here, so letter case and wildcards have no special effect. The SQL and bindings are fixed when
   * the method is called, so changing the set later does not change what is observed.
   */
  @Override
  public Flowable<List<MissionListRecord>> observe(final Set<String> names) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM MissionListRecords WHERE documentName IN (");
    final int _inputSize = names.size();
    // Writes one comma-separated ? per element. A set of three names gives "IN (?,?,?)", and the
    // loop below binds positions 1 to 3.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY sortOrder");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the number of set elements, because the query has no other
    // parameters.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds in the set's iteration order, which only affects which placeholder gets which name.
    // Result order comes from ORDER BY sortOrder. A null element binds NULL, which IN never
    // matches.
    for (String _item : names) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    return RxRoom.createFlowable(__db, false, new String[]{"MissionListRecords"}, new Callable<List<MissionListRecord>>() {
      @Override
      public List<MissionListRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
          final int _cursorIndexOfIconFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "iconFileName");
          final int _cursorIndexOfBannerFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "bannerFileName");
          final int _cursorIndexOfRadioMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "radioMissionId");
          final int _cursorIndexOfAuthPrerequisites = CursorUtil.getColumnIndexOrThrow(_cursor, "authPrerequisites");
          final int _cursorIndexOfSectionIds = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionIds");
          final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
          final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
          final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
          final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
          final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          final List<MissionListRecord> _result = new ArrayList<MissionListRecord>(_cursor.getCount());
          // The row variable is _item_1 because _item is already the loop variable in the
          // enclosing method that binds the names.
          while(_cursor.moveToNext()) {
            final MissionListRecord _item_1;
            final String _tmpDocumentName;
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            _item_1 = new MissionListRecord(_tmpDocumentName);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item_1.setTitle(_tmpTitle);
            final String _tmpCaption;
            _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
            _item_1.setCaption(_tmpCaption);
            final String _tmpIconFileName;
            _tmpIconFileName = _cursor.getString(_cursorIndexOfIconFileName);
            _item_1.setIconFileName(_tmpIconFileName);
            final String _tmpBannerFileName;
            _tmpBannerFileName = _cursor.getString(_cursorIndexOfBannerFileName);
            _item_1.setBannerFileName(_tmpBannerFileName);
            final String _tmpRadioMissionId;
            _tmpRadioMissionId = _cursor.getString(_cursorIndexOfRadioMissionId);
            _item_1.setRadioMissionId(_tmpRadioMissionId);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfAuthPrerequisites);
            _item_1.setAuthPrerequisites(PrerequisitesTypeConverter.fromString(_tmp));
            final List<String> _tmpSectionIds;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfSectionIds);
            _tmpSectionIds = StringListTypeConverter.fromString(_tmp_1);
            _item_1.setSectionIds(_tmpSectionIds);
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
   * Deletes every given record by exact documentName in one transaction. If any delete throws,
   * none of them stay deleted.
   */
  @Override
  public void delete(final MissionListRecord... values) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfMissionListRecord.handleMultiple(values);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts or replaces all given records in one transaction, so observers are notified once,
   * after the commit.
   */
  @Override
  public void insertRaw(final MissionListRecord... values) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMissionListRecord.insert(values);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The List form of the batch delete. It has the same single-transaction, exact-documentName
   * behaviour as the varargs form.
   */
  @Override
  public void delete(final List<MissionListRecord> values) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfMissionListRecord.handleMultiple(values);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes every row whose documentName matches name as a LIKE pattern, ignoring ASCII case. This
   * can remove several rows, unlike delete(MissionListRecord), which needs an exact match. A null
   * name binds NULL and deletes nothing.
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
    // Binding happens before the transaction starts. The statement is released only in the finally
    // block, after endTransaction has committed or rolled back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }
}
