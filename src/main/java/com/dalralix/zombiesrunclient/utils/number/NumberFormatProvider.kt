package com.dalralix.zombiesrunclient.utils.number

import com.google.gson.Gson

/**
 * The number format strings NumberFormatter reads (keyed by style and unit symbols). The app's set
 * of them is not in the tree; it stands here in its plainest working form, empty, so every lookup
 * logs the missing key and formats to an empty string.
 */
object NumberFormatProvider {
    val formatData: NumberFormatterData = Gson().fromJson("{\"stringMap\":{}}", NumberFormatterData::class.java)
}
