/*
 * Holds one email list subscription as read from and written to JSON, with a flag recording a
 * change not yet sent. After construction, only setIsSubscribed changes state. It sets the
 * subscription and the flag together, so the caller decides whether the change still needs
 * sending.
 */
package com.dalralix.zombiesrunclient.zombielink.transport;

import com.dalralix.zombiesrunclient.zombielink.Gsonable;

/**
 * One email list and whether the player is on it. Field names are the JSON keys; hasLocalChanges
 * marks a change not yet sent to the server.
 */
public class EmailSubscription implements Gsonable {
    private String list_id;
    private boolean is_subscribed;
    private boolean is_default_list;
    private String name;
    private String version;
    /**
     * Boxed, so it is null when the JSON lacks it, and unboxing getHasLocalChanges' result then
     * throws.
     */
    private Boolean hasLocalChanges;

    public EmailSubscription(String listId, boolean isSubscribed, boolean isDefaultList, String name, String version, Boolean hasLocalChanges) {
        this.list_id = listId;
        this.is_subscribed = isSubscribed;
        this.is_default_list = isDefaultList;
        this.name = name;
        this.version = version;
        this.hasLocalChanges = hasLocalChanges;
    }

    public Boolean getHasLocalChanges() {
        return hasLocalChanges;
    }

    public boolean getIsDefaultList() {
        return is_default_list;
    }

    public boolean getIsSubscribed() {
        return is_subscribed;
    }

    public String getListId() {
        return list_id;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public void setIsSubscribed(boolean isSubscribed, boolean hasLocalChanges) {
        this.is_subscribed = isSubscribed;
        this.hasLocalChanges = hasLocalChanges;
    }
}
