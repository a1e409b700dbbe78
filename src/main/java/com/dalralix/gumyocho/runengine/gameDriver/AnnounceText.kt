package com.dalralix.gumyocho.runengine.gameDriver

import com.dalralix.gumyocho.models.content.LocalizedString

/** A command that directly plays the localized text given **/
data class AnnounceText(
    override val commandId: String,
    override val parentActionId: String,
    val text: LocalizedString): GameCommand
