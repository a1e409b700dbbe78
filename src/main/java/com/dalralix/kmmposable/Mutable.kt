package com.dalralix.kmmposable

/**
 * A reference to a mutable State instance of T. The Mutable instance is passed to
 * [Reducer.reduce].
 */
class Mutable<T> constructor(
    private val getValue: () -> T,
    private val setValue: (T) -> Unit
) {

    operator fun invoke(): T = getValue()

    fun mutate(transformFn: T.() -> T) {
        setValue(transformFn.invoke(invoke()))
    }

    fun <R> withValue(fn: T.() -> R): R = invoke().fn()

    /**
     * Derives a Mutable over part R of T; each write rebuilds the whole T with mapSet and sets it
     * on this Mutable.
     */
    internal fun <R> map(getMap: T.() -> R, mapSet: T.(R) -> T): Mutable<R> = Mutable(
        getValue = { invoke().getMap() },
        setValue = { mutate { mapSet(this, it) } }
    )
}
