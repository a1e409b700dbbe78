/*
 * Takes an article list's default icon stream. When the list has none, it falls back to an empty
 * Flowable, so subscribers simply get no icon instead of a null stream.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import com.dalralix.coreutils.files.FileHandle
import com.dalralix.zombiesrunclient.content.articles.ArticleList
import io.reactivex.Flowable

/**
 *
 * Class that maps a ArticleList to a Flowable<FileHandle>
 *
 */
object NewsDefaultIconFunction : io.reactivex.functions.Function<ArticleList, Flowable<FileHandle>>
{

    override fun apply(articleList: ArticleList): Flowable<FileHandle>
    {
        return articleList.defaultIconHandle ?: Flowable.empty()
    }

}
