/*
 * Titled scene holding a radio slice, a sequence number, an optional resolved pickup table and a
 * kernel parsed from a string. Both derived fields are built once in the initializer from
 * constructor arguments.
 */
package com.dalralix.zombiesrunclient.content.mission.scenes

import com.dalralix.coreutils.MapperUtils
import com.dalralix.coreutils.prerequisites.Prerequisites
import com.dalralix.gameengine.content.AudioAsset
import com.dalralix.zombiesrunclient.ZRConstants
import com.dalralix.zombiesrunclient.content.mission.details.RadioSceneKernelComponent
import com.dalralix.zombiesrunclient.content.pickuptable.ZombiePickupTable
import com.dalralix.zombiesrunclient.content_refactor.ContentManager
import java.util.Arrays

class RadioScene(
    identifier: String,
    audioAsset: AudioAsset,
    prerequisites: Prerequisites,
    preCompletionTitle: String,
    postCompletionTitle: String,
    pickupTable: String?,
    val sequenceNumber: Int,
    val slice: ZRConstants.RADIO_SCENE_SLICE,
    kernelString: String?,
    manager: ContentManager
) : TitledScene(identifier, audioAsset, prerequisites, preCompletionTitle, postCompletionTitle) {

    val pickupTable: ZombiePickupTable?

    val kernel: List<RadioSceneKernelComponent>

    init {
        // Same lookup as FixedPositionScene: the manager's pickup table repository resolves the
        // name with its supply repository, and a null name skips the lookup.
        if (pickupTable != null) {
            this.pickupTable = manager.pickupTableRepository.getPickupTable(pickupTable, manager.supplyRepository)
        } else this.pickupTable = null

        // Kernel components are separated by commas or dots; a missing kernel defaults to "A"
        this.kernel = MapperUtils.map(
            ArrayList(Arrays.asList<String>(*(kernelString ?: "A").split("[,.]".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray())),
            { RadioSceneKernelComponent(it as String) })
    }
}
