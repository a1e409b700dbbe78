/*
 * Drives the signup splash screen: a pager of tagline and image teasers plus skip, signup and
 * login buttons whose click handlers, visibility and label are derived from the ZombieLink
 * controller's bridged state streams. loadContent builds the pager from two parallel resource
 * arrays and binds each button to a mapped stream; the registration and login dialogs pass what
 * the user enters to the controller. A separate observer calls dismiss once the state reaches
 * LOGGED_IN. dismiss, also reached through back or skip, disposes that observer and then runs the
 * completion runnable. SignupPagerAdapter inflates one page per teaser entry and uses the page
 * view itself as the pager's key object.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.dalralix.coreutils.observable.Disposable
import com.dalralix.coreutils.observable.Observer
import com.dalralix.react.TextViewProperties
import com.dalralix.react.ViewProperties
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.ui.ZombieLinkLoginDialogFragment
import com.dalralix.zombiesrunclient.ui.ZombieLinkRegistrationDialog
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment
import com.dalralix.zombiesrunclient.ui.views.MultiViewPager
import com.dalralix.zombiesrunclient.utils.DrawableCompatTint
import com.dalralix.zombiesrunclient.zombielink.PlayerZombieLinkController
import com.dalralix.zombiesrunclient.zombielink.transport.LoginData
import com.dalralix.zombiesrunclient.zombielink.transport.RegistrationData

class SignupFragmentController(environment: Environment, private val mCompletionRunnable: Runnable) :
    FragmentController(environment, "signup") {

    /**
     * Handle for the LOGGED_IN observer attached at the end of loadContent; it stays null until
     * then, so an earlier dismiss only runs the runnable.
     */
    private var signupStateHandle: Disposable? = null

    init {
        setToolbarActionOverride(true)
    }

    private fun dismiss() {
        // The state observer is disposed before completion runs, so a later LOGGED_IN emission
        // does not reach dismiss from that observer.
        signupStateHandle?.dispose()
        mCompletionRunnable.run()
    }

    override fun getFragment(): DelegatedFragment {
        val fragment = super.getFragment()
        fragment.setToolbarMode(DelegatedFragment.TOOLBAR_MODE.NONE)
        fragment.setOnBackAction(Runnable {
            // The back action clears itself before dismissing, so a repeated back press does not
            // run dismiss and the completion runnable a second time.
            fragment.setOnBackAction(null)
            dismiss()
        })
        return fragment
    }

    override fun getRootLayoutId(): Int {
        return R.layout.zr7_signup_splash
    }

    override fun getScreenName(context: Context): String {
        return context.getString(R.string.screenname_startup)
    }

    override fun loadContent(
        fragment: DelegatedFragment,
        view: View,
        context: Context,
        environment: Environment
    ) {
        val signupButton = view.findViewById<Button>(R.id.signup_button)
        DrawableCompatTint.setTint(signupButton, ContextCompat.getColor(context, R.color.zr7_blue))

        // The taglines array sets the page count, and each page takes the image id at the same
        // index, with 0 as the default id.
        val taglines = context.resources.getStringArray(R.array.signup_taglines)
        val images = context.resources.obtainTypedArray(R.array.signup_images)
        val signupTeaserData = mutableListOf<SignupTeaserData>()
        for (i in taglines.indices) {
            val tagline = taglines[i]
            val image = images.getResourceId(i, 0)
            signupTeaserData.add(SignupTeaserData(tagline, image))
        }
        // The TypedArray is recycled only after every resource id has been copied into the teaser
        // list.
        images.recycle()
        val adapter = SignupPagerAdapter(signupTeaserData)
        val pager = view.findViewById<MultiViewPager>(R.id.signup_viewpager)
        // Keeps two pages on each side of the visible one instantiated.
        pager.offscreenPageLimit = 2
        pager.adapter = adapter

        val zombieLinkController = environment.playerManager.zombieLinkController
        val notLoggedIn = zombieLinkController.stateBridged
            .map<Boolean> { it == PlayerZombieLinkController.State.NOT_LOGGED_IN }

        // Skip is only clickable while logged out and not syncing
        val signupSpinner = notLoggedIn
            .join(zombieLinkController.isSyncingBridged)
            .map<ViewProperties.OptionalClickListener> {
                // Clickable only for the pair (not logged in, not syncing); for example, logged
                // out while syncing gives (true, true), so the skip button gets a null listener.
                val drawSpinner = it.first && !it.second
                if (drawSpinner) {
                    ViewProperties.OptionalClickListener(View.OnClickListener { dismiss() })
                } else {
                    ViewProperties.OptionalClickListener(null)
                }
            }
        ViewProperties.bindOptionalClickListener(
            view.findViewById(R.id.signup_skip_button),
            signupSpinner
        )

        // The double-bang throws if the fragment has no activity when content loads.
        val supportFragmentManager = fragment.activity!!.supportFragmentManager
        ViewProperties.bindOptionalClickListener(
            signupButton, notLoggedIn
            .map { on: Boolean ->
                if (on) {
                    // A listener is supplied only while the state is NOT_LOGGED_IN; for any other
                    // state the button gets a null listener.
                    return@map ViewProperties.OptionalClickListener(View.OnClickListener {
                        val dialog = ZombieLinkRegistrationDialog.newInstance()
                        dialog.setActionInterface(object : ZombieLinkRegistrationDialog.ZombieLinkActionInterface {
                            override fun onSignupPressed(name: String, email: String, password: String, utm: Boolean) {
                                zombieLinkController.register(
                                    RegistrationData(email, name, password, utm)
                                )
                                // The dialog closes straight after the register call, and progress
                                // then shows on this screen through the REGISTERING state.
                                dialog.dismiss()
                            }
                        })
                        dialog.show(supportFragmentManager, "zombielink_signup")
                    })
                }
                return@map ViewProperties.OptionalClickListener(null)
            }
        )

        ViewProperties.bindOptionalClickListener(view.findViewById(R.id.signup_login_button), notLoggedIn
            .map { on: Boolean ->
                if (on) {
                    return@map ViewProperties.OptionalClickListener(View.OnClickListener {
                        val fragment = ZombieLinkLoginDialogFragment.newInstance()
                        fragment.setLoginActionInterface(object : ZombieLinkLoginDialogFragment.ZombieLinkActionInterface {
                            override fun onLoginPressed(email: String, password: String) {
                                // The login dialog closes straight after the login call;
                                // completion of this screen is left to the LOGGED_IN observer
                                // below.
                                zombieLinkController.login(LoginData(email, password), true)
                                fragment.dismiss()
                            }
                        })
                        fragment.show(supportFragmentManager, "zombielink_login")
                    })
                }
                return@map ViewProperties.OptionalClickListener(null)
            }
        )

        val registerWorking = zombieLinkController.stateBridged
            .map<Int> {
                // During REGISTERING the login and skip buttons become INVISIBLE, which keeps
                // their layout space; every other state shows them.
                if (it === PlayerZombieLinkController.State.REGISTERING) {
                    return@map View.INVISIBLE
                } else {
                    return@map View.VISIBLE
                }
            }
        ViewProperties.bindVisibilityProperty(view.findViewById(R.id.signup_login_button), registerWorking)
        ViewProperties.bindVisibilityProperty(view.findViewById(R.id.signup_skip_button), registerWorking)
        val registering = context.getString(R.string.signup_registering)
        val signup = context.getString(R.string.signup_button)
        TextViewProperties.bindTextProperty(
            signupButton,
            zombieLinkController.stateBridged
                .map<String> {
                    // The signup button label follows the same REGISTERING test as the visibility
                    // mapping above.
                    if (it === PlayerZombieLinkController.State.REGISTERING)
                        return@map registering
                    else
                        return@map signup
                }
        )

        signupStateHandle = zombieLinkController.stateBridged
            .addObserver(object: Observer<PlayerZombieLinkController.State> {
                override fun observe(state: PlayerZombieLinkController.State) {
                    // Only LOGGED_IN triggers dismiss; every other state is ignored here, because
                    // the bindings above already react to it.
                    if (state === PlayerZombieLinkController.State.LOGGED_IN) {
                        dismiss()
                    }
                }
            })
    }

    private class SignupPagerAdapter(private val mData: List<SignupTeaserData>) : PagerAdapter() {

        override fun getCount(): Int {
            return mData.size
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            // Works because instantiateItem returns the page view itself as the key object.
            return view === obj
        }

        fun getView(position: Int, container: ViewPager): View {
            val context = container.context
            val view =
                    LayoutInflater.from(context).inflate(R.layout.zr7_signup_preview_page, container, false)
            val datum = mData[position]
            val image = view.findViewById<ImageView>(R.id.image)
            image.setImageDrawable(ContextCompat.getDrawable(context, datum.imageResource))
            val text = view.findViewById<TextView>(R.id.text)
            text.text = datum.tagline
            return view
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val pager = container as ViewPager
            val view = getView(position, pager)
            pager.addView(view)
            return view
        }

        override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
            // The cast holds because instantiateItem returned the View as the key object.
            collection.removeView(view as View)
        }
    }

    /**
     * Pairs one tagline with the drawable resource id shown beside it on a single pager page.
     */
    private inner class SignupTeaserData(internal var tagline: String, internal var imageResource: Int)
}
