/*
 * Turns web view actions into state changes and follow-up effects. Navigation targets are stored
 * in state until Navigated resets them, and the error flag is set and cleared the same way. A
 * successful web callback is read from its URL: a "cancel" host becomes a skip and then
 * NavigateBack, while a URL with both tokens logs in and syncs before reporting sign-in or
 * registration. Any other action yields no effect.
 */
package com.dalralix.webview

import com.dalralix.gumyocho.playerdata.interactors.ZombieLinkInteractor
import com.dalralix.kmmposable.Effect
import com.dalralix.kmmposable.Mutable
import com.dalralix.kmmposable.Reducer
import com.dalralix.kmmposable.asEffect
import com.dalralix.kmmposable.mutateWithoutEffects
import com.dalralix.kmmposable.noEffect
import org.koin.core.component.KoinComponent

private const val WEB_ACTION_KEY = "action"

private const val REFRESH_TOKEN_KEY = "refreshToken"

private const val ACCESS_TOKEN_KEY = "accessToken"

class WebViewReducer : KoinComponent, Reducer<WebViewState, WebViewAction> {
    override fun reduce(
        state: Mutable<WebViewState>,
        action: WebViewAction,
    ): Effect<WebViewAction> = when (action) {
        is WebViewAction.NavigateToDestination -> state.mutateWithoutEffects {
            // Positional copy fills the state's first three constructor parameters in order, so
            // reordering WebViewState's fields would silently change which values land where.
            copy(
                action.destinationRoute,
                action.destinationRouteToPopUpTo,
                action.popupDestinationRouteToPopUpTo,
            )
        }
        WebViewAction.Navigated -> state.mutateWithoutEffects {
            // Sets the first two constructor parameters to null and the third to true.
            copy(null, null, true)
        }
        WebViewAction.StepWasSkipped -> WebViewAction.NavigateBack.asEffect()
        // A callback without its tokens signs nobody in: the user is told, and the page stays for another try
        WebViewAction.UnknownError -> state.mutateWithoutEffects { copy(showUnknownError = true) }
        WebViewAction.UnknownErrorShown -> state.mutateWithoutEffects { copy(showUnknownError = false) }
        is WebViewAction.WebCallbackIsSuccessful -> {
            when (action.request.url?.host) {
                "cancel" -> WebViewAction.StepWasSkipped.asEffect()
                else -> {
                    val refreshToken = action.request.url.getQueryParameter(REFRESH_TOKEN_KEY)
                    val accessToken = action.request.url.getQueryParameter(ACCESS_TOKEN_KEY)
                    // A missing or unknown action key gives null, which later counts as
                    // registration.
                    val action = action.request.url.getQueryParameter(WEB_ACTION_KEY)
                        ?.let { WebAction.values().find { action -> action.key == it } }
                    if (refreshToken != null && accessToken != null) {
                        // The interactor is fetched from Koin only when both tokens are present.
                        val zombieLinkInteractor: ZombieLinkInteractor = getKoin().get()
                        asEffect<WebViewAction> {
                            zombieLinkInteractor.loginAndSync(accessToken, refreshToken)
                            // For example, ?action=<SIGN_IN's key> gives LoginIsSuccessful. Any
                            // other or absent value gives RegistrationIsSuccessful, and either one
                            // is emitted only after loginAndSync returns.
                            if (action == WebAction.SIGN_IN) {
                                WebViewAction.LoginIsSuccessful
                            } else {
                                WebViewAction.RegistrationIsSuccessful
                            }
                        }
                    } else {
                        WebViewAction.UnknownError.asEffect()
                    }
                }
            }
        }
        else -> noEffect()
    }
}
