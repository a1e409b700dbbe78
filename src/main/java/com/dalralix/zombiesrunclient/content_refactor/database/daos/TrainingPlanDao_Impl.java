/*
 * Stores and reads training plans and their workouts in two SQLite tables through Room. Writes use
 * insertion, deletion and shared statements set up once in the constructor and kept in final
 * fields. Each write method runs in its own transaction, so a failure part way through rolls back
 * that whole call. Reads bind their arguments, run a SELECT and map each cursor row to a record:
 * column indexes are looked up by name, the constructor takes the key columns, and setters fill
 * the rest. The observe methods return Flowables that rerun the same bound query whenever Room
 * reports a change to the watched table, and no method here touches both tables in one call.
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

import com.dalralix.coreutils.prerequisites.Prerequisites;
import com.dalralix.zombiesrunclient.content_refactor.database.PrerequisitesTypeConverter;
import com.dalralix.zombiesrunclient.content_refactor.database.models.TrainingPlanRecord;
import com.dalralix.zombiesrunclient.content_refactor.database.models.TrainingPlanWorkoutRecord;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Implements TrainingPlanDao over the RoomDatabase passed to the constructor; an instance keeps
 * its write statements for its whole life and shares them across calls.
 */
@SuppressWarnings("unchecked")
public final class TrainingPlanDao_Impl extends TrainingPlanDao {
  /**
   * The database that every statement, query and transaction in this class runs on.
   */
  private final RoomDatabase __db;

  /**
   * Writes plan rows with INSERT OR REPLACE: a row that clashes with an existing one on a unique
   * or primary key removes the old row and writes the new one in its place.
   */
  private final EntityInsertionAdapter<TrainingPlanRecord> __insertionAdapterOfTrainingPlanRecord;

  /**
   * Writes workout rows with INSERT OR REPLACE; the entityId handling is described at its query.
   */
  private final EntityInsertionAdapter<TrainingPlanWorkoutRecord> __insertionAdapterOfTrainingPlanWorkoutRecord;

  /**
   * Deletes plan rows by documentName; the update or delete count it returns is discarded by the
   * callers below.
   */
  private final EntityDeletionOrUpdateAdapter<TrainingPlanRecord> __deletionAdapterOfTrainingPlanRecord;

