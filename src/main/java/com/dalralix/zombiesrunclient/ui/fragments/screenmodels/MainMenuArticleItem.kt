/*
 * Pairs an article with an isPrimary flag, and the init block sets both once.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import com.dalralix.zombiesrunclient.content.articles.Article

class MainMenuArticleItem(article: Article, isPrimary: Boolean) {
    val article: Article
    val isPrimary: Boolean

    init {
        this.article = article
        this.isPrimary = isPrimary
    }
}
