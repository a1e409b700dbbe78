package com.dalralix.zombiesrunclient.managers

class SerializedAppBehaviours {

    //how many days we renew the mission unlock for
    var mission_unlock_renew_days: Int = 6

    /**
     * Defaults to 1.0; as a Double it can hold fractional rates.
     */
    var ad_fill_rate: Double = 1.0
}
