/*
 * Implements the achievement DAO for the AchievementRecords table with Android Room, turning
 * AchievementRecord objects into rows and back. Writes go through an INSERT OR REPLACE adapter, a
 * delete adapter keyed on documentName, or two reusable UPDATE/DELETE statements that match
 * documentName with LIKE. Reads either run at once on the calling thread or are returned as RxJava
 * Flowables that RxRoom re-runs whenever the AchievementRecords table changes. All of them share
 * one RoomDatabase and the statement holders built in the constructor. The two prerequisite fields
 * pass through PrerequisitesTypeConverter as strings on the way in and are parsed back on the way
 * out. Every write method runs in its own transaction.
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
import com.dalralix.zombiesrunclient.content_refactor.database.models.AchievementRecord;
import com.dalralix.zombiesrunclient.content_refactor.database.models.ContentRecordObject;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Concrete DAO over a single RoomDatabase. The adapters and shared statements are created once and
 * reused by every call, so this object holds no per-call state.
 */
@SuppressWarnings("unchecked")
public final class AchievementDao_Impl extends AchievementDao {
  /**
   * Database that every query and transaction here runs against. It also tracks the table
   * invalidations that drive the Flowable reads.
   */
  private final RoomDatabase __db;

  /**
   * Inserts whole records with INSERT OR REPLACE. A row that breaks a uniqueness constraint is
   * replaced rather than causing a failure.
   */
  private final EntityInsertionAdapter<AchievementRecord> __insertionAdapterOfAchievementRecord;

  /**
   * Deletes rows whose documentName equals the record's documentName exactly. This differs from
   * the LIKE matching used by the string-based statements.
   */
  private final EntityDeletionOrUpdateAdapter<AchievementRecord> __deletionAdapterOfAchievementRecord;

