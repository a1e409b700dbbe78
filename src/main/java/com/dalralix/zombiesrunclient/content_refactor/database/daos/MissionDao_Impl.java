/*
 * Stores and loads mission rows in the MissionRecords table and scene rows in the SceneRecords
 * table through one RoomDatabase. Each column is mapped to or from a MissionRecord or SceneRecord
 * field, and structured fields pass through the converter classes as strings. Every write method
 * opens its own transaction, runs one statement or adapter that the constructor built, and commits
 * only if no exception escapes. Blocking reads build fresh objects from a cursor and release their
 * query before returning. The observe methods instead keep one bound query alive inside a Flowable
 * that re-runs it whenever Room reports a write to the table it watches. Mission and scene
 * operations are separate calls, and no mission method reads or removes scene rows.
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

import com.dalralix.zombiesrunclient.content_refactor.database.ArtefactPickupScriptListType;
import com.dalralix.zombiesrunclient.content_refactor.database.PrerequisitesTypeConverter;
import com.dalralix.zombiesrunclient.content_refactor.database.StoryDecisionScriptTypeConverter;
import com.dalralix.zombiesrunclient.content_refactor.database.SupplyPickupScriptListType;
import com.dalralix.zombiesrunclient.content_refactor.database.models.MissionRecord;
import com.dalralix.zombiesrunclient.content_refactor.database.models.SceneRecord;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Every compiled statement and adapter is created once in the constructor and kept in final
 * fields, so all methods on one instance share them. The only per-call objects are the
 * RoomSQLiteQuery instances taken from Room's pool for reads.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MissionDao_Impl extends MissionDao {
  // Every statement, transaction and query in this class runs against this database, and each
  // adapter below is bound to it at construction.
  private final RoomDatabase __db;

  // Writes whole MissionRecord rows with INSERT OR REPLACE and serves both insertRaw overloads.
  private final EntityInsertionAdapter<MissionRecord> __insertionAdapterOfMissionRecord;

  // Writes SceneRecord rows and is used only by insertScenes.
  private final EntityInsertionAdapter<SceneRecord> __insertionAdapterOfSceneRecord;

  // Deletes MissionRecord rows matched on documentName alone and serves the three delete overloads
  // that take records.
  private final EntityDeletionOrUpdateAdapter<MissionRecord> __deletionAdapterOfMissionRecord;

  // Compiled UPDATE for updateActiveBundleVersion, reused across calls instead of being rebuilt
  // each time.
  private final SharedSQLiteStatement __preparedStmtOfUpdateActiveBundleVersion;

  // Compiled DELETE for delete(String), which compares documentName with = rather than LIKE.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // Compiled DELETE for deleteScenes, which matches listRecordName with LIKE.
  private final SharedSQLiteStatement __preparedStmtOfDeleteScenes;

  // Passes the same database to every adapter and shared statement so that they all run against
  // it. Each createQuery string below is the SQL that its holder executes when a method acquires
  // it.
  public MissionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Maps one MissionRecord onto the 42 placeholders of the mission INSERT; both insertRaw
    // methods reach the table only through this adapter.
    this.__insertionAdapterOfMissionRecord = new EntityInsertionAdapter<MissionRecord>(__db) {
      @Override
      public String createQuery() {
        // Lists 42 columns in a fixed order, and bind below fills placeholder 1 with title through
        // placeholder 42 with sortOrder, so a new column needs a matching bind at the same
        // position. With OR REPLACE, a row that breaks a uniqueness constraint of the table
        // replaces the stored row instead of failing, so insertRaw acts as insert-or-update.
        return "INSERT OR REPLACE INTO `MissionRecords` (`title`,`playerCode`,`playerShortCode`,`teaser`,`nonSpoilerSummary`,`summary`,`shareText`,`lengthName`,`missionTypeInfo`,`missionTypeInfoVersion`,`missionPickupTable`,`kernel`,`previouslyOnTitle`,`nextOnTitle`,`briefingClipPreCompletionTitle`,`briefingClipPostCompletionTitle`,`updateClipPreCompletionTitle`,`updateClipPostCompletionTitle`,`successClipPreCompletionTitle`,`successClipPostCompletionTitle`,`jonesIntroClipTitle`,`departClipTitle`,`fastPrepClipTitle`,`slowPrepClipTitle`,`killClipTitle`,`continueClipTitle`,`breakClipTitle`,`jonesOutroClipTitle`,`storyOutroClipTitle`,`prerequisites`,`authorizationPrerequisites`,`auxilaryPreviouslyOnSceneDuration`,`auxilaryPreviouslyOnSceneFilename`,`auxilaryNextOnSceneDuration`,`auxilaryNextOnSceneFilename`,`decisions`,`documentName`,`currentVersion`,`lastAssetChangeVersion`,`documentSize`,`activeBundleVersion`,`sortOrder`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MissionRecord value) {
        // Each nullable String field is checked first and bound as SQL NULL when absent, so
        // bindString never receives a null. The same pattern repeats for every object-typed field
        // up to placeholder 37.
        if (value.getTitle() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTitle());
        }
        if (value.getPlayerCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPlayerCode());
        }
        if (value.getPlayerShortCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPlayerShortCode());
        }
        if (value.getTeaser() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTeaser());
        }
        if (value.getNonSpoilerSummary() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNonSpoilerSummary());
        }
        if (value.getSummary() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSummary());
        }
        if (value.getShareText() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getShareText());
        }
        if (value.getLengthName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLengthName());
        }
        if (value.getMissionTypeInfo() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMissionTypeInfo());
        }
        // missionTypeInfoVersion is bound with bindLong and no null branch, unlike the text fields
        // around it, so this adapter never writes NULL into that column.
        stmt.bindLong(10, value.getMissionTypeInfoVersion());
        if (value.getMissionPickupTable() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMissionPickupTable());
        }
        if (value.getKernel() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getKernel());
        }
        if (value.getPreviouslyOnTitle() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPreviouslyOnTitle());
        }
        if (value.getNextOnTitle() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getNextOnTitle());
        }
        // Placeholders 15 through 29 carry the fifteen clip-title fields, each bound as text or as
        // NULL by the same check-then-bind pattern.
        if (value.getBriefingClipPreCompletionTitle() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getBriefingClipPreCompletionTitle());
        }
        if (value.getBriefingClipPostCompletionTitle() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getBriefingClipPostCompletionTitle());
        }
        if (value.getUpdateClipPreCompletionTitle() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getUpdateClipPreCompletionTitle());
        }
        if (value.getUpdateClipPostCompletionTitle() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getUpdateClipPostCompletionTitle());
        }
        if (value.getSuccessClipPreCompletionTitle() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getSuccessClipPreCompletionTitle());
        }
        if (value.getSuccessClipPostCompletionTitle() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getSuccessClipPostCompletionTitle());
        }
        if (value.getJonesIntroClipTitle() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getJonesIntroClipTitle());
        }
        if (value.getDepartClipTitle() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getDepartClipTitle());
        }
        if (value.getFastPrepClipTitle() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getFastPrepClipTitle());
        }
        if (value.getSlowPrepClipTitle() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getSlowPrepClipTitle());
        }
        if (value.getKillClipTitle() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getKillClipTitle());
        }
        if (value.getContinueClipTitle() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getContinueClipTitle());
        }
        if (value.getBreakClipTitle() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getBreakClipTitle());
        }
        if (value.getJonesOutroClipTitle() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getJonesOutroClipTitle());
        }
        if (value.getStoryOutroClipTitle() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getStoryOutroClipTitle());
        }
        final String _tmp;
        // The prerequisites value is turned into a String by PrerequisitesTypeConverter, and that
        // string is what gets stored; a null from the converter becomes SQL NULL. The read methods
        // reverse this with PrerequisitesTypeConverter.fromString, so both directions must agree
        // on the text format.
        _tmp = PrerequisitesTypeConverter.toString(value.getPrerequisites());
        if (_tmp == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, _tmp);
        }
        final String _tmp_1;
        // authorizationPrerequisites uses the same converter as prerequisites, so the two columns
        // share one text format and are read back by the same fromString.
        _tmp_1 = PrerequisitesTypeConverter.toString(value.getAuthorizationPrerequisites());
        if (_tmp_1 == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, _tmp_1);
        }
        // The duration is a boxed Double, so null stays NULL in the column. The read side checks
        // isNull before calling getDouble, so the null survives the round trip.
        if (value.getAuxilaryPreviouslyOnSceneDuration() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindDouble(32, value.getAuxilaryPreviouslyOnSceneDuration());
        }
        if (value.getAuxilaryPreviouslyOnSceneFilename() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getAuxilaryPreviouslyOnSceneFilename());
        }
        if (value.getAuxilaryNextOnSceneDuration() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindDouble(34, value.getAuxilaryNextOnSceneDuration());
        }
        if (value.getAuxilaryNextOnSceneFilename() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getAuxilaryNextOnSceneFilename());
        }
        final String _tmp_2;
        // decisions goes through StoryDecisionScriptTypeConverter, and its fromString counterpart
        // rebuilds the value when any read method maps a row.
        _tmp_2 = StoryDecisionScriptTypeConverter.toString(value.getDecisions());
        if (_tmp_2 == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, _tmp_2);
        }
        // The deletion adapter and delete(String) both match on documentName. The read methods
        // pass it to the MissionRecord constructor rather than to a setter.
        if (value.getDocumentName() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getDocumentName());
        }
        // These five values are bound with bindLong and no null branch, so this adapter never
        // stores NULL in them, and the readers take them back with getInt without an isNull check.
        stmt.bindLong(38, value.getCurrentVersion());
        stmt.bindLong(39, value.getLastAssetChangeVersion());
        stmt.bindLong(40, value.getDocumentSize());
        stmt.bindLong(41, value.getActiveBundleVersion());
        // sortOrder drives the ORDER BY of all(), observeAllFlowWithoutScenes and observeSet, so
        // the value written here decides where the mission appears in those lists.
        stmt.bindLong(42, value.getSortOrder());
      }
    };
    // Scene rows go into SceneRecords through 26 placeholders, and as with missions, bind must
    // fill them in the column order that the query lists.
    this.__insertionAdapterOfSceneRecord = new EntityInsertionAdapter<SceneRecord>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends NULL in place of an entityId of 0 and passes any other id unchanged.
        // For example, id 0 is stored as whatever the table makes of NULL, while id 17 is written
        // as 17 and, through OR REPLACE, replaces a row it conflicts with.
        return "INSERT OR REPLACE INTO `SceneRecords` (`entityId`,`sortOrder`,`playerShortCode`,`audioDuration`,`audioFileName`,`preCompletionTitle`,`postCompletionTitle`,`postCompletionShortSummary`,`pickupTable`,`slice`,`kernel`,`seq`,`killCount`,`completesMission`,`playAtDistanceInEncounter`,`playAtDistance`,`triggerChaseAfterDelay`,`activityDuration`,`duration`,`playAtTime`,`prerequisites`,`artefactPickups`,`supplyPickups`,`listRecordName`,`identifier`,`sceneType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SceneRecord value) {
        // entityId is bound here as a plain number; the nullif in the query, not this line, is
        // what maps 0 to NULL.
        stmt.bindLong(1, value.getEntityId());
        stmt.bindLong(2, value.getSortOrder());
        if (value.getPlayerShortCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPlayerShortCode());
        }
        if (value.getAudioDuration() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.getAudioDuration());
        }
        if (value.getAudioFileName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAudioFileName());
        }
        if (value.getPreCompletionTitle() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPreCompletionTitle());
        }
        if (value.getPostCompletionTitle() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPostCompletionTitle());
        }
        if (value.getPostCompletionShortSummary() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPostCompletionShortSummary());
        }
        if (value.getPickupTable() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPickupTable());
        }
        if (value.getSlice() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSlice());
        }
        if (value.getKernel() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getKernel());
        }
        // seq and killCount are boxed integers, so a null binds NULL and any other value is stored
        // with bindLong.
        if (value.getSeq() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getSeq());
        }
        if (value.getKillCount() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getKillCount());
        }
        // SQLite has no boolean type, so completesMission is stored as 1 for true, 0 for false and
        // NULL when unset. The readers map it back by treating any non-zero number as true.
        final Integer _tmp;
        if (value.getCompletesMission() == null) {
          _tmp = null;
        } else {
          _tmp = value.getCompletesMission() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp);
        }
        if (value.getPlayAtDistanceInEncounter() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindDouble(15, value.getPlayAtDistanceInEncounter());
        }
        if (value.getPlayAtDistance() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindDouble(16, value.getPlayAtDistance());
        }
        if (value.getTriggerChaseAfterDelay() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindDouble(17, value.getTriggerChaseAfterDelay());
        }
        if (value.getActivityDuration() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindDouble(18, value.getActivityDuration());
        }
        if (value.getDuration() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindDouble(19, value.getDuration());
        }
        // playAtTime is the only double scene field bound without a null branch, so it is never
        // written as NULL, and the readers use getDouble on it without checking isNull.
        stmt.bindDouble(20, value.getPlayAtTime());
        final String _tmp_1;
        // Scenes store prerequisites with the same converter as missions, so one text format
        // serves both tables.
        _tmp_1 = PrerequisitesTypeConverter.toString(value.getPrerequisites());
        if (_tmp_1 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp_1);
        }
        final String _tmp_2;
        // Artefact and supply pickups each have their own converter. The string each one produces
        // is what getScenes and observeScenes pass back to the matching fromString.
        _tmp_2 = ArtefactPickupScriptListType.toString(value.getArtefactPickups());
        if (_tmp_2 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = SupplyPickupScriptListType.toString(value.getSupplyPickups());
        if (_tmp_3 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, _tmp_3);
        }
        // deleteScenes, getScenes and observeScenes all filter on listRecordName with LIKE, so the
        // value written here decides which pattern later finds or removes the scene.
        if (value.getListRecordName() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getListRecordName());
        }
        if (value.getIdentifier() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getIdentifier());
        }
        // sceneType is the first key of the scene ORDER BY, with sortOrder second. It is bound
        // without a null branch, so it always holds a number.
        stmt.bindLong(26, value.getSceneType());
      }
    };
    // Deletion uses only the record's documentName and ignores every other field. A MissionRecord
    // that carries just the right name deletes the stored row.
    this.__deletionAdapterOfMissionRecord = new EntityDeletionOrUpdateAdapter<MissionRecord>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `MissionRecords` WHERE `documentName` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MissionRecord value) {
        // A null documentName binds NULL, and documentName = NULL is never true in SQL, so such a
        // record deletes nothing.
        if (value.getDocumentName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDocumentName());
        }
      }
    };
    // In this shared UPDATE, placeholder 1 takes the new version and placeholder 2 the name
    // pattern.
    this.__preparedStmtOfUpdateActiveBundleVersion = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // LIKE rather than = makes the name a pattern: % matches any run of characters, _ matches
        // any single character, and SQLite compares ASCII letters without case by default. For
        // example, 'mission_1' also matches 'missionX1', and 'mission%' updates every row whose
        // name starts that way.
        final String _query = "UPDATE MissionRecords SET activeBundleVersion = ? WHERE documentName LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only MissionRecords is touched. Scenes stored under the same name stay until
        // deleteScenes is called with a matching pattern.
        final String _query = "DELETE FROM MissionRecords WHERE documentName = ?";
        return _query;
      }
    };
    // Scene deletion is keyed on listRecordName, not on any mission column, so a caller removing a
    // mission's scenes must pass a pattern that matches the names those scenes were stored under.
    this.__preparedStmtOfDeleteScenes = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The LIKE rules are the same as in the update. With no ESCAPE clause, a % or _ in the
        // pattern always acts as a wildcard, so 'a_b' also deletes scenes listed under 'axb'.
        final String _query = "DELETE FROM SceneRecords WHERE listRecordName LIKE ?";
        return _query;
      }
    };
  }

  // Inserts all the given missions in one transaction, so either every row is written or, if any
  // insert throws, none is.
  @Override
  public void insertRaw(final MissionRecord... records) {
    // Throws if the current thread is inside a suspending Room transaction, where this blocking
    // call is not allowed; every blocking method here makes the same check first.
    __db.assertNotSuspendingTransaction();
    // The transaction groups many inserts into one commit and lets a failure part-way roll back
    // the rows already written.
    __db.beginTransaction();
    try {
      // The adapter binds and executes its INSERT once per element, reusing one compiled
      // statement. An empty array executes nothing and still commits.
      __insertionAdapterOfMissionRecord.insert(records);
      // This line is reached only if insert returned normally, so an exception skips it and
      // endTransaction then rolls everything back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on every path. It commits if setTransactionSuccessful was reached, rolls back
      // otherwise, and in both cases closes the transaction this method opened.
      __db.endTransaction();
    }
  }

  // Single-record form of insertRaw, with the same transaction and OR REPLACE behaviour: the
  // record replaces any stored row it conflicts with.
  @Override
  public void insertRaw(final MissionRecord record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMissionRecord.insert(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Writes the whole list in one transaction, so a failure on any scene rolls back all of them.
  // Because the scene INSERT is also OR REPLACE, a scene that conflicts with a stored row
  // overwrites it instead of failing.
  @Override
  public void insertScenes(final List<SceneRecord> episodeActivityScenes) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter walks the list in its own order with one execution per element. The row ids
      // produced by the inserts are not returned to the caller.
      __insertionAdapterOfSceneRecord.insert(episodeActivityScenes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the stored row whose documentName equals the record's. Scene rows are left in place.
  @Override
  public void delete(final MissionRecord record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the record's documentName and runs the DELETE. The affected-row count it
      // reports is discarded, so deleting a mission that is not stored fails silently.
      __deletionAdapterOfMissionRecord.handle(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes each record's row inside one transaction, so either every matching row goes or none
  // does.
  @Override
  public void delete(final MissionRecord... records) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once per element on the shared statement. A duplicate in
      // the array simply finds no row on its second pass.
      __deletionAdapterOfMissionRecord.handleMultiple(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // List form of the varargs delete, with the same transaction behaviour.
  @Override
  public void delete(final List<MissionRecord> records) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfMissionRecord.handleMultiple(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Sets activeBundleVersion on every mission whose documentName matches the argument as a LIKE
  // pattern, inside one transaction. No other column changes.
  @Override
  public void updateActiveBundleVersion(final String documentName, final int version) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled UPDATE, which must be handed back with release; the finally block
    // does that even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateActiveBundleVersion.acquire();
    int _argIndex = 1;
    // Binding follows the SQL text, with the version in placeholder 1 (SET) and the name pattern
    // in placeholder 2 (WHERE). For example, version 7 with 'episode%' sets activeBundleVersion to
    // 7 on every mission whose name begins with 'episode'.
    _stmt.bindLong(_argIndex, version);
    _argIndex = 2;
    // A null name binds NULL, and LIKE NULL never matches, so the update changes no rows.
    if (documentName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, documentName);
    }
    // The arguments are bound before the transaction begins, and only the execution runs inside
    // it.
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of changed rows, but the count is ignored, so the
      // caller gets no signal when the pattern matches nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released after endTransaction, so it returns for reuse only once the
      // transaction it ran in is closed.
      __preparedStmtOfUpdateActiveBundleVersion.release(_stmt);
    }
  }

  // Deletes the mission of that documentName. Scenes are not affected.
  @Override
  public void delete(final String documentNamePattern) {
    __db.assertNotSuspendingTransaction();
    // Despite the parameter's name, the SQL compares with =, so % and _ in the argument are
    // matched as plain characters and only an exactly equal documentName is removed.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // A null argument binds NULL, and documentName = NULL is never true, so nothing is deleted.
    if (documentNamePattern == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, documentNamePattern);
    }
    __db.beginTransaction();
    try {
      // Runs the DELETE inside the transaction opened above and drops the removed-row count.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Handed back to the shared holder after the transaction closes, on success and on failure
      // alike.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  // Removes every scene whose listRecordName matches the LIKE pattern, in one transaction. Mission
  // rows are not touched.
  @Override
  public void deleteScenes(final String listRecordNamePattern) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteScenes.acquire();
    int _argIndex = 1;
    // A null pattern binds NULL, which LIKE never matches, so no scene is deleted.
    if (listRecordNamePattern == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, listRecordNamePattern);
    }
    __db.beginTransaction();
    try {
      // One DELETE can remove many scenes; for example, the pattern 'ep1%' clears scenes listed
      // under 'ep1', 'ep10' and 'ep1-b' together.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteScenes.release(_stmt);
    }
  }

  // Returns every mission as a newly built list ordered by sortOrder. An empty table yields an
  // empty list, not null.
  @Override
  public List<MissionRecord> all() {
    // SQL gives rows with equal sortOrder no defined relative order, so the order among ties may
    // differ between calls.
    final String _sql = "SELECT * FROM MissionRecords ORDER BY sortOrder";
    // Borrows a pooled query object that takes no arguments; the finally block returns it to the
    // pool after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the SELECT on the calling thread and opens no transaction for the read.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, and reused for every row.
      // getColumnIndexOrThrow throws if a column that the mapping expects is missing from the
      // result, which is how a schema mismatch shows up.
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfPlayerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "playerCode");
      final int _cursorIndexOfPlayerShortCode = CursorUtil.getColumnIndexOrThrow(_cursor, "playerShortCode");
      final int _cursorIndexOfTeaser = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser");
      final int _cursorIndexOfNonSpoilerSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "nonSpoilerSummary");
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
      final int _cursorIndexOfShareText = CursorUtil.getColumnIndexOrThrow(_cursor, "shareText");
      final int _cursorIndexOfLengthName = CursorUtil.getColumnIndexOrThrow(_cursor, "lengthName");
      final int _cursorIndexOfMissionTypeInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "missionTypeInfo");
      final int _cursorIndexOfMissionTypeInfoVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "missionTypeInfoVersion");
      final int _cursorIndexOfMissionPickupTable = CursorUtil.getColumnIndexOrThrow(_cursor, "missionPickupTable");
      final int _cursorIndexOfKernel = CursorUtil.getColumnIndexOrThrow(_cursor, "kernel");
      final int _cursorIndexOfPreviouslyOnTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "previouslyOnTitle");
      final int _cursorIndexOfNextOnTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "nextOnTitle");
      final int _cursorIndexOfBriefingClipPreCompletionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "briefingClipPreCompletionTitle");
      final int _cursorIndexOfBriefingClipPostCompletionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "briefingClipPostCompletionTitle");
      final int _cursorIndexOfUpdateClipPreCompletionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "updateClipPreCompletionTitle");
      final int _cursorIndexOfUpdateClipPostCompletionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "updateClipPostCompletionTitle");
      final int _cursorIndexOfSuccessClipPreCompletionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "successClipPreCompletionTitle");
      final int _cursorIndexOfSuccessClipPostCompletionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "successClipPostCompletionTitle");
      final int _cursorIndexOfJonesIntroClipTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "jonesIntroClipTitle");
      final int _cursorIndexOfDepartClipTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "departClipTitle");
      final int _cursorIndexOfFastPrepClipTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "fastPrepClipTitle");
      final int _cursorIndexOfSlowPrepClipTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "slowPrepClipTitle");
      final int _cursorIndexOfKillClipTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "killClipTitle");
      final int _cursorIndexOfContinueClipTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "continueClipTitle");
      final int _cursorIndexOfBreakClipTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "breakClipTitle");
      final int _cursorIndexOfJonesOutroClipTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "jonesOutroClipTitle");
      final int _cursorIndexOfStoryOutroClipTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "storyOutroClipTitle");
      final int _cursorIndexOfPrerequisites = CursorUtil.getColumnIndexOrThrow(_cursor, "prerequisites");
      final int _cursorIndexOfAuthorizationPrerequisites = CursorUtil.getColumnIndexOrThrow(_cursor, "authorizationPrerequisites");
      final int _cursorIndexOfAuxilaryPreviouslyOnSceneDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "auxilaryPreviouslyOnSceneDuration");
      final int _cursorIndexOfAuxilaryPreviouslyOnSceneFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "auxilaryPreviouslyOnSceneFilename");
      final int _cursorIndexOfAuxilaryNextOnSceneDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "auxilaryNextOnSceneDuration");
      final int _cursorIndexOfAuxilaryNextOnSceneFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "auxilaryNextOnSceneFilename");
      final int _cursorIndexOfDecisions = CursorUtil.getColumnIndexOrThrow(_cursor, "decisions");
      final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
      final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
      final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
      final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
      final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
      // The list is sized to the cursor's row count, so adding one record per row never makes it
      // grow.
      final List<MissionRecord> _result = new ArrayList<MissionRecord>(_cursor.getCount());
      // The cursor starts before the first row, so each pass maps exactly one row and an empty
      // result skips the loop.
      while(_cursor.moveToNext()) {
        final String _tmpDocumentName;
        // documentName is read first because MissionRecord is constructed from it. Every other
        // column is then applied through a setter.
        _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
        final MissionRecord _item;
        _item = new MissionRecord(_tmpDocumentName);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpPlayerCode;
        _tmpPlayerCode = _cursor.getString(_cursorIndexOfPlayerCode);
        _item.setPlayerCode(_tmpPlayerCode);
        final String _tmpPlayerShortCode;
        _tmpPlayerShortCode = _cursor.getString(_cursorIndexOfPlayerShortCode);
        _item.setPlayerShortCode(_tmpPlayerShortCode);
        final String _tmpTeaser;
        _tmpTeaser = _cursor.getString(_cursorIndexOfTeaser);
        _item.setTeaser(_tmpTeaser);
        final String _tmpNonSpoilerSummary;
        _tmpNonSpoilerSummary = _cursor.getString(_cursorIndexOfNonSpoilerSummary);
        _item.setNonSpoilerSummary(_tmpNonSpoilerSummary);
        final String _tmpSummary;
        _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
        _item.setSummary(_tmpSummary);
        final String _tmpShareText;
        _tmpShareText = _cursor.getString(_cursorIndexOfShareText);
        _item.setShareText(_tmpShareText);
        final String _tmpLengthName;
        _tmpLengthName = _cursor.getString(_cursorIndexOfLengthName);
        _item.setLengthName(_tmpLengthName);
        final String _tmpMissionTypeInfo;
        _tmpMissionTypeInfo = _cursor.getString(_cursorIndexOfMissionTypeInfo);
        _item.setMissionTypeInfo(_tmpMissionTypeInfo);
        final int _tmpMissionTypeInfoVersion;
        // missionTypeInfoVersion is read with getInt and no isNull check, to match the write side,
        // which never stores NULL in it.
        _tmpMissionTypeInfoVersion = _cursor.getInt(_cursorIndexOfMissionTypeInfoVersion);
        _item.setMissionTypeInfoVersion(_tmpMissionTypeInfoVersion);
        final String _tmpMissionPickupTable;
        _tmpMissionPickupTable = _cursor.getString(_cursorIndexOfMissionPickupTable);
        _item.setMissionPickupTable(_tmpMissionPickupTable);
        final String _tmpKernel;
        _tmpKernel = _cursor.getString(_cursorIndexOfKernel);
        _item.setKernel(_tmpKernel);
        final String _tmpPreviouslyOnTitle;
        _tmpPreviouslyOnTitle = _cursor.getString(_cursorIndexOfPreviouslyOnTitle);
        _item.setPreviouslyOnTitle(_tmpPreviouslyOnTitle);
        final String _tmpNextOnTitle;
        _tmpNextOnTitle = _cursor.getString(_cursorIndexOfNextOnTitle);
        _item.setNextOnTitle(_tmpNextOnTitle);
        final String _tmpBriefingClipPreCompletionTitle;
        _tmpBriefingClipPreCompletionTitle = _cursor.getString(_cursorIndexOfBriefingClipPreCompletionTitle);
        _item.setBriefingClipPreCompletionTitle(_tmpBriefingClipPreCompletionTitle);
        final String _tmpBriefingClipPostCompletionTitle;
        _tmpBriefingClipPostCompletionTitle = _cursor.getString(_cursorIndexOfBriefingClipPostCompletionTitle);
        _item.setBriefingClipPostCompletionTitle(_tmpBriefingClipPostCompletionTitle);
        final String _tmpUpdateClipPreCompletionTitle;
        _tmpUpdateClipPreCompletionTitle = _cursor.getString(_cursorIndexOfUpdateClipPreCompletionTitle);
        _item.setUpdateClipPreCompletionTitle(_tmpUpdateClipPreCompletionTitle);
        final String _tmpUpdateClipPostCompletionTitle;
        _tmpUpdateClipPostCompletionTitle = _cursor.getString(_cursorIndexOfUpdateClipPostCompletionTitle);
        _item.setUpdateClipPostCompletionTitle(_tmpUpdateClipPostCompletionTitle);
        final String _tmpSuccessClipPreCompletionTitle;
        _tmpSuccessClipPreCompletionTitle = _cursor.getString(_cursorIndexOfSuccessClipPreCompletionTitle);
        _item.setSuccessClipPreCompletionTitle(_tmpSuccessClipPreCompletionTitle);
        final String _tmpSuccessClipPostCompletionTitle;
        _tmpSuccessClipPostCompletionTitle = _cursor.getString(_cursorIndexOfSuccessClipPostCompletionTitle);
        _item.setSuccessClipPostCompletionTitle(_tmpSuccessClipPostCompletionTitle);
        final String _tmpJonesIntroClipTitle;
        _tmpJonesIntroClipTitle = _cursor.getString(_cursorIndexOfJonesIntroClipTitle);
        _item.setJonesIntroClipTitle(_tmpJonesIntroClipTitle);
        final String _tmpDepartClipTitle;
        _tmpDepartClipTitle = _cursor.getString(_cursorIndexOfDepartClipTitle);
        _item.setDepartClipTitle(_tmpDepartClipTitle);
        final String _tmpFastPrepClipTitle;
        _tmpFastPrepClipTitle = _cursor.getString(_cursorIndexOfFastPrepClipTitle);
        _item.setFastPrepClipTitle(_tmpFastPrepClipTitle);
        final String _tmpSlowPrepClipTitle;
        _tmpSlowPrepClipTitle = _cursor.getString(_cursorIndexOfSlowPrepClipTitle);
        _item.setSlowPrepClipTitle(_tmpSlowPrepClipTitle);
        final String _tmpKillClipTitle;
        _tmpKillClipTitle = _cursor.getString(_cursorIndexOfKillClipTitle);
        _item.setKillClipTitle(_tmpKillClipTitle);
        final String _tmpContinueClipTitle;
        _tmpContinueClipTitle = _cursor.getString(_cursorIndexOfContinueClipTitle);
        _item.setContinueClipTitle(_tmpContinueClipTitle);
        final String _tmpBreakClipTitle;
        _tmpBreakClipTitle = _cursor.getString(_cursorIndexOfBreakClipTitle);
        _item.setBreakClipTitle(_tmpBreakClipTitle);
        final String _tmpJonesOutroClipTitle;
        _tmpJonesOutroClipTitle = _cursor.getString(_cursorIndexOfJonesOutroClipTitle);
        _item.setJonesOutroClipTitle(_tmpJonesOutroClipTitle);
        final String _tmpStoryOutroClipTitle;
        _tmpStoryOutroClipTitle = _cursor.getString(_cursorIndexOfStoryOutroClipTitle);
        _item.setStoryOutroClipTitle(_tmpStoryOutroClipTitle);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfPrerequisites);
        // The stored text goes to PrerequisitesTypeConverter.fromString unchanged, including the
        // value read from a NULL column. What that converter returns in that case decides what the
        // record holds.
        _item.setPrerequisites(PrerequisitesTypeConverter.fromString(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfAuthorizationPrerequisites);
        _item.setAuthorizationPrerequisites(PrerequisitesTypeConverter.fromString(_tmp_1));
        final Double _tmpAuxilaryPreviouslyOnSceneDuration;
        // A nullable double needs isNull first, because getDouble returns a primitive that cannot
        // represent NULL. The check keeps a NULL column as a null Double.
        if (_cursor.isNull(_cursorIndexOfAuxilaryPreviouslyOnSceneDuration)) {
          _tmpAuxilaryPreviouslyOnSceneDuration = null;
        } else {
          _tmpAuxilaryPreviouslyOnSceneDuration = _cursor.getDouble(_cursorIndexOfAuxilaryPreviouslyOnSceneDuration);
        }
        _item.setAuxilaryPreviouslyOnSceneDuration(_tmpAuxilaryPreviouslyOnSceneDuration);
        final String _tmpAuxilaryPreviouslyOnSceneFilename;
        _tmpAuxilaryPreviouslyOnSceneFilename = _cursor.getString(_cursorIndexOfAuxilaryPreviouslyOnSceneFilename);
        _item.setAuxilaryPreviouslyOnSceneFilename(_tmpAuxilaryPreviouslyOnSceneFilename);
        final Double _tmpAuxilaryNextOnSceneDuration;
        if (_cursor.isNull(_cursorIndexOfAuxilaryNextOnSceneDuration)) {
          _tmpAuxilaryNextOnSceneDuration = null;
        } else {
          _tmpAuxilaryNextOnSceneDuration = _cursor.getDouble(_cursorIndexOfAuxilaryNextOnSceneDuration);
        }
        _item.setAuxilaryNextOnSceneDuration(_tmpAuxilaryNextOnSceneDuration);
        final String _tmpAuxilaryNextOnSceneFilename;
        _tmpAuxilaryNextOnSceneFilename = _cursor.getString(_cursorIndexOfAuxilaryNextOnSceneFilename);
        _item.setAuxilaryNextOnSceneFilename(_tmpAuxilaryNextOnSceneFilename);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfDecisions);
        _item.setDecisions(StoryDecisionScriptTypeConverter.fromString(_tmp_2));
        // The five trailing int columns are read without null checks, consistent with being
        // written by bindLong with no null branch.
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
        // Records are appended in cursor order, which the query has already set to sortOrder.
        _result.add(_item);
      }
      // The list is returned from inside try, so the finally block still closes the cursor and
      // releases the query before the caller receives it.
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, and both steps run even if a
      // column lookup or a converter throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the first mission whose documentName matches the LIKE pattern, or null when none does.
  @Override
  public MissionRecord getList(final String documentNamePattern) {
    // LIMIT 1 comes without ORDER BY, so when the pattern matches several missions the SQL does
    // not define which one comes back. For example, 'ep%' against 'ep1' and 'ep2' may return
    // either.
    final String _sql = "SELECT * FROM MissionRecords WHERE documentName LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null pattern binds NULL, LIKE NULL matches nothing, and the method then returns null.
    if (documentNamePattern == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, documentNamePattern);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column lookup is the same as in all(): each index is resolved once, and a missing column
      // throws before any row is read.
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfPlayerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "playerCode");
      final int _cursorIndexOfPlayerShortCode = CursorUtil.getColumnIndexOrThrow(_cursor, "playerShortCode");
      final int _cursorIndexOfTeaser = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser");
      final int _cursorIndexOfNonSpoilerSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "nonSpoilerSummary");
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
      final int _cursorIndexOfShareText = CursorUtil.getColumnIndexOrThrow(_cursor, "shareText");
      final int _cursorIndexOfLengthName = CursorUtil.getColumnIndexOrThrow(_cursor, "lengthName");
      final int _cursorIndexOfMissionTypeInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "missionTypeInfo");
      final int _cursorIndexOfMissionTypeInfoVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "missionTypeInfoVersion");
      final int _cursorIndexOfMissionPickupTable = CursorUtil.getColumnIndexOrThrow(_cursor, "missionPickupTable");
      final int _cursorIndexOfKernel = CursorUtil.getColumnIndexOrThrow(_cursor, "kernel");
      final int _cursorIndexOfPreviouslyOnTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "previouslyOnTitle");
      final int _cursorIndexOfNextOnTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "nextOnTitle");
      final int _cursorIndexOfBriefingClipPreCompletionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "briefingClipPreCompletionTitle");
      final int _cursorIndexOfBriefingClipPostCompletionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "briefingClipPostCompletionTitle");
      final int _cursorIndexOfUpdateClipPreCompletionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "updateClipPreCompletionTitle");
      final int _cursorIndexOfUpdateClipPostCompletionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "updateClipPostCompletionTitle");
      final int _cursorIndexOfSuccessClipPreCompletionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "successClipPreCompletionTitle");
      final int _cursorIndexOfSuccessClipPostCompletionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "successClipPostCompletionTitle");
      final int _cursorIndexOfJonesIntroClipTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "jonesIntroClipTitle");
      final int _cursorIndexOfDepartClipTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "departClipTitle");
      final int _cursorIndexOfFastPrepClipTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "fastPrepClipTitle");
      final int _cursorIndexOfSlowPrepClipTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "slowPrepClipTitle");
      final int _cursorIndexOfKillClipTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "killClipTitle");
      final int _cursorIndexOfContinueClipTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "continueClipTitle");
      final int _cursorIndexOfBreakClipTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "breakClipTitle");
      final int _cursorIndexOfJonesOutroClipTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "jonesOutroClipTitle");
      final int _cursorIndexOfStoryOutroClipTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "storyOutroClipTitle");
      final int _cursorIndexOfPrerequisites = CursorUtil.getColumnIndexOrThrow(_cursor, "prerequisites");
      final int _cursorIndexOfAuthorizationPrerequisites = CursorUtil.getColumnIndexOrThrow(_cursor, "authorizationPrerequisites");
      final int _cursorIndexOfAuxilaryPreviouslyOnSceneDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "auxilaryPreviouslyOnSceneDuration");
      final int _cursorIndexOfAuxilaryPreviouslyOnSceneFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "auxilaryPreviouslyOnSceneFilename");
      final int _cursorIndexOfAuxilaryNextOnSceneDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "auxilaryNextOnSceneDuration");
      final int _cursorIndexOfAuxilaryNextOnSceneFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "auxilaryNextOnSceneFilename");
      final int _cursorIndexOfDecisions = CursorUtil.getColumnIndexOrThrow(_cursor, "decisions");
      final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
      final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
      final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
      final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
      final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
      final MissionRecord _result;
      // moveToFirst returns false on an empty result, which selects the null branch. Otherwise
      // only that first row is mapped.
      if(_cursor.moveToFirst()) {
        final String _tmpDocumentName;
        // The record is built from documentName and then filled by setters in the same order as in
        // all().
        _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
        _result = new MissionRecord(_tmpDocumentName);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpPlayerCode;
        _tmpPlayerCode = _cursor.getString(_cursorIndexOfPlayerCode);
        _result.setPlayerCode(_tmpPlayerCode);
        final String _tmpPlayerShortCode;
        _tmpPlayerShortCode = _cursor.getString(_cursorIndexOfPlayerShortCode);
        _result.setPlayerShortCode(_tmpPlayerShortCode);
        final String _tmpTeaser;
        _tmpTeaser = _cursor.getString(_cursorIndexOfTeaser);
        _result.setTeaser(_tmpTeaser);
        final String _tmpNonSpoilerSummary;
        _tmpNonSpoilerSummary = _cursor.getString(_cursorIndexOfNonSpoilerSummary);
        _result.setNonSpoilerSummary(_tmpNonSpoilerSummary);
        final String _tmpSummary;
        _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
        _result.setSummary(_tmpSummary);
        final String _tmpShareText;
        _tmpShareText = _cursor.getString(_cursorIndexOfShareText);
        _result.setShareText(_tmpShareText);
        final String _tmpLengthName;
        _tmpLengthName = _cursor.getString(_cursorIndexOfLengthName);
        _result.setLengthName(_tmpLengthName);
        final String _tmpMissionTypeInfo;
        _tmpMissionTypeInfo = _cursor.getString(_cursorIndexOfMissionTypeInfo);
        _result.setMissionTypeInfo(_tmpMissionTypeInfo);
        final int _tmpMissionTypeInfoVersion;
        _tmpMissionTypeInfoVersion = _cursor.getInt(_cursorIndexOfMissionTypeInfoVersion);
        _result.setMissionTypeInfoVersion(_tmpMissionTypeInfoVersion);
        final String _tmpMissionPickupTable;
        _tmpMissionPickupTable = _cursor.getString(_cursorIndexOfMissionPickupTable);
        _result.setMissionPickupTable(_tmpMissionPickupTable);
        final String _tmpKernel;
        _tmpKernel = _cursor.getString(_cursorIndexOfKernel);
        _result.setKernel(_tmpKernel);
        final String _tmpPreviouslyOnTitle;
        _tmpPreviouslyOnTitle = _cursor.getString(_cursorIndexOfPreviouslyOnTitle);
        _result.setPreviouslyOnTitle(_tmpPreviouslyOnTitle);
        final String _tmpNextOnTitle;
        _tmpNextOnTitle = _cursor.getString(_cursorIndexOfNextOnTitle);
        _result.setNextOnTitle(_tmpNextOnTitle);
        final String _tmpBriefingClipPreCompletionTitle;
        _tmpBriefingClipPreCompletionTitle = _cursor.getString(_cursorIndexOfBriefingClipPreCompletionTitle);
        _result.setBriefingClipPreCompletionTitle(_tmpBriefingClipPreCompletionTitle);
        final String _tmpBriefingClipPostCompletionTitle;
        _tmpBriefingClipPostCompletionTitle = _cursor.getString(_cursorIndexOfBriefingClipPostCompletionTitle);
        _result.setBriefingClipPostCompletionTitle(_tmpBriefingClipPostCompletionTitle);
        final String _tmpUpdateClipPreCompletionTitle;
        _tmpUpdateClipPreCompletionTitle = _cursor.getString(_cursorIndexOfUpdateClipPreCompletionTitle);
        _result.setUpdateClipPreCompletionTitle(_tmpUpdateClipPreCompletionTitle);
        final String _tmpUpdateClipPostCompletionTitle;
        _tmpUpdateClipPostCompletionTitle = _cursor.getString(_cursorIndexOfUpdateClipPostCompletionTitle);
        _result.setUpdateClipPostCompletionTitle(_tmpUpdateClipPostCompletionTitle);
        final String _tmpSuccessClipPreCompletionTitle;
        _tmpSuccessClipPreCompletionTitle = _cursor.getString(_cursorIndexOfSuccessClipPreCompletionTitle);
        _result.setSuccessClipPreCompletionTitle(_tmpSuccessClipPreCompletionTitle);
        final String _tmpSuccessClipPostCompletionTitle;
        _tmpSuccessClipPostCompletionTitle = _cursor.getString(_cursorIndexOfSuccessClipPostCompletionTitle);
        _result.setSuccessClipPostCompletionTitle(_tmpSuccessClipPostCompletionTitle);
        final String _tmpJonesIntroClipTitle;
        _tmpJonesIntroClipTitle = _cursor.getString(_cursorIndexOfJonesIntroClipTitle);
        _result.setJonesIntroClipTitle(_tmpJonesIntroClipTitle);
        final String _tmpDepartClipTitle;
        _tmpDepartClipTitle = _cursor.getString(_cursorIndexOfDepartClipTitle);
        _result.setDepartClipTitle(_tmpDepartClipTitle);
        final String _tmpFastPrepClipTitle;
        _tmpFastPrepClipTitle = _cursor.getString(_cursorIndexOfFastPrepClipTitle);
        _result.setFastPrepClipTitle(_tmpFastPrepClipTitle);
        final String _tmpSlowPrepClipTitle;
        _tmpSlowPrepClipTitle = _cursor.getString(_cursorIndexOfSlowPrepClipTitle);
        _result.setSlowPrepClipTitle(_tmpSlowPrepClipTitle);
        final String _tmpKillClipTitle;
        _tmpKillClipTitle = _cursor.getString(_cursorIndexOfKillClipTitle);
        _result.setKillClipTitle(_tmpKillClipTitle);
        final String _tmpContinueClipTitle;
        _tmpContinueClipTitle = _cursor.getString(_cursorIndexOfContinueClipTitle);
        _result.setContinueClipTitle(_tmpContinueClipTitle);
        final String _tmpBreakClipTitle;
        _tmpBreakClipTitle = _cursor.getString(_cursorIndexOfBreakClipTitle);
        _result.setBreakClipTitle(_tmpBreakClipTitle);
        final String _tmpJonesOutroClipTitle;
        _tmpJonesOutroClipTitle = _cursor.getString(_cursorIndexOfJonesOutroClipTitle);
        _result.setJonesOutroClipTitle(_tmpJonesOutroClipTitle);
        final String _tmpStoryOutroClipTitle;
        _tmpStoryOutroClipTitle = _cursor.getString(_cursorIndexOfStoryOutroClipTitle);
        _result.setStoryOutroClipTitle(_tmpStoryOutroClipTitle);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfPrerequisites);
        // The decoding is the same as in all(), so a record from getList and one from all() for
        // the same row carry equal field values.
        _result.setPrerequisites(PrerequisitesTypeConverter.fromString(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfAuthorizationPrerequisites);
        _result.setAuthorizationPrerequisites(PrerequisitesTypeConverter.fromString(_tmp_1));
        final Double _tmpAuxilaryPreviouslyOnSceneDuration;
        if (_cursor.isNull(_cursorIndexOfAuxilaryPreviouslyOnSceneDuration)) {
          _tmpAuxilaryPreviouslyOnSceneDuration = null;
        } else {
          _tmpAuxilaryPreviouslyOnSceneDuration = _cursor.getDouble(_cursorIndexOfAuxilaryPreviouslyOnSceneDuration);
        }
        _result.setAuxilaryPreviouslyOnSceneDuration(_tmpAuxilaryPreviouslyOnSceneDuration);
        final String _tmpAuxilaryPreviouslyOnSceneFilename;
        _tmpAuxilaryPreviouslyOnSceneFilename = _cursor.getString(_cursorIndexOfAuxilaryPreviouslyOnSceneFilename);
        _result.setAuxilaryPreviouslyOnSceneFilename(_tmpAuxilaryPreviouslyOnSceneFilename);
        final Double _tmpAuxilaryNextOnSceneDuration;
        if (_cursor.isNull(_cursorIndexOfAuxilaryNextOnSceneDuration)) {
          _tmpAuxilaryNextOnSceneDuration = null;
        } else {
          _tmpAuxilaryNextOnSceneDuration = _cursor.getDouble(_cursorIndexOfAuxilaryNextOnSceneDuration);
        }
        _result.setAuxilaryNextOnSceneDuration(_tmpAuxilaryNextOnSceneDuration);
        final String _tmpAuxilaryNextOnSceneFilename;
        _tmpAuxilaryNextOnSceneFilename = _cursor.getString(_cursorIndexOfAuxilaryNextOnSceneFilename);
        _result.setAuxilaryNextOnSceneFilename(_tmpAuxilaryNextOnSceneFilename);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfDecisions);
        _result.setDecisions(StoryDecisionScriptTypeConverter.fromString(_tmp_2));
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
        // When no row matches, the caller receives null rather than an empty record.
        _result = null;
      }
      return _result;
    } finally {
      // Runs on both the found and the not-found path.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every scene whose listRecordName matches the LIKE pattern, grouped by sceneType and
  // ordered by sortOrder within each group. No match yields an empty list.
  @Override
  public List<SceneRecord> getScenes(final String listRecordNamePattern) {
    // Rows sort by sceneType first, and sortOrder only breaks ties. For example, (type 1, order 5)
    // comes before (type 2, order 0), and (type 1, order 2) before (type 1, order 5).
    final String _sql = "SELECT * FROM SceneRecords WHERE listRecordName LIKE ? ORDER BY sceneType, sortOrder";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (listRecordNamePattern == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, listRecordNamePattern);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
      final int _cursorIndexOfPlayerShortCode = CursorUtil.getColumnIndexOrThrow(_cursor, "playerShortCode");
      final int _cursorIndexOfAudioDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "audioDuration");
      final int _cursorIndexOfAudioFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "audioFileName");
      final int _cursorIndexOfPreCompletionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "preCompletionTitle");
      final int _cursorIndexOfPostCompletionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "postCompletionTitle");
      final int _cursorIndexOfPostCompletionShortSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "postCompletionShortSummary");
      final int _cursorIndexOfPickupTable = CursorUtil.getColumnIndexOrThrow(_cursor, "pickupTable");
      final int _cursorIndexOfSlice = CursorUtil.getColumnIndexOrThrow(_cursor, "slice");
      final int _cursorIndexOfKernel = CursorUtil.getColumnIndexOrThrow(_cursor, "kernel");
      final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
      final int _cursorIndexOfKillCount = CursorUtil.getColumnIndexOrThrow(_cursor, "killCount");
      final int _cursorIndexOfCompletesMission = CursorUtil.getColumnIndexOrThrow(_cursor, "completesMission");
      final int _cursorIndexOfPlayAtDistanceInEncounter = CursorUtil.getColumnIndexOrThrow(_cursor, "playAtDistanceInEncounter");
      final int _cursorIndexOfPlayAtDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "playAtDistance");
      final int _cursorIndexOfTriggerChaseAfterDelay = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerChaseAfterDelay");
      final int _cursorIndexOfActivityDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "activityDuration");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfPlayAtTime = CursorUtil.getColumnIndexOrThrow(_cursor, "playAtTime");
      final int _cursorIndexOfPrerequisites = CursorUtil.getColumnIndexOrThrow(_cursor, "prerequisites");
      final int _cursorIndexOfArtefactPickups = CursorUtil.getColumnIndexOrThrow(_cursor, "artefactPickups");
      final int _cursorIndexOfSupplyPickups = CursorUtil.getColumnIndexOrThrow(_cursor, "supplyPickups");
      final int _cursorIndexOfListRecordName = CursorUtil.getColumnIndexOrThrow(_cursor, "listRecordName");
      final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
      final int _cursorIndexOfSceneType = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneType");
      // Sized to the row count, so each scene row is added without the list resizing.
      final List<SceneRecord> _result = new ArrayList<SceneRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // listRecordName, identifier and sceneType are read first because they are SceneRecord's
        // constructor arguments; the other columns are applied through setters afterwards.
        final String _tmpListRecordName;
        _tmpListRecordName = _cursor.getString(_cursorIndexOfListRecordName);
        final String _tmpIdentifier;
        _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
        final int _tmpSceneType;
        _tmpSceneType = _cursor.getInt(_cursorIndexOfSceneType);
        final SceneRecord _item;
        _item = new SceneRecord(_tmpListRecordName,_tmpIdentifier,_tmpSceneType);
        final int _tmpEntityId;
        // entityId is read with getInt and no null check, so the record gets whatever id the row
        // holds after the insert's nullif step.
        _tmpEntityId = _cursor.getInt(_cursorIndexOfEntityId);
        _item.setEntityId(_tmpEntityId);
        final int _tmpSortOrder;
        _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        _item.setSortOrder(_tmpSortOrder);
        final String _tmpPlayerShortCode;
        _tmpPlayerShortCode = _cursor.getString(_cursorIndexOfPlayerShortCode);
        _item.setPlayerShortCode(_tmpPlayerShortCode);
        final Double _tmpAudioDuration;
        // audioDuration, like every optional double in a scene, is checked with isNull so that a
        // NULL column comes back as a null Double.
        if (_cursor.isNull(_cursorIndexOfAudioDuration)) {
          _tmpAudioDuration = null;
        } else {
          _tmpAudioDuration = _cursor.getDouble(_cursorIndexOfAudioDuration);
        }
        _item.setAudioDuration(_tmpAudioDuration);
        final String _tmpAudioFileName;
        _tmpAudioFileName = _cursor.getString(_cursorIndexOfAudioFileName);
        _item.setAudioFileName(_tmpAudioFileName);
        final String _tmpPreCompletionTitle;
        _tmpPreCompletionTitle = _cursor.getString(_cursorIndexOfPreCompletionTitle);
        _item.setPreCompletionTitle(_tmpPreCompletionTitle);
        final String _tmpPostCompletionTitle;
        _tmpPostCompletionTitle = _cursor.getString(_cursorIndexOfPostCompletionTitle);
        _item.setPostCompletionTitle(_tmpPostCompletionTitle);
        final String _tmpPostCompletionShortSummary;
        _tmpPostCompletionShortSummary = _cursor.getString(_cursorIndexOfPostCompletionShortSummary);
        _item.setPostCompletionShortSummary(_tmpPostCompletionShortSummary);
        final String _tmpPickupTable;
        _tmpPickupTable = _cursor.getString(_cursorIndexOfPickupTable);
        _item.setPickupTable(_tmpPickupTable);
        final String _tmpSlice;
        _tmpSlice = _cursor.getString(_cursorIndexOfSlice);
        _item.setSlice(_tmpSlice);
        final String _tmpKernel;
        _tmpKernel = _cursor.getString(_cursorIndexOfKernel);
        _item.setKernel(_tmpKernel);
        // seq is a nullable Integer, so isNull decides between null and getInt; killCount below
        // follows the same rule.
        final Integer _tmpSeq;
        if (_cursor.isNull(_cursorIndexOfSeq)) {
          _tmpSeq = null;
        } else {
          _tmpSeq = _cursor.getInt(_cursorIndexOfSeq);
        }
        _item.setSeq(_tmpSeq);
        final Integer _tmpKillCount;
        if (_cursor.isNull(_cursorIndexOfKillCount)) {
          _tmpKillCount = null;
        } else {
          _tmpKillCount = _cursor.getInt(_cursorIndexOfKillCount);
        }
        _item.setKillCount(_tmpKillCount);
        final Boolean _tmpCompletesMission;
        final Integer _tmp;
        // completesMission is decoded in two steps: a NULL column becomes a null Integer, and a
        // non-null number becomes a Boolean by comparing it with 0.
        if (_cursor.isNull(_cursorIndexOfCompletesMission)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfCompletesMission);
        }
        if (_tmp == null) {
          _tmpCompletesMission = null;
        } else {
          // Any non-zero stored value counts as true: 1 gives true, 0 gives false, and 2 would
          // also give true.
          _tmpCompletesMission = _tmp != 0;
        }
        _item.setCompletesMission(_tmpCompletesMission);
        final Double _tmpPlayAtDistanceInEncounter;
        if (_cursor.isNull(_cursorIndexOfPlayAtDistanceInEncounter)) {
          _tmpPlayAtDistanceInEncounter = null;
        } else {
          _tmpPlayAtDistanceInEncounter = _cursor.getDouble(_cursorIndexOfPlayAtDistanceInEncounter);
        }
        _item.setPlayAtDistanceInEncounter(_tmpPlayAtDistanceInEncounter);
        final Double _tmpPlayAtDistance;
        if (_cursor.isNull(_cursorIndexOfPlayAtDistance)) {
          _tmpPlayAtDistance = null;
        } else {
          _tmpPlayAtDistance = _cursor.getDouble(_cursorIndexOfPlayAtDistance);
        }
        _item.setPlayAtDistance(_tmpPlayAtDistance);
        final Double _tmpTriggerChaseAfterDelay;
        if (_cursor.isNull(_cursorIndexOfTriggerChaseAfterDelay)) {
          _tmpTriggerChaseAfterDelay = null;
        } else {
          _tmpTriggerChaseAfterDelay = _cursor.getDouble(_cursorIndexOfTriggerChaseAfterDelay);
        }
        _item.setTriggerChaseAfterDelay(_tmpTriggerChaseAfterDelay);
        final Double _tmpActivityDuration;
        if (_cursor.isNull(_cursorIndexOfActivityDuration)) {
          _tmpActivityDuration = null;
        } else {
          _tmpActivityDuration = _cursor.getDouble(_cursorIndexOfActivityDuration);
        }
        _item.setActivityDuration(_tmpActivityDuration);
        final Double _tmpDuration;
        if (_cursor.isNull(_cursorIndexOfDuration)) {
          _tmpDuration = null;
        } else {
          _tmpDuration = _cursor.getDouble(_cursorIndexOfDuration);
        }
        _item.setDuration(_tmpDuration);
        // playAtTime is read as a primitive double with no isNull check, matching the insert side,
        // which binds it without a null branch.
        final double _tmpPlayAtTime;
        _tmpPlayAtTime = _cursor.getDouble(_cursorIndexOfPlayAtTime);
        _item.setPlayAtTime(_tmpPlayAtTime);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfPrerequisites);
        // These three text columns are decoded by the converters that encoded them in the scene
        // insertion adapter. A change to either side's format would leave rows already stored
        // unreadable by the other side.
        _item.setPrerequisites(PrerequisitesTypeConverter.fromString(_tmp_1));
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfArtefactPickups);
        _item.setArtefactPickups(ArtefactPickupScriptListType.fromString(_tmp_2));
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfSupplyPickups);
        _item.setSupplyPickups(SupplyPickupScriptListType.fromString(_tmp_3));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both cleanup steps run even if decoding a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns a Flowable that re-runs the all-missions query each time Room reports a write to
  // MissionRecords and emits the freshly built list. Writes to SceneRecords do not trigger it, and
  // no scenes are loaded.
  @Override
  public Flowable<List<MissionRecord>> observeAllFlowWithoutScenes() {
    final String _sql = "SELECT * FROM MissionRecords ORDER BY sortOrder";
    // The query is acquired once here, outside the Callable, and every re-run reuses it, so it is
    // not released after each run but only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means the Callable does not run inside a transaction. The table array is the
    // invalidation set, so only writes to MissionRecords cause a new run.
    return RxRoom.createFlowable(__db, false, new String[] {"MissionRecords"}, new Callable<List<MissionRecord>>() {
      @Override
      public List<MissionRecord> call() throws Exception {
        // Each run opens a new cursor on the shared query. Unlike all(), this path makes no
        // assertNotSuspendingTransaction check.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indices are resolved anew on every run, because each run gets a new cursor.
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfPlayerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "playerCode");
          final int _cursorIndexOfPlayerShortCode = CursorUtil.getColumnIndexOrThrow(_cursor, "playerShortCode");
          final int _cursorIndexOfTeaser = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser");
          final int _cursorIndexOfNonSpoilerSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "nonSpoilerSummary");
          final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
          final int _cursorIndexOfShareText = CursorUtil.getColumnIndexOrThrow(_cursor, "shareText");
          final int _cursorIndexOfLengthName = CursorUtil.getColumnIndexOrThrow(_cursor, "lengthName");
          final int _cursorIndexOfMissionTypeInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "missionTypeInfo");
          final int _cursorIndexOfMissionTypeInfoVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "missionTypeInfoVersion");
          final int _cursorIndexOfMissionPickupTable = CursorUtil.getColumnIndexOrThrow(_cursor, "missionPickupTable");
          final int _cursorIndexOfKernel = CursorUtil.getColumnIndexOrThrow(_cursor, "kernel");
          final int _cursorIndexOfPreviouslyOnTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "previouslyOnTitle");
          final int _cursorIndexOfNextOnTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "nextOnTitle");
          final int _cursorIndexOfBriefingClipPreCompletionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "briefingClipPreCompletionTitle");
          final int _cursorIndexOfBriefingClipPostCompletionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "briefingClipPostCompletionTitle");
          final int _cursorIndexOfUpdateClipPreCompletionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "updateClipPreCompletionTitle");
          final int _cursorIndexOfUpdateClipPostCompletionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "updateClipPostCompletionTitle");
          final int _cursorIndexOfSuccessClipPreCompletionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "successClipPreCompletionTitle");
          final int _cursorIndexOfSuccessClipPostCompletionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "successClipPostCompletionTitle");
          final int _cursorIndexOfJonesIntroClipTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "jonesIntroClipTitle");
          final int _cursorIndexOfDepartClipTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "departClipTitle");
          final int _cursorIndexOfFastPrepClipTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "fastPrepClipTitle");
          final int _cursorIndexOfSlowPrepClipTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "slowPrepClipTitle");
          final int _cursorIndexOfKillClipTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "killClipTitle");
          final int _cursorIndexOfContinueClipTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "continueClipTitle");
          final int _cursorIndexOfBreakClipTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "breakClipTitle");
          final int _cursorIndexOfJonesOutroClipTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "jonesOutroClipTitle");
          final int _cursorIndexOfStoryOutroClipTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "storyOutroClipTitle");
          final int _cursorIndexOfPrerequisites = CursorUtil.getColumnIndexOrThrow(_cursor, "prerequisites");
          final int _cursorIndexOfAuthorizationPrerequisites = CursorUtil.getColumnIndexOrThrow(_cursor, "authorizationPrerequisites");
          final int _cursorIndexOfAuxilaryPreviouslyOnSceneDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "auxilaryPreviouslyOnSceneDuration");
          final int _cursorIndexOfAuxilaryPreviouslyOnSceneFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "auxilaryPreviouslyOnSceneFilename");
          final int _cursorIndexOfAuxilaryNextOnSceneDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "auxilaryNextOnSceneDuration");
          final int _cursorIndexOfAuxilaryNextOnSceneFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "auxilaryNextOnSceneFilename");
          final int _cursorIndexOfDecisions = CursorUtil.getColumnIndexOrThrow(_cursor, "decisions");
          final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
          final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
          final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
          final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
          final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          // A new list is built on every run, so each emission is a separate object from the one
          // before it.
          final List<MissionRecord> _result = new ArrayList<MissionRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpDocumentName;
            // The row mapping is the same as in all(), so the blocking and observed forms produce
            // equal records for the same data.
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            final MissionRecord _item;
            _item = new MissionRecord(_tmpDocumentName);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final String _tmpPlayerCode;
            _tmpPlayerCode = _cursor.getString(_cursorIndexOfPlayerCode);
            _item.setPlayerCode(_tmpPlayerCode);
            final String _tmpPlayerShortCode;
            _tmpPlayerShortCode = _cursor.getString(_cursorIndexOfPlayerShortCode);
            _item.setPlayerShortCode(_tmpPlayerShortCode);
            final String _tmpTeaser;
            _tmpTeaser = _cursor.getString(_cursorIndexOfTeaser);
            _item.setTeaser(_tmpTeaser);
            final String _tmpNonSpoilerSummary;
            _tmpNonSpoilerSummary = _cursor.getString(_cursorIndexOfNonSpoilerSummary);
            _item.setNonSpoilerSummary(_tmpNonSpoilerSummary);
            final String _tmpSummary;
            _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
            _item.setSummary(_tmpSummary);
            final String _tmpShareText;
            _tmpShareText = _cursor.getString(_cursorIndexOfShareText);
            _item.setShareText(_tmpShareText);
            final String _tmpLengthName;
            _tmpLengthName = _cursor.getString(_cursorIndexOfLengthName);
            _item.setLengthName(_tmpLengthName);
            final String _tmpMissionTypeInfo;
            _tmpMissionTypeInfo = _cursor.getString(_cursorIndexOfMissionTypeInfo);
            _item.setMissionTypeInfo(_tmpMissionTypeInfo);
            final int _tmpMissionTypeInfoVersion;
            _tmpMissionTypeInfoVersion = _cursor.getInt(_cursorIndexOfMissionTypeInfoVersion);
            _item.setMissionTypeInfoVersion(_tmpMissionTypeInfoVersion);
            final String _tmpMissionPickupTable;
            _tmpMissionPickupTable = _cursor.getString(_cursorIndexOfMissionPickupTable);
            _item.setMissionPickupTable(_tmpMissionPickupTable);
            final String _tmpKernel;
            _tmpKernel = _cursor.getString(_cursorIndexOfKernel);
            _item.setKernel(_tmpKernel);
            final String _tmpPreviouslyOnTitle;
            _tmpPreviouslyOnTitle = _cursor.getString(_cursorIndexOfPreviouslyOnTitle);
            _item.setPreviouslyOnTitle(_tmpPreviouslyOnTitle);
            final String _tmpNextOnTitle;
            _tmpNextOnTitle = _cursor.getString(_cursorIndexOfNextOnTitle);
            _item.setNextOnTitle(_tmpNextOnTitle);
            final String _tmpBriefingClipPreCompletionTitle;
            _tmpBriefingClipPreCompletionTitle = _cursor.getString(_cursorIndexOfBriefingClipPreCompletionTitle);
            _item.setBriefingClipPreCompletionTitle(_tmpBriefingClipPreCompletionTitle);
            final String _tmpBriefingClipPostCompletionTitle;
            _tmpBriefingClipPostCompletionTitle = _cursor.getString(_cursorIndexOfBriefingClipPostCompletionTitle);
            _item.setBriefingClipPostCompletionTitle(_tmpBriefingClipPostCompletionTitle);
            final String _tmpUpdateClipPreCompletionTitle;
            _tmpUpdateClipPreCompletionTitle = _cursor.getString(_cursorIndexOfUpdateClipPreCompletionTitle);
            _item.setUpdateClipPreCompletionTitle(_tmpUpdateClipPreCompletionTitle);
            final String _tmpUpdateClipPostCompletionTitle;
            _tmpUpdateClipPostCompletionTitle = _cursor.getString(_cursorIndexOfUpdateClipPostCompletionTitle);
            _item.setUpdateClipPostCompletionTitle(_tmpUpdateClipPostCompletionTitle);
            final String _tmpSuccessClipPreCompletionTitle;
            _tmpSuccessClipPreCompletionTitle = _cursor.getString(_cursorIndexOfSuccessClipPreCompletionTitle);
            _item.setSuccessClipPreCompletionTitle(_tmpSuccessClipPreCompletionTitle);
            final String _tmpSuccessClipPostCompletionTitle;
            _tmpSuccessClipPostCompletionTitle = _cursor.getString(_cursorIndexOfSuccessClipPostCompletionTitle);
            _item.setSuccessClipPostCompletionTitle(_tmpSuccessClipPostCompletionTitle);
            final String _tmpJonesIntroClipTitle;
            _tmpJonesIntroClipTitle = _cursor.getString(_cursorIndexOfJonesIntroClipTitle);
            _item.setJonesIntroClipTitle(_tmpJonesIntroClipTitle);
            final String _tmpDepartClipTitle;
            _tmpDepartClipTitle = _cursor.getString(_cursorIndexOfDepartClipTitle);
            _item.setDepartClipTitle(_tmpDepartClipTitle);
            final String _tmpFastPrepClipTitle;
            _tmpFastPrepClipTitle = _cursor.getString(_cursorIndexOfFastPrepClipTitle);
            _item.setFastPrepClipTitle(_tmpFastPrepClipTitle);
            final String _tmpSlowPrepClipTitle;
            _tmpSlowPrepClipTitle = _cursor.getString(_cursorIndexOfSlowPrepClipTitle);
            _item.setSlowPrepClipTitle(_tmpSlowPrepClipTitle);
            final String _tmpKillClipTitle;
            _tmpKillClipTitle = _cursor.getString(_cursorIndexOfKillClipTitle);
            _item.setKillClipTitle(_tmpKillClipTitle);
            final String _tmpContinueClipTitle;
            _tmpContinueClipTitle = _cursor.getString(_cursorIndexOfContinueClipTitle);
            _item.setContinueClipTitle(_tmpContinueClipTitle);
            final String _tmpBreakClipTitle;
            _tmpBreakClipTitle = _cursor.getString(_cursorIndexOfBreakClipTitle);
            _item.setBreakClipTitle(_tmpBreakClipTitle);
            final String _tmpJonesOutroClipTitle;
            _tmpJonesOutroClipTitle = _cursor.getString(_cursorIndexOfJonesOutroClipTitle);
            _item.setJonesOutroClipTitle(_tmpJonesOutroClipTitle);
            final String _tmpStoryOutroClipTitle;
            _tmpStoryOutroClipTitle = _cursor.getString(_cursorIndexOfStoryOutroClipTitle);
            _item.setStoryOutroClipTitle(_tmpStoryOutroClipTitle);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfPrerequisites);
            _item.setPrerequisites(PrerequisitesTypeConverter.fromString(_tmp));
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAuthorizationPrerequisites);
            _item.setAuthorizationPrerequisites(PrerequisitesTypeConverter.fromString(_tmp_1));
            final Double _tmpAuxilaryPreviouslyOnSceneDuration;
            if (_cursor.isNull(_cursorIndexOfAuxilaryPreviouslyOnSceneDuration)) {
              _tmpAuxilaryPreviouslyOnSceneDuration = null;
            } else {
              _tmpAuxilaryPreviouslyOnSceneDuration = _cursor.getDouble(_cursorIndexOfAuxilaryPreviouslyOnSceneDuration);
            }
            _item.setAuxilaryPreviouslyOnSceneDuration(_tmpAuxilaryPreviouslyOnSceneDuration);
            final String _tmpAuxilaryPreviouslyOnSceneFilename;
            _tmpAuxilaryPreviouslyOnSceneFilename = _cursor.getString(_cursorIndexOfAuxilaryPreviouslyOnSceneFilename);
            _item.setAuxilaryPreviouslyOnSceneFilename(_tmpAuxilaryPreviouslyOnSceneFilename);
            final Double _tmpAuxilaryNextOnSceneDuration;
            if (_cursor.isNull(_cursorIndexOfAuxilaryNextOnSceneDuration)) {
              _tmpAuxilaryNextOnSceneDuration = null;
            } else {
              _tmpAuxilaryNextOnSceneDuration = _cursor.getDouble(_cursorIndexOfAuxilaryNextOnSceneDuration);
            }
            _item.setAuxilaryNextOnSceneDuration(_tmpAuxilaryNextOnSceneDuration);
            final String _tmpAuxilaryNextOnSceneFilename;
            _tmpAuxilaryNextOnSceneFilename = _cursor.getString(_cursorIndexOfAuxilaryNextOnSceneFilename);
            _item.setAuxilaryNextOnSceneFilename(_tmpAuxilaryNextOnSceneFilename);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfDecisions);
            _item.setDecisions(StoryDecisionScriptTypeConverter.fromString(_tmp_2));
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
          // Only the cursor is closed after each run; the query must stay usable for the next
          // invalidation.
          _cursor.close();
        }
      }

      // The bound query goes back to Room's pool only when the garbage collector finalizes this
      // Callable, because every re-run needs it until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Observes the first mission that matches the LIKE pattern and re-queries on each write to
  // MissionRecords. The pattern is bound once, here, so every re-run uses the same pattern.
  @Override
  public Flowable<MissionRecord> observeList(final String documentNamePattern) {
    final String _sql = "SELECT * FROM MissionRecords WHERE documentName LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null pattern stays bound as NULL for the life of the Flowable, so no run ever finds a row.
    if (documentNamePattern == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, documentNamePattern);
    }
    // Invalidation covers the whole MissionRecords table, so a write to any mission re-runs this
    // query, even when the matched row did not change.
    return RxRoom.createFlowable(__db, false, new String[] {"MissionRecords"}, new Callable<MissionRecord>() {
      @Override
      public MissionRecord call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Resolved per run against the new cursor, as in the other observe methods.
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfPlayerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "playerCode");
          final int _cursorIndexOfPlayerShortCode = CursorUtil.getColumnIndexOrThrow(_cursor, "playerShortCode");
          final int _cursorIndexOfTeaser = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser");
          final int _cursorIndexOfNonSpoilerSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "nonSpoilerSummary");
          final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
          final int _cursorIndexOfShareText = CursorUtil.getColumnIndexOrThrow(_cursor, "shareText");
          final int _cursorIndexOfLengthName = CursorUtil.getColumnIndexOrThrow(_cursor, "lengthName");
          final int _cursorIndexOfMissionTypeInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "missionTypeInfo");
          final int _cursorIndexOfMissionTypeInfoVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "missionTypeInfoVersion");
          final int _cursorIndexOfMissionPickupTable = CursorUtil.getColumnIndexOrThrow(_cursor, "missionPickupTable");
          final int _cursorIndexOfKernel = CursorUtil.getColumnIndexOrThrow(_cursor, "kernel");
          final int _cursorIndexOfPreviouslyOnTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "previouslyOnTitle");
          final int _cursorIndexOfNextOnTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "nextOnTitle");
          final int _cursorIndexOfBriefingClipPreCompletionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "briefingClipPreCompletionTitle");
          final int _cursorIndexOfBriefingClipPostCompletionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "briefingClipPostCompletionTitle");
          final int _cursorIndexOfUpdateClipPreCompletionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "updateClipPreCompletionTitle");
          final int _cursorIndexOfUpdateClipPostCompletionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "updateClipPostCompletionTitle");
          final int _cursorIndexOfSuccessClipPreCompletionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "successClipPreCompletionTitle");
          final int _cursorIndexOfSuccessClipPostCompletionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "successClipPostCompletionTitle");
          final int _cursorIndexOfJonesIntroClipTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "jonesIntroClipTitle");
          final int _cursorIndexOfDepartClipTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "departClipTitle");
          final int _cursorIndexOfFastPrepClipTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "fastPrepClipTitle");
          final int _cursorIndexOfSlowPrepClipTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "slowPrepClipTitle");
          final int _cursorIndexOfKillClipTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "killClipTitle");
          final int _cursorIndexOfContinueClipTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "continueClipTitle");
          final int _cursorIndexOfBreakClipTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "breakClipTitle");
          final int _cursorIndexOfJonesOutroClipTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "jonesOutroClipTitle");
          final int _cursorIndexOfStoryOutroClipTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "storyOutroClipTitle");
          final int _cursorIndexOfPrerequisites = CursorUtil.getColumnIndexOrThrow(_cursor, "prerequisites");
          final int _cursorIndexOfAuthorizationPrerequisites = CursorUtil.getColumnIndexOrThrow(_cursor, "authorizationPrerequisites");
          final int _cursorIndexOfAuxilaryPreviouslyOnSceneDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "auxilaryPreviouslyOnSceneDuration");
          final int _cursorIndexOfAuxilaryPreviouslyOnSceneFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "auxilaryPreviouslyOnSceneFilename");
          final int _cursorIndexOfAuxilaryNextOnSceneDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "auxilaryNextOnSceneDuration");
          final int _cursorIndexOfAuxilaryNextOnSceneFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "auxilaryNextOnSceneFilename");
          final int _cursorIndexOfDecisions = CursorUtil.getColumnIndexOrThrow(_cursor, "decisions");
          final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
          final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
          final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
          final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
          final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          final MissionRecord _result;
          // The LIMIT 1 rule of getList applies here too: among several matches, the SQL does not
          // define which row is chosen, and the choice may differ between re-runs.
          if(_cursor.moveToFirst()) {
            final String _tmpDocumentName;
            // The matched row is mapped the same way as in getList.
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            _result = new MissionRecord(_tmpDocumentName);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _result.setTitle(_tmpTitle);
            final String _tmpPlayerCode;
            _tmpPlayerCode = _cursor.getString(_cursorIndexOfPlayerCode);
            _result.setPlayerCode(_tmpPlayerCode);
            final String _tmpPlayerShortCode;
            _tmpPlayerShortCode = _cursor.getString(_cursorIndexOfPlayerShortCode);
            _result.setPlayerShortCode(_tmpPlayerShortCode);
            final String _tmpTeaser;
            _tmpTeaser = _cursor.getString(_cursorIndexOfTeaser);
            _result.setTeaser(_tmpTeaser);
            final String _tmpNonSpoilerSummary;
            _tmpNonSpoilerSummary = _cursor.getString(_cursorIndexOfNonSpoilerSummary);
            _result.setNonSpoilerSummary(_tmpNonSpoilerSummary);
            final String _tmpSummary;
            _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
            _result.setSummary(_tmpSummary);
            final String _tmpShareText;
            _tmpShareText = _cursor.getString(_cursorIndexOfShareText);
            _result.setShareText(_tmpShareText);
            final String _tmpLengthName;
            _tmpLengthName = _cursor.getString(_cursorIndexOfLengthName);
            _result.setLengthName(_tmpLengthName);
            final String _tmpMissionTypeInfo;
            _tmpMissionTypeInfo = _cursor.getString(_cursorIndexOfMissionTypeInfo);
            _result.setMissionTypeInfo(_tmpMissionTypeInfo);
            final int _tmpMissionTypeInfoVersion;
            _tmpMissionTypeInfoVersion = _cursor.getInt(_cursorIndexOfMissionTypeInfoVersion);
            _result.setMissionTypeInfoVersion(_tmpMissionTypeInfoVersion);
            final String _tmpMissionPickupTable;
            _tmpMissionPickupTable = _cursor.getString(_cursorIndexOfMissionPickupTable);
            _result.setMissionPickupTable(_tmpMissionPickupTable);
            final String _tmpKernel;
            _tmpKernel = _cursor.getString(_cursorIndexOfKernel);
            _result.setKernel(_tmpKernel);
            final String _tmpPreviouslyOnTitle;
            _tmpPreviouslyOnTitle = _cursor.getString(_cursorIndexOfPreviouslyOnTitle);
            _result.setPreviouslyOnTitle(_tmpPreviouslyOnTitle);
            final String _tmpNextOnTitle;
            _tmpNextOnTitle = _cursor.getString(_cursorIndexOfNextOnTitle);
            _result.setNextOnTitle(_tmpNextOnTitle);
            final String _tmpBriefingClipPreCompletionTitle;
            _tmpBriefingClipPreCompletionTitle = _cursor.getString(_cursorIndexOfBriefingClipPreCompletionTitle);
            _result.setBriefingClipPreCompletionTitle(_tmpBriefingClipPreCompletionTitle);
            final String _tmpBriefingClipPostCompletionTitle;
            _tmpBriefingClipPostCompletionTitle = _cursor.getString(_cursorIndexOfBriefingClipPostCompletionTitle);
            _result.setBriefingClipPostCompletionTitle(_tmpBriefingClipPostCompletionTitle);
            final String _tmpUpdateClipPreCompletionTitle;
            _tmpUpdateClipPreCompletionTitle = _cursor.getString(_cursorIndexOfUpdateClipPreCompletionTitle);
            _result.setUpdateClipPreCompletionTitle(_tmpUpdateClipPreCompletionTitle);
            final String _tmpUpdateClipPostCompletionTitle;
            _tmpUpdateClipPostCompletionTitle = _cursor.getString(_cursorIndexOfUpdateClipPostCompletionTitle);
            _result.setUpdateClipPostCompletionTitle(_tmpUpdateClipPostCompletionTitle);
            final String _tmpSuccessClipPreCompletionTitle;
            _tmpSuccessClipPreCompletionTitle = _cursor.getString(_cursorIndexOfSuccessClipPreCompletionTitle);
            _result.setSuccessClipPreCompletionTitle(_tmpSuccessClipPreCompletionTitle);
            final String _tmpSuccessClipPostCompletionTitle;
            _tmpSuccessClipPostCompletionTitle = _cursor.getString(_cursorIndexOfSuccessClipPostCompletionTitle);
            _result.setSuccessClipPostCompletionTitle(_tmpSuccessClipPostCompletionTitle);
            final String _tmpJonesIntroClipTitle;
            _tmpJonesIntroClipTitle = _cursor.getString(_cursorIndexOfJonesIntroClipTitle);
            _result.setJonesIntroClipTitle(_tmpJonesIntroClipTitle);
            final String _tmpDepartClipTitle;
            _tmpDepartClipTitle = _cursor.getString(_cursorIndexOfDepartClipTitle);
            _result.setDepartClipTitle(_tmpDepartClipTitle);
            final String _tmpFastPrepClipTitle;
            _tmpFastPrepClipTitle = _cursor.getString(_cursorIndexOfFastPrepClipTitle);
            _result.setFastPrepClipTitle(_tmpFastPrepClipTitle);
            final String _tmpSlowPrepClipTitle;
            _tmpSlowPrepClipTitle = _cursor.getString(_cursorIndexOfSlowPrepClipTitle);
            _result.setSlowPrepClipTitle(_tmpSlowPrepClipTitle);
            final String _tmpKillClipTitle;
            _tmpKillClipTitle = _cursor.getString(_cursorIndexOfKillClipTitle);
            _result.setKillClipTitle(_tmpKillClipTitle);
            final String _tmpContinueClipTitle;
            _tmpContinueClipTitle = _cursor.getString(_cursorIndexOfContinueClipTitle);
            _result.setContinueClipTitle(_tmpContinueClipTitle);
            final String _tmpBreakClipTitle;
            _tmpBreakClipTitle = _cursor.getString(_cursorIndexOfBreakClipTitle);
            _result.setBreakClipTitle(_tmpBreakClipTitle);
            final String _tmpJonesOutroClipTitle;
            _tmpJonesOutroClipTitle = _cursor.getString(_cursorIndexOfJonesOutroClipTitle);
            _result.setJonesOutroClipTitle(_tmpJonesOutroClipTitle);
            final String _tmpStoryOutroClipTitle;
            _tmpStoryOutroClipTitle = _cursor.getString(_cursorIndexOfStoryOutroClipTitle);
            _result.setStoryOutroClipTitle(_tmpStoryOutroClipTitle);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfPrerequisites);
            _result.setPrerequisites(PrerequisitesTypeConverter.fromString(_tmp));
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAuthorizationPrerequisites);
            _result.setAuthorizationPrerequisites(PrerequisitesTypeConverter.fromString(_tmp_1));
            final Double _tmpAuxilaryPreviouslyOnSceneDuration;
            if (_cursor.isNull(_cursorIndexOfAuxilaryPreviouslyOnSceneDuration)) {
              _tmpAuxilaryPreviouslyOnSceneDuration = null;
            } else {
              _tmpAuxilaryPreviouslyOnSceneDuration = _cursor.getDouble(_cursorIndexOfAuxilaryPreviouslyOnSceneDuration);
            }
            _result.setAuxilaryPreviouslyOnSceneDuration(_tmpAuxilaryPreviouslyOnSceneDuration);
            final String _tmpAuxilaryPreviouslyOnSceneFilename;
            _tmpAuxilaryPreviouslyOnSceneFilename = _cursor.getString(_cursorIndexOfAuxilaryPreviouslyOnSceneFilename);
            _result.setAuxilaryPreviouslyOnSceneFilename(_tmpAuxilaryPreviouslyOnSceneFilename);
            final Double _tmpAuxilaryNextOnSceneDuration;
            if (_cursor.isNull(_cursorIndexOfAuxilaryNextOnSceneDuration)) {
              _tmpAuxilaryNextOnSceneDuration = null;
            } else {
              _tmpAuxilaryNextOnSceneDuration = _cursor.getDouble(_cursorIndexOfAuxilaryNextOnSceneDuration);
            }
            _result.setAuxilaryNextOnSceneDuration(_tmpAuxilaryNextOnSceneDuration);
            final String _tmpAuxilaryNextOnSceneFilename;
            _tmpAuxilaryNextOnSceneFilename = _cursor.getString(_cursorIndexOfAuxilaryNextOnSceneFilename);
            _result.setAuxilaryNextOnSceneFilename(_tmpAuxilaryNextOnSceneFilename);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfDecisions);
            _result.setDecisions(StoryDecisionScriptTypeConverter.fromString(_tmp_2));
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
            // When nothing matches, the Callable returns null instead of a record.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Released only on finalization, as in observeAllFlowWithoutScenes, because every re-run
      // reuses this bound query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Observes the missions whose documentName exactly equals one of the given names, ordered by
  // sortOrder. IN compares with equality, so no pattern matching applies.
  @Override
  public Flowable<List<MissionRecord>> observeSet(final Set<String> documentNames) {
    // The SQL is assembled on each call, because the number of placeholders depends on the size of
    // the set.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM MissionRecords WHERE documentName IN (");
    // documentNames must not be null, since size() is called on it. An empty set produces an empty
    // IN list, which SQLite accepts and which matches no row, so every run returns an empty list.
    final int _inputSize = documentNames.size();
    // appendPlaceholders writes one ? per name, separated by commas; three names give IN (?,?,?)
    // followed by ORDER BY sortOrder.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY sortOrder");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the set size, and the loop below binds positions 1 through that
    // size.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Names are bound in the set's iteration order. IN ignores that order, and the result is
    // sorted by sortOrder.
    for (String _item : documentNames) {
      // A null entry binds NULL, which never equals any documentName, so that entry contributes no
      // rows.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The names were bound before this line, at call time, so later changes to the passed set do
    // not alter the query that re-runs.
    return RxRoom.createFlowable(__db, false, new String[] {"MissionRecords"}, new Callable<List<MissionRecord>>() {
      @Override
      public List<MissionRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each re-run gets a new cursor, so the column indices are resolved again here.
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfPlayerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "playerCode");
          final int _cursorIndexOfPlayerShortCode = CursorUtil.getColumnIndexOrThrow(_cursor, "playerShortCode");
          final int _cursorIndexOfTeaser = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser");
          final int _cursorIndexOfNonSpoilerSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "nonSpoilerSummary");
          final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
          final int _cursorIndexOfShareText = CursorUtil.getColumnIndexOrThrow(_cursor, "shareText");
          final int _cursorIndexOfLengthName = CursorUtil.getColumnIndexOrThrow(_cursor, "lengthName");
          final int _cursorIndexOfMissionTypeInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "missionTypeInfo");
          final int _cursorIndexOfMissionTypeInfoVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "missionTypeInfoVersion");
          final int _cursorIndexOfMissionPickupTable = CursorUtil.getColumnIndexOrThrow(_cursor, "missionPickupTable");
          final int _cursorIndexOfKernel = CursorUtil.getColumnIndexOrThrow(_cursor, "kernel");
          final int _cursorIndexOfPreviouslyOnTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "previouslyOnTitle");
          final int _cursorIndexOfNextOnTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "nextOnTitle");
          final int _cursorIndexOfBriefingClipPreCompletionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "briefingClipPreCompletionTitle");
          final int _cursorIndexOfBriefingClipPostCompletionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "briefingClipPostCompletionTitle");
          final int _cursorIndexOfUpdateClipPreCompletionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "updateClipPreCompletionTitle");
          final int _cursorIndexOfUpdateClipPostCompletionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "updateClipPostCompletionTitle");
          final int _cursorIndexOfSuccessClipPreCompletionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "successClipPreCompletionTitle");
          final int _cursorIndexOfSuccessClipPostCompletionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "successClipPostCompletionTitle");
          final int _cursorIndexOfJonesIntroClipTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "jonesIntroClipTitle");
          final int _cursorIndexOfDepartClipTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "departClipTitle");
          final int _cursorIndexOfFastPrepClipTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "fastPrepClipTitle");
          final int _cursorIndexOfSlowPrepClipTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "slowPrepClipTitle");
          final int _cursorIndexOfKillClipTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "killClipTitle");
          final int _cursorIndexOfContinueClipTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "continueClipTitle");
          final int _cursorIndexOfBreakClipTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "breakClipTitle");
          final int _cursorIndexOfJonesOutroClipTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "jonesOutroClipTitle");
          final int _cursorIndexOfStoryOutroClipTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "storyOutroClipTitle");
          final int _cursorIndexOfPrerequisites = CursorUtil.getColumnIndexOrThrow(_cursor, "prerequisites");
          final int _cursorIndexOfAuthorizationPrerequisites = CursorUtil.getColumnIndexOrThrow(_cursor, "authorizationPrerequisites");
          final int _cursorIndexOfAuxilaryPreviouslyOnSceneDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "auxilaryPreviouslyOnSceneDuration");
          final int _cursorIndexOfAuxilaryPreviouslyOnSceneFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "auxilaryPreviouslyOnSceneFilename");
          final int _cursorIndexOfAuxilaryNextOnSceneDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "auxilaryNextOnSceneDuration");
          final int _cursorIndexOfAuxilaryNextOnSceneFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "auxilaryNextOnSceneFilename");
          final int _cursorIndexOfDecisions = CursorUtil.getColumnIndexOrThrow(_cursor, "decisions");
          final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
          final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
          final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
          final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
          final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          // Rebuilt on every run and sized to the number of matching rows.
          final List<MissionRecord> _result = new ArrayList<MissionRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpDocumentName;
            // The name is read first for the constructor, as in the other mission mappings.
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            final MissionRecord _item_1;
            _item_1 = new MissionRecord(_tmpDocumentName);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item_1.setTitle(_tmpTitle);
            final String _tmpPlayerCode;
            _tmpPlayerCode = _cursor.getString(_cursorIndexOfPlayerCode);
            _item_1.setPlayerCode(_tmpPlayerCode);
            final String _tmpPlayerShortCode;
            _tmpPlayerShortCode = _cursor.getString(_cursorIndexOfPlayerShortCode);
            _item_1.setPlayerShortCode(_tmpPlayerShortCode);
            final String _tmpTeaser;
            _tmpTeaser = _cursor.getString(_cursorIndexOfTeaser);
            _item_1.setTeaser(_tmpTeaser);
            final String _tmpNonSpoilerSummary;
            _tmpNonSpoilerSummary = _cursor.getString(_cursorIndexOfNonSpoilerSummary);
            _item_1.setNonSpoilerSummary(_tmpNonSpoilerSummary);
            final String _tmpSummary;
            _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
            _item_1.setSummary(_tmpSummary);
            final String _tmpShareText;
            _tmpShareText = _cursor.getString(_cursorIndexOfShareText);
            _item_1.setShareText(_tmpShareText);
            final String _tmpLengthName;
            _tmpLengthName = _cursor.getString(_cursorIndexOfLengthName);
            _item_1.setLengthName(_tmpLengthName);
            final String _tmpMissionTypeInfo;
            _tmpMissionTypeInfo = _cursor.getString(_cursorIndexOfMissionTypeInfo);
            _item_1.setMissionTypeInfo(_tmpMissionTypeInfo);
            final int _tmpMissionTypeInfoVersion;
            _tmpMissionTypeInfoVersion = _cursor.getInt(_cursorIndexOfMissionTypeInfoVersion);
            _item_1.setMissionTypeInfoVersion(_tmpMissionTypeInfoVersion);
            final String _tmpMissionPickupTable;
            _tmpMissionPickupTable = _cursor.getString(_cursorIndexOfMissionPickupTable);
            _item_1.setMissionPickupTable(_tmpMissionPickupTable);
            final String _tmpKernel;
            _tmpKernel = _cursor.getString(_cursorIndexOfKernel);
            _item_1.setKernel(_tmpKernel);
            final String _tmpPreviouslyOnTitle;
            _tmpPreviouslyOnTitle = _cursor.getString(_cursorIndexOfPreviouslyOnTitle);
            _item_1.setPreviouslyOnTitle(_tmpPreviouslyOnTitle);
            final String _tmpNextOnTitle;
            _tmpNextOnTitle = _cursor.getString(_cursorIndexOfNextOnTitle);
            _item_1.setNextOnTitle(_tmpNextOnTitle);
            final String _tmpBriefingClipPreCompletionTitle;
            _tmpBriefingClipPreCompletionTitle = _cursor.getString(_cursorIndexOfBriefingClipPreCompletionTitle);
            _item_1.setBriefingClipPreCompletionTitle(_tmpBriefingClipPreCompletionTitle);
            final String _tmpBriefingClipPostCompletionTitle;
            _tmpBriefingClipPostCompletionTitle = _cursor.getString(_cursorIndexOfBriefingClipPostCompletionTitle);
            _item_1.setBriefingClipPostCompletionTitle(_tmpBriefingClipPostCompletionTitle);
            final String _tmpUpdateClipPreCompletionTitle;
            _tmpUpdateClipPreCompletionTitle = _cursor.getString(_cursorIndexOfUpdateClipPreCompletionTitle);
            _item_1.setUpdateClipPreCompletionTitle(_tmpUpdateClipPreCompletionTitle);
            final String _tmpUpdateClipPostCompletionTitle;
            _tmpUpdateClipPostCompletionTitle = _cursor.getString(_cursorIndexOfUpdateClipPostCompletionTitle);
            _item_1.setUpdateClipPostCompletionTitle(_tmpUpdateClipPostCompletionTitle);
            final String _tmpSuccessClipPreCompletionTitle;
            _tmpSuccessClipPreCompletionTitle = _cursor.getString(_cursorIndexOfSuccessClipPreCompletionTitle);
            _item_1.setSuccessClipPreCompletionTitle(_tmpSuccessClipPreCompletionTitle);
            final String _tmpSuccessClipPostCompletionTitle;
            _tmpSuccessClipPostCompletionTitle = _cursor.getString(_cursorIndexOfSuccessClipPostCompletionTitle);
            _item_1.setSuccessClipPostCompletionTitle(_tmpSuccessClipPostCompletionTitle);
            final String _tmpJonesIntroClipTitle;
            _tmpJonesIntroClipTitle = _cursor.getString(_cursorIndexOfJonesIntroClipTitle);
            _item_1.setJonesIntroClipTitle(_tmpJonesIntroClipTitle);
            final String _tmpDepartClipTitle;
            _tmpDepartClipTitle = _cursor.getString(_cursorIndexOfDepartClipTitle);
            _item_1.setDepartClipTitle(_tmpDepartClipTitle);
            final String _tmpFastPrepClipTitle;
            _tmpFastPrepClipTitle = _cursor.getString(_cursorIndexOfFastPrepClipTitle);
            _item_1.setFastPrepClipTitle(_tmpFastPrepClipTitle);
            final String _tmpSlowPrepClipTitle;
            _tmpSlowPrepClipTitle = _cursor.getString(_cursorIndexOfSlowPrepClipTitle);
            _item_1.setSlowPrepClipTitle(_tmpSlowPrepClipTitle);
            final String _tmpKillClipTitle;
            _tmpKillClipTitle = _cursor.getString(_cursorIndexOfKillClipTitle);
            _item_1.setKillClipTitle(_tmpKillClipTitle);
            final String _tmpContinueClipTitle;
            _tmpContinueClipTitle = _cursor.getString(_cursorIndexOfContinueClipTitle);
            _item_1.setContinueClipTitle(_tmpContinueClipTitle);
            final String _tmpBreakClipTitle;
            _tmpBreakClipTitle = _cursor.getString(_cursorIndexOfBreakClipTitle);
            _item_1.setBreakClipTitle(_tmpBreakClipTitle);
            final String _tmpJonesOutroClipTitle;
            _tmpJonesOutroClipTitle = _cursor.getString(_cursorIndexOfJonesOutroClipTitle);
            _item_1.setJonesOutroClipTitle(_tmpJonesOutroClipTitle);
            final String _tmpStoryOutroClipTitle;
            _tmpStoryOutroClipTitle = _cursor.getString(_cursorIndexOfStoryOutroClipTitle);
            _item_1.setStoryOutroClipTitle(_tmpStoryOutroClipTitle);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfPrerequisites);
            // Converter decoding is the same as in all(); a row written by insertRaw round-trips
            // through the same toString and fromString pair.
            _item_1.setPrerequisites(PrerequisitesTypeConverter.fromString(_tmp));
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAuthorizationPrerequisites);
            _item_1.setAuthorizationPrerequisites(PrerequisitesTypeConverter.fromString(_tmp_1));
            final Double _tmpAuxilaryPreviouslyOnSceneDuration;
            if (_cursor.isNull(_cursorIndexOfAuxilaryPreviouslyOnSceneDuration)) {
              _tmpAuxilaryPreviouslyOnSceneDuration = null;
            } else {
              _tmpAuxilaryPreviouslyOnSceneDuration = _cursor.getDouble(_cursorIndexOfAuxilaryPreviouslyOnSceneDuration);
            }
            _item_1.setAuxilaryPreviouslyOnSceneDuration(_tmpAuxilaryPreviouslyOnSceneDuration);
            final String _tmpAuxilaryPreviouslyOnSceneFilename;
            _tmpAuxilaryPreviouslyOnSceneFilename = _cursor.getString(_cursorIndexOfAuxilaryPreviouslyOnSceneFilename);
            _item_1.setAuxilaryPreviouslyOnSceneFilename(_tmpAuxilaryPreviouslyOnSceneFilename);
            final Double _tmpAuxilaryNextOnSceneDuration;
            if (_cursor.isNull(_cursorIndexOfAuxilaryNextOnSceneDuration)) {
              _tmpAuxilaryNextOnSceneDuration = null;
            } else {
              _tmpAuxilaryNextOnSceneDuration = _cursor.getDouble(_cursorIndexOfAuxilaryNextOnSceneDuration);
            }
            _item_1.setAuxilaryNextOnSceneDuration(_tmpAuxilaryNextOnSceneDuration);
            final String _tmpAuxilaryNextOnSceneFilename;
            _tmpAuxilaryNextOnSceneFilename = _cursor.getString(_cursorIndexOfAuxilaryNextOnSceneFilename);
            _item_1.setAuxilaryNextOnSceneFilename(_tmpAuxilaryNextOnSceneFilename);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfDecisions);
            _item_1.setDecisions(StoryDecisionScriptTypeConverter.fromString(_tmp_2));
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
          // The cursor is closed after each run, while the query stays bound for the next one.
          _cursor.close();
        }
      }

      // The pooled query is returned only on finalization, because the same bound names serve
      // every re-run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Observes the scenes whose listRecordName matches the LIKE pattern, in sceneType then sortOrder
  // order, and re-queries whenever SceneRecords changes. Mission writes do not trigger it.
  @Override
  public Flowable<List<SceneRecord>> observeScenes(final String listRecordNamePattern) {
    final String _sql = "SELECT * FROM SceneRecords WHERE listRecordName LIKE ? ORDER BY sceneType, sortOrder";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (listRecordNamePattern == null) {
      // A null pattern stays bound as NULL for every run, so the emitted lists are always empty.
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, listRecordNamePattern);
    }
    // Only SceneRecords is in the invalidation set, so insertScenes and deleteScenes cause new
    // runs while mission writes do not.
    return RxRoom.createFlowable(__db, false, new String[] {"SceneRecords"}, new Callable<List<SceneRecord>>() {
      @Override
      public List<SceneRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indices are looked up again for each run's cursor.
          final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          final int _cursorIndexOfPlayerShortCode = CursorUtil.getColumnIndexOrThrow(_cursor, "playerShortCode");
          final int _cursorIndexOfAudioDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "audioDuration");
          final int _cursorIndexOfAudioFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "audioFileName");
          final int _cursorIndexOfPreCompletionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "preCompletionTitle");
          final int _cursorIndexOfPostCompletionTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "postCompletionTitle");
          final int _cursorIndexOfPostCompletionShortSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "postCompletionShortSummary");
          final int _cursorIndexOfPickupTable = CursorUtil.getColumnIndexOrThrow(_cursor, "pickupTable");
          final int _cursorIndexOfSlice = CursorUtil.getColumnIndexOrThrow(_cursor, "slice");
          final int _cursorIndexOfKernel = CursorUtil.getColumnIndexOrThrow(_cursor, "kernel");
          final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
          final int _cursorIndexOfKillCount = CursorUtil.getColumnIndexOrThrow(_cursor, "killCount");
          final int _cursorIndexOfCompletesMission = CursorUtil.getColumnIndexOrThrow(_cursor, "completesMission");
          final int _cursorIndexOfPlayAtDistanceInEncounter = CursorUtil.getColumnIndexOrThrow(_cursor, "playAtDistanceInEncounter");
          final int _cursorIndexOfPlayAtDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "playAtDistance");
          final int _cursorIndexOfTriggerChaseAfterDelay = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerChaseAfterDelay");
          final int _cursorIndexOfActivityDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "activityDuration");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfPlayAtTime = CursorUtil.getColumnIndexOrThrow(_cursor, "playAtTime");
          final int _cursorIndexOfPrerequisites = CursorUtil.getColumnIndexOrThrow(_cursor, "prerequisites");
          final int _cursorIndexOfArtefactPickups = CursorUtil.getColumnIndexOrThrow(_cursor, "artefactPickups");
          final int _cursorIndexOfSupplyPickups = CursorUtil.getColumnIndexOrThrow(_cursor, "supplyPickups");
          final int _cursorIndexOfListRecordName = CursorUtil.getColumnIndexOrThrow(_cursor, "listRecordName");
          final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
          final int _cursorIndexOfSceneType = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneType");
          final List<SceneRecord> _result = new ArrayList<SceneRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpListRecordName;
            _tmpListRecordName = _cursor.getString(_cursorIndexOfListRecordName);
            final String _tmpIdentifier;
            _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
            final int _tmpSceneType;
            _tmpSceneType = _cursor.getInt(_cursorIndexOfSceneType);
            final SceneRecord _item;
            // As in getScenes, the three constructor arguments are read before the rest of the
            // row.
            _item = new SceneRecord(_tmpListRecordName,_tmpIdentifier,_tmpSceneType);
            final int _tmpEntityId;
            _tmpEntityId = _cursor.getInt(_cursorIndexOfEntityId);
            _item.setEntityId(_tmpEntityId);
            final int _tmpSortOrder;
            _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
            _item.setSortOrder(_tmpSortOrder);
            final String _tmpPlayerShortCode;
            _tmpPlayerShortCode = _cursor.getString(_cursorIndexOfPlayerShortCode);
            _item.setPlayerShortCode(_tmpPlayerShortCode);
            final Double _tmpAudioDuration;
            if (_cursor.isNull(_cursorIndexOfAudioDuration)) {
              _tmpAudioDuration = null;
            } else {
              _tmpAudioDuration = _cursor.getDouble(_cursorIndexOfAudioDuration);
            }
            _item.setAudioDuration(_tmpAudioDuration);
            final String _tmpAudioFileName;
            _tmpAudioFileName = _cursor.getString(_cursorIndexOfAudioFileName);
            _item.setAudioFileName(_tmpAudioFileName);
            final String _tmpPreCompletionTitle;
            _tmpPreCompletionTitle = _cursor.getString(_cursorIndexOfPreCompletionTitle);
            _item.setPreCompletionTitle(_tmpPreCompletionTitle);
            final String _tmpPostCompletionTitle;
            _tmpPostCompletionTitle = _cursor.getString(_cursorIndexOfPostCompletionTitle);
            _item.setPostCompletionTitle(_tmpPostCompletionTitle);
            final String _tmpPostCompletionShortSummary;
            _tmpPostCompletionShortSummary = _cursor.getString(_cursorIndexOfPostCompletionShortSummary);
            _item.setPostCompletionShortSummary(_tmpPostCompletionShortSummary);
            final String _tmpPickupTable;
            _tmpPickupTable = _cursor.getString(_cursorIndexOfPickupTable);
            _item.setPickupTable(_tmpPickupTable);
            final String _tmpSlice;
            _tmpSlice = _cursor.getString(_cursorIndexOfSlice);
            _item.setSlice(_tmpSlice);
            final String _tmpKernel;
            _tmpKernel = _cursor.getString(_cursorIndexOfKernel);
            _item.setKernel(_tmpKernel);
            final Integer _tmpSeq;
            // Optional integers follow the same isNull-then-getInt rule as in getScenes.
            if (_cursor.isNull(_cursorIndexOfSeq)) {
              _tmpSeq = null;
            } else {
              _tmpSeq = _cursor.getInt(_cursorIndexOfSeq);
            }
            _item.setSeq(_tmpSeq);
            final Integer _tmpKillCount;
            if (_cursor.isNull(_cursorIndexOfKillCount)) {
              _tmpKillCount = null;
            } else {
              _tmpKillCount = _cursor.getInt(_cursorIndexOfKillCount);
            }
            _item.setKillCount(_tmpKillCount);
            final Boolean _tmpCompletesMission;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfCompletesMission)) {
              _tmp = null;
            } else {
              // Boolean decoding matches getScenes: NULL stays null, 0 becomes false, and any
              // other number becomes true.
              _tmp = _cursor.getInt(_cursorIndexOfCompletesMission);
            }
            if (_tmp == null) {
              _tmpCompletesMission = null;
            } else {
              _tmpCompletesMission = _tmp != 0;
            }
            _item.setCompletesMission(_tmpCompletesMission);
            final Double _tmpPlayAtDistanceInEncounter;
            if (_cursor.isNull(_cursorIndexOfPlayAtDistanceInEncounter)) {
              _tmpPlayAtDistanceInEncounter = null;
            } else {
              _tmpPlayAtDistanceInEncounter = _cursor.getDouble(_cursorIndexOfPlayAtDistanceInEncounter);
            }
            _item.setPlayAtDistanceInEncounter(_tmpPlayAtDistanceInEncounter);
            final Double _tmpPlayAtDistance;
            if (_cursor.isNull(_cursorIndexOfPlayAtDistance)) {
              _tmpPlayAtDistance = null;
            } else {
              _tmpPlayAtDistance = _cursor.getDouble(_cursorIndexOfPlayAtDistance);
            }
            _item.setPlayAtDistance(_tmpPlayAtDistance);
            final Double _tmpTriggerChaseAfterDelay;
            if (_cursor.isNull(_cursorIndexOfTriggerChaseAfterDelay)) {
              _tmpTriggerChaseAfterDelay = null;
            } else {
              _tmpTriggerChaseAfterDelay = _cursor.getDouble(_cursorIndexOfTriggerChaseAfterDelay);
            }
            _item.setTriggerChaseAfterDelay(_tmpTriggerChaseAfterDelay);
            final Double _tmpActivityDuration;
            if (_cursor.isNull(_cursorIndexOfActivityDuration)) {
              _tmpActivityDuration = null;
            } else {
              _tmpActivityDuration = _cursor.getDouble(_cursorIndexOfActivityDuration);
            }
            _item.setActivityDuration(_tmpActivityDuration);
            final Double _tmpDuration;
            if (_cursor.isNull(_cursorIndexOfDuration)) {
              _tmpDuration = null;
            } else {
              _tmpDuration = _cursor.getDouble(_cursorIndexOfDuration);
            }
            _item.setDuration(_tmpDuration);
            final double _tmpPlayAtTime;
            _tmpPlayAtTime = _cursor.getDouble(_cursorIndexOfPlayAtTime);
            _item.setPlayAtTime(_tmpPlayAtTime);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfPrerequisites);
            // The same converters as in getScenes decode the three text columns, so both read
            // paths return equal objects for the same row.
            _item.setPrerequisites(PrerequisitesTypeConverter.fromString(_tmp_1));
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfArtefactPickups);
            _item.setArtefactPickups(ArtefactPickupScriptListType.fromString(_tmp_2));
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfSupplyPickups);
            _item.setSupplyPickups(SupplyPickupScriptListType.fromString(_tmp_3));
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed, and the statement remains for later runs.
          _cursor.close();
        }
      }

      // Finalization releases the query, as in the other observe methods.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
