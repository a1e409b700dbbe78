/*
 * Hosts the share-workout screen as Compose content inside a fragment and turns the screen's share
 * request into a system share sheet. ShareWorkoutScreen renders under the app theme and a
 * Scaffold, receiving a back callback that navigates through the nav controller and a share
 * callback that sends a captured image URI with text. Failures to launch the sheet go to
 * Crashlytics instead of propagating.
 */
package com.dalralix.workout.share

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.Scaffold
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.dalralix.models.BaseFragment
import com.dalralix.models.ZrxMainDestination
import com.dalralix.models.utils.navigateToScreen
import com.dalralix.uitheme.Theme
import com.dalralix.uitheme.ZrxTheme
import com.selbevo.uitheme.R
import org.koin.core.component.KoinComponent

class ShareWorkoutFragment : BaseFragment(), KoinComponent {
    override val screenViewName = "ShareWorkoutView"

    override fun onCreateViewTraced(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // requireContext throws IllegalStateException if the fragment is detached; the captured
        // context is reused later by the share callback.
        val context = requireContext()
        return ComposeView(context).apply {
            // Disposes the composition when the view tree's lifecycle owner is destroyed, so the
            // Compose content follows the fragment's view lifecycle.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                ZrxTheme.Theme {
                    Scaffold { sp ->
                        ShareWorkoutScreen(
                            sp,
                            onNavigateBack = { findNavController().navigateToScreen(ZrxMainDestination.NavigateBack) },
                            shareScreen = { shareUri, shareText -> shareScreen(context, shareUri, shareText) },
                        )
                    }
                }
            }
        }
    }

    private fun shareScreen(
        context: Context,
        capturedUri: Uri,
        shareText: String,
    ) {
        try {
            ContextCompat.startActivity(
                context,
                Intent.createChooser(
                    Intent.createChooser(
                        Intent(Intent.ACTION_SEND).apply {
                            putExtra(Intent.EXTRA_TITLE, shareText)
                            putExtra(Intent.EXTRA_STREAM, capturedUri)
                            putExtra(Intent.EXTRA_TEXT, shareText)
                            // Lets the receiving app read the content URI placed in EXTRA_STREAM;
                            // without it the target could not open the image.
                            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                            type = "image/*"
                        },
                        null,
                    ),
                    context.getString(R.string.share_workout_title),
                ),
                null,
            )
        } catch (ex: Exception) {
            // Any exception, such as no activity able to handle the chooser, is recorded and
            // swallowed, so the share then does nothing visible.
            Firebase.crashlytics.recordException(ex)
        }
    }
}
