/*
 * Stores and reads two Room tables: MissionCategoriesRecords, whose rows are identified by
 * documentName and carry version, size, active bundle version and sort order, and
 * MissionCategoryRecords, whose category rows point at a list through listRecordName and are split
 * by an isPrimary flag. Every write runs in its own database transaction that is rolled back if
 * the statement throws, using adapters and shared statements built once in the constructor.
 * One-shot reads bind a pooled query, walk a cursor into record objects and free both in finally
 * blocks. The observe methods bind their query once and hand it to RxRoom, which re-runs it
 * whenever the watched table changes.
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
import com.dalralix.zombiesrunclient.content_refactor.database.models.MissionCategoriesRecord;
import com.dalralix.zombiesrunclient.content_refactor.database.models.MissionCategoryRecord;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Implements the abstract MissionCategoriesDao on one RoomDatabase. The adapters and shared
 * statements held in the fields are reused across calls, so each SQL text is compiled only when
 * first needed, and again only when a second caller needs it while the first copy is still in use.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MissionCategoriesDao_Impl extends MissionCategoriesDao {
  // Every transaction, shared statement and cursor query in this class runs against this database.
  private final RoomDatabase __db;

  // Writes whole MissionCategoriesRecords rows. INSERT OR REPLACE means a row that clashes on a
  // primary or unique key replaces the stored one instead of raising a conflict error.
  private final EntityInsertionAdapter<MissionCategoriesRecord> __insertionAdapterOfMissionCategoriesRecord;

  // Writes MissionCategoryRecords rows, converting the list and prerequisite fields to strings
  // before binding them.
  private final EntityInsertionAdapter<MissionCategoryRecord> __insertionAdapterOfMissionCategoryRecord;

  // Deletes MissionCategoriesRecords rows by exact documentName equality, not by the LIKE match
  // used in several queries below.
  private final EntityDeletionOrUpdateAdapter<MissionCategoriesRecord> __deletionAdapterOfMissionCategoriesRecord;

  // Each SharedSQLiteStatement wraps one compiled statement. The method that acquires it must
  // release it afterwards, which every caller here does in a finally block.
  private final SharedSQLiteStatement __preparedStmtOfUpdateActiveBundleVersion;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeletePrimary;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSecondaries;

  // Only creates the adapter and statement wrappers. Their SQL is supplied through createQuery
  // when a statement is first acquired, so constructing the DAO touches no tables.
  public MissionCategoriesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMissionCategoriesRecord = new EntityInsertionAdapter<MissionCategoriesRecord>(__db) {
      @Override
      public String createQuery() {
        // The six column names are listed in the same order as bind indexes 1 to 6 below.
        // Reordering either side without the other would put values into the wrong columns.
        return "INSERT OR REPLACE INTO `MissionCategoriesRecords` (`documentName`,`currentVersion`,`lastAssetChangeVersion`,`documentSize`,`activeBundleVersion`,`sortOrder`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MissionCategoriesRecord value) {
        // A null name is bound as SQL NULL because bindString does not take null. Every nullable
        // string field below is handled the same way.
        if (value.getDocumentName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDocumentName());
        }
        // The numeric fields are read through int-returning getters in the read paths and are
        // widened to long here for binding.
        stmt.bindLong(2, value.getCurrentVersion());
        stmt.bindLong(3, value.getLastAssetChangeVersion());
        stmt.bindLong(4, value.getDocumentSize());
        stmt.bindLong(5, value.getActiveBundleVersion());
        stmt.bindLong(6, value.getSortOrder());
      }
    };
    this.__insertionAdapterOfMissionCategoryRecord = new EntityInsertionAdapter<MissionCategoryRecord>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound entityId of 0 into NULL and leaves any other value unchanged.
        // For example, entityId 0 is written as NULL, while entityId 7 is written as 7 and
        // replaces any existing row with that key.
        return "INSERT OR REPLACE INTO `MissionCategoryRecords` (`entityId`,`title`,`caption`,`iconFileName`,`backgroundFileName`,`missionType`,`targetType`,`associatedColor`,`targets`,`prerequisites`,`authPrerequisites`,`listRecordName`,`isPrimary`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MissionCategoryRecord value) {
        // The id is bound even when it is 0. The nullif in the SQL, not this code, decides whether
        // it is stored as NULL.
        stmt.bindLong(1, value.getEntityId());
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getCaption() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCaption());
        }
        if (value.getIconFileName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIconFileName());
        }
        if (value.getBackgroundFileName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBackgroundFileName());
        }
        if (value.getMissionType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMissionType());
        }
        if (value.getTargetType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTargetType());
        }
        if (value.getAssociatedColor() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAssociatedColor());
        }
        // The targets list is stored as one string through StringListTypeConverter.toString. The
        // read paths reverse this with fromString, so both sides must keep the same string format.
        final String _tmp;
        _tmp = StringListTypeConverter.toString(value.getTargets());
        // If the converter returns null, the column is bound as NULL instead of passing null to
        // bindString.
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp);
        }
        final String _tmp_1;
        // The prerequisites and the auth prerequisites share one converter and one storage format.
        // They are read back through PrerequisitesTypeConverter.fromString.
        _tmp_1 = PrerequisitesTypeConverter.toString(value.getPrerequisites());
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = PrerequisitesTypeConverter.toString(value.getAuthPrerequisites());
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_2);
        }
        if (value.getListRecordName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getListRecordName());
        }
        // The flag is stored as 1 or 0. The isPrimary = 1 and isPrimary = 0 filters in the delete
        // and select statements depend on exactly these two values.
        final int _tmp_3;
        _tmp_3 = value.isPrimary() ? 1 : 0;
        stmt.bindLong(13, _tmp_3);
      }
    };
    this.__deletionAdapterOfMissionCategoriesRecord = new EntityDeletionOrUpdateAdapter<MissionCategoriesRecord>(__db) {
      @Override
      public String createQuery() {
        // The single placeholder is filled with the record's documentName by the bind method that
        // follows. A record whose name matches no stored row deletes nothing.
        return "DELETE FROM `MissionCategoriesRecords` WHERE `documentName` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MissionCategoriesRecord value) {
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
        // The placeholders are the new version first and the name pattern second, which is why
        // updateActiveBundleVersion binds index 1 to version and index 2 to documentName.
        final String _query = "UPDATE MissionCategoriesRecords SET activeBundleVersion = ? WHERE documentName LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A null name deletes none.
        final String _query = "DELETE FROM MissionCategoriesRecords WHERE documentName = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeletePrimary = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The bound name is matched with LIKE, so % and _ in it act as SQLite wildcards and ASCII
        // letters compare without regard to case. For example, "list_a" also matches "LISTXA".
        final String _query = "DELETE FROM MissionCategoryRecords WHERE isPrimary = 1 AND listRecordName LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSecondaries = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This is the same LIKE match as deletePrimary, restricted to rows stored with isPrimary
        // 0.
        final String _query = "DELETE FROM MissionCategoryRecords WHERE isPrimary = 0 AND listRecordName LIKE ?";
        return _query;
      }
    };
  }

  // All documents are inserted in one transaction. For example, if the second of three inserts
  // throws, setTransactionSuccessful is never reached and endTransaction rolls back the first one
  // too.
  @Override
  public void insertRaw(MissionCategoriesRecord... documents) {
    // This is a Room check that this blocking call is not being made from inside a suspending Room
    // transaction. It runs before any transaction work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMissionCategoriesRecord.insert(documents);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts a single document in its own transaction, replacing any stored row it clashes with.
  @Override
  public void insertRaw(MissionCategoriesRecord document) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMissionCategoriesRecord.insert(document);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts every category in the list within one transaction, so a failure on any element leaves
  // none of the list's rows written.
  @Override
  public void insertCategories(List<MissionCategoryRecord> docs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMissionCategoryRecord.insert(docs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts one category in its own transaction. An entityId of 0 reaches the table as NULL
  // through the nullif in the insert SQL.
  @Override
  public void insertCategory(MissionCategoryRecord doc) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMissionCategoryRecord.insert(doc);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the stored row whose documentName equals this record's name. The other fields of the
  // record play no part in the match.
  @Override
  public void delete(MissionCategoriesRecord document) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfMissionCategoriesRecord.handle(document);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes each given document inside a single transaction, so either all matching rows are
  // removed or, if a statement throws, none are.
  @Override
  public void delete(MissionCategoriesRecord... documents) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfMissionCategoriesRecord.handleMultiple(documents);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // This is the List form of the varargs delete, with the same single-transaction behaviour.
  @Override
  public void delete(List<MissionCategoriesRecord> docs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfMissionCategoriesRecord.handleMultiple(docs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Sets activeBundleVersion on every row whose documentName matches the LIKE pattern. For
  // example, ("main", 5) sets 5 on a row named "Main" as well as one named "main". A null name
  // binds NULL, LIKE NULL is never true, and so no row changes.
  @Override
  public void updateActiveBundleVersion(String documentName, int version) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction starts. It is released only after
    // endTransaction, inside the finally block.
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
      // executeUpdateDelete returns the number of changed rows, but this method discards it, so
      // callers cannot tell whether any row matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing in finally hands the shared statement back even when the update throws, so later
      // calls can reuse it.
      __preparedStmtOfUpdateActiveBundleVersion.release(_stmt);
    }
  }

  // Removes by exact documentName equality, like the entity delete methods, rather than by the
  // LIKE match used when updating and reading.
  @Override
  public void delete(String documentName) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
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
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  // Removes the primary category rows whose listRecordName matches the pattern. Calling it
  // together with deleteSecondaries with the same name clears every row that insertCategory stored
  // for that list.
  @Override
  public void deletePrimary(String listRecordName) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePrimary.acquire();
    int _argIndex = 1;
    if (listRecordName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, listRecordName);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePrimary.release(_stmt);
    }
  }

  // Removes the non-primary category rows for the matching list. Primary rows are left in place.
  @Override
  public void deleteSecondaries(String listRecordName) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSecondaries.acquire();
    int _argIndex = 1;
    if (listRecordName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, listRecordName);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSecondaries.release(_stmt);
    }
  }

  // Returns the first MissionCategoriesRecords row whose documentName matches the LIKE pattern, or
  // null when none does. Because there is no ORDER BY, which of several matching rows is returned
  // is up to SQLite.
  @Override
  public MissionCategoriesRecord getList(String docName) {
    final String _sql = "SELECT * FROM MissionCategoriesRecords WHERE documentName LIKE ? LIMIT 1";
    // The query object comes from Room's pool with room for one argument. It must be released
    // once, which the finally block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (docName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, docName);
    }
    __db.assertNotSuspendingTransaction();
    // The false and null arguments ask for no cursor copy and no cancellation signal, so the
    // cursor reads the database directly until it is closed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The column indexes are looked up by name before any row is read. getColumnIndexOrThrow
      // throws if the table lacks one of these columns.
      final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
      final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
      final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
      final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
      final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
      final MissionCategoriesRecord _result;
      // moveToFirst returns false on an empty result, which is the only way this method returns
      // null.
      if(_cursor.moveToFirst()) {
        final String _tmpDocumentName;
        _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
        // The record is built from its name, and the remaining columns are applied through setters
        // in the same order as the insert binds them.
        _result = new MissionCategoriesRecord(_tmpDocumentName);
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
      // The cursor is closed and the pooled query returned in finally, so both are freed even if
      // reading a column throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns one primary category for the list pattern, or null. The SQL has no LIMIT or ORDER BY,
  // so if several rows match, only the first row SQLite returns is mapped and the rest are
  // ignored.
  @Override
  public MissionCategoryRecord getPrimary(String docName) {
    final String _sql = "SELECT * FROM MissionCategoryRecords WHERE isPrimary = 1 AND listRecordName LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (docName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, docName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
      final int _cursorIndexOfIconFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "iconFileName");
      final int _cursorIndexOfBackgroundFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundFileName");
      final int _cursorIndexOfMissionType = CursorUtil.getColumnIndexOrThrow(_cursor, "missionType");
      final int _cursorIndexOfTargetType = CursorUtil.getColumnIndexOrThrow(_cursor, "targetType");
      final int _cursorIndexOfAssociatedColor = CursorUtil.getColumnIndexOrThrow(_cursor, "associatedColor");
      final int _cursorIndexOfTargets = CursorUtil.getColumnIndexOrThrow(_cursor, "targets");
      final int _cursorIndexOfPrerequisites = CursorUtil.getColumnIndexOrThrow(_cursor, "prerequisites");
      final int _cursorIndexOfAuthPrerequisites = CursorUtil.getColumnIndexOrThrow(_cursor, "authPrerequisites");
      final int _cursorIndexOfListRecordName = CursorUtil.getColumnIndexOrThrow(_cursor, "listRecordName");
      final int _cursorIndexOfIsPrimary = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrimary");
      final MissionCategoryRecord _result;
      // This method reads at most one row, using moveToFirst rather than a loop.
      if(_cursor.moveToFirst()) {
        final String _tmpListRecordName;
        _tmpListRecordName = _cursor.getString(_cursorIndexOfListRecordName);
        final boolean _tmpIsPrimary;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPrimary);
        _tmpIsPrimary = _tmp != 0;
        // The constructor takes the list name and the flag, both read first, and the other columns
        // are set afterwards.
        _result = new MissionCategoryRecord(_tmpListRecordName,_tmpIsPrimary);
        final int _tmpEntityId;
        _tmpEntityId = _cursor.getInt(_cursorIndexOfEntityId);
        _result.setEntityId(_tmpEntityId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpCaption;
        _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
        _result.setCaption(_tmpCaption);
        final String _tmpIconFileName;
        _tmpIconFileName = _cursor.getString(_cursorIndexOfIconFileName);
        _result.setIconFileName(_tmpIconFileName);
        final String _tmpBackgroundFileName;
        _tmpBackgroundFileName = _cursor.getString(_cursorIndexOfBackgroundFileName);
        _result.setBackgroundFileName(_tmpBackgroundFileName);
        final String _tmpMissionType;
        _tmpMissionType = _cursor.getString(_cursorIndexOfMissionType);
        _result.setMissionType(_tmpMissionType);
        final String _tmpTargetType;
        _tmpTargetType = _cursor.getString(_cursorIndexOfTargetType);
        _result.setTargetType(_tmpTargetType);
        final String _tmpAssociatedColor;
        _tmpAssociatedColor = _cursor.getString(_cursorIndexOfAssociatedColor);
        _result.setAssociatedColor(_tmpAssociatedColor);
        final List<String> _tmpTargets;
        // The stored strings go back through the same converters used by the insert adapter,
        // producing the list and prerequisite objects.
        _tmpTargets = StringListTypeConverter.fromString(_cursor.getString(_cursorIndexOfTargets));
        _result.setTargets(_tmpTargets);
        _result.setPrerequisites(PrerequisitesTypeConverter.fromString(_cursor.getString(_cursorIndexOfPrerequisites)));
        _result.setAuthPrerequisites(PrerequisitesTypeConverter.fromString(_cursor.getString(_cursorIndexOfAuthPrerequisites)));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every non-primary category whose listRecordName matches the pattern. When none match,
  // the result is an empty list, never null.
  @Override
  public List<MissionCategoryRecord> getSecondaries(String docName) {
    final String _sql = "SELECT * FROM MissionCategoryRecords WHERE isPrimary = 0 AND listRecordName LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (docName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, docName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
      final int _cursorIndexOfIconFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "iconFileName");
      final int _cursorIndexOfBackgroundFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundFileName");
      final int _cursorIndexOfMissionType = CursorUtil.getColumnIndexOrThrow(_cursor, "missionType");
      final int _cursorIndexOfTargetType = CursorUtil.getColumnIndexOrThrow(_cursor, "targetType");
      final int _cursorIndexOfAssociatedColor = CursorUtil.getColumnIndexOrThrow(_cursor, "associatedColor");
      final int _cursorIndexOfTargets = CursorUtil.getColumnIndexOrThrow(_cursor, "targets");
      final int _cursorIndexOfPrerequisites = CursorUtil.getColumnIndexOrThrow(_cursor, "prerequisites");
      final int _cursorIndexOfAuthPrerequisites = CursorUtil.getColumnIndexOrThrow(_cursor, "authPrerequisites");
      final int _cursorIndexOfListRecordName = CursorUtil.getColumnIndexOrThrow(_cursor, "listRecordName");
      final int _cursorIndexOfIsPrimary = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrimary");
      // The list is sized from getCount so that adding one item per row does not need to grow it.
      final List<MissionCategoryRecord> _result = new ArrayList<MissionCategoryRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MissionCategoryRecord _item;
        final String _tmpListRecordName;
        _tmpListRecordName = _cursor.getString(_cursorIndexOfListRecordName);
        final boolean _tmpIsPrimary;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPrimary);
        _tmpIsPrimary = _tmp != 0;
        _item = new MissionCategoryRecord(_tmpListRecordName,_tmpIsPrimary);
        final int _tmpEntityId;
        _tmpEntityId = _cursor.getInt(_cursorIndexOfEntityId);
        _item.setEntityId(_tmpEntityId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpCaption;
        _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
        _item.setCaption(_tmpCaption);
        final String _tmpIconFileName;
        _tmpIconFileName = _cursor.getString(_cursorIndexOfIconFileName);
        _item.setIconFileName(_tmpIconFileName);
        final String _tmpBackgroundFileName;
        _tmpBackgroundFileName = _cursor.getString(_cursorIndexOfBackgroundFileName);
        _item.setBackgroundFileName(_tmpBackgroundFileName);
        final String _tmpMissionType;
        _tmpMissionType = _cursor.getString(_cursorIndexOfMissionType);
        _item.setMissionType(_tmpMissionType);
        final String _tmpTargetType;
        _tmpTargetType = _cursor.getString(_cursorIndexOfTargetType);
        _item.setTargetType(_tmpTargetType);
        final String _tmpAssociatedColor;
        _tmpAssociatedColor = _cursor.getString(_cursorIndexOfAssociatedColor);
        _item.setAssociatedColor(_tmpAssociatedColor);
        final List<String> _tmpTargets;
        _tmpTargets = StringListTypeConverter.fromString(_cursor.getString(_cursorIndexOfTargets));
        _item.setTargets(_tmpTargets);
        _item.setPrerequisites(PrerequisitesTypeConverter.fromString(_cursor.getString(_cursorIndexOfPrerequisites)));
        _item.setAuthPrerequisites(PrerequisitesTypeConverter.fromString(_cursor.getString(_cursorIndexOfAuthPrerequisites)));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every MissionCategoriesRecords row ordered by ascending sortOrder. An empty table
  // gives an empty list, and the order of rows with equal sortOrder is not fixed.
  @Override
  public List<MissionCategoriesRecord> all() {
    final String _sql = "SELECT * FROM MissionCategoriesRecords ORDER BY sortOrder";
    // The SQL has no placeholders, so the pooled query is acquired with zero arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
      final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
      final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
      final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
      final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
      final List<MissionCategoriesRecord> _result = new ArrayList<MissionCategoriesRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MissionCategoriesRecord _item;
        final String _tmpDocumentName;
        _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
        _item = new MissionCategoriesRecord(_tmpDocumentName);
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

  // Streams the rows whose documentName is in the given set, ordered by sortOrder. The name match
  // here is exact, unlike the LIKE match in observeList.
  @Override
  public Flowable<List<MissionCategoriesRecord>> observe(Set<String> documentNames) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM MissionCategoriesRecords WHERE documentName IN (");
    final int _inputSize = documentNames.size();
    // One placeholder is written for each set element. For example, a set of two names produces
    // "... documentName IN (?,?) ORDER BY sortOrder". An empty set produces "IN ()", which SQLite
    // accepts and which matches no row.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY sortOrder");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the number of names, so the pooled query reserves exactly as many
    // bind slots as placeholders were written.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Names are bound in the set's iteration order. Order does not matter for IN, and a null
    // element binds NULL, which matches nothing.
    for (String _item : documentNames) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // RxRoom runs the callable when the Flowable is subscribed and again whenever
    // MissionCategoriesRecords is invalidated by a write. Each run emits a fresh list of rows.
    return RxRoom.createFlowable(__db, false, new String[]{"MissionCategoriesRecords"}, new Callable<List<MissionCategoriesRecord>>() {
      @Override
      public List<MissionCategoriesRecord> call() throws Exception {
        // Every re-run reuses the same bound query. Only the cursor is opened and closed per run,
        // and the query is released later in finalize.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
          final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
          final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
          final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
          final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          final List<MissionCategoriesRecord> _result = new ArrayList<MissionCategoriesRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MissionCategoriesRecord _item;
            final String _tmpDocumentName;
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            _item = new MissionCategoriesRecord(_tmpDocumentName);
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

      // The pooled query is returned only when this callable is garbage-collected, because it must
      // stay bound for as long as the stream can re-run it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Streams the first row matching the name pattern, re-queried whenever MissionCategoriesRecords
  // changes. RxJava streams cannot carry null, so a pass that finds no row emits nothing rather
  // than null.
  @Override
  public Flowable<MissionCategoriesRecord> observeList(String docName) {
    final String _sql = "SELECT * FROM MissionCategoriesRecords WHERE documentName LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (docName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, docName);
    }
    // Only MissionCategoriesRecords is watched. Writes to the category table do not trigger a
    // re-run of this query.
    return RxRoom.createFlowable(__db, false, new String[]{"MissionCategoriesRecords"}, new Callable<MissionCategoriesRecord>() {
      @Override
      public MissionCategoriesRecord call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
          final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
          final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
          final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
          final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          final MissionCategoriesRecord _result;
          // As in getList, an empty cursor yields null here. That null is not passed on as an
          // item.
          if(_cursor.moveToFirst()) {
            final String _tmpDocumentName;
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            _result = new MissionCategoriesRecord(_tmpDocumentName);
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

      // This releases the single-argument query once the callable is no longer reachable, matching
      // the acquire made when the stream was created.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Streams the primary category for the list pattern, re-running after each change to
  // MissionCategoryRecords. As in getPrimary, only the first matching row is mapped.
  @Override
  public Flowable<MissionCategoryRecord> observePrimary(String docName) {
    final String _sql = "SELECT * FROM MissionCategoryRecords WHERE isPrimary = 1 AND listRecordName LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (docName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, docName);
    }
    // This stream watches the category table, unlike observe and observeList, so it reacts to
    // insertCategory and to the primary and secondary deletes.
    return RxRoom.createFlowable(__db, false, new String[]{"MissionCategoryRecords"}, new Callable<MissionCategoryRecord>() {
      @Override
      public MissionCategoryRecord call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
          final int _cursorIndexOfIconFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "iconFileName");
          final int _cursorIndexOfBackgroundFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundFileName");
          final int _cursorIndexOfMissionType = CursorUtil.getColumnIndexOrThrow(_cursor, "missionType");
          final int _cursorIndexOfTargetType = CursorUtil.getColumnIndexOrThrow(_cursor, "targetType");
          final int _cursorIndexOfAssociatedColor = CursorUtil.getColumnIndexOrThrow(_cursor, "associatedColor");
          final int _cursorIndexOfTargets = CursorUtil.getColumnIndexOrThrow(_cursor, "targets");
          final int _cursorIndexOfPrerequisites = CursorUtil.getColumnIndexOrThrow(_cursor, "prerequisites");
          final int _cursorIndexOfAuthPrerequisites = CursorUtil.getColumnIndexOrThrow(_cursor, "authPrerequisites");
          final int _cursorIndexOfListRecordName = CursorUtil.getColumnIndexOrThrow(_cursor, "listRecordName");
          final int _cursorIndexOfIsPrimary = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrimary");
          final MissionCategoryRecord _result;
          // An empty result yields null, so after deletePrimary removes the row, that pass emits
          // no item.
          if(_cursor.moveToFirst()) {
            final String _tmpListRecordName;
            _tmpListRecordName = _cursor.getString(_cursorIndexOfListRecordName);
            final boolean _tmpIsPrimary;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsPrimary);
            _tmpIsPrimary = _tmp != 0;
            _result = new MissionCategoryRecord(_tmpListRecordName,_tmpIsPrimary);
            final int _tmpEntityId;
            _tmpEntityId = _cursor.getInt(_cursorIndexOfEntityId);
            _result.setEntityId(_tmpEntityId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _result.setTitle(_tmpTitle);
            final String _tmpCaption;
            _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
            _result.setCaption(_tmpCaption);
            final String _tmpIconFileName;
            _tmpIconFileName = _cursor.getString(_cursorIndexOfIconFileName);
            _result.setIconFileName(_tmpIconFileName);
            final String _tmpBackgroundFileName;
            _tmpBackgroundFileName = _cursor.getString(_cursorIndexOfBackgroundFileName);
            _result.setBackgroundFileName(_tmpBackgroundFileName);
            final String _tmpMissionType;
            _tmpMissionType = _cursor.getString(_cursorIndexOfMissionType);
            _result.setMissionType(_tmpMissionType);
            final String _tmpTargetType;
            _tmpTargetType = _cursor.getString(_cursorIndexOfTargetType);
            _result.setTargetType(_tmpTargetType);
            final String _tmpAssociatedColor;
            _tmpAssociatedColor = _cursor.getString(_cursorIndexOfAssociatedColor);
            _result.setAssociatedColor(_tmpAssociatedColor);
            final List<String> _tmpTargets;
            _tmpTargets = StringListTypeConverter.fromString(_cursor.getString(_cursorIndexOfTargets));
            _result.setTargets(_tmpTargets);
            _result.setPrerequisites(PrerequisitesTypeConverter.fromString(_cursor.getString(_cursorIndexOfPrerequisites)));
            _result.setAuthPrerequisites(PrerequisitesTypeConverter.fromString(_cursor.getString(_cursorIndexOfAuthPrerequisites)));
          } else {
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

  // Streams all non-primary categories for the list pattern, emitting a new list after each change
  // to MissionCategoryRecords. When nothing matches, an empty list is emitted rather than nothing.
  @Override
  public Flowable<List<MissionCategoryRecord>> observeSecondaries(String docName) {
    final String _sql = "SELECT * FROM MissionCategoryRecords WHERE isPrimary = 0 AND listRecordName LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (docName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, docName);
    }
    return RxRoom.createFlowable(__db, false, new String[]{"MissionCategoryRecords"}, new Callable<List<MissionCategoryRecord>>() {
      @Override
      public List<MissionCategoryRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
          final int _cursorIndexOfIconFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "iconFileName");
          final int _cursorIndexOfBackgroundFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundFileName");
          final int _cursorIndexOfMissionType = CursorUtil.getColumnIndexOrThrow(_cursor, "missionType");
          final int _cursorIndexOfTargetType = CursorUtil.getColumnIndexOrThrow(_cursor, "targetType");
          final int _cursorIndexOfAssociatedColor = CursorUtil.getColumnIndexOrThrow(_cursor, "associatedColor");
          final int _cursorIndexOfTargets = CursorUtil.getColumnIndexOrThrow(_cursor, "targets");
          final int _cursorIndexOfPrerequisites = CursorUtil.getColumnIndexOrThrow(_cursor, "prerequisites");
          final int _cursorIndexOfAuthPrerequisites = CursorUtil.getColumnIndexOrThrow(_cursor, "authPrerequisites");
          final int _cursorIndexOfListRecordName = CursorUtil.getColumnIndexOrThrow(_cursor, "listRecordName");
          final int _cursorIndexOfIsPrimary = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrimary");
          // A new list is built on every run, so an emitted list is not changed by later passes.
          final List<MissionCategoryRecord> _result = new ArrayList<MissionCategoryRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MissionCategoryRecord _item;
            final String _tmpListRecordName;
            _tmpListRecordName = _cursor.getString(_cursorIndexOfListRecordName);
            final boolean _tmpIsPrimary;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsPrimary);
            _tmpIsPrimary = _tmp != 0;
            _item = new MissionCategoryRecord(_tmpListRecordName,_tmpIsPrimary);
            final int _tmpEntityId;
            _tmpEntityId = _cursor.getInt(_cursorIndexOfEntityId);
            _item.setEntityId(_tmpEntityId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final String _tmpCaption;
            _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
            _item.setCaption(_tmpCaption);
            final String _tmpIconFileName;
            _tmpIconFileName = _cursor.getString(_cursorIndexOfIconFileName);
            _item.setIconFileName(_tmpIconFileName);
            final String _tmpBackgroundFileName;
            _tmpBackgroundFileName = _cursor.getString(_cursorIndexOfBackgroundFileName);
            _item.setBackgroundFileName(_tmpBackgroundFileName);
            final String _tmpMissionType;
            _tmpMissionType = _cursor.getString(_cursorIndexOfMissionType);
            _item.setMissionType(_tmpMissionType);
            final String _tmpTargetType;
            _tmpTargetType = _cursor.getString(_cursorIndexOfTargetType);
            _item.setTargetType(_tmpTargetType);
            final String _tmpAssociatedColor;
            _tmpAssociatedColor = _cursor.getString(_cursorIndexOfAssociatedColor);
            _item.setAssociatedColor(_tmpAssociatedColor);
            final List<String> _tmpTargets;
            _tmpTargets = StringListTypeConverter.fromString(_cursor.getString(_cursorIndexOfTargets));
            _item.setTargets(_tmpTargets);
            _item.setPrerequisites(PrerequisitesTypeConverter.fromString(_cursor.getString(_cursorIndexOfPrerequisites)));
            _item.setAuthPrerequisites(PrerequisitesTypeConverter.fromString(_cursor.getString(_cursorIndexOfAuthPrerequisites)));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // This frees the pooled query tied to this stream once the callable is garbage-collected, as
      // in the other observe methods.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
