package com.dalralix.zombiesrunclient.utils.number

import com.google.gson.Gson

/**
 * The number format strings NumberFormatter reads, keyed by style and the symbols of the units used: a pace as
 * minutes and seconds ("5:30"), a stride length in metres ("0.75 m") or in feet and inches ("2' 6\"").
 */
object NumberFormatProvider {
    val formatData: NumberFormatterData = Gson().fromJson("""{"stringMap":{"unitless_min_s":"%d:%02d","unitless_min":"%d:00",
        "unitless_s":"0:%02d","unitless_ft_in":"%d' %d\"","symbolic_m":"%.2f m"}}""", NumberFormatterData::class.java)
}
