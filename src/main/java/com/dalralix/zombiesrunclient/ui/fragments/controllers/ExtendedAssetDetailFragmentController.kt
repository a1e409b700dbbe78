/*
 * Builds a detail screen for one extended asset: a zoomable image, an optional embedded YouTube
 * video, and a text block with the asset title, mission title and caption. The controller switches
 * its fragment to overlay toolbar mode, and loadContent fills the inflated layout. Rx
 * subscriptions from the image binding are collected in a CompositeDisposable that onViewDestroyed
 * clears. The image's touch listener works with the parent ScrollView so that panning a zoomed
 * image is not taken over by scrolling.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import com.ortiz.touchview.TouchImageView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.dalralix.react.ImageViewProperties
import com.dalralix.react.ViewProperties
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.missionlistsections.ExtendedAsset
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment

import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

class ExtendedAssetDetailFragmentController(private val missionTitle: String,
                                            private val asset: ExtendedAsset) : FragmentController("extended_asset_details") {
    /**
     * Collects subscriptions made in loadContent. Calling clear rather than dispose leaves the
     * container usable if the view is created again.
     */
    private var disposable = CompositeDisposable()

    init {
        setToolbarActionOverride(true)
    }

    override fun getFragment(): DelegatedFragment {
            // Every fragment handed out by the base controller is switched to overlay toolbar mode
            // before it is returned.
            val fragment = super.getFragment()
            fragment.setToolbarMode(DelegatedFragment.TOOLBAR_MODE.OVERLAY)
            return fragment
        }

    override fun getRootLayoutId(): Int =
        R.layout.zr9_extended_asset_details

    override fun getScreenName(context: Context): String {
        return asset.title
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun loadContent(fragment: DelegatedFragment, view: View, context: Context, environment: Environment) {
        val scrollView = view.findViewById<ScrollView>(R.id.parent_scrollview)
        val photo = view.findViewById<TouchImageView>(R.id.image_view)

        // set image
        photo.visibility = if (asset.imageResource == null) View.GONE else View.VISIBLE
        // The binding can return null, so a subscription is only tracked when one exists; tracking
        // it lets onViewDestroyed cancel it.
        val imageview = ImageViewProperties.bindBitmapResourceProperty(photo, asset.imageResource)
        imageview?.let {
            disposable.add(it)
        }
        // On DOWN the ScrollView is blocked from intercepting, and the event passes on to the
        // image. On MOVE a zoomed image keeps the gesture and handles it as a pan. An unzoomed
        // image lets the ScrollView intercept while the listener consumes the move. UP re-enables
        // interception and is consumed.
        photo.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    scrollView.requestDisallowInterceptTouchEvent(true)
                    return@setOnTouchListener false
                }
                MotionEvent.ACTION_UP -> {
                    scrollView.requestDisallowInterceptTouchEvent(false)
                    return@setOnTouchListener true
                }
                MotionEvent.ACTION_MOVE -> {
                    val isZoomed = photo.isZoomed
                    scrollView.requestDisallowInterceptTouchEvent(isZoomed)
                    return@setOnTouchListener !isZoomed
                }
            }

            // Any other action is consumed here and never reaches the image view.
            return@setOnTouchListener true
        }

        // set youtube view
        val youtubeView = view.findViewById<YouTubePlayerView>(R.id.youtube_player_view)
        val youtubeId = asset.youtubeId
        // The player is hidden when the id is null or blank, for example an id of only spaces.
        youtubeView.visibility = if (youtubeId == null || youtubeId.isNullOrBlank()) View.GONE else View.VISIBLE

        if(!youtubeId.isNullOrBlank()) {
            // The player view observes the fragment lifecycle, so it follows the fragment's
            // lifecycle events; this only happens when a video is actually shown.
            fragment.lifecycle.addObserver(youtubeView)
            youtubeView.getYouTubePlayerWhenReady(object: YouTubePlayerCallback {
                override fun onYouTubePlayer(youTubePlayer: YouTubePlayer) {
                    // The video loads once the player is ready, starting at 0 seconds.
                    youTubePlayer.loadVideo(asset.youtubeId ?: "", 0f)
                }
            })
        }

        // set text below
        val textParent = view.findViewById<LinearLayout>(R.id.text_layout)

        // An image asset that has an image shows its text block 500 ms after loadContent runs. Any
        // other asset shows the text at once.
        if (asset.type == ExtendedAsset.TYPE.IMAGE && asset.imageResource != null) {
            ViewProperties.bindVisibilityProperty(textParent, Flowable.just(View.VISIBLE).delay(500, TimeUnit.MILLISECONDS))
        } else {
            textParent.visibility = View.VISIBLE
        }

        val title = view.findViewById<TextView>(R.id.title_view)
        title.text = asset.title

        val missionTitleText = view.findViewById<TextView>(R.id.misison_title_view)
        missionTitleText.text = missionTitle
        // A blank mission title, such as "" or "  ", hides its line instead of leaving an empty
        // gap.
        missionTitleText.visibility = if (missionTitle.isBlank()) View.GONE else View.VISIBLE

        val text = view.findViewById<TextView>(R.id.text_view)
        text.text = asset.caption
    }

    /**
     * The base teardown runs first, and then any pending image subscription is cleared.
     */
    override fun onViewDestroyed() {
        super.onViewDestroyed()
        disposable.clear()
    }

    companion object {

        private val TAG = "AssetDetailFC"
    }
}
