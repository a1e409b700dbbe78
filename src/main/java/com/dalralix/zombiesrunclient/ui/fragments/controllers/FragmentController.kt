/*
 * Lets a subclass supply a layout id and content-loading logic while this base class owns the
 * DelegatedFragment and handles its lifecycle callbacks as its FragmentListener. getFragment
 * creates the fragment on first use and keeps only a weak reference to it, so a fragment that has
 * been collected is rebuilt on the next call with the current title and toolbar override.
 * onViewCreated records a screen change and then calls loadContent. onViewDestroyed calls
 * purgeContent and then releases the title subscription and all registered disposables. The title
 * and toolbar override are stored here and pushed to the fragment whenever one is still held.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import com.dalralix.react.Breadcrumb
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.MainApplication
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment
import com.dalralix.zombiesrunclient.ui.fragments.FragmentListener
import com.dalralix.zombiesrunclient.ui.viewcontrollers.MainMenuViewController

import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.lang.ref.WeakReference

/**
 * A fragment controller is responsible for managing the lifetimes of Fragments,
 * and mapping objects to view instances for Fragment content.
 */
abstract class FragmentController(
        environment: Environment?,
        private val mTag: String
): FragmentListener {

    var title: String? = null
        set(value) {
            field = value
            // Updates the live fragment if there is one; a fragment created later picks up the
            // stored title through createFragment.
            mFragment.get()?.run { setTitle(field) }
        }
    /**
     * Holds the one subscription made by bindTitle, so a rebind can cancel the previous source
     * before subscribing to the new one.
     */
    private var titleDisposable: Disposable? = null

    /**
     * Weak, so the controller does not keep the environment alive; each use checks for null and
     * skips its work once the environment is gone.
     */
    protected var mEnvironment = WeakReference(environment)
    /**
     * The fragment may be collected while the controller lives on; getFragment then builds a
     * replacement.
     */
    private var mFragment: WeakReference<DelegatedFragment> = WeakReference(null)
    /**
     * Cleared, not disposed, on view destruction and on destroy, so it keeps accepting disposables
     * for a later view.
     */
    private val disposables = CompositeDisposable()
    private var onResumeMenuAction: MainMenuViewController.OnResumeMenuAction? = null
    private var mOverrideToolbarAction = false

    // Constructors

    constructor(environment: Environment, tag: String, title: String) : this(environment, tag) {
        this.title = title
    }

    /** For the screens that take the application's environment rather than one handed in. */
    constructor(tag: String) : this(MainApplication.environment, tag)

    // Public Methods

    fun addDisposable(disposable: Disposable?) {
        // Null disposables are silently ignored.
        disposable?.run { disposables.add(this) }
    }

    fun addDisposable(disposable: com.dalralix.coreutils.observable.Disposable?) {
        if (disposable == null) {
            return
        }

        // Wraps the non-Rx disposable so it can be cleared along with the others
        disposables.add(object : Disposable {
            private var disposed = false

            override fun dispose() {
                disposable.dispose()
                // The flag is set only after the wrapped dispose returns, so isDisposed stays
                // false if that call throws.
                disposed = true
            }

            override fun isDisposed(): Boolean {
                return disposed
            }
        })
    }

    fun bindTitle(title: Flowable<String>?) {
        titleDisposable?.run {
            dispose()
        }

        title?.run {
            // Captures the controller weakly so the subscription does not keep it reachable;
            // values emitted after it is collected are dropped.
            val weak = WeakReference(this@FragmentController)
            titleDisposable =
                compose(Breadcrumb()).subscribe{
                    // Each emitted string goes through the title setter, which also updates the
                    // live fragment.
                    weak.get()?.title = it
                }
        }
    }

    fun createFragment() =
        DelegatedFragment(
            getRootLayoutId(),
            mTag,
            title,
            this
        )

    fun getEnvironment() = mEnvironment.get()

    open fun getFragment() = getFragment(overrideToolbarAction = mOverrideToolbarAction)

    /**
     * Only a newly created fragment receives overrideToolbarAction; when one already exists, the
     * argument is ignored and that fragment is returned unchanged.
     */
    fun getFragment(overrideToolbarAction: Boolean): DelegatedFragment {
        val existingFragment = mFragment.get()
        if (existingFragment != null) {
            return existingFragment
        }

        val newFragment = createFragment()
        newFragment.setToolbarActionOverride(overrideToolbarAction)
        mFragment = WeakReference(newFragment)
        return newFragment
    }

    // FragmentListener

    override fun onDestroy() {
        // Passes the fragment, then the controller itself, to the application's refWatcher when
        // one is set.
        mFragment.get()?.let { fragment ->
            (getFragment().activity?.application as MainApplication).refWatcher?.watch(fragment)
        }

        (getFragment().activity?.application as MainApplication).refWatcher?.watch(this)

        titleDisposable?.run { dispose() }

        disposables.clear()
    }

    override fun onViewCreated(fragment: DelegatedFragment, view: View, context: Context) {
        // Without an environment, neither analytics tracking nor loadContent runs.
        val environment = mEnvironment.get() ?: return

        // The screen change is tracked only while the fragment is attached to an activity, and
        // always before the content loads.
        fragment.activity?.let { activity ->
            environment.analyticsManager?.trackScreenChange(
                    activity,
                    fragment.fragmentTag,
                    getScreenName(context),
                    fragment::class.simpleName
            )
        }

        loadContent(fragment, view, context, environment)
    }

    override fun onViewDestroyed() {
        // purgeContent runs before the disposables are cleared, so subclasses can still reach live
        // subscriptions during cleanup.
        mEnvironment.get()?.run { purgeContent(this) }

        titleDisposable?.run { dispose() }

        disposables.clear()
    }

    override fun onBackPressed() { /* No-op */ }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater): Boolean {
        return false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return false
    }

    /**
     * Returning from the back stack and resuming both re-run the same menu action.
     */
    override fun onRevealFromBackStack() {
        onResumeMenuAction?.onResume()
    }

    override fun onResume() {
        onResumeMenuAction?.onResume()
    }

    // instance Methods

    fun setOnResumeMenuAction(onResumeMenuAction: MainMenuViewController.OnResumeMenuAction) {
        this.onResumeMenuAction = onResumeMenuAction
    }

    fun setToolbarActionOverride(shouldOverride: Boolean) {
        mOverrideToolbarAction = shouldOverride
        // The stored flag applies to fragments that getFragment creates later; the live fragment,
        // if any, is updated now.
        mFragment.get()?.setToolbarActionOverride(shouldOverride)
    }

    protected abstract fun loadContent(fragment: DelegatedFragment, view: View, context: Context, environment: Environment)

    /**
     * Does nothing by default; override it to release what loadContent built.
     */
    protected open fun purgeContent(environment: Environment) {}

    protected abstract fun getRootLayoutId(): Int

    /** The name analytics records for the screen; the screen's tag unless the screen names itself. */
    protected open fun getScreenName(context: Context): String = mTag
}
