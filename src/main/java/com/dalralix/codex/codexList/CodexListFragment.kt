/*
 * Hosts the codex list as Compose content inside a fragment. It reads the codex type from the
 * fragment arguments and passes it to CodexListsScreen. It turns that screen's navigation and back
 * callbacks into calls on the fragment's navigation controller.
 */
package com.dalralix.codex.codexList

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.fragment.findNavController

import com.dalralix.models.BaseFragment
import com.dalralix.models.CodexType
import com.dalralix.models.ZrxMainDestination
import com.dalralix.models.utils.navigateToScreen
import com.dalralix.uitheme.Theme
import com.dalralix.uitheme.ZrxTheme

class CodexListFragment : BaseFragment() {
  override val screenViewName: String = "CodexListView"

  override fun onCreateViewTraced(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return ComposeView(requireContext()).apply {
      // The composition is disposed when the view tree's lifecycle is destroyed, so it follows the
      // fragment's view lifecycle.
      setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
      setContent {
        ZrxTheme.Theme {
          // The codex_item_type argument, or an empty string when it is absent, must equal a
          // CodexType constant name, because valueOf accepts nothing else.
          Scaffold { paddingValues ->
            val type = CodexType.valueOf(arguments
                ?.getString("codex_item_type", "")
                ?: "")
            // Scaffold padding is applied through the modifier. Back is sent as the NavigateBack
            // destination through the same navigateToScreen helper as forward navigation.
            CodexListsScreen(
                modifier = Modifier.padding(paddingValues),
                codexType = type,
                onNavigate = {
                  findNavController().navigateToScreen(it)
                }, onBack = {
              findNavController().navigateToScreen(ZrxMainDestination.NavigateBack)
            }
            )
          }
        }
      }
    }
  }
}
