/*
 * Saves and loads run recordings in a SQLite database through Room. Each run is one
 * RunRecorderRecords row, and LocationRecords and EventRecords rows point back to it through
 * parentIdentityId. The constructor builds one statement adapter per kind of write. Each public
 * write opens a transaction, runs one adapter and commits only if nothing threw. Reads rebuild
 * records column by column and fold six best-time columns into an optional PersonalBestsRecord.
 * fetchAll reads all runs, then fills each run's locations and events with batched IN queries, all
 * inside one transaction.
 */
package com.dalralix.zombiesrunclient.playerdata.run_recorder.model;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalralix.zombiesrunclient.playerdata.run_recorder.SimpleGamePlayableMission;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements each abstract RunRecorderDao operation against the database passed to the
 * constructor; the adapters and the shared delete statement are created once there and reused by
 * every call on this instance.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RunRecorderDao_Impl extends RunRecorderDao {
  // Database that every statement and transaction here runs on; the adapters are built over the
  // same instance, so their writes take part in the transactions opened by the DAO methods.
  private final RoomDatabase __db;

  // Writes a whole run row, flattening its personal bests into six columns; used only by
  // insertRunRecord.
  private final EntityInsertionAdapter<RunRecorderRecord> __insertionAdapterOfRunRecorderRecord;

  // Writes route points; the list overload of insert reuses this one statement for each element.
  private final EntityInsertionAdapter<LocationRecord> __insertionAdapterOfLocationRecord;

  // Writes event rows; used by insertEvent and insertEvents.
  private final EntityInsertionAdapter<EventRecord> __insertionAdapterOfEventRecord;

  // Deletes the run row whose entityId matches; no other field of the passed record is read.
  private final EntityDeletionOrUpdateAdapter<RunRecorderRecord> __deletionAdapterOfRunRecorderRecord;

  // Rewrites every column of an existing run row, located by entityId.
  private final EntityDeletionOrUpdateAdapter<RunRecorderRecord> __updateAdapterOfRunRecorderRecord;

  // Parameterless statement that empties RunRecorderRecords; deleteAllRunRecords acquires it and
  // releases it around each call so it can be reused.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllRunRecords;

  // Only builds the adapters over the given database; nothing is read or written until a DAO
  // method uses them.
  public RunRecorderDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRunRecorderRecord = new EntityInsertionAdapter<RunRecorderRecord>(__db) {
      @Override
      public String createQuery() {
        // Thirteen placeholders in column order. nullif turns a bound entityId of 0 into NULL, so
        // a record still holding id 0 is written without an explicit id: entityId 0 binds NULL,
        // while entityId 12 writes 12 and, through OR REPLACE, replaces a conflicting row.
        return "INSERT OR REPLACE INTO `RunRecorderRecords` (`entityId`,`startDate`,`endDate`,`elapsedTime`,`totalDistance`,`totalSteps`,`playableMissions`,`best1kmTime`,`best1miTime`,`best5kmTime`,`best10kmTime`,`bestHalfTime`,`bestMarathonTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RunRecorderRecord value) {
        // Placeholder indexes follow the column list in createQuery; changing one side without the
        // other writes values into the wrong columns.
        stmt.bindLong(1, value.getEntityId());
        // Nullable wrapper values are checked first and become SQL NULL; passing a null wrapper
        // straight to bindLong would fail on unboxing.
        if (value.getStartDate() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getStartDate());
        }
        if (value.getEndDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getEndDate());
        }
        // Elapsed time and distance have no null check and are bound as plain doubles.
        stmt.bindDouble(4, value.getElapsedTime());
        stmt.bindDouble(5, value.getTotalDistance());
        if (value.getTotalSteps() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getTotalSteps());
        }
        // The mission list is turned into a single string by the converter; a null result is
        // stored as NULL.
        final String _tmp = SimpleGamePlayableMissionListType.toString(value.getPlayableMissions());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        // The embedded personal bests fill columns 8 to 13. A missing PersonalBestsRecord writes
        // NULL into all six, which is the same as a record whose six times are all null; both read
        // back as a null PersonalBestsRecord.
        final PersonalBestsRecord _tmpPersonalBests = value.getPersonalBests();
        if (_tmpPersonalBests != null) {
          if (_tmpPersonalBests.getBest1kmTime() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindLong(8, _tmpPersonalBests.getBest1kmTime());
          }
          if (_tmpPersonalBests.getBest1miTime() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindLong(9, _tmpPersonalBests.getBest1miTime());
          }
          if (_tmpPersonalBests.getBest5kmTime() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindLong(10, _tmpPersonalBests.getBest5kmTime());
          }
          if (_tmpPersonalBests.getBest10kmTime() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindLong(11, _tmpPersonalBests.getBest10kmTime());
          }
          if (_tmpPersonalBests.getBestHalfTime() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindLong(12, _tmpPersonalBests.getBestHalfTime());
          }
          if (_tmpPersonalBests.getBestMarathonTime() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindLong(13, _tmpPersonalBests.getBestMarathonTime());
          }
        } else {
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
        }
      }
    };
    // Adapter for route points, whose rows carry the id of their run in parentIdentityId.
    this.__insertionAdapterOfLocationRecord = new EntityInsertionAdapter<LocationRecord>(__db) {
      @Override
      public String createQuery() {
        // Nine placeholders; as with runs, an entityId of 0 becomes NULL, and parentIdentityId
        // holds the run id that fetchAll later matches on.
        return "INSERT OR REPLACE INTO `LocationRecords` (`entityId`,`parentIdentityId`,`provider`,`latitude`,`longitude`,`time`,`altitude`,`horizontal_accuracy`,`vertical_accuracy`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocationRecord value) {
        // Parent id and time are bound as longs and latitude and longitude as doubles, with no
        // null checks; provider, altitude and both accuracies may be NULL.
        stmt.bindLong(1, value.getEntityId());
        stmt.bindLong(2, value.getParentIdentityId());
        if (value.getProvider() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getProvider());
        }
        stmt.bindDouble(4, value.getLatitude());
        stmt.bindDouble(5, value.getLongitude());
        stmt.bindLong(6, value.getTime());
        if (value.getAltitude() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getAltitude());
        }
        if (value.getHorizontal_accuracy() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getHorizontal_accuracy());
        }
        if (value.getVertical_accuracy() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.getVertical_accuracy());
        }
      }
    };
    // Adapter for event rows, which also point to their run through parentIdentityId.
    this.__insertionAdapterOfEventRecord = new EntityInsertionAdapter<EventRecord>(__db) {
      @Override
      public String createQuery() {
        // Twenty placeholders in this exact column order; bind below fills them by the same
        // indexes.
        return "INSERT OR REPLACE INTO `EventRecords` (`entityId`,`eventType`,`distanceTravelled`,`didEscape`,`lostSupplies`,`collectionPickup`,`artist`,`trackName`,`sceneCode`,`clipTypeIdentifier`,`missionIdentifier`,`isCompleted`,`materialsAwarded`,`isStory`,`isCompletionEvent`,`parentIdentityId`,`startGameTime`,`startDate`,`endGameTime`,`endDate`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EventRecord value) {
        // Event type and parent id have no null check; each other optional value is written as
        // NULL when absent.
        stmt.bindLong(1, value.getEntityId());
        stmt.bindLong(2, value.getEventType());
        if (value.getDistanceTravelled() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindDouble(3, value.getDistanceTravelled());
        }
        // Nullable Booleans are stored as integers: true gives 1, false gives 0 and null gives
        // NULL, so didEscape = false binds 0 to column 4.
        final Integer _tmp;
        if (value.getDidEscape() == null) {
          _tmp = null;
        } else {
          _tmp = value.getDidEscape() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        // Lost supplies and the collection pickup each go through their own string converter; a
        // null string result is stored as NULL.
        final String _tmp_1 = SimplePickupProviderListType.toString(value.getLostSupplies());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        final String _tmp_2 = SimplePickupProviderType.toString(value.getCollectionPickup());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_2);
        }
        if (value.getArtist() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getArtist());
        }
        if (value.getTrackName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTrackName());
        }
        if (value.getSceneCode() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSceneCode());
        }
        if (value.getClipTypeIdentifier() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getClipTypeIdentifier());
        }
        if (value.getMissionIdentifier() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMissionIdentifier());
        }
        // The same three-way Boolean mapping is used for isCompleted, isStory and
        // isCompletionEvent in columns 12, 14 and 15.
        final Integer _tmp_3;
        if (value.isCompleted() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.isCompleted() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_3);
        }
        if (value.getMaterialsAwarded() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getMaterialsAwarded());
        }
        final Integer _tmp_4;
        if (value.isStory() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.isStory() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_4);
        }
        final Integer _tmp_5;
        if (value.isCompletionEvent() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = value.isCompletionEvent() ? 1 : 0;
        }
        if (_tmp_5 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_5);
        }
        // Column 16 links the event to its run; fetchAll groups events by this value.
        stmt.bindLong(16, value.getParentIdentityId());
        // Game times are bound as doubles and dates as longs, each one optional.
        if (value.getStartGameTime() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindDouble(17, value.getStartGameTime());
        }
        if (value.getStartDate() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getStartDate());
        }
        if (value.getEndGameTime() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindDouble(19, value.getEndGameTime());
        }
        if (value.getEndDate() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getEndDate());
        }
      }
    };
    // Adapter whose handle call returns the number of rows the delete removed.
    this.__deletionAdapterOfRunRecorderRecord = new EntityDeletionOrUpdateAdapter<RunRecorderRecord>(__db) {
      @Override
      public String createQuery() {
        // Matches only on entityId, so a record whose id has no row deletes nothing and handle
        // returns 0.
        return "DELETE FROM `RunRecorderRecords` WHERE `entityId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RunRecorderRecord value) {
        stmt.bindLong(1, value.getEntityId());
      }
    };
    // Adapter for updateRunRecord; it sets the same columns that the insert adapter writes.
    this.__updateAdapterOfRunRecorderRecord = new EntityDeletionOrUpdateAdapter<RunRecorderRecord>(__db) {
      @Override
      public String createQuery() {
        // Rewrites all thirteen columns of the row whose entityId equals the fourteenth
        // placeholder; OR ABORT makes a constraint conflict abort this statement instead of
        // replacing another row.
        return "UPDATE OR ABORT `RunRecorderRecords` SET `entityId` = ?,`startDate` = ?,`endDate` = ?,`elapsedTime` = ?,`totalDistance` = ?,`totalSteps` = ?,`playableMissions` = ?,`best1kmTime` = ?,`best1miTime` = ?,`best5kmTime` = ?,`best10kmTime` = ?,`bestHalfTime` = ?,`bestMarathonTime` = ? WHERE `entityId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RunRecorderRecord value) {
        // Placeholders 1 to 13 are bound exactly as in the insert adapter; keep the two in step
        // when columns change.
        stmt.bindLong(1, value.getEntityId());
        if (value.getStartDate() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getStartDate());
        }
        if (value.getEndDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getEndDate());
        }
        stmt.bindDouble(4, value.getElapsedTime());
        stmt.bindDouble(5, value.getTotalDistance());
        if (value.getTotalSteps() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getTotalSteps());
        }
        final String _tmp = SimpleGamePlayableMissionListType.toString(value.getPlayableMissions());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        final PersonalBestsRecord _tmpPersonalBests = value.getPersonalBests();
        if (_tmpPersonalBests != null) {
          if (_tmpPersonalBests.getBest1kmTime() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindLong(8, _tmpPersonalBests.getBest1kmTime());
          }
          if (_tmpPersonalBests.getBest1miTime() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindLong(9, _tmpPersonalBests.getBest1miTime());
          }
          if (_tmpPersonalBests.getBest5kmTime() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindLong(10, _tmpPersonalBests.getBest5kmTime());
          }
          if (_tmpPersonalBests.getBest10kmTime() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindLong(11, _tmpPersonalBests.getBest10kmTime());
          }
          if (_tmpPersonalBests.getBestHalfTime() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindLong(12, _tmpPersonalBests.getBestHalfTime());
          }
          if (_tmpPersonalBests.getBestMarathonTime() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindLong(13, _tmpPersonalBests.getBestMarathonTime());
          }
        } else {
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
        }
        // The WHERE clause gets the same entityId as the SET clause, so the row keeps its id.
        stmt.bindLong(14, value.getEntityId());
      }
    };
    // Shared statement with no bind arguments, reused by every deleteAllRunRecords call.
    this.__preparedStmtOfDeleteAllRunRecords = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row of RunRecorderRecords goes; this statement does not name
        // the location or event tables.
        final String _query = "DELETE FROM RunRecorderRecords";
        return _query;
      }
    };
  }

  // Inserts or replaces one run. The assert runs before beginTransaction, so a call from within a
  // suspending transaction fails before anything is opened. setTransactionSuccessful is reached
  // only if insert did not throw, and endTransaction in finally then commits or rolls back.
  @Override
  public void insertRunRecord(final RunRecorderRecord runRecorderRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRunRecorderRecord.insert(runRecorderRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same transaction pattern for a single route point.
  @Override
  public void insertLocation(final LocationRecord routeLocationPoint) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocationRecord.insert(routeLocationPoint);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // All points of the list are written in one transaction, so an exception on any point rolls back
  // the points already written in this call; an empty list commits nothing.
  @Override
  public void insertLocations(final List<LocationRecord> routeLocationPoints) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocationRecord.insert(routeLocationPoints);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same transaction pattern for a single event.
  @Override
  public void insertEvent(final EventRecord eventRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEventRecord.insert(eventRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // All events of the list commit together or, if one insert throws, none of them do.
  @Override
  public void insertEvents(final List<EventRecord> eventRecords) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEventRecord.insert(eventRecords);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns how many rows the delete removed: 0 or 1 for one entityId. The count is returned after
  // the transaction is marked successful, while finally still ends it.
  @Override
  public int deleteRunRecord(final RunRecorderRecord runRecorderRecord) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfRunRecorderRecord.handle(runRecorderRecord);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Updates by entityId; the affected-row count from handle is discarded, so an update that
  // matches no row returns normally and changes nothing.
  @Override
  public void updateRunRecord(final RunRecorderRecord runRecorderRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfRunRecorderRecord.handle(runRecorderRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Acquires the shared statement before the transaction and releases it after endTransaction in
  // finally, so it is returned for reuse even when execution throws. Returns the number of runs
  // deleted, for example 0 on an empty table.
  @Override
  public int deleteAllRunRecords() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllRunRecords.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllRunRecords.release(_stmt);
    }
  }

  // Returns one run, or null when RunRecorderRecords is empty. The query has LIMIT 1 and no ORDER
  // BY, so SQLite picks which row comes first. Unlike fetchAll, this runs without a transaction
  // and loads no locations or events.
  @Override
  public RunRecorderRecord selectFirstRecord() {
    final String _sql = "SELECT * FROM RunRecorderRecords LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow turns a missing column into an exception instead of a -1 index; the
      // relationship loaders below use getColumnIndex with defaults instead.
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfElapsedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "elapsedTime");
      final int _cursorIndexOfTotalDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "totalDistance");
      final int _cursorIndexOfTotalSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSteps");
      final int _cursorIndexOfPlayableMissions = CursorUtil.getColumnIndexOrThrow(_cursor, "playableMissions");
      final int _cursorIndexOfBest1kmTime = CursorUtil.getColumnIndexOrThrow(_cursor, "best1kmTime");
      final int _cursorIndexOfBest1miTime = CursorUtil.getColumnIndexOrThrow(_cursor, "best1miTime");
      final int _cursorIndexOfBest5kmTime = CursorUtil.getColumnIndexOrThrow(_cursor, "best5kmTime");
      final int _cursorIndexOfBest10kmTime = CursorUtil.getColumnIndexOrThrow(_cursor, "best10kmTime");
      final int _cursorIndexOfBestHalfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "bestHalfTime");
      final int _cursorIndexOfBestMarathonTime = CursorUtil.getColumnIndexOrThrow(_cursor, "bestMarathonTime");
      final RunRecorderRecord _result;
      // moveToFirst is false for an empty result, which leads to the null return.
      if(_cursor.moveToFirst()) {
        final Long _tmpStartDate;
        // Nullable columns are tested with isNull before reading, so a NULL stays null instead of
        // being read as a number.
        if (_cursor.isNull(_cursorIndexOfStartDate)) {
          _tmpStartDate = null;
        } else {
          _tmpStartDate = _cursor.getLong(_cursorIndexOfStartDate);
        }
        final Long _tmpEndDate;
        if (_cursor.isNull(_cursorIndexOfEndDate)) {
          _tmpEndDate = null;
        } else {
          _tmpEndDate = _cursor.getLong(_cursorIndexOfEndDate);
        }
        final double _tmpElapsedTime;
        _tmpElapsedTime = _cursor.getDouble(_cursorIndexOfElapsedTime);
        final double _tmpTotalDistance;
        _tmpTotalDistance = _cursor.getDouble(_cursorIndexOfTotalDistance);
        final Integer _tmpTotalSteps;
        if (_cursor.isNull(_cursorIndexOfTotalSteps)) {
          _tmpTotalSteps = null;
        } else {
          _tmpTotalSteps = _cursor.getInt(_cursorIndexOfTotalSteps);
        }
        final List<SimpleGamePlayableMission> _tmpPlayableMissions;
        final String _tmp;
        // The stored string, possibly null, is handed to the converter to rebuild the mission
        // list.
        _tmp = _cursor.getString(_cursorIndexOfPlayableMissions);
        _tmpPlayableMissions = SimpleGamePlayableMissionListType.fromString(_tmp);
        final PersonalBestsRecord _tmpPersonalBests;
        // A PersonalBestsRecord is built only when at least one of the six best-time columns is
        // set. If only best5kmTime holds 1500, the record gets 1500 and five nulls; six NULLs give
        // null.
        if (_cursor.isNull(_cursorIndexOfBest1kmTime) && _cursor.isNull(_cursorIndexOfBest1miTime) && _cursor.isNull(_cursorIndexOfBest5kmTime) && _cursor.isNull(_cursorIndexOfBest10kmTime) && _cursor.isNull(_cursorIndexOfBestHalfTime) && _cursor.isNull(_cursorIndexOfBestMarathonTime)) {
          _tmpPersonalBests = null;
        } else {
          final Long _tmpBest1kmTime;
          if (_cursor.isNull(_cursorIndexOfBest1kmTime)) {
            _tmpBest1kmTime = null;
          } else {
            _tmpBest1kmTime = _cursor.getLong(_cursorIndexOfBest1kmTime);
          }
          final Long _tmpBest1miTime;
          if (_cursor.isNull(_cursorIndexOfBest1miTime)) {
            _tmpBest1miTime = null;
          } else {
            _tmpBest1miTime = _cursor.getLong(_cursorIndexOfBest1miTime);
          }
          final Long _tmpBest5kmTime;
          if (_cursor.isNull(_cursorIndexOfBest5kmTime)) {
            _tmpBest5kmTime = null;
          } else {
            _tmpBest5kmTime = _cursor.getLong(_cursorIndexOfBest5kmTime);
          }
          final Long _tmpBest10kmTime;
          if (_cursor.isNull(_cursorIndexOfBest10kmTime)) {
            _tmpBest10kmTime = null;
          } else {
            _tmpBest10kmTime = _cursor.getLong(_cursorIndexOfBest10kmTime);
          }
          final Long _tmpBestHalfTime;
          if (_cursor.isNull(_cursorIndexOfBestHalfTime)) {
            _tmpBestHalfTime = null;
          } else {
            _tmpBestHalfTime = _cursor.getLong(_cursorIndexOfBestHalfTime);
          }
          final Long _tmpBestMarathonTime;
          if (_cursor.isNull(_cursorIndexOfBestMarathonTime)) {
            _tmpBestMarathonTime = null;
          } else {
            _tmpBestMarathonTime = _cursor.getLong(_cursorIndexOfBestMarathonTime);
          }
          _tmpPersonalBests = new PersonalBestsRecord(_tmpBest1kmTime,_tmpBest1miTime,_tmpBest5kmTime,_tmpBest10kmTime,_tmpBestHalfTime,_tmpBestMarathonTime);
        }
        // The constructor takes no id, so entityId is read separately and set afterwards; without
        // setEntityId the returned record would not carry its row's id.
        _result = new RunRecorderRecord(_tmpStartDate,_tmpEndDate,_tmpElapsedTime,_tmpTotalDistance,_tmpTotalSteps,_tmpPersonalBests,_tmpPlayableMissions);
        final long _tmpEntityID;
        _tmpEntityID = _cursor.getLong(_cursorIndexOfEntityId);
        _result.setEntityId(_tmpEntityID);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor and releases the query object on both the found and the empty path.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every run with its locations and events, in cursor order, or an empty list when there
  // are no runs. The parent read and both child queries run in one transaction, so all three reads
  // see the same data.
  @Override
  public List<RunRecorderWithLocationsAndEvents> fetchAll() {
    final String _sql = "SELECT * FROM RunRecorderRecords";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The cursor is opened inside the transaction and closed in the inner finally, before the
      // outer finally ends the transaction.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
        final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
        final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
        final int _cursorIndexOfElapsedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "elapsedTime");
        final int _cursorIndexOfTotalDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "totalDistance");
        final int _cursorIndexOfTotalSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSteps");
        final int _cursorIndexOfPlayableMissions = CursorUtil.getColumnIndexOrThrow(_cursor, "playableMissions");
        final int _cursorIndexOfBest1kmTime = CursorUtil.getColumnIndexOrThrow(_cursor, "best1kmTime");
        final int _cursorIndexOfBest1miTime = CursorUtil.getColumnIndexOrThrow(_cursor, "best1miTime");
        final int _cursorIndexOfBest5kmTime = CursorUtil.getColumnIndexOrThrow(_cursor, "best5kmTime");
        final int _cursorIndexOfBest10kmTime = CursorUtil.getColumnIndexOrThrow(_cursor, "best10kmTime");
        final int _cursorIndexOfBestHalfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "bestHalfTime");
        final int _cursorIndexOfBestMarathonTime = CursorUtil.getColumnIndexOrThrow(_cursor, "bestMarathonTime");
        // One list per run id, keyed by entityId. The relationship loaders fill these same
        // ArrayList objects, and the result items take them by reference.
        final LongSparseArray<ArrayList<LocationRecord>> _collectionLocations = new LongSparseArray<ArrayList<LocationRecord>>();
        final LongSparseArray<ArrayList<EventRecord>> _collectionEvents = new LongSparseArray<ArrayList<EventRecord>>();
        // First pass only collects keys; a repeated entityId keeps its first list, so rows with
        // that id would share one list.
        while (_cursor.moveToNext()) {
          final long _tmpKey = _cursor.getLong(_cursorIndexOfEntityId);
          if(_collectionLocations.get(_tmpKey) == null) {
            _collectionLocations.put(_tmpKey, new ArrayList<LocationRecord>());
          }
          // The key is read a second time for the event map; it is the same entityId as just
          // above.
          final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfEntityId);
          if(_collectionEvents.get(_tmpKey_1) == null) {
            _collectionEvents.put(_tmpKey_1, new ArrayList<EventRecord>());
          }
        }
        // Rewinds to before the first row, so the second pass can start with moveToNext.
        _cursor.moveToPosition(-1);
        // Fills the lists in place. Runs with ids 3 and 7 lead to one IN (?,?) query per child
        // table, and a location whose parentIdentityId is 7 is appended to the list stored under
        // 7.
        __fetchRelationshipLocationRecordsAscomDalralixZombiesrunclientPlayerdataRunRecorderModelLocationRecord(_collectionLocations);
        __fetchRelationshipEventRecordsAscomDalralixZombiesrunclientPlayerdataRunRecorderModelEventRecord(_collectionEvents);
        // Sized to the row count, since each run row adds exactly one item.
        final List<RunRecorderWithLocationsAndEvents> _result = new ArrayList<RunRecorderWithLocationsAndEvents>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final RunRecorderRecord _tmpRunRecorderRecord;
          // A row whose thirteen columns are all NULL gives a null runRecorderRecord, but the item
          // is still added. Any non-null column produces a full record, built the same way as in
          // selectFirstRecord.
          if (_cursor.isNull(_cursorIndexOfEntityId) && _cursor.isNull(_cursorIndexOfStartDate) && _cursor.isNull(_cursorIndexOfEndDate) && _cursor.isNull(_cursorIndexOfElapsedTime) && _cursor.isNull(_cursorIndexOfTotalDistance) && _cursor.isNull(_cursorIndexOfTotalSteps) && _cursor.isNull(_cursorIndexOfPlayableMissions) && _cursor.isNull(_cursorIndexOfBest1kmTime) && _cursor.isNull(_cursorIndexOfBest1miTime) && _cursor.isNull(_cursorIndexOfBest5kmTime) && _cursor.isNull(_cursorIndexOfBest10kmTime) && _cursor.isNull(_cursorIndexOfBestHalfTime) && _cursor.isNull(_cursorIndexOfBestMarathonTime)) {
            _tmpRunRecorderRecord = null;
          } else {
            final Long _tmpStartDate;
            if (_cursor.isNull(_cursorIndexOfStartDate)) {
              _tmpStartDate = null;
            } else {
              _tmpStartDate = _cursor.getLong(_cursorIndexOfStartDate);
            }
            final Long _tmpEndDate;
            if (_cursor.isNull(_cursorIndexOfEndDate)) {
              _tmpEndDate = null;
            } else {
              _tmpEndDate = _cursor.getLong(_cursorIndexOfEndDate);
            }
            final double _tmpElapsedTime;
            _tmpElapsedTime = _cursor.getDouble(_cursorIndexOfElapsedTime);
            final double _tmpTotalDistance;
            _tmpTotalDistance = _cursor.getDouble(_cursorIndexOfTotalDistance);
            final Integer _tmpTotalSteps;
            if (_cursor.isNull(_cursorIndexOfTotalSteps)) {
              _tmpTotalSteps = null;
            } else {
              _tmpTotalSteps = _cursor.getInt(_cursorIndexOfTotalSteps);
            }
            final List<SimpleGamePlayableMission> _tmpPlayableMissions;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfPlayableMissions);
            _tmpPlayableMissions = SimpleGamePlayableMissionListType.fromString(_tmp);
            final PersonalBestsRecord _tmpPersonalBests;
            if (_cursor.isNull(_cursorIndexOfBest1kmTime) && _cursor.isNull(_cursorIndexOfBest1miTime) && _cursor.isNull(_cursorIndexOfBest5kmTime) && _cursor.isNull(_cursorIndexOfBest10kmTime) && _cursor.isNull(_cursorIndexOfBestHalfTime) && _cursor.isNull(_cursorIndexOfBestMarathonTime)) {
              _tmpPersonalBests = null;
            } else {
              final Long _tmpBest1kmTime;
              if (_cursor.isNull(_cursorIndexOfBest1kmTime)) {
                _tmpBest1kmTime = null;
              } else {
                _tmpBest1kmTime = _cursor.getLong(_cursorIndexOfBest1kmTime);
              }
              final Long _tmpBest1miTime;
              if (_cursor.isNull(_cursorIndexOfBest1miTime)) {
                _tmpBest1miTime = null;
              } else {
                _tmpBest1miTime = _cursor.getLong(_cursorIndexOfBest1miTime);
              }
              final Long _tmpBest5kmTime;
              if (_cursor.isNull(_cursorIndexOfBest5kmTime)) {
                _tmpBest5kmTime = null;
              } else {
                _tmpBest5kmTime = _cursor.getLong(_cursorIndexOfBest5kmTime);
              }
              final Long _tmpBest10kmTime;
              if (_cursor.isNull(_cursorIndexOfBest10kmTime)) {
                _tmpBest10kmTime = null;
              } else {
                _tmpBest10kmTime = _cursor.getLong(_cursorIndexOfBest10kmTime);
              }
              final Long _tmpBestHalfTime;
              if (_cursor.isNull(_cursorIndexOfBestHalfTime)) {
                _tmpBestHalfTime = null;
              } else {
                _tmpBestHalfTime = _cursor.getLong(_cursorIndexOfBestHalfTime);
              }
              final Long _tmpBestMarathonTime;
              if (_cursor.isNull(_cursorIndexOfBestMarathonTime)) {
                _tmpBestMarathonTime = null;
              } else {
                _tmpBestMarathonTime = _cursor.getLong(_cursorIndexOfBestMarathonTime);
              }
              _tmpPersonalBests = new PersonalBestsRecord(_tmpBest1kmTime,_tmpBest1miTime,_tmpBest5kmTime,_tmpBest10kmTime,_tmpBestHalfTime,_tmpBestMarathonTime);
            }
            _tmpRunRecorderRecord = new RunRecorderRecord(_tmpStartDate,_tmpEndDate,_tmpElapsedTime,_tmpTotalDistance,_tmpTotalSteps,_tmpPersonalBests,_tmpPlayableMissions);
            final long _tmpEntityID;
            _tmpEntityID = _cursor.getLong(_cursorIndexOfEntityId);
            _tmpRunRecorderRecord.setEntityId(_tmpEntityID);
          }
          // The lists are looked up again by entityId; falling back to a new empty list keeps
          // locations and events non-null even for a key missing from the maps.
          ArrayList<LocationRecord> _tmpLocationsCollection = null;
          final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfEntityId);
          _tmpLocationsCollection = _collectionLocations.get(_tmpKey_2);
          if (_tmpLocationsCollection == null) {
            _tmpLocationsCollection = new ArrayList<LocationRecord>();
          }
          ArrayList<EventRecord> _tmpEventsCollection = null;
          final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfEntityId);
          _tmpEventsCollection = _collectionEvents.get(_tmpKey_3);
          if (_tmpEventsCollection == null) {
            _tmpEventsCollection = new ArrayList<EventRecord>();
          }
          // Fields are assigned directly, so the item holds the same list instances as the maps.
          final RunRecorderWithLocationsAndEvents _item = new RunRecorderWithLocationsAndEvents();
          _item.runRecorderRecord = _tmpRunRecorderRecord;
          _item.locations = _tmpLocationsCollection;
          _item.events = _tmpEventsCollection;
          _result.add(_item);
        }
        // Marked successful only after the whole list is built; an exception before this point
        // rolls back and returns nothing.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Fills each list in _map with the LocationRecords whose parentIdentityId equals that list's
  // key. An empty map returns without a query.
  private void __fetchRelationshipLocationRecordsAscomDalralixZombiesrunclientPlayerdataRunRecorderModelLocationRecord(
      final LongSparseArray<ArrayList<LocationRecord>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Split into batches that fit SQLite's bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Copies keys and their same list objects into chunks of at most MAX_BIND_PARAMETER_CNT and
      // recurses on each chunk. Each chunk fits the limit, so the recursion is one level deep.
      // With a limit of 999, 2100 keys run as chunks of 999, 999 and 102.
      LongSparseArray<ArrayList<LocationRecord>> _tmpInnerMap = new LongSparseArray<ArrayList<LocationRecord>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipLocationRecordsAscomDalralixZombiesrunclientPlayerdataRunRecorderModelLocationRecord(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<LocationRecord>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Sends the last, partly filled chunk; when the key count is an exact multiple of the limit,
      // _tmpIndex is 0 and nothing is left over.
      if (_tmpIndex > 0) {
        __fetchRelationshipLocationRecordsAscomDalralixZombiesrunclientPlayerdataRunRecorderModelLocationRecord(_tmpInnerMap);
      }
      // Returns after the chunks, so the oversized map is never bound as a single query.
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Builds SELECT ... IN (...) with one placeholder per key; three keys give IN (?,?,?).
    _stringBuilder.append("SELECT `entityId`,`parentIdentityId`,`provider`,`latitude`,`longitude`,`time`,`altitude`,`horizontal_accuracy`,`vertical_accuracy` FROM `LocationRecords` WHERE `parentIdentityId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Exactly one argument per key, since the query has no other parameters.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    // SQLite placeholders are 1-based, so binding starts at 1 and follows the map's key order.
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // Opens no transaction of its own; fetchAll calls this inside its transaction.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "parentIdentityId");
      // Without a parentIdentityId column no row can be matched to a list, so the lists stay
      // empty; finally still closes the cursor.
      if (_itemKeyIndex == -1) {
        return;
      }
      // getColumnIndex returns -1 for a missing column instead of throwing. Each missing column
      // below then falls back to 0 for primitives or null for objects.
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndex(_cursor, "entityId");
      final int _cursorIndexOfParentIdentityId = CursorUtil.getColumnIndex(_cursor, "parentIdentityId");
      final int _cursorIndexOfProvider = CursorUtil.getColumnIndex(_cursor, "provider");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndex(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndex(_cursor, "longitude");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndex(_cursor, "time");
      final int _cursorIndexOfAltitude = CursorUtil.getColumnIndex(_cursor, "altitude");
      final int _cursorIndexOfHorizontalAccuracy = CursorUtil.getColumnIndex(_cursor, "horizontal_accuracy");
      final int _cursorIndexOfVerticalAccuracy = CursorUtil.getColumnIndex(_cursor, "vertical_accuracy");
      while(_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Rows whose parent id is not a key of this map are skipped.
        final ArrayList<LocationRecord> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final LocationRecord _item_1;
          final long _tmpParentIdentityId;
          if (_cursorIndexOfParentIdentityId == -1) {
            _tmpParentIdentityId = 0;
          } else {
            _tmpParentIdentityId = _cursor.getLong(_cursorIndexOfParentIdentityId);
          }
          final String _tmpProvider;
          if (_cursorIndexOfProvider == -1) {
            _tmpProvider = null;
          } else {
            _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
          }
          final double _tmpLatitude;
          if (_cursorIndexOfLatitude == -1) {
            _tmpLatitude = 0;
          } else {
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
          }
          final double _tmpLongitude;
          if (_cursorIndexOfLongitude == -1) {
            _tmpLongitude = 0;
          } else {
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
          }
          final long _tmpTime;
          if (_cursorIndexOfTime == -1) {
            _tmpTime = 0;
          } else {
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
          }
          final Double _tmpAltitude;
          if (_cursorIndexOfAltitude == -1) {
            _tmpAltitude = null;
          } else {
            // Altitude and both accuracies may be NULL and then stay null; the accuracies are read
            // as floats.
            if (_cursor.isNull(_cursorIndexOfAltitude)) {
              _tmpAltitude = null;
            } else {
              _tmpAltitude = _cursor.getDouble(_cursorIndexOfAltitude);
            }
          }
          final Float _tmpHorizontal_accuracy;
          if (_cursorIndexOfHorizontalAccuracy == -1) {
            _tmpHorizontal_accuracy = null;
          } else {
            if (_cursor.isNull(_cursorIndexOfHorizontalAccuracy)) {
              _tmpHorizontal_accuracy = null;
            } else {
              _tmpHorizontal_accuracy = _cursor.getFloat(_cursorIndexOfHorizontalAccuracy);
            }
          }
          final Float _tmpVertical_accuracy;
          if (_cursorIndexOfVerticalAccuracy == -1) {
            _tmpVertical_accuracy = null;
          } else {
            if (_cursor.isNull(_cursorIndexOfVerticalAccuracy)) {
              _tmpVertical_accuracy = null;
            } else {
              _tmpVertical_accuracy = _cursor.getFloat(_cursorIndexOfVerticalAccuracy);
            }
          }
          // LocationRecord's constructor takes no id, so entityId is set afterwards, and only when
          // that column exists.
          _item_1 = new LocationRecord(_tmpParentIdentityId,_tmpProvider,_tmpLatitude,_tmpLongitude,_tmpTime,_tmpAltitude,_tmpHorizontal_accuracy,_tmpVertical_accuracy);
          if (_cursorIndexOfEntityId != -1) {
            final long _tmpEntityId;
            _tmpEntityId = _cursor.getLong(_cursorIndexOfEntityId);
            _item_1.setEntityId(_tmpEntityId);
          }
          // Appends to the shared list, which is how the point reaches the caller's item. Points
          // come in the order SQLite returns them, because the query has no ORDER BY.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Same pattern as the location loader, for EventRecords: each list in _map receives the events
  // whose parentIdentityId equals its key.
  private void __fetchRelationshipEventRecordsAscomDalralixZombiesrunclientPlayerdataRunRecorderModelEventRecord(
      final LongSparseArray<ArrayList<EventRecord>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Split into batches that fit SQLite's bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Same chunking as for locations: keys and their list objects are split into chunks of at
      // most MAX_BIND_PARAMETER_CNT, and each chunk is handled by one recursive call.
      LongSparseArray<ArrayList<EventRecord>> _tmpInnerMap = new LongSparseArray<ArrayList<EventRecord>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipEventRecordsAscomDalralixZombiesrunclientPlayerdataRunRecorderModelEventRecord(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<EventRecord>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipEventRecordsAscomDalralixZombiesrunclientPlayerdataRunRecorderModelEventRecord(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // One placeholder per run id in the IN list, all bound as longs below.
    _stringBuilder.append("SELECT `entityId`,`eventType`,`distanceTravelled`,`didEscape`,`lostSupplies`,`collectionPickup`,`artist`,`trackName`,`sceneCode`,`clipTypeIdentifier`,`missionIdentifier`,`isCompleted`,`materialsAwarded`,`isStory`,`isCompletionEvent`,`parentIdentityId`,`startGameTime`,`startDate`,`endGameTime`,`endDate` FROM `EventRecords` WHERE `parentIdentityId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "parentIdentityId");
      // Without the key column nothing can be matched, and the event lists stay empty.
      if (_itemKeyIndex == -1) {
        return;
      }
      // Missing columns give -1 here; each one is skipped below, leaving that field as the
      // constructor set it.
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndex(_cursor, "entityId");
      final int _cursorIndexOfEventType = CursorUtil.getColumnIndex(_cursor, "eventType");
      final int _cursorIndexOfDistanceTravelled = CursorUtil.getColumnIndex(_cursor, "distanceTravelled");
      final int _cursorIndexOfDidEscape = CursorUtil.getColumnIndex(_cursor, "didEscape");
      final int _cursorIndexOfLostSupplies = CursorUtil.getColumnIndex(_cursor, "lostSupplies");
      final int _cursorIndexOfCollectionPickup = CursorUtil.getColumnIndex(_cursor, "collectionPickup");
      final int _cursorIndexOfArtist = CursorUtil.getColumnIndex(_cursor, "artist");
      final int _cursorIndexOfTrackName = CursorUtil.getColumnIndex(_cursor, "trackName");
      final int _cursorIndexOfSceneCode = CursorUtil.getColumnIndex(_cursor, "sceneCode");
      final int _cursorIndexOfClipTypeIdentifier = CursorUtil.getColumnIndex(_cursor, "clipTypeIdentifier");
      final int _cursorIndexOfMissionIdentifier = CursorUtil.getColumnIndex(_cursor, "missionIdentifier");
      final int _cursorIndexOfIsCompleted = CursorUtil.getColumnIndex(_cursor, "isCompleted");
      final int _cursorIndexOfMaterialsAwarded = CursorUtil.getColumnIndex(_cursor, "materialsAwarded");
      final int _cursorIndexOfIsStory = CursorUtil.getColumnIndex(_cursor, "isStory");
      final int _cursorIndexOfIsCompletionEvent = CursorUtil.getColumnIndex(_cursor, "isCompletionEvent");
      final int _cursorIndexOfParentIdentityId = CursorUtil.getColumnIndex(_cursor, "parentIdentityId");
      final int _cursorIndexOfStartGameTime = CursorUtil.getColumnIndex(_cursor, "startGameTime");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndex(_cursor, "startDate");
      final int _cursorIndexOfEndGameTime = CursorUtil.getColumnIndex(_cursor, "endGameTime");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndex(_cursor, "endDate");
      while(_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        final ArrayList<EventRecord> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final EventRecord _item_1;
          final long _tmpParentIdentityId;
          if (_cursorIndexOfParentIdentityId == -1) {
            _tmpParentIdentityId = 0;
          } else {
            _tmpParentIdentityId = _cursor.getLong(_cursorIndexOfParentIdentityId);
          }
          final Double _tmpStartGameTime;
          if (_cursorIndexOfStartGameTime == -1) {
            _tmpStartGameTime = null;
          } else {
            if (_cursor.isNull(_cursorIndexOfStartGameTime)) {
              _tmpStartGameTime = null;
            } else {
              _tmpStartGameTime = _cursor.getDouble(_cursorIndexOfStartGameTime);
            }
          }
          final Long _tmpStartDate;
          if (_cursorIndexOfStartDate == -1) {
            _tmpStartDate = null;
          } else {
            if (_cursor.isNull(_cursorIndexOfStartDate)) {
              _tmpStartDate = null;
            } else {
              _tmpStartDate = _cursor.getLong(_cursorIndexOfStartDate);
            }
          }
          final Double _tmpEndGameTime;
          if (_cursorIndexOfEndGameTime == -1) {
            _tmpEndGameTime = null;
          } else {
            if (_cursor.isNull(_cursorIndexOfEndGameTime)) {
              _tmpEndGameTime = null;
            } else {
              _tmpEndGameTime = _cursor.getDouble(_cursorIndexOfEndGameTime);
            }
          }
          final Long _tmpEndDate;
          if (_cursorIndexOfEndDate == -1) {
            _tmpEndDate = null;
          } else {
            if (_cursor.isNull(_cursorIndexOfEndDate)) {
              _tmpEndDate = null;
            } else {
              _tmpEndDate = _cursor.getLong(_cursorIndexOfEndDate);
            }
          }
          // Only parent id, game times and dates go through the constructor. Every other column
          // that is present is applied with a setter afterwards.
          _item_1 = new EventRecord(_tmpParentIdentityId,_tmpStartGameTime,_tmpStartDate,_tmpEndGameTime,_tmpEndDate);
          if (_cursorIndexOfEntityId != -1) {
            final long _tmpEntityId;
            _tmpEntityId = _cursor.getLong(_cursorIndexOfEntityId);
            _item_1.setEntityId(_tmpEntityId);
          }
          if (_cursorIndexOfEventType != -1) {
            final int _tmpEventType;
            _tmpEventType = _cursor.getInt(_cursorIndexOfEventType);
            _item_1.setEventType(_tmpEventType);
          }
          if (_cursorIndexOfDistanceTravelled != -1) {
            final Double _tmpDistanceTravelled;
            if (_cursor.isNull(_cursorIndexOfDistanceTravelled)) {
              _tmpDistanceTravelled = null;
            } else {
              _tmpDistanceTravelled = _cursor.getDouble(_cursorIndexOfDistanceTravelled);
            }
            _item_1.setDistanceTravelled(_tmpDistanceTravelled);
          }
          // Booleans are rebuilt from integers: NULL stays null, 0 gives false and any other value
          // gives true, so 1 or 2 both read as true.
          if (_cursorIndexOfDidEscape != -1) {
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfDidEscape)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfDidEscape);
            }
            final Boolean _tmpDidEscape;
            if(_tmp == null) {
              _tmpDidEscape = null;
            } else {
              _tmpDidEscape = _tmp != 0;
            }
            _item_1.setDidEscape(_tmpDidEscape);
          }
          // The raw column string, possibly null, is passed to the converter to rebuild the
          // supplies list.
          if (_cursorIndexOfLostSupplies != -1) {
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfLostSupplies);
            _item_1.setLostSupplies(SimplePickupProviderListType.fromString(_tmp_1));
          }
          if (_cursorIndexOfCollectionPickup != -1) {
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfCollectionPickup);
            _item_1.setCollectionPickup(SimplePickupProviderType.fromString(_tmp_2));
          }
          // Text columns are copied as they are.
          if (_cursorIndexOfArtist != -1) {
            final String _tmpArtist;
            _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
            _item_1.setArtist(_tmpArtist);
          }
          if (_cursorIndexOfTrackName != -1) {
            final String _tmpTrackName;
            _tmpTrackName = _cursor.getString(_cursorIndexOfTrackName);
            _item_1.setTrackName(_tmpTrackName);
          }
          if (_cursorIndexOfSceneCode != -1) {
            final String _tmpSceneCode;
            _tmpSceneCode = _cursor.getString(_cursorIndexOfSceneCode);
            _item_1.setSceneCode(_tmpSceneCode);
          }
          if (_cursorIndexOfClipTypeIdentifier != -1) {
            final String _tmpClipTypeIdentifier;
            _tmpClipTypeIdentifier = _cursor.getString(_cursorIndexOfClipTypeIdentifier);
            _item_1.setClipTypeIdentifier(_tmpClipTypeIdentifier);
          }
          if (_cursorIndexOfMissionIdentifier != -1) {
            final String _tmpMissionIdentifier;
            _tmpMissionIdentifier = _cursor.getString(_cursorIndexOfMissionIdentifier);
            _item_1.setMissionIdentifier(_tmpMissionIdentifier);
          }
          // Same three-way integer-to-Boolean mapping as didEscape, applied through setCompleted.
          if (_cursorIndexOfIsCompleted != -1) {
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfIsCompleted)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfIsCompleted);
            }
            final Boolean _tmpIsCompleted;
            if(_tmp_3 == null) {
              _tmpIsCompleted = null;
            } else {
              _tmpIsCompleted = _tmp_3 != 0;
            }
            _item_1.setCompleted(_tmpIsCompleted);
          }
          // Materials awarded stays null for NULL instead of becoming 0.
          if (_cursorIndexOfMaterialsAwarded != -1) {
            final Integer _tmpMaterialsAwarded;
            if (_cursor.isNull(_cursorIndexOfMaterialsAwarded)) {
              _tmpMaterialsAwarded = null;
            } else {
              _tmpMaterialsAwarded = _cursor.getInt(_cursorIndexOfMaterialsAwarded);
            }
            _item_1.setMaterialsAwarded(_tmpMaterialsAwarded);
          }
          if (_cursorIndexOfIsStory != -1) {
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfIsStory)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfIsStory);
            }
            final Boolean _tmpIsStory;
            if(_tmp_4 == null) {
              _tmpIsStory = null;
            } else {
              _tmpIsStory = _tmp_4 != 0;
            }
            _item_1.setStory(_tmpIsStory);
          }
          // Same mapping again for the completion flag, applied through setCompletionEvent.
          if (_cursorIndexOfIsCompletionEvent != -1) {
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfIsCompletionEvent)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfIsCompletionEvent);
            }
            final Boolean _tmpIsCompletionEvent;
            if(_tmp_5 == null) {
              _tmpIsCompletionEvent = null;
            } else {
              _tmpIsCompletionEvent = _tmp_5 != 0;
            }
            _item_1.setCompletionEvent(_tmpIsCompletionEvent);
          }
          // Appended to the run's shared list, in the order SQLite returns rows, since the query
          // has no ORDER BY.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // Closes the cursor on every path, including the early return when the key column is
      // missing.
      _cursor.close();
    }
  }
}
