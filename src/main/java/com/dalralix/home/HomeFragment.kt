/*
 * Hosts the home screen as Compose content inside a fragment and wires its two callbacks. One
 * navigates with the fragment's NavController to the given route and ignores its other two
 * arguments. The other starts a flexible Play in-app update through an AppUpdateManager taken from
 * a Koin scope. If that update fails to start, it stores 0 under the app-update-asked preference
 * key.
 */
package com.dalralix.home

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.findNavController
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.dalralix.models.BaseFragment
import com.dalralix.models.ZrxSharedPreferences
import com.dalralix.models.ZrxSharedPreferencesKey
import com.dalralix.uitheme.Theme
import com.dalralix.uitheme.ZrxTheme
import com.dalralix.utils.navigateToRoute
import org.koin.android.ext.android.getKoin

class HomeFragment : BaseFragment() {

    override val screenViewName: String
        get() = "HomeView"

    override fun onCreateViewTraced(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Disposes the composition with the fragment's view rather than with the fragment, so a
        // fragment kept on the back stack does not hold a live UI.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            ZrxTheme.Theme {
                // The scaffold's padding goes to HomeScreen. The update callback resolves the
                // manager each time it runs, so a Koin scope with id homeScopeId must already
                // exist and the fragment must be attached to an activity.
                Scaffold { paddingValues ->
                    HomeScreen(
                        Modifier.padding(paddingValues),
                        { dest, _, _ ->
                            this.findNavController().navigateToRoute(dest)
                        },
                        { appUpdateInfo ->
                            // The update manager lives in the home Koin scope
                            getKoin()
                                .getScope("homeScopeId")
                                .get<AppUpdateManager>()
                                .startUpdateFlow(
                                    appUpdateInfo,
                                    this@HomeFragment.activity as Activity,
                                    AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE)
                                ).addOnFailureListener {
                                    // A failed start clears the ask time, as a failed install does
                                    getKoin().get<ZrxSharedPreferences>().saveLong(ZrxSharedPreferencesKey.HAS_ASKED_FOR_APP_UPDATE, 0L)
                                }
                        }
                    )
                }
            }
        }
    }
}
