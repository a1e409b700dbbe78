/*
 * Hands a bound client the running service through a weak reference, so service returns null once
 * collected.
 */
package com.dalralix.activerun.service.utils

import android.os.Binder

import com.dalralix.activerun.service.ActiveRunService

import java.lang.ref.WeakReference

internal class ActiveRunServiceBinder(private val weakReferenceService: WeakReference<ActiveRunService>): Binder()
{
    val service get() = weakReferenceService.get()
}
