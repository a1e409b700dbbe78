package com.dalralix.zombiesrunclient.zombielink.transport;

import com.dalralix.zombiesrunclient.zombielink.Gsonable;

/**
 * The body of a login request. Each field name is the JSON key.
 */
public class LoginData implements Gsonable {
    private final String username;
    private final String password;

    public LoginData(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public String getUsername() {
        return username;
    }
}
