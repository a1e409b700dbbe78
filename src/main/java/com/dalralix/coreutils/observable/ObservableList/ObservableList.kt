package com.dalralix.coreutils.observable.ObservableList

import android.util.Pair
import com.dalralix.coreutils.Box
import com.dalralix.coreutils.observable.Filter
import com.dalralix.coreutils.observable.Mapper
import com.dalralix.coreutils.observable.Observable
import com.dalralix.coreutils.observable.ObservableListChange
import com.dalralix.coreutils.observable.ObservableListChange.OPERATION
import com.dalralix.coreutils.observable.Observer
import com.dalralix.coreutils.reducers.Reducer

/**
 * A list whose contents change over time, seen whole ([valuesObservable]) or as a stream of
 * element changes ([stream]).
 */
open class ObservableList<T>(values: Observable<List<T>>) {

    /**
     * The contents as they change, each observer handed its own copy of each list: callers edit the list they are
     * handed (the run log sorts its runs in place while the next-mission sync reads them on the db scheduler).
     */
    val valuesObservable: Observable<List<T>> = CopyingObservable(values)

    private val source = values

    private fun values(): List<T> = source.current ?: emptyList()

    fun size(): Int = values().size

    fun get(index: Int): T = values()[index]

    fun getList(): List<T> = values()

    /** The current elements. */
    val snapshot: List<T> get() = values()

    /** The first element that passes [condition], boxed (empty when none does), following the list's changes. */
    fun findElementMatchingCondition(condition: Mapper<T, Boolean>): Observable<Box<T>> =
        valuesObservable.map { list -> Box(list?.firstOrNull { condition.map(it) }) }

    val listSizeSignal: Observable<Int> get() = valuesObservable.map { it?.size ?: 0 }

    val updateSignal: Observable<Boolean> get() = valuesObservable.map { true }

    /**
     * Adds each element at once, then reports every change as the removals and additions that
     * turn the old list into the new one (elements matched by equality at both ends).
     */
    fun stream(observer: Observer<ObservableListChange<T>>): Observable.Disposable {
        var last: List<T> = emptyList()
        return valuesObservable.addObserverImmediate { value ->
            val next = value ?: emptyList()
            var start = 0
            while (start < last.size && start < next.size && last[start] == next[start]) start++
            var endOld = last.size
            var endNew = next.size
            while (endOld > start && endNew > start && last[endOld - 1] == next[endNew - 1]) { endOld--; endNew-- }
            val old = last
            last = next
            for (i in endOld - 1 downTo start) observer.observe(ObservableListChange(OPERATION.REMOVE, i, old[i]))
            for (i in start until endNew) observer.observe(ObservableListChange(OPERATION.ADD, i, next[i]))
        }
    }

    fun <R> map(mapper: Mapper<T, R>): ObservableList<R> = ObservableList(valuesObservable.map { it?.map(mapper::map) ?: emptyList() })

    /** Each element's Observable, followed: the list of their current values, boxed. */
    fun <R> flatMap(mapper: Mapper<T, Observable<R>>): ObservableList<Box<R>> = flatten(map(mapper))

    /** Like [map], leaving out the nulls that [mapper] gives. */
    fun <R : Any> optionalMap(mapper: Mapper<T, R?>): ObservableList<R> =
        ObservableList(valuesObservable.map { it?.mapNotNull(mapper::map) ?: emptyList() })

    /** Like [flatMap], leaving out the elements whose Observable holds no value. */
    fun <R> optionalFlatMap(mapper: Mapper<T, Observable<R>>): ObservableList<R> =
        ObservableList(flatMap(mapper).valuesObservable.map { it?.mapNotNull { box -> box.value } ?: emptyList() })

    /**
     * Folds each change of the list (as [stream] reports them) into the accumulated value, starting
     * from [initial]; a null from [reducer] leaves the value as it was.
     */
    fun <A> reduce(initial: A, reducer: (A, ObservableListChange<T>) -> A?): Observable<A> = Observable { putter ->
        var acc = initial
        putter.put(acc)
        stream { change -> reducer(acc, change)?.let { acc = it; putter.put(it) } }
    }

    /** The elements combined by [reducer], first to last; an empty box while the list is empty. */
    fun fold(reducer: Reducer<T, T>): Observable<Box<T>> = valuesObservable.map { Box(it?.reduceOrNull(reducer::reduce)) }

    /** The elements whose Observable from [filter] currently holds true. */
    fun flatFilter(filter: Mapper<T, Observable<Boolean>>): ObservableList<T> =
        ObservableList(valuesObservable.join(flatMap(filter).valuesObservable).map { pair ->
            val items = pair.first ?: emptyList()
            val passes = pair.second ?: emptyList()
            items.filterIndexed { i, _ -> passes.getOrNull(i)?.value == true }
        })

    fun filter(filter: Filter<T>): ObservableList<T> = ObservableList(valuesObservable.map { it?.filter(filter::passes) ?: emptyList() })

    fun sort(comparator: Comparator<in T>): ObservableList<T> = ObservableList(valuesObservable.map { it?.sortedWith(comparator) ?: emptyList() })

    companion object {
        @JvmStatic
        fun <T> wrap(observable: Observable<List<T>>): ObservableList<T> = ObservableList(observable)

        /** The current values of each Observable in the list, boxed as they may be null. */
        @JvmStatic
        fun <T> flatten(list: ObservableList<Observable<T>>): ObservableList<Box<T>> = ObservableList(Observable { putter ->
            var subscriptions = emptyList<Observable.Disposable>()
            list.valuesObservable.addObserverImmediate { value ->
                subscriptions.forEach { it.dispose() }
                val observables = value ?: emptyList()
                val publish = { putter.put(observables.map { Box(it.current) }) }
                subscriptions = observables.map { it.addObserver { publish() } }
                publish()
            }
        })
    }
}

/** The lists of [source], each observer handed its own copy of each. */
private class CopyingObservable<T>(private val source: Observable<List<T>>) : Observable<List<T>>(source.tag, Generator { }) {
    private fun copying(observer: Observer<List<T>>?) = Observer<List<T>> { observer?.observe(ArrayList(it)) }

    override val current: List<T>? get() = source.current?.let { ArrayList(it) }

    override fun addObserver(observer: Observer<List<T>>?) = source.addObserver(copying(observer))

    override fun addObserverImmediate(observer: Observer<List<T>>?) = source.addObserverImmediate(copying(observer))

    override fun <S> addWeakObserver(`object`: S, observer: Observer<Pair<S, List<T>>>?) =
        source.addWeakObserver(`object`) { observer?.observe(Pair(it.first, ArrayList(it.second))) }

    override fun <S> addWeakObserverImmediate(`object`: S, observer: Observer<Pair<S, List<T>>>?) =
        source.addWeakObserverImmediate(`object`) { observer?.observe(Pair(it.first, ArrayList(it.second))) }

    override fun observeOnce(observer: Observer<List<T>>?) = source.observeOnce(copying(observer))
}
