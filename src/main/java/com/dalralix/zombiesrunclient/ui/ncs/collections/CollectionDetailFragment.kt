/*
 * Screen for one collection: it stores the collection's URI in its arguments, has the view model
 * load that collection in onCreate, and binds the inflated layout to the view model. onCreateView
 * also moves the toolbar below the status bar and makes it the activity's action bar with an up
 * button.
 */
package com.dalralix.zombiesrunclient.ui.ncs.collections

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

import com.dalralix.gumyocho.content.models.Identifier
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.databinding.Zr9CollectionDetailFragmentBinding
import com.dalralix.zombiesrunclient.ui.AbstractFragment
import com.dalralix.zombiesrunclient.utils.UIHelper

internal class CollectionDetailFragment() : AbstractFragment(R.layout.zr9_collection_detail_fragment, "collectionDetail") {

    /**
     * The empty constructor must remain, because the system rebuilds fragments with it; this one
     * only fills the arguments that the lazy identifier later reads.
     */
    constructor(collectionIdentifier: Identifier.NcsDocument) : this() {
        arguments = Bundle().apply { putString("collectionUri", collectionIdentifier.uri) }
    }

    // Kept in the arguments, so the fragment that the system makes again after a rotation or a restored process has it too.
    private val collectionIdentifier by lazy { Identifier.NcsDocument(requireArguments().getString("collectionUri")!!) }

    override fun getScreenName(context: Context): String {
        return "CollectionDetails:${collectionIdentifier.identifier}"
    }

    private val viewModel by lazy {
        ViewModelProvider(this)
            .get(CollectionDetailViewModel::class.java)
    }

    lateinit var binding: Zr9CollectionDetailFragmentBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = Zr9CollectionDetailFragmentBinding.inflate(inflater, container, false)
        // Bound LiveData then follows the view's lifecycle, so updates stop once the view is
        // destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.model = viewModel

        // The cast throws if the host is not an AppCompatActivity.
        val activity = requireActivity() as AppCompatActivity
        UIHelper.adjustViewMarginsToAccountForStatusBar(binding.toolbar)

        activity.setSupportActionBar(binding.toolbar)
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        activity.supportActionBar?.setDisplayShowHomeEnabled(true)

        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Reading viewModel here gets it from ViewModelProvider before any view exists, so
        // onCreateView binds a view model that has already started loading.
        viewModel.prepare(collectionIdentifier)

        super.onCreate(savedInstanceState)
    }

    override fun shouldShowNavigationBar() = false
}
