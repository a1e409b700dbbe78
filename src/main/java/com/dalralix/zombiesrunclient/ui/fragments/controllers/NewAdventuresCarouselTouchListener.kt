package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import org.reactivestreams.Subscriber

/**
 * Touching the New Adventures carousel disables the parent list and signals the timeout subject,
 * which enables the list again once touches have stopped for a while. Both are held weakly by the
 * generator. The touch is left unconsumed, so the carousel still scrolls.
 */
class NewAdventuresCarouselTouchListener(private val generator: NewAdventuresViewHolderGenerator) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        (generator.parentReference.get() as? View)?.isEnabled = false
        @Suppress("UNCHECKED_CAST")
        (generator.timeoutSubjectReference.get() as? Subscriber<Boolean>)?.onNext(true)
        return false
    }
}
