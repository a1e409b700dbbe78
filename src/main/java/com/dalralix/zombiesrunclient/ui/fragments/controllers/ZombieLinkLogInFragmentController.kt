/*
 * Drives the ZombieLink sign-in and registration screen: text watchers on the input fields push
 * validity flags into BehaviorProcessors, which are combined with the account state to enable or
 * disable the two buttons. Button clicks hand LoginData or RegistrationData to the
 * PlayerZombieLinkController, whose state stream shows or hides the progress spinner, moves to the
 * account screen once logged in, and feeds accountState. The button-state subscriptions are built
 * in init, while field listeners and the other subscriptions need the inflated view and are set up
 * in loadContent; onViewDestroyed disposes of all of them.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import com.google.android.material.textfield.TextInputLayout
import com.dalralix.coreutils.observable.Disposable
import com.dalralix.react.Breadcrumb
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment
import com.dalralix.zombiesrunclient.utils.text.Validator
import com.dalralix.zombiesrunclient.zombielink.PlayerZombieLinkController
import com.dalralix.zombiesrunclient.zombielink.transport.LoginData
import com.dalralix.zombiesrunclient.zombielink.transport.RegistrationData

import io.reactivex.Flowable
import io.reactivex.functions.Function3
import io.reactivex.functions.Function4
import io.reactivex.processors.BehaviorProcessor

class ZombieLinkLogInFragmentController(
        environment: Environment,
        title:String
) : FragmentController(environment, "zombielink", title) {

    companion object {
        private val TAG = "ZombieLinkController"
    }

    private val playerZombieLinkController: PlayerZombieLinkController

    private var accountStateObserver: Disposable? = null
    /**
     * Latest controller state, republished from the state observer in loadContent so both button
     * combiners can disable their buttons while a login or registration is running.
     */
    private val accountState = BehaviorProcessor.create<PlayerZombieLinkController.State>()

    private var logInButton: AppCompatButton? = null
    /**
     * Validity flags written by the text watchers; a BehaviorProcessor has no value until its
     * first emission, so the combiners below seed each one with false.
     */
    private val isLoginUserValid: BehaviorProcessor<Boolean> = BehaviorProcessor.create<Boolean>()
    private val isLoginPasswordValid: BehaviorProcessor<Boolean> = BehaviorProcessor.create<Boolean>()
    /**
     * Subscribed once in init and disposed only in onViewDestroyed.
     */
    private val logInButtonStateObserver: io.reactivex.disposables.Disposable

    private var registerButton: AppCompatButton? = null
    private var registerUsernameObserver: io.reactivex.disposables.Disposable? = null
    private val isRegistrationUserValid: BehaviorProcessor<Boolean> = BehaviorProcessor.create<Boolean>()

    private var registerEmailObserver: io.reactivex.disposables.Disposable? = null
    private val isRegistrationEmailValid: BehaviorProcessor<Boolean> = BehaviorProcessor.create<Boolean>()

    private var registerPasswordObserver: io.reactivex.disposables.Disposable? = null
    private val isRegistrationPasswordValid: BehaviorProcessor<Boolean> = BehaviorProcessor.create<Boolean>()

    private val registerButtonStateObserver: io.reactivex.disposables.Disposable

    /**
     * Visible only while the state is LOGGING_IN or REGISTERING; each other state update hides it.
     */
    private var progressSpinner: View? = null

    init {
        setToolbarActionOverride(true)
        playerZombieLinkController = environment.playerManager.zombieLinkController

        // startWith gives every source a first value, since combineLatest emits nothing until all
        // its sources have emitted, so the button starts disabled. Example: both login fields
        // non-empty with state NOT_LOGGED_IN gives true, while the same fields with state
        // LOGGING_IN give false. onBackpressureLatest keeps only the newest value if the button
        // update falls behind.
        logInButtonStateObserver = Flowable.combineLatest(
                accountState.startWith(PlayerZombieLinkController.State.NOT_LOGGED_IN),
                isLoginUserValid.startWith(false),
                isLoginPasswordValid.startWith(false), Function3<PlayerZombieLinkController.State, Boolean, Boolean, Boolean> { state, isUserValid, isPasswordValid ->
                    return@Function3 (isUserValid && isPasswordValid &&
                            state != PlayerZombieLinkController.State.LOGGING_IN &&
                            state != PlayerZombieLinkController.State.REGISTERING)
                }).onBackpressureLatest().compose(Breadcrumb()).subscribe({ buttonEnabled ->
                    logInButton?.setEnabled(buttonEnabled)
                }, { e -> Log.d(TAG, "error setting login button state: " + e.message) })

        // Same rule as the login button with three field flags: the register button is enabled
        // only when username, email and password are all valid and no login or registration is in
        // progress.
        registerButtonStateObserver = Flowable.combineLatest(
                        accountState.startWith(PlayerZombieLinkController.State.NOT_LOGGED_IN),
                        isRegistrationUserValid.startWith(false),
                        isRegistrationEmailValid.startWith(false),
                        isRegistrationPasswordValid.startWith(false),
                        Function4<PlayerZombieLinkController.State, Boolean, Boolean, Boolean, Boolean> { state, isUserValid, isEmailValid, isPasswordValid ->
                            return@Function4 (isUserValid && isEmailValid && isPasswordValid &&
                                    state != PlayerZombieLinkController.State.LOGGING_IN &&
                                    state != PlayerZombieLinkController.State.REGISTERING)
                        }
                ).
                onBackpressureLatest().compose(Breadcrumb()).subscribe({ buttonEnabled ->
                    registerButton?.isEnabled = buttonEnabled
                }, { e -> Log.d(TAG, "error setting login button state: " + e.message) })
    }

    /**
     * Hides the soft keyboard for the window holding the given view; if the service lookup returns
     * null, nothing happens.
     */
    private fun closeKeyboard(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    protected override fun getScreenName(context: Context): String {
        return context.getString(R.string.screenname_zombielink)
    }

    protected override fun getRootLayoutId(): Int {
        return R.layout.zr7_zombielink_logged_out
    }

    /**
     * Publishes whether each login field is non-empty and sets the sign-in click to start a login;
     * logInButton must already be set, or no click listener is attached.
     */
    private fun listenToLogInFields(view: View) {
        val logInUserView = view.findViewById<TextInputLayout>(R.id.login_email_or_user)
        val logInPasswordView = view.findViewById<TextInputLayout>(R.id.login_password)
        val forgottenLoginView = view.findViewById<TextView>(R.id.zombielink_forgotten_login)

        // The !! throws if the layout lacks this id; a missing inner EditText leaves the field
        // with no watcher, so its flag stays at the seeded false.
        logInUserView!!.editText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable) {
                // Only emptiness is checked, so text made only of spaces counts as valid.
                val valid = !TextUtils.isEmpty(text)
                isLoginUserValid.onNext(valid)
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        logInPasswordView!!.editText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable) {
                val valid = !TextUtils.isEmpty(text)
                isLoginPasswordValid.onNext(valid)
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        logInButton?.setOnClickListener { view ->
            val userEditText = logInUserView!!.editText ?: return@setOnClickListener
            val passwordEditText = logInPasswordView!!.editText ?: return@setOnClickListener
            val username = userEditText.text.toString()
            val password = passwordEditText.text.toString()
            // Progress and the result come back through the controller's state stream, handled in
            // loadContent, not through this call.
            playerZombieLinkController.login(LoginData(username, password), true)

            // Here view is the clicked button, which shadows the method parameter, so the button's
            // window token is used.
            closeKeyboard(view)
        }

        forgottenLoginView!!.setOnClickListener { }
    }

    /**
     * Sets each registration field to publish its validity flag and the register click to call
     * PlayerZombieLinkController.register.
     */
    private fun listenToRegisterFields(view: View) {
        val registerEmailView = view.findViewById<TextInputLayout>(R.id.register_email)
        val switchNewsletter = view.findViewById<Switch>(R.id.switch_newsletter)

        val registrationUserView = view.findViewById<EditText>(R.id.register_user_edit_text)
        registrationUserView!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable) {
                // The emptiness test runs first, so the username validator never sees an empty
                // field.
                val valid = !TextUtils.isEmpty(text) && Validator.isValidZombieLinkUsername(text.toString())
                isRegistrationUserValid.onNext(valid)
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        val registrationEmailView = view.findViewById<EditText>(R.id.register_email_edit_text)
        registrationEmailView!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable) {
                val valid = !TextUtils.isEmpty(text) && Validator.isEmailAddress(text.toString())
                isRegistrationEmailValid.onNext(valid)
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        val registrationPasswordView = view.findViewById<EditText>(R.id.register_password_edit_text)
        registrationPasswordView!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable) {
                if(!TextUtils.isEmpty(text)) {
                    // Length must be over 6: "abcdef" gives false and "abcdefg" gives true; an
                    // empty field takes the else branch and also gives false.
                    isRegistrationPasswordValid.onNext(text.length > 6)
                } else {
                    isRegistrationPasswordValid.onNext(false)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        registerButton?.setOnClickListener { view ->
            val editEmail = registerEmailView!!.editText?.text?.toString()
            val editUsername = registrationUserView.text?.toString()
            val editPassword = registrationPasswordView.text?.toString()

            // Text is sent as typed with no second validity check; the button's enabled state is
            // what holds back invalid input.
            if(editEmail != null && editUsername != null && editPassword != null) {
                // The newsletter choice is read when the button is clicked.
                val newsletterSwitch = switchNewsletter!!.isChecked
                playerZombieLinkController.register(RegistrationData(editEmail, editUsername, editPassword, newsletterSwitch))
            }

            closeKeyboard(view)
        }
    }

    /**
     * Binds the inflated view: stores the buttons and spinner in fields, tints both buttons,
     * attaches the field listeners, subscribes to controller state and mirrors each registration
     * flag into its field's error display.
     */
    protected override fun loadContent(fragment: DelegatedFragment, view: View, context: Context, environment: Environment) {
        val signInButton = view.findViewById<AppCompatButton>(R.id.zombielink_signin_button)
        val registerButton = view.findViewById<AppCompatButton>(R.id.zombielink_register_button)
        val progressView = view.findViewById<View>(R.id.zombielink_progress)

        // These fields must be set before listenToLogInFields and listenToRegisterFields run,
        // because they attach the click listeners through them.
        logInButton = signInButton
        this.registerButton = registerButton
        progressSpinner = progressView

        val registrationUserView = view.findViewById<TextInputLayout>(R.id.register_user)
        val registrationEmailView = view.findViewById<TextInputLayout>(R.id.register_email)
        val registrationPasswordView = view.findViewById<TextInputLayout>(R.id.register_password)

        val backgroundTint = ContextCompat.getColorStateList(view.context, R.color.zr7_blue_button)
        // Both buttons share one tint list from the zr7_blue_button color resource; the !! throws
        // if either button id is missing from the layout.
        ViewCompat.setBackgroundTintList(signInButton!!, backgroundTint)
        ViewCompat.setBackgroundTintList(registerButton!!, backgroundTint)

        listenToLogInFields(view)

        listenToRegisterFields(view)

        // The observer gets a pair whose second element is the state and whose first gives the
        // environment and title used for navigation.
        accountStateObserver = playerZombieLinkController.stateBridged.addWeakObserverImmediate(this) {
            // Hidden on every update, then shown again below for in-progress states, so any other
            // state leaves it hidden.
            progressSpinner?.visibility = View.GONE
            val state = it.second

            if(state == PlayerZombieLinkController.State.LOGGED_IN) {

                // Goes back first, then opens the account screen, using an empty title if the
                // first element has none.
                it.first.getEnvironment()?.fragmentSetter?.goBack()

                //navigate to the account page
                it.first.getEnvironment()?.goToFragment(ZombieLinkAccountFragmentController(environment, it.first.title ?: ""), false)
            } else if(state == PlayerZombieLinkController.State.LOGGING_IN ||
                    state == PlayerZombieLinkController.State.REGISTERING) {
                progressSpinner?.requestFocus()
                progressSpinner?.visibility = View.VISIBLE
            }
            // Forwarded after the UI changes so the combiners in init see the new state and
            // disable both buttons during LOGGING_IN or REGISTERING.
            accountState.onNext(it.second)
            Log.d("TEST", "state: " + it.second.name)
        }

        // The error display turns on whenever the flag is false, including after the user clears
        // the field; before the first keystroke the flag has no value, so no error shows.
        registerUsernameObserver = isRegistrationUserValid.compose(Breadcrumb()).
                subscribe({ isValid -> registrationUserView!!.isErrorEnabled = !isValid },
                        { e -> Log.d(TAG, "error setting username state: " + e.message) })

        registerEmailObserver = isRegistrationEmailValid.compose(Breadcrumb()).
                subscribe({ isValid -> registrationEmailView!!.isErrorEnabled = !isValid },
                        { e -> Log.d(TAG, "error setting email state: " + e.message) })

        registerPasswordObserver = isRegistrationPasswordValid.compose(Breadcrumb()).
                subscribe({ isValid -> registrationPasswordView!!.isErrorEnabled = !isValid },
                        { e -> Log.d(TAG, "error setting password state: " + e.message) })
    }

    /**
     * Releases the state observer and all five processor subscriptions; the three registration
     * ones are nullable because they exist only after loadContent has run.
     */
    override fun onViewDestroyed() {
        super.onViewDestroyed()
        accountStateObserver?.dispose()

        logInButtonStateObserver.dispose()
        registerButtonStateObserver.dispose()

        registerUsernameObserver?.dispose()
        registerEmailObserver?.dispose()
        registerPasswordObserver?.dispose()
    }
}
