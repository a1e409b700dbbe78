/*
 * Holds the single route-sharing preference, mapped between the record's String field and the
 * RouteShareMode enum. It is exposed as an RxJava observable, a current value and a setter.
 */
package com.dalralix.zombiesrunclient.settings

import com.dalralix.zombiesrunclient.playerdata.PlayerDatabase
import com.dalralix.zombiesrunclient.playerdata.records.ShareSettingsRecord
import com.dalralix.zombiesrunclient.utils.properties.MappedFieldStore
import com.dalralix.zombiesrunclient.utils.properties.Store
import io.reactivex.Observable

/** Controller object for share settings  */
class ShareSettingsController constructor(record: ShareSettingsRecord, database: PlayerDatabase) {


    // Backing stores

    private val mRouteShareMode: Store<ShareSettingsRecord.RouteShareMode>


    val routeShareMode: Observable<ShareSettingsRecord.RouteShareMode>
        get() = mRouteShareMode.observable

    val routeShareModeCurrent: ShareSettingsRecord.RouteShareMode
        get() = mRouteShareMode.get()


    init {

        // Initialise share settings

        mRouteShareMode = MappedFieldStore(
            record,
            "routeShareMode",
            database,
            ShareSettingsRecord.RouteShareMode.ASK,
            { arg: String -> ShareSettingsRecord.RouteShareMode.getEnum(arg) },
            { arg: ShareSettingsRecord.RouteShareMode -> arg.value }
        )
    }

    fun setRouteShareMode(mode: ShareSettingsRecord.RouteShareMode) {
        mRouteShareMode.set(mode)
    }

}
