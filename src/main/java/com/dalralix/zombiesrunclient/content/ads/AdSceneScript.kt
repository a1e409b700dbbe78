/*
 * A parsed ad scene script that holds the scene's optional audio description.
 */
package com.dalralix.zombiesrunclient.content.ads

import com.dalralix.zombiepress.client.documents.Script
import com.dalralix.zombiesrunclient.content.mission.scripts.AudioAssetScript

class AdSceneScript : Script() {
    var audio: AudioAssetScript? = null
}
