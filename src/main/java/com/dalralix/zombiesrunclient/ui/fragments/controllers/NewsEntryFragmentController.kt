/*
 * Shows one news article: a banner image, title, lead and a Markdown body, with the toolbar in
 * overlay mode. loadContent fills the inflated article layout from the NcsDocument.News passed to
 * the constructor, and getScreenName builds a screen title from a string resource and the article
 * title.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dalralix.gumyocho.content.models.ImageSizeProfile
import com.dalralix.gumyocho.content.models.NcsAssetSized
import com.dalralix.gumyocho.content.models.NcsDocument
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.MarkdownImageUtil
import com.dalralix.zombiesrunclient.ui.databinding.ImageViewBindingAdapters
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment

class NewsEntryFragmentController(private val article: NcsDocument.News, screenTag: String) : FragmentController(screenTag) {

    init {
        setToolbarActionOverride(true)
    }

    override fun getFragment(): DelegatedFragment {
            val fragment = super.getFragment()
            fragment.setToolbarMode(DelegatedFragment.TOOLBAR_MODE.OVERLAY)
            return fragment
        }

    override fun getRootLayoutId(): Int =
        R.layout.zr9_article_view

    override fun getScreenName(context: Context): String {
        // The resource string is used as a format pattern, with the article title as its only
        // argument.
        val title = context.getString(R.string.screenname_article)
        return String.format(title, article.title)
    }

    override fun loadContent(fragment: DelegatedFragment, view: View, context: Context, environment: Environment) {
        // set image
        val imageView = view.findViewById<ImageView>(R.id.article_banner)
        val spaceView = view.findViewById<View>(R.id.article_spacer)
        val banner = article.banner

        // With no banner, a spacer takes the banner's place and the banner shadow is hidden.
        // Otherwise the spacer is hidden and the banner loads at the full-width size profile.
        if(banner == null) {
            imageView.visibility = View.GONE
            spaceView.visibility = View.VISIBLE
            val shadow = view.findViewById<View>(R.id.article_banner_shadow)
            shadow.visibility = View.GONE
        } else {
            imageView.visibility = View.VISIBLE
            spaceView.visibility = View.GONE
            ImageViewBindingAdapters.bindNcsAsset(imageView, NcsAssetSized(banner, ImageSizeProfile.FULL_WIDTH))
        }

        // set title
        val title = view.findViewById<TextView>(R.id.article_title)
        title.text = article.title

        // set lead
        val lead = view.findViewById<TextView>(R.id.article_lead)
        lead.text = article.lead

        // set body
        val text = view.findViewById<TextView>(R.id.article_text)
        // A null body leaves the text view as it was inflated. A non-null body is rendered as
        // Markdown through the shared Markwon instance.
        article.body?.let {
            MarkdownImageUtil.ncsMarkwonInstance.setMarkdown(text, it)
        }
    }
}
