package com.dalralix.zombiesrunclient.content

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.net.Uri
import android.os.Environment
import com.dalralix.gumyocho.DeviceInfoAndroid
import com.dalralix.gumyocho.content.interactors.AssetInteractor
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.ImageAssetDescriptor
import com.dalralix.gumyocho.models.content.ImageSizeProfile
import com.dalralix.gumyocho.models.content.NcsImageFormat
import com.dalralix.zombiesrunclient.R
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.image.ImageItem
import io.noties.markwon.image.ImagesPlugin
import io.noties.markwon.image.SchemeHandler
import io.noties.markwon.image.destination.ImageDestinationProcessor
import io.reactivex.Maybe
import java.io.File
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

@Suppress("MemberVisibilityCanBePrivate", "unused")
class MarkdownImageUtil {
  companion object : KoinComponent {
    private const val zrResourceScheme = "zrimgres://"
    private const val zrResourceSchemeStub = "zrimgres"

    private val assetInteractor : AssetInteractor by inject()
    private val deviceInfo : DeviceInfoAndroid by lazy {
      DeviceInfoAndroid(get<Context>())
    }
    /**
     * Resolved once, on first use. It is the external files directory when shared storage is
     * mounted, otherwise the internal filesDir. Asset paths from the interactor are relative to
     * it, so changing it changes where stored images are read from.
     */
    private val documentDirectory by lazy {
      val context : Context = get()
      context
        .getExternalFilesDir("")
        ?.takeIf { Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() }
        ?:context.filesDir
    }
    /**
     * The Context is fetched when Markwon configures the theme, not when the companion
     * initialises. A heading break height of 0 removes the rule under headings.
     */
    private val themePlugin = object: AbstractMarkwonPlugin() {
      override fun configureTheme(builder: MarkwonTheme.Builder) {
        val context: Context = get()
        builder
          .linkColor(context.resources.getColor(
            R.color.markdown_link,
            null))
          .headingBreakHeight(0)
      }
    }

    fun bitmapMarkdownBuilder(context : Context, imageFlow: (String) -> Maybe<BitmapResource>?) : Markwon.Builder {
      val resources = context.resources

      val imagesPlugin = ImagesPlugin.create {
        it.addSchemeHandler(object : SchemeHandler() {
          override fun handle(raw: String, uri: Uri): ImageItem {
            // blockingGet holds Markwon's loading thread until the Maybe ends, and yields null if
            // it completes empty.
            return imageFlow(raw.substringAfter(zrResourceScheme))
                ?.blockingGet()
                ?.getBitmapSynchronously()
                ?.let {
                  ImageItem.withResult(BitmapDrawable(resources, it))
                } ?: emptyImageItem
          }

          // Must match the scheme of the prefix the processors add, or Markwon won't pick this
          // handler for rewritten URIs.
          override fun supportedSchemes(): MutableCollection<String> = mutableListOf(zrResourceSchemeStub)
        })
      }

      return Markwon.builder(context)
        .usePlugins(listOf(themePlugin, destinationPlugin, imagesPlugin))
    }

    /**
     * Unresolved images render invisibly rather than as an error placeholder. One instance is
     * shared by both handlers.
     */
    private val emptyImageItem : ImageItem by lazy {
      val emptyDrawable = ShapeDrawable(OvalShape())
      emptyDrawable.paint.color = Color.TRANSPARENT
      ImageItem.withResult(emptyDrawable)
    }

    // Scheme-less image file names are routed to the app's own image scheme
    private val destinationProcessor : ImageDestinationProcessor =
      object : ImageDestinationProcessor() {
        override fun process(destination: String): String {
          val isFullUri = Uri.parse(destination).scheme
            .isNullOrEmpty()
            .not()

          val isImage = Regex("([^\\s]+(\\.(?i)(jpe?g|png|gif|webp))\$)")
            .matches(destination)

          return if (isFullUri.not() && isImage) {
            "$zrResourceScheme$destination"
          } else destination
        }
      }

    /**
     * Each image destination passes through the processor before a scheme handler is chosen.
     */
    private val destinationPlugin = object : AbstractMarkwonPlugin() {
      override fun configureConfiguration(builder : MarkwonConfiguration.Builder) {
        builder.imageDestinationProcessor(destinationProcessor)
      }
    }

    /**
     * Built once, on first access, then reused.
     */
    val ncsMarkwonInstance : Markwon by lazy {
      val context : Context = get()

      val imagesPlugin = ImagesPlugin.create {
        it.addSchemeHandler(object : SchemeHandler() {
          override fun handle(raw: String, uri: Uri): ImageItem {
            // Blocks Markwon's loading thread until the path is looked up
            return runBlocking { assetInteractor.getExistingRelativeAssetPath(
                ImageAssetDescriptor(Identifier.NcsAsset(raw.substringAfter(zrResourceScheme)), ImageSizeProfile.FULL_WIDTH, NcsImageFormat.WEBP)) }
                ?.let {
                  BitmapDrawable.createFromPath(File(documentDirectory, it).absolutePath)
                    ?.also { drawable ->
                      val ratio = drawable.intrinsicHeight.toFloat() / drawable.intrinsicWidth
                      // Fills the display width and keeps the aspect ratio. An 800x400 image on a
                      // 1080-pixel display gives ratio 0.5 and bounds of 1080x540.
                      drawable.bounds = Rect(0, 0, deviceInfo.displayWidthPixels, (ratio * deviceInfo.displayWidthPixels).toInt())
                    }
                }
                ?.let { ImageItem.withResult(it) }
                ?: emptyImageItem
          }

          override fun supportedSchemes(): MutableCollection<String>
            = mutableListOf(zrResourceSchemeStub)
        })
      }

      Markwon.builder(context)
        .usePlugins(listOf(themePlugin, assetDestinationPlugin, imagesPlugin))
        .build()
    }

    private val assetDestinationProcessor : ImageDestinationProcessor =
      object : ImageDestinationProcessor() {
        override fun process(destination: String): String
          = if (Uri.parse(destination).scheme == "asset") {
            "$zrResourceScheme$destination"
          } else
            destination
      }

    private val assetDestinationPlugin = object : AbstractMarkwonPlugin() {
      override fun configureConfiguration(builder : MarkwonConfiguration.Builder) {
        builder.imageDestinationProcessor(assetDestinationProcessor)
      }
    }
  }
}
