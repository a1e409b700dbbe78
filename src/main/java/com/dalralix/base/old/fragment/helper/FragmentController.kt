/*
 * Base for screen controllers that act as the FragmentListener of a DelegatedFragment they create
 * on demand. The fragment is held only weakly, so reading fragment builds a new one from the
 * current title, tag and root layout whenever no live instance is held. The fragment then drives
 * the controller: onViewCreated calls loadContent, and onViewDestroyed calls purgeContent,
 * disposes the title subscription and cancels coroutines started in viewCoroutineScope. Subclasses
 * supply the layout and screen name and override only the empty callbacks they need.
 */
package com.dalralix.base.old.fragment.helper

import android.content.Context
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import io.reactivex.disposables.Disposable

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren

abstract class FragmentController(private val mTag: String) : FragmentListener {
    /**
     * Updates the live fragment if one exists, and is read again when a new fragment is created.
     */
    var title : String? = null
            set(value) {
                field = value
                val fragment = mFragment.get()
                fragment?.setTitle(value)
            }

    private var mOverrideToolbarAction: Boolean = false
    /**
     * Weak so the controller does not keep a fragment alive after the framework releases it.
     */
    private var mFragment: WeakReference<DelegatedFragment> = WeakReference(null)

    private var titleDisposable: Disposable? = null

    /**
     * A CoroutineScope that is bound to the lifecycle of the view that this controller controls.
     * It runs on the main thread and its coroutines are cancelled when the view is destroyed.
     */
    val viewCoroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main)

    open val fragment: DelegatedFragment
        get() = getFragment(mOverrideToolbarAction)

    /**
     * The toolbar-override flag is applied only when a fragment is created; a live instance keeps
     * the value it was given.
     */
    private fun getFragment(overrideToolbarAction: Boolean): DelegatedFragment {
        var fragment = mFragment.get()
        if(fragment == null) {
            fragment = createFragment()
            fragment.setToolbarActionOverride(overrideToolbarAction)
            mFragment = WeakReference(fragment)
        }
        return fragment
    }

    private fun createFragment(): DelegatedFragment {
        return DelegatedFragment(getRootLayoutId(), mTag, title,this)
    }

    override fun onDestroy() {
        // Disposes the title subscription when the fragment itself is destroyed, in addition to
        // the disposal in onViewDestroyed.
        titleDisposable?.dispose()
    }

    protected abstract fun getRootLayoutId(): Int

    protected abstract fun getScreenName(context: Context): String

    protected open fun loadContent(fragment: DelegatedFragment, view: View, context: Context) {
    }

    protected open fun purgeContent() {
    }

    // region ==== Fragment Listener ====
    override fun onRevealFromBackStack() {

    }

    override fun onResume(){

    }

    override fun onViewCreated(fragment: DelegatedFragment, view: View, context: Context) {
        loadContent(fragment, view, context)
    }

    override fun onViewDestroyed() {
        // Subclass content is purged before the subscription and coroutines are stopped.
        purgeContent()
        titleDisposable?.dispose()
        // Only the running coroutines are cancelled; the scope stays usable for a recreated view.
        viewCoroutineScope.coroutineContext.cancelChildren()
    }

    override fun onBackPressed() {

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater): Boolean {
        return false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return false
    }
    // endregion
}