  /**
   * Pooled UPDATE statement. acquire() and release() must be paired on every path, which the
   * finally block in updateActiveBundleVersion ensures.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateActiveBundleVersion;

  /**
   * Pooled DELETE-by-pattern statement, used by delete(String) with the same acquire/release
   * pairing.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Only wires the adapters and statement holders to the database. No SQL runs until a DAO method
   * is called.
   */
  public AchievementDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAchievementRecord = new EntityInsertionAdapter<AchievementRecord>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indexes 1 to 14 used in bind() below. Adding,
        // removing or reordering a column means changing both places together.
        return "INSERT OR REPLACE INTO `AchievementRecords` (`name`,`sortingName`,`preCompletionCaption`,`postCompletionCaption`,`googlePlayIdentifier`,`revealPrerequisities`,`completionPrerequisities`,`iconFileName`,`documentName`,`currentVersion`,`lastAssetChangeVersion`,`documentSize`,`activeBundleVersion`,`sortOrder`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AchievementRecord value) {
        // bindString does not accept null, so each nullable text field branches to bindNull and is
        // stored as SQL NULL.
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        if (value.getSortingName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSortingName());
        }
        if (value.getPreCompletionCaption() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPreCompletionCaption());
        }
        if (value.getPostCompletionCaption() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPostCompletionCaption());
        }
        if (value.getGooglePlayIdentifier() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getGooglePlayIdentifier());
        }
        final String _tmp;
        // The prerequisites object is flattened to a string by the converter. The read paths
        // reverse this with fromString, so the two conversions must stay compatible.
        _tmp = PrerequisitesTypeConverter.toString(value.getRevealPrerequisities());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = PrerequisitesTypeConverter.toString(value.getCompletionPrerequisities());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
        if (value.getIconFileName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getIconFileName());
        }
        if (value.getDocumentName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDocumentName());
        }
        // The five numeric fields take indexes 10 to 14, in the same order as the last five
        // columns of the INSERT list.
        stmt.bindLong(10, value.getCurrentVersion());
        stmt.bindLong(11, value.getLastAssetChangeVersion());
        stmt.bindLong(12, value.getDocumentSize());
        stmt.bindLong(13, value.getActiveBundleVersion());
        stmt.bindLong(14, value.getSortOrder());
      }
    };
    this.__deletionAdapterOfAchievementRecord = new EntityDeletionOrUpdateAdapter<AchievementRecord>(__db) {
      @Override
      public String createQuery() {
        // Uses exact equality, so letter case matters and '%' or '_' in a name are literal
        // characters here.
        return "DELETE FROM `AchievementRecords` WHERE `documentName` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AchievementRecord value) {
        // A record with a null documentName binds NULL, and "= NULL" is never true in SQL, so
        // deleting such a record removes no rows.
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
        // The version is bound first and the name second, matching the order of the two
        // placeholders. LIKE in SQLite ignores ASCII case by default and treats '%' and '_' as
        // wildcards. For example, "abc" also updates a row named "ABC", and a name containing '%'
        // can update several rows.
        final String _query = "UPDATE AchievementRecords SET activeBundleVersion = ? WHERE documentName LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The same LIKE rules apply as in the update, so one call can delete every row whose
        // documentName matches the pattern.
        final String _query = "DELETE FROM AchievementRecords WHERE documentName LIKE ?";
        return _query;
      }
    };
  }

  @Override
  public List<AchievementRecord> getAll() {
    // Rows come back in ascending sortOrder. Rows with equal sortOrder have no defined relative
    // order.
    final String _sql = "SELECT * FROM AchievementRecords ORDER BY sortOrder";
    // Takes a pooled query with zero bind arguments. The finally block below must return it with
    // release().
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room's guard against running this blocking read inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // Runs the query directly, without copying the cursor into memory and without a cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow fails
      // if the table lacks any of the fourteen columns.
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSortingName = CursorUtil.getColumnIndexOrThrow(_cursor, "sortingName");
      final int _cursorIndexOfPreCompletionCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "preCompletionCaption");
      final int _cursorIndexOfPostCompletionCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "postCompletionCaption");
      final int _cursorIndexOfGooglePlayIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "googlePlayIdentifier");
      final int _cursorIndexOfRevealPrerequisities = CursorUtil.getColumnIndexOrThrow(_cursor, "revealPrerequisities");
      final int _cursorIndexOfCompletionPrerequisities = CursorUtil.getColumnIndexOrThrow(_cursor, "completionPrerequisities");
      final int _cursorIndexOfIconFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "iconFileName");
      final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
      final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
      final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
      final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
      final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
      // Pre-sized to the row count. An empty table yields an empty list, never null.
      final List<AchievementRecord> _result = new ArrayList<AchievementRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AchievementRecord _item;
        final String _tmpDocumentName;
        // documentName is read first because the record's constructor takes it. Every other field
        // is filled in afterwards through setters.
        _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
        _item = new AchievementRecord(_tmpDocumentName);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpSortingName;
        _tmpSortingName = _cursor.getString(_cursorIndexOfSortingName);
        _item.setSortingName(_tmpSortingName);
        final String _tmpPreCompletionCaption;
        _tmpPreCompletionCaption = _cursor.getString(_cursorIndexOfPreCompletionCaption);
        _item.setPreCompletionCaption(_tmpPreCompletionCaption);
        final String _tmpPostCompletionCaption;
        _tmpPostCompletionCaption = _cursor.getString(_cursorIndexOfPostCompletionCaption);
        _item.setPostCompletionCaption(_tmpPostCompletionCaption);
        final String _tmpGooglePlayIdentifier;
        _tmpGooglePlayIdentifier = _cursor.getString(_cursorIndexOfGooglePlayIdentifier);
        _item.setGooglePlayIdentifier(_tmpGooglePlayIdentifier);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfRevealPrerequisities);
        // Parses the stored string back into the prerequisites type, the inverse of the toString
        // call in the insertion adapter.
        _item.setRevealPrerequisities(PrerequisitesTypeConverter.fromString(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfCompletionPrerequisities);
        _item.setCompletionPrerequisities(PrerequisitesTypeConverter.fromString(_tmp_1));
        final String _tmpIconFileName;
        _tmpIconFileName = _cursor.getString(_cursorIndexOfIconFileName);
        _item.setIconFileName(_tmpIconFileName);
        final int _tmpCurrentVersion;
        // Integer columns are read with getInt and copied into the record with their setters.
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
      // The cursor is closed and the pooled statement released even when mapping throws. Skipping
      // this would leak the cursor and the pooled query.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AchievementRecord getListForName(final String bundleName) {
    // Forwards to getListForName_2, which runs the same single-row LIKE lookup synchronously.
    return getListForName_2(bundleName);
  }

  @Override
  public Flowable<AchievementRecord> observe(final String name) {
    // LIKE with LIMIT 1 and no ORDER BY. When several rows match the pattern, which one is
    // returned is not defined.
    final String _sql = "SELECT * FROM AchievementRecords WHERE documentName LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The name is bound once, here, so it stays fixed for the whole life of the returned Flowable.
    // It is not re-bound on each re-query.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    // RxRoom re-runs the callable each time the AchievementRecords table is invalidated. The false
    // flag means each run is not wrapped in a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"AchievementRecords"}, new Callable<AchievementRecord>() {
      @Override
      public AchievementRecord call() throws Exception {
        // The statement is not released in this finally block because the same bound query is
        // reused by every later re-run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSortingName = CursorUtil.getColumnIndexOrThrow(_cursor, "sortingName");
          final int _cursorIndexOfPreCompletionCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "preCompletionCaption");
          final int _cursorIndexOfPostCompletionCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "postCompletionCaption");
          final int _cursorIndexOfGooglePlayIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "googlePlayIdentifier");
          final int _cursorIndexOfRevealPrerequisities = CursorUtil.getColumnIndexOrThrow(_cursor, "revealPrerequisities");
          final int _cursorIndexOfCompletionPrerequisities = CursorUtil.getColumnIndexOrThrow(_cursor, "completionPrerequisities");
          final int _cursorIndexOfIconFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "iconFileName");
          final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
          final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
          final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
          final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
          final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          final AchievementRecord _result;
          // When no row matches, the callable returns null. RxRoom runs the callable through a
          // Maybe, so that run emits no item.
          if(_cursor.moveToFirst()) {
            final String _tmpDocumentName;
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            _result = new AchievementRecord(_tmpDocumentName);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
            final String _tmpSortingName;
            _tmpSortingName = _cursor.getString(_cursorIndexOfSortingName);
            _result.setSortingName(_tmpSortingName);
            final String _tmpPreCompletionCaption;
            _tmpPreCompletionCaption = _cursor.getString(_cursorIndexOfPreCompletionCaption);
            _result.setPreCompletionCaption(_tmpPreCompletionCaption);
            final String _tmpPostCompletionCaption;
            _tmpPostCompletionCaption = _cursor.getString(_cursorIndexOfPostCompletionCaption);
            _result.setPostCompletionCaption(_tmpPostCompletionCaption);
            final String _tmpGooglePlayIdentifier;
            _tmpGooglePlayIdentifier = _cursor.getString(_cursorIndexOfGooglePlayIdentifier);
            _result.setGooglePlayIdentifier(_tmpGooglePlayIdentifier);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfRevealPrerequisities);
            _result.setRevealPrerequisities(PrerequisitesTypeConverter.fromString(_tmp));
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfCompletionPrerequisities);
            _result.setCompletionPrerequisities(PrerequisitesTypeConverter.fromString(_tmp_1));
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
        }
      }

      // The pooled statement is released only when this callable is garbage-collected, since it
      // must outlive every re-query of the Flowable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<AchievementRecord>> observeAll() {
    // Same query as getAll. Here it is re-run on every table change, and each run emits a freshly
    // built list, which is empty if the table is empty.
    final String _sql = "SELECT * FROM AchievementRecords ORDER BY sortOrder";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Holds the statement for the Flowable's lifetime, and the callable builds a new list on every
    // invalidation.
    return RxRoom.createFlowable(__db, false, new String[]{"AchievementRecords"}, new Callable<List<AchievementRecord>>() {
      @Override
      public List<AchievementRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSortingName = CursorUtil.getColumnIndexOrThrow(_cursor, "sortingName");
          final int _cursorIndexOfPreCompletionCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "preCompletionCaption");
          final int _cursorIndexOfPostCompletionCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "postCompletionCaption");
          final int _cursorIndexOfGooglePlayIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "googlePlayIdentifier");
          final int _cursorIndexOfRevealPrerequisities = CursorUtil.getColumnIndexOrThrow(_cursor, "revealPrerequisities");
          final int _cursorIndexOfCompletionPrerequisities = CursorUtil.getColumnIndexOrThrow(_cursor, "completionPrerequisities");
          final int _cursorIndexOfIconFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "iconFileName");
          final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
          final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
          final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
          final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
          final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          final List<AchievementRecord> _result = new ArrayList<AchievementRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AchievementRecord _item;
            final String _tmpDocumentName;
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            _item = new AchievementRecord(_tmpDocumentName);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpSortingName;
            _tmpSortingName = _cursor.getString(_cursorIndexOfSortingName);
            _item.setSortingName(_tmpSortingName);
            final String _tmpPreCompletionCaption;
            _tmpPreCompletionCaption = _cursor.getString(_cursorIndexOfPreCompletionCaption);
            _item.setPreCompletionCaption(_tmpPreCompletionCaption);
            final String _tmpPostCompletionCaption;
            _tmpPostCompletionCaption = _cursor.getString(_cursorIndexOfPostCompletionCaption);
            _item.setPostCompletionCaption(_tmpPostCompletionCaption);
            final String _tmpGooglePlayIdentifier;
            _tmpGooglePlayIdentifier = _cursor.getString(_cursorIndexOfGooglePlayIdentifier);
            _item.setGooglePlayIdentifier(_tmpGooglePlayIdentifier);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfRevealPrerequisities);
            _item.setRevealPrerequisities(PrerequisitesTypeConverter.fromString(_tmp));
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfCompletionPrerequisities);
            _item.setCompletionPrerequisities(PrerequisitesTypeConverter.fromString(_tmp_1));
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
          // A new list object is returned on every run, so subscribers never share a mutable list
          // between emissions.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the zero-argument statement once the callable is unreachable, for the same
        // reason as in observe(String).
        _statement.release();
      }
    });
  }

  /**
   * Sets activeBundleVersion on every row whose documentName matches bundleName with LIKE. The
   * number of rows changed is not returned.
   */
  @Override
  public void updateActiveBundleVersion(final String bundleName, final int version) {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared compiled statement. It is handed back in the finally block after the
    // transaction ends.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateActiveBundleVersion.acquire();
    int _argIndex = 1;
    // Index 1 is the new version and index 2 is the name, in the same order as the placeholders in
    // the UPDATE text. Swapping them would compare documentName against the version.
    _stmt.bindLong(_argIndex, version);
    _argIndex = 2;
    if (bundleName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, bundleName);
    }
    // setTransactionSuccessful is reached only if the update did not throw. Otherwise
    // endTransaction rolls the change back.
    __db.beginTransaction();
    try {
      // The affected-row count is discarded. A pattern that matches nothing leaves the table
      // unchanged without error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateActiveBundleVersion.release(_stmt);
    }
  }
  /**
   * Synchronous form of observe(String). It returns the first row whose documentName matches the
   * LIKE pattern, or null when none does.
   */
  public AchievementRecord getListForName_2(final String name) {
    final String _sql = "SELECT * FROM AchievementRecords WHERE documentName LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    // The name is already bound, but the blocking-call guard still runs before any query touches
    // the database.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSortingName = CursorUtil.getColumnIndexOrThrow(_cursor, "sortingName");
      final int _cursorIndexOfPreCompletionCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "preCompletionCaption");
      final int _cursorIndexOfPostCompletionCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "postCompletionCaption");
      final int _cursorIndexOfGooglePlayIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "googlePlayIdentifier");
      final int _cursorIndexOfRevealPrerequisities = CursorUtil.getColumnIndexOrThrow(_cursor, "revealPrerequisities");
      final int _cursorIndexOfCompletionPrerequisities = CursorUtil.getColumnIndexOrThrow(_cursor, "completionPrerequisities");
      final int _cursorIndexOfIconFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "iconFileName");
      final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
      final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
      final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
      final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
      final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
      final AchievementRecord _result;
      // An empty cursor makes moveToFirst return false, which leads straight to the null result.
      if(_cursor.moveToFirst()) {
        final String _tmpDocumentName;
        _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
        _result = new AchievementRecord(_tmpDocumentName);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpSortingName;
        _tmpSortingName = _cursor.getString(_cursorIndexOfSortingName);
        _result.setSortingName(_tmpSortingName);
        final String _tmpPreCompletionCaption;
        _tmpPreCompletionCaption = _cursor.getString(_cursorIndexOfPreCompletionCaption);
        _result.setPreCompletionCaption(_tmpPreCompletionCaption);
        final String _tmpPostCompletionCaption;
        _tmpPostCompletionCaption = _cursor.getString(_cursorIndexOfPostCompletionCaption);
        _result.setPostCompletionCaption(_tmpPostCompletionCaption);
        final String _tmpGooglePlayIdentifier;
        _tmpGooglePlayIdentifier = _cursor.getString(_cursorIndexOfGooglePlayIdentifier);
        _result.setGooglePlayIdentifier(_tmpGooglePlayIdentifier);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfRevealPrerequisities);
        _result.setRevealPrerequisities(PrerequisitesTypeConverter.fromString(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfCompletionPrerequisities);
        _result.setCompletionPrerequisities(PrerequisitesTypeConverter.fromString(_tmp_1));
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
      // The pooled statement is released after the cursor is closed, on both the success and the
      // exception paths.
      _statement.release();
    }
  }

  @Override
  public void insert(final AchievementRecord record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAchievementRecord.insert(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final AchievementRecord record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfAchievementRecord.handle(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertRaw(final AchievementRecord bundle) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAchievementRecord.insert(bundle);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<AchievementRecord>> observe(final Set<String> names) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM AchievementRecords WHERE documentName IN (");
    // A null set throws NullPointerException here. The set size fixes how many placeholders the
    // SQL gets.
    final int _inputSize = names.size();
    // One "?" is appended per element. For a set of three names the text becomes "... documentName
    // IN (?,?,?) ORDER BY sortOrder".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY sortOrder");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the set size. With three names, indexes 1 to 3 are bound below.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Elements are bound in the set's iteration order. A null element binds NULL, which matches no
    // row inside IN.
    for (String _item : names) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      // Advances to the next placeholder, so the final index equals the set size.
      _argIndex ++;
    }
    // The set is read only once, above, so later changes to it do not alter this Flowable's query.
    return RxRoom.createFlowable(__db, false, new String[]{"AchievementRecords"}, new Callable<List<AchievementRecord>>() {
      @Override
      public List<AchievementRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSortingName = CursorUtil.getColumnIndexOrThrow(_cursor, "sortingName");
          final int _cursorIndexOfPreCompletionCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "preCompletionCaption");
          final int _cursorIndexOfPostCompletionCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "postCompletionCaption");
          final int _cursorIndexOfGooglePlayIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "googlePlayIdentifier");
          final int _cursorIndexOfRevealPrerequisities = CursorUtil.getColumnIndexOrThrow(_cursor, "revealPrerequisities");
          final int _cursorIndexOfCompletionPrerequisities = CursorUtil.getColumnIndexOrThrow(_cursor, "completionPrerequisities");
          final int _cursorIndexOfIconFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "iconFileName");
          final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
          final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
          final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
          final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
          final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          // Rows arrive ordered by sortOrder, not in the order of the given set.
          final List<AchievementRecord> _result = new ArrayList<AchievementRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            // Named _item_1 because _item is already the loop variable used for binding above.
            final AchievementRecord _item_1;
            final String _tmpDocumentName;
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            _item_1 = new AchievementRecord(_tmpDocumentName);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item_1.setName(_tmpName);
            final String _tmpSortingName;
            _tmpSortingName = _cursor.getString(_cursorIndexOfSortingName);
            _item_1.setSortingName(_tmpSortingName);
            final String _tmpPreCompletionCaption;
            _tmpPreCompletionCaption = _cursor.getString(_cursorIndexOfPreCompletionCaption);
            _item_1.setPreCompletionCaption(_tmpPreCompletionCaption);
            final String _tmpPostCompletionCaption;
            _tmpPostCompletionCaption = _cursor.getString(_cursorIndexOfPostCompletionCaption);
            _item_1.setPostCompletionCaption(_tmpPostCompletionCaption);
            final String _tmpGooglePlayIdentifier;
            _tmpGooglePlayIdentifier = _cursor.getString(_cursorIndexOfGooglePlayIdentifier);
            _item_1.setGooglePlayIdentifier(_tmpGooglePlayIdentifier);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfRevealPrerequisities);
            _item_1.setRevealPrerequisities(PrerequisitesTypeConverter.fromString(_tmp));
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfCompletionPrerequisities);
            _item_1.setCompletionPrerequisities(PrerequisitesTypeConverter.fromString(_tmp_1));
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

      @Override
      protected void finalize() {
        // Releases the IN-clause statement when the callable is collected. Until then every re-run
        // reuses the bindings made at creation.
        _statement.release();
      }
    });
  }

  @Override
  public void delete(final AchievementRecord... records) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfAchievementRecord.handleMultiple(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertRaw(final AchievementRecord... bundles) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAchievementRecord.insert(bundles);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<AchievementRecord> records) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfAchievementRecord.handleMultiple(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final String bundleName) {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared DELETE statement. It is returned after the transaction ends, on both
    // success and failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    if (bundleName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, bundleName);
    }
    __db.beginTransaction();
    try {
      // The number of deleted rows is discarded. A pattern with no matches completes without
      // error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }
}
