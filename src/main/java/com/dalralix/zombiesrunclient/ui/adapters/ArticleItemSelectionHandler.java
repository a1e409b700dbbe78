/*
 * Handles a selected Article. If the article has a destination URL, it opens that URL through
 * URLUtil. Otherwise it shows the article in an ArticleEntryFragmentController through the
 * Environment.
 */
package com.dalralix.zombiesrunclient.ui.adapters;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.dalralix.listeners.ItemSelectionHandler;
import com.dalralix.zombiesrunclient.Environment;
import com.dalralix.zombiesrunclient.content.articles.Article;
import com.dalralix.zombiesrunclient.ui.fragments.controllers.ArticleEntryFragmentController;
import com.dalralix.zombiesrunclient.utils.URLUtil;

public class ArticleItemSelectionHandler implements ItemSelectionHandler<Article>
{
    private final Activity activity;
    private final Environment environment;

    public ArticleItemSelectionHandler(final Activity activity, final Environment environment){
        this.activity = activity;
        this.environment = environment;
    }

    public void onSelected(@NonNull final Article selected){
        // The URL is the only thing checked; an article with a URL never reaches the in-app entry
        // screen.
        if(selected.getDestinationURL() != null) {
            URLUtil.goToUrl(activity, selected.getDestinationURL());
        } else {
            environment.goToFragment(new ArticleEntryFragmentController(environment, selected), false);
        }
    }
}
