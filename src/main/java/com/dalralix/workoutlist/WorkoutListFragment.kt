/*
 * Hosts the workout list Compose screen in a fragment, themed and wrapped in a Scaffold whose
 * padding is passed to WorkoutListScreen. Navigation requests from the screen go to the
 * NavController found from this view. Back navigation either pops the stack or, when only one real
 * screen remains, navigates to the home screen.
 */
package com.dalralix.workoutlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.Scaffold
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.NavGraph
import androidx.navigation.findNavController
import com.dalralix.models.BaseFragment
import com.dalralix.models.ZrxMainDestination
import com.dalralix.models.utils.navigateToScreen
import com.dalralix.uitheme.Theme
import com.dalralix.uitheme.ZrxTheme
import org.koin.core.component.KoinComponent

class WorkoutListFragment : BaseFragment(), KoinComponent {

  override val screenViewName = "WorkoutListView"

  override fun onCreateViewTraced(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    val mainView = ComposeView(requireContext())
    // Ties the composition to the fragment's view lifecycle, so it is disposed when the view is
    // destroyed rather than when the window detaches.
    mainView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

    mainView.setContent {
      ZrxTheme.Theme {
        Scaffold { padding ->
          WorkoutListScreen(
              padding,
              onNavigate =
                  remember(mainView) {
                    { destination: ZrxMainDestination, _: String?, _: Boolean ->
                      mainView.findNavController().navigateToScreen(destination)
                    }
                  },
              onNavigateBack =
                  remember(mainView) {
                    {
                      // Looked up on each call, so it uses whatever controller owns the view at
                      // that moment.
                      val navController = mainView.findNavController()
                      // When this is the only real screen on the back stack, go home instead of popping
                      if (navController.currentBackStack.value.count {
                        // Graph entries are skipped so only screens count; for a stack of [graph,
                        // workout list] the count is 1, so the home branch runs.
                        it.destination !is NavGraph
                      } == 1) {
                        navController.navigateToScreen(
                            screen = ZrxMainDestination.HomeScreen,
                            routeToPopUpTo = ZrxMainDestination.WorkoutListScreen.baseRoute)
                      } else navController.popBackStack()
                    }
                  })
        }
      }
    }

    return mainView
  }
}
