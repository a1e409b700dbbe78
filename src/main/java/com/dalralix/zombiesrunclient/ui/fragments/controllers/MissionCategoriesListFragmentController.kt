/*
 * Builds the mission categories screen as one list view made from several row adapters: a story
 * section from the primary category, an "other" section with a training plan entry and secondary
 * categories, and a new-adventures carousel. loadContent finds the list and loading indicator in
 * the root layout and passes them to bind. bind joins the rows from storyAdapters,
 * secondaryAdapters and carouselAdapters, in that order, into one SectionedListAdapter that also
 * receives item clicks. While the carousel is touched the parent list is disabled, and a debounced
 * processor enables it again once the touches stop.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dalralix.listeners.ItemSelectionHandler
import com.dalralix.listview.LayoutRowAdapter
import com.dalralix.listview.LayoutSingleRowAdapter
import com.dalralix.listview.RowAdapter
import com.dalralix.listview.SectionedListAdapter
import com.dalralix.listview.ViewDataBinder
import com.dalralix.react.ImageViewProperties
import com.dalralix.react.TextViewProperties
import com.dalralix.react.ViewProperties
import com.dalralix.react.dropBreadcrumb
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.MainApplication
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.missioncategories.MissionCategories
import com.dalralix.zombiesrunclient.ui.adapters.NewAdventuresViewModelUtil
import com.dalralix.zombiesrunclient.ui.adapters.RecyclerNewAdventuresAdapter
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.CategorySectionModel
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionCategoriesListScreenModel
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.PrimaryCategoryModel
import com.dalralix.zombiesrunclient.utils.glide.FileHandleRunnableModel
import com.dalralix.zombiesrunclient.utils.glide.ReadyListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.processors.BehaviorProcessor
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

/**
 * Keeps the screen model that loadContent binds; the title and the fixed "missionCats" string go
 * straight to FragmentController.
 */
