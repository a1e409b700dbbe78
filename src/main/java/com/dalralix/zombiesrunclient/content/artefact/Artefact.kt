/*
 * Artefact turns a collectable's text and four optional resource file names into Collectable data.
 * Each file name becomes a Flowable of file handles derived from the shared provider stream. Both
 * spoken name forms reuse the name, and the colour is fixed.
 */
package com.dalralix.zombiesrunclient.content.artefact

import com.dalralix.coreutils.Box
import com.dalralix.coreutils.files.FileHandle
import com.dalralix.gameengine.content.Collectable
import com.dalralix.zombiepress.client.documents.DocumentResourceProvider
import com.dalralix.zombiesrunclient.R

import io.reactivex.Flowable
import io.reactivex.functions.Function

class Artefact(
    identifier: String,
    override val name: String?,
    fullSizeArtwork: String?,
    largeThumbnail: String?,
    override val caption: String?,
    iconFileName: String?,
    smallThumbnail: String?,
    provider: Flowable<DocumentResourceProvider>?
) : Collectable {

    /**
     * Null when no icon name or provider was given, so callers must check for null before
     * subscribing.
     */
    override val iconHandle: Flowable<FileHandle>?

    val smallThumbnail: Flowable<FileHandle>?

    val largeThumbnail: Flowable<FileHandle>?

    val fullSizeArtwork: Flowable<FileHandle>?

    override val sayNamePlural: String?
        get() = name

    override val sayNameSingular: String?
        get() = name

    override val identifier: String

    init {
        // Each stream resolves the named resource and only emits when it exists
        if (iconFileName != null && iconFileName.isNotEmpty() && provider != null) {
            // The lookup runs again for every provider the upstream emits, so the handle follows
            // provider changes rather than being resolved once.
            iconHandle = provider
                .map(Function<DocumentResourceProvider, Box<FileHandle>> {
                    // The lookup result is wrapped in a Box because RxJava 2 streams cannot carry
                    // null values, so a missing resource must travel as an empty Box.
                    return@Function Box(it.getResource(iconFileName))
                })
                .filter({ it.valueNotNull() })
                .map(Function<Box<FileHandle>, FileHandle> {
                    // The filter above has already dropped empty boxes, so this unwrap with !! is
                    // only reached with a value.
                    return@Function it.value!!
                })
        } else {
            iconHandle = null
        }

        if (smallThumbnail != null && smallThumbnail.isNotEmpty() && provider != null) {
            this.smallThumbnail = provider
                .map(Function<DocumentResourceProvider, Box<FileHandle>> {
                    return@Function Box(it.getResource(smallThumbnail))
                })
                .filter({ it.valueNotNull() })
                .map(Function<Box<FileHandle>, FileHandle> {
                    return@Function it.value!!
                })
        } else {
            this.smallThumbnail = null
        }

        if (largeThumbnail != null && largeThumbnail.isNotEmpty() && provider != null) {
            this.largeThumbnail = provider
                .map(Function<DocumentResourceProvider, Box<FileHandle>> {
                    return@Function Box(it.getResource(largeThumbnail))
                })
                .filter({ it.valueNotNull() })
                .map(Function<Box<FileHandle>, FileHandle> {
                    return@Function it.value!!
                })
        } else {
            this.largeThumbnail = null
        }

        if (fullSizeArtwork != null && fullSizeArtwork.isNotEmpty() && provider != null) {
            this.fullSizeArtwork = provider
                .map(Function<DocumentResourceProvider, Box<FileHandle>> {
                    return@Function Box(it.getResource(fullSizeArtwork))
                })
                .filter({ it.valueNotNull() })
                .map(Function<Box<FileHandle>, FileHandle> {
                    return@Function it.value!!
                })
        } else {
            this.fullSizeArtwork = null
        }

        this.identifier = identifier
    }

    /**
     * Every artefact reports the same colour resource, whatever its content.
     */
    override val associatedColourResource: Int
        get() = R.color.collectible_artifact
}
