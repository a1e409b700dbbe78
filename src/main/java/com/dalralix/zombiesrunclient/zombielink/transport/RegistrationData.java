/*
 * Holds the sign-up fields in one immutable object, set only through the constructor. The getters
 * read them back, and wantsNewsletter reports the opt-in flag.
 */
package com.dalralix.zombiesrunclient.zombielink.transport;

import com.dalralix.zombiesrunclient.zombielink.Gsonable;

/**
 * The body of a registration request. Each field name is the JSON key.
 */
public class RegistrationData implements Gsonable {
    private final String email;
    private final String username;
    private final String password;
    /**
     * Primitive, so the body always carries newsletter as true or false, never null.
     */
    private final boolean newsletter;

    public RegistrationData(String email, String username, String password, boolean newsletter) {
        this.email = email;
        this.username = username;
        this.password = password;
        this.newsletter = newsletter;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getUsername() {
        return username;
    }

    public boolean wantsNewsletter() {
        return newsletter;
    }
}
