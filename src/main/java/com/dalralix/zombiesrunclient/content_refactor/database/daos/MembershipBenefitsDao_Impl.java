/*
 * Stores and reads membership benefit documents and their per-level benefit rows, kept in two
 * SQLite tables, through Room. The constructor builds reusable insert, delete and update
 * statements tied to one RoomDatabase. Each write method runs one of these statements inside its
 * own transaction. Each read method binds a pooled RoomSQLiteQuery, maps every cursor row into a
 * record by column name, then closes and releases. The observe methods wrap the same mapping in
 * Flowables that query again whenever Room reports a change to the watched table, and level rows
 * point at their document through the membershipBenefitsRecordName column.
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

import com.dalralix.zombiesrunclient.content_refactor.database.MembershipLevelGainedBenefitsScriptTypeConverter;
import com.dalralix.zombiesrunclient.content_refactor.database.MembershipLevelUpgradeBenefitsScriptTypeConverter;
import com.dalralix.zombiesrunclient.content_refactor.database.models.MembershipBenefitsRecord;
import com.dalralix.zombiesrunclient.content_refactor.database.models.MembershipLevelBenefitsRecord;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Implements MembershipBenefitsDao; each public method other than the constructor overrides a DAO
 * method and reaches the database only through __db and the statement objects built in the
 * constructor.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MembershipBenefitsDao_Impl extends MembershipBenefitsDao {
  // Database that every query, transaction and change notification here runs against; set once by
  // the constructor.
  private final RoomDatabase __db;

  // Insert adapter for document rows; with INSERT OR REPLACE, a row whose key clashes with a
  // stored row replaces it instead of failing.
  private final EntityInsertionAdapter<MembershipBenefitsRecord> __insertionAdapterOfMembershipBenefitsRecord;

  // Insert adapter for level benefit rows, also in replace mode, keyed through entityId.
  private final EntityInsertionAdapter<MembershipLevelBenefitsRecord> __insertionAdapterOfMembershipLevelBenefitsRecord;

  // Deletes document rows by exact documentName equality, unlike the pattern-based delete(String)
  // below.
  private final EntityDeletionOrUpdateAdapter<MembershipBenefitsRecord> __deletionAdapterOfMembershipBenefitsRecord;

  // Single compiled UPDATE statement shared across calls; every acquire must be paired with a
  // release, as updateActiveBundleVersion does in its finally block.
  private final SharedSQLiteStatement __preparedStmtOfUpdateActiveBundleVersion;

  // Single compiled DELETE-by-pattern statement, shared across calls in the same acquire and
  // release way.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // No SQL runs here; the constructor only creates the statement holders that the methods below
  // use later.
  public MembershipBenefitsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMembershipBenefitsRecord = new EntityInsertionAdapter<MembershipBenefitsRecord>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `MembershipBenefitsRecords` (`documentName`,`currentVersion`,`lastAssetChangeVersion`,`documentSize`,`activeBundleVersion`,`sortOrder`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MembershipBenefitsRecord value) {
        // bindString is never passed null here; a missing name is stored as SQL NULL instead.
        if (value.getDocumentName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDocumentName());
        }
        // Parameters 2 to 6 are bound in the same order as the column list in createQuery;
        // changing one list means changing the other to match.
        stmt.bindLong(2, value.getCurrentVersion());
        stmt.bindLong(3, value.getLastAssetChangeVersion());
        stmt.bindLong(4, value.getDocumentSize());
        stmt.bindLong(5, value.getActiveBundleVersion());
        stmt.bindLong(6, value.getSortOrder());
      }
    };
    this.__insertionAdapterOfMembershipLevelBenefitsRecord = new EntityInsertionAdapter<MembershipLevelBenefitsRecord>(__db) {
      @Override
      public String createQuery() {
        // An entityId of 0 becomes NULL so that SQLite assigns a new id
        return "INSERT OR REPLACE INTO `MembershipLevelBenefitsRecords` (`entityId`,`type`,`gainedBenefitsTitle`,`gainedBenefits`,`upgradeBenefitsTitle`,`upgradeBenefits`,`membershipBenefitsRecordName`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MembershipLevelBenefitsRecord value) {
        // With the nullif in the SQL, an id of 0 gets a fresh row, while any other id replaces the
        // stored row carrying that id.
        stmt.bindLong(1, value.getEntityId());
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        if (value.getGainedBenefitsTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getGainedBenefitsTitle());
        }
        // The gained benefits object is stored as text produced by its type converter; a null
        // string from the converter becomes SQL NULL.
        final String _tmp = MembershipLevelGainedBenefitsScriptTypeConverter.toString(value.getGainedBenefits());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        if (value.getUpgradeBenefitsTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUpgradeBenefitsTitle());
        }
        // Same as the gained benefits column, but using the upgrade benefits converter.
        final String _tmp_1 = MembershipLevelUpgradeBenefitsScriptTypeConverter.toString(value.getUpgradeBenefits());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        // This name ties the level row to its document; getLevelBenefits and observeLevelBenefits
        // look rows up by this column.
        if (value.getMembershipBenefitsRecordName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMembershipBenefitsRecordName());
        }
      }
    };
    this.__deletionAdapterOfMembershipBenefitsRecord = new EntityDeletionOrUpdateAdapter<MembershipBenefitsRecord>(__db) {
      @Override
      public String createQuery() {
        // Only the documentName of the record passed in decides which row is deleted; its other
        // fields are ignored.
        return "DELETE FROM `MembershipBenefitsRecords` WHERE `documentName` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MembershipBenefitsRecord value) {
        // A null name binds NULL, and since "= NULL" is never true in SQL, such a record deletes
        // nothing.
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
        // LIKE, not "=": in SQLite it ignores ASCII case and treats % and _ as wildcards, so a
        // name such as "abc%" updates every document whose name starts with "abc".
        final String _query = "UPDATE MembershipBenefitsRecords SET activeBundleVersion = ? WHERE documentName LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same LIKE rules as the update; passing "%" would delete every document row.
        final String _query = "DELETE FROM MembershipBenefitsRecords WHERE documentName LIKE ?";
        return _query;
      }
    };
  }

  @Override
  public List<MembershipBenefitsRecord> all() {
    final String _sql = "SELECT * FROM MembershipBenefitsRecords ORDER BY sortOrder";
    // Takes a query with zero arguments from Room's shared pool; it is handed back in the finally
    // block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room throws here if this blocking call is made from within a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // false leaves the cursor uncopied, and null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop; a missing column throws
      // IllegalArgumentException instead of silently reading the wrong data.
      final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
      final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
      final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
      final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
      final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
      // Sized from the row count; an empty table yields an empty list, never null.
      final List<MembershipBenefitsRecord> _result = new ArrayList<MembershipBenefitsRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpDocumentName;
        _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
        // The name is passed to the constructor, and every other column is copied in through
        // setters.
        final MembershipBenefitsRecord _item = new MembershipBenefitsRecord(_tmpDocumentName);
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
      // Closing the cursor and releasing the query in finally returns the pooled query even when
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public MembershipBenefitsRecord getList(final String documentName) {
    // Returns at most one record; if the LIKE pattern matches several names, which one comes first
    // is not fixed, since there is no ORDER BY.
    final String _sql = "SELECT * FROM MembershipBenefitsRecords WHERE documentName LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL, and LIKE NULL matches nothing, so the method then returns null.
    if (documentName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, documentName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
      final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
      final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
      final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
      final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
      final MembershipBenefitsRecord _result;
      // When no row matches, the result is null, so callers must check for it.
      if(_cursor.moveToFirst()) {
        final String _tmpDocumentName;
        _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
        _result = new MembershipBenefitsRecord(_tmpDocumentName);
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
  public List<MembershipLevelBenefitsRecord> getLevelBenefits(final String membershipBenefitsRecordName) {
    // No ORDER BY, so the list follows whatever order SQLite returns rows in.
    final String _sql = "SELECT * FROM MembershipLevelBenefitsRecords WHERE membershipBenefitsRecordName LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (membershipBenefitsRecordName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, membershipBenefitsRecordName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfGainedBenefitsTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "gainedBenefitsTitle");
      final int _cursorIndexOfGainedBenefits = CursorUtil.getColumnIndexOrThrow(_cursor, "gainedBenefits");
      final int _cursorIndexOfUpgradeBenefitsTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "upgradeBenefitsTitle");
      final int _cursorIndexOfUpgradeBenefits = CursorUtil.getColumnIndexOrThrow(_cursor, "upgradeBenefits");
      final int _cursorIndexOfMembershipBenefitsRecordName = CursorUtil.getColumnIndexOrThrow(_cursor, "membershipBenefitsRecordName");
      final List<MembershipLevelBenefitsRecord> _result = new ArrayList<MembershipLevelBenefitsRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpMembershipBenefitsRecordName;
        _tmpMembershipBenefitsRecordName = _cursor.getString(_cursorIndexOfMembershipBenefitsRecordName);
        // The owner name is the constructor argument; entityId and the remaining fields are set
        // afterwards.
        final MembershipLevelBenefitsRecord _item = new MembershipLevelBenefitsRecord(_tmpMembershipBenefitsRecordName);
        final int _tmpEntityId;
        _tmpEntityId = _cursor.getInt(_cursorIndexOfEntityId);
        _item.setEntityId(_tmpEntityId);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpGainedBenefitsTitle;
        _tmpGainedBenefitsTitle = _cursor.getString(_cursorIndexOfGainedBenefitsTitle);
        _item.setGainedBenefitsTitle(_tmpGainedBenefitsTitle);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfGainedBenefits);
        // The stored text is turned back into the gained benefits object by the same converter
        // used when inserting.
        _item.setGainedBenefits(MembershipLevelGainedBenefitsScriptTypeConverter.fromString(_tmp));
        final String _tmpUpgradeBenefitsTitle;
        _tmpUpgradeBenefitsTitle = _cursor.getString(_cursorIndexOfUpgradeBenefitsTitle);
        _item.setUpgradeBenefitsTitle(_tmpUpgradeBenefitsTitle);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUpgradeBenefits);
        // The upgrade benefits text is turned back through its own converter, matching how
        // insertLevelBenefits stored it.
        _item.setUpgradeBenefits(MembershipLevelUpgradeBenefitsScriptTypeConverter.fromString(_tmp_1));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Wraps the single insert in a transaction so it either commits whole or rolls back.
  @Override
  public void insertRaw(final MembershipBenefitsRecord record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMembershipBenefitsRecord.insert(record);
      // Marked successful only after insert returns; if insert throws, this is skipped and
      // endTransaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertLevelBenefits(final MembershipLevelBenefitsRecord record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Nothing here checks that a document row with the given membershipBenefitsRecordName
      // exists; level rows are written on their own.
      __insertionAdapterOfMembershipLevelBenefitsRecord.insert(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final MembershipBenefitsRecord record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes by the record's documentName; a record with no matching row is not an error and
      // changes nothing.
      __deletionAdapterOfMembershipBenefitsRecord.handle(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateActiveBundleVersion(final String membershipBenefitsDocumentName,
      final int version) {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared compiled statement; it is released in the finally block so later calls
    // can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateActiveBundleVersion.acquire();
    int _argIndex = 1;
    // The version goes to placeholder 1 and the name pattern to placeholder 2, the order they
    // appear in the UPDATE text.
    _stmt.bindLong(_argIndex, version);
    _argIndex = 2;
    if (membershipBenefitsDocumentName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, membershipBenefitsDocumentName);
    }
    __db.beginTransaction();
    try {
      // The count of changed rows is dropped, so a pattern that matches no document passes without
      // any signal.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after the transaction ends, so the statement is never handed to another
      // caller while still in use.
      __preparedStmtOfUpdateActiveBundleVersion.release(_stmt);
    }
  }

  // Deletes by LIKE pattern, so one call may remove several documents;
  // delete(MembershipBenefitsRecord) matches names exactly.
  @Override
  public void delete(final String membershipBenefitsDocumentName) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    if (membershipBenefitsDocumentName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, membershipBenefitsDocumentName);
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

  // All records are inserted in one transaction: if any insert throws, none are kept. An empty
  // array opens and commits a transaction that writes nothing.
  @Override
  public void insertRaw(final MembershipBenefitsRecord... records) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMembershipBenefitsRecord.insert(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final MembershipBenefitsRecord... records) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the exact-name delete once per record, all inside this one
      // transaction.
      __deletionAdapterOfMembershipBenefitsRecord.handleMultiple(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<MembershipBenefitsRecord> records) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same as the array form, reading records from the list instead.
      __deletionAdapterOfMembershipBenefitsRecord.handleMultiple(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<MembershipBenefitsRecord>> observe(final Set<String> names) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM MembershipBenefitsRecords WHERE documentName IN (");
    // One placeholder per name: a set of 3 names gives "IN (?,?,?)". An empty set gives "IN ()",
    // which SQLite accepts and which matches no row, so an empty list is emitted.
    final int _inputSize = names.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY sortOrder");
    final String _sql = _stringBuilder.toString();
    // Arguments are counted from 1, so names fill positions 1 through the set size.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // The set's iteration order only decides which placeholder each name lands in; the emitted
    // list is still ordered by sortOrder.
    for (String _item : names) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The Flowable runs the query on subscribe and again each time MembershipBenefitsRecords is
    // invalidated; false means the query is not run inside a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"MembershipBenefitsRecords"}, new Callable<List<MembershipBenefitsRecord>>() {
      @Override
      public List<MembershipBenefitsRecord> call() throws Exception {
        // The same bound query is reused for every new run, so the names are fixed at the moment
        // observe was called.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
          final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
          final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
          final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
          final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          final List<MembershipBenefitsRecord> _result = new ArrayList<MembershipBenefitsRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpDocumentName;
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            final MembershipBenefitsRecord _item_1 = new MembershipBenefitsRecord(_tmpDocumentName);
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

      // The pooled query is released only when this Callable is garbage collected, not after each
      // run, because every later emission needs it again.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<MembershipBenefitsRecord> observeList(final String name) {
    // Same single-row LIKE query as getList, but observed instead of run once.
    final String _sql = "SELECT * FROM MembershipBenefitsRecords WHERE documentName LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    // When no row matches, call returns null; RxJava streams carry no null items, and Room emits
    // nothing for that run.
    return RxRoom.createFlowable(__db, false, new String[]{"MembershipBenefitsRecords"}, new Callable<MembershipBenefitsRecord>() {
      @Override
      public MembershipBenefitsRecord call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
          final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
          final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
          final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
          final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          final MembershipBenefitsRecord _result;
          // moveToFirst decides between a mapped record and null, exactly as in getList.
          if(_cursor.moveToFirst()) {
            final String _tmpDocumentName;
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            _result = new MembershipBenefitsRecord(_tmpDocumentName);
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

      // Releases the pooled query on garbage collection, for the same reason as in observe.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<MembershipLevelBenefitsRecord>> observeLevelBenefits(
      final String membershipBenefitsRecordName) {
    // Same LIKE lookup as getLevelBenefits, but observed instead of run once.
    final String _sql = "SELECT * FROM MembershipLevelBenefitsRecords WHERE membershipBenefitsRecordName LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (membershipBenefitsRecordName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, membershipBenefitsRecordName);
    }
    // Watches only MembershipLevelBenefitsRecords, so changes to the document table alone do not
    // trigger a new list.
    return RxRoom.createFlowable(__db, false, new String[]{"MembershipLevelBenefitsRecords"}, new Callable<List<MembershipLevelBenefitsRecord>>() {
      @Override
      public List<MembershipLevelBenefitsRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfGainedBenefitsTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "gainedBenefitsTitle");
          final int _cursorIndexOfGainedBenefits = CursorUtil.getColumnIndexOrThrow(_cursor, "gainedBenefits");
          final int _cursorIndexOfUpgradeBenefitsTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "upgradeBenefitsTitle");
          final int _cursorIndexOfUpgradeBenefits = CursorUtil.getColumnIndexOrThrow(_cursor, "upgradeBenefits");
          final int _cursorIndexOfMembershipBenefitsRecordName = CursorUtil.getColumnIndexOrThrow(_cursor, "membershipBenefitsRecordName");
          final List<MembershipLevelBenefitsRecord> _result = new ArrayList<MembershipLevelBenefitsRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpMembershipBenefitsRecordName;
            _tmpMembershipBenefitsRecordName = _cursor.getString(_cursorIndexOfMembershipBenefitsRecordName);
            // As in getLevelBenefits, the owner name goes to the constructor and the other columns
            // are set afterwards.
            final MembershipLevelBenefitsRecord _item = new MembershipLevelBenefitsRecord(_tmpMembershipBenefitsRecordName);
            final int _tmpEntityId;
            _tmpEntityId = _cursor.getInt(_cursorIndexOfEntityId);
            _item.setEntityId(_tmpEntityId);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpGainedBenefitsTitle;
            _tmpGainedBenefitsTitle = _cursor.getString(_cursorIndexOfGainedBenefitsTitle);
            _item.setGainedBenefitsTitle(_tmpGainedBenefitsTitle);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfGainedBenefits);
            _item.setGainedBenefits(MembershipLevelGainedBenefitsScriptTypeConverter.fromString(_tmp));
            final String _tmpUpgradeBenefitsTitle;
            _tmpUpgradeBenefitsTitle = _cursor.getString(_cursorIndexOfUpgradeBenefitsTitle);
            _item.setUpgradeBenefitsTitle(_tmpUpgradeBenefitsTitle);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfUpgradeBenefits);
            _item.setUpgradeBenefits(MembershipLevelUpgradeBenefitsScriptTypeConverter.fromString(_tmp_1));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the pooled query once this Callable is garbage collected, since each new emission
      // runs it again.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
