package com.dalralix.database.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The ORMLite helper of the app's database, as {@link OrmDatabase} describes it (name and schema
 * steps); OpenHelperManager builds one a process. A new database gets the tables of every step;
 * an older one runs the steps after its version in order.
 */
public class OrmDatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static OrmDatabaseInfo sDatabaseInfo;

    private final OrmDatabaseInfo mInfo;

    static synchronized void setDatabaseInfo(OrmDatabaseInfo info) {
        sDatabaseInfo = info;
    }

    public OrmDatabaseHelper(Context context) {
        this(context, sDatabaseInfo);
    }

    private OrmDatabaseHelper(Context context, OrmDatabaseInfo info) {
        super(context, info.getName(), null, info.getVersion());
        mInfo = info;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (VersionInfo version : mInfo.getVersions()) {
                for (Class<?> clazz : version.getClasses()) {
                    TableUtils.createTableIfNotExists(connectionSource, clazz);
                }
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (int v = oldVersion; v < newVersion; v++) {
                VersionInfo version = mInfo.getVersions()[v];
                for (Class<?> clazz : version.getClasses()) {
                    TableUtils.createTableIfNotExists(connectionSource, clazz);
                }
                for (String statement : version.getStatements()) {
                    database.execSQL(statement);
                }
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
}
