/*
 * Shows the membership onboarding screen as a Compose view inside this fragment and connects the
 * screen's callbacks to navigation, app launching and billing. A tapped product id opens that app
 * if it is installed; otherwise it opens the store page through a market URI, and falls back to
 * the web store page when nothing handles that scheme. Buying runs a billing flow through the
 * MembershipManager in the Koin scope "membershipScopeId". Errors are dropped by onErrorComplete,
 * and the subscription is kept in the fragment's CompositeDisposable until onDestroy.
 */
package com.dalralix.membership

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.findNavController
import com.dalralix.models.BaseFragment
import com.dalralix.models.Brand
import com.dalralix.models.utils.navigateToScreen
import com.dalralix.subscriptions.MembershipManager
import com.dalralix.uitheme.Theme
import com.dalralix.uitheme.ZrxTheme
import io.reactivex.disposables.CompositeDisposable
import org.koin.core.component.KoinComponent

class MembershipOnboardingFragment : BaseFragment(), KoinComponent {

    override val screenViewName: String = "MembershipOnboardingView"

    /**
     * Collects every billing subscription that onStartBillingFlow starts, so that onDestroy can
     * dispose of those still running.
     */
    private val disposable = CompositeDisposable()

    override fun onCreateViewTraced(
        inflater: LayoutInflater,
        container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {

        return ComposeView(requireContext()).apply {

            // Keeps the composition until the view tree's lifecycle owner is destroyed, which for
            // a fragment is its view, not the fragment itself.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                ZrxTheme.Theme {
                    Scaffold { padding ->
                        MembershipOnboardingScreen(
                            modifier = Modifier.padding(padding),
                            onNavigate = { destination, route ->
                                findNavController().navigateToScreen(
                                    destination,
                                    route,
                                    inclusive = true
                                )
                            },
                            onBackButtonPress = {
                                findNavController().navigateUp()
                            },
                            onItemTapped = { productId ->
                                // Launch the app if it is installed, otherwise open its store page
                                val launchIntent: Intent? = context.packageManager.
                                    getLaunchIntentForPackage(productId)
                                if (launchIntent != null) {
                                    // The context here is the ComposeView's, which need not be an
                                    // activity, so NEW_TASK lets the other app start in a task of
                                    // its own.
                                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    context.startActivity(launchIntent)
                                } else {
                                    try {
                                        val marketIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details").buildUpon()
                                            .appendQueryParameter("id", productId).build())
                                        context.startActivity(marketIntent)
                                    } catch (anfe: ActivityNotFoundException) {
                                        // Reached only when no activity handles market URIs; the
                                        // same id goes to the store's web page, for a browser to
                                        // open.
                                        val marketIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details").buildUpon()
                                            .appendQueryParameter("id", productId).build())
                                        context.startActivity(marketIntent)
                                    }
                                }
                            },
                            onStartBillingFlow = { productDetails ->
                                val scope = getKoin().getScope("membershipScopeId")
                                val membershipManager: MembershipManager by scope.inject()
                                disposable.addAll(
                                    membershipManager
                                        .buyProduct(activity as Activity, productDetails)
                                        .onErrorComplete()
                                        .subscribe()
                                )
                            },
                            brand = Brand.valueOf(arguments?.getString("brand", "") ?: "")
                        )
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // Disposes of any billing flow still pending before the fragment itself is destroyed.
        disposable.clear()
        super.onDestroy()
    }
}
