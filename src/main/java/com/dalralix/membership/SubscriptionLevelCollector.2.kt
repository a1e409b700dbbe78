/*
 * Turns each Memberships value into one SubscriptionLevelLoaded action for the brand fixed at
 * construction. For MARVEL the level comes from the marvel membership, and for any other brand
 * from the zr membership. The ZombieLink flag is then derived from that level together with the
 * marvel origin's entitlements.
 */
package com.dalralix.membership

import com.dalralix.gumyocho.models.membership.MarvelMoveMembership
import com.dalralix.gumyocho.models.membership.Memberships
import com.dalralix.gumyocho.models.membership.Memberships.Origin
import com.dalralix.membership.MembershipAction.SubscriptionLevelLoaded
import com.dalralix.membership.SubscriptionLevel.LEGACY
import com.dalralix.membership.SubscriptionLevel.NONE
import com.dalralix.membership.SubscriptionLevel.PRO
import com.dalralix.membership.SubscriptionLevel.VIP
import com.dalralix.models.Brand
import com.dalralix.models.Brand.MARVEL

import kotlinx.coroutines.flow.FlowCollector

internal class SubscriptionLevelCollector(
    private val collector: FlowCollector<MembershipAction.SubscriptionLevelLoaded>,
    private val selectedBrand: Brand
) : FlowCollector<Memberships> {

  override suspend fun emit(value: Memberships) {
    val subscriptionLevel = when (selectedBrand) {
      MARVEL ->
        when (value.marvel.level) {
          MarvelMoveMembership.Level.Subscriber -> PRO
          MarvelMoveMembership.Level.Founder -> VIP
          else -> NONE
        }
      else -> when (value.zr.level.ordinal) {
        1 -> LEGACY
        2 -> PRO
        3 -> VIP
        else -> NONE
      }
    }

    // Both branches check the marvel origin, and outside MARVEL a LEGACY level also forces false.
    // For example, PRO with a ZombieLink origin that holds one entitlement gives true, while a
    // null or non-ZombieLink origin gives false.
    val isZombieLinkAuthenticated = when (selectedBrand) {
      MARVEL ->
        subscriptionLevel != NONE &&
            value.marvel.origin?.let { it as? Origin.ZombieLink }?.entitlements?.isNotEmpty() == true
      else ->
        subscriptionLevel != NONE && subscriptionLevel != LEGACY &&
            value.marvel.origin?.let { it as? Origin.ZombieLink }?.entitlements?.isNotEmpty() == true
    }

    collector.emit(SubscriptionLevelLoaded(subscriptionLevel, isZombieLinkAuthenticated))
  }
}
