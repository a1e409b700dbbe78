package com.dalralix.zombiesrunclient.navigation

import android.app.Activity
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.activity
import androidx.navigation.createGraph
import androidx.navigation.findNavController
import androidx.navigation.fragment.fragment
import androidx.navigation.navOptions
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.ZombiesRunMainActivity
import com.dalralix.zombiesrunclient.ui.startup.SignupFragment
import com.dalralix.zombiesrunclient.ui.startup.StartupFragment
import com.dalralix.zombiesrunclient.ui.startup.TutorialFragment

/** StartupActivity's navigation: its graph of StartupRoutable destinations, and the way from one to another. */
object StartupRouter {

    fun createGraph(navController: NavController) {
        navController.graph = navController.createGraph(R.id.startup_graph, StartupRoutable.StartupRoute.id) {
            fragment<StartupFragment>(StartupRoutable.StartupRoute.id)
            fragment<SignupFragment>(StartupRoutable.StartupSignUpRoute.id)
            fragment<TutorialFragment>(StartupRoutable.StartupTutorialRoute.id)
            activity(StartupRoutable.StartupMainActivityRoute.id) {
                activityClass = ZombiesRunMainActivity::class
            }
        }
    }

    /** Shows the routable's screen in place of the one shown (a startup screen is not gone back to). */
    fun navigate(view: View, routable: StartupRoutable) {
        view.findNavController().navigate(routable.id, null, navOptions {
            popUpTo(R.id.startup_graph) { inclusive = true }
        })
        // The main screen is another activity: the startup one is done
        if (routable == StartupRoutable.StartupMainActivityRoute) {
            (view.context as? Activity)?.finish()
        }
    }
}
