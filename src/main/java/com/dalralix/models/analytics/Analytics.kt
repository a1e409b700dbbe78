/*
 * Extension functions let any Koin component that also implements AnalyticsContract report
 * analytics without keeping its own reference. Each one resolves the Analytic implementation
 * through Koin when called and forwards the data to it. Screen and event calls use the receiver's
 * screenName unless an override is passed. Event calls turn an AnalyticEventProp and positional
 * string params into a Bundle. logMembership folds both membership states into one user property.
 */
package com.dalralix.models.analytics

import android.os.Bundle

import com.dalralix.gumyocho.models.membership.MarvelMoveMembership
import com.dalralix.gumyocho.models.membership.Memberships
import com.dalralix.gumyocho.models.membership.ZombiesRunMembership

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

fun <T> T.logScreenView(overriddenScreenName: String? = null) where T : KoinComponent, T : AnalyticsContract {
    // The delegate is resolved on the next line, so Koin must already have an Analytic binding
    // when this is called.
    val analytic: Analytic by inject()

    analytic.logScreenView(
        screenName = overriddenScreenName ?: screenName
    )
}

fun <T> T.logAnalyticsEvent(
    event: AnalyticEventProp,
    overriddenScreenName: String? = null,
    params: List<String> = listOf()
) where T : KoinComponent, T : AnalyticsContract {
    val analytic: Analytic by inject()

    // Params are only attached when they line up one-to-one with the event's bundle keys
    val bundle = Bundle()
    // On a size mismatch the event is still logged, but with an empty bundle; for example,
    // MISSION_STARTED given one param sends neither season nor mission.
    if (params.size == event.bundles.size) {
        event.bundles.forEachIndexed { index, key ->
            bundle.putString(key, params[index])
        }
    }

    analytic.logEvent(event.name, event.type, overriddenScreenName ?: screenName, bundle)

}

/**
 * Writes both memberships into a single user property. A Founder with a Legacy membership gives
 * "MM-FO\nZR-LE".
 */
fun <T> T.logMembership(memberships: Memberships) where T : KoinComponent, T : AnalyticsContract {
    val analytic: Analytic by inject()

    val marvelAlias: String = when (memberships.marvel.level) {
        MarvelMoveMembership.Level.Subscriber -> when (memberships.marvel.origin) {
            is Memberships.Origin.IAP -> "SU-GP"
            is Memberships.Origin.ZombieLink -> "SU-ZL"
            // With no origin the alias is empty, so such a subscriber is reported as "MM-" (and as
            // "ZR-" in the branch below).
            Memberships.Origin.None -> ""
        }
        MarvelMoveMembership.Level.Founder -> "FO"
        MarvelMoveMembership.Level.Free -> "FR"
    }
    val zombieAlias: String = when (memberships.zr.level) {
        ZombiesRunMembership.Level.Subscriber -> when (memberships.zr.origin) {
            is Memberships.Origin.IAP -> "SU-GP"
            is Memberships.Origin.ZombieLink -> "SU-ZL"
            Memberships.Origin.None -> ""
        }
        ZombiesRunMembership.Level.Legacy -> "LE"
        ZombiesRunMembership.Level.Vip -> "VI"
        ZombiesRunMembership.Level.Free -> "FR"
    }

    // Both memberships are reported in one property, one per line
    analytic.setUserProperty(
        name = "membership_level",
        value = "MM-$marvelAlias\nZR-$zombieAlias"
    )
}
