/*
 * Repeats a list end to end n times, so [a, b] repeated twice gives [a, b, a, b].
 */
package com.dalralix.models.utils

fun <T> List<T>.repeat(n: Int): List<T> {
    return List(size * n) { get(it % size) }
}
