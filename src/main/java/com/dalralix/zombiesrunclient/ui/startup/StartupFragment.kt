/*
 * Shows the startup screen: a coroutine shows loading messages in random order, while the
 * activity-scoped StartupViewModel's navigation flow chooses the next screen.
 */
package com.dalralix.zombiesrunclient.ui.startup

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.navigation.StartupRoutable
import com.dalralix.zombiesrunclient.navigation.StartupRouter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StartupFragment : Fragment(R.layout.zr4_startup) {
    /**
     * Scoped to the activity, so it outlives a recreated fragment view.
     */
    private val viewModel: StartupViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val textView = view.findViewById<TextView>(R.id.startup_text_view)
        with(viewLifecycleOwner) {
            // Runs in the view lifecycle scope, so the message loop stops when the view is
            // destroyed.
            lifecycleScope.launch(Dispatchers.IO) {
                val loadingMessages = textView.resources.getStringArray(R.array.loading_messages).toList().shuffled().toMutableList()
                while (loadingMessages.isNotEmpty()) {
                    // The text is set on the main thread; each message is removed once shown, so N
                    // messages give N updates.
                    withContext(Dispatchers.Main) { textView.text = loadingMessages.removeAt(0) }
                    // Waits 1000 to 4000 ms; for example, a random value of 0.5 gives 2500 ms.
                    delay((1000 + Math.random() * 3000).toLong())
                }
            }
            viewModel.navigationFlow.observe(viewLifecycleOwner, { routable ->
                if (routable != StartupRoutable.StartupRoute) {
                    StartupRouter.navigate(view, routable)
                }
            })
        }
    }
}
