// Stand-in for play-services-games (Games, AchievementsClient): no Play Games here, so achievements change nothing.
package com.google.android.gms.games

import android.app.Activity
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Scope
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object Games {
    @JvmField
    val SCOPE_GAMES_LITE = Scope("https://www.googleapis.com/auth/games_lite")

    @JvmStatic
    fun getAchievementsClient(activity: Activity, account: GoogleSignInAccount) = AchievementsClient()
}

class AchievementsClient internal constructor() {
    /** Fails: there is no achievements screen to show. */
    val achievementsIntent: Task<Intent>
        get() = Tasks.forException(IllegalStateException("Play Games is not available"))

    fun reveal(id: String) {}

    fun unlock(id: String) {}

    fun setSteps(id: String, numSteps: Int) {}
}
