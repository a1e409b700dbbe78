/*
 * Hosts startup navigation: it inflates a layout holding a NavHostFragment, has StartupRouter
 * build the graph on its controller, then navigates to the startup route.
 */
package com.dalralix.zombiesrunclient.ui.startup

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.navigation.StartupRoutable
import com.dalralix.zombiesrunclient.navigation.StartupRouter

class StartupActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.nav_host_startup)

        val navHost = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
        val navController = navHost.navController
        // The graph has to be built before navigate, which resolves the route id against it.
        StartupRouter.createGraph(navController)
        navController.navigate(StartupRoutable.StartupRoute.id)
    }
}
