/*
 * Forwards a reset event to the one registered listener; events arriving before any listener is
 * set are dropped.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

class ResetToHome {
    private var listener: OnResetListener? = null

    fun onEvent() {
        if (listener != null) listener!!.onReset()
    }

    fun setListener(listener: OnResetListener) {
        this.listener = listener
    }

    interface OnResetListener {
        fun onReset()
    }
}
