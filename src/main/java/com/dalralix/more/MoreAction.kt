/*
 * Lists every action the More screen can receive, as a sealed hierarchy so a when over MoreAction
 * can be exhaustive. Payload-free actions are objects, and the rest are classes carrying just the
 * value their handler needs. The actions cover lifecycle, navigation, login warnings and overrides
 * for membership, episode unlock timing, NCS endpoints and ZombieLink channels.
 */
package com.dalralix.more

import com.dalralix.gumyocho.content.ncs.network.NcsChannel
import com.dalralix.gumyocho.playerdata.zombielink.ZombieLinkChannel
import com.dalralix.kmmposable.ScopedAction
import com.dalralix.models.Brand
import com.dalralix.models.NcsChannelType
import com.dalralix.models.ZrxMainDestination
import kotlinx.coroutines.CoroutineScope

sealed class MoreAction {
    object Navigated : MoreAction()

    /**
     * OnAppear is the only action that implements ScopedAction, so it is the only one carrying a
     * CoroutineScope.
     */
    class OnAppear(override val scope: CoroutineScope) : MoreAction(), ScopedAction

    object OnViewGone : MoreAction()

    class NavigateTo(val destination: ZrxMainDestination) : MoreAction()

    class NavigateToOnboarding(val brand: Brand) : MoreAction()

    class SetForceMembership(val forceMembership: Boolean) : MoreAction()

    class ForceMembership(val forceMembership: Boolean) : MoreAction()

    class ForceFastEpisodeUnlockDuration(val forceEpisodeUnlock: Boolean) : MoreAction()

    class ForceNcsEndpoint(val channelType: NcsChannelType) : MoreAction()

    class LoadNcsEndpoint(val channelType: NcsChannelType) : MoreAction()

    /**
     * Unlike ForceNcsEndpoint and LoadNcsEndpoint, which take an NcsChannelType, this action takes
     * an NcsChannel.
     */
    class GetCurrentNcsEndpoint(val channelType: NcsChannel) : MoreAction()

    class ForceZombieLinkChannel(val channelType: ZombieLinkChannel) : MoreAction()

    class LoadZombieLinkChannel(val channelType: ZombieLinkChannel) : MoreAction()

    class GetCurrentZombieLinkChannel(val channelType: ZombieLinkChannel) : MoreAction()

    object DismissLoginWarning : MoreAction()

    class SetLoginWarningDismissed(
        val loginWarningDismissed: Boolean,
    ) : MoreAction()

    class SignedInStatusChanged(
        val isLoggedIn: Boolean,
    ) : MoreAction()
}
