package com.alvafen.compose.inappreviews

import android.app.Activity

/**
 * Asks the user for an in-app review through the Play review flow.
 */
interface InAppReviewManager {
    fun launchReviewFlow(
        activity: Activity,
        onAskedForReview: () -> Unit,
        onError: (Exception?) -> Unit,
    )
}
