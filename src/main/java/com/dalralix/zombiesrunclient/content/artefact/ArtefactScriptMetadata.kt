/*
 * Holds an artefact's parsed display data, including PNG file names for three artwork sizes.
 */
package com.dalralix.zombiesrunclient.content.artefact

import com.dalralix.zombiesrunclient.content.common.IconFileNameScript

class ArtefactScriptMetadata {

    var caption: String? = null
    var icon: IconFileNameScript? = null
    var artwork: ArtworkScript? = null
    var name: String? = null

    /**
     * Because it is inner, it can only be created through an enclosing metadata instance.
     */
    inner class ArtworkScript {
        var smallThumbnailPngFileName: String? = null
        var fullSizePngFileName: String? = null
        var largeThumbnailPngFileName: String? = null
    }

}
