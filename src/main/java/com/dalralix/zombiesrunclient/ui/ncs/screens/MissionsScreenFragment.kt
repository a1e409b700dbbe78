/*
 * Fragment for the missions screen. It inflates a data-bound layout and binds it to a
 * MissionsScreenViewModel tied to the host activity, and it detaches the list adapter when its
 * view is destroyed.
 */
package com.dalralix.zombiesrunclient.ui.ncs.screens

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider

import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.databinding.Zr9NcsScreenFragmentBinding
import com.dalralix.zombiesrunclient.ui.AbstractFragment

class MissionsScreenFragment : AbstractFragment(R.layout.zr9_ncs_screen_fragment, "missionCats") {
    /**
     * Scoping to requireActivity means the same view model instance survives fragment view
     * re-creation and can be shared with other fragments of that activity.
     */
    val viewModel: MissionsScreenViewModel by lazy {
        ViewModelProvider(requireActivity()).get(MissionsScreenViewModel::class.java)
    }

    lateinit var binding : Zr9NcsScreenFragmentBinding

    override fun getScreenName(context: Context): String {
        return context.getString(R.string.screenname_missions)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = Zr9NcsScreenFragmentBinding.inflate(inflater, container, false)
        // Kept in a field so onDestroyView can reach the recycler view. Being lateinit, reading it
        // before onCreateView runs throws.
        this.binding = binding

        // The view lifecycle, not the fragment's own, so data-binding observers stop when the view
        // is torn down even if the fragment stays alive.
        binding.lifecycleOwner = this.viewLifecycleOwner

        binding.model = this.viewModel

        return binding.root
    }

    override fun onDestroyView() {
        // Setting the adapter to null before super lets go of the RecyclerView's hold on the
        // adapter and its view holders once the view is gone.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun shouldShowNavigationBar() = true
}
