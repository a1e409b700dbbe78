/*
 * Holds the file names of an extended asset's full-size and thumbnail PNG images.
 */
package com.dalralix.zombiesrunclient.content.missionlistsections

class ExtendedAssetImageScript {
    //<editor-fold desc="Properties">
    var fullSizePngFileName: String? = null
    var thumbnailPngFileName: String? = null
    //</editor-fold>
}
