/*
 * Shows the tutorial as a horizontally snapping scroller of pages laid over a second, fixed set of
 * the same pages. It closes by running the completion callback once. `loadContent` builds both
 * sets from the tutorial data and adds one trailing page made from the tutorial style only. The
 * scrolling pages are transparent, so the fixed pages underneath show through. The scroller
 * reports its position to `onPositionChanged`, which crossfades the fixed pages. Reaching the
 * trailing page with an animated scroll, or pressing back, calls `dismissTutorial`.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.data.tutorial.Tutorial
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment
import com.dalralix.zombiesrunclient.ui.views.SnappingHorizontalScrollView
import com.dalralix.zombiesrunclient.ui.views.tutorial.TutorialPageView

class TutorialFragmentController(environment: Environment, private val mCompletionHander: Runnable?) : FragmentController(environment, "tutorial"), SnappingHorizontalScrollView.ScrollListener, SnappingHorizontalScrollView.PositionChangeListener {

    private var pageCount: Int = 0

    /**
     * Guards the completion callback so it runs at most once per `loadContent`, which resets this
     * flag.
     */
    private var isDismissed: Boolean = false
    /**
     * Holds `pageCount + 1` fixed pages, where the last slot is the style-only trailing page. It
     * stays null until `loadContent` gets past the activity check.
     */
    private var mCrossfadingPages: Array<TutorialPageView?>? = null

    /**
     * Synchronized so that the back action and the scroll listener cannot both run the callback.
     */
    @Synchronized
    private fun dismissTutorial() {
        if (!isDismissed) {
            if (mCompletionHander != null) {
                mCompletionHander.run()
            }
            isDismissed = true
        }
    }

    override fun getRootLayoutId(): Int {
        return R.layout.zr4_fragment_tutorial
    }

    override fun getFragment(): DelegatedFragment {
        val df = super.getFragment()
        df.setToolbarMode(DelegatedFragment.TOOLBAR_MODE.NONE)
        df.setOnBackAction(Runnable {
            // Clears itself first, so later back presses no longer route here.
            df.setOnBackAction(null)
            dismissTutorial()
        })
        return df
    }

    override fun getScreenName(context: Context): String {
        return context.getString(R.string.screenname_tutorial)
    }

    override fun loadContent(fragment: DelegatedFragment, view: View, context: Context, environment: Environment) {
        isDismissed = false

        val pageHolder = view.findViewById(R.id.tutorial_frame) as ViewGroup

        val scrollingLayout = LinearLayout(context)

        val dualPaneLayout = RelativeLayout(context)

        val tutorial = Tutorial(context, "shared/Tutorial")
        // Set before the activity check, so an early return leaves `pageCount` updated while
        // `mCrossfadingPages` keeps its earlier value.
        pageCount = tutorial.pageCount

        val activity = fragment.activity
        if (activity == null) {
            return
        }

        val wm = activity.windowManager
        val display = wm.defaultDisplay
        val size = Point()
        // Each page is given the full display width, so snapping moves exactly one page per step.
        display.getSize(size)

        val screenWidth = size.x

        mCrossfadingPages = arrayOfNulls<TutorialPageView>(pageCount + 1)

        for (i in 0..pageCount - 1) {
            val scrollingPageView = TutorialPageView(context, tutorial.getPage(i), TutorialPageView.ContentType.SCROLLING)
            scrollingPageView.layoutParams.width = screenWidth
            scrollingPageView.setBackgroundColor(Color.TRANSPARENT)
            scrollingLayout.addView(scrollingPageView)

            val fadePageView = TutorialPageView(context, tutorial.getPage(i), TutorialPageView.ContentType.FIXED_POSITION)
            fadePageView.layoutParams.width = screenWidth
            mCrossfadingPages!![i] = fadePageView
            // Pages are added in order, so in the `RelativeLayout` a later page is drawn over
            // earlier ones. The crossfade depends on this.
            dualPaneLayout.addView(fadePageView)
        }

        val scrollingPageView = TutorialPageView(context, tutorial.getStyle())
        scrollingPageView.layoutParams.width = screenWidth
        scrollingPageView.setBackgroundColor(Color.TRANSPARENT)
        scrollingLayout.addView(scrollingPageView)

        val fadePageView = TutorialPageView(context, tutorial.getStyle())
        fadePageView.layoutParams.width = screenWidth
        mCrossfadingPages!![pageCount] = fadePageView
        dualPaneLayout.addView(fadePageView)

        val scroller = SnappingHorizontalScrollView(context)
        scroller.setLayoutParams(RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
        // Uses the same width and the page total, including the trailing page, as the pages
        // themselves.
        scroller.setUpSnap(context, screenWidth, pageCount + 1, 0)
        scroller.addView(scrollingLayout)
        scroller.setScrollListener(this)
        scroller.setPositionChangeListener(this)
        scroller.setScrollbarFadingEnabled(false)
        // Added last, so the scroller draws above the fixed pages and receives the touches.
        dualPaneLayout.addView(scroller)

        pageHolder.addView(dualPaneLayout)

        // Sets the starting state: page 0 fully opaque (alpha 1), page 1 at alpha 0.5 − cos(0)·0.5
        // = 0, and every other page hidden.
        onPositionChanged(0f)
    }

    // SnappingHorizontalScrollView.ScrollListener
    override fun onItemVisibilityChanged(index: Int, visibility: Float, animate: Boolean) {
        // The trailing page has index `pageCount`. Fully showing it through an animated scroll
        // ends the tutorial.
        if (animate && visibility == 1.0f && index == pageCount) {
            dismissTutorial()
        }
    }

    // SnappingHorizontalScrollView.PositionChangeListener
    override fun onPositionChanged(pageNumber: Float) {
        // Pages at or below `lower` stay opaque, only page `upper` fades in with cosine easing,
        // and later pages are hidden. For example, at 1.25, page 2 gets 0.5 − cos(0.25π)·0.5 ≈
        // 0.146. At 1.5 it gets 0.5.
        val lower = Math.floor(pageNumber.toDouble()).toInt()
        val upper = lower + 1
        val MAX_LAYOUTS = pageCount + 1
        for (i in 0..MAX_LAYOUTS - 1) {
            // Tolerates calls made before the array is built.
            val layout = if (mCrossfadingPages == null) null else mCrossfadingPages!![i]
            if (i <= lower) {
                if (layout != null) {
                    layout.setAlpha(1f)
                }
            } else if (i == upper) {
                if (layout != null) {
                    layout.setAlpha((0.5 - (Math.cos(Math.PI * (pageNumber - lower)) * 0.5)).toFloat())
                }
            } else {
                if (layout != null) {
                    layout.setAlpha(0f)
                }
            }
        }
    }
}
