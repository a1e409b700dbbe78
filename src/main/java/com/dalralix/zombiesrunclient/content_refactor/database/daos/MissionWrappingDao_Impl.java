/*
 * Stores and reads mission wrapping records in the MissionWrappingRecords table through Room.
 * Writes go through an INSERT OR REPLACE adapter, a delete adapter that matches on documentName,
 * or three reusable UPDATE/DELETE statements, and each runs inside a transaction on the shared
 * RoomDatabase. Reads either run at once on the calling thread, or are wrapped in RxJava Maybe or
 * Flowable types. Those run their query on subscription, and the Flowables run it again after
 * every change to the table. Every read maps a cursor row the same way: it builds the record from
 * documentName, then fills the other nine columns through setters.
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
import com.dalralix.zombiesrunclient.content_refactor.database.models.MissionWrappingRecord;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Concrete DAO that turns the abstract MissionWrappingDao methods into SQL against one database.
 * The adapters and shared statements are built once in the constructor and reused by every call on
 * this instance.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MissionWrappingDao_Impl extends MissionWrappingDao {
  // Database that every query runs against and every transaction is opened on; the Flowables also
  // use it to learn when the table changes.
  private final RoomDatabase __db;

  // Shared by insert and both insertRaw overloads. Because the SQL is INSERT OR REPLACE, a record
  // whose key collides with an existing row replaces that row instead of raising a constraint
  // error.
  private final EntityInsertionAdapter<MissionWrappingRecord> __insertionAdapterOfMissionWrappingRecord;

  // Deletes rows whose documentName equals the passed record's documentName. No other field of the
  // record decides which rows are removed.
  private final EntityDeletionOrUpdateAdapter<MissionWrappingRecord> __deletionAdapterOfMissionWrappingRecord;

  // Reusable compiled UPDATE. acquire hands out the cached statement when it is free and a new one
  // otherwise, and release returns it, so calls must always pair the two.
  private final SharedSQLiteStatement __preparedStmtOfUpdateActiveBundleVersion;

  // Reusable compiled DELETE used only by delete(String), matching by LIKE rather than equality.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // Reusable compiled UPDATE of sortOrder, used by updateSortOrder.
  private final SharedSQLiteStatement __preparedStmtOfUpdateSortOrder;

  // Only builds the helper objects. Room compiles each statement's SQL on first acquire, not here,
  // so a typo in a query string shows up only when that method is first called.
  public MissionWrappingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMissionWrappingRecord = new EntityInsertionAdapter<MissionWrappingRecord>(__db) {
      @Override
      public String createQuery() {
        // The ten placeholders follow the column list in order. Changing, adding or removing a
        // column means changing both this text and the bind positions below together.
        return "INSERT OR REPLACE INTO `MissionWrappingRecords` (`missionId`,`color`,`iconFileName`,`bannerFileName`,`documentName`,`currentVersion`,`lastAssetChangeVersion`,`documentSize`,`activeBundleVersion`,`sortOrder`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MissionWrappingRecord value) {
        // Nullable strings are bound as SQL NULL explicitly, because Android's bindString rejects
        // a null value with an exception.
        if (value.getMissionId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMissionId());
        }
        // Int fields are widened to long for binding. Color, both versions, size, active bundle
        // version and sort order are therefore never written as NULL by this adapter.
        stmt.bindLong(2, value.getColor());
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
        if (value.getDocumentName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDocumentName());
        }
        stmt.bindLong(6, value.getCurrentVersion());
        stmt.bindLong(7, value.getLastAssetChangeVersion());
        stmt.bindLong(8, value.getDocumentSize());
        stmt.bindLong(9, value.getActiveBundleVersion());
        stmt.bindLong(10, value.getSortOrder());
      }
    };
    this.__deletionAdapterOfMissionWrappingRecord = new EntityDeletionOrUpdateAdapter<MissionWrappingRecord>(__db) {
      @Override
      public String createQuery() {
        // Uses equality rather than LIKE, so wildcard characters in a record's documentName have
        // no special meaning here, unlike in delete(String).
        return "DELETE FROM `MissionWrappingRecords` WHERE `documentName` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MissionWrappingRecord value) {
        // A null documentName binds NULL, and NULL = NULL is not true in SQL, so such a record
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
        // The bundle version is placeholder 1 and the name is placeholder 2. LIKE treats % and _
        // in the name as wildcards and, by SQLite's default, ignores ASCII case, so one call may
        // update several rows; for example "m_1" also matches "M01".
        final String _query = "UPDATE MissionWrappingRecords SET activeBundleVersion = ? WHERE documentName LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same LIKE matching as the update above, so one call can delete every row the name
        // pattern matches. A NULL argument matches nothing.
        final String _query = "DELETE FROM MissionWrappingRecords WHERE documentName LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSortOrder = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the new sort order and placeholder 2 is the name pattern, with the same
        // LIKE rules as the other shared statements.
        final String _query = "UPDATE MissionWrappingRecords SET sortOrder = ? WHERE documentName LIKE ?";
        return _query;
      }
    };
  }

  @Override
  public List<MissionWrappingRecord> getAll() {
    // Ascending by sortOrder. Rows that share a sortOrder come back in an order SQLite does not
    // fix.
    final String _sql = "SELECT * FROM MissionWrappingRecords ORDER BY sortOrder";
    // Zero bind arguments. The pooled query object must be released after use, which the finally
    // block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room rejects a blocking query made from inside a suspending transaction. This runs on the
    // caller's thread, so callers must keep it off the main thread themselves.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the row loop. getColumnIndexOrThrow
      // throws if the result lacks a column, so the table schema and this mapping must agree.
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfIconFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "iconFileName");
      final int _cursorIndexOfBannerFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "bannerFileName");
      final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
      final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
      final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
      final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
      final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
      // Capacity is set to the row count so the list does not grow while filling. An empty table
      // yields an empty list, not null.
      final List<MissionWrappingRecord> _result = new ArrayList<MissionWrappingRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpDocumentName;
        _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
        // documentName is the only constructor argument. Every other field is copied in afterwards
        // through its setter, in column order.
        final MissionWrappingRecord _item = new MissionWrappingRecord(_tmpDocumentName);
        final String _tmpMissionId;
        _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
        _item.setMissionId(_tmpMissionId);
        final int _tmpColor;
        _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        _item.setColor(_tmpColor);
        final String _tmpIconFileName;
        _tmpIconFileName = _cursor.getString(_cursorIndexOfIconFileName);
        _item.setIconFileName(_tmpIconFileName);
        final String _tmpBannerFileName;
        _tmpBannerFileName = _cursor.getString(_cursorIndexOfBannerFileName);
        _item.setBannerFileName(_tmpBannerFileName);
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
      // The cursor is closed and the pooled query released in finally, even when mapping throws.
      // Nothing else holds this one-shot statement, so it can be returned at once.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public MissionWrappingRecord getListForName(String documentName) {
    // Delegates to getListForName_2, which matches documentName with LIKE and returns null when no
    // row matches.
    return getListForName_2(documentName);
  }

  @Override
  public Maybe<MissionWrappingRecord> getNextRecordBySort(final int currentSort) {
    // The comparison is strictly greater than, so the row at currentSort itself is skipped. With
    // sort orders 0, 2 and 5 and currentSort 2, the row with 5 is returned; with currentSort 5
    // there is no row.
    final String _sql = "SELECT * FROM MissionWrappingRecords WHERE sortOrder > ? ORDER BY sortOrder LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The argument is bound now, when the Maybe is built, not at subscription. Every subscription
    // reuses this bound value.
    _statement.bindLong(_argIndex, currentSort);
    // The query runs on subscription, on whatever scheduler the caller chooses. A null return from
    // the callable makes the Maybe complete empty rather than emit or fail.
    return Maybe.fromCallable(new Callable<MissionWrappingRecord>() {
      @Override
      public MissionWrappingRecord call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfIconFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "iconFileName");
          final int _cursorIndexOfBannerFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "bannerFileName");
          final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
          final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
          final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
          final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
          final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          final MissionWrappingRecord _result;
          // Only the first row is read, and LIMIT 1 already keeps the result to at most one row.
          if(_cursor.moveToFirst()) {
            final String _tmpDocumentName;
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            _result = new MissionWrappingRecord(_tmpDocumentName);
            final String _tmpMissionId;
            _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
            _result.setMissionId(_tmpMissionId);
            final int _tmpColor;
            _tmpColor = _cursor.getInt(_cursorIndexOfColor);
            _result.setColor(_tmpColor);
            final String _tmpIconFileName;
            _tmpIconFileName = _cursor.getString(_cursorIndexOfIconFileName);
            _result.setIconFileName(_tmpIconFileName);
            final String _tmpBannerFileName;
            _tmpBannerFileName = _cursor.getString(_cursorIndexOfBannerFileName);
            _result.setBannerFileName(_tmpBannerFileName);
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
          // Only the cursor is closed here. The statement has to outlive this call because the
          // same Maybe may be subscribed again.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is returned when the callable is garbage-collected, since no single
        // call marks the end of its use.
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<MissionWrappingRecord> observe(String documentName) {
    // LIKE lookup capped at one row. With no ORDER BY, if the pattern matches several rows, which
    // one is emitted is not fixed.
    final String _sql = "SELECT * FROM MissionWrappingRecords WHERE documentName LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL, so the LIKE is never true and the Flowable emits nothing.
    if (documentName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, documentName);
    }
    // RxRoom runs the callable on subscription and again each time Room's invalidation tracker
    // reports a write to MissionWrappingRecords, including writes to unrelated rows. When the
    // callable returns null, Room emits nothing for that pass, so a missing record produces
    // silence rather than an error.
    return RxRoom.createFlowable(__db, false, new String[] {"MissionWrappingRecords"}, new Callable<MissionWrappingRecord>() {
      @Override
      public MissionWrappingRecord call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfIconFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "iconFileName");
          final int _cursorIndexOfBannerFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "bannerFileName");
          final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
          final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
          final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
          final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
          final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          final MissionWrappingRecord _result;
          // No matching row leaves the result null, which the Flowable skips as described above.
          if(_cursor.moveToFirst()) {
            final String _tmpDocumentName;
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            _result = new MissionWrappingRecord(_tmpDocumentName);
            final String _tmpMissionId;
            _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
            _result.setMissionId(_tmpMissionId);
            final int _tmpColor;
            _tmpColor = _cursor.getInt(_cursorIndexOfColor);
            _result.setColor(_tmpColor);
            final String _tmpIconFileName;
            _tmpIconFileName = _cursor.getString(_cursorIndexOfIconFileName);
            _result.setIconFileName(_tmpIconFileName);
            final String _tmpBannerFileName;
            _tmpBannerFileName = _cursor.getString(_cursorIndexOfBannerFileName);
            _result.setBannerFileName(_tmpBannerFileName);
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
          // The cursor is closed after each run, but the statement stays bound for the next re-run
          // triggered by a table change.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released only on garbage collection, because re-runs keep using it for as long as the
        // Flowable exists.
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<MissionWrappingRecord>> observeAll() {
    // Same query as getAll, but reactive: every table change re-emits the whole ordered list.
    final String _sql = "SELECT * FROM MissionWrappingRecords ORDER BY sortOrder";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[] {"MissionWrappingRecords"}, new Callable<List<MissionWrappingRecord>>() {
      @Override
      public List<MissionWrappingRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfIconFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "iconFileName");
          final int _cursorIndexOfBannerFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "bannerFileName");
          final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
          final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
          final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
          final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
          final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          // An empty table emits an empty list, unlike the single-record observe, which emits
          // nothing.
          final List<MissionWrappingRecord> _result = new ArrayList<MissionWrappingRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpDocumentName;
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            final MissionWrappingRecord _item = new MissionWrappingRecord(_tmpDocumentName);
            final String _tmpMissionId;
            _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
            _item.setMissionId(_tmpMissionId);
            final int _tmpColor;
            _tmpColor = _cursor.getInt(_cursorIndexOfColor);
            _item.setColor(_tmpColor);
            final String _tmpIconFileName;
            _tmpIconFileName = _cursor.getString(_cursorIndexOfIconFileName);
            _item.setIconFileName(_tmpIconFileName);
            final String _tmpBannerFileName;
            _tmpBannerFileName = _cursor.getString(_cursorIndexOfBannerFileName);
            _item.setBannerFileName(_tmpBannerFileName);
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
  public Flowable<List<MissionWrappingRecord>> observeAllStoryMissions(final int countFromSort) {
    // The comparison is greater than or equal, so the row at countFromSort is included. With
    // countFromSort 3 and sort orders 1, 3 and 4, the rows with 3 and 4 are emitted in that order.
    final String _sql = "SELECT * FROM MissionWrappingRecords WHERE sortOrder >= ? ORDER BY sortOrder";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The lower bound is fixed for the life of this Flowable; a different bound needs a new call.
    _statement.bindLong(_argIndex, countFromSort);
    return RxRoom.createFlowable(__db, false, new String[] {"MissionWrappingRecords"}, new Callable<List<MissionWrappingRecord>>() {
      @Override
      public List<MissionWrappingRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfIconFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "iconFileName");
          final int _cursorIndexOfBannerFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "bannerFileName");
          final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
          final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
          final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
          final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
          final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          final List<MissionWrappingRecord> _result = new ArrayList<MissionWrappingRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpDocumentName;
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            final MissionWrappingRecord _item = new MissionWrappingRecord(_tmpDocumentName);
            final String _tmpMissionId;
            _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
            _item.setMissionId(_tmpMissionId);
            final int _tmpColor;
            _tmpColor = _cursor.getInt(_cursorIndexOfColor);
            _item.setColor(_tmpColor);
            final String _tmpIconFileName;
            _tmpIconFileName = _cursor.getString(_cursorIndexOfIconFileName);
            _item.setIconFileName(_tmpIconFileName);
            final String _tmpBannerFileName;
            _tmpBannerFileName = _cursor.getString(_cursorIndexOfBannerFileName);
            _item.setBannerFileName(_tmpBannerFileName);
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
  public Flowable<List<MissionWrappingRecord>> observeAllWithPrefix(String missionIdPrefix) {
    // The prefix is matched against documentName, not missionId. The concatenation appends %, so
    // "ep1" becomes "ep1%" and matches "ep1_a" and "EP10". Any % or _ inside the prefix also acts
    // as a wildcard.
    final String _sql = "SELECT * FROM MissionWrappingRecords WHERE documentName LIKE ? || '%' ORDER BY sortOrder";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null prefix makes the concatenated pattern NULL, so every emission is an empty list.
    if (missionIdPrefix == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, missionIdPrefix);
    }
    return RxRoom.createFlowable(__db, false, new String[] {"MissionWrappingRecords"}, new Callable<List<MissionWrappingRecord>>() {
      @Override
      public List<MissionWrappingRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfIconFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "iconFileName");
          final int _cursorIndexOfBannerFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "bannerFileName");
          final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
          final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
          final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
          final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
          final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          final List<MissionWrappingRecord> _result = new ArrayList<MissionWrappingRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpDocumentName;
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            final MissionWrappingRecord _item = new MissionWrappingRecord(_tmpDocumentName);
            final String _tmpMissionId;
            _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
            _item.setMissionId(_tmpMissionId);
            final int _tmpColor;
            _tmpColor = _cursor.getInt(_cursorIndexOfColor);
            _item.setColor(_tmpColor);
            final String _tmpIconFileName;
            _tmpIconFileName = _cursor.getString(_cursorIndexOfIconFileName);
            _item.setIconFileName(_tmpIconFileName);
            final String _tmpBannerFileName;
            _tmpBannerFileName = _cursor.getString(_cursorIndexOfBannerFileName);
            _item.setBannerFileName(_tmpBannerFileName);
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
  public void updateActiveBundleVersion(String documentName, int bundleVersion) {
    // Rejects a call made from inside a suspending transaction before any statement is taken from
    // the shared pool.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateActiveBundleVersion.acquire();
    int _argIndex = 1;
    // Bind order follows the SQL, which has the SET value first and the WHERE pattern second;
    // swapping them would compare names against the version number.
    _stmt.bindLong(_argIndex, bundleVersion);
    _argIndex = 2;
    if (documentName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, documentName);
    }
    // setTransactionSuccessful is reached only if the update did not throw. endTransaction then
    // commits, or otherwise rolls back.
    __db.beginTransaction();
    try {
      // The affected-row count is discarded. A name that matches no row is not an error and leaves
      // the table unchanged.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement goes back to the pool only after the transaction has ended, so it is not
      // handed out again while still executing.
      __preparedStmtOfUpdateActiveBundleVersion.release(_stmt);
    }
  }

  @Override
  public void updateSortOrder(String documentName, int sortOrder) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSortOrder.acquire();
    int _argIndex = 1;
    // Placeholder 1 is the new sort order and placeholder 2 the name pattern, matching the SQL
    // text.
    _stmt.bindLong(_argIndex, sortOrder);
    _argIndex = 2;
    if (documentName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, documentName);
    }
    __db.beginTransaction();
    try {
      // Every row whose documentName matches the LIKE pattern receives the same sortOrder; zero
      // matches is silent.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSortOrder.release(_stmt);
    }
  }

  @Override
  public void updateSortOrders(List<String> documentNames, int firstSortIndex) {
    // Runs the superclass implementation inside one transaction, so its writes commit together or,
    // if it throws, all roll back. Room's beginTransaction nests, so write methods of this DAO
    // called within it join this transaction instead of committing separately.
    __db.beginTransaction();
    try {
      MissionWrappingDao_Impl.super.updateSortOrders(documentNames, firstSortIndex);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public MissionWrappingRecord getListForName_2(String mapFileName) {
    // Same SQL and null handling as observe(String), but run once and blocking. It returns null
    // instead of emitting nothing.
    final String _sql = "SELECT * FROM MissionWrappingRecords WHERE documentName LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (mapFileName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mapFileName);
    }
    // Checked after binding but before the query touches the database.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfIconFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "iconFileName");
      final int _cursorIndexOfBannerFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "bannerFileName");
      final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
      final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
      final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
      final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
      final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
      final MissionWrappingRecord _result;
      if(_cursor.moveToFirst()) {
        final String _tmpDocumentName;
        _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
        _result = new MissionWrappingRecord(_tmpDocumentName);
        final String _tmpMissionId;
        _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
        _result.setMissionId(_tmpMissionId);
        final int _tmpColor;
        _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        _result.setColor(_tmpColor);
        final String _tmpIconFileName;
        _tmpIconFileName = _cursor.getString(_cursorIndexOfIconFileName);
        _result.setIconFileName(_tmpIconFileName);
        final String _tmpBannerFileName;
        _tmpBannerFileName = _cursor.getString(_cursorIndexOfBannerFileName);
        _result.setBannerFileName(_tmpBannerFileName);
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
      // Null when no row matches the pattern, including when mapFileName itself was null.
      return _result;
    } finally {
      _cursor.close();
      // Unlike the Rx variants, the statement is released here, because this is its only use.
      _statement.release();
    }
  }

  @Override
  public void insert(MissionWrappingRecord wrappingRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A single-row write still opens a transaction, so a failure leaves no partial state.
      __insertionAdapterOfMissionWrappingRecord.insert(wrappingRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(MissionWrappingRecord wrappingRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the DELETE once for this record. A documentName that is absent from the table
      // removes nothing and does not throw.
      __deletionAdapterOfMissionWrappingRecord.handle(wrappingRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertRaw(MissionWrappingRecord wrappingRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same adapter and transaction handling as insert; a colliding row is replaced.
      __insertionAdapterOfMissionWrappingRecord.insert(wrappingRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<MissionWrappingRecord>> observe(Set<String> documentNames) {
    // The placeholder count is built per call from the set size; three names give "IN (?,?,?)". An
    // empty set gives "IN ()", which SQLite accepts as matching nothing, so the Flowable emits
    // empty lists.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM MissionWrappingRecords WHERE documentName IN (");
    final int _inputSize = documentNames.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY sortOrder");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the number of names, because the query has no other parameters.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Names are bound in the set's iteration order. That order does not affect the result, which
    // is sorted by sortOrder. A null element binds NULL, which IN never matches. The names are
    // bound now, so later changes to the set do not alter the query.
    for (String _item : documentNames) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Every write to the table re-runs the IN query and re-emits the full matching list, even when
    // the write touched rows outside the set.
    return RxRoom.createFlowable(__db, false, new String[] {"MissionWrappingRecords"}, new Callable<List<MissionWrappingRecord>>() {
      @Override
      public List<MissionWrappingRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMissionId = CursorUtil.getColumnIndexOrThrow(_cursor, "missionId");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfIconFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "iconFileName");
          final int _cursorIndexOfBannerFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "bannerFileName");
          final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
          final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
          final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
          final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
          final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          final List<MissionWrappingRecord> _result = new ArrayList<MissionWrappingRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpDocumentName;
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            // Named _item_1 because _item is already the loop variable over documentNames in the
            // enclosing method.
            final MissionWrappingRecord _item_1 = new MissionWrappingRecord(_tmpDocumentName);
            final String _tmpMissionId;
            _tmpMissionId = _cursor.getString(_cursorIndexOfMissionId);
            _item_1.setMissionId(_tmpMissionId);
            final int _tmpColor;
            _tmpColor = _cursor.getInt(_cursorIndexOfColor);
            _item_1.setColor(_tmpColor);
            final String _tmpIconFileName;
            _tmpIconFileName = _cursor.getString(_cursorIndexOfIconFileName);
            _item_1.setIconFileName(_tmpIconFileName);
            final String _tmpBannerFileName;
            _tmpBannerFileName = _cursor.getString(_cursorIndexOfBannerFileName);
            _item_1.setBannerFileName(_tmpBannerFileName);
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
        // Released on garbage collection, like the other Flowables, since re-runs keep using the
        // bound statement.
        _statement.release();
      }
    });
  }

  @Override
  public void delete(MissionWrappingRecord... wrappingRecords) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once per record inside this one transaction, so either all
      // deletions commit or, if one throws, none do. An empty array commits an empty transaction.
      __deletionAdapterOfMissionWrappingRecord.handleMultiple(wrappingRecords);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertRaw(MissionWrappingRecord... wrappingRecords) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All records are written in one transaction. A failure on any of them rolls back the whole
      // batch, and each collision replaces the existing row.
      __insertionAdapterOfMissionWrappingRecord.insert(wrappingRecords);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(List<MissionWrappingRecord> wrappingRecords) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // List form of the array delete above, with the same all-or-nothing behaviour.
      __deletionAdapterOfMissionWrappingRecord.handleMultiple(wrappingRecords);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(String mapFileName) {
    __db.assertNotSuspendingTransaction();
    // Unlike delete(record), this matches with LIKE, so wildcards and case differences in
    // mapFileName can remove several rows at once.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    if (mapFileName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mapFileName);
    }
    __db.beginTransaction();
    try {
      // The number of deleted rows is discarded, so zero matches cannot be told apart from
      // success.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }
}
