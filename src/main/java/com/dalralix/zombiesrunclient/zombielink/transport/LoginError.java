/*
 * Holds the general messages of a failed login and turns them into text: a comma-joined line for
 * display, and a tagged form with one message per line for toString.
 */
package com.dalralix.zombiesrunclient.zombielink.transport;

import androidx.annotation.NonNull;

import com.dalralix.zombiesrunclient.zombielink.Gsonable;

import java.util.ArrayList;
import java.util.List;

public class LoginError implements Gsonable {

    public final static String TAG = "LoginError";

    /**
     * Starts empty, so readers get an empty list rather than null when no errors were filled in.
     */
    @NonNull
    List<String> non_field_errors = new ArrayList<>();


    @NonNull
    public String getFormatedErrorMessage() {
        // A comma goes only between entries, so ["a", "b", "c"] gives "a,b,c" and an empty list
        // gives "".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < non_field_errors.size(); ++i) {
            sb.append(non_field_errors.get(i));
            if (i < non_field_errors.size() - 1)
                sb.append(",");
        }
        return sb.toString();
    }
    @NonNull
    public List<String> getNonFieldErrors() {
        return non_field_errors;
    }
    public boolean hasNonFieldErrors() {
        return !non_field_errors.isEmpty();
    }

    @NonNull
    @Override
    public String toString() {
        // With messages "a" and "b" this prints "LoginError-{\na\nb}"; with no messages it prints
        // "LoginError-{}".
        StringBuilder sb = new StringBuilder(TAG + "-{");
        for (String err : non_field_errors)
            sb.append("\n").append(err);
        sb.append("}");
        return sb.toString();
    }
}
