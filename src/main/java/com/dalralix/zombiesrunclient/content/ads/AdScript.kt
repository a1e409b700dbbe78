/*
 * A parsed ad script: its metadata, plus pre-roll and mid-roll clip lists, each left null when
 * absent.
 */
package com.dalralix.zombiesrunclient.content.ads

import com.dalralix.zombiepress.client.documents.Script

class AdScript : Script() {

    var metadata: AdScriptMetadata? = null
    var preRollClips: List<AdSceneScript>? = null
    var midRollClips: List<AdSceneScript>? = null

}
