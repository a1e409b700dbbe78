/*
 * Shows an article's Markdown body as styled text in a TextView and routes taps on its links.
 * loadContent converts the body to HTML, waits for the first layout, then builds the spanned text
 * on a worker thread so images can be loaded by blocking and scaled to the view's width, and posts
 * the result back to the view. makeUrlsClickable swaps each URLSpan for a ClickableSpan. When the
 * article declares custom URLs, a click is matched against them by host and path, and a match runs
 * performCustomInteraction, which may open the link with a login token and coupon added.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.commonsware.cwac.anddown.AndDown
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.articles.Article
import com.dalralix.zombiesrunclient.content.articles.ArticleCustomURL
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment
import com.dalralix.zombiesrunclient.utils.URLUtil
import java.net.MalformedURLException
import java.net.URL
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * The article is kept for the whole life of the controller; a null title becomes an empty string
 * for the superclass.
 */
class ArticleEntryFragmentController(environment: Environment, private val mArticle: Article) : FragmentController(environment, "help_entry", mArticle.title ?: "") {
    private val TAG = ArticleEntryFragmentController::class.java.simpleName

    companion object {
        private const val DLOG = false
    }

    init {
        setToolbarActionOverride(true)
    }

    // Lowercase hex MD5 of the UTF-8 bytes; null if MD5 is unavailable
    private fun encodeMD5(md5: String): String? {
        var result: String? = null
        try {
            val digest = MessageDigest.getInstance("MD5")
            val bytes = digest.digest(md5.toByteArray())
            val hexString = StringBuilder()
            for (b in bytes) {
                // Setting bit 0x100 forces three hex digits so substring(1, 3) keeps a zero-padded
                // byte, e.g. byte -1 gives 0x1ff, then "ff", and byte 10 gives 0x10a, then "0a".
                val hex = Integer.toHexString(0xFF and b.toInt() or 0x100)
                hexString.append(hex.substring(1, 3))
            }
            result = hexString.toString()
        } catch (ignored: NoSuchAlgorithmException) {
        }
        return result
    }

    private fun hashForVirtualRaceCoupon(token: String): String? {
        val result: String?
        val salt  = "YOUR_VIRTUAL_RACE_COUPON_SALT"
        // The coupon is the MD5 of the salt, a colon and the token, so it changes with every
        // token.
        result = encodeMD5("$salt:$token")
        return result
    }

    private fun open(url: String, token: String?, addCoupon: Boolean) {
        if (DLOG) Log.i(TAG, "open() $url\ntoken: $token\npro coupon: $addCoupon")

        val activity = getFragment().activity ?: return

        // Without a token the URL opens unchanged, and no coupon is added even for a subscriber,
        // because the coupon is derived from the token.
        if (token != null) {
            val builder = Uri.parse(url).buildUpon()
            builder.appendQueryParameter("token", token)
            if (addCoupon) {
                val coupon = hashForVirtualRaceCoupon(token)
                builder.appendQueryParameter("coupon", coupon)
            }

            val autoLoginUrl = builder.build().toString()
            URLUtil.goToUrl(activity, autoLoginUrl)
        } else {
            URLUtil.goToUrl(activity, url)
        }
    }

    private fun performCustomInteraction(url: String, role: ArticleCustomURL.ROLE) {
        if (DLOG) Log.i(TAG, "performCustomInteraction() $url role: $role")

        // Only VirtualRaceSignup acts; any other matched role swallows the click, and nothing
        // opens.
        when (role) {
            ArticleCustomURL.ROLE.VirtualRaceSignup -> {
                val token = getEnvironment()?.playerManager?.zombieLinkController?.currentLoginToken
                // Any missing manager or membership level counts as not a subscriber.
                val isPro = getEnvironment()?.membershipManager?.membershipLevelCurrent?.isFullOrLegacySubscriber ?: false

                if (DLOG) Log.d(TAG, "> isPro: $isPro token: $token")

                open(url, token, isPro)
            }
            else -> {
            }
        }
    }

    private fun trimSlashes(string: String): String {
        // ^/+: start of input + 1 or more slashes
        // |  : or
        // /+$: 1 or more slashes + end of input
        return string.replace("^/+|/+$".toRegex(), "")
    }

    override fun getScreenName(context: Context): String {
        val templ = context.getString(R.string.screenname_article)
        // The template receives the title, or the literal fallback text when the title is null.
        return String.format(templ, mArticle.title ?: "title missing")
    }

