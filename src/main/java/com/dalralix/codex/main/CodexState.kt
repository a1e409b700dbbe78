package com.dalralix.codex.main

import com.dalralix.codex.codexList.CodexListState
import com.dalralix.gumyocho.models.content.NcsArtefact
import com.dalralix.gumyocho.models.content.NcsSupply
import com.dalralix.gumyocho.playerdata.interactors.CodexInteractor
import com.dalralix.models.ZrxMainDestination

/**
 * Every field has a default, so CodexState() is a valid empty state. destinationToNavigateTo is a
 * one-shot request that the screen consumes and then acknowledges.
 */
data class CodexState(
    val codexListState: CodexListState? = null,
    val destinationToNavigateTo: ZrxMainDestination? = null,
    val showDialog: Boolean = false,
    val achievements: List<CodexInteractor.ResolvedAchievement> = emptyList(),
    val collectibles: List<NcsArtefact> = emptyList(),
    val supplies: List<NcsSupply> = emptyList()
)
