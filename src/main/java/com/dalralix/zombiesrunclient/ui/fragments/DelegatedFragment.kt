package com.dalralix.zombiesrunclient.ui.fragments

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.dalralix.zombiesrunclient.FragmentSetter
import com.dalralix.zombiesrunclient.R

/**
 * A stand-in fragment that wraps a layout in a content frame and delegates its callbacks
 * to a [FragmentListener].
 */
@SuppressLint("ValidFragment")
open class DelegatedFragment : Fragment {
    /**
     * A layout id of -1 marks a fragment built by the empty constructor; onCreateView then
     * restores state from the registry.
     */
    private var mState = InternalState(-1, "", null)
    /**
     * Not part of InternalState, so after re-creation this is back to false. It is never null, so
     * the !! in shouldShowNavigationBar holds.
     */
    private var showNavigationBar: Boolean? = false
    private var mToolbarView: Toolbar? = null
    // registry key this instance saves under, 0 until first needed
    private var mStateId = 0

    // empty constructor required for fragment re-creation
    constructor()

    /**
     * Setting the state here makes the layout id valid, so onCreateView skips the registry.
     */
    constructor(layoutId: Int, tag: String, title: String?, fragmentListener: FragmentListener?) {
        mState = InternalState(layoutId, tag, fragmentListener)
        mState.mTitle = title
    }

    /**
     * Callback for when a toolbar has been inflated and is ready to use
     */
    private fun onToolbarReady() {
        if (mToolbarView != null) {
            val listener = mState.mToolbarReadyListener
            if (listener != null) {
                listener.onToolbarReady(mToolbarView!!, mState.mToolbarActionOverride)
            }
            setTitle()
        }
    }

    val fragmentTag: String
        get() = mState.mTag

    fun hasBackAction(): Boolean {
        return mState.mOnBackAction != null
    }

    /**
     * Runs the back action set through setOnBackAction, if any
     */
    fun onBackActionOverride() {
        if (mState.mOnBackAction != null) {
            mState.mOnBackAction!!.run()
        }
    }

