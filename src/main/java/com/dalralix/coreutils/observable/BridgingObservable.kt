package com.dalralix.coreutils.observable

import android.util.Pair
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor

/**
 * An [Observable] that bridges between a Rx [Flowable] and a [Observable].
 *
 * You may just create one directly with a RxFlowable or you use [create] to create one with
 * a putter for backpressure support.
 *
 * IMPORTANT: This should only be used for the upgrade of existing code and for places were we
 * need a synchronous access of [current].
 */


class BridgingObservable<T>(private val originalFlowable: Flowable<T>,
                            generator: Observable.Generator<T>): Observable<T>(generator) {

    // state/information to handle Rx subscriptions
    private val processor = BehaviorProcessor.create<T>()
    /**
     * The source is subscribed as soon as the object is built, before any observer is added, so
     * the processor can already hold a value while the count is still zero.
     */
    var subjectDisposable: io.reactivex.disposables.Disposable = originalFlowable
            .subscribe(
                    { processor.onNext(it) },
                    {
                        processor.onError(it)
                    },
                    { processor.onComplete() })
    var subscribeCount = 0

    constructor(rxObservable: io.reactivex.Observable<T>,
                generator: Generator<T>
    ): this(rxObservable.toFlowable(BackpressureStrategy.LATEST), generator)




    /**
     * Adjusts the observer count under the instance lock. At zero or below the source subscription
     * is dropped. The next increment then subscribes again, and meanwhile the processor keeps its
     * last value. Example: +1 then -1 disposes, and a later +1 resubscribes.
     */
    private fun changeSubscribeCount(value:Int) {
        synchronized(this) {
            subscribeCount += value
            // 0 subscriptions
            if (subscribeCount <= 0) {
                subjectDisposable.dispose()

            // had at least one subscription
            } else if (subjectDisposable.isDisposed) {
                subjectDisposable = originalFlowable
                        .subscribe(
                                { processor.onNext(it) },
                                {
                                    processor.onError(it)
                                },
                                { processor.onComplete() })
            }
            // else: has at least one subscription and is still subscribed: nothing to do
        }
    }


    private fun subscribeRx(): io.reactivex.disposables.Disposable {
        val disposable = object: io.reactivex.disposables.Disposable {
            // Each returned disposable holds its own processor subscription. Disposing it releases
            // that subscription and lowers the shared count by one.
            private val _internalDisposable = processor.subscribe()

            override fun dispose() {
                _internalDisposable.dispose()
                changeSubscribeCount(-1)
            }

            override fun isDisposed(): Boolean = _internalDisposable.isDisposed
        }

        // Counted only after the processor subscription exists, so a resubscribed source already
        // has a live subscriber.
        changeSubscribeCount(1)

        return disposable
    }


    companion object {
        /**
         * Create a BridgingObservable with the framework putting values into it. If you want to
         * use this with Rx, you may have to use [io.reactivex.Flowable.onBackpressureLatest]
         * to avoid exceptions.
         */
        @Deprecated(message = "Get rid of STS Observables whenever possible")
        fun <T>create(rxObservable: io.reactivex.Observable<T>): BridgingObservable<T> {
            // MISSING adds no buffering or dropping here. The Flowable overload applies
            // onBackpressureLatest to the source.
            return create(rxObservable.toFlowable(BackpressureStrategy.MISSING))
        }


        /**
         * Create a BridgingObservable with the framework putting values into it.
         */
        @Deprecated(message = "Get rid of STS Observables whenever possible")
        fun <T>create(rxFlowable: Flowable<T>): BridgingObservable<T> {
            val outerSubject = BehaviorProcessor.create<Observable.Putter<T>>()

            val resultGenerator = Observable.Generator<T> {
                putter -> outerSubject.onNext(putter)
            }

            // flatMap keeps every earlier putter's stream running. Nothing reaches a putter until
            // the generator has supplied one and the result is subscribed.
            val resultObservable = outerSubject.flatMap { putter ->
                rxFlowable.onBackpressureLatest().doOnNext { putter.put(it) }
            }

            return BridgingObservable(resultObservable, resultGenerator)
        }
    }


    override fun addObserver(observer: Observer<T>?): Observable.Disposable {
        // Each added observer also takes one count on the source subscription through subscribeRx.
        return BridgingDisposable(super.addObserver(observer), subscribeRx())
    }

    override fun addObserverImmediate(observer: Observer<T>?): Observable.Disposable {
        return BridgingDisposable(super.addObserverImmediate(observer), subscribeRx())
    }

    override fun <S>addWeakObserver(`object`: S, observer: Observer<Pair<S,T>>?): Observable.Disposable {
        return BridgingDisposable(super.addWeakObserver(`object`, observer), subscribeRx())
    }

    override fun <S>addWeakObserverImmediate(`object`: S, observer: Observer<Pair<S,T>>?): Observable.Disposable {
        return BridgingDisposable(super.addWeakObserverImmediate(`object`, observer), subscribeRx())
    }

    @Deprecated(message = "Eliminate getCurrent() wherever possible! Needs an actual subscription to have a value! DO NOT USE!")
    override val current: T?
        get() {
            // Null until the source has emitted. The value stays after the count drops to zero.
            return processor.value
        }

    override fun observeOnce(observer: Observer<T>?): Observable.Disposable {
        return BridgingDisposable(super.observeOnce(observer), subscribeRx())
    }
}
