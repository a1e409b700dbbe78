/*
 * Builds the signup splash screen: a swipeable row of teaser pages made from paired string and
 * image resource arrays, plus signup, login and skip buttons. The signup and login buttons get
 * click listeners only while the shared view model's notLoggedIn flow emits true; otherwise their
 * listeners are cleared. The link controller's state flow hides the login and skip buttons and
 * relabels the signup button while it is REGISTERING. Flows are turned into LiveData observed with
 * viewLifecycleOwner, so these bindings end with the fragment's view.
 */
package com.dalralix.zombiesrunclient.ui.startup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.toLiveData
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.dalralix.react.ViewProperties
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.navigation.StartupRoutable
import com.dalralix.zombiesrunclient.navigation.StartupRouter
import com.dalralix.zombiesrunclient.ui.ZombieLinkLoginDialogFragment
import com.dalralix.zombiesrunclient.ui.ZombieLinkRegistrationDialog
import com.dalralix.zombiesrunclient.ui.views.MultiViewPager
import com.dalralix.zombiesrunclient.utils.DrawableCompatTint
import com.dalralix.zombiesrunclient.zombielink.PlayerZombieLinkController
import com.dalralix.zombiesrunclient.zombielink.transport.LoginData
import com.dalralix.zombiesrunclient.zombielink.transport.RegistrationData
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class SignupFragment : Fragment(R.layout.zr7_signup_splash) {
    private val viewModel by activityViewModels<StartupViewModel>()
    val environment by inject<Environment>()
    /**
     * One teaser page: the tagline and drawable resource id found at the same index of the two
     * resource arrays.
     */
    private inner class SignupTeaserData(
        var tagline: String,
        var imageResource: Int
    )

    /**
     * The page views serve as the adapter's item objects, so isViewFromObject is a plain identity
     * check and destroyItem removes the object it is given.
     */
    private class SignupPagerAdapter(private val mData: List<SignupTeaserData>) : PagerAdapter() {
        override fun getCount(): Int {
            return mData.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The cast assumes the adapter is only ever attached to a ViewPager.
            val view = getView(position, container as ViewPager)
            container.addView(view)
            return view
        }

        override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
            collection.removeView(view as View)
        }

        fun getView(position: Int, container: ViewPager): View {
            val context = container.context
            // The page is inflated unattached so that instantiateItem adds it to the container
            // exactly once.
            val page = LayoutInflater.from(context).inflate(R.layout.zr7_signup_preview_page, container, false)

            val data = mData[position]
            page.findViewById<ImageView>(R.id.image).setImageDrawable(ContextCompat.getDrawable(context, data.imageResource))
            page.findViewById<TextView>(R.id.text).text = data.tagline

            return page
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Every route the view model emits is passed to StartupRouter except StartupSignUpRoute.
        viewModel.navigationFlow.observe(viewLifecycleOwner, Observer { routable ->
            if (routable != StartupRoutable.StartupSignUpRoute) {
                StartupRouter.navigate(view, routable)
            }
        })

        val signupButton = view.findViewById<Button>(R.id.signup_button)
        DrawableCompatTint.setTint(signupButton, ContextCompat.getColor(view.context, R.color.zr7_blue))

        val tagResource = view.context.resources.getStringArray(R.array.signup_taglines)
        val imagesResource = view.context.resources.obtainTypedArray(R.array.signup_images)
        // The taglines set the page count, and each tagline pairs with the image at the same
        // index; 0 is the default id when that image entry has no resource id.
        val teasers = tagResource.indices.map { i ->
            val tag = tagResource[i]
            SignupTeaserData(tag, imagesResource.getResourceId(i, 0))
        }
        // The TypedArray is released only after all ids are copied into teasers, because it must
        // not be read after recycle.
        imagesResource.recycle()

        val adapter = SignupPagerAdapter(teasers)
        val viewPager = view.findViewById<MultiViewPager>(R.id.signup_viewpager)
        // This keeps two pages on each side of the current one inflated.
        viewPager.offscreenPageLimit = 2
        viewPager.adapter = adapter

         val skipButton = view.findViewById<View>(R.id.signup_skip_button)
        skipButton.setOnClickListener { lifecycleScope.launch { viewModel.skipSignupAction() } }

        val supportFragmentManager = requireActivity().supportFragmentManager
        // Emitting null rather than a listener clears the click handler, so the signup button does
        // nothing while logged in.
        viewModel.notLoggedIn.map { notLoggedIn ->
            if (notLoggedIn) {
                View.OnClickListener {
                    showDialog()
                }
            } else {
                null
            }
        }.asLiveData().observe(viewLifecycleOwner, Observer {
            signupButton.setOnClickListener(it)
        })

        val playerZombieLinkController = environment.playerManager.zombieLinkController
        viewModel.notLoggedIn.map { notLoggedIn ->
            if (notLoggedIn) {
                View.OnClickListener {
                    val fragment = ZombieLinkLoginDialogFragment.newInstance()
                    // On submit the credentials become LoginData, login is called with true, and
                    // the dialog is dismissed right away.
                    fragment.setLoginActionInterface(ZombieLinkLoginDialogFragment.ZombieLinkActionInterface { username, clearTextPassword ->
                        val data = LoginData(username, clearTextPassword)
                        playerZombieLinkController.login(data, true)
                        fragment.dismiss()
                    })
                    fragment.show(supportFragmentManager, "zombielink_login")
                }
            } else {
                null
            }
        }.asLiveData().observe(viewLifecycleOwner, Observer {
            view.findViewById<View>(R.id.signup_login_button).setOnClickListener(it)
        })

        // Hide the login and skip buttons while a registration is in progress
        val visibility = playerZombieLinkController.state.map { state ->
            if (state == PlayerZombieLinkController.State.REGISTERING) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
        }

        val loginButton = view.findViewById<View>(R.id.signup_login_button)
        // The login and skip buttons share one visibility flow, so they always hide and show
        // together.
        ViewProperties.bindVisibilityProperty(loginButton, visibility)
        ViewProperties.bindVisibilityProperty(skipButton, visibility)

        // Both labels are resolved once here so that the state mapping below only chooses between
        // them.
        val registeringString = view.context.getString(R.string.signup_registering)
        val signUpString = view.context.getString(R.string.signup_button)

        val buttonText = playerZombieLinkController.state.map { state ->
            if (state == PlayerZombieLinkController.State.REGISTERING) {
                registeringString
            } else {
                signUpString
            }
        }

        // For example, the label reads the signup_registering text while the state is REGISTERING
        // and switches back to signup_button for any other state.
        buttonText.toLiveData().observe(viewLifecycleOwner, Observer { text ->
            signupButton.setText(text)
        })
    }

    /**
     * Shows the registration dialog. Its callback gives username before name, but RegistrationData
     * takes name first, and the dialog is dismissed right after register is called.
     */
    internal fun showDialog() {
        val dialog = ZombieLinkRegistrationDialog.newInstance()
        dialog.setActionInterface(ZombieLinkRegistrationDialog.ZombieLinkActionInterface { username, name, clearTextPassword, newsletterDesired ->
            val data = RegistrationData(name, username, clearTextPassword, newsletterDesired)
            environment.playerManager.zombieLinkController.register(data)
            dialog.dismiss()
        })
        dialog.show(requireActivity().supportFragmentManager, "zombielink_signup")
    }

}
