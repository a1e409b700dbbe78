package com.dalralix.zombiesrunclient.data.airdropdata

import com.google.android.gms.maps.model.LatLng

/**
 * Positions and distance may be absent; only the round-trip flag is guaranteed.
 */
interface AirdropSettings {

    //The coords of the airdrop start
    fun getStartPoint(): LatLng?

    //The coords of the airdrop drop point
    fun getDropPoint(): LatLng?

    //The airdrop distance
    fun getDistance(): Double?

    //Whether the airdrop is a round trip
    fun isRoundTrip(): Boolean

}
