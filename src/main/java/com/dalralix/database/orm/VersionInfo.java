package com.dalralix.database.orm;

/**
 * One step of a database's schema: the SQL that updates the tables of the step before, and the
 * model classes whose tables it adds.
 */
public class VersionInfo {
    private final String[] mStatements;
    private final Class<?>[] mClasses;

    public VersionInfo(String[] statements, Class<?>[] classes) {
        mStatements = statements;
        mClasses = classes;
    }

    public VersionInfo(Class<?>[] classes) {
        this(new String[0], classes);
    }

    public VersionInfo(String[] statements) {
        this(statements, new Class<?>[0]);
    }

    public String[] getStatements() {
        return mStatements;
    }

    public Class<?>[] getClasses() {
        return mClasses;
    }
}
