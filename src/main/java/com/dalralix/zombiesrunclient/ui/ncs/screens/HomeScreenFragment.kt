/*
 * Home screen fragment that inflates a data-bound layout and binds it to a view model scoped to
 * the host activity. Once the view is created, it triggers first-launch navigation along with the
 * email-subscribe, app-rating and app-update checks. Because the view model outlives the view,
 * onDestroyView detaches the list adapter.
 */
package com.dalralix.zombiesrunclient.ui.ncs.screens

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.databinding.Zr9NcsScreenFragmentBinding
import com.dalralix.zombiesrunclient.ui.AbstractFragment

class HomeScreenFragment : AbstractFragment(
        layoutId = R.layout.zr9_ncs_screen_fragment,
        tag = "homeScreen"
) {

    override fun shouldShowNavigationBar(): Boolean = true

    override fun getScreenName(context: Context): String = context.getString(R.string.screenname_home)

    /**
     * Comes from the activity's ViewModelStore, so it is shared within that activity; lazy
     * initialisation means requireActivity is only called after the fragment is attached.
     */
    private val screenViewModel by lazy {
             ViewModelProvider(requireActivity() as ViewModelStoreOwner).get(HomeScreenViewModel::class.java)
    }

    lateinit var binding: Zr9NcsScreenFragmentBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = Zr9NcsScreenFragmentBinding.inflate(inflater, container, false)
        // Ties any LiveData observed by the layout to the view's lifecycle rather than the
        // fragment's.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.model = screenViewModel

        return binding.root
    }

    override fun onDestroyView() {
        // Cleared before super so the destroyed list does not keep its adapter.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        screenViewModel.doFirstLaunchAutoNavigation()

        screenViewModel.showEmailSubscribeDialog(requireActivity())
        screenViewModel.showAppRatinginterstitial(requireActivity())
        screenViewModel.checkForAppUpdate(requireActivity())

        super.onViewCreated(view, savedInstanceState)
    }
}
