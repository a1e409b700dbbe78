/*
 * Builds the playable audio for one ad scene, turning its parsed audio script into an AudioAsset
 * whose file comes from the document's resource provider.
 */
package com.dalralix.zombiesrunclient.content.ads

import com.dalralix.gameengine.content.AudioAsset
import com.dalralix.zombiepress.client.documents.DocumentResourceProvider
import com.dalralix.zombiesrunclient.content.mission.scripts.AudioAssetScript

class AdScene(doc: DocumentResourceProvider?, script: AudioAssetScript?) {

    /**
     * Stays null unless both the script and the provider are given; the duration is converted to
     * Double.
     */
    var audioAsset: AudioAsset? =
            if (script != null && doc != null) {
                AudioAsset(script.duration.toDouble(),
                        doc.getResource(script.fileName))
            } else {
                null
            }

}
