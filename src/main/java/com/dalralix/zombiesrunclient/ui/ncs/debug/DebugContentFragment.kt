/*
 * Shows a full-screen list of content debug rows without the navigation bar. The view is inflated
 * from a toolbar-plus-recycler layout, the toolbar becomes the activity's action bar with an up
 * arrow, and the recycler shows the adapter that DebugContentViewModel builds.
 */
package com.dalralix.zombiesrunclient.ui.ncs.debug

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.databinding.Zr9RecyclerToolbarFragmentBinding
import com.dalralix.zombiesrunclient.ui.AbstractFragment

class DebugContentFragment : AbstractFragment(R.layout.zr9_recycler_toolbar_fragment, "debugContent") {
    override fun shouldShowNavigationBar(): Boolean {
        return false
    }

    override fun getScreenName(context: Context): String {
        return "debugContent"
    }

    lateinit var binding: Zr9RecyclerToolbarFragmentBinding

    /**
     * ViewModelProvider scoped to this fragment hands back the same view model when the view is
     * recreated, so its adapter and metadata subscription are built only once.
     */
    val viewModel: DebugContentViewModel  by lazy {
        ViewModelProvider(this).get(DebugContentViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = Zr9RecyclerToolbarFragmentBinding.inflate(inflater, container, false)
        // Data binding follows the view's lifecycle rather than the fragment's, which can outlive
        // its view.
        binding.lifecycleOwner = viewLifecycleOwner
        (requireActivity() as AppCompatActivity).apply {
            setSupportActionBar(binding.toolbar)
            title = "Ncs Content"
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowHomeEnabled(true)
        }

        binding.recyclerView.adapter = viewModel.adapter

        return binding.root
    }

}
