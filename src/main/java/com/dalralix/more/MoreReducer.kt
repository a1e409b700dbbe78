/*
 * Turns More screen actions into state changes and effects, mostly for developer overrides: forced
 * membership, fast episode unlock, NCS endpoint and ZombieLink channel, plus the login warning and
 * navigation. OnAppear reads stored overrides from device storage and sends them back as actions,
 * merged with live ZombieLink channel and login-status flows. State is therefore filled by later
 * dispatches rather than on appear itself. Force actions push the override into a
 * SuperpowerInteractor fetched from Koin and persist it where a storage key exists. The NCS and
 * ZombieLink overrides then update state through a follow-up Load action.
 */
package com.dalralix.more

import com.dalralix.gumyocho.logic.interactors.SuperpowerInteractor
import com.dalralix.gumyocho.models.membership.MarvelMoveMembership
import com.dalralix.gumyocho.models.membership.Memberships
import com.dalralix.gumyocho.models.membership.ZombiesRunMembership
import com.dalralix.gumyocho.playerdata.interactors.ZombieLinkInteractor
import com.dalralix.gumyocho.playerdata.zombielink.ZombieLinkChannel
import com.dalralix.kmmposable.Effect
import com.dalralix.kmmposable.Mutable
import com.dalralix.kmmposable.asEffect
import com.dalralix.kmmposable.mergeAsEffect
import com.dalralix.kmmposable.mutateWithoutEffects
import com.dalralix.kmmposable.noEffect
import com.dalralix.models.BaseReducer
import com.dalralix.models.NcsChannelType
import com.dalralix.models.ZrxSharedPreferences
import com.dalralix.models.ZrxSharedPreferencesKey
import com.dalralix.models.analytics.AnalyticsContract
import com.dalralix.models.analytics.logScreenView
import com.dalralix.models.utils.defaultNcsEndpointType
import com.dalralix.models.utils.defaultZombieLinkChannelType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class MoreReducer : BaseReducer<MoreState, MoreAction>(), AnalyticsContract, KoinComponent {

    override val screenName: String = "MoreView"

    /**
     * Lazily injected through Koin; OnAppear reads it, while DismissLoginWarning, ForceMembership
     * and the two endpoint overrides write to it.
     */
    private val deviceStorage: ZrxSharedPreferences by inject()
    private val zombieLinkInteractor: ZombieLinkInteractor by inject()

    override fun reduceTraced(state: Mutable<MoreState>, action: MoreAction): Effect<MoreAction> {
        return when (action) {
            is MoreAction.OnAppear -> {
                logScreenView()
                // A missing key counts as false, so the warning shows until DismissLoginWarning
                // has stored true.
                val loginWarningDismissed = deviceStorage.getBoolean(ZrxSharedPreferencesKey.MORE_LOGIN_WARNING_DISMISSED) ?: false

                val forceMembership = deviceStorage.getBoolean(ZrxSharedPreferencesKey.FORCE_MEMBERSHIP) ?: false

                val ncsEndpoint = deviceStorage.getString(ZrxSharedPreferencesKey.NCS_ENDPOINT)
                // valueOf needs the stored text to match a constant name exactly; ForceNcsEndpoint
                // saves channelType.name, so values written there round-trip.
                val ncsChannelType: NcsChannelType = if (ncsEndpoint != null) {
                    NcsChannelType.valueOf(ncsEndpoint)
                } else {
                    defaultNcsEndpointType
                }

                val zombieLinkEndpoint = deviceStorage.getString(ZrxSharedPreferencesKey.ZOMBIE_LINK_CHANNEL)
                val zombieLinkChannelType: ZombieLinkChannel = if (zombieLinkEndpoint != null) {
                    ZombieLinkChannel.valueOf(zombieLinkEndpoint)
                } else {
                    defaultZombieLinkChannelType
                }

                // Each stored value becomes a one-shot flow, and all six flows merge into one
                // effect. The four initial values arrive once, while the two interactor flows keep
                // sending channel and sign-in updates as they emit.
                mutableListOf<Flow<MoreAction>>(
                    flowOf(MoreAction.SetLoginWarningDismissed(loginWarningDismissed)),
                    flowOf(MoreAction.SetForceMembership(forceMembership)),
                    flowOf(MoreAction.LoadNcsEndpoint(ncsChannelType)),
                    flowOf(MoreAction.LoadZombieLinkChannel(zombieLinkChannelType)),
                    zombieLinkInteractor.zombieLinkChannelFlow.map { MoreAction.GetCurrentZombieLinkChannel(it) },
                    zombieLinkInteractor.isLoggedInFlow.map { MoreAction.SignedInStatusChanged(it) }
                ).mergeAsEffect()
            }
            // Disappearing needs no cleanup here.
            MoreAction.OnViewGone -> noEffect()
            is MoreAction.NavigateTo -> {
                // The destination is a one-shot field: it stays set until Navigated clears it.
                state.mutateWithoutEffects { copy(destinationRouteToNavigateTo = action.destination) }
            }
            MoreAction.Navigated -> {
                // Resetting to null stops the same destination from being acted on again.
                state.mutateWithoutEffects { copy(destinationRouteToNavigateTo = null) }
            }
            MoreAction.DismissLoginWarning -> {
                state.mutateWithoutEffects {
                    // Saving inside the mutation keeps storage and state in step, so the next
                    // OnAppear sends SetLoginWarningDismissed(true).
                    deviceStorage.saveBoolean(ZrxSharedPreferencesKey.MORE_LOGIN_WARNING_DISMISSED, true)
                    copy(loginWarningDismissed = true)
                }
            }
            is MoreAction.SetLoginWarningDismissed -> {
                // Fed by OnAppear from the stored flag.
                state.mutateWithoutEffects { copy(loginWarningDismissed = action.loginWarningDismissed) }
            }
            is MoreAction.SignedInStatusChanged -> {
                // Driven by the interactor's isLoggedInFlow, so it follows sign-in changes while
                // that flow is collected.
                state.mutateWithoutEffects { copy(isLoggedIn = action.isLoggedIn) }
            }
            is MoreAction.SetForceMembership -> {
                // Only restores the toggle's display; the interactor override itself is applied in
                // ForceMembership.
                state.mutateWithoutEffects { copy(membershipForced = action.forceMembership) }
            }
            is MoreAction.ForceMembership -> {
                state.mutateWithoutEffects {
                    // Overrides the current memberships with either free or fully unlocked ones
                    get<SuperpowerInteractor>().forceMembership(
                        if (!action.forceMembership) {
                            // false gives Free levels with Origin.None on both memberships; true
                            // gives Vip and Subscriber with an IAP origin, and both leave
                            // purchasedVirtualRaces empty.
                            Memberships(
                                zr = object : ZombiesRunMembership {
                                    override val level: ZombiesRunMembership.Level = ZombiesRunMembership.Level.Free
                                    override val origin = Memberships.Origin.None
                                    override val purchasedVirtualRaces: Set<String> = emptySet()
                                },
                                marvel = object : MarvelMoveMembership {
                                    override val level: MarvelMoveMembership.Level = MarvelMoveMembership.Level.Free
                                    override val origin = Memberships.Origin.None
                                }
                            )
                        } else {
                            Memberships(
                                zr = object : ZombiesRunMembership {
                                    override val level: ZombiesRunMembership.Level = ZombiesRunMembership.Level.Vip
                                    override val origin = Memberships.Origin.IAP("ZXA")
                                    override val purchasedVirtualRaces: Set<String> = emptySet()
                                },
                                marvel = object : MarvelMoveMembership {
                                    override val level: MarvelMoveMembership.Level = MarvelMoveMembership.Level.Subscriber
                                    override val origin = Memberships.Origin.IAP("ZXA")
                                }
                            )
                        }
                    )
                    // Only the flag is persisted, so after OnAppear the toggle reflects it even
                    // though the membership objects are not rebuilt there.
                    deviceStorage.saveBoolean(ZrxSharedPreferencesKey.FORCE_MEMBERSHIP, action.forceMembership)
                    copy(membershipForced = action.forceMembership)
                }
            }
            is MoreAction.ForceFastEpisodeUnlockDuration -> {
                // Unlike membership, this setting is neither saved nor restored on appear, so
                // forceEpisodeUnlock starts from the state's initial value each time.
                state.mutateWithoutEffects {
                    get<SuperpowerInteractor>()
                        .forceFastEpisodeUnlockDuration(action.forceEpisodeUnlock)
                    copy(forceEpisodeUnlock = action.forceEpisodeUnlock)
                }
            }
            is MoreAction.ForceNcsEndpoint -> {
                // The interactor is resolved in the reducer, before the suspend block that uses
                // it.
                val superpowerInteractor = get<SuperpowerInteractor>()
                // The suspend block runs as an effect: it changes the endpoint, saves the channel
                // name, then returns LoadNcsEndpoint. State changes only after changeNcsEndpoint
                // returns, and if it throws, nothing is saved.
                suspend {
                    superpowerInteractor.changeNcsEndpoint(action.channelType.endpoint)
                    deviceStorage.saveString(ZrxSharedPreferencesKey.NCS_ENDPOINT, action.channelType.name)
                    MoreAction.LoadNcsEndpoint(action.channelType)
                }.asEffect()
            }
            is MoreAction.LoadNcsEndpoint -> {
                state.mutateWithoutEffects {
                    // Reached both from OnAppear's stored value and from a finished
                    // ForceNcsEndpoint.
                    copy(forcedNcsEndpoint = action.channelType)
                }
            }
            is MoreAction.ForceZombieLinkChannel -> {
                val superpowerInteractor = get<SuperpowerInteractor>()
                // Same pattern as the NCS override, but the interactor takes the channel itself
                // rather than its endpoint.
                suspend {
                    superpowerInteractor.changeZombieLinkChannel(action.channelType)
                    deviceStorage.saveString(ZrxSharedPreferencesKey.ZOMBIE_LINK_CHANNEL, action.channelType.name)
                    MoreAction.LoadZombieLinkChannel(action.channelType)
                }.asEffect()
            }
            is MoreAction.LoadZombieLinkChannel -> {
                state.mutateWithoutEffects {
                    // The forced channel is what was chosen or stored; currentZombieLinkChannel
                    // holds what the interactor reports.
                    copy(forcedZombieLinkChannel = action.channelType)
                }
            }
            is MoreAction.GetCurrentZombieLinkChannel -> {
                // Stores only the enum name taken from zombieLinkChannelFlow.
                state.mutateWithoutEffects { copy(currentZombieLinkChannel = action.channelType.name) }
            }
            is MoreAction.GetCurrentNcsEndpoint -> {
                // Nothing in this reducer emits this action, so it only runs when something else
                // dispatches it.
                state.mutateWithoutEffects { copy(currentNcsEndpoint = action.channelType.name) }
            }
            else -> noEffect()
        }
    }
}
