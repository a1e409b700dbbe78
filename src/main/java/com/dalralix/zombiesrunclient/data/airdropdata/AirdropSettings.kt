package com.dalralix.zombiesrunclient.data.airdropdata

import com.google.android.gms.maps.model.LatLng

/**
 * Positions and distance may be absent; only the round-trip flag is guaranteed.
 */
interface AirdropSettings {

    //The coords of the airdrop start
    val startPoint: LatLng?

    //The coords of the airdrop drop point
    val dropPoint: LatLng?

    //The airdrop distance
    val distance: Double?

    //Whether the airdrop is a round trip
    val isRoundTrip: Boolean

}
