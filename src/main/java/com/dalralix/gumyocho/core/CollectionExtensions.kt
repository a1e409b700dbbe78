/*
 * Sorts a collection to follow the order that other gives to each element's transformed key.
 */
package com.dalralix.gumyocho.core

fun <T, E> Collection<E>.orderBy(
    other: Collection<T>,
    transform: (E) -> T,
): List<E> {
    val otherWithIndex = other.withIndex()
        .associate { (index, it) -> it to index }
    return sortedWith { o1, o2 ->
        val i1 = otherWithIndex[transform(o1)]
        val i2 = otherWithIndex[transform(o2)]
        // Keys missing from other give a null index, and compareValues puts nulls first.
        compareValues(i1, i2)
    }
}
