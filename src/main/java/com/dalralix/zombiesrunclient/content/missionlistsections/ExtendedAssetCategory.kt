/*
 * Lists extended asset categories, read by Gson from their lowercase JSON names; getEnum matches
 * the same codes ignoring case.
 */
package com.dalralix.zombiesrunclient.content.missionlistsections

import com.google.gson.annotations.SerializedName

enum class ExtendedAssetCategory(val value: String) {
    @SerializedName("detail")   DETAIL("detail"),
    @SerializedName("merch")    MERCH("merch"),
    @SerializedName("epilogue") EPILOGUE("epilogue");

    companion object {
        /**
         * Null or unmatched input throws, unlike ExtendedAsset.CATEGORY, which returns UNKNOWN.
         */
        fun getEnum(value: String?): ExtendedAssetCategory =
            ExtendedAssetCategory.values().find { it ->
                it.value.equals(value, ignoreCase = true)
            } ?: throw IllegalArgumentException("Unknown ExtendedAssetCategory: $value")
    }
}
