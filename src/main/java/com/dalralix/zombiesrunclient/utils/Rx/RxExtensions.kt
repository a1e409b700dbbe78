package com.dalralix.zombiesrunclient.utils.Rx

import com.dalralix.coreutils.Box

import io.reactivex.Flowable
import io.reactivex.Observable

/**
 * One shared Box with a null value, cast to each caller's type by emptyBox() instead of allocating
 * a new one.
 */
private val emptyBox = Box<Any>(null)

/**
 * Maps each item with [mapFunc] and drops the items it maps to null.
 */
fun <U, D> Observable<U>.mapNotNull(mapFunc: (U) -> D?): Observable<D> = flatMap<D> {
    mapFunc(it)?.let { value -> Observable.just(value) } ?: Observable.empty()
}

/**
 * Maps each item with [mapFunc] and drops the items it maps to null.
 */
fun <U, D> Flowable<U>.mapNotNull(mapFunc: (U) -> D?): Flowable<D> = flatMap<D> {
    mapFunc(it)?.let { value -> Flowable.just(value) } ?: Flowable.empty()
}

/**
 * The unchecked cast is done once here, so callers get a typed empty Box without casting.
 */
@Suppress("UNCHECKED_CAST")
fun <V> emptyBox(): Box<V> = emptyBox as Box<V>