    override fun loadContent(fragment: DelegatedFragment, view: View, context: Context, environment: Environment) {
        val mTextView = view.findViewById<TextView>(R.id.article_text)!!
        val downer = AndDown()
        val htmlStr = downer.markdownToHtml(mArticle.body)

        val vto = view.viewTreeObserver
        // The listener waits for layout so that mTextView.width is known when images are scaled.
        vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // gracefully unregister ourself
                mTextView.viewTreeObserver.removeOnGlobalLayoutListener(this)

                // take dynamic resize of images into account
                Thread {
                // fromHtml calls the image getter synchronously for each img tag, so building the
                // text here keeps the blocking bitmap loads off the UI thread.
                val spanned = HtmlCompat.fromHtml(htmlStr, HtmlCompat.FROM_HTML_MODE_LEGACY, object : Html.ImageGetter {
                    override fun getDrawable(source: String): BitmapDrawable {
                        // The first emitted resource is awaited; a null bitmap still yields a
                        // drawable.
                        val bitmap = mArticle.getBitmapResource(source)?.take(1)?.blockingSingle()?.getBitmapSynchronously()
                        val d = BitmapDrawable(context.resources, bitmap)
                        val intrinsicWidth = d.intrinsicWidth
                        val nativeHeight = d.intrinsicHeight
                        val outerWidth = mTextView.width - mTextView.paddingLeft - mTextView.paddingRight
                        // Height keeps the aspect ratio at the text width, e.g. a 400 by 300 image
                        // in an 800 pixel wide text area gets bounds of 800 by 600.
                        val newHeight = (nativeHeight * (outerWidth.toDouble() / intrinsicWidth)).toInt()
                        d.setBounds(0, 0, outerWidth, newHeight)

                        return d
                    }
                }, null)

                // The views may only be changed on the UI thread, so the finished text is posted
                // back to it.
                mTextView.post {
                mTextView.text = makeUrlsClickable(spanned)
                // LinkMovementMethod is needed for the ClickableSpans to receive taps.
                mTextView.movementMethod = LinkMovementMethod.getInstance()
                }
                }.start()
            }
        })
    }

    protected fun makeLinkClickable(strBuilder: SpannableStringBuilder, span: URLSpan) {
        // The replacement span copies the original's range and flags, so the link keeps its extent
        // and behavior on edits.
        val start = strBuilder.getSpanStart(span)
        val end = strBuilder.getSpanEnd(span)
        val flags = strBuilder.getSpanFlags(span)
        val clickable: ClickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                // With no attached activity the click is ignored.
                val activity = getFragment().activity ?: return

                // ONLY use early url handling when we have overrides.
                val shouldHandleAllUrls = mArticle.customURLs.isNotEmpty()
                if (DLOG) Log.i(TAG, "onClick() customURLsPresent? $shouldHandleAllUrls")

                // note: we may be forced to handle ALL urls in this Fragment
                if (shouldHandleAllUrls) {
                    // 1. parse url domain
                    val url = span.url
                    val uri = try {
                        URL(url)
                    } catch (e: MalformedURLException) {
                        e.printStackTrace()
                        // A link that cannot be parsed as a URL is dropped here, and no fallback
                        // browser open follows.
                        return
                    }

                    // 2. normalize path
                    val domain = uri.host
                    // URL.path excludes the query, and the slashes are trimmed, so
                    // "/race/join/?x=1" compares as "race/join".
                    val path = trimSlashes(uri.path)

                    if (DLOG) Log.d(TAG, "> host: $domain path: $path")

                    // 3. compare vs custom URLs
                    for (curURL in mArticle.customURLs) {
                        if (DLOG) Log.d(TAG, "> checking vs: " + curURL.domain + " path: " + curURL.path)
                        // Host and path must both match ignoring case; the first matching entry
                        // wins.
                        if (domain.equals(curURL.domain, true)) {
                            if (path.equals(curURL.path, true)) {
                                // it matches. Do our custom action!
                                performCustomInteraction(url, curURL.role)
                                return
                            }
                        }
                    }
                }

                // fall through
                URLUtil.goToUrl(activity, span.url)
            }
        }
        strBuilder.setSpan(clickable, start, end, flags)
        // Removing the URLSpan leaves only the custom span to handle the tap.
        strBuilder.removeSpan(span)
    }

    protected fun makeUrlsClickable(spanner: Spanned): SpannableStringBuilder {
        val sb = SpannableStringBuilder(spanner)
        // getSpans returns an array snapshot, so replacing spans inside the loop does not disturb
        // iteration.
        val spans = sb.getSpans(0, spanner.length, URLSpan::class.java)
        for (span in spans) {
            makeLinkClickable(sb, span)
        }
        return sb
    }

    override fun getRootLayoutId(): Int = R.layout.zr7_article_view
}