class MissionCategoriesListFragmentController(
    title: String,
    environment: Environment,
    private val mMissionCategoriesModel: MissionCategoriesListScreenModel
) : FragmentController(environment, "missionCats", title) {

    /**
     * Returns the "other" section's rows in display order: a header, the training plan entry row,
     * the secondary category rows, then a divider row.
     */
    private fun secondaryAdapters(
        context: Context,
        categoryModels: MissionCategoriesListScreenModel
    ): Array<LayoutRowAdapter<*>> {
        val sectionHeader = LayoutSingleRowAdapter<Void>(context,
            R.layout.zr7_list_item_section_header,
            ViewDataBinder<Void> { e, toBind ->
                e.findViewById<TextView>(R.id.list_header_title)?.text =
                    e.context.getString(R.string.category_screen_header_category_other)
            }
        )

        // Two parts share this entry stream: the binder below ties each of its properties to the
        // row's views, and the selection listener reads only its first value.
        val mission = categoryModels.trainingPlanEntry
        val trainingPlanEntryHeader = LayoutSingleRowAdapter<Void>(context,
            R.layout.zr7_mission_category_item,
            ViewDataBinder<Void> { v, toBind ->
                val trainingPlanCollectionModelTitle =
                    mission.map { it.title }
                TextViewProperties.bindTextProperty(
                    v.findViewById<TextView>(R.id.mission_category_item_title),
                    trainingPlanCollectionModelTitle
                )

                val trainingPlanCollectionModelText =
                    mission.map { it.caption }
                TextViewProperties.bindTextProperty(
                    v.findViewById<TextView>(R.id.mission_category_item_text),
                    trainingPlanCollectionModelText
                )

                val trainingPlanCollectionModelBackground =
                    mission.map { it.backgroundColor }
                ViewProperties.bindBackgroundColorProperty(
                    v.findViewById<View>(R.id.mission_category_item_icon_background),
                    trainingPlanCollectionModelBackground
                )

                // Entries with a null icon are filtered out, so the `!!` that follows cannot throw
                // and no null reaches bindFileHandle.
                val dishCollectionItemViewModelIcon =
                    mission.filter { it.icon != null }.map { it.icon!! }
                ImageViewProperties.bindFileHandle(
                    v.findViewById<ImageView>(R.id.mission_category_item_icon_foreground),
                    dishCollectionItemViewModelIcon,
                    ImageViewProperties.ImageScaling.CROP
                )
            })
        // On tap, one value is taken from the entry stream and its click runnable is run; take(1)
        // ends the subscription after that value, so later emissions do not repeat the action.
        trainingPlanEntryHeader.setSelectionListener(ItemSelectionHandler<Void> { _ ->
            val take = mission.take(1)

            take.dropBreadcrumb()
                .subscribe { trainingPlanCollectionModel ->
                    trainingPlanCollectionModel.onClickRunnable.run()
                }
        })
        // All rows here get dividers, while the category adapter below leaves out the divider
        // under its last row.
        trainingPlanEntryHeader.showRowDividers(RowAdapter.RowDividersMode.ALL_ROWS)

        // Any section whose title equals the NEW_ADVENTURES type's string form is dropped, because
        // that category is shown by carouselAdapters instead. For example, sections titled [A,
        // NEW_ADVENTURES, B] become [A, B]. The match is an exact title string comparison.
        val singleCategoryAdapter: LayoutRowAdapter<CategorySectionModel> =
            LayoutRowAdapter<CategorySectionModel>(
                context,
                categoryModels.secondaryCategoryList.map { categorySectionModels ->
                    val removeTitle = MissionCategories.MissionCategoryType.NEW_ADVENTURES.toString()
                    categorySectionModels.filter { categorySectionModel ->
                        categorySectionModel.title != removeTitle
                    }
                },
                R.layout.zr7_mission_category_item,
                ViewDataBinder<CategorySectionModel> { e, category ->
                    val title: TextView = e.findViewById(R.id.mission_category_item_title)
                    val text: TextView = e.findViewById(R.id.mission_category_item_text)
                    val iconBackground = e.findViewById<View>(R.id.mission_category_item_icon_background)
                    val imageView: ImageView = e.findViewById(R.id.mission_category_item_icon_foreground)
                    title.text = category.title
                    text.text = category.caption
                    // Clearing the recycled image view before loading keeps a pending load for a
                    // row's earlier category from landing in this view.
                    Glide.with(context)
                        .apply {
                            clear(imageView)
                        }
                        .load(category.icon)
                        .into(imageView)
                    iconBackground.setBackgroundColor(category.backgroundColor)
                }
            )

        // A tap on a category runs that model's onClickRunnable directly on the clicked item.
        singleCategoryAdapter.setSelectionListener(
            ItemSelectionHandler<CategorySectionModel> { data -> data.onClickRunnable.run() })
        singleCategoryAdapter.showRowDividers(RowAdapter.RowDividersMode.ALL_BUT_LAST_ROW)

        // The divider binder does nothing, because the layout alone makes up this row.
        val sectionDivider = LayoutSingleRowAdapter<Void>(
            context,
            R.layout.zr7_section_divider_row,
            ViewDataBinder<Void> { e, toBind ->

            }
        )
        return arrayOf(sectionHeader, trainingPlanEntryHeader, singleCategoryAdapter, sectionDivider)
    }

    /**
     * Returns the story section: a header row, then the rows for the primary category.
     */
    private fun storyAdapters(
        context: Context,
        categoryModels: MissionCategoriesListScreenModel
    ): Array<LayoutRowAdapter<*>> {
        val sectionHeader = LayoutSingleRowAdapter<Void>(context,
            R.layout.zr7_list_item_section_header,
            ViewDataBinder<Void> { e, toBind ->
                e.findViewById<TextView>(R.id.list_header_title)?.text =
                    e.context.getString(R.string.category_screen_header_category_story)
            }
        )
        // Each emitted primary category is wrapped in a one-element list, so the section holds a
        // single row built from that category.
        val storyCategoryAdapter: LayoutRowAdapter<PrimaryCategoryModel> =
            LayoutRowAdapter<PrimaryCategoryModel>(
                context,
                categoryModels.primaryCategory.map { category ->
                    listOf(category)
                },
                R.layout.zr7_mission_category_item_story,
                ViewDataBinder<PrimaryCategoryModel> { e, category ->
                    val title: TextView = e.findViewById(R.id.mission_category_item_title)
                    val text: TextView = e.findViewById(R.id.mission_category_item_text)
                    val banner = e.findViewById<ImageView>(R.id.mission_category_story_item_banner)
                    title.text = category.mTitle
                    text.text = category.mCaption
                    // The banner is held weakly so the runnable does not keep the view alive; if
                    // the view has been collected, get() returns null and the runnable does
                    // nothing.
                    val readyView = WeakReference(banner)
                    val readyRunnable = Runnable {
                        val readyViewImageView = readyView.get()
                        readyViewImageView?.setBackgroundColor(ContextCompat.getColor(readyViewImageView.context, R.color.color_main_red))
                    }
                    // The runnable that paints the banner red reaches Glide through ReadyListener,
                    // together with the model's mutator.
                    val readyRunnableModel = FileHandleRunnableModel(category.mBackgroundImage, readyRunnable)
                    Glide.with(context)
                        .apply { clear(banner) }
                        .load(category.mBackgroundImage)
                        .listener(ReadyListener(readyRunnableModel.runnable, readyRunnableModel.mutator))
                        .into(banner)
                }
            )

        // The safe calls turn a null item or a null action into a no-op.
        storyCategoryAdapter.setSelectionListener(
            ItemSelectionHandler<PrimaryCategoryModel> { data ->
                data?.mOnClickAction?.run()
            })
        return arrayOf(sectionHeader, storyCategoryAdapter)
    }

    /**
     * The order of addAll calls fixes the screen order: story, then other, then new adventures.
     * The same sectioned adapter acts as the list's adapter and its click listener.
     */
    fun bind(
        context: Context,
        listView: ListView,
        loadingIndicator: View,
        model: MissionCategoriesListScreenModel
    ) {

        // If the loaded stream emits false the indicator is VISIBLE; if it emits true the
        // indicator is GONE.
        val visibility =
            model.isLoadedObservable.map { if (it) View.GONE else View.VISIBLE }
        ViewProperties.bindVisibilityProperty(loadingIndicator, visibility)


        val adapterList = ArrayList<ListAdapter>()
        adapterList.addAll(storyAdapters(context, model))
        adapterList.addAll(secondaryAdapters(context, model))
        adapterList.addAll(carouselAdapters(context, listView))

        val sectionedListAdapter = SectionedListAdapter(adapterList)
        listView.adapter = sectionedListAdapter
        listView.onItemClickListener = sectionedListAdapter
    }


    /**
     * The lint suppression covers the carousel's touch listener, which never calls performClick.
     * Returns the carousel header row and a divider row.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun carouselAdapters(
        context: Context,
        parentListView: ListView
    ): Array<LayoutRowAdapter<*>> {

        // Every touch event on the carousel pushes true into this processor. The debounce only
        // lets a value through after 200 ms with no newer event. For example, touches at 0, 50 and
        // 120 ms enable the list again at about 320 ms.
        val disposeProcessor = BehaviorProcessor.create<Boolean>()
        val disposeProcessorWeakReference = WeakReference(disposeProcessor)
        // The subscription and the touch listener both reach the list through this weak reference,
        // so neither keeps it alive.
        val parentListViewWeakReference = WeakReference(parentListView)

        // Re-enables the parent list once touches on the carousel have settled
        addDisposable(disposeProcessor.debounce(200L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // If the list has been collected, the subscriber returns without doing anything.
                with(parentListViewWeakReference.get() ?: return@subscribe) {
                    isEnabled = true
                }
            })


        // Built once for each carouselAdapters call and reused each time the header row binds, so
        // rebinding does not rebuild the card models.
        val cardRecyclerAdapter = RecyclerNewAdventuresAdapter(NewAdventuresViewModelUtil.newAdventuresCarouselModels(context))


        val sectionTitle = context.getString(R.string.category_screen_header_category_new_adventures)

        val carouselSeeAllClickedListener = View.OnClickListener {
            // Reads the application-wide environment when the click happens, and throws
            // NullPointerException if it is null.
            val environment = MainApplication.environment ?: throw NullPointerException()

            // Each click builds a new controller titled with the same section heading as the
            // carousel.
            val onNewAdventuresFragmentClicked = NewAdventuresCategoryFragmentController(
                environment,
                sectionTitle,
                NewAdventuresViewModelUtil.newAdventureModels()
            )

            environment.goToFragment(onNewAdventuresFragmentClicked, false)
        }

        val sectionHeaderCarousel = LayoutSingleRowAdapter<Void>(
            context,
            R.layout.new_adventures_carousel,
            ViewDataBinder<Void> { e, toBind ->

                e.findViewById<TextView>(R.id.list_header_title)?.text = sectionTitle

                // The "view all" text and the chevron are both made visible and share one
                // listener, so tapping either opens the full new-adventures screen.
                e.findViewById<TextView>(R.id.list_header_view_all)?.apply {
                    text = e.context.getString(R.string.new_adventures_view_all)
                    visibility = View.VISIBLE
                    setOnClickListener(carouselSeeAllClickedListener)
                }
                e.findViewById<ImageView>(R.id.chevron)?.apply {
                    visibility = View.VISIBLE
                    setOnClickListener(carouselSeeAllClickedListener)
                }
                // Assigning to a non-null RecyclerView means a layout without this id throws here.
                val recycler: RecyclerView = e.findViewById(R.id.new_adventures_recycler)
                with(recycler) {
                    isNestedScrollingEnabled = false

                    // Keeps the parent list from scrolling while the carousel is being touched
                    setOnTouchListener { v, event ->
                        parentListViewWeakReference.get()?.isEnabled = false
                        // Each event disables the list again and restarts the 200 ms debounce.
                        // Returning false lets the RecyclerView still handle the touch for its own
                        // horizontal scrolling.
                        disposeProcessorWeakReference.get()?.onNext(true)
                        false
                    }

                    // Cards scroll horizontally in normal, not reversed, order.
                    layoutManager = LinearLayoutManager(e.context, LinearLayoutManager.HORIZONTAL, false)
                    adapter = cardRecyclerAdapter
                }
            }
        )

        val sectionDivider = LayoutSingleRowAdapter<Void>(
            context,
            R.layout.zr7_section_divider_row,
            ViewDataBinder<Void> { e, toBind ->

            }
        )

        return arrayOf(sectionHeaderCarousel, sectionDivider)
    }

    /**
     * Takes the base fragment, hides the toolbar and shows the navigation bar.
     */
    override fun getFragment(): DelegatedFragment {
        val ret = super.getFragment()
        ret.setToolbarMode(DelegatedFragment.TOOLBAR_MODE.NONE)
        ret.setShowNavigationBar(true)
        return ret
    }

    override fun getScreenName(context: Context): String = context.getString(R.string.screenname_missions)

    override fun getRootLayoutId() = R.layout.zr4_fragment_mission_categories

    /**
     * Needs the root layout to contain both mission_categories_list and loading_indicator, and
     * binds the model given in the constructor.
     */
    override fun loadContent(fragment: DelegatedFragment, view: View, context: Context, environment: Environment) {
        val listView = view.findViewById<ListView>(R.id.mission_categories_list)
        val loadingIndicator = view.findViewById<View>(R.id.loading_indicator)
        bind(context, listView, loadingIndicator, mMissionCategoriesModel)
    }


}
