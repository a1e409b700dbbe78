/*
 * Builds the help screen as one list with two sections: fixed entries that open the support and
 * tutorial screens, and help articles whose prerequisites the player satisfies. loadContent
 * creates four adapters (a divider, the fixed entries, a second divider, the articles) and chains
 * them into a SectionedListAdapter, which is both the list's adapter and its click listener. The
 * help article collection observable feeds three things: the filtered article rows, hiding the
 * loading indicator, and a default icon for articles without their own. The indicator subscription
 * is registered with addDisposable.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.util.Pair
import android.view.View
import android.widget.ImageView
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.dalralix.coreutils.files.FileHandle
import com.dalralix.coreutils.observable.BridgingObservable
import com.dalralix.coreutils.observable.Mapper
import com.dalralix.coreutils.observable.Observable
import com.dalralix.coreutils.observable.Observer
import com.dalralix.listeners.ItemSelectionHandler
import com.dalralix.listview.LayoutRowAdapter
import com.dalralix.listview.LayoutSingleRowAdapter
import com.dalralix.listview.RowAdapter
import com.dalralix.listview.SectionedListAdapter
import com.dalralix.listview.ViewDataBinder
import com.dalralix.react.ImageViewProperties
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.MainApplication
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.articles.Article
import com.dalralix.zombiesrunclient.content.articles.ArticleList
import com.dalralix.zombiesrunclient.playerdata.prerequisites.GeneralPrerequisitiesEvaluator
import com.dalralix.zombiesrunclient.ui.adapters.ArticleItemSelectionHandler
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment

class HelpMenuFragmentController(title: String, environment: Environment):
        FragmentController(environment, FRAGMENT_NAME, title)
{
    companion object {
        val TAG = "HelpMenuFragmentController"
        private val FRAGMENT_NAME = "help_menu"
    }

    init
    {
        setToolbarActionOverride(true)
    }

    /**
     * A fixed help row, binding a title, an icon and the action to run when the row is selected.
     */
    inner class HelpMenuEntry
    {
        var mTitle: String
        @DrawableRes var mIconResource: Int = R.drawable.zr4_ic_help
        var mClickAction: Runnable

        constructor(title: String, @DrawableRes iconResource: Int, clickAction: Runnable)
        {
            mTitle = title
            // Zero means no resource, so passing 0 keeps the default zr4_ic_help icon.
            if (iconResource != 0) mIconResource = iconResource
            mClickAction = clickAction
        }
    }

    override fun getScreenName(context: Context): String
    {
        return context.getString(R.string.screenname_help)
    }

    override fun loadContent(fragment: DelegatedFragment, rootView: View, context: Context, environment: Environment)
    {
        // Create adapters for the help menu list elements.
        val headerRowAdapter = LayoutSingleRowAdapter(context, R.layout.zr7_section_divider_row, ViewDataBinder<Void>{ _, _ -> })
        // The list order here is the on-screen order: support first, then tutorial.
        val miscRowsAdapter = LayoutRowAdapter<HelpMenuEntry>(context, arrayListOf(
                HelpMenuEntry(context.getString(R.string.help_item_title_support), R.drawable.zr7_ic_support, Runnable{
                    environment.goToFragment(SupportFragmentController(environment, context), false)
                }),
                HelpMenuEntry(context.getString(R.string.help_item_title_tutorial), R.drawable.zr7_ic_tutorial, Runnable{
                    // The tutorial controller gets the application-wide environment, and the !!
                    // throws if it is null. Its exit action goes back through this controller's
                    // environment and does nothing when no fragmentSetter is set.
                    val mainEnvironment = MainApplication.environment
                    val exitAction = Runnable {
                        environment.fragmentSetter?.let{ it.goBack() }
                    }
                    environment.goToFragment(TutorialFragmentController(mainEnvironment!!, exitAction), false)
                }))
                , R.layout.zr7_help_menu_row, ViewDataBinder<HelpMenuEntry>{ rowView, entry -> (rowView.findViewById<ImageView>(R.id.row_icon))!!.setImageResource(entry.mIconResource)
            (rowView.findViewById<TextView>(R.id.row_title))!!.text = entry.mTitle })
        miscRowsAdapter.showRowDividers(RowAdapter.RowDividersMode.ALL_BUT_LAST_ROW)
        miscRowsAdapter.setSelectionListener(object: ItemSelectionHandler<HelpMenuEntry>{
            override fun onSelected(item: HelpMenuEntry)
            {
                // The action is posted to the UI thread. If the fragment has no activity
                // (detached), the selection is dropped.
                fragment.activity?.runOnUiThread(item.mClickAction)
            }
        })

        val headerRowAdapter2 = LayoutSingleRowAdapter(context, R.layout.zr7_section_divider_row, ViewDataBinder<Void>{ _, _ -> })
        val prerequisitesEvaluator = GeneralPrerequisitiesEvaluator(context)
        val articlesCollectionHeaderSelector = environment.contentManager.articleRepository.helpArticleCollection
        // Each emitted list is filtered by prerequisites. For example, if 5 help articles arrive
        // and 2 have unsatisfied prerequisites, only 3 rows are shown.
        val articlesCollection = articlesCollectionHeaderSelector.map{ articleList: ArticleList -> articleList.articles.filter{ prerequisitesEvaluator.isSatisfied(it.prerequisites) }.toList() }
        val articlesCollectionHeaderSelector2 = BridgingObservable.create<ArticleList>(articlesCollectionHeaderSelector)
        val imageLoadingIndicator = rootView.findViewById<View>(R.id.loading_indicator)
        // Weakly observes with the indicator view, receiving a pair of that view and the article
        // list, and hides the indicator once a list is delivered.
        addDisposable(articlesCollectionHeaderSelector2.addWeakObserverImmediate(imageLoadingIndicator, Observer<Pair<View, ArticleList>> { visibilityView -> visibilityView.first.visibility = View.GONE }))
        // Maps each article list to its default icon. When there is none, the generator never puts
        // a value, so rows that rely on the default get no image.
        val articlesHeaderImage = articlesCollectionHeaderSelector2.flatMap(Mapper<ArticleList, Observable<FileHandle>>{ articleList ->
                if(articleList.defaultIconHandle != null)
                {
                    BridgingObservable.create(articleList.defaultIconHandle)
                }
                else
                {
                    Observable(object: Observable.Generator<FileHandle>
                    {
                        override fun generate(putter: Observable.Putter<FileHandle>) = Unit
                    })
                }
        })
        val articlesAdapter = LayoutRowAdapter<Article>(context, articlesCollection, R.layout.zr7_help_menu_row, ViewDataBinder<Article>{ rowView, article ->
            val rowIcon = rowView.findViewById<ImageView>(R.id.row_icon)
            // Articles with no icon of their own show the collection default, cropped; their own
            // icons are fitted instead.
            if(article.iconHandle == null)
            {
                ImageViewProperties.bindFileHandle(rowIcon, articlesHeaderImage, ImageViewProperties.ImageScaling.CROP)
            }
            else
            {
                ImageViewProperties.bindFileHandle(rowIcon, article.iconHandle, ImageViewProperties.ImageScaling.FIT)
            }
            (rowView.findViewById<TextView>(R.id.row_title))!!.text = article.title
            val rowCaption = rowView.findViewById<TextView>(R.id.row_caption)
            // The fixed rows use the same row layout but never touch the caption, so only article
            // rows set it visible and fill it with the lead.
            rowCaption!!.visibility = View.VISIBLE
            rowCaption!!.text = article.lead
        })
        articlesAdapter.showRowDividers(RowAdapter.RowDividersMode.ALL_BUT_LAST_ROW)
        val fragmentActivity = fragment.activity
        articlesAdapter.setSelectionListener(ArticleItemSelectionHandler(fragmentActivity, environment));

        // The adapter order sets the section order: divider, fixed entries, divider, articles.
        val adapter = SectionedListAdapter(arrayListOf<ListAdapter>(headerRowAdapter, miscRowsAdapter, headerRowAdapter2, articlesAdapter))
        val listView = rootView.findViewById<ListView>(R.id.list_view)
        listView!!.adapter = adapter
        // Clicks go to the sectioned adapter so they can reach the selection listeners set on the
        // section adapters above.
        listView!!.onItemClickListener = adapter
    }

    override fun getRootLayoutId(): Int
    {
        // This layout must contain the list_view and loading_indicator views that loadContent
        // looks up.
        return R.layout.zr4_loading_list_layout
    }
}
