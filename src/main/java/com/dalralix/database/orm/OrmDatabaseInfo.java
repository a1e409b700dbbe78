package com.dalralix.database.orm;

/**
 * A database's file name and its schema steps; the schema version is the number of steps.
 */
public class OrmDatabaseInfo {
    private final String mName;
    private final VersionInfo[] mVersions;

    public OrmDatabaseInfo(String name, VersionInfo[] versions) {
        mName = name;
        mVersions = versions;
    }

    public String getName() {
        return mName;
    }

    public VersionInfo[] getVersions() {
        return mVersions;
    }

    public int getVersion() {
        return mVersions.length;
    }
}
