/*
 * Stores and reads two SQLite tables through Room: InterstitialListRecords, with one row per list
 * keyed by documentName and holding version, size and sortOrder counters, and InterstitialRecords,
 * whose rows point back to a list through listRecordName. The constructor prepares the reusable
 * insert, delete and update statements, and every write binds its arguments and runs inside a
 * transaction of its own. Reads turn cursor rows into record objects ordered by sortOrder, either
 * once on the calling thread or as RxJava Flowables that run the query again when the watched
 * table changes. Most name lookups use LIKE, so % and _ in an argument act as wildcards, while
 * observe and delete(String) compare names exactly.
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
import com.dalralix.zombiesrunclient.content_refactor.database.models.InterstitialListRecord;
import com.dalralix.zombiesrunclient.content_refactor.database.models.InterstitialRecord;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class InterstitialListDao_Impl extends InterstitialListDao {
  /**
   * The database that every statement and query here runs against. Its beginTransaction,
   * setTransactionSuccessful and endTransaction calls wrap each write method.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole list rows with INSERT OR REPLACE. A row that conflicts with an existing one is
   * removed and the new row is written in its place, so re-inserting a list overwrites it instead
   * of failing.
   */
  private final EntityInsertionAdapter<InterstitialListRecord> __insertionAdapterOfInterstitialListRecord;

  /**
   * Writes interstitial rows with INSERT OR REPLACE. entityId passes through nullif(?, 0), so an
   * id of 0 is stored as NULL while an id of 7 is written as 7 and replaces any conflicting row.
   */
  private final EntityInsertionAdapter<InterstitialRecord> __insertionAdapterOfInterstitialRecord;

  /**
   * Deletes list rows by documentName alone. Every other field of the record passed in is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<InterstitialListRecord> __deletionAdapterOfInterstitialListRecord;

  /**
   * A single compiled UPDATE that repeated calls share. Each use must pair acquire with release so
   * the next caller can take the statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateActiveBundleVersion;

  /**
   * Shared exact-match DELETE on the list table, used by delete(String).
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Shared LIKE-based DELETE on the interstitial table, used by deleteInterstitialList.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteInterstitialList;

  /**
   * Builds every adapter and shared statement against the same database. Nothing runs here,
   * because each statement's SQL comes from createQuery when that statement is first used.
   */
  public InterstitialListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInterstitialListRecord = new EntityInsertionAdapter<InterstitialListRecord>(__db) {
      @Override
      public String createQuery() {
        // The six placeholders follow the column order in this string, and bind below fills
        // indices 1 to 6 in the same order. Changing one side means changing the other.
        return "INSERT OR REPLACE INTO `InterstitialListRecords` (`documentName`,`currentVersion`,`lastAssetChangeVersion`,`documentSize`,`activeBundleVersion`,`sortOrder`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InterstitialListRecord value) {
        // A null name is bound as SQL NULL instead of passing null to bindString.
        if (value.getDocumentName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDocumentName());
        }
        // The int getters widen to long for bindLong, so values are stored exactly.
        stmt.bindLong(2, value.getCurrentVersion());
        stmt.bindLong(3, value.getLastAssetChangeVersion());
        stmt.bindLong(4, value.getDocumentSize());
        stmt.bindLong(5, value.getActiveBundleVersion());
        stmt.bindLong(6, value.getSortOrder());
      }
    };
    this.__insertionAdapterOfInterstitialRecord = new EntityInsertionAdapter<InterstitialRecord>(__db) {
      @Override
      public String createQuery() {
        // Eight columns map to eight placeholders. Placeholder 1 is wrapped in nullif, so entityId
        // is the one value that can change on its way into the table.
        return "INSERT OR REPLACE INTO `InterstitialRecords` (`entityId`,`title`,`body`,`bannerFileName`,`sortOrder`,`prerequisites`,`listRecordName`,`interstitialRecordName`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InterstitialRecord value) {
        // Bound as a plain number. The nullif in the SQL decides whether 0 becomes NULL.
        stmt.bindLong(1, value.getEntityId());
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getBody() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBody());
        }
        if (value.getBannerFileName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBannerFileName());
        }
        stmt.bindLong(5, value.getSortOrder());
        final String _tmp;
        // Prerequisites are stored as one text column. PrerequisitesTypeConverter.fromString turns
        // that text back into the object on read, and a null result from toString is stored as
        // NULL.
        _tmp = PrerequisitesTypeConverter.toString(value.getPrerequisites());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        // listRecordName ties the interstitial to its list. The reads and deleteInterstitialList
        // later match this column with LIKE.
        if (value.getListRecordName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getListRecordName());
        }
        if (value.getInterstitialRecordName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getInterstitialRecordName());
        }
      }
    };
    this.__deletionAdapterOfInterstitialListRecord = new EntityDeletionOrUpdateAdapter<InterstitialListRecord>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `InterstitialListRecords` WHERE `documentName` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InterstitialListRecord value) {
        // A NULL key gives `documentName = NULL`, which is never true, so a record with a null
        // name deletes nothing.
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
        // Placeholder 1 is the new version and placeholder 2 is a LIKE pattern, so one call can
        // change several rows. For example, "intro%" updates both "intro_a" and "intro_b", and
        // because _ matches any single character, "list_1" also matches "listA1". By default
        // SQLite LIKE also ignores ASCII case.
        final String _query = "UPDATE InterstitialListRecords SET activeBundleVersion = ? WHERE documentName LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A null key makes the comparison NULL, so nothing is deleted.
        final String _query = "DELETE FROM InterstitialListRecords WHERE documentName = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteInterstitialList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same LIKE rules as the update above. Only the interstitial rows are removed here; the
        // matching InterstitialListRecords row stays and has to be removed through delete(...).
        final String _query = "DELETE FROM InterstitialRecords WHERE listRecordName LIKE ?";
        return _query;
      }
    };
  }

  /**
   * Returns every list row ordered by sortOrder, blocking on the calling thread. When the table is
   * empty the result is an empty list, not null.
   */
  @Override
  public List<InterstitialListRecord> all() {
    final String _sql = "SELECT * FROM InterstitialListRecords ORDER BY sortOrder";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room throws here if this thread is inside a suspending transaction, so the blocking read
    // cannot run there.
    __db.assertNotSuspendingTransaction();
    // false means the cursor is used directly instead of copied, and null means no cancellation
    // signal is attached.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before the loop. A missing column makes
      // getColumnIndexOrThrow throw instead of reading the wrong data.
      final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
      final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
      final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
      final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
      final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
      // Sized from the row count so the list never grows while rows are added.
      final List<InterstitialListRecord> _result = new ArrayList<InterstitialListRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final InterstitialListRecord _item;
        final String _tmpDocumentName;
        _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
        // documentName goes to the constructor and every other column is applied through setters,
        // matching how the record class is built.
        _item = new InterstitialListRecord(_tmpDocumentName);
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

  /**
   * Removes every interstitial whose listRecordName matches listName as a LIKE pattern. A null
   * listName gives `LIKE NULL`, which matches nothing.
   */
  @Override
  public void deleteInterstitialList(String listName) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteInterstitialList.acquire();
    int _argIndex = 1;
    if (listName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, listName);
    }
    // Binding happens before the transaction opens. If executeUpdateDelete throws,
    // setTransactionSuccessful is skipped and endTransaction rolls the delete back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returns the shared statement after the transaction ends, so the next call can take it
      // again.
      __preparedStmtOfDeleteInterstitialList.release(_stmt);
    }
  }

  /**
   * Blocking read of the interstitials whose listRecordName matches the pattern, ordered by
   * sortOrder. It returns an empty list when nothing matches.
   */
  @Override
  public List<InterstitialRecord> getInterstitialList(String listRecordName) {
    final String _sql = "SELECT * FROM InterstitialRecords WHERE listRecordName LIKE ? ORDER BY sortOrder";
    // Takes a query from Room's pool with room for one argument. It goes back to the pool in the
    // finally block.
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
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfBannerFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "bannerFileName");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
      final int _cursorIndexOfPrerequisites = CursorUtil.getColumnIndexOrThrow(_cursor, "prerequisites");
      final int _cursorIndexOfListRecordName = CursorUtil.getColumnIndexOrThrow(_cursor, "listRecordName");
      final int _cursorIndexOfInterstitialRecordName = CursorUtil.getColumnIndexOrThrow(_cursor, "interstitialRecordName");
      final List<InterstitialRecord> _result = new ArrayList<InterstitialRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final InterstitialRecord _item;
        final String _tmpListRecordName;
        _tmpListRecordName = _cursor.getString(_cursorIndexOfListRecordName);
        final String _tmpInterstitialRecordName;
        _tmpInterstitialRecordName = _cursor.getString(_cursorIndexOfInterstitialRecordName);
        // The two name columns are constructor arguments, and the remaining columns are set
        // afterwards.
        _item = new InterstitialRecord(_tmpListRecordName,_tmpInterstitialRecordName);
        final int _tmpEntityId;
        _tmpEntityId = _cursor.getInt(_cursorIndexOfEntityId);
        _item.setEntityId(_tmpEntityId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpBody;
        _tmpBody = _cursor.getString(_cursorIndexOfBody);
        _item.setBody(_tmpBody);
        final String _tmpBannerFileName;
        _tmpBannerFileName = _cursor.getString(_cursorIndexOfBannerFileName);
        _item.setBannerFileName(_tmpBannerFileName);
        final int _tmpSortOrder;
        _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        _item.setSortOrder(_tmpSortOrder);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfPrerequisites);
        // Reverses the toString conversion done in the insert adapter, so text written there is
        // read back into the prerequisites object here.
        _item.setPrerequisites(PrerequisitesTypeConverter.fromString(_tmp));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first matching list row by sortOrder, or null. For example, if "a%" matches rows
   * with sortOrder 3 and 1, the row with 1 comes back because of ORDER BY sortOrder LIMIT 1.
   */
  @Override
  public InterstitialListRecord getList(String listName) {
    final String _sql = "SELECT * FROM InterstitialListRecords WHERE documentName LIKE ?  ORDER BY sortOrder LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (listName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, listName);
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
      final InterstitialListRecord _result;
      // With no matching row, moveToFirst fails and the method returns null instead of throwing.
      if(_cursor.moveToFirst()) {
        final String _tmpDocumentName;
        _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
        _result = new InterstitialListRecord(_tmpDocumentName);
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

  /**
   * Inserts the whole list in one transaction. If any row fails, the batch rolls back and none of
   * it is kept. Rows that conflict are replaced, as in the insert adapter.
   */
  @Override
  public void insertInterstitials(List<InterstitialRecord> records) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfInterstitialRecord.insert(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Watches the list rows whose documentName is exactly one of the keys. The SQL is assembled per
   * call because the number of placeholders depends on the size of the set.
   */
  @Override
  public Flowable<List<InterstitialListRecord>> observe(Set<String> keys) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM InterstitialListRecords WHERE documentName IN (");
    final int _inputSize = keys.size();
    // Appends one "?" per key, separated by commas. For example, two keys produce "... IN (?,?)
    // ORDER BY sortOrder".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY sortOrder");
    final String _sql = _stringBuilder.toString();
    // One bound argument per key, since the query has no other placeholders.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in the set's iteration order. IN ignores order, so only the count has to
    // match the placeholders.
    for (String _item : keys) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Room runs the callable on first subscription and again each time InterstitialListRecords
    // changes. The one statement bound above is reused for every run; false means no transaction
    // is wrapped around each read.
    return RxRoom.createFlowable(__db, false, new String[] {"InterstitialListRecords"}, new Callable<List<InterstitialListRecord>>() {
      @Override
      public List<InterstitialListRecord> call() throws Exception {
        // Each run opens and closes its own cursor but keeps the statement. Releasing it here
        // would break the runs that follow.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
          final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
          final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
          final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
          final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          final List<InterstitialListRecord> _result = new ArrayList<InterstitialListRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final InterstitialListRecord _item_1;
            final String _tmpDocumentName;
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            _item_1 = new InterstitialListRecord(_tmpDocumentName);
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

      // The shared statement goes back to the pool only once the callable is finalized, because
      // every emission needs it until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Watches InterstitialRecords only. Changes to the list table do not cause a new read, even
   * though the rows are linked by name.
   */
  @Override
  public Flowable<List<InterstitialRecord>> observeInterstitialList(String listRecordName) {
    final String _sql = "SELECT * FROM InterstitialRecords WHERE listRecordName LIKE ? ORDER BY sortOrder";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (listRecordName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, listRecordName);
    }
    // Binding was done once before this call, so each run uses the same listRecordName pattern.
    return RxRoom.createFlowable(__db, false, new String[] {"InterstitialRecords"}, new Callable<List<InterstitialRecord>>() {
      @Override
      public List<InterstitialRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
          final int _cursorIndexOfBannerFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "bannerFileName");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          final int _cursorIndexOfPrerequisites = CursorUtil.getColumnIndexOrThrow(_cursor, "prerequisites");
          final int _cursorIndexOfListRecordName = CursorUtil.getColumnIndexOrThrow(_cursor, "listRecordName");
          final int _cursorIndexOfInterstitialRecordName = CursorUtil.getColumnIndexOrThrow(_cursor, "interstitialRecordName");
          final List<InterstitialRecord> _result = new ArrayList<InterstitialRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final InterstitialRecord _item;
            final String _tmpListRecordName;
            _tmpListRecordName = _cursor.getString(_cursorIndexOfListRecordName);
            final String _tmpInterstitialRecordName;
            _tmpInterstitialRecordName = _cursor.getString(_cursorIndexOfInterstitialRecordName);
            _item = new InterstitialRecord(_tmpListRecordName,_tmpInterstitialRecordName);
            final int _tmpEntityId;
            _tmpEntityId = _cursor.getInt(_cursorIndexOfEntityId);
            _item.setEntityId(_tmpEntityId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final String _tmpBody;
            _tmpBody = _cursor.getString(_cursorIndexOfBody);
            _item.setBody(_tmpBody);
            final String _tmpBannerFileName;
            _tmpBannerFileName = _cursor.getString(_cursorIndexOfBannerFileName);
            _item.setBannerFileName(_tmpBannerFileName);
            final int _tmpSortOrder;
            _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
            _item.setSortOrder(_tmpSortOrder);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfPrerequisites);
            _item.setPrerequisites(PrerequisitesTypeConverter.fromString(_tmp));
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
   * Watches the same first-by-sortOrder match as getList, and runs again whenever
   * InterstitialListRecords changes.
   */
  @Override
  public Flowable<InterstitialListRecord> observeList(String listName) {
    final String _sql = "SELECT * FROM InterstitialListRecords WHERE documentName LIKE ?  ORDER BY sortOrder LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (listName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, listName);
    }
    return RxRoom.createFlowable(__db, false, new String[] {"InterstitialListRecords"}, new Callable<InterstitialListRecord>() {
      @Override
      public InterstitialListRecord call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
          final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
          final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
          final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
          final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          final InterstitialListRecord _result;
          // When no row matches, the callable returns null instead of a record.
          if(_cursor.moveToFirst()) {
            final String _tmpDocumentName;
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            _result = new InterstitialListRecord(_tmpDocumentName);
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

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Sets activeBundleVersion on every list row whose name matches documentName as a LIKE pattern.
   * versionNumber is bound at index 1 and the name at index 2, matching the order of the
   * placeholders in the UPDATE.
   */
  @Override
  public void updateActiveBundleVersion(String documentName, int versionNumber) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateActiveBundleVersion.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, versionNumber);
    _argIndex = 2;
    // A null name makes `LIKE NULL` match nothing, so no row is updated.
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
      __preparedStmtOfUpdateActiveBundleVersion.release(_stmt);
    }
  }

  /**
   * Removes the list row with this record's documentName in a single transaction. Interstitial
   * rows that point to it stay in InterstitialRecords.
   */
  @Override
  public void delete(InterstitialListRecord interstitialListRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfInterstitialListRecord.handle(interstitialListRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes one list row in its own transaction, replacing any conflicting row.
   */
  @Override
  public void insertRaw(InterstitialListRecord list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfInterstitialListRecord.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes all the given list rows in one transaction. A record whose name matches no row simply
   * affects nothing.
   */
  @Override
  public void delete(InterstitialListRecord... interstitialListRecords) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfInterstitialListRecord.handleMultiple(interstitialListRecords);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes all the given list rows in one transaction, so either all of them are stored or none
   * are.
   */
  @Override
  public void insertRaw(InterstitialListRecord... lists) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfInterstitialListRecord.insert(lists);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same as the varargs delete, but for a List. One transaction covers every record.
   */
  @Override
  public void delete(List<InterstitialListRecord> interstitialListRecords) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfInterstitialListRecord.handleMultiple(interstitialListRecords);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the list row whose documentName equals key exactly, since the statement uses = rather
   * than LIKE. For example, "intro%" deletes only a row literally named "intro%". Interstitial
   * rows for that list are left in place.
   */
  @Override
  public void delete(String key) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    if (key == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, key);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releases the shared delete statement after the transaction closes, whether the delete
      // succeeded or threw.
      __preparedStmtOfDelete.release(_stmt);
    }
  }
}
