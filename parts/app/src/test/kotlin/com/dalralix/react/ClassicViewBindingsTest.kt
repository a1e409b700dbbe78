/*
 * Checks, under Robolectric with a plain Application, that binding a TextView's text to a new
 * source ends the earlier text binding, while a visibility binding on the same view leaves the
 * text binding in place. The main looper is idled after each change so queued work runs before the
 * view is read.
 */
package com.dalralix.react

import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import io.reactivex.processors.BehaviorProcessor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The view bindings the classic screens bind their screen models with. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ClassicViewBindingsTest {

    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Test
    fun aNewBindingOfAPropertyEndsTheOneBefore() {
        val view = TextView(context)
        val first = BehaviorProcessor.createDefault("first")
        val second = BehaviorProcessor.createDefault("second")
        val firstBinding = TextViewProperties.bindTextProperty(view, first)!!
        // BehaviorProcessor.createDefault hands its value to each new subscriber at once.
        ShadowLooper.idleMainLooper()
        assertEquals("first", view.text.toString())

        TextViewProperties.bindTextProperty(view, second)
        // A value from the replaced source; it must not reach the view.
        first.onNext("late")
        ShadowLooper.idleMainLooper()
        assertTrue(firstBinding.isDisposed)
        assertEquals("second", view.text.toString())

        // Another property of the same view keeps its own binding.
        ViewProperties.bindVisibilityProperty(view, BehaviorProcessor.createDefault(View.GONE))
        second.onNext("third")
        ShadowLooper.idleMainLooper()
        assertEquals("third", view.text.toString())
        assertEquals(View.GONE, view.visibility)
    }
}
