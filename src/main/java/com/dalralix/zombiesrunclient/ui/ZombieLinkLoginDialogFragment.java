/*
 * Shows an email and password login dialog whose positive button is enabled only while both fields
 * are non-empty. onCreateDialog inflates the layout, sets up one Boolean source per field that a
 * TextObserver updates on each edit, and combines the two with a logical AND into
 * validEntriesObservable. onStart subscribes to that combined value and toggles the positive
 * button, and onDestroyView disposes the subscription. On the positive button, the entered text
 * goes to the ZombieLinkActionInterface set through setLoginActionInterface, which must happen
 * before the user presses it.
 */
package com.dalralix.zombiesrunclient.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.dalralix.coreutils.observable.Disposable;
import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.observable.Observer;
import com.dalralix.coreutils.observable.Sink;
import com.dalralix.coreutils.observable.Source;
import com.dalralix.zombiesrunclient.R;

import java.lang.ref.WeakReference;

/**
 * A DialogFragment that asks the user to log in to ZombieLink using their email and password.
 **/
public class ZombieLinkLoginDialogFragment extends AppCompatDialogFragment implements DialogInterface.OnClickListener {
    public static final String TAG = ZombieLinkLoginDialogFragment.class.getSimpleName();

    /**
     * This value is true only when both fields hold text. It is created in onCreateDialog and
     * observed in onStart.
     */
    private Observable<Boolean> validEntriesObservable;

    /**
     * Holds the subscription made in onStart so that it can be released on a later onStart or in
     * onDestroyView.
     */
    private Disposable observableHandle;

    private TextView mEmailTextView;
    private TextView mPasswordTextView;
    private ZombieLinkActionInterface mLoginAction;

    public ZombieLinkLoginDialogFragment() {
        // empty constructor needed
    }

    public static ZombieLinkLoginDialogFragment newInstance() {
        return new ZombieLinkLoginDialogFragment();
    }

    @NonNull
    public String getEmail() {
        return mEmailTextView.getText().toString();
    }

    @NonNull
    public String getPassword() {
        return mPasswordTextView.getText().toString();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int buttonId) {
        switch (buttonId) {
            case DialogInterface.BUTTON_POSITIVE:
                mLoginAction.onLoginPressed(getEmail(), getPassword());
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                // canceled!
                break;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View theView = inflater.inflate(R.layout.zr4_fragment_zombielink_login, null);

        // Both sources start at false, so the combined value is false and the login button is
        // disabled until both fields receive text.
        Source<Boolean> emailValidSource = new Source<>(false);
        Source<Boolean> passwordValidSource = new Source<>(false);

        this.validEntriesObservable = emailValidSource.getObservable().join(passwordValidSource.getObservable())
                .map(new Mapper<Pair<Boolean, Boolean>, Boolean>() {
                    @NonNull
                    @Override
                    public Boolean map(@NonNull final Pair<Boolean, Boolean> input) {
                        // For example, email "a" with an empty password gives true && false, which
                        // is false.
                        return input.first && input.second;
                    }
                });

        mEmailTextView = theView.findViewById(R.id.txt_email);
        mPasswordTextView = theView.findViewById(R.id.txt_password);

        // Each field's watcher writes into its own sink, so an edit to one field updates only its
        // half of the pair.
        mEmailTextView.addTextChangedListener(new TextObserver(emailValidSource.getSink()));
        mPasswordTextView.addTextChangedListener(new TextObserver(passwordValidSource.getSink()));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Log in to ZombieLink");
        builder.setView(theView);

        builder.setPositiveButton(getText(R.string.label_zl_login), this);
        builder.setNegativeButton(getText(R.string.label_cancel), this);
        builder.setInverseBackgroundForced(true);

        return builder.create();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing the subscription here stops it from touching the button after the view is
        // gone.
        if (this.observableHandle != null) {
            this.observableHandle.dispose();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The subscription is made after super.onStart, which shows the dialog, because
        // AlertDialog.getButton only returns the button once the dialog is shown. The weak
        // reference lets the observer skip its work if the dialog has been collected.
        final WeakReference<AlertDialog> dialogRef = new WeakReference<>((AlertDialog) getDialog());

        // onStart can run more than once. Any earlier subscription is disposed first so that only
        // one observer drives the button.
        if (this.observableHandle != null) {
            this.observableHandle.dispose();
        }
        this.observableHandle = validEntriesObservable.addObserverImmediate(new Observer<Boolean>() {
            @Override
            public void observe(final Boolean input) {
                final AlertDialog dialog = dialogRef.get();
                if (dialog == null) {
                    return;
                }
                final Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                positive.setEnabled(input);
            }
        });
    }

    /**
     * The action must be set before the user presses the login button, because onClick calls it
     * unconditionally.
     */
    public void setLoginActionInterface(ZombieLinkActionInterface loginAction) {
        mLoginAction = loginAction;
    }

    /**
     * Reports whether a field is non-empty after each change. The other two TextWatcher callbacks
     * do nothing.
     */
    private class TextObserver implements TextWatcher {
        private final Sink<Boolean> sink;

        TextObserver(final Sink<Boolean> sink) {
            this.sink = sink;
        }

        @Override
        public void beforeTextChanged(CharSequence input, int start, int count, int after) {
            // nothing
        }

        @Override
        public void onTextChanged(CharSequence input, int start, int before, int count) {
            // nothing
        }

        @Override
        public void afterTextChanged(@NonNull final Editable input) {
            // The value is true for any text of length 1 or more, including text made only of
            // whitespace.
            this.sink.put(input.length() > 0);
        }
    }

    /**
     * Receives the email and password exactly as typed when the login button is pressed.
     */
    public interface ZombieLinkActionInterface {
        void onLoginPressed(String email, String password);
    }
}
