/*
 * Renders a bound string as markdown with the shared Markwon instance; null clears the text.
 */
package com.dalralix.zombiesrunclient.ui.databinding

import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.dalralix.zombiesrunclient.content.MarkdownImageUtil

@BindingAdapter("text_markdown")
fun bindMarkwon(textView: TextView, string: String?) {
    string?.let {
        // Clickable stays set after a later null binding.
        textView.isClickable = true
        MarkdownImageUtil.ncsMarkwonInstance.setMarkdown(textView, it)
    } ?: run { textView.text = null }
}
