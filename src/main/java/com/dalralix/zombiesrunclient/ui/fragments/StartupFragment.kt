package com.dalralix.zombiesrunclient.ui.fragments

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.utils.UIHelper

/**
 * Displayed during startup, showing a loading screen with changing messages.
 */
class StartupFragment :
    DelegatedFragment(0, "startup", null, null) {
    /**
     * A no-argument Handler is bound to the looper of the thread that constructs the fragment. The
     * message runnables run there and touch the TextView.
     */
    private val mHandler = Handler()

    init {
        setToolbarMode(TOOLBAR_MODE.NONE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layout = inflater.inflate(R.layout.zr4_startup, container, false)!!

        // pad down the progress bar, so that it's not blocked by the notification bar
        val progressBar = layout.findViewById<View>(R.id.progress_bar)
        UIHelper.adjustViewMarginsToAccountForStatusBar(progressBar)

        // start loading messages!
        val textView: TextView = layout.findViewById(R.id.text_view)!!
        // This starts the chain; each run posts the next runnable.
        mHandler.post(ChangeTextRunnable(textView))

        return layout
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // ensure any callbacks are cleared (to prevent leaking)
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun onStart() {
        super.onStart()

        setToolbarMode(TOOLBAR_MODE.NONE)
    }

    //
    //
    //  Handling messages for progress
    //
    //

    /**
     * Recursively shifts a string of a text view, then schedules itself for after a short period of
     * time.
     *
     * Strings are shuffled before beginning to show.
     */
    private inner class ChangeTextRunnable : Runnable {

        private val text: TextView

        /**
         * Strings yet to be used
         */
        private var stringPool: List<String>? = null

        /**
         * All the strings available
         */
        private var allStrings: List<String>? = null

        /**
         * Used for the first call - uses all the strings, randomly shuffles them, then shows
         * them one at a time.
         */
        constructor(text: TextView) {
            this.text = text
            // Reads the fragment's resources, so this must only be built while the fragment is
            // attached, as it is from onCreateView.
            val stringsList = resources.getStringArray(R.array.loading_messages).toMutableList()
            stringsList.shuffle()
            // A separate copy of every message is kept so the pool can be refilled once it runs
            // out.
            allStrings = stringsList.toList()
            stringPool = stringsList
        }

        /**
         * Used for subsequent calls - uses a pool of strings not yet used, and shows them one at a
         * time.
         *
         * If the pool becomes empty before calling finish, then the [allStrings] are shuffled
         * and used as the new pool.
         */
        constructor(text: TextView, pool: List<String>, allStrings: List<String>) {
            this.text = text
            val mutablePool = pool.toMutableList()
            // Refilling here means run() only finds an empty pool when the message array itself is
            // empty. Otherwise the chain stops only when onDestroyView removes the callbacks.
            if (mutablePool.isEmpty()) {
                mutablePool.addAll(allStrings)
                mutablePool.shuffle()
            }
            this.allStrings = allStrings
            this.stringPool = mutablePool
        }

        /**
         * Takes the next item from the pool, puts it in a text view, then reschedules itself
         * with the remaining items.
         */
        override fun run() {
            // need a mutable list to remove an item
            val mutablePool = mutableListOf<String>()
            stringPool?.let { mutablePool.addAll(it) }

            // if there are no more messages in the pool, finish
            if (mutablePool.isEmpty()) {
                return
            }

            // otherwise, show the first item
            text.text = mutablePool.getOrNull(0)
            mutablePool.removeAt(0)

            // schedule to run again for the rest after some time
            val delay = (1000 + Math.random() * 3000).toInt()
            // Each step gets a new runnable holding the remaining pool.
            mHandler.postDelayed(ChangeTextRunnable(text, mutablePool, allStrings ?: emptyList()),
                                 delay.toLong())
        }
    }
}
