package com.dalralix.zombiesrunclient

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.setViewTreeLifecycleOwner
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.dalralix.coreutils.files.AssetFileHandle
import com.dalralix.coreutils.files.FileHandle
import com.dalralix.gumyocho.content.models.Identifier
import com.dalralix.gumyocho.content.models.ImageSizeProfile
import com.dalralix.gumyocho.content.models.NcsAssetSized
import com.dalralix.zombiesrunclient.content.missioncategories.MissionCategories
import com.dalralix.zombiesrunclient.ui.adapters.CardAdapterData
import com.dalralix.zombiesrunclient.ui.adapters.RecyclerCardAdapter
import com.dalralix.zombiesrunclient.ui.adapters.RecyclerCardAdapterItem
import com.dalralix.zombiesrunclient.ui.adapters.RecyclerNewAdventuresAdapter
import com.dalralix.zombiesrunclient.ui.databinding.ImageViewBindingAdapters
import io.reactivex.Flowable
import java.io.File
import kotlinx.coroutines.Job
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * The classic home's news list (the content server's news articles) and an article opened from it; its cards and new
 * adventures' rows used again for other ones, and a row's image bound before the row is attached.
 */
class ClassicNewsTest : ClassicHost() {
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun homeListsTheNewsAndOpensAnArticle() {
        launch()
        waitForText("Radio tower repaired")
        var card: View? = find(activity.window.decorView, "Radio tower repaired")
        while (card != null && !card.hasOnClickListeners()) card = card.parent as? View
        card!!.performClick()
        // the article screen shows its body (markdown made HTML, so it ends in a line break)
        runUntil("the article") { texts().any { it.trim() == "The tower is back on air." } }

        val parent = FrameLayout(activity)
        // a bannered card's row, showing its banner, used again for a card without one
        val bannerless = object : CardAdapterData {
            override val title = "No banner"
            override val lead = null
            override val iconHandle = null
            override val bannerHandle = null
            override val displayMode = CardAdapterData.DISPLAY_MODE.BANNERED
            override val isDismissible = false
            override fun onDismissIntent() {}
            override val cachedBannerHeight = null
            override fun setCachedBannerHeight(height: Int) {}
        }
        val cardRow = RecyclerCardAdapter(Flowable.never(), null).onCreateViewHolder(parent, bannerless.displayMode.ordinal)
        cardRow.rowBannerView!!.setImageDrawable(ColorDrawable(Color.RED))
        RecyclerCardAdapterItem(bannerless, Flowable.never(), null).bindViewHolder(cardRow)
        assertNull("the earlier card's banner", cardRow.rowBannerView!!.drawable)

        // an adventure's row, its image loading, used again for an adventure without one
        val adventure = { id: String, image: FileHandle? ->
            RecyclerNewAdventuresAdapter.NewAdventuresAdapterViewModel(id, MissionCategories.MissionCategoryType.UNKNOWN, null, id, image, null, null)
        }
        val rows = RecyclerNewAdventuresAdapter.NewAdventuresAdapterViewHolderGenerator()
        val adventureRow = rows.create(LayoutInflater.from(activity), parent, 0)
        rows.bind(adventure("first", AssetFileHandle(activity, File("first.png"))), adventureRow, 0)
        rows.bind(adventure("second", null), adventureRow, 1)
        assertNull("the earlier adventure's image load", DrawableImageViewTarget(adventureRow.imageView).request)

        // a row's image bound before the row is attached, its asset still to come, on a screen then closed
        val screen = object : LifecycleOwner {
            override val lifecycle = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        }
        val row = FrameLayout(activity).apply { setViewTreeLifecycleOwner(screen) }
        val rowImage = ImageView(activity)
        ImageViewBindingAdapters.bindNcsAsset(rowImage, NcsAssetSized(Identifier.NcsAsset("asset:still-to-come"), ImageSizeProfile.H150))
        row.addView(rowImage)
        activity.findViewById<ViewGroup>(android.R.id.content).addView(row)
        screen.lifecycle.currentState = Lifecycle.State.DESTROYED
        val lookups = ImageViewBindingAdapters::class.java.getDeclaredField("bindJobs").apply { isAccessible = true }.get(null) as Map<*, *>
        assertFalse("the image's lookup outlives its screen", (lookups[rowImage] as Job).isActive)
    }
}
