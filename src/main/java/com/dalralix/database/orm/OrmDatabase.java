package com.dalralix.database.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.database.Database;
import com.dalralix.database.DatabaseObjectInitialiser;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.FieldType;

import java.sql.SQLException;

/**
 * A database of ORMLite model objects, described by {@link #getDatabaseInfo()} and opened through
 * {@link OrmDatabaseHelper}.
 */
public abstract class OrmDatabase implements Database {
    private static final String TAG = "OrmDatabase";

    private final OrmDatabaseHelper mHelper;

    protected OrmDatabase(Context context) {
        OrmDatabaseHelper.setDatabaseInfo(getDatabaseInfo());
        mHelper = OpenHelperManager.getHelper(context, OrmDatabaseHelper.class);
    }

    @NonNull
    protected abstract OrmDatabaseInfo getDatabaseInfo();

    /** The SQLite database underneath, for raw queries. */
    public SQLiteDatabase getSqliteDatabase() {
        return mHelper.getWritableDatabase();
    }

    @SuppressWarnings("unchecked")
    public <T> Dao<T, Object> getDao(Class<T> clazz) throws SQLException {
        return mHelper.getDao(clazz);
    }

    @SuppressWarnings("unchecked")
    private <T> Dao<T, Object> daoOf(T object) throws SQLException {
        return getDao((Class<T>) object.getClass());
    }

    /** Builds a new object of the class and stores it; null if that fails. */
    @Nullable
    public <T> T create(Class<T> clazz) {
        return create(clazz, null);
    }

    /** The stored object of the class with that id; null if there is none or the query fails. */
    @Nullable
    public <T> T fetchObject(Class<T> clazz, Object id) {
        try {
            return getDao(clazz).queryForId(id);
        } catch (SQLException e) {
            Log.e(TAG, "fetch " + clazz.getSimpleName() + " failed", e);
            return null;
        }
    }

    /** Builds a new object of the class, lets the initialiser fill it and stores it; null if that fails. */
    @Nullable
    public <T> T create(Class<T> clazz, @Nullable DatabaseObjectInitialiser<T> initialiser) {
        try {
            T object = clazz.getDeclaredConstructor().newInstance();
            if (initialiser != null) initialiser.init(object);
            Dao<T, Object> dao = getDao(clazz);
            dao.create(object);
            // Its collections, empty for now, as an object read from the database has them (records added later show in them)
            for (FieldType field : ((BaseDaoImpl<T, Object>) dao).getTableInfo().getForeignCollections()) {
                if (field.extractJavaFieldValue(object) == null) dao.assignEmptyForeignCollection(object, field.getFieldName());
            }
            return object;
        } catch (Exception e) {
            Log.e(TAG, "create " + clazz.getSimpleName() + " failed", e);
            return null;
        }
    }

    public <T> void update(T object) {
        try {
            daoOf(object).update(object);
        } catch (SQLException e) {
            Log.e(TAG, "update failed", e);
        }
    }

    public <T> void delete(T object) {
        try {
            daoOf(object).delete(object);
        } catch (SQLException e) {
            Log.e(TAG, "delete failed", e);
        }
    }

    public <T> void refresh(T object) {
        try {
            daoOf(object).refresh(object);
        } catch (SQLException e) {
            Log.e(TAG, "refresh failed", e);
        }
    }
}
