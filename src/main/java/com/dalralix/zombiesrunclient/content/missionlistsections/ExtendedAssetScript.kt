/*
 * Mutable holder for one extended asset's fields; type defaults to IMAGE, title and caption to
 * empty strings, and toString shows the title.
 */
package com.dalralix.zombiesrunclient.content.missionlistsections

class ExtendedAssetScript {
    //<editor-fold desc="Properties">
    var image:      ExtendedAssetImageScript? = null
    var category:   ExtendedAssetCategory? = null
    var url:        String? = null
    var youtubeId:  String? = null

    var type:       ExtendedAssetType = ExtendedAssetType.IMAGE
    var title:      String = ""
    var caption:    String = ""
    //</editor-fold>

    override fun toString(): String = title
}
