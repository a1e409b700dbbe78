/*
 * Describes one extended asset for display: a required title, optional caption, category, type,
 * link or video id, and optional streams of file handles for a thumbnail and a full image. Text
 * codes for category and type resolve through the nested enums, which fall back to UNKNOWN instead
 * of throwing. The two resource properties turn each handle a stream emits into a BitmapResource.
 */
package com.dalralix.zombiesrunclient.content.missionlistsections

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.dalralix.coreutils.files.FileHandle
import com.dalralix.zombiesrunclient.content.BitmapResource

import io.reactivex.Flowable

import java.util.Locale

class ExtendedAsset(val title: String,
                    val caption: String?,
                    val category: CATEGORY?,
                    val type: TYPE?,
                    val url: String?,
                    val youtubeId: String?,
                    val thumbnailHandle: Flowable<FileHandle>?,
                    val imageHandle: Flowable<FileHandle>?) {

    enum class CATEGORY(val value: String) {
        DETAIL("detail"),
        EPILOGUE("epilogue"),
        MERCH("merch"),
        UNKNOWN("unknown");
        companion object{
            /**
             * Upper-cases with Locale.ROOT so matching ignores the device locale: "merch" gives
             * MERCH, and any name with no matching constant gives UNKNOWN.
             */
            fun caseInsensitiveValueOf(value: String) = try {
                CATEGORY.valueOf(value.uppercase(Locale.ROOT))
            } catch (e : IllegalArgumentException) {
                UNKNOWN
            }
        }
    }

    enum class TYPE(val value: String) {
        IMAGE("image"),
        WEB("web"),
        PDF("pdf"),
        VIDEO("video"),
        UNKNOWN("unknown");
        companion object{
            fun caseInsensitiveValueOf(value: String) = try {
                TYPE.valueOf(value.uppercase(Locale.ROOT))
            } catch (e : IllegalArgumentException) {
                UNKNOWN
            }
        }
    }

    /**
     * Built once on first access, and null when there is no handle stream; each emitted handle
     * gets fresh options asking for RGB_565, which drops alpha for two bytes per pixel.
     */
    val thumbnailResource: Flowable<BitmapResource>? by lazy {thumbnailHandle?.map {
        val options: BitmapFactory.Options = BitmapFactory.Options()
        options.inPreferredConfig = Bitmap.Config.RGB_565
        BitmapResource(it, options)
    }}
    val imageResource: Flowable<BitmapResource>? by lazy {imageHandle?.map {
        val options: BitmapFactory.Options = BitmapFactory.Options()
        options.inPreferredConfig = Bitmap.Config.RGB_565
        BitmapResource(it, options)
    }}
}
