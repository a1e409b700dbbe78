/*
 * Collects a username, e-mail address and password for sign-up in an AlertDialog hosted by a
 * DialogFragment. The dialog is also the listener for its own buttons and its own show event. Each
 * input field has a TextWatcher that re-checks that field, sets its flag and calls refreshUI.
 * refreshUI recolours the labels and fields and then decides from the current text whether the
 * sign-up button is enabled. The button starts disabled when the dialog is shown. Pressing it
 * hands the values to the callback set through setActionInterface.
 */
package com.dalralix.zombiesrunclient.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.dalralix.zombiesrunclient.R;
import com.dalralix.zombiesrunclient.utils.text.Validator;

/**
 * Both buttons and the show event are routed back to this same instance, so onClick and onShow see
 * every dialog event.
 */
public class ZombieLinkRegistrationDialog extends DialogFragment implements DialogInterface.OnClickListener, DialogInterface.OnShowListener
{
    /**
     * Receives the trimmed username and e-mail, the untrimmed password and the newsletter switch
     * state, once, when the positive button is clicked.
     */
    public interface ZombieLinkActionInterface
    {
        void onSignupPressed( String username, String email, String password, boolean subscribeToNewsletter );
    }
    public static final String TAG = ZombieLinkRegistrationDialog.class.getSimpleName();
    private static final boolean debugLog = false;
    private static final boolean debugLogAfterTextChanged = false;
    private static final boolean debugAutoFill = false;

    /**
     * These thresholds are checked twice: the watchers use them to colour the fields, and
     * refreshUI uses them again to enable the button.
     */
    private static final int USERNAME_MIN_CHAR = 3;
    private static final int PASSWORD_MIN_CHAR = 6;

    private TextView		mUsernameLabelTextView;
    private EditText		mUsernameEditText;
    private TextView 		mUsernameLimitTextView;
    private Switch			newsletterSignUp;

    private TextView		mEmailTextView;
    private EditText		mEmailEditText;

    private TextView 		mPasswordTextView;
    private TextView 		mPasswordLimitTextView;
    private EditText		mPasswordEditText;

    /**
     * Each flag is written only by its watcher and read by refreshUI; true means the field is
     * drawn in the normal colour.
     */
    private boolean			mValidUsernameMinChar;
    private boolean         mValidUsernamePunctuation;
    private boolean			mValidEmail;
    private boolean			mValidPassword;

    private ZombieLinkActionInterface mActionInterface;

    public static ZombieLinkRegistrationDialog newInstance()
    {
        return new ZombieLinkRegistrationDialog();
    }

