/*
 * Holds airdrop settings: a persisted drop point stored as separate nullable latitude and
 * longitude fields, a persisted round-trip flag, and an in-memory start point in a
 * BehaviorSubject. The reactive views combine the two coordinate stores into a boxed LatLng, and
 * combine that with the start point to give a distance. The snapshot reads the same sources
 * synchronously.
 */
package com.dalralix.zombiesrunclient.settings

import com.google.android.gms.maps.model.LatLng
import com.dalralix.coreutils.Box
import com.dalralix.coreutils.observable.BridgingObservable
import com.dalralix.coreutils.observable.ComposedObservable
import com.dalralix.coreutils.observable.Observable
import com.dalralix.zombiesrunclient.data.airdropdata.AirdropSettings
import com.dalralix.zombiesrunclient.playerdata.PlayerDatabase
import com.dalralix.zombiesrunclient.playerdata.records.AirdropSettingsRecord
import com.dalralix.zombiesrunclient.utils.Rx.emptyBox
import com.dalralix.zombiesrunclient.utils.number.GlobalPositionUtils
import com.dalralix.zombiesrunclient.utils.properties.BoxedFieldStore
import com.dalralix.zombiesrunclient.utils.properties.FieldStore

import io.reactivex.subjects.BehaviorSubject

class AirdropSettingsController internal constructor(record: AirdropSettingsRecord, database: PlayerDatabase) {
    /**
     * A null or NaN in either coordinate means there is no drop point (see getDropLatLng).
     */
    private val mDropLat: BoxedFieldStore<AirdropSettingsRecord, Double, PlayerDatabase>
    private val mDropLong: BoxedFieldStore<AirdropSettingsRecord, Double, PlayerDatabase>
    private val mIsRoundTrip: FieldStore<AirdropSettingsRecord, Boolean, PlayerDatabase>
    /**
     * The start point is never persisted, and its latest value is null before the first
     * setStartPoint.
     */
    private val mStartPoint = BehaviorSubject.create<LatLng>()

    init {
        mDropLat = BoxedFieldStore(record, "dropLatitude", database, null)
        mDropLong = BoxedFieldStore(record, "dropLongitude", database, null)
        mIsRoundTrip = FieldStore(record, "roundTrip", database, false)
    }

    fun setStartPoint(point: LatLng) {
        mStartPoint.onNext(point)
    }

    /**
     * Returns an empty box when either coordinate is null or NaN; e.g. lat 51.5 with lng null
     * gives no point rather than a half-filled one.
     */
    private fun getDropLatLng(lat: Double?, lng: Double?): Box<LatLng> {
        return if (!(lat == null || lat.isNaN() || lng == null || lng.isNaN())) {
            Box(LatLng(lat, lng))
        } else emptyBox()
    }

    /**
     * A null point writes empty boxes to both fields, which clears the drop point.
     */
    fun setDropPoint(point: LatLng?) {
        mDropLat.set(Box(point?.latitude))
        mDropLong.set(Box(point?.longitude))
    }

    fun setRoundTrip(isRoundTrip: Boolean) {
        mIsRoundTrip.set(isRoundTrip)
    }

    /**
     * Same flag as isRoundTripRx, but as the coreutils Observable type instead of RxJava.
     */
    fun isRoundTrip(): Observable<Boolean> {
        return mIsRoundTrip.stsObservable
    }

    val isRoundTripRx: io.reactivex.Observable<Boolean>
        get() = mIsRoundTrip.observable
    val isRoundTripCurrent: Boolean
        get() = mIsRoundTrip.get()

    /**
     * Emits an empty box while either coordinate is missing or NaN.
     */
    val dropPoint: Observable<Box<LatLng>> = mDropLat.stsObservable.combine(
            mDropLong.stsObservable, object : ComposedObservable.Combiner<Box<Double>, Box<Double>, Box<LatLng>> {
        override fun combine(a: Box<Double>, b: Box<Double>): Box<LatLng> {
            return getDropLatLng(a.value, b.value)
        }
    })
    val startPoint: Observable<LatLng> by lazy { BridgingObservable.create(mStartPoint) }
    /**
     * Reports 0.0 when there is no drop point, whereas snapshot.distance gives null in that case.
     */
    val distance: Observable<Double> = startPoint.combine(dropPoint) { point1, box ->
        box.value?.let { GlobalPositionUtils.getDistanceBetweenPositions(point1, it) } ?: 0.0
    }

    /**
     * Each property reads the live stores and subject on access, so values change after later
     * setter calls.
     */
    val snapshot: AirdropSettings by lazy {
        object : AirdropSettings {
            override val startPoint: LatLng?
                get() = mStartPoint.value
            override val dropPoint: LatLng?
                get() = getDropLatLng(mDropLat.get().value, mDropLong.get().value).value
            /**
             * Null unless both the start point and the drop point are present.
             */
            override val distance: Double?
                get() {
                    val lastStart = mStartPoint.value
                    val droppoint = dropPoint
                    return if (lastStart != null && droppoint != null) {
                        GlobalPositionUtils.getDistanceBetweenPositions(lastStart, droppoint)
                    } else null
                }
            override val isRoundTrip: Boolean
                get() = mIsRoundTrip.get()
        }
    }
}
