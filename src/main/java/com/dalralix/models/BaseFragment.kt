package com.dalralix.models

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dalralix.models.analytics.Performance
import org.koin.android.ext.android.inject

abstract class BaseFragment : Fragment() {
    /**
     * A trace wraps only onCreateViewTraced, and only when screenViewName is non-null.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val performance: Performance by inject()
        screenViewName?.let { fragmentTraceName ->
            performance.newTrace(fragmentTraceName)
            performance.start()
        }
        val view = onCreateViewTraced(inflater, container, savedInstanceState)
        // Read again here, so screenViewName must answer the same both times or start and stop
        // won't pair.
        if (screenViewName != null) {
            performance.stop()
        }
        return view
    }

    abstract val screenViewName: String?

    abstract fun onCreateViewTraced(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View
}
