/*
 * Shows a placeholder base screen driven by one observable stream of ResolverError lists. The
 * constructor folds that stream through ChangeReducer, seeded with an empty list, and derives a
 * Boolean that is true when every error is a LoadingContent notice. loadContent binds the spinner
 * and the error readout to that flag and lists each error as a formatted text row. getFragment
 * turns the toolbar off.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.ListView
import android.widget.TextView

import com.dalralix.coreutils.observable.Observable
import com.dalralix.listview.LayoutRowAdapter
import com.dalralix.listview.ViewDataBinder
import com.dalralix.react.ViewProperties
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.base.resolvers.ResolverError
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment
import com.dalralix.zombiesrunclient.utils.ChangeReducer

class PlaceholderBaseFragmentController(environment: Environment, baseErrors: Observable<List<ResolverError>>) : FragmentController(environment, "base") {
    private val mErrors: Observable<List<ResolverError>> = baseErrors.reduce(emptyList(), ChangeReducer())
    // Still loading while every reported error is only a content-loading notice
    private val mIsLoadingContent: Observable<Boolean> = mErrors.map { {it.all({i: ResolverError -> i.error == ResolverError.Error.LoadingContent})}() }

    companion object {
        private val TAG = PlaceholderBaseFragmentController::class.java.simpleName
            private val DLOG = false
    }

    init {

        // Logging stays off while DLOG is false.
        if (DLOG)
            Log.d(PlaceholderBaseFragmentController.TAG, "errors: " + mErrors)
    }

    override fun getScreenName(context: Context): String {
        return context.getString(R.string.screenname_base_placeholder)
    }

    override fun getRootLayoutId(): Int {
        return R.layout.zr4_base_placeholder
    }

    override fun loadContent(fragment: DelegatedFragment, view: View, context: Context, environment: Environment) {
        val errorReadout = view.findViewById<View>(R.id.error_readout)
        val spinner = view.findViewById<View>(R.id.spinner)

        // The two mappings are exact opposites, so only one of spinner and readout is visible at a
        // time. For [LoadingContent] the flag is true and only the spinner shows; for
        // [MissingContent, LoadingContent] it is false and the readout shows. An empty list also
        // counts as loading, because all() is true when there are no elements.
        val loadingSpinnerVisibility = mIsLoadingContent.map { { if (it) View.VISIBLE else View.GONE }() }
        val errorVisibility = mIsLoadingContent.map { { if (it) View.GONE else View.VISIBLE }() }

        ViewProperties.bindVisibilityProperty(errorReadout, errorVisibility)
        ViewProperties.bindVisibilityProperty(spinner, loadingSpinnerVisibility)

        val listView = view.findViewById<ListView>(R.id.list_view)

        // Rows come from mErrors, so the list follows each new reduced list. Inside the binder,
        // view is the row view and shadows the fragment's root view.
        val adapter = LayoutRowAdapter<ResolverError>(
                context,
                mErrors.toRxNullFiltered(),
                R.layout.text_view_row,
                ViewDataBinder { view, error ->
                    val text = view.findViewById<TextView>(R.id.text)

                    val errorResource: Int
                    // Each known error kind gets its own message, and any other kind falls back to
                    // base_error_generic.
                    errorResource = when (error.error) {
                        ResolverError.Error.MissingContent -> R.string.base_error_missing_content
                        ResolverError.Error.IncompatibleContent -> R.string.base_error_incompatible_content
                        ResolverError.Error.BadRecord -> R.string.base_error_invalid_record
                        ResolverError.Error.LoadingContent -> R.string.base_error_loading_content

                        else -> R.string.base_error_generic
                    }

                    // The chosen resource is used as a format string with error.details as its
                    // argument. The !! throws if the row layout has no R.id.text.
                    text!!.text = String.format(context.getString(errorResource), error.details)
                })

        // Throws if the root layout has no R.id.list_view.
        listView!!.adapter = adapter
    }

    override fun getFragment(): DelegatedFragment {
        val fragment = super.getFragment()
        // Applied on every call, after the base class has built the fragment.
        fragment.setToolbarMode(DelegatedFragment.TOOLBAR_MODE.NONE)
        return fragment
    }
}
