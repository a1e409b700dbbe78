/*
 * Supplies composables with an InAppReviewManager that wraps a Play ReviewManager made for the
 * current context.
 */
package com.alvafen.compose.inappreviews

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.google.android.play.core.review.ReviewManagerFactory

/**
 * The [InAppReviewManager] of this composition, over the Play [com.google.android.play.core.review.ReviewManager].
 */
@Composable
fun rememberInAppReviewManager(): InAppReviewManager {
    val context = LocalContext.current
    // Keyed on the context, so recompositions reuse one manager and a new context builds a new
    // one.
    return remember(context) { DefaultInAppReviewManager(ReviewManagerFactory.create(context)) }
}
