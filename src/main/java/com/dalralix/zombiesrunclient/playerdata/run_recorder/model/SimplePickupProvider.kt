/*
 * Data class exposing its id, number and isArtefact values through the PickupProvider interface,
 * in a form Gson can serialize.
 */
package com.dalralix.zombiesrunclient.playerdata.run_recorder.model

import com.dalralix.gameengine.data.events.PickupProvider

data class SimplePickupProvider(val id: String, val number: Int, val isArtefact: Boolean): PickupProvider {
    override val identifier: String
        get() = id

    override val quantity: Int
        get() = number

    override val isCollectableArtefact: Boolean
        get() = isArtefact

}
