/*
 * Collects the app's web addresses: two bare host names, three path segments, full links to terms
 * and help pages, and one link template. Hosts and segments carry no scheme or slashes, while
 * every link constant is a complete https URL.
 */
package com.dalralix.models

object Endpoints {
    const val LIVE_BASE_URL = "game.example"
    const val STAGING_BASE_URL = "staging.vendor.example"
    /**
     * A single path segment with no leading slash.
     */
    const val REGISTER_ENDPOINT = "register"
    const val LOGIN_ENDPOINT = "login"
    const val RESET_ENDPOINT = "reset"
    const val PRIVACY_POLICY_ENDPOINT = "https://game.example/terms/"
    const val TERMS_OF_USE_ENDPOINT = "https://game.example/eula/"
    const val CREDITS_LINK = "https://support.game.example/hc/en-us/articles/4421585298961-Credits"
    const val PRIVACY_POLICY_LINK =
        "https://support.game.example/hc/en-us/articles/360005935458-Terms-of-Use-and-Privacy-Policy"
    const val HELP_LINK =
        "https://support.game.example/hc/en-us/categories/200201673"
    const val HELP_TROPHY_LINK =
        "https://support.game.example/hc/en-us/articles/12847578050333"
    const val HELP_BASE_LINK =
        "https://support.game.example/hc/articles/4421007214353"
    const val TERMS_OF_USE_LINK =
        "https://support.game.example/hc/en-us/articles/13061257490333"
    const val VIRTUAL_RACE_LEADERBOARD_LINK =
        "https://game.example/race/%s"
    const val WHAT_IS_A_VIRTUAL_RACE_LINK = "https://support.game.example/hc/en-us/articles/4421565714577-What-is-a-Virtual-Race-"

    /**
     * These are plain val, not const, because const accepts only primitives and String; the pair's
     * first element is "next" and the second is "account".
     */
    val ACCOUNT_PARAMS: Pair<String, String> = Pair("next", "account")
    val ONBOARDING_PARAMS: Pair<String, String> = Pair("theme", "onboarding")
}
