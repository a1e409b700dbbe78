/*
 * Stores and reads training plan collection rows in the TrainingPlanCollectionRecords table of a
 * Room database, turning each row into a TrainingPlanCollectionRecord and back. Writes go through
 * objects built once in the constructor: one adapter inserts or replaces whole records, one
 * adapter deletes by documentName, and two reusable statements update or delete by a LIKE match on
 * documentName. Reads come in two forms. Blocking methods run a query once and return a list or a
 * single record, while Flowable methods rerun their query whenever Room reports that the table
 * changed. Every write runs inside its own transaction on the shared database, so a failure rolls
 * the whole call back and observers see either all of it or none. The planIdentifiers list is the
 * one field stored in converted form, as a single string that StringListTypeConverter produces and
 * parses.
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

import com.dalralix.zombiesrunclient.content_refactor.database.StringListTypeConverter;
import com.dalralix.zombiesrunclient.content_refactor.database.models.ContentRecordObject;
import com.dalralix.zombiesrunclient.content_refactor.database.models.TrainingPlanCollectionRecord;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public final class TrainingPlanCollectionDao_Impl extends TrainingPlanCollectionDao {
    /**
     * The database that every query, statement and transaction in this class runs against; the
     * adapters and shared statements are bound to the same instance in the constructor.
     */
    private final RoomDatabase db;

    /**
     * Reuses one INSERT OR REPLACE for every insert and insertRaw overload, so inserting a record
     * that clashes with an existing row replaces that row instead of failing.
     */
    private final EntityInsertionAdapter<TrainingPlanCollectionRecord> insertionAdapter;

    /**
     * Deletes records by an exact match on their documentName; all three delete overloads that
     * take records rather than a name use it.
     */
    private final EntityDeletionOrUpdateAdapter<TrainingPlanCollectionRecord> deletionAdapter;

    /**
     * Handed out by acquire and released after each use, so the compiled update can be reused by
     * later calls to updateActiveBundleVersion.
     */
    private final SharedSQLiteStatement updateActiveBundleVersionStatement;

    /**
     * Shared statement behind delete(String); like the update statement, it is acquired per call
     * and released in a finally block.
     */
    private final SharedSQLiteStatement deleteStatement;

    /**
     * Only builds the adapters and statements; none of their SQL runs until one of the methods
     * below is called.
     */
    public TrainingPlanCollectionDao_Impl(RoomDatabase database) {
        this.db = database;
        // The anonymous adapter supplies only the SQL and the binding; the base class runs the
        // statement once per record and reuses it across calls.
        this.insertionAdapter = new EntityInsertionAdapter<TrainingPlanCollectionRecord>(database) {
            @Override
            public String createQuery() {
                // The thirteen column names here fix the positions 1 to 13 that bind must use.
                // Adding or reordering a column means changing both the list and the bind indices
                // together, or values land in the wrong columns.
                return "INSERT OR REPLACE INTO `TrainingPlanCollectionRecords` (`title`,`caption`,`detailedCaption`,`bannerFileName`,`iconFileName`,`associatedColor`,`planIdentifiers`,`documentName`,`currentVersion`,`lastAssetChangeVersion`,`documentSize`,`activeBundleVersion`,`sortOrder`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Binds one record's fields to the insert statement. Each string field that is null is
            // bound as SQL NULL rather than passed to bindString, and the five numeric fields are
            // bound with bindLong without any null check.
            @Override
            public void bind(SupportSQLiteStatement stmt,
                    TrainingPlanCollectionRecord value) {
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
                if (value.getDetailedCaption() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getDetailedCaption());
                }
                if (value.getBannerFileName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getBannerFileName());
                }
                if (value.getIconFileName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getIconFileName());
                }
                if (value.getAssociatedColor() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getAssociatedColor());
                }
                // The list is flattened to one string by StringListTypeConverter before binding.
                // If the converter yields null, the column is stored as NULL, and reads pass the
                // stored string back through fromString.
                final String _tmp = StringListTypeConverter.toString(value.getPlanIdentifiers());
                if (_tmp == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, _tmp);
                }
                if (value.getDocumentName() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getDocumentName());
                }
                // Positions 9 to 13 hold the numeric fields, in the same order as the column list
                // in createQuery.
                stmt.bindLong(9, value.getCurrentVersion());
                stmt.bindLong(10, value.getLastAssetChangeVersion());
                stmt.bindLong(11, value.getDocumentSize());
                stmt.bindLong(12, value.getActiveBundleVersion());
                stmt.bindLong(13, value.getSortOrder());
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<TrainingPlanCollectionRecord>(database) {
            @Override
            public String createQuery() {
                // Matches with = rather than LIKE, so removal through a record requires its
                // documentName to equal the stored value exactly; delete(String) uses LIKE
                // instead.
                return "DELETE FROM `TrainingPlanCollectionRecords` WHERE `documentName` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt,
                    TrainingPlanCollectionRecord value) {
                // Only documentName is bound, so every other field of the passed record is
                // ignored. A record with a null documentName binds NULL, and because NULL = NULL
                // is not true in SQL, it deletes nothing.
                if (value.getDocumentName() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getDocumentName());
                }
            }
        };
        this.updateActiveBundleVersionStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Parameter 1 is the new version and parameter 2 the name pattern, in the order
                // they appear in the text; updateActiveBundleVersion binds them in that order.
                final String _query = "UPDATE TrainingPlanCollectionRecords SET activeBundleVersion = ? WHERE documentName LIKE ?";
                return _query;
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // By default in SQLite, LIKE treats % and _ in the argument as wildcards and
                // ignores case for ASCII letters, so one call may delete more than one row.
                final String _query = "DELETE FROM TrainingPlanCollectionRecords WHERE documentName LIKE ?";
                return _query;
            }
        };
    }

    /**
     * Returns every row as a new list ordered by sortOrder, or an empty list when the table is
     * empty. Rows with equal sortOrder come back in no guaranteed order.
     */
    @Override
    public List<TrainingPlanCollectionRecord> getAll() {
        final String _sql = "SELECT * FROM TrainingPlanCollectionRecords ORDER BY sortOrder";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Room throws here if the call is made from inside a suspending transaction, where a
        // blocking query is not allowed.
        db.assertNotSuspendingTransaction();
        // Runs the query synchronously on the calling thread, with no cancellation signal.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            // Column positions are looked up by name once, before the loop, so a result lacking
            // any of these columns fails here with an exception instead of producing half-filled
            // records.
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
            final int _cursorIndexOfDetailedCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "detailedCaption");
            final int _cursorIndexOfBannerFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "bannerFileName");
            final int _cursorIndexOfIconFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "iconFileName");
            final int _cursorIndexOfAssociatedColor = CursorUtil.getColumnIndexOrThrow(_cursor, "associatedColor");
            final int _cursorIndexOfPlanIdentifiers = CursorUtil.getColumnIndexOrThrow(_cursor, "planIdentifiers");
            final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
            final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
            final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
            final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
            final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
            final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
            // The row count presizes the list so it does not grow while being filled.
            final List<TrainingPlanCollectionRecord> _result = new ArrayList<TrainingPlanCollectionRecord>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TrainingPlanCollectionRecord _item;
                final String _tmpDocumentName;
                _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
                // documentName is the one value passed to the constructor; every other field is
                // set afterwards through its setter.
                _item = new TrainingPlanCollectionRecord(_tmpDocumentName);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                final String _tmpCaption;
                _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
                _item.setCaption(_tmpCaption);
                final String _tmpDetailedCaption;
                _tmpDetailedCaption = _cursor.getString(_cursorIndexOfDetailedCaption);
                _item.setDetailedCaption(_tmpDetailedCaption);
                final String _tmpBannerFileName;
                _tmpBannerFileName = _cursor.getString(_cursorIndexOfBannerFileName);
                _item.setBannerFileName(_tmpBannerFileName);
                final String _tmpIconFileName;
                _tmpIconFileName = _cursor.getString(_cursorIndexOfIconFileName);
                _item.setIconFileName(_tmpIconFileName);
                final String _tmpAssociatedColor;
                _tmpAssociatedColor = _cursor.getString(_cursorIndexOfAssociatedColor);
                _item.setAssociatedColor(_tmpAssociatedColor);
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfPlanIdentifiers);
                final List<String> _tmpPlanIdentifiers;
                // The stored string is parsed back into a list by the same converter that
                // flattened it on insert.
                _tmpPlanIdentifiers = StringListTypeConverter.fromString(_tmp);
                _item.setPlanIdentifiers(_tmpPlanIdentifiers);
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
            // The cursor is closed and the pooled query released even when mapping throws; the
            // released query must not be used afterwards.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Delegates to getListForName_2, which performs the blocking single-row lookup.
     */
    @Override
    public TrainingPlanCollectionRecord getListForName(String documentName) {
        return getListForName_2(documentName);
    }

    /**
     * Emits the first record whose documentName matches the LIKE pattern, and emits again each
     * time the table changes. The argument is bound when this method is called, not when the
     * Flowable is subscribed, and the same bound query is rerun on every change.
     */
    @Override
    public Flowable<TrainingPlanCollectionRecord> observe(String documentName) {
        // With LIMIT 1 and no ORDER BY, if a pattern matches several rows, which one is emitted is
        // not defined.
        final String _sql = "SELECT * FROM TrainingPlanCollectionRecords WHERE documentName LIKE ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null name binds NULL, and LIKE with a NULL operand matches no row, so the stream then
        // never emits a record.
        if (documentName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, documentName);
        }
        // RxRoom runs the callable on the database's query executor and reruns it on each change
        // to TrainingPlanCollectionRecords; this table name is what ties the stream to writes made
        // by the other methods.
        return RxRoom.createFlowable(db, false, new String[]{"TrainingPlanCollectionRecords"}, new Callable<TrainingPlanCollectionRecord>() {
            @Override
            public TrainingPlanCollectionRecord call() throws Exception {
                final Cursor _cursor = DBUtil.query(db, _statement, false, null);
                try {
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
                    final int _cursorIndexOfDetailedCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "detailedCaption");
                    final int _cursorIndexOfBannerFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "bannerFileName");
                    final int _cursorIndexOfIconFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "iconFileName");
                    final int _cursorIndexOfAssociatedColor = CursorUtil.getColumnIndexOrThrow(_cursor, "associatedColor");
                    final int _cursorIndexOfPlanIdentifiers = CursorUtil.getColumnIndexOrThrow(_cursor, "planIdentifiers");
                    final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
                    final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
                    final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
                    final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
                    final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
                    final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
                    final TrainingPlanCollectionRecord _result;
                    if (_cursor.moveToFirst()) {
                        final String _tmpDocumentName;
                        _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
                        _result = new TrainingPlanCollectionRecord(_tmpDocumentName);
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        _result.setTitle(_tmpTitle);
                        final String _tmpCaption;
                        _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
                        _result.setCaption(_tmpCaption);
                        final String _tmpDetailedCaption;
                        _tmpDetailedCaption = _cursor.getString(_cursorIndexOfDetailedCaption);
                        _result.setDetailedCaption(_tmpDetailedCaption);
                        final String _tmpBannerFileName;
                        _tmpBannerFileName = _cursor.getString(_cursorIndexOfBannerFileName);
                        _result.setBannerFileName(_tmpBannerFileName);
                        final String _tmpIconFileName;
                        _tmpIconFileName = _cursor.getString(_cursorIndexOfIconFileName);
                        _result.setIconFileName(_tmpIconFileName);
                        final String _tmpAssociatedColor;
                        _tmpAssociatedColor = _cursor.getString(_cursorIndexOfAssociatedColor);
                        _result.setAssociatedColor(_tmpAssociatedColor);
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfPlanIdentifiers);
                        final List<String> _tmpPlanIdentifiers;
                        _tmpPlanIdentifiers = StringListTypeConverter.fromString(_tmp);
                        _result.setPlanIdentifiers(_tmpPlanIdentifiers);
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
                        // When nothing matches, call returns null. RxRoom then skips that emission
                        // instead of signalling an error, so a subscriber sees nothing until a
                        // matching row appears.
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed per run; the query stays bound so the next rerun
                    // can use it.
                    _cursor.close();
                }
            }

            // The pooled query is released only when this callable is garbage-collected, because
            // it must stay usable for as long as the Flowable might rerun.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Streams the whole table ordered by sortOrder and emits a new full list on every change to
     * it; an empty table yields an empty list rather than no emission.
     */
    @Override
    public Flowable<List<TrainingPlanCollectionRecord>> observeAll() {
        final String _sql = "SELECT * FROM TrainingPlanCollectionRecords ORDER BY sortOrder";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The query takes no arguments, so one pooled query serves every rerun and is released
        // only in finalize below.
        return RxRoom.createFlowable(db, false, new String[]{"TrainingPlanCollectionRecords"}, new Callable<List<TrainingPlanCollectionRecord>>() {
            @Override
            public List<TrainingPlanCollectionRecord> call() throws Exception {
                // Each run builds a new list, so a list already handed to a subscriber is never
                // altered by a later run.
                final Cursor _cursor = DBUtil.query(db, _statement, false, null);
                try {
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
                    final int _cursorIndexOfDetailedCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "detailedCaption");
                    final int _cursorIndexOfBannerFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "bannerFileName");
                    final int _cursorIndexOfIconFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "iconFileName");
                    final int _cursorIndexOfAssociatedColor = CursorUtil.getColumnIndexOrThrow(_cursor, "associatedColor");
                    final int _cursorIndexOfPlanIdentifiers = CursorUtil.getColumnIndexOrThrow(_cursor, "planIdentifiers");
                    final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
                    final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
                    final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
                    final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
                    final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
                    final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
                    final List<TrainingPlanCollectionRecord> _result = new ArrayList<TrainingPlanCollectionRecord>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final TrainingPlanCollectionRecord _item;
                        final String _tmpDocumentName;
                        _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
                        _item = new TrainingPlanCollectionRecord(_tmpDocumentName);
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        _item.setTitle(_tmpTitle);
                        final String _tmpCaption;
                        _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
                        _item.setCaption(_tmpCaption);
                        final String _tmpDetailedCaption;
                        _tmpDetailedCaption = _cursor.getString(_cursorIndexOfDetailedCaption);
                        _item.setDetailedCaption(_tmpDetailedCaption);
                        final String _tmpBannerFileName;
                        _tmpBannerFileName = _cursor.getString(_cursorIndexOfBannerFileName);
                        _item.setBannerFileName(_tmpBannerFileName);
                        final String _tmpIconFileName;
                        _tmpIconFileName = _cursor.getString(_cursorIndexOfIconFileName);
                        _item.setIconFileName(_tmpIconFileName);
                        final String _tmpAssociatedColor;
                        _tmpAssociatedColor = _cursor.getString(_cursorIndexOfAssociatedColor);
                        _item.setAssociatedColor(_tmpAssociatedColor);
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfPlanIdentifiers);
                        final List<String> _tmpPlanIdentifiers;
                        _tmpPlanIdentifiers = StringListTypeConverter.fromString(_tmp);
                        _item.setPlanIdentifiers(_tmpPlanIdentifiers);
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
     * Sets activeBundleVersion on every row whose documentName matches the LIKE pattern. Zero
     * matches is not an error, and the count of changed rows is discarded.
     */
    @Override
    public void updateActiveBundleVersion(String documentName, int version) {
        db.assertNotSuspendingTransaction();
        // Binding before the transaction does not touch the database; the statement only executes
        // between begin and end.
        final SupportSQLiteStatement _stmt = updateActiveBundleVersionStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, version);
        _argIndex = 2;
        if (documentName == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, documentName);
        }
        // The update runs in a transaction so that Room can notify Flowables observing this table
        // once it ends. If executeUpdateDelete throws, setTransactionSuccessful is skipped and
        // endTransaction rolls the change back.
        db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            // Released after endTransaction, so the shared statement is free for the next caller
            // even when the update failed.
            updateActiveBundleVersionStatement.release(_stmt);
        }
    }
    /**
     * Blocking form of observe(String): it uses the same SQL and binding but runs once. It returns
     * the first matching record, or null when nothing matches or documentName is null, since LIKE
     * with a NULL operand matches no row.
     */
    public TrainingPlanCollectionRecord getListForName_2(String documentName) {
        final String _sql = "SELECT * FROM TrainingPlanCollectionRecords WHERE documentName LIKE ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (documentName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, documentName);
        }
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
            final int _cursorIndexOfDetailedCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "detailedCaption");
            final int _cursorIndexOfBannerFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "bannerFileName");
            final int _cursorIndexOfIconFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "iconFileName");
            final int _cursorIndexOfAssociatedColor = CursorUtil.getColumnIndexOrThrow(_cursor, "associatedColor");
            final int _cursorIndexOfPlanIdentifiers = CursorUtil.getColumnIndexOrThrow(_cursor, "planIdentifiers");
            final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
            final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
            final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
            final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
            final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
            final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
            final TrainingPlanCollectionRecord _result;
            // moveToFirst is false on an empty result, which is the only path that returns null;
            // LIMIT 1 has already excluded any further rows.
            if (_cursor.moveToFirst()) {
                final String _tmpDocumentName;
                _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
                _result = new TrainingPlanCollectionRecord(_tmpDocumentName);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _result.setTitle(_tmpTitle);
                final String _tmpCaption;
                _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
                _result.setCaption(_tmpCaption);
                final String _tmpDetailedCaption;
                _tmpDetailedCaption = _cursor.getString(_cursorIndexOfDetailedCaption);
                _result.setDetailedCaption(_tmpDetailedCaption);
                final String _tmpBannerFileName;
                _tmpBannerFileName = _cursor.getString(_cursorIndexOfBannerFileName);
                _result.setBannerFileName(_tmpBannerFileName);
                final String _tmpIconFileName;
                _tmpIconFileName = _cursor.getString(_cursorIndexOfIconFileName);
                _result.setIconFileName(_tmpIconFileName);
                final String _tmpAssociatedColor;
                _tmpAssociatedColor = _cursor.getString(_cursorIndexOfAssociatedColor);
                _result.setAssociatedColor(_tmpAssociatedColor);
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfPlanIdentifiers);
                final List<String> _tmpPlanIdentifiers;
                _tmpPlanIdentifiers = StringListTypeConverter.fromString(_tmp);
                _result.setPlanIdentifiers(_tmpPlanIdentifiers);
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
     * Inserts or replaces one record inside its own transaction; insertRaw does the same through
     * the same adapter.
     */
    @Override
    public void insert(TrainingPlanCollectionRecord collectionRecord) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            insertionAdapter.insert(collectionRecord);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes the row whose documentName equals this record's; the count of removed rows returned
     * by handle is not used.
     */
    @Override
    public void delete(TrainingPlanCollectionRecord collectionRecord) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            deletionAdapter.handle(collectionRecord);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Same adapter and transaction handling as insert, so a clashing row is replaced here too.
     */
    @Override
    public void insertRaw(TrainingPlanCollectionRecord collectionRecord) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            insertionAdapter.insert(collectionRecord);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Streams the records whose documentName is one of the given names, ordered by sortOrder, and
     * rebuilds the list whenever the table changes. Unlike observe(String), this matches with IN,
     * so names are compared for equality rather than used as LIKE patterns.
     */
    @Override
    public Flowable<List<TrainingPlanCollectionRecord>> observe(Set<String> documentNames) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT ");
        _stringBuilder.append("*");
        _stringBuilder.append(" FROM TrainingPlanCollectionRecords WHERE documentName IN (");
        // A null set fails here with a NullPointerException before any SQL is built.
        final int _inputSize = documentNames.size();
        // Writes one ? per name: for a set of three names the text reads "... IN (?,?,?) ORDER BY
        // sortOrder" and _argCount is 3. An empty set gives "IN ()", which SQLite accepts and
        // which matches no row, so the stream emits empty lists.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") ORDER BY sortOrder");
        final String _sql = _stringBuilder.toString();
        // No fixed parameters come before the list, so the argument count is just the set size.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Binds names to positions 1 to n in the set's iteration order, which does not matter for
        // IN. A null element binds NULL, which IN never matches. The names are bound now, so
        // changing the set after this call does not change what the stream selects.
        for (String _item : documentNames) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        return RxRoom.createFlowable(db, false, new String[]{"TrainingPlanCollectionRecords"}, new Callable<List<TrainingPlanCollectionRecord>>() {
            @Override
            public List<TrainingPlanCollectionRecord> call() throws Exception {
                // Reuses the query bound above on every rerun; only the cursor is opened and
                // closed per run.
                final Cursor _cursor = DBUtil.query(db, _statement, false, null);
                try {
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
                    final int _cursorIndexOfDetailedCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "detailedCaption");
                    final int _cursorIndexOfBannerFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "bannerFileName");
                    final int _cursorIndexOfIconFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "iconFileName");
                    final int _cursorIndexOfAssociatedColor = CursorUtil.getColumnIndexOrThrow(_cursor, "associatedColor");
                    final int _cursorIndexOfPlanIdentifiers = CursorUtil.getColumnIndexOrThrow(_cursor, "planIdentifiers");
                    final int _cursorIndexOfDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "documentName");
                    final int _cursorIndexOfCurrentVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVersion");
                    final int _cursorIndexOfLastAssetChangeVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAssetChangeVersion");
                    final int _cursorIndexOfDocumentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "documentSize");
                    final int _cursorIndexOfActiveBundleVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "activeBundleVersion");
                    final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
                    final List<TrainingPlanCollectionRecord> _result = new ArrayList<TrainingPlanCollectionRecord>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final TrainingPlanCollectionRecord _item_1;
                        final String _tmpDocumentName;
                        _tmpDocumentName = _cursor.getString(_cursorIndexOfDocumentName);
                        _item_1 = new TrainingPlanCollectionRecord(_tmpDocumentName);
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        _item_1.setTitle(_tmpTitle);
                        final String _tmpCaption;
                        _tmpCaption = _cursor.getString(_cursorIndexOfCaption);
                        _item_1.setCaption(_tmpCaption);
                        final String _tmpDetailedCaption;
                        _tmpDetailedCaption = _cursor.getString(_cursorIndexOfDetailedCaption);
                        _item_1.setDetailedCaption(_tmpDetailedCaption);
                        final String _tmpBannerFileName;
                        _tmpBannerFileName = _cursor.getString(_cursorIndexOfBannerFileName);
                        _item_1.setBannerFileName(_tmpBannerFileName);
                        final String _tmpIconFileName;
                        _tmpIconFileName = _cursor.getString(_cursorIndexOfIconFileName);
                        _item_1.setIconFileName(_tmpIconFileName);
                        final String _tmpAssociatedColor;
                        _tmpAssociatedColor = _cursor.getString(_cursorIndexOfAssociatedColor);
                        _item_1.setAssociatedColor(_tmpAssociatedColor);
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfPlanIdentifiers);
                        final List<String> _tmpPlanIdentifiers;
                        _tmpPlanIdentifiers = StringListTypeConverter.fromString(_tmp);
                        _item_1.setPlanIdentifiers(_tmpPlanIdentifiers);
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
     * Deletes each record by documentName in a single transaction, so if any deletion throws, none
     * of them take effect.
     */
    @Override
    public void delete(TrainingPlanCollectionRecord... collectionRecord) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // handleMultiple binds and runs the shared delete statement once per record.
            deletionAdapter.handleMultiple(collectionRecord);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Inserts or replaces all given records in one transaction; if one fails, the earlier ones in
     * the same call are rolled back too.
     */
    @Override
    public void insertRaw(TrainingPlanCollectionRecord... collectionRecord) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            insertionAdapter.insert(collectionRecord);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * List form of the multi-record delete. An empty list runs no deletions but still opens and
     * commits a transaction.
     */
    @Override
    public void delete(List<TrainingPlanCollectionRecord> collectionRecords) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            deletionAdapter.handleMultiple(collectionRecords);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes every row whose documentName matches the LIKE pattern, so a name containing % or _
     * can remove more than one collection; a null name binds NULL and removes nothing.
     */
    @Override
    public void delete(String documentName) {
        db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteStatement.acquire();
        int _argIndex = 1;
        if (documentName == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, documentName);
        }
        db.beginTransaction();
        try {
            // The count of deleted rows is discarded, and matching nothing is not an error.
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            // Released after the transaction ends, in the finally block, so a failed delete still
            // frees the statement for the next call.
            deleteStatement.release(_stmt);
        }
    }
}
