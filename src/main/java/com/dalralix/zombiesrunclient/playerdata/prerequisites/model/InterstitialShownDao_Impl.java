/*
 * Room-backed implementation of `InterstitialShownDao` that stores, for each interstitial
 * identifier, an optional last-shown timestamp in the `InterstitialShownRecords` table. `insert`,
 * `get` and `delete` run on the calling thread, and the first two assert that no suspending
 * transaction is active. `observe` and `observeInsert` wrap the same work in RxJava sources that
 * run only when subscribed. Lookups and deletes match the identifier with SQL `LIKE`, not `=`.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites.model;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.concurrent.Callable;

public final class InterstitialShownDao_Impl extends InterstitialShownDao {
    /**
     * Database that runs every query and transaction in this DAO.
     */
    private final RoomDatabase __db;
    /**
     * Binds a record to the INSERT OR REPLACE statement. The bind indices follow its column list:
     * 1 is `lastShownDate` and 2 is `interstitialIdentifier`.
     */
    private final EntityInsertionAdapter<InterstitialShownRecord> __insertionAdapterOfInterstitialShownRecord;
    /**
     * Pooled delete statement. Each caller acquires it, binds it, and must release it afterwards
     * so it can be reused.
     */
    private final SharedSQLiteStatement __preparedStmtOfDelete;

    public InterstitialShownDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfInterstitialShownRecord = new EntityInsertionAdapter<InterstitialShownRecord>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, InterstitialShownRecord interstitialShownRecord) {
                // A null timestamp is stored as SQL NULL rather than 0, so `get` can tell "never
                // shown" apart from a real time.
                if (interstitialShownRecord.getLastShownDate() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindLong(1, interstitialShownRecord.getLastShownDate().longValue());
                }
                if (interstitialShownRecord.getInterstitialIdentifier() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, interstitialShownRecord.getInterstitialIdentifier());
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE means an insert that conflicts with an existing row on a key replaces
                // that row instead of failing.
                return "INSERT OR REPLACE INTO `InterstitialShownRecords` (`lastShownDate`,`interstitialIdentifier`) VALUES (?,?)";
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Because this uses LIKE, `%` or `_` in the argument act as wildcards. SQLite's
                // default LIKE also ignores ASCII case, so one call can delete several rows.
                return "DELETE FROM InterstitialShownRecords WHERE interstitialIdentifier LIKE ?";
            }
        };
    }

    public void delete(String str) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.__preparedStmtOfDelete.acquire();
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        this.__db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDelete.release(acquire);
        }
    }

    public InterstitialShownRecord get(String str) {
        // Reads at most one row. When several identifiers match the LIKE pattern, the first row
        // SQLite returns wins.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM InterstitialShownRecords WHERE interstitialIdentifier LIKE ? LIMIT 1", 1);
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        // Stays null when the cursor is empty, so callers get null for an unknown identifier
        // instead of an exception.
        InterstitialShownRecord interstitialShownRecord = null;
        Long valueOf = null;
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "lastShownDate");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "interstitialIdentifier");
            if (query.moveToFirst()) {
                String string = query.getString(columnIndexOrThrow2);
                InterstitialShownRecord interstitialShownRecord2 = new InterstitialShownRecord(string);
                // Column NULL is kept as a null timestamp rather than read as 0 by `getLong`.
                if (!query.isNull(columnIndexOrThrow)) {
                    valueOf = Long.valueOf(query.getLong(columnIndexOrThrow));
                }
                interstitialShownRecord2.setLastShownDate(valueOf);
                interstitialShownRecord = interstitialShownRecord2;
            }
            return interstitialShownRecord;
        } finally {
            query.close();
            acquire.release();
        }
    }

    public void insert(InterstitialShownRecord interstitialShownRecord) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfInterstitialShownRecord.insert(interstitialShownRecord);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    public Maybe<InterstitialShownRecord> observe(String str) {
        // Arguments are bound when `observe` is called, but the query runs on each subscription.
        // The same bound query serves repeated subscriptions.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM InterstitialShownRecords WHERE interstitialIdentifier LIKE ? LIMIT 1", 1);
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        return Maybe.fromCallable(new Callable<InterstitialShownRecord>() {
            @Override
            protected void finalize() {
                // The query is released only when the callable is finalized, which keeps it usable
                // for every subscription to the returned Maybe.
                acquire.release();
            }

            @Override
            public InterstitialShownRecord call() throws Exception {
                Cursor query = DBUtil.query(InterstitialShownDao_Impl.this.__db, acquire, false, null);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "lastShownDate");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "interstitialIdentifier");
                    InterstitialShownRecord interstitialShownRecord = null;
                    Long valueOf = null;
                    if (query.moveToFirst()) {
                        String string = query.getString(columnIndexOrThrow2);
                        InterstitialShownRecord interstitialShownRecord2 = new InterstitialShownRecord(string);
                        if (!query.isNull(columnIndexOrThrow)) {
                            valueOf = Long.valueOf(query.getLong(columnIndexOrThrow));
                        }
                        interstitialShownRecord2.setLastShownDate(valueOf);
                        interstitialShownRecord = interstitialShownRecord2;
                    }
                    // RxJava's `Maybe.fromCallable` completes without a value when the callable
                    // returns null, so a missing row gives an empty Maybe rather than an error.
                    return interstitialShownRecord;
                } finally {
                    query.close();
                }
            }
        });
    }

    /**
     * Defers the insert until subscription and emits the row id that `insertAndReturnId` reports
     * for the written row.
     */
    public Single<Long> observeInsert(final InterstitialShownRecord interstitialShownRecord) {
        return Single.fromCallable(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                // Runs on whatever scheduler the subscriber chooses. The transaction commits only
                // if the insert returns without throwing.
                InterstitialShownDao_Impl.this.__db.beginTransaction();
                try {
                    long insertAndReturnId = InterstitialShownDao_Impl.this.__insertionAdapterOfInterstitialShownRecord.insertAndReturnId(interstitialShownRecord);
                    InterstitialShownDao_Impl.this.__db.setTransactionSuccessful();
                    return Long.valueOf(insertAndReturnId);
                } finally {
                    InterstitialShownDao_Impl.this.__db.endTransaction();
                }
            }
        });
    }
}
