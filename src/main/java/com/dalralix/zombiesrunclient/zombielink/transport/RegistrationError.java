/*
 * Holds registration error messages for each of three fields (username, email and password) and
 * renders them as one block of text. In each message it replaces "This field" with the field's
 * display name. The lists start empty and are read through getters, hasMessages and debugPrint.
 */
package com.dalralix.zombiesrunclient.zombielink.transport;

import android.util.Log;

import androidx.annotation.NonNull;

import com.dalralix.zombiesrunclient.zombielink.Gsonable;

import java.util.ArrayList;
import java.util.List;

public class RegistrationError implements Gsonable {

    public static final String TAG = "RegistrationError";
    @NonNull
    private List<String> username = new ArrayList<>();

    @NonNull
    private List<String> email = new ArrayList<>();

    @NonNull
    private List<String> password = new ArrayList<>();


    /**
     * Each message gets its own trailing newline, so ["This field is required."] with "Email"
     * gives "Email is required.\n". Every occurrence is replaced, and an empty list gives "".
     */
    private String replaceThisFieldOccurences(List<String> messages, @NonNull String fieldName) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < messages.size(); ++i) {

            builder.append(messages.get(i).replace("This field", fieldName));
            builder.append("\n");
        }
        return builder.toString();
    }


    public void debugPrint() {
        Log.d(TAG, "Username:");
        for (String err : username)
            Log.d(TAG, "\n" + err);

        Log.d(TAG, "Email:");
        for (String err : email)
            Log.d(TAG, "\n" + err);
        Log.d(TAG, "Password:");
        for (String err : password)
            Log.d(TAG, "\n" + err);

    }
    @NonNull
    public List<String> getEmail() {
        return email;
    }

    @NonNull
    public String getFormattedMessage() {
        // The groups always appear in username, email, password order, and a field with no
        // messages adds nothing to the text.
        return (replaceThisFieldOccurences(username, "Username") +
                replaceThisFieldOccurences(email, "Email") +
                replaceThisFieldOccurences(password, "Password")
        );
    }

    @NonNull
    public List<String> getPassword() {
        return password;
    }

    @NonNull
    public List<String> getUsername() {
        return username;
    }

    public boolean hasMessages() {
        // True when at least one of the three lists holds a message.
        return !(username.isEmpty() && email.isEmpty() && password.isEmpty());
    }
}
