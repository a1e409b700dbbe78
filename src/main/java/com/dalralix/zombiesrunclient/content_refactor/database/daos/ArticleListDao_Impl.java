/*
 * Implements the ArticleListDao queries over two SQLite tables through Room. ArticleListRecords
 * holds one row per list, keyed by documentName, and ArticleRecords holds articles linked to a
 * list by aritcleListRecordName. Writes bind a record's fields into compiled statements and run
 * inside a transaction that commits only if the statement finishes without throwing. Reads map
 * each cursor row into a record by passing its name column to the constructor and then calling a
 * setter for each other column. The observe methods return Flowables that re-run a bound query
 * whenever their watched table changes, and the name lookups use LIKE while the name deletes use
 * =.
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
import com.dalralix.zombiesrunclient.content.articles.ArticleCustomURL;
import com.dalralix.zombiesrunclient.content_refactor.database.ArticleCustomURLTypeConverter;
import com.dalralix.zombiesrunclient.content_refactor.database.PrerequisitesTypeConverter;
import com.dalralix.zombiesrunclient.content_refactor.database.models.ArticleListRecord;
import com.dalralix.zombiesrunclient.content_refactor.database.models.ArticleRecord;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Holds one adapter or shared statement per write operation. Each is built once in the constructor
 * against the same database and reused for every call.
 */
@SuppressWarnings("unchecked")
public final class ArticleListDao_Impl extends ArticleListDao {
  /**
   * Database that every query and transaction here runs on; the adapters and shared statements
   * below are bound to it as well.
   */
  private final RoomDatabase __db;

  /**
   * Writes ArticleListRecords with INSERT OR REPLACE, so inserting a record that conflicts with a
   * stored row replaces that row instead of failing.
   */
  private final EntityInsertionAdapter<ArticleListRecord> __insertionAdapterOfArticleListRecord;

  /**
   * Uses the same replace-on-conflict insert for ArticleRecords; insertArticles uses it to write a
   * whole list in one call.
   */
  private final EntityInsertionAdapter<ArticleRecord> __insertionAdapterOfArticleRecord;

  /**
   * Deletes ArticleListRecords by documentName alone; every other field of the passed record is
   * ignored when matching.
   */
  private final EntityDeletionOrUpdateAdapter<ArticleListRecord> __deletionAdapterOfArticleListRecord;

