/*
 * Builds a markdown renderer, created on first use, that draws into TextViews and loads images
 * with the asset scheme through the asset loader. The destination processor puts a private scheme
 * in front of asset destinations. The images plugin's scheme handler matches that scheme, strips
 * the prefix and rebuilds the asset identifier. It then blocks until the loader's path flow
 * completes and decodes the image from the file it names. A theme plugin adds link colour and
 * removes heading rules.
 */
package com.dalralix.assetloader

import android.content.Context
import android.net.Uri
import android.widget.TextView
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.image.ImageItem
import io.noties.markwon.image.ImagesPlugin
import io.noties.markwon.image.SchemeHandler
import io.noties.markwon.image.destination.ImageDestinationProcessor
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.ImageAssetDescriptor
import com.dalralix.gumyocho.models.content.ImageSizeProfile
import com.dalralix.gumyocho.models.content.NcsImageFormat
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.lastOrNull
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * Image android source for [io.noties.markwon]
 */
class MarkdownImageUtil: KoinComponent {
    private val assetLoader: AssetLoader by inject()

    /**
     * [io.noties.markwon.image.SchemeHandler] only registers explicit URI scheme "X" if your URI is "X://".
     * Anything after is treated as a path, which we don't want. That is, it will register "X" but not "X://".
     */
    private val zrResourceSchemeStub = "zrimgres"
    /**
     * Full prefix added by the destination processor and stripped again by the scheme handler.
     */
    private val zrResourceScheme = "${zrResourceSchemeStub}://"

    private val themePlugin = object: AbstractMarkwonPlugin() {
        override fun configureTheme(builder: MarkwonTheme.Builder) {
            builder
                .linkColor(0xFFFF00FF.toInt())
                // No break line under headings.
                .headingBreakHeight(0)
        }
    }

    private val assetDestinationPlugin = object: AbstractMarkwonPlugin() {
        override fun configureConfiguration(builder: MarkwonConfiguration.Builder) {
            // The processor property is declared below but read only when the Markwon instance is
            // built, after construction has finished.
            builder.imageDestinationProcessor(assetDestinationProcessor)
        }
    }

    private val assetDestinationProcessor = object: ImageDestinationProcessor() {
        override fun process(destination: String): String {
            return if (Uri.parse(destination).scheme == "asset") {
                "${zrResourceScheme}$destination"
            } else {
                destination
            }
        }
    }

    /**
     * Built once, on first access, with the Context resolved from Koin; later calls reuse the same
     * instance.
     */
    val ncsMarkwonInstance: Markwon by lazy {
        val androidContext: Context = get()

        val plugin = ImagesPlugin.create {
            val zrNcsSchemeHandler = object : SchemeHandler(){
                override fun handle(raw: String, uri: Uri): ImageItem {
                    val descriptor = ImageAssetDescriptor(
                        identifier = Identifier.NcsAsset(raw.substringAfter(zrResourceScheme)),
                        sizeProfile = ImageSizeProfile.FULL_WIDTH,
                        format = NcsImageFormat.WEBP
                    )
                    // runBlocking holds the calling thread until the flow completes and keeps its
                    // last non-null path, or null if none arrived.
                    val file = runBlocking { assetLoader.getAssetPath(descriptor).filterNotNull().lastOrNull()}
                    // No content type is passed, so Markwon decodes the image from the stream's
                    // bytes.
                    return ImageItem.withDecodingNeeded(null, FileInputStream(File(file?.path ?: "")))
                }

                override fun supportedSchemes(): MutableCollection<String> {
                    return mutableListOf(zrResourceSchemeStub)
                }
            }
           it.addSchemeHandler(zrNcsSchemeHandler)
        }

        Markwon.builder(androidContext)
            .usePlugins(listOf(themePlugin, assetDestinationPlugin, plugin))
            .build()
    }

    /**
     * The first call triggers the lazy build of the renderer.
     */
    fun setMarkdownText(textView: TextView, text: String) {
        ncsMarkwonInstance.setMarkdown(textView, text)
    }
}
