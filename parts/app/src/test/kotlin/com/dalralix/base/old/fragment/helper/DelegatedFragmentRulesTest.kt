package com.dalralix.base.old.fragment.helper

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import com.dalralix.base.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The base screens' older fragment: on a screen with a toolbar, its title shows in the action bar, and so does a new one. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DelegatedFragmentRulesTest {
    @Test
    fun theTitleGivenToTheFragmentShowsInTheActionBar() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
            .apply { get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_DarkActionBar) }.setup().get()
        // A layout holding a toolbar
        val fragment = DelegatedFragment(R.layout.zr4_content_frame_inline, "screen", "Base", null)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        assertEquals("Base", activity.supportActionBar!!.title)
        fragment.setTitle("Buildings")
        assertEquals("Buildings", activity.supportActionBar!!.title)
    }
}
