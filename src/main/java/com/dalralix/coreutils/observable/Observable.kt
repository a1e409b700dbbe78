package com.dalralix.coreutils.observable

import android.util.Pair
import com.dalralix.coreutils.Optional
import com.dalralix.coreutils.reducers.Reducer
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import java.lang.ref.WeakReference

/**
 * A value that changes over time. Its [Generator] runs once, when the Observable is built, and is
 * handed the [Putter] that writes each new value: the value becomes [current] and every observer
 * gets it, in the order they were added.
 */
open class Observable<T>(val tag: Any?, generator: Generator<T>) {

    constructor(generator: Generator<T>) : this(null, generator)

    /** An Observable that holds [value] and never changes. */
    constructor(value: T) : this(null, Generator { it.put(value) })

    fun interface Generator<T> {
        fun generate(putter: Putter<T>)
    }

    /** Writes the values of its Observable; as an [Observer] it forwards what it observes. */
    class Putter<T> internal constructor(private val observable: Observable<T>) : Observer<T> {
        fun put(value: T?) = observable.update(value)

        override fun observe(value: T) = put(value)
    }

    interface Disposable : com.dalralix.coreutils.observable.Disposable

    private val observers = ArrayList<Observer<T?>>()
    private var value: T? = null

    open val current: T?
        get() = synchronized(observers) { value }

    init {
        generator.generate(Putter(this))
    }

    private fun update(newValue: T?) {
        val toNotify = synchronized(observers) {
            value = newValue
            ArrayList(observers)
        }
        if (newValue != null) toNotify.forEach { it.observe(newValue) }
    }

    private fun add(observer: Observer<T?>, immediate: Boolean): Disposable {
        val now = synchronized(observers) {
            observers.add(observer)
            value
        }
        // A value not there yet (null) is not handed on: observers see values only
        if (immediate && now != null) observer.observe(now)
        return object : Disposable {
            override fun dispose() {
                synchronized(observers) { observers.remove(observer) }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun Observer<T>?.nullable(): Observer<T?> = (this ?: Observer { }) as Observer<T?>

    /** Observes the values put from now on. */
    open fun addObserver(observer: Observer<T>?): Disposable = add(observer.nullable(), false)

    /** Observes the current value at once (when there is one), then the values put from now on. */
    open fun addObserverImmediate(observer: Observer<T>?): Disposable = add(observer.nullable(), true)

    private fun <S> weak(obj: S, observer: Observer<Pair<S, T>>?): Observer<T?> {
        val ref = WeakReference(obj)
        lateinit var self: Observer<T?>
        self = Observer { v ->
            val target = ref.get()
            // Once the object is collected the observer removes itself.
            if (target == null) synchronized(observers) { observers.remove(self) }
            else observer?.observe(Pair(target, v))
        }
        return self
    }

    /** Like [addObserver], holding [object] only weakly: the observer ends once it is collected. */
    open fun <S> addWeakObserver(`object`: S, observer: Observer<Pair<S, T>>?): Disposable =
        add(weak(`object`, observer), false)

    open fun <S> addWeakObserverImmediate(`object`: S, observer: Observer<Pair<S, T>>?): Disposable =
        add(weak(`object`, observer), true)

    /** Observes the first non-null value (the current one if there is one), then stops. */
    open fun observeOnce(observer: Observer<T>?): Disposable {
        var done = false
        var disposable: Disposable? = null
        disposable = add(Observer { v ->
            if (v != null && !done) {
                done = true
                disposable?.dispose()
                observer?.observe(v)
            }
        }, false)
        val now = current
        if (now != null && !done) {
            done = true
            disposable.dispose()
            observer?.observe(now)
        }
        return disposable
    }

    /** The values mapped by [mapper]; null stays null (the classic mappers take values only). */
    fun <R> map(mapper: Mapper<T, R>): Observable<R> = Observable { putter ->
        addObserverImmediate { v -> putter.put(if (v == null) null else mapper.map(v)) }
    }

    /** The values of the Observable that [mapper] gives for the current value (null while it gives none). */
    @Suppress("UNCHECKED_CAST")
    fun <R> flatMap(mapper: Mapper<in T, out Observable<R>?>): Observable<R> =
        flatten(Observable<Observable<R>> { putter -> addObserverImmediate { v -> putter.put(if (v == null) null else mapper.map(v) as Observable<R>?) } })

    /** The values that pass [filter]; the others leave the value as it was. */
    fun filter(filter: Filter<T>): Observable<T> = Observable { putter ->
        addObserverImmediate { v -> if (v != null && filter.passes(v)) putter.put(v) }
    }

    /**
     * Folds each new non-null value into the accumulated one, starting from [initial]; a reducer that
     * gives null keeps the accumulated value and puts nothing (as ActivityLifecycleMonitor's drops repeats).
     */
    fun <A> reduce(initial: A, reducer: Reducer<A, T>): Observable<A> = Observable { putter ->
        var acc = initial
        putter.put(acc)
        addObserverImmediate { v -> if (v != null) reducer.reduce(acc, v)?.let { acc = it; putter.put(it) } }
    }

    fun merge(other: Observable<T>): Observable<T> = ComposedObservable.merge(this, other)

    fun <B, C> combine(other: Observable<B>, combiner: ComposedObservable.Combiner<T, B, C>): Observable<C> =
        ComposedObservable.combine(this, other, combiner)

    /** Both values as a pair, null while either is null. */
    fun <B> join(other: Observable<B>): Observable<Pair<T, B>> = combine(other) { a, b -> Pair(a, b) }

    /** The values as an Rx stream, null ones as empty [Optional]s. */
    fun toRx(): Flowable<Optional<T>> = Flowable.create({ emitter ->
        val disposable = addObserverImmediate { v -> emitter.onNext(Optional.ofNullable(v)) }
        emitter.setCancellable { disposable.dispose() }
    }, BackpressureStrategy.LATEST)

    /** The non-null values as an Rx stream. */
    fun toRxNullFiltered(): Flowable<T> = toRx().filter { it.isPresent }.map { it.get() }

    companion object {
        /** The values of whichever Observable [observable] currently holds. */
        @JvmStatic
        fun <T> flatten(observable: Observable<Observable<T>>): Observable<T> = Observable { putter ->
            var inner: Disposable? = null
            observable.addObserverImmediate { o ->
                inner?.dispose()
                inner = o?.addObserverImmediate(putter)
                if (o == null) putter.put(null)
            }
        }
    }
}

/** Ends both the Observable's and the Rx subscription. */
class BridgingDisposable(
    private val observableDisposable: Observable.Disposable,
    private val rxDisposable: io.reactivex.disposables.Disposable
) : Observable.Disposable {
    override fun dispose() {
        observableDisposable.dispose()
        rxDisposable.dispose()
    }
}
