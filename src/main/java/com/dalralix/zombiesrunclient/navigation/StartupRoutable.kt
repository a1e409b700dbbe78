package com.dalralix.zombiesrunclient.navigation

import androidx.annotation.IdRes
import com.dalralix.zombiesrunclient.R

/** The destinations of StartupActivity's graph (StartupRouter), each under its destination id. */
sealed class StartupRoutable(@IdRes val id: Int) {
    /** The loading screen (StartupFragment). */
    object StartupRoute : StartupRoutable(R.id.startup_route)

    /** The sign-up teaser with its sign-up, log-in and skip buttons (SignupFragment). */
    object StartupSignUpRoute : StartupRoutable(R.id.startup_signup_route)

    /** The tutorial pages (TutorialFragment). */
    object StartupTutorialRoute : StartupRoutable(R.id.startup_tutorial_route)

    /** The app's main screen: the classic host, ZombiesRunMainActivity. */
    object StartupMainActivityRoute : StartupRoutable(R.id.startup_main_activity_route)
}
