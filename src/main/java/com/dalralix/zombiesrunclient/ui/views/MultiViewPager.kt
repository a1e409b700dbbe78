package com.dalralix.zombiesrunclient.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * The pager of the signup teasers: a ViewPager that keeps several pages attached (its callers set
 * offscreenPageLimit) so that swiping between them does not inflate them again.
 */
class MultiViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs)
