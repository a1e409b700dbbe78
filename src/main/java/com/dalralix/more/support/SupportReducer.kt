/*
 * Drives the support screen's state. OnAppear logs a screen view, resolves app, device, account,
 * membership and bundle sources through Koin, and merges three flows into InfoLoaded actions.
 * InfoLoaded copies the resulting strings into state. MailButtonClicked builds a mail destination
 * from whatever those fields hold at the time of the click. Navigated resets the destination to
 * null, so a pending mail exists only between a click and the next Navigated.
 */
package com.dalralix.more.support

import android.content.Context
import com.dalralix.gumyocho.content.interactors.BundleInteractor
import com.dalralix.gumyocho.models.AppInfo
import com.dalralix.gumyocho.models.DeviceInfo
import com.dalralix.gumyocho.playerdata.interactors.MembershipInteractor
import com.dalralix.gumyocho.playerdata.interactors.ZombieLinkInteractor
import com.dalralix.kmmposable.Effect
import com.dalralix.kmmposable.Mutable
import com.dalralix.kmmposable.mutateWithoutEffects
import com.dalralix.kmmposable.noEffect
import com.dalralix.models.BaseReducer
import com.dalralix.models.NcsChannelType
import com.dalralix.models.analytics.AnalyticsContract
import com.dalralix.models.analytics.logScreenView
import com.selbevo.uitheme.R
import kotlinx.coroutines.flow.combine
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

class SupportReducer : BaseReducer<SupportState, SupportAction>(), AnalyticsContract, KoinComponent {
    override val screenName = "SupportView"


    override fun reduceTraced(state: Mutable<SupportState>, action: SupportAction): Effect<SupportAction> = when (action) {
        is SupportAction.OnAppear -> Effect {
            logScreenView()
            with(this as KoinComponent) {
                val appInfo: AppInfo = get()
                val versionCode: Int = get(named("VersionCode"))
                val deviceInfo: DeviceInfo = get()
                val membershipInteractor: MembershipInteractor = get()
                val zombieLinkInteractor: ZombieLinkInteractor = get()
                val context: Context = get()
                val bundleInteractor: BundleInteractor = get()

                // combine waits until all three flows have emitted at least once. After that, any
                // new emission produces a fresh InfoLoaded built from the latest value of each
                // flow, so the screen follows login and membership changes.
                combine(
                    zombieLinkInteractor.zombieLinkAccountFlow,
                    membershipInteractor.membershipsFlow,
                    bundleInteractor.ncsMetadata
                ) { zombieLink, memberships, metadata ->
                    val zrxInfo = "${appInfo.appVersion} ($versionCode)"
                    // The device model and OS version share one string, separated by a newline,
                    // and the mail body later prints it on its own lines.
                    val deviceString = with(deviceInfo) { "$deviceModel\n$osVersion" }
                    val subscription = with(memberships) {
                        "ZR: ${zr.level.name}, Marvel: ${marvel.level.name}"
                    }
                    // An empty linked account shows the no-account text. Otherwise the username
                    // fills the logged-in format string.
                    val accountString =
                        if (zombieLink.isEmpty()) context.getString(R.string.support_noAccount)
                        else context.getString(R.string.zl_loggedInAs_format, zombieLink.username)

                    // Takes the first NcsChannelType whose endpoint channel equals the metadata
                    // channel and uses its useName. If none matches, the result is null.
                    val channel = NcsChannelType.values().firstOrNull { it.endpoint.channel == metadata.channel }?.useName

                    // An unmatched channel becomes an empty slot, for example "apiVersion, ,
                    // profile, sequence", so the four comma-separated positions stay fixed.
                    val api =
                        "${metadata.apiVersion}, ${channel ?: ""}, ${metadata.bundleProfile}, ${metadata.bundleSequence}"

                    SupportAction.InfoLoaded(
                        appInfo = zrxInfo,
                        deviceInfo = deviceString,
                        subscriptionInfo = subscription,
                        zombielinkInfo = accountString,
                        api = api
                    )
                }
            }
        }

        is SupportAction.InfoLoaded -> state.mutateWithoutEffects {
            copy(
                appInfo = action.appInfo,
                deviceInfo = action.deviceInfo,
                zombielinkInfo = action.zombielinkInfo,
                subscriptionInfo = action.subscriptionInfo,
                api = action.api
            )
        }

        SupportAction.MailButtonClicked -> with(this as KoinComponent) {
            // The body is built from `this`, the state before copy, so it contains the info fields
            // as they stood at the click. If no InfoLoaded has arrived yet, those fields hold
            // whatever SupportState starts with.
            state.mutateWithoutEffects {
                val context: Context = get()
                val subject = context.getString(R.string.zrx_account_support_subject)
                val body = createSupportString(context, this)
                copy(
                    mailDestinationInfo = MailDestinationInfo(
                        "support@app.example",
                        subject = subject,
                        body = body
                    )
                )
            }
        }

        // Resetting to null keeps the same mail destination from being acted on again after the
        // view has navigated.
        SupportAction.Navigated -> state.mutateWithoutEffects {
            copy(mailDestinationInfo = null)
        }

        else -> noEffect()
    }

    /**
     * Builds the support mail body: a header line with the metadata label, then the device lines,
     * then labeled app, account, subscription and API values from state. It ends with the body
     * text and an underscore separator. The leading newline leaves a blank line above the header.
     */
    private fun createSupportString(
        context: Context,
        state: SupportState
    ): String {
        val metadata = context.getText(R.string.support_emailMetadata)
        return "\n--- $metadata ---\n" +
            "${state.deviceInfo}\n" +
            "${context.getText(R.string.support_appVersion)}: ${state.appInfo}\n" +
            "${context.getText(R.string.zrx_title)}: ${state.zombielinkInfo}\n" +
            "${context.getText(R.string.support_subscription)}: ${state.subscriptionInfo}\n" +
            "${context.getString(R.string.debug_api)}: ${state.api}\n\n" +
            "${context.getText(R.string.support_emailBody)}\n" +
            " _____________________\n \n"
    }
}
