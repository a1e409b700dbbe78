package com.dalralix.zombiesrunclient.utils.number

/**
 * The values from start to end, both included.
 */
data class ClosedInterval<T : Comparable<T>>(val start: T, val end: T) {
    operator fun contains(value: T): Boolean = value >= start && value <= end
}
