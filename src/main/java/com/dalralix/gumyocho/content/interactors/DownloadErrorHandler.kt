/*
 * Completion callback that passes the throwable, null or not, to the interactor's handleError
 * along with its fixed identifier set.
 */
package com.dalralix.gumyocho.content.interactors

internal class DownloadErrorHandler(
    private val interactor: AudioAssetInteractor,
    private val set: Set<NcsContentBulkIdentifier>,
) : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        interactor.handleError(set = set, throwable = throwable)
    }
}
