/*
 * Shows a two-column grid of new-adventure cards and a banner image, both fed by one Flowable of
 * view-model lists given to the constructor. The constructor calls setToolbarActionOverride(true),
 * and getFragment puts the returned fragment's toolbar into overlay mode. loadContent runs against
 * the inflated view: it derives a banner image stream from the first model of each emitted list
 * and hands the full stream to the grid's adapter.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalralix.react.ImageViewProperties
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.ui.adapters.RecyclerNewAdventuresAdapter
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment

import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable

class NewAdventuresCategoryFragmentController(environment : Environment, title : String, val newAdventuresAdapterModels: Flowable<List<RecyclerNewAdventuresAdapter.NewAdventuresAdapterViewModel>>) : FragmentController(environment, "missionNewAdventureCats", title) {

    override fun getRootLayoutId(): Int = R.layout.zr9_new_adventures_category_list_single

    private val disposables = CompositeDisposable()

    init {
        setToolbarActionOverride(true)
    }

    override fun getFragment(): DelegatedFragment {
        val f = super.getFragment()
        f.setToolbarMode(DelegatedFragment.TOOLBAR_MODE.OVERLAY)
        return f
    }

    override fun getScreenName(context: Context): String {
        return context.getString(R.string.screenname_new_adventures_list)
    }

    override fun loadContent(fragment: DelegatedFragment, view: View, context: Context, environment: Environment) {

        val image = view.findViewById<ImageView>(R.id.mission_list_banner_fader)

        // Lists that are empty, or whose first model has no image, are filtered out. The map's
        // `!!` therefore cannot throw, because it reads the same element the filter has just
        // checked.
        val bgAdvertFileHandles = newAdventuresAdapterModels
                .filter { it.firstOrNull()?.image != null }
                .map { it.first().image!! }

        addDisposable(ImageViewProperties.bindFileHandle(image, bgAdvertFileHandles, ImageViewProperties.ImageScaling.CROP))

        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        // The adapter gets the same Flowable as the banner, so both are driven by the same
        // emissions.
        recyclerView!!.adapter = RecyclerNewAdventuresAdapter(newAdventuresAdapterModels, R.layout.new_adventures_list_card)

        // A span count of 2 lays the cards out in two columns.
        recyclerView!!.layoutManager = GridLayoutManager(recyclerView!!.context, 2)
    }

    override fun onViewDestroyed() {
        super.onViewDestroyed()
        // Called after super's teardown; once disposed, this CompositeDisposable cannot be reused.
        disposables.dispose()
    }

}
