/*
 * Builds the support screen entirely in Compose inside a ComposeView and wraps it in the app theme
 * and a Scaffold. SupportScreen sends two callbacks back. A mail request becomes an ACTION_SEND
 * intent, and a back request goes to the nav controller as NavigateBack.
 */
package com.dalralix.more.support

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.Scaffold
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.fragment.findNavController
import com.dalralix.models.BaseFragment
import com.dalralix.models.ZrxMainDestination
import com.dalralix.models.utils.navigateToScreen
import com.dalralix.uitheme.Theme
import com.dalralix.uitheme.ZrxTheme

/**
 * Hosts SupportScreen in a ComposeView; the mail button opens the device's mail app with the
 * support address, subject and body the store prepared.
 */
class SupportFragment : BaseFragment() {

    override val screenViewName: String = "SupportView"

    /**
     * Returns a new ComposeView instead of inflating a layout; container and savedInstanceState
     * are not used.
     */
    override fun onCreateViewTraced(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        // Ties disposal to the fragment's view lifecycle rather than to detaching the view, so the
        // composition lives exactly as long as the fragment's view.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            ZrxTheme.Theme {
                // The Scaffold's inner padding is passed on as values so the screen content stays
                // clear of the Scaffold's own areas.
                Scaffold { padding ->
                    SupportScreen(
                        values = padding,
                        mailButtonClicked = { mail, subject, body ->
                            val emailIntent = Intent(Intent.ACTION_SEND).apply {
                                // EXTRA_EMAIL expects a String array, so the single address is
                                // wrapped in one.
                                putExtra(Intent.EXTRA_EMAIL, arrayOf(mail))
                                putExtra(Intent.EXTRA_SUBJECT, subject)
                                putExtra(Intent.EXTRA_TEXT, body)
                                // The mailto: selector narrows the apps that can resolve the
                                // intent to mail apps, while the ACTION_SEND intent still carries
                                // the extras.
                                selector = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                            }
                            // Without a mail app the tap does nothing instead of throwing.
                            if (emailIntent.resolveActivity(context.packageManager) != null) {
                                // context here is the ComposeView's own, taken from
                                // requireContext() when the view was built.
                                context.startActivity(emailIntent)
                            }
                        },
                        onNavigateBack = {
                            findNavController().navigateToScreen(ZrxMainDestination.NavigateBack)
                        },
                    )
                }
            }
        }
    }
}
