/*
 * Turns an article list into card items for the home screen news section. Articles whose
 * prerequisites the evaluator rejects are dropped, then the items setting decides whether the
 * first remaining article is skipped, kept alone, or kept with the rest. Every card shares the
 * same default icon stream. Each click disposes the controller's initial subscription, then opens
 * the article's URL or an article entry screen.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.content.articles.Article
import com.dalralix.zombiesrunclient.content.articles.ArticleList
import com.dalralix.zombiesrunclient.playerdata.prerequisites.GeneralPrerequisitiesEvaluator
import com.dalralix.zombiesrunclient.ui.adapters.CardAdapterData
import com.dalralix.zombiesrunclient.ui.adapters.RecyclerCardAdapterItem
import com.dalralix.zombiesrunclient.ui.fragments.controllers.HomeScreenFragmentController.NewsAdapterItems
import com.dalralix.coreutils.files.FileHandle
import com.dalralix.zombiesrunclient.utils.URLUtil
import io.reactivex.Flowable
import java.lang.ref.WeakReference

/**
 *
 * Class that maps a ArticleList to a list of RecyclerCardAdapterItems
 *
 */
class NewsArticleListFunction(
    private val controller: HomeScreenFragmentController,
    private val evaluator: GeneralPrerequisitiesEvaluator,
    private val items: NewsAdapterItems,
    private val defaultIcon: Flowable<FileHandle>,
    private val weakself: WeakReference<HomeScreenFragmentController>,
    private val environment: Environment

) : io.reactivex.functions.Function<ArticleList, List<RecyclerCardAdapterItem>> {
    override fun apply(arg: ArticleList): List<RecyclerCardAdapterItem> {

        val mapped = mutableListOf<RecyclerCardAdapterItem>()
        // The index counts only articles that passed the filter. For articles A (unsatisfied), B
        // and C, B gets index 0, so EXCLUDE_FIRST gives [C] and FIRST_ONLY gives [B].
        for ((index, article) in arg.articles.asSequence().filter {
            evaluator.isSatisfied(it.prerequisites)
        }.withIndex()) {

            if (index == 0 && items == NewsAdapterItems.EXCLUDE_FIRST) {
                continue
            }

            // Enlarge the card if it's only condensed
            if (article.displayMode == CardAdapterData.DISPLAY_MODE.CONDENSED) {
                // Only condensed articles change. The new mode is written onto the article object
                // itself, not onto a copy.
                article.displayMode = CardAdapterData.DISPLAY_MODE.ENLARGED
            }

            mapped.add(
                RecyclerCardAdapterItem(article, defaultIcon) { data ->
                    val article = data as Article

                    val destinationURL = article.destinationURL
                    // If the controller has already been collected, nothing is disposed and
                    // navigation still goes ahead.
                    weakself.get()?.initialDisposable?.dispose()
                    // A destination URL takes priority. Only articles without one open the in-app
                    // entry screen.
                    if (destinationURL != null) {
                        URLUtil.goToUrl(controller.getFragment().activity, destinationURL)
                    } else {
                        environment.goToFragment(
                            ArticleEntryFragmentController(environment, article),
                            false
                        )
                    }
                })

            // The stop comes after the first card is added. Under EXCLUDE_FIRST, index 0 never
            // reaches this line.
            if (index == 0 && items == NewsAdapterItems.FIRST_ONLY) {
                break
            }
        }

        // Returns a read-only list rather than the mutable builder.
        return mapped.toList()
    }
}
