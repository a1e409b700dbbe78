package com.dalralix.database;

/**
 * A store of model objects; a change to it is one of the transaction types.
 */
public interface Database {
    enum TRANSACTION_TYPE {
        INSERT,
        UPDATE,
        DELETE
    }
}
