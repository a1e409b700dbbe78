package com.dalralix.zombiesrunclient.utils.properties

/**
 * Encapsulates how to get and set properties of things.
 */
interface Lens<Container, Value> {
    fun get(container: Container): Value
    /**
     * Changes the container in place and returns nothing.
     */
    fun set(container: Container, value: Value)
}
