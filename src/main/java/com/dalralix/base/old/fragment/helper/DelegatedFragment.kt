/*
 * Hosts a screen whose content and callbacks come from a FragmentListener. onCreateView inflates a
 * fixed frame, inflates the given layout into its content_frame and hands it to the listener, and
 * lifecycle, menu and back events are forwarded to the same listener. All per-screen settings live
 * in one InternalState object that onDestroy clears, so every later setter or getter does nothing
 * or returns a default. The toolbar found in the frame is held weakly. Title changes reach the
 * action bar only while that toolbar exists, and onToolbarReady reapplies the stored title when
 * the view is created or revealed from the back stack.
 */
package com.dalralix.base.old.fragment.helper

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.dalralix.base.R

import java.lang.ref.WeakReference

open class DelegatedFragment : Fragment {

    /**
     * Keeps the constructor arguments and the mutable settings together, so the single null
     * assignment in onDestroy drops the listener and every callback at once.
     */
    private class InternalState(
        val mLayoutId: Int,
        val mTag: String,
        val mFragmentListener: FragmentListener?
    ) {
        var mTitle: String? = null
        var mToolbarActionOverride: Boolean = false
        var mOnBackAction : Runnable? = null
        var mOnRevealAction: Runnable? = null
        var mToolbarMode: TOOLBAR_MODE =
            TOOLBAR_MODE.INLINE
    }

    /**
     * Null only after onDestroy; every access goes through ?. so calls made after destruction are
     * silently ignored.
     */
    private var mState: InternalState? = null
    /**
     * Weak so the fragment does not keep a destroyed view hierarchy alive; its referent is also
     * null when no view with R.id.toolbar was found.
     */
    private var mToolbarViewReference: WeakReference<Toolbar>? = null
    private var showNavigationBar: Boolean? = false

    /**
     * With a layout id of -1, onCreateView skips content inflation, and no listener is attached.
     */
    constructor() {
        mState = InternalState(-1, "" , null)
    }

    constructor(layoutId: Int, tag: String, title: String?, fragmentListener: FragmentListener?) {
        mState = InternalState(layoutId, tag, fragmentListener)
        mState?.mTitle = title
    }

    enum class TOOLBAR_MODE {
        INLINE,
        NONE
    }

    fun getFragmentTag() : String {
        return mState?.mTag ?: ""
    }

    /**
     * Writes the stored title to the hosting activity's support action bar; returns early when the
     * host is not an AppCompatActivity.
     */
    private fun setTitle() {
        val appCompatActivity = activity as? AppCompatActivity ?: return
        appCompatActivity.supportActionBar?.title = mState?.mTitle
    }

    /**
     * The title is always stored, but it is pushed to the action bar only while the toolbar view
     * is still reachable; otherwise onToolbarReady applies it later.
     */
    fun setTitle(title: String?) {
        mState?.mTitle = title
        val toolbar = mToolbarViewReference?.get()
        if (toolbar != null) {
            setTitle()
        }
    }

    fun setHomeAsUpIndicator(resourceId: Int) {
        val toolbar = mToolbarViewReference?.get()
        if (toolbar != null) {
            val activity = activity as? AppCompatActivity
            val actionBar = activity?.supportActionBar ?: return

            // Zero means no drawable, so null is passed to the action bar instead of a resource
            // id.
            if (resourceId == 0) {
                actionBar.setHomeAsUpIndicator(null)
            } else {
                actionBar.setHomeAsUpIndicator(resourceId)
            }
        }
    }

    fun setToolbarActionOverride(toolbarActionOverride: Boolean) {
        mState?.mToolbarActionOverride = toolbarActionOverride
    }

    fun shouldLockNavDrawer(): Boolean {
        return mState?.mToolbarActionOverride ?: false
    }

    fun setToolbarMode(mode: TOOLBAR_MODE) {
        mState?.mToolbarMode = mode
    }

    override fun toString(): String {
        return "<DelegatedFragment " + mState?.mTag + ">"
    }

    fun setOnRevealFomBackStackAction(action: Runnable) {
        mState?.mOnRevealAction = action
    }

    fun onRevealFromBackStack() {
        //Action when the fragment is revealed after any other fragments above it in the backstack have been popped
        if (hasOptionsMenu()) {
            // Order: the menu is made visible, then the toolbar and title are refreshed, then the
            // stored reveal action runs, and the listener is notified last.
            setMenuVisibility(true)
        }
        onToolbarReady()
        mState?.mOnRevealAction?.run()
        mState?.mFragmentListener?.onRevealFromBackStack()
    }

    /**
     * When a listener is set, it takes over menu creation entirely and its Boolean result is
     * discarded; the superclass is called only when there is no listener.
     */
    open override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        val listener = mState?.mFragmentListener
        if (listener != null) {
            listener.onCreateOptionsMenu(menu, inflater)
        } else {
            super.onCreateOptionsMenu(menu, inflater)
        }
    }

    open override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val listener = mState?.mFragmentListener
        return if (listener != null) {
            listener.onOptionsItemSelected(item)
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * The listener is told before the superclass tears down the view, so it can still release
     * content bound to it.
     */
    override fun onDestroyView() {
        mState?.mFragmentListener?.onViewDestroyed()
        super.onDestroyView()
    }

    override fun onResume() {
        mState?.mFragmentListener?.onResume()
        super.onResume()
    }

    /**
     * The listener is notified first and the state is cleared afterwards. From then on, setters do
     * nothing, getFragmentTag returns an empty string and onCreateView would return null.
     */
    override fun onDestroy() {
        mState?.mFragmentListener?.onDestroy()
        mState = null
        super.onDestroy()
    }

    fun setOnBackAction(action: Runnable?) {
        mState?.mOnBackAction = action
    }

    fun onBackActionOverride() {
        mState?.mOnBackAction?.run()
    }

    fun onBackPressed() {
        mState?.mFragmentListener?.onBackPressed()
    }

    fun hasBackAction(): Boolean {
        return mState?.mOnBackAction != null
    }

    /**
     * Sets fitsSystemWindows on the toolbar and reapplies the stored title; does nothing when the
     * toolbar is gone or was never found.
     */
    private fun onToolbarReady() {
        val toolbar = mToolbarViewReference?.get()
        toolbar?.let {
            it.fitsSystemWindows = true
            setTitle()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val state = mState ?: return null
        val layoutId = R.layout.zr4_content_frame_no_toolbar

        val rootView = inflater.inflate(layoutId, container, false)
        val contentFrame = rootView.findViewById<ViewGroup>(R.id.content_frame)
        // Because attachToRoot is true, inflate returns contentFrame itself. The listener
        // therefore receives the content_frame container holding the layout, not the layout's own
        // root view.
        if (state.mLayoutId != -1) {
            val contentView = inflater.inflate(state.mLayoutId, contentFrame, true)
            state.mFragmentListener?.onViewCreated(this@DelegatedFragment, contentView, contentView.context)
        }

        // Looked up after the content is inflated, so a toolbar declared inside the screen's own
        // layout is found as well as one in the frame.
        mToolbarViewReference = WeakReference(rootView.findViewById(R.id.toolbar))
        onToolbarReady()
        return rootView
    }

    open fun shouldShowNavigationBar(): Boolean {
        // Returns false until setShowNavigationBar is called; subclasses may override this.
        return showNavigationBar ?: false
    }

    fun setShowNavigationBar(showNavigationBar: Boolean) {
        this.showNavigationBar = showNavigationBar
    }
}
