package com.dalralix.zombiesrunclient.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * The sign-up screens' pager of teaser pages (SignupFragment, SignupFragmentController): a ViewPager whose
 * neighbouring pages stay instantiated as its offscreenPageLimit says.
 */
class MultiViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs)