  /**
   * Shared statement for updateActiveBundleVersion: acquire hands it out and release gives it back
   * for reuse, so the two calls must always be paired, as the finally block there does.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateActiveBundleVersion;

  /**
   * Shared statement for delete(String), acquired and released in the same paired way.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Shared statement for deleteWorkouts, acquired and released in the same paired way.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteWorkouts;

  /**
   * Only builds the adapters and shared statements against the given database; no SQL runs here,
   * and each statement is compiled when it is first acquired.
   */
  public TrainingPlanDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTrainingPlanRecord = new EntityInsertionAdapter<TrainingPlanRecord>(__db) {
      @Override
      public String createQuery() {
        // Eleven placeholders, numbered in the column order listed here; bind below must use the
        // same numbers, so adding or moving a column means changing both together.
        return "INSERT OR REPLACE INTO `TrainingPlanRecords` (`title`,`teaser`,`summary`,`bannerFileName`,`prerequisites`,`documentName`,`currentVersion`,`lastAssetChangeVersion`,`documentSize`,`activeBundleVersion`,`sortOrder`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrainingPlanRecord value) {
        // Nullable strings bind NULL explicitly, because Android's bindString rejects a null
        // value.
        if (value.getTitle() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTitle());
        }
        if (value.getTeaser() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTeaser());
        }
        if (value.getSummary() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSummary());
        }
        if (value.getBannerFileName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBannerFileName());
        }
        // Prerequisites are stored as one text column through
        // PrerequisitesTypeConverter. When the converter returns null, the column is stored as
        // NULL. The read paths turn it back with fromString, so both directions must agree on the
        // format.
        final String _tmp;
        _tmp = PrerequisitesTypeConverter.toString(value.getPrerequisites());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        if (value.getDocumentName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDocumentName());
        }
        // Indices 7 to 11 are bound with bindLong and have no null branch, so this adapter never
        // writes NULL into those columns.
        stmt.bindLong(7, value.getCurrentVersion());
        stmt.bindLong(8, value.getLastAssetChangeVersion());
        stmt.bindLong(9, value.getDocumentSize());
        stmt.bindLong(10, value.getActiveBundleVersion());
        stmt.bindLong(11, value.getSortOrder());
      }
    };
    this.__insertionAdapterOfTrainingPlanWorkoutRecord = new EntityInsertionAdapter<TrainingPlanWorkoutRecord>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an entityId of 0 into NULL, so the column gets whatever the table does for
        // a NULL there; any other id, such as 42, is written as given, and with OR REPLACE it
        // replaces a row already holding 42 if that column is a key.
        return "INSERT OR REPLACE INTO `TrainingPlanWorkoutRecords` (`entityId`,`sortOrder`,`caption`,`goalUnit`,`goalValue`,`activeDaysStart`,`activeDaysEnd`,`idealDay`,`listRecordName`,`identifier`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrainingPlanWorkoutRecord value) {
        // The raw id is bound even when it is 0; the nullif in the query, not this line, decides
        // that 0 means no id.
        stmt.bindLong(1, value.getEntityId());
        stmt.bindLong(2, value.getSortOrder());
        if (value.getCaption() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCaption());
        }
        if (value.getGoalUnit() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGoalUnit());
        }
        // goalValue is the only REAL here; it is bound with bindDouble and read back with
        // getDouble, so the two must stay the same type.
        stmt.bindDouble(5, value.getGoalValue());
        stmt.bindLong(6, value.getActiveDaysStart());
        stmt.bindLong(7, value.getActiveDaysEnd());
        stmt.bindLong(8, value.getIdealDay());
        if (value.getListRecordName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getListRecordName());
        }
        if (value.getIdentifier() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getIdentifier());
        }
      }
    };
    // Deletes match on documentName with "=", so the match is exact and case-sensitive, as in
    // delete(String). A record whose documentName is null binds
    // NULL, and "= NULL" matches no row, so nothing is deleted.
    this.__deletionAdapterOfTrainingPlanRecord = new EntityDeletionOrUpdateAdapter<TrainingPlanRecord>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `TrainingPlanRecords` WHERE `documentName` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrainingPlanRecord value) {
        if (value.getDocumentName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDocumentName());
        }
      }
    };
    // The version is parameter 1 and the name parameter 2, in the order they appear in the SQL.
    this.__preparedStmtOfUpdateActiveBundleVersion = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // LIKE, unlike the = of the delete statements, ignores case for ASCII letters and treats %
        // and _ in the bound name as wildcards, so one call can update several plans.
        final String _query = "UPDATE TrainingPlanRecords SET activeBundleVersion = ? WHERE documentName LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM TrainingPlanRecords WHERE documentName = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteWorkouts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every workout whose listRecordName matches by LIKE; a null argument makes the
        // comparison NULL, so nothing is removed.
        final String _query = "DELETE FROM TrainingPlanWorkoutRecords WHERE listRecordName LIKE ?";
        return _query;
      }
    };
  }

  @Override
  public List<TrainingPlanRecord> all() {
    final String _sql = "SELECT * FROM TrainingPlanRecords ORDER BY sortOrder";
    // RoomSQLiteQuery objects are pooled, so the release in the finally block hands this one back
    // for reuse once the cursor is done.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room's check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // false leaves the cursor uncopied, so it reads from the database until closed; null means the
    // query has no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are found by name once, before the loop, so the table's column order does not
      // matter; a missing column makes getColumnIndexOrThrow throw IllegalArgumentException.
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfTeaser = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser");
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
      final int _cursorIndexOfBannerFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "bannerFileName");
      final int _cursorIndexOfPrerequisites = CursorUtil.getColumnIndexOrThrow(_cursor, "prerequisites");
      final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
      final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
      final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
      final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
      final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
      // Pre-sized from the row count so the list never grows while rows are added.
      final List<TrainingPlanRecord> _result = new ArrayList<TrainingPlanRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TrainingPlanRecord _item;
        final String _tmpDocumentName;
        _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
        // documentName is the only column passed to the constructor; every other column is set on
        // the new record afterward.
        _item = new TrainingPlanRecord(_tmpDocumentName);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpTeaser;
        _tmpTeaser = _cursor.getString(_cursorIndexOfTeaser);
        _item.setTeaser(_tmpTeaser);
        final String _tmpSummary;
        _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
        _item.setSummary(_tmpSummary);
        final String _tmpBannerFileName;
        _tmpBannerFileName = _cursor.getString(_cursorIndexOfBannerFileName);
        _item.setBannerFileName(_tmpBannerFileName);
        final Prerequisites _tmpPrerequisites;
        final String _tmp;
        // getString gives null for a NULL column, and that null is handed to fromString as is.
        _tmp = _cursor.getString(_cursorIndexOfPrerequisites);
        _tmpPrerequisites = PrerequisitesTypeConverter.fromString(_tmp);
        _item.setPrerequisites(_tmpPrerequisites);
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
      // The cursor is closed before the query is released, on a normal return and on an exception
      // alike.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteWorkouts(final String listRecordName) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWorkouts.acquire();
    int _argIndex = 1;
    if (listRecordName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, listRecordName);
    }
    // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction rolls
    // the delete back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteWorkouts.release(_stmt);
    }
  }

  @Override
  public TrainingPlanRecord getList(final String documentName) {
    final String _sql = "SELECT * FROM TrainingPlanRecords WHERE documentName LIKE ? LIMIT 1";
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
      final int _cursorIndexOfTeaser = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser");
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
      final int _cursorIndexOfBannerFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "bannerFileName");
      final int _cursorIndexOfPrerequisites = CursorUtil.getColumnIndexOrThrow(_cursor, "prerequisites");
      final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
      final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
      final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
      final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
      final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
      final TrainingPlanRecord _result;
      // moveToFirst is false on an empty result, which is the only way this method returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpDocumentName;
        _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
        _result = new TrainingPlanRecord(_tmpDocumentName);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpTeaser;
        _tmpTeaser = _cursor.getString(_cursorIndexOfTeaser);
        _result.setTeaser(_tmpTeaser);
        final String _tmpSummary;
        _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
        _result.setSummary(_tmpSummary);
        final String _tmpBannerFileName;
        _tmpBannerFileName = _cursor.getString(_cursorIndexOfBannerFileName);
        _result.setBannerFileName(_tmpBannerFileName);
        final Prerequisites _tmpPrerequisites;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfPrerequisites);
        _tmpPrerequisites = PrerequisitesTypeConverter.fromString(_tmp);
        _result.setPrerequisites(_tmpPrerequisites);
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
  public List<TrainingPlanWorkoutRecord> getWorkouts(final String listRecordName) {
    final String _sql = "SELECT * FROM TrainingPlanWorkoutRecords WHERE listRecordName LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (listRecordName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, listRecordName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
      final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
      final int _cursorIndexOfGoalUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "goalUnit");
      final int _cursorIndexOfGoalValue = CursorUtil.getColumnIndexOrThrow(_cursor, "goalValue");
      final int _cursorIndexOfActiveDaysStart = CursorUtil.getColumnIndexOrThrow(_cursor, "activeDaysStart");
      final int _cursorIndexOfActiveDaysEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "activeDaysEnd");
      final int _cursorIndexOfIdealDay = CursorUtil.getColumnIndexOrThrow(_cursor, "idealDay");
      final int _cursorIndexOfListRecordName = CursorUtil.getColumnIndexOrThrow(_cursor, "listRecordName");
      final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
      final List<TrainingPlanWorkoutRecord> _result = new ArrayList<TrainingPlanWorkoutRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TrainingPlanWorkoutRecord _item;
        final String _tmpListRecordName;
        // listRecordName and identifier are read first because the workout constructor takes them;
        // entityId and the other columns are set afterward.
        _tmpListRecordName = _cursor.getString(_cursorIndexOfListRecordName);
        final String _tmpIdentifier;
        _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
        _item = new TrainingPlanWorkoutRecord(_tmpListRecordName,_tmpIdentifier);
        final int _tmpEntityId;
        _tmpEntityId = _cursor.getInt(_cursorIndexOfEntityId);
        _item.setEntityId(_tmpEntityId);
        final int _tmpSortOrder;
        _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        _item.setSortOrder(_tmpSortOrder);
        final String _tmpCaption;
        _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
        _item.setCaption(_tmpCaption);
        final String _tmpGoalUnit;
        _tmpGoalUnit = _cursor.getString(_cursorIndexOfGoalUnit);
        _item.setGoalUnit(_tmpGoalUnit);
        final double _tmpGoalValue;
        _tmpGoalValue = _cursor.getDouble(_cursorIndexOfGoalValue);
        _item.setGoalValue(_tmpGoalValue);
        final int _tmpActiveDaysStart;
        _tmpActiveDaysStart = _cursor.getInt(_cursorIndexOfActiveDaysStart);
        _item.setActiveDaysStart(_tmpActiveDaysStart);
        final int _tmpActiveDaysEnd;
        _tmpActiveDaysEnd = _cursor.getInt(_cursorIndexOfActiveDaysEnd);
        _item.setActiveDaysEnd(_tmpActiveDaysEnd);
        final int _tmpIdealDay;
        _tmpIdealDay = _cursor.getInt(_cursorIndexOfIdealDay);
        _item.setIdealDay(_tmpIdealDay);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertWorkouts(final List<TrainingPlanWorkoutRecord> workouts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTrainingPlanWorkoutRecord.insert(workouts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<TrainingPlanRecord>> observe(final Set<String> documentNames) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM TrainingPlanRecords WHERE documentName IN (");
    final int _inputSize = documentNames.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY sortOrder");
    final String _sql = _stringBuilder.toString();
    // The set's names are the only arguments, so the count equals the set size.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : documentNames) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      // The index moves on for each name, null or not, so every placeholder is bound exactly once.
      _argIndex ++;
    }
    // The Flowable runs call when subscribed and again each time Room marks TrainingPlanRecords
    // changed; false means each run is not wrapped in a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"TrainingPlanRecords"}, new Callable<List<TrainingPlanRecord>>() {
      @Override
      public List<TrainingPlanRecord> call() throws Exception {
        // Every run reuses the one statement bound above, so it is not released after each query,
        // since the next table change runs it again.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfTeaser = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser");
          final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
          final int _cursorIndexOfBannerFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "bannerFileName");
          final int _cursorIndexOfPrerequisites = CursorUtil.getColumnIndexOrThrow(_cursor, "prerequisites");
          final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
          final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
          final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
          final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
          final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          final List<TrainingPlanRecord> _result = new ArrayList<TrainingPlanRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TrainingPlanRecord _item_1;
            final String _tmpDocumentName;
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            _item_1 = new TrainingPlanRecord(_tmpDocumentName);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item_1.setTitle(_tmpTitle);
            final String _tmpTeaser;
            _tmpTeaser = _cursor.getString(_cursorIndexOfTeaser);
            _item_1.setTeaser(_tmpTeaser);
            final String _tmpSummary;
            _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
            _item_1.setSummary(_tmpSummary);
            final String _tmpBannerFileName;
            _tmpBannerFileName = _cursor.getString(_cursorIndexOfBannerFileName);
            _item_1.setBannerFileName(_tmpBannerFileName);
            final Prerequisites _tmpPrerequisites;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfPrerequisites);
            _tmpPrerequisites = PrerequisitesTypeConverter.fromString(_tmp);
            _item_1.setPrerequisites(_tmpPrerequisites);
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
        // The pooled statement is returned only when this callable is garbage collected, because
        // it must outlive every emission.
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<TrainingPlanRecord> observeList(final String documentName) {
    final String _sql = "SELECT * FROM TrainingPlanRecords WHERE documentName LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (documentName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, documentName);
    }
    return RxRoom.createFlowable(__db, false, new String[]{"TrainingPlanRecords"}, new Callable<TrainingPlanRecord>() {
      @Override
      public TrainingPlanRecord call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfTeaser = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser");
          final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
          final int _cursorIndexOfBannerFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "bannerFileName");
          final int _cursorIndexOfPrerequisites = CursorUtil.getColumnIndexOrThrow(_cursor, "prerequisites");
          final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
          final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
          final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
          final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
          final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          final TrainingPlanRecord _result;
          if(_cursor.moveToFirst()) {
            final String _tmpDocumentName;
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            _result = new TrainingPlanRecord(_tmpDocumentName);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _result.setTitle(_tmpTitle);
            final String _tmpTeaser;
            _tmpTeaser = _cursor.getString(_cursorIndexOfTeaser);
            _result.setTeaser(_tmpTeaser);
            final String _tmpSummary;
            _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
            _result.setSummary(_tmpSummary);
            final String _tmpBannerFileName;
            _tmpBannerFileName = _cursor.getString(_cursorIndexOfBannerFileName);
            _result.setBannerFileName(_tmpBannerFileName);
            final Prerequisites _tmpPrerequisites;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfPrerequisites);
            _tmpPrerequisites = PrerequisitesTypeConverter.fromString(_tmp);
            _result.setPrerequisites(_tmpPrerequisites);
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
            // A null result here means no row matched; RxRoom wraps the callable in a Maybe, so
            // that run emits nothing rather than a null item.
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

  @Override
  public Flowable<List<TrainingPlanWorkoutRecord>> observeWorkouts(final String listRecordName) {
    final String _sql = "SELECT * FROM TrainingPlanWorkoutRecords WHERE listRecordName LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (listRecordName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, listRecordName);
    }
    // Only the workouts table is watched, matching the single table this query reads.
    return RxRoom.createFlowable(__db, false, new String[]{"TrainingPlanWorkoutRecords"}, new Callable<List<TrainingPlanWorkoutRecord>>() {
      @Override
      public List<TrainingPlanWorkoutRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
          final int _cursorIndexOfGoalUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "goalUnit");
          final int _cursorIndexOfGoalValue = CursorUtil.getColumnIndexOrThrow(_cursor, "goalValue");
          final int _cursorIndexOfActiveDaysStart = CursorUtil.getColumnIndexOrThrow(_cursor, "activeDaysStart");
          final int _cursorIndexOfActiveDaysEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "activeDaysEnd");
          final int _cursorIndexOfIdealDay = CursorUtil.getColumnIndexOrThrow(_cursor, "idealDay");
          final int _cursorIndexOfListRecordName = CursorUtil.getColumnIndexOrThrow(_cursor, "listRecordName");
          final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
          final List<TrainingPlanWorkoutRecord> _result = new ArrayList<TrainingPlanWorkoutRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TrainingPlanWorkoutRecord _item;
            final String _tmpListRecordName;
            _tmpListRecordName = _cursor.getString(_cursorIndexOfListRecordName);
            final String _tmpIdentifier;
            _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
            _item = new TrainingPlanWorkoutRecord(_tmpListRecordName,_tmpIdentifier);
            final int _tmpEntityId;
            _tmpEntityId = _cursor.getInt(_cursorIndexOfEntityId);
            _item.setEntityId(_tmpEntityId);
            final int _tmpSortOrder;
            _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
            _item.setSortOrder(_tmpSortOrder);
            final String _tmpCaption;
            _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
            _item.setCaption(_tmpCaption);
            final String _tmpGoalUnit;
            _tmpGoalUnit = _cursor.getString(_cursorIndexOfGoalUnit);
            _item.setGoalUnit(_tmpGoalUnit);
            final double _tmpGoalValue;
            _tmpGoalValue = _cursor.getDouble(_cursorIndexOfGoalValue);
            _item.setGoalValue(_tmpGoalValue);
            final int _tmpActiveDaysStart;
            _tmpActiveDaysStart = _cursor.getInt(_cursorIndexOfActiveDaysStart);
            _item.setActiveDaysStart(_tmpActiveDaysStart);
            final int _tmpActiveDaysEnd;
            _tmpActiveDaysEnd = _cursor.getInt(_cursorIndexOfActiveDaysEnd);
            _item.setActiveDaysEnd(_tmpActiveDaysEnd);
            final int _tmpIdealDay;
            _tmpIdealDay = _cursor.getInt(_cursorIndexOfIdealDay);
            _item.setIdealDay(_tmpIdealDay);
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
  public void updateActiveBundleVersion(final String documentName, final int version) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateActiveBundleVersion.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, version);
    _argIndex = 2;
    if (documentName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, documentName);
    }
    __db.beginTransaction();
    try {
      // The number of updated rows is discarded, so callers cannot tell whether any plan matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateActiveBundleVersion.release(_stmt);
    }
  }

  @Override
  public void delete(final TrainingPlanRecord document) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTrainingPlanRecord.handle(document);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertRaw(final TrainingPlanRecord document) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTrainingPlanRecord.insert(document);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final TrainingPlanRecord... documents) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTrainingPlanRecord.handleMultiple(documents);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertRaw(final TrainingPlanRecord... documents) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTrainingPlanRecord.insert(documents);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<TrainingPlanRecord> documents) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTrainingPlanRecord.handleMultiple(documents);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the plan of that documentName, as delete(TrainingPlanRecord) matches it. It does not
   * remove workouts; use deleteWorkouts for those.
   */
  @Override
  public void delete(final String documentName) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    if (documentName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, documentName);
    }
    // The delete gets its own transaction, and the statement is returned in the finally block even
    // when the delete throws.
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
