package com.dalralix.zombiesrunclient.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.viewpager.widget.ViewPager

/**
 * A row of tabs, one per page of a ViewPager titled by its adapter's page titles, with a bar under
 * the selected tab that follows the pager while it scrolls. A tap on a tab selects its page.
 */
class SlidingTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs) {

    private val tabStrip = TabStrip(context)
    private var viewPager: ViewPager? = null
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null
    private val internalPageChangeListener = InternalPageChangeListener()
    private var distributeEvenly = false
    @LayoutRes private var tabViewLayoutId = 0
    @IdRes private var tabViewTextViewId = 0

    init {
        isHorizontalScrollBarEnabled = false
        isFillViewport = true
        addView(tabStrip, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Tabs share the width equally instead of each taking its title's width. */
    fun setDistributeEvenly(distributeEvenly: Boolean) {
        this.distributeEvenly = distributeEvenly
    }

    /** Each tab is inflated from [layoutResId], its title set on the TextView [textViewId]. */
    fun setCustomTabView(@LayoutRes layoutResId: Int, @IdRes textViewId: Int) {
        tabViewLayoutId = layoutResId
        tabViewTextViewId = textViewId
    }

    /** The bar's colour of each tab, repeated when there are more tabs than colours. */
    fun setSelectedIndicatorColors(@ColorInt vararg colors: Int) {
        tabStrip.indicatorColors = colors
        tabStrip.invalidate()
    }

    /** The pager's own page changes are passed on to [listener] as well. */
    fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener?) {
        pageChangeListener = listener
    }

    fun setViewPager(viewPager: ViewPager?) {
        tabStrip.removeAllViews()
        this.viewPager?.removeOnPageChangeListener(internalPageChangeListener)
        this.viewPager = viewPager
        if (viewPager == null) return
        viewPager.addOnPageChangeListener(internalPageChangeListener)
        val adapter = viewPager.adapter ?: return
        for (i in 0 until adapter.count) {
            val tab: View
            val title: TextView
            if (tabViewLayoutId != 0) {
                tab = LayoutInflater.from(context).inflate(tabViewLayoutId, tabStrip, false)
                title = tab.findViewById(tabViewTextViewId)
            } else {
                title = TextView(context)
                title.gravity = Gravity.CENTER
                val padding = (16 * resources.displayMetrics.density).toInt()
                title.setPadding(padding, padding, padding, padding)
                tab = title
            }
            title.text = adapter.getPageTitle(i)
            if (distributeEvenly) {
                tab.layoutParams = LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
            }
            tab.isSelected = i == viewPager.currentItem
            tab.setOnClickListener { viewPager.currentItem = i }
            tabStrip.addView(tab)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewPager?.let { scrollToTab(it.currentItem, 0) }
    }

    private fun scrollToTab(position: Int, offset: Int) {
        val tab = tabStrip.getChildAt(position) ?: return
        // The selected tab is kept a tab's width from the left edge, so the previous one shows.
        val x = tab.left + offset - if (position > 0 || offset > 0) tab.width else 0
        scrollTo(x, 0)
    }

    private inner class InternalPageChangeListener : ViewPager.OnPageChangeListener {
        private var scrollState = ViewPager.SCROLL_STATE_IDLE

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            if (position >= tabStrip.childCount) return
            tabStrip.onViewPagerPageChanged(position, positionOffset)
            val width = tabStrip.getChildAt(position)?.width ?: 0
            scrollToTab(position, (positionOffset * width).toInt())
            pageChangeListener?.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageScrollStateChanged(state: Int) {
            scrollState = state
            pageChangeListener?.onPageScrollStateChanged(state)
        }

        override fun onPageSelected(position: Int) {
            // A selection without dragging (a tab tapped) jumps straight to the tab.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.onViewPagerPageChanged(position, 0f)
                scrollToTab(position, 0)
            }
            for (i in 0 until tabStrip.childCount) {
                tabStrip.getChildAt(i).isSelected = i == position
            }
            pageChangeListener?.onPageSelected(position)
        }
    }

    /** The tabs' row, drawing the selection bar under the selected tab. */
    private class TabStrip(context: Context) : LinearLayout(context) {
        var indicatorColors = intArrayOf(0xFF33B5E5.toInt())
        private val indicatorThickness =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, resources.displayMetrics)
        private val paint = Paint()
        private var selectedPosition = 0
        private var selectionOffset = 0f

        init {
            setWillNotDraw(false)
        }

        fun onViewPagerPageChanged(position: Int, positionOffset: Float) {
            selectedPosition = position
            selectionOffset = positionOffset
            invalidate()
        }

        override fun onDraw(canvas: Canvas) {
            val selected = getChildAt(selectedPosition) ?: return
            var left = selected.left.toFloat()
            var right = selected.right.toFloat()
            var color = indicatorColors[selectedPosition % indicatorColors.size]
            val next = getChildAt(selectedPosition + 1)
            if (selectionOffset > 0f && next != null) {
                // Between two pages the bar slides and takes the next tab's colour on the way.
                left += selectionOffset * (next.left - left)
                right += selectionOffset * (next.right - right)
                val nextColor = indicatorColors[(selectedPosition + 1) % indicatorColors.size]
                color = blend(nextColor, color, selectionOffset)
            }
            paint.color = color
            canvas.drawRect(left, height - indicatorThickness, right, height.toFloat(), paint)
        }

        private fun blend(color1: Int, color2: Int, ratio: Float): Int {
            fun channel(shift: Int) = ((color1 shr shift and 0xFF) * ratio +
                (color2 shr shift and 0xFF) * (1f - ratio)).toInt() shl shift
            return (0xFF shl 24) or channel(16) or channel(8) or channel(0)
        }
    }
}
