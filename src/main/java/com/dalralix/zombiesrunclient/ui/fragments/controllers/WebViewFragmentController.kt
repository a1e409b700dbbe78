/*
 * Shows a given URL in a WebView with JavaScript and DOM storage enabled, titling the toolbar with
 * the screen title, which is also returned as the screen name. An options menu adds an action that
 * hands the same URL to another app through an ACTION_VIEW intent, so the page can be opened
 * outside this screen.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.FragmentActivity

import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment

/**
 * Fragment containing a WebView that displays a URL.
 */
class WebViewFragmentController(val screenTitle: String,
                                val url: String)
    : FragmentController("webview") {

    init {
        setToolbarActionOverride(true)
        title = screenTitle
    }

    override fun getScreenName(context: Context) = screenTitle

    override fun getFragment(): DelegatedFragment {
        val fragment = super.getFragment()
        // Without this, the fragment is not offered an options menu at all.
        fragment.setHasOptionsMenu(true)
        return fragment
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater): Boolean {
        inflater.inflate(R.menu.zr9_webview_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_browser) {
            val context = getFragment().context
            if (context != null && context.packageManager != null) {
                // Failures from parsing the URL or starting the activity, such as no installed app
                // handling the intent, are logged and ignored so a tap does not crash the screen.
                try {
                    val webpage = Uri.parse(url)
                    val intent = Intent(Intent.ACTION_VIEW, webpage)
                    getFragment().activity?.startActivity(intent)
                } catch (e: Exception) {
                    // can occur, if is invalid url
                    Log.w("WebView", "Invalid url " + url, e)
                }
            }
        }
        // Every item, including ones other than the browser action, is reported as handled.
        return true
    }

    override fun getRootLayoutId() = R.layout.zr9_webview

    override fun loadContent(fragment: DelegatedFragment, view: View, context: Context, environment: Environment) {
        val activity: FragmentActivity? = fragment.activity
        activity?.actionBar

        // Cache and set the url
        val url: String = url

        view.findViewById<WebView>(R.id.webview_object).apply {
            with(settings) {
                javaScriptEnabled = true
                // Wide viewport together with overview mode lays pages out by their viewport tag
                // and zooms out to fit the screen width.
                useWideViewPort = true
                loadWithOverviewMode = true
                domStorageEnabled = true
            }

            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to a browser.
            webViewClient = WebViewClient()
            webChromeClient = WebChromeClient()
            loadUrl(url)
        }

    }

}
