/*
 * Stores whether a username may be shared as its inverse, anonymous, which starts true, so sharing
 * stays off until setShouldShareUsername(true) is called.
 */
package com.dalralix.zombiesrunclient.zombielink.transport;

import com.dalralix.zombiesrunclient.zombielink.Gsonable;

public class RunRacePreferencesGsonable implements Gsonable {

    private boolean anonymous = true;

    public void setShouldShareUsername(boolean shouldShare){
        anonymous = !shouldShare;
    }

    public boolean shouldShareUsername() {
        return !anonymous;
    }
}
