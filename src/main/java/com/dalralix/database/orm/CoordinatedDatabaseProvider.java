package com.dalralix.database.orm;

/**
 * Gives a database and the coordinator through which it is accessed.
 */
public interface CoordinatedDatabaseProvider<D extends OrmDatabase> {
    D getDatabase();

    DatabaseAccessCoordinator<D> getAccessCoordinator();
}
