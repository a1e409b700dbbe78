package com.dalralix.zombiesrunclient.zombielink

import io.reactivex.functions.Action

/**
 * Action that does nothing.
 *
 */
internal object NoOpAction : Action {
    /**
     * Empty on purpose; fills an Action slot where no work is needed.
     */
    override fun run() {
    }

}