    fun onBackPressed() {
        if (mState.mFragmentListener != null) {
            mState.mFragmentListener!!.onBackPressed()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (mState.mFragmentListener != null) {
            mState.mFragmentListener!!.onCreateOptionsMenu(menu, inflater)
        } else {
            super.onCreateOptionsMenu(menu, inflater)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Read from the registry if we haven't gotten information yet
        if (mState.mLayoutId == -1) {
            // Registry ids start at 1, so a missing bundle or key (0) never matches; without a
            // bundle that ends in the exception below.
            val id = if (savedInstanceState != null) savedInstanceState.getInt(STATE_ID, 0) else 0
            val state = stateRegistry[id]
            // Each saved entry is used once. Removing it keeps the static registry from holding
            // listeners and runnables forever.
            stateRegistry.remove(id)

            if (state != null) {
                mState = state
                mStateId = id
            } else if (savedInstanceState != null) {
                // After process death the static registry starts empty again while the bundle still
                // holds an id: the screen can't be made again, so it shows nothing and the host goes
                // back to its home.
                (activity as? FragmentSetter)?.resetFragmentStackToHome()
                return null
            } else {
                throw RuntimeException("Created a delegated fragment with incorrect data")
            }
        }


        // inflate a frame that represents the content frame
        val contentFrameId = when(mState.mToolbarMode) {
            TOOLBAR_MODE.NONE -> R.layout.zr4_content_frame_no_toolbar
            TOOLBAR_MODE.INLINE -> R.layout.zr4_content_frame_inline
            TOOLBAR_MODE.OVERLAY -> R.layout.zr4_content_frame_overlay
            TOOLBAR_MODE.OVERLAY_LIGHT -> R.layout.zr7_content_frame_overlay_light
        }
        // attachToRoot is false: the frame is returned as this fragment's view, not added to
        // container.
        val v = inflater.inflate(contentFrameId, container, false)

        // now our real stuff
        val contentFrame = v.findViewById<View>(R.id.content_frame) as ViewGroup
        // With attachToRoot true, inflate returns contentFrame, so listeners receive the frame,
        // not the layout's own root.
        val view = inflater.inflate(mState.mLayoutId, contentFrame, true)
        // Null when the chosen frame has no toolbar view. onToolbarReady and setTitle(String?)
        // then skip toolbar work.
        mToolbarView = v.findViewById(R.id.toolbar)

        if (mState.mFragmentListener != null) {
            mState.mFragmentListener!!.onViewCreated(this, view, view.context)
        }

        // Runs after onViewCreated, so a listener may set the toolbar listener or title there and
        // have them applied now.
        onToolbarReady()
        return v
    }

    override fun onDestroy() {
        if (mState.mFragmentListener != null) {
            mState.mFragmentListener!!.onDestroy()
        }
        if (mStateId != 0 && (isRemoving || activity?.isFinishing == true)) {
            stateRegistry.remove(mStateId)
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        if (mState.mFragmentListener != null) {
            mState.mFragmentListener!!.onViewDestroyed()
        }
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // A listener's answer replaces super entirely.
        return mState.mFragmentListener?.onOptionsItemSelected(item) ?: super.onOptionsItemSelected(item)

    }

    override fun onResume() {
        if (mState.mFragmentListener != null) {
            mState.mFragmentListener!!.onResume()
        }
        super.onResume()
    }

    fun onRevealFromBackStack() {
        if (hasOptionsMenu()) {
            setMenuVisibility(true)
        }
        onToolbarReady()
        val action = mState.mOnRevealAction
        action?.run()

        if (mState.mFragmentListener != null) {
            mState.mFragmentListener!!.onRevealFromBackStack()
        }
    }

    // save our state into the state registry
    override fun onSaveInstanceState(outState: Bundle) {
        // Listeners and runnables cannot go in a Bundle. Only a key is saved, and the state object
        // stays in the static registry, which works only within the same process.
        if (mStateId == 0) {
            mStateId = stateRegistryNextId
            stateRegistryNextId++
        }
        outState.putInt(STATE_ID, mStateId)
        stateRegistry.put(mStateId, mState)
        super.onSaveInstanceState(outState)
    }

    /**
     * Sets our navigation icon to the drawable that represents resourceId.
     * @param resourceId drawable that will go in the actions button, or 0 to clear it
     */
    fun setHomeAsUpIndicator(resourceId: Int) {
        if (mToolbarView == null) {
            return
        }
        val act = activity as AppCompatActivity?
        if (act != null) {
            val bar = act.supportActionBar
            if (bar != null) {
                // 0 clears the indicator by passing null.
                if (resourceId == 0) {
                    bar.setHomeAsUpIndicator(null)
                } else {
                    bar.setHomeAsUpIndicator(resourceId)
                }
            }
        }
    }

    /**
     * Sets us a runnable that will be executed on onBackActionOverride
     */
    fun setOnBackAction(action: Runnable?) {
        mState.mOnBackAction = action
    }

    /**
     * Sets us a runnable that will be executed once this guy is revealed from the backstack
     */
    fun setOnRevealFomBackStackAction(action: Runnable) {
        mState.mOnRevealAction = action
    }

    fun setShowNavigationBar(showNavigationBar: Boolean) {
        this.showNavigationBar = showNavigationBar
    }

    fun setTitle(title: String?) {
        mState.mTitle = title
        if (mToolbarView != null) {
            setTitle()
        }
    }

    fun setToolbarActionOverride(toolbarActionOverride: Boolean) {
        mState.mToolbarActionOverride = toolbarActionOverride
    }

    /**
     * Read only in onCreateView, so it must be set before the view is created.
     */
    fun setToolbarMode(mode: TOOLBAR_MODE) {
        mState.mToolbarMode = mode
    }

    fun setToolbarReadyListener(listener: ToolbarReadyListener?) {
        mState.mToolbarReadyListener = listener
    }

    fun shouldLockNavDrawer(): Boolean {
        return mState.mToolbarActionOverride
    }

    open fun shouldShowNavigationBar(): Boolean {
        return showNavigationBar!!
    }

    override fun toString(): String {
        return "<DelegatedFragment " + mState.mTag + ">"
    }

    /**
     * Writes to the activity's support action bar. Does nothing while detached or when there is no
     * action bar.
     */
    private fun setTitle() {
        val act = activity as AppCompatActivity?
        if (act != null) {
            val bar = act.supportActionBar
            if (bar != null) {
                bar.title = mState.mTitle
            }
        }
    }

    enum class TOOLBAR_MODE {
        /// the toolbar is inline with the content and won't move
        INLINE,
        // the toolbar floats over the content, top aligned
        OVERLAY,
        // override for the above using a light theme as opposed to the standard dark theme
        OVERLAY_LIGHT,
        // no toolbar
        NONE
    }

    /**
     * Class that holds information from Fragment states, particularly ones available from previous instances.
     */
    private class InternalState internal constructor(
        internal val mLayoutId: Int,
        internal val mTag: String,
        internal var mFragmentListener: FragmentListener?)

    {
        internal var mTitle: String? = null
        internal var mToolbarReadyListener: ToolbarReadyListener? = null
        internal var mToolbarActionOverride: Boolean = false
        internal var mOnBackAction: Runnable? = null
        internal var mOnRevealAction: Runnable? = null
        internal var mToolbarMode = TOOLBAR_MODE.INLINE
    }

    /**
     * Static, shared by every instance. Ids only grow, so each fragment instance gets a distinct key.
     */
    companion object {
        // bundle key under which the state registry id is saved
        private var STATE_ID = "DelegatedFragmentStateId"

        // our current state id
        private var stateRegistryNextId = 1

        // static cache where we store all of our states
        private val stateRegistry = SparseArray<InternalState>()
    }
}
