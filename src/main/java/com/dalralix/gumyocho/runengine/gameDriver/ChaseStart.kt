/*
 * Chase-opening command with no parent action, exposing the chase's start clip and speech text.
 */
package com.dalralix.gumyocho.runengine.gameDriver

import com.dalralix.gumyocho.models.content.NcsChase

data class ChaseStart(
    override val commandId: String,
    val chase: NcsChase,
) : GameCommand {
    override val parentActionId: String? = null
    val clip get() = chase.audioStart
    val tts get() = chase.ttsStart
}
