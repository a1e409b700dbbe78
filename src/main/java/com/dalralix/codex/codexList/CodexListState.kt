/*
 * A snapshot of the codex list screen; a null destination means no navigation is pending.
 */
package com.dalralix.codex.codexList

import com.dalralix.models.CodexType
import com.dalralix.models.ZrxMainDestination

data class CodexListState(
    val codexType: CodexType? = null,
    val items: List<CodexListItem> = emptyList(),
    val destinationToNavigateTo: ZrxMainDestination? = null,
)
