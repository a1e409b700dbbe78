package com.dalralix.zombiesrunclient.data.tutorial

import android.graphics.Bitmap
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Which of a tutorial page's files each image getter loads. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TutorialPageRulesTest {
    /** A page of the manifest that notes the files it is asked to load. */
    class NotingPage : Page() {
        val loaded = mutableListOf<String?>()

        override fun getBitmap(filename: String?): Bitmap? = null.also { loaded += filename }
    }

    @Test
    fun theImageAndTheBackgroundLoadTheirOwnFiles() {
        val page = Gson().fromJson("""{"imageName": "page.png", "backgroundImage": "back.png"}""", NotingPage::class.java)
        page.image
        page.backgroundImage
        assertEquals(listOf("page.png", "back.png"), page.loaded)
    }
}
