/*
 * Values with comparable start and end bounds, convertible to an inclusive range.
 */
package com.dalralix.gumyocho.runengine.models

import kotlin.ranges.ClosedRange

interface Spannable<T : Comparable<T>> {
    val start: T
    val end: T

    fun asRange(): ClosedRange<T> = start..end
}