  /**
   * Compiled once and shared between calls. Each caller acquires it, binds its arguments and must
   * release it afterwards so a later call can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateActiveBundleVersion;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Touches only ArticleRecords; the list's own row in ArticleListRecords stays unless it is
   * deleted separately.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteArticleList;

  public ArticleListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfArticleListRecord = new EntityInsertionAdapter<ArticleListRecord>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 7 follow this column order, and bind must fill them in exactly the
        // same order.
        return "INSERT OR REPLACE INTO `ArticleListRecords` (`pngFileName`,`documentName`,`currentVersion`,`lastAssetChangeVersion`,`documentSize`,`activeBundleVersion`,`sortOrder`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ArticleListRecord value) {
        // String fields may be null and then bind NULL explicitly, because bindString does not
        // accept null.
        if (value.getPngFileName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPngFileName());
        }
        if (value.getDocumentName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDocumentName());
        }
        // currentVersion through sortOrder are primitive ints widened to long, so these five
        // columns always receive a number and never NULL.
        stmt.bindLong(3, value.getCurrentVersion());
        stmt.bindLong(4, value.getLastAssetChangeVersion());
        stmt.bindLong(5, value.getDocumentSize());
        stmt.bindLong(6, value.getActiveBundleVersion());
        stmt.bindLong(7, value.getSortOrder());
      }
    };
    this.__insertionAdapterOfArticleRecord = new EntityInsertionAdapter<ArticleRecord>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL instead of an entityId of 0, which is Room's way of leaving the
        // id for the database to assign; any other id is written as given and, with OR REPLACE,
        // overwrites a conflicting row.
        return "INSERT OR REPLACE INTO `ArticleRecords` (`entityId`,`title`,`lead`,`body`,`displayMode`,`destinationURL`,`iconFileName`,`pngFileName`,`sortOrder`,`customURLs`,`prerequisites`,`aritcleListRecordName`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ArticleRecord value) {
        // The id is bound even when it is 0; the nullif in the SQL, not this code, turns 0 into
        // NULL.
        stmt.bindLong(1, value.getEntityId());
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getLead() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLead());
        }
        if (value.getBody() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBody());
        }
        if (value.getDisplayMode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDisplayMode());
        }
        if (value.getDestinationURL() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDestinationURL());
        }
        if (value.getIconFileName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIconFileName());
        }
        if (value.getPngFileName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPngFileName());
        }
        stmt.bindLong(9, value.getSortOrder());
        // Custom URLs and prerequisites are turned into text by the converters. A null result from
        // a converter binds NULL, and the read paths turn the text back through the matching
        // fromString.
        final String _tmp = ArticleCustomURLTypeConverter.toString(value.getCustomURLs());
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp);
        }
        final String _tmp_1 = PrerequisitesTypeConverter.toString(value.getPrerequisites());
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_1);
        }
        // Links the article to its list; getArticleList, observeArticleList and deleteArticleList
        // all select rows by this column.
        if (value.getAritcleListRecordName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAritcleListRecordName());
        }
      }
    };
    this.__deletionAdapterOfArticleListRecord = new EntityDeletionOrUpdateAdapter<ArticleListRecord>(__db) {
      @Override
      public String createQuery() {
        // This adapter matches on exact equality, as delete(String) does. A record
        // whose documentName is null binds NULL, and "= NULL" matches no row.
        return "DELETE FROM `ArticleListRecords` WHERE `documentName` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ArticleListRecord value) {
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
        // LIKE matches ASCII letters case-insensitively and treats % and _ in the name as
        // wildcards, so one call can update several lists; for example 'a_b' also matches 'axb'.
        final String _query = "UPDATE ArticleListRecords SET activeBundleVersion = ? WHERE documentName LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A NULL argument makes = yield NULL, so nothing is removed.
        final String _query = "DELETE FROM ArticleListRecords WHERE documentName = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteArticleList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Uses the same LIKE matching as the update, so a name containing '%' can delete the
        // articles of several lists at once.
        final String _query = "DELETE FROM ArticleRecords WHERE aritcleListRecordName LIKE ?";
        return _query;
      }
    };
  }

  @Override
  public List<ArticleListRecord> all() {
    // Rows come back ordered by sortOrder; rows with equal sortOrder have no defined order among
    // themselves.
    final String _sql = "SELECT * FROM ArticleListRecords ORDER BY sortOrder";
    // Takes zero arguments; release in the finally block returns the pooled query whether mapping
    // succeeds or throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room's check that this blocking read is not made from inside a coroutine-based transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so the column order of SELECT * does not matter; a missing
      // column throws instead of silently reading the wrong data.
      final int _cursorIndexOfPngFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "pngFileName");
      final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
      final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
      final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
      final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
      final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
      // Presized to the row count; an empty table yields an empty list, never null.
      final List<ArticleListRecord> _result = new ArrayList<ArticleListRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ArticleListRecord _item;
        final String _tmpDocumentName;
        _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
        // documentName goes through the constructor and every other column through a setter, so a
        // new column also needs a setter call here.
        _item = new ArticleListRecord(_tmpDocumentName);
        final String _tmpPngFileName;
        _tmpPngFileName = _cursor.getString(_cursorIndexOfPngFileName);
        _item.setPngFileName(_tmpPngFileName);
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
      // Closing the cursor and releasing the query run even when reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteArticleList(String aritcleListRecordName) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction starts. It is released only after
    // endTransaction so it cannot be reused while it is still executing.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteArticleList.acquire();
    int _argIndex = 1;
    if (aritcleListRecordName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, aritcleListRecordName);
    }
    // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction rolls
    // the delete back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteArticleList.release(_stmt);
    }
  }

  @Override
  public List<ArticleRecord> getArticleList(String aritcleListRecordName) {
    // Uses the same LIKE rule as deleteArticleList. A null name binds NULL, and LIKE NULL matches
    // no row, so the result is an empty list.
    final String _sql = "SELECT * FROM ArticleRecords WHERE aritcleListRecordName LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (aritcleListRecordName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, aritcleListRecordName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfLead = CursorUtil.getColumnIndexOrThrow(_cursor, "lead");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfDisplayMode = CursorUtil.getColumnIndexOrThrow(_cursor, "displayMode");
      final int _cursorIndexOfDestinationURL = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationURL");
      final int _cursorIndexOfIconFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "iconFileName");
      final int _cursorIndexOfPngFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "pngFileName");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
      final int _cursorIndexOfCustomURLs = CursorUtil.getColumnIndexOrThrow(_cursor, "customURLs");
      final int _cursorIndexOfPrerequisites = CursorUtil.getColumnIndexOrThrow(_cursor, "prerequisites");
      final int _cursorIndexOfAritcleListRecordName = CursorUtil.getColumnIndexOrThrow(_cursor, "aritcleListRecordName");
      final List<ArticleRecord> _result = new ArrayList<ArticleRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ArticleRecord _item;
        final String _tmpAritcleListRecordName;
        _tmpAritcleListRecordName = _cursor.getString(_cursorIndexOfAritcleListRecordName);
        // The list name goes through the constructor; all other columns are set afterwards.
        _item = new ArticleRecord(_tmpAritcleListRecordName);
        final int _tmpEntityId;
        _tmpEntityId = _cursor.getInt(_cursorIndexOfEntityId);
        _item.setEntityId(_tmpEntityId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpLead;
        _tmpLead = _cursor.getString(_cursorIndexOfLead);
        _item.setLead(_tmpLead);
        final String _tmpBody;
        _tmpBody = _cursor.getString(_cursorIndexOfBody);
        _item.setBody(_tmpBody);
        final String _tmpDisplayMode;
        _tmpDisplayMode = _cursor.getString(_cursorIndexOfDisplayMode);
        _item.setDisplayMode(_tmpDisplayMode);
        final String _tmpDestinationURL;
        _tmpDestinationURL = _cursor.getString(_cursorIndexOfDestinationURL);
        _item.setDestinationURL(_tmpDestinationURL);
        final String _tmpIconFileName;
        _tmpIconFileName = _cursor.getString(_cursorIndexOfIconFileName);
        _item.setIconFileName(_tmpIconFileName);
        final String _tmpPngFileName;
        _tmpPngFileName = _cursor.getString(_cursorIndexOfPngFileName);
        _item.setPngFileName(_tmpPngFileName);
        final int _tmpSortOrder;
        _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        _item.setSortOrder(_tmpSortOrder);
        // The converters rebuild the list of custom URLs and the Prerequisites object from the
        // stored text; what they return for NULL text is their own choice.
        final List<ArticleCustomURL> _tmpCustomURLs;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCustomURLs);
        _tmpCustomURLs = ArticleCustomURLTypeConverter.fromString(_tmp);
        _item.setCustomURLs(_tmpCustomURLs);
        final Prerequisites _tmpPrerequisites;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfPrerequisites);
        _tmpPrerequisites = PrerequisitesTypeConverter.fromString(_tmp_1);
        _item.setPrerequisites(_tmpPrerequisites);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ArticleListRecord getList(String documentName) {
    // LIMIT 1 keeps only one row when the LIKE pattern matches several lists, and without an ORDER
    // BY which row that is stays undefined.
    final String _sql = "SELECT * FROM ArticleListRecords WHERE documentName LIKE ? LIMIT 1";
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
      final int _cursorIndexOfPngFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "pngFileName");
      final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
      final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
      final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
      final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
      final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
      final ArticleListRecord _result;
      // When no row matches, _result stays null, so callers must handle a null return.
      if(_cursor.moveToFirst()) {
        final String _tmpDocumentName;
        _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
        _result = new ArticleListRecord(_tmpDocumentName);
        final String _tmpPngFileName;
        _tmpPngFileName = _cursor.getString(_cursorIndexOfPngFileName);
        _result.setPngFileName(_tmpPngFileName);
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
  public void insertArticles(List<ArticleRecord> articles) {
    __db.assertNotSuspendingTransaction();
    // All articles are inserted in one transaction, so if any insert throws, none of the list is
    // kept.
    __db.beginTransaction();
    try {
      __insertionAdapterOfArticleRecord.insert(articles);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<ArticleListRecord>> observe(Set<String> downloadedLists) {
    // The IN list is built on each call because its length depends on the set; for three names the
    // SQL ends in IN (?,?,?) ORDER BY sortOrder.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM ArticleListRecords WHERE documentName IN (");
    final int _inputSize = downloadedLists.size();
    // An empty set gives IN (), which SQLite accepts and which matches nothing, so the Flowable
    // then emits empty lists.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY sortOrder");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Arguments are bound in the set's iteration order, which does not matter because IN ignores
    // order.
    for (String _item : downloadedLists) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Runs the bound query when subscribed and again each time a write invalidates
    // ArticleListRecords; no other table is watched.
    return RxRoom.createFlowable(__db, false, new String[]{"ArticleListRecords"}, new Callable<List<ArticleListRecord>>() {
      public List<ArticleListRecord> call() throws Exception {
        // The cursor is closed after each run, but the statement stays bound so later re-runs can
        // reuse it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPngFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "pngFileName");
          final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
          final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
          final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
          final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
          final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          final List<ArticleListRecord> _result = new ArrayList<ArticleListRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ArticleListRecord _item_1;
            final String _tmpDocumentName;
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            _item_1 = new ArticleListRecord(_tmpDocumentName);
            final String _tmpPngFileName;
            _tmpPngFileName = _cursor.getString(_cursorIndexOfPngFileName);
            _item_1.setPngFileName(_tmpPngFileName);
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

      // The query is released only when the callable is finalized, because every re-run needs the
      // same bound statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<ArticleRecord>> observeArticleList(String aritcleListRecordName) {
    final String _sql = "SELECT * FROM ArticleRecords WHERE aritcleListRecordName LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (aritcleListRecordName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, aritcleListRecordName);
    }
    // Watches only ArticleRecords, so changes to ArticleListRecords do not re-run this query.
    return RxRoom.createFlowable(__db, false, new String[]{"ArticleRecords"}, new Callable<List<ArticleRecord>>() {
      public List<ArticleRecord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfLead = CursorUtil.getColumnIndexOrThrow(_cursor, "lead");
          final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
          final int _cursorIndexOfDisplayMode = CursorUtil.getColumnIndexOrThrow(_cursor, "displayMode");
          final int _cursorIndexOfDestinationURL = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationURL");
          final int _cursorIndexOfIconFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "iconFileName");
          final int _cursorIndexOfPngFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "pngFileName");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          final int _cursorIndexOfCustomURLs = CursorUtil.getColumnIndexOrThrow(_cursor, "customURLs");
          final int _cursorIndexOfPrerequisites = CursorUtil.getColumnIndexOrThrow(_cursor, "prerequisites");
          final int _cursorIndexOfAritcleListRecordName = CursorUtil.getColumnIndexOrThrow(_cursor, "aritcleListRecordName");
          final List<ArticleRecord> _result = new ArrayList<ArticleRecord>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ArticleRecord _item;
            final String _tmpAritcleListRecordName;
            _tmpAritcleListRecordName = _cursor.getString(_cursorIndexOfAritcleListRecordName);
            _item = new ArticleRecord(_tmpAritcleListRecordName);
            final int _tmpEntityId;
            _tmpEntityId = _cursor.getInt(_cursorIndexOfEntityId);
            _item.setEntityId(_tmpEntityId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final String _tmpLead;
            _tmpLead = _cursor.getString(_cursorIndexOfLead);
            _item.setLead(_tmpLead);
            final String _tmpBody;
            _tmpBody = _cursor.getString(_cursorIndexOfBody);
            _item.setBody(_tmpBody);
            final String _tmpDisplayMode;
            _tmpDisplayMode = _cursor.getString(_cursorIndexOfDisplayMode);
            _item.setDisplayMode(_tmpDisplayMode);
            final String _tmpDestinationURL;
            _tmpDestinationURL = _cursor.getString(_cursorIndexOfDestinationURL);
            _item.setDestinationURL(_tmpDestinationURL);
            final String _tmpIconFileName;
            _tmpIconFileName = _cursor.getString(_cursorIndexOfIconFileName);
            _item.setIconFileName(_tmpIconFileName);
            final String _tmpPngFileName;
            _tmpPngFileName = _cursor.getString(_cursorIndexOfPngFileName);
            _item.setPngFileName(_tmpPngFileName);
            final int _tmpSortOrder;
            _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
            _item.setSortOrder(_tmpSortOrder);
            final List<ArticleCustomURL> _tmpCustomURLs;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfCustomURLs);
            _tmpCustomURLs = ArticleCustomURLTypeConverter.fromString(_tmp);
            _item.setCustomURLs(_tmpCustomURLs);
            final Prerequisites _tmpPrerequisites;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfPrerequisites);
            _tmpPrerequisites = PrerequisitesTypeConverter.fromString(_tmp_1);
            _item.setPrerequisites(_tmpPrerequisites);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Released on finalization for the same reason as in observe: every re-run reuses the bound
      // statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<ArticleListRecord> observeList(String documentName) {
    final String _sql = "SELECT * FROM ArticleListRecords WHERE documentName LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (documentName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, documentName);
    }
    // Re-runs on any write to ArticleListRecords, including writes to other lists, and call
    // returns null when no row matches.
    return RxRoom.createFlowable(__db, false, new String[]{"ArticleListRecords"}, new Callable<ArticleListRecord>() {
      public ArticleListRecord call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPngFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "pngFileName");
          final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
          final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
          final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
          final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
          final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          final ArticleListRecord _result;
          if(_cursor.moveToFirst()) {
            final String _tmpDocumentName;
            _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
            _result = new ArticleListRecord(_tmpDocumentName);
            final String _tmpPngFileName;
            _tmpPngFileName = _cursor.getString(_cursorIndexOfPngFileName);
            _result.setPngFileName(_tmpPngFileName);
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

      // Released only on finalization, since every re-run reuses this bound statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void updateActiveBundleVersion(String documentName, int version) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateActiveBundleVersion.acquire();
    int _argIndex = 1;
    // version fills the first placeholder and documentName the second, matching the SET ... WHERE
    // order of the SQL.
    _stmt.bindLong(_argIndex, version);
    _argIndex = 2;
    if (documentName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, documentName);
    }
    __db.beginTransaction();
    try {
      // Every row that the LIKE pattern matches gets the new version; matching zero rows is not an
      // error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateActiveBundleVersion.release(_stmt);
    }
  }

  @Override
  public void delete(ArticleListRecord record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes by the record's documentName through the adapter; a record with no matching row
      // changes nothing.
      __deletionAdapterOfArticleListRecord.handle(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertRaw(ArticleListRecord record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A single replace-on-conflict insert, committed in its own transaction.
      __insertionAdapterOfArticleListRecord.insert(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ArticleListRecord... records) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All records are deleted in this one transaction, so a failure partway through leaves every
      // row in place.
      __deletionAdapterOfArticleListRecord.handleMultiple(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertRaw(ArticleListRecord... records) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole array is inserted in one transaction, so any failure keeps none of the records.
      __insertionAdapterOfArticleListRecord.insert(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(List<ArticleListRecord> records) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Works the same as the array overload: one all-or-nothing transaction for the whole list.
      __deletionAdapterOfArticleListRecord.handleMultiple(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(String documentName) {
    __db.assertNotSuspendingTransaction();
    // Uses an exact = match, unlike the LIKE lookups: under the default collation, getList("abc")
    // can find a row named "ABC" while delete("abc") leaves that row in place.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    if (documentName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, documentName);
    }
    __db.beginTransaction();
    try {
      // Deletes at most the rows whose name is exactly equal to the argument; when no row matches,
      // the transaction still commits with nothing changed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }
}
