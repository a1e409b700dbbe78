package com.dalralix.zombiesrunclient

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test

/** The classic home's news list (the content server's news articles) and an article opened from it. */
class ClassicNewsTest : ClassicHost() {
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun homeListsTheNewsAndOpensAnArticle() {
        launch()
        waitForText("Radio tower repaired")
        var card: View? = find(activity.window.decorView, "Radio tower repaired")
        while (card != null && !card.hasOnClickListeners()) card = card.parent as? View
        card!!.performClick()
        // the article screen shows its body (markdown made HTML, so it ends in a line break)
        runUntil("the article") { texts().any { it.trim() == "The tower is back on air." } }
    }
}
