/*
 * Holds one asset entry tied to a parent document by name and type, with a sort order, a title and
 * optional caption, category, type, URL, YouTube id and image file names. The companion factory
 * fills a record from a parsed script.
 */
package com.dalralix.zombiesrunclient.content_refactor.database.models

import com.dalralix.zombiesrunclient.content.missionlistsections.ExtendedAssetScript

data class ExtendedAssetRecord(
    var parentDocumentName: String,

    var parentDocumentType: String
) {
    /**
     * Starts at 0 and is never set by parseScript.
     */
    var entityId: Int = 0

    var sortOrder: Int = 0

    var title: String = ""

    var caption: String? = null

    var category: String? = null

    var type: String? = null

    var url: String? = null

    var youtubeId: String? = null

    /*
     *  The filename of the image's thumbnail.
     */
    var thumbnailPngFileName: String? = null

    /*
     *  The filename of the full-size image.
     */
    var fullSizePngFileName: String? = null
    
    companion object {
        /**
         * The order argument becomes sortOrder. Category and both image file names come out null
         * when the script lacks them, while type is always read from script.type. For example,
         * order 2 with no image gives sortOrder 2 and null file names.
         */
        fun parseScript(parentDocumentName: String, parentDocumentType: String, order: Int, script: ExtendedAssetScript): ExtendedAssetRecord {
            return ExtendedAssetRecord(parentDocumentName, parentDocumentType).apply {
                sortOrder = order
                title = script.title
                caption = script.caption
                category = script.category?.value
                type = script.type.value
                url = script.url
                youtubeId = script.youtubeId
                thumbnailPngFileName = script.image?.thumbnailPngFileName
                fullSizePngFileName = script.image?.fullSizePngFileName
            }
        }
    }
}
