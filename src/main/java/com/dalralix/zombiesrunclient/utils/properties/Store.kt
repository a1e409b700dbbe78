/*
 * Contract for a value that can be read, written and observed as a stream.
 */
package com.dalralix.zombiesrunclient.utils.properties

import io.reactivex.Observable

interface Store<Value> {
    fun get(): Value

    fun set(value: Value)

    val observable: Observable<Value>

    val stsObservable: com.dalralix.coreutils.observable.Observable<Value>
}
