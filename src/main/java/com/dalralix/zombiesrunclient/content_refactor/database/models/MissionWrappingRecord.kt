/*
 * Stores one mission wrapping as a Room row in MissionWrappingRecords and rebuilds a
 * MissionWrapping in one of two ways. The inherited snapshot always throws, so callers must use
 * snapshotNoResources or snapshotWithFlow instead. In MissionWrappingDetails the icon and the
 * banner are RxJava Flowables rather than plain values. That lets each image be looked up again
 * whenever the provider Flowable emits a new provider.
 */
package com.dalralix.zombiesrunclient.content_refactor.database.models

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

import com.dalralix.coreutils.Box
import com.dalralix.zombiepress.client.documents.DocumentResourceProvider
import com.dalralix.zombiesrunclient.content.missionwrapping.MissionWrapping
import com.dalralix.zombiesrunclient.content.missionwrapping.MissionWrappingDetails
import com.dalralix.zombiesrunclient.utils.Rx.ZrSchedulers

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

@Entity(
    tableName = "MissionWrappingRecords",
    indices = [Index("sortOrder")]
)
data class MissionWrappingRecord(
    @PrimaryKey override var documentName: String
) : BaseRecordObject<MissionWrapping>() {
    var color: Int = 0
    var bannerFileName: String? = null
    var iconFileName: String? = null
    var missionId: String = ""

    /**
     * Always throws NotImplementedError, so a caller holding only the BaseRecordObject type cannot
     * get a wrapping through this method.
     */
    override fun snapshot(resourceProvider: DocumentResourceProvider?): MissionWrapping {
        throw NotImplementedError("Mission wrapping resources need to flow")
    }

    /**
     * Gives icon and banner streams that complete at once without emitting anything, for callers
     * that need only the ID and colour.
     */
    fun snapshotNoResources() =
        MissionWrapping(
            documentName,
            MissionWrappingDetails(
                missionId,
                color,
                Flowable.empty(),
                Flowable.empty()
            )
        )

    /**
     * Sets up, for every provider emitted, a lookup on the file scheduler, drops missing resources
     * and delivers the results on the Android main thread. The icon stream comes before the banner
     * stream in the details.
     */
    fun <P: DocumentResourceProvider> snapshotWithFlow(provider: Flowable<P>) =
        MissionWrapping(
            documentName,
            MissionWrappingDetails(
                missionId,
                color,
                provider.observeOn(ZrSchedulers.file())
                    .map {
                        // The lookup result is wrapped in a Box because a map step in RxJava 2
                        // cannot emit null.
                        Box(it.getResource(iconFileName))
                    }
                    .filter(Box<*>::valueNotNull)
                    .map {
                        // The filter above passes only Boxes whose value is not null, so this step
                        // receives no null value.
                        it.value!!
                    }
                    .observeOn(AndroidSchedulers.mainThread()),
                provider.observeOn(ZrSchedulers.file())
                    .map {
                        Box(it.getResource(bannerFileName))
                    }
                    .filter(Box<*>::valueNotNull)
                    .map {
                        it.value!!
                    }
                    .observeOn(AndroidSchedulers.mainThread())
            )
        )
}
