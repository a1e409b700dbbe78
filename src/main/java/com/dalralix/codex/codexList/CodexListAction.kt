/*
 * Actions the codex list screen can dispatch: a navigation request with its acknowledgement, and
 * appear and gone lifecycle events.
 */
package com.dalralix.codex.codexList

import com.dalralix.kmmposable.ScopedAction
import com.dalralix.models.CodexType

import kotlinx.coroutines.CoroutineScope

sealed class CodexListAction {
  class NavigateToDetails(val id: String) : CodexListAction()
  object Navigated : CodexListAction()
  /**
   * Only OnAppear implements ScopedAction, overriding its scope with the CoroutineScope the caller
   * supplies.
   */
  class OnAppear(val codexType: CodexType, override val scope: CoroutineScope) :
      CodexListAction(), ScopedAction
  object OnViewGone : CodexListAction()
}
