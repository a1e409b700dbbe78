package com.dalralix.activerun

import com.google.android.gms.tasks.OnSuccessListener

/**
 * Adapts a Kotlin function to a Play Services [OnSuccessListener].
 */
internal class OnSuccessListenerAdapter(

    private val function: (Any?) -> Unit

): OnSuccessListener<Any?> {

    /**
     * Result is passed through untyped and may be null, as for Task<Void>.
     */
    override fun onSuccess(result: Any?) = function(result)

}
