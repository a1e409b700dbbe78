package com.dalralix.zombiesrunclient.utils.properties

/**
 * Gets and sets properties of object.
 */
interface PropertyInteractor<Value> {
    /**
     * In PropertyManager, each set also runs the commit callback.
     */
    fun get(): Value
    fun set(value: Value)
}
