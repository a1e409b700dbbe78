// Stand-in for cwac AndDown: markdown to HTML, handed on to commonmark.
package com.commonsware.cwac.anddown

import org.commonmark.parser.Parser
import org.commonmark.renderer.html.HtmlRenderer

class AndDown {
    /** The HTML of [markdown]; no text gives "". */
    fun markdownToHtml(markdown: String?): String =
        if (markdown == null) "" else HtmlRenderer.builder().build().render(Parser.builder().build().parse(markdown))
}