    /**
     * Only the positive button calls the callback; the negative button just lets the AlertDialog
     * dismiss itself. setActionInterface must have been called before a positive click, because
     * mActionInterface is used without a check.
     */
    @Override
    public void onClick( DialogInterface dialog, int which )
    {
        switch ( which )
        {
            case DialogInterface.BUTTON_POSITIVE:
                // Create link
                mActionInterface.onSignupPressed( getUsername(), getEmail(), getPassword(), newsletterSignUp.isChecked() );
                break;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState )
    {
        // The layout is inflated with no parent because the AlertDialog takes the view through
        // setView and supplies its own container.
        LayoutInflater 		inflater		= LayoutInflater.from( getActivity() );
        View 				view 			= inflater.inflate( R.layout.fragment_zombielink_registration, null );

        AlertDialog.Builder   alertDialog = new AlertDialog.Builder(getActivity());


        mUsernameLabelTextView = (TextView) view.findViewById( R.id.reg_lbl_username );
        mUsernameEditText = view.findViewById( R.id.reg_txt_username );
        mUsernameLimitTextView = view.findViewById( R.id.reg_lbl_username_limit );
        newsletterSignUp = view.findViewById( R.id.switch_newsletter );

        mUsernameEditText.addTextChangedListener(new UsernameWatcher());
        // Starting the flags at true keeps untouched fields from turning red before the user
        // types; watchers only fire on later edits.
        mValidUsernameMinChar = true;
        mValidUsernamePunctuation = true;

        mEmailTextView = (TextView) view.findViewById( R.id.reg_lbl_email );
        mEmailEditText = view.findViewById( R.id.reg_txt_email );

        mEmailEditText.addTextChangedListener(new EmailWatcher());
        mValidEmail = true;

        mPasswordTextView = (TextView) view.findViewById( R.id.reg_lbl_password );
        mPasswordLimitTextView = (TextView) view.findViewById( R.id.reg_lbl_password_limit );

        mPasswordEditText = view.findViewById( R.id.reg_txt_password );

        mPasswordEditText.addTextChangedListener(new PasswordWatcher());
        mValidPassword = true;

        alertDialog.setTitle( getString( R.string.alert_message_registration_title ) );
        alertDialog.setView( view );
        alertDialog.setPositiveButton( getString( R.string.alert_message_registration_positive_button_label ), this );
        alertDialog.setNegativeButton( getString( R.string.alert_message_registration_negative_button_label ), this);
        alertDialog.setInverseBackgroundForced(true);

        AlertDialog dialog = alertDialog.create();
        // The show listener is needed because AlertDialog only creates its buttons when it is
        // shown, so the button cannot be disabled from here.
        dialog.setOnShowListener( this );

        return dialog;
    }

    @Override
    public void onShow( DialogInterface dialogInterface )
    {
        // Every field starts empty, and empty fields could not pass the checks, so the button is
        // off until refreshUI turns it on.
        enableRegisterButton( false );
    }


    /**
     * Requires the dialog to be showing, since getButton has no button to return before that.
     * Calls arrive from onShow or from text edits, and both happen after the dialog is shown.
     */
    private void enableRegisterButton( boolean enabled )
    {
        Button signUpButton = ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        signUpButton.setEnabled(enabled);
    }


    @NonNull
    public String getEmail()
    {
        return mEmailEditText.getText().toString().trim();
    }

    @NonNull
    public String getPassword()
    {
        // The password is not trimmed, so leading or trailing spaces count toward its length and
        // are sent as typed.
        return mPasswordEditText.getText().toString();
    }

    @NonNull
    public String getUsername()
    {
        return mUsernameEditText.getText().toString().trim();
    }



    /**
     * Recomputes every colour and the button state from the flags and the current text, so it can
     * be called after any single field changes.
     */
    public void refreshUI()
    {
        String usernameLimit = getString( R.string.reg_username_limits_label );

        // The extra character-type hint is shown only while the punctuation check fails, and
        // disappears again once it passes.
        if ( !mValidUsernamePunctuation )
        {
            usernameLimit += " " + getString( R.string.reg_username_char_type_limit );
        }

        mUsernameLimitTextView.setText( usernameLimit );

        // A username is red if either of its two checks fails; the limit label shares the colour
        // so the hint stands out.
        if ( mValidUsernameMinChar && mValidUsernamePunctuation )
        {
			int color = ContextCompat.getColor( getContext(), R.color.text_normal );
			mUsernameLabelTextView.setTextColor( color );
			mUsernameEditText.setTextColor( color );
			mUsernameLimitTextView.setTextColor( color );
        }
        else
		{
			int color = ContextCompat.getColor( getContext(), android.R.color.holo_red_dark );
			mUsernameLabelTextView.setTextColor( color );
			mUsernameEditText.setTextColor( color );
			mUsernameLimitTextView.setTextColor( color );
		}

		if ( mValidEmail )
        {
			int color = ContextCompat.getColor( getContext(),  R.color.text_normal );
			mEmailTextView.setTextColor( color );
			mEmailEditText.setTextColor( color );
		}
        else
		{
			int color = ContextCompat.getColor( getContext(),  android.R.color.holo_red_dark );
			mEmailTextView.setTextColor( color );
			mEmailEditText.setTextColor( color );
		}

		if ( mValidPassword)
        {
			int color = ContextCompat.getColor( getContext( ), R.color.text_normal );
			mPasswordTextView.setTextColor( color );
			mPasswordEditText.setTextColor( color );
			mPasswordLimitTextView.setTextColor( color );
        }
        else
		{
			int color = ContextCompat.getColor( getContext( ), android.R.color.holo_red_dark );
			mPasswordTextView.setTextColor( color );
			mPasswordEditText.setTextColor( color );
			mPasswordLimitTextView.setTextColor( color );
		}


        // The button state is recomputed on every call from the fields as they stand: the flags start
        // true only for the colours, so a field never typed in (an empty e-mail) still keeps it off.
        if ( mValidUsernameMinChar && mValidUsernamePunctuation && mValidEmail && mValidPassword
                && getUsername().length() >= USERNAME_MIN_CHAR && Validator.INSTANCE.isEmailAddress( getEmail() )
                && getPassword().length() >= PASSWORD_MIN_CHAR )
        {
            enableRegisterButton( true );
        }
        else
        {
        	enableRegisterButton( false );
        }
    }


	/**
	 * Must be called before the user can press the positive button, because onClick uses the
	 * callback without a null check.
	 */
	public void setActionInterface( ZombieLinkActionInterface actionInterface )
	{
		mActionInterface = actionInterface;
	}

	/**
	 * Only afterTextChanged does work; it runs after each edit with the full current text.
	 */
	private class UsernameWatcher implements TextWatcher
    {
    	private static final String TAG = "UsernameWatcher";
    	private static final boolean debugLog = false;

    	@Override
		public void beforeTextChanged( CharSequence s, int start, int count, int after )
		{
        }

		@Override
		public void onTextChanged( CharSequence s, int start, int before, int after )
		{
		}

		@Override
		public void afterTextChanged( @NonNull Editable s )
		{
			// Validate
			mValidUsernameMinChar = s.length( ) >= USERNAME_MIN_CHAR;
			mValidUsernamePunctuation = Validator.INSTANCE.isValidZombieLinkUsername( s.toString( ) );

			// The length check above counts untrimmed text: "ab " gives 3 and passes, but
			// refreshUI trims to "ab" (2 chars), so the field looks valid while the button stays
			// off.
			refreshUI();
		}
    }

	/**
	 * Re-checks the whole e-mail text after every edit with the same validator that refreshUI uses
	 * for the button.
	 */
	private class EmailWatcher implements TextWatcher
	{
		private static final String TAG = "EmailWatcher";
		private static final boolean debugLog = false;

		@Override
		public void beforeTextChanged( CharSequence s, int start, int count, int after )
		{
		}

		@Override
		public void onTextChanged( CharSequence s, int start, int before, int after )
		{
		}

		@Override
		public void afterTextChanged( @NonNull Editable s )
		{
			// Validate
			mValidEmail = Validator.INSTANCE.isEmailAddress( s.toString( ) );

			refreshUI();
		}
	}

	/**
	 * Checks length only: "abc def" is 7 characters, so it passes the 6-character minimum.
	 */
	private class PasswordWatcher implements TextWatcher
	{
		private static final String TAG = "PasswordWatcher";
		private static final boolean debugLog = false;

		@Override
		public void beforeTextChanged( CharSequence s, int start, int count, int after )
		{
		}

		@Override
		public void onTextChanged( CharSequence s, int start, int before, int after )
		{
		}

		@Override
		public void afterTextChanged( @NonNull Editable s )
		{
			// Validate
			mValidPassword = s.length( ) >= PASSWORD_MIN_CHAR;

			refreshUI();
		}
	}
}
