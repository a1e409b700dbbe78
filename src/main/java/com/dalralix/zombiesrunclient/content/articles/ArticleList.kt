/*
 * Groups articles under an identifier and derives a default icon handle stream from an optional
 * file name, resolved the same way as Article's banner and icon handles.
 */
package com.dalralix.zombiesrunclient.content.articles

import com.dalralix.coreutils.Box
import com.dalralix.coreutils.files.FileHandle
import com.dalralix.zombiepress.client.documents.DocumentResourceProvider

import io.reactivex.Flowable

/*
 * Metadata/container for Article
 */
class ArticleList(
    val identifier: String,
    iconFileName: String?,
    val articles: List<Article>,
    provider: Flowable<DocumentResourceProvider>?
) {
    val defaultIconHandle: Flowable<FileHandle>?

    init {
        // Null when the name is null or empty or there is no provider stream.
        defaultIconHandle =
            if (!iconFileName.isNullOrEmpty())
                provider?.map { Box(it.getResource(iconFileName)) }
                    ?.filter { it.valueNotNull() }
                    ?.map { it.value!! }
            else
                null
    }
}
