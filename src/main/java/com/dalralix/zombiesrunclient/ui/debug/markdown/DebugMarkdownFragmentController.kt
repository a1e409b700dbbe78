/*
 * Shows a fixed Markdown sample on the debug screen. A single-row list adapter binds a row whose
 * text view gets the sample turned into HTML by AndDown and then into styled text by HtmlCompat.
 * The adapter is attached to the layout's debug list when content loads.
 */
package com.dalralix.zombiesrunclient.ui.debug.markdown

import android.content.Context
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.commonsware.cwac.anddown.AndDown
import com.dalralix.listview.LayoutSingleRowAdapter
import com.dalralix.listview.ViewDataBinder
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment
import com.dalralix.zombiesrunclient.ui.fragments.controllers.FragmentController

class DebugMarkdownFragmentController(environment: Environment): FragmentController(environment, "debugMarkdown") {
	override fun getRootLayoutId() = R.layout.zr4_fragment_data_debug_list

	override fun getScreenName(context: Context) = context.getString(R.string.screenname_debug)

	override fun loadContent(fragment: DelegatedFragment, view: View, context: Context, environment: Environment) {
		// The binder ignores its data argument, so each bind renders the same constant sample
		// again.
		val debugTextAdapter = LayoutSingleRowAdapter(
			context, R.layout.zr4_data_debug_text_row, ViewDataBinder<Void>({ view, data ->
			val textView = view.findViewById<TextView>(R.id.debug_text)
			// The conversion has two steps: Markdown to an HTML string, then HTML to spanned text.
			// Compact mode separates block elements such as headers and list items with single
			// line breaks instead of blank lines.
			textView.text = HtmlCompat.fromHtml(AndDown().markdownToHtml(
				"""#**MARKDOWN TEST**
#Header sizes
##Smaller header
###Even smaller header

Paragraphs are obviously supported along with all the fancy text styling you could want.
There is *italic*, **bold** and ***bold italic***. Even links are supported, visit the
github page for Bypass [here](https://github.com/Uncodin/bypass).

* Nested List
	* One
	* Two
	* Three
* One
	* One
	* Two
	* Three

## Code Block Support

    const char* str;
    str = env->GetStringUTFChars(markdown, NULL);
			"""), HtmlCompat.FROM_HTML_MODE_COMPACT)
		}))

		// The list is found in the fragment's own root view, so it must exist in
		// zr4_fragment_data_debug_list.
		val debugMenuList = view.findViewById<ListView>(R.id.debug_list)
		debugMenuList.adapter = debugTextAdapter
	}
}
