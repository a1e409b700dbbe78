// Stand-in for LeakCanary's RefWatcher (not served): a debug tool that reports objects kept alive after
// they should be gone. Here it only logs what it is asked to watch.
package com.squareup.leakcanary

import android.util.Log

class RefWatcher {
    fun watch(watchedReference: Any) {
        Log.d("RefWatcher", "watching ${watchedReference.javaClass.name}")
    }
}
