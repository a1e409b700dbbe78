/*
 * Lists extended asset types with lowercase codes, which Gson also reads through @SerializedName.
 */
package com.dalralix.zombiesrunclient.content.missionlistsections

import com.google.gson.annotations.SerializedName

enum class ExtendedAssetType(val value: String) {
    @SerializedName("image")    IMAGE("image"),
    @SerializedName("web")      WEB("web"),
    @SerializedName("pdf")      PDF("pdf"),
    @SerializedName("video")    VIDEO("video");

    companion object {
        /**
         * Compares codes ignoring case, so "PDF" gives PDF; null or unmatched input throws rather
         * than returning a default.
         */
        fun getEnum(value: String?): ExtendedAssetType =
            ExtendedAssetType.values().find { it ->
                it.value.equals(value, ignoreCase = true)
            } ?: throw IllegalArgumentException("Unknown ExtendedAssetType: $value")
    }
}
