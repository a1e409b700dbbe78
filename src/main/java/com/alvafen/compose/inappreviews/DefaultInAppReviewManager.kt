/*
 * Runs Play's in-app review in two chained asynchronous steps: it requests a review info object,
 * then launches the flow on the given activity with it. Each outcome reaches the caller through
 * one of the two callbacks.
 */
package com.alvafen.compose.inappreviews

import android.app.Activity
import com.google.android.play.core.review.ReviewManager

/**
 * Default implementation of [InAppReviewManager] interface.
 * Interacts with [ReviewManager] to start In-App review flow.
 */
internal class DefaultInAppReviewManager(
    private val reviewManager: ReviewManager,
) : InAppReviewManager {
    override fun launchReviewFlow(
        activity: Activity,
        onReviewRequestSuccess: () -> Unit,
        onReviewRequestFail: (Exception?) -> Unit,
    ) {
        reviewManager.requestReviewFlow().addOnCompleteListener { requestTaskResult ->
            if (requestTaskResult.isSuccessful) {
                // The launch step starts only after the request has succeeded, because it takes
                // the request's result as its input.
                reviewManager.launchReviewFlow(activity, requestTaskResult.result).addOnCompleteListener { launchTaskResult ->
                    if (launchTaskResult.isSuccessful) {
                        onReviewRequestSuccess.invoke()
                    } else {
                        onReviewRequestFail.invoke(launchTaskResult.exception)
                    }
                }
            } else {
                // If the request fails, the launch is skipped. The exception passed on may be
                // null, as the callback's type allows.
                onReviewRequestFail.invoke(requestTaskResult.exception)
            }
        }
    }
}
