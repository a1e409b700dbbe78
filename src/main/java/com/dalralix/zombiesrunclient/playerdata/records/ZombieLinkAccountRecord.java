/*
 * Stores a linked account's username and two lists, purchased races and email subscriptions, each
 * kept as Gson JSON text in its own column. Each getter parses its column into a new object on
 * every call, or returns a new empty object when the column is null. Each setter either encodes
 * its argument or writes null.
 */
package com.dalralix.zombiesrunclient.playerdata.records;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.j256.ormlite.field.DatabaseField;
import com.dalralix.database.BaseModel;
import com.dalralix.zombiesrunclient.zombielink.transport.EmailSubscriptionList;
import com.dalralix.zombiesrunclient.zombielink.transport.RaceEntryInfo;
import com.dalralix.zombiesrunclient.zombielink.transport.RaceEntryInfoList;

import java.util.ArrayList;
import java.util.List;

public class ZombieLinkAccountRecord extends BaseModel
{
    @DatabaseField
    private String username;

    @DatabaseField
    @Nullable
    private String purchasedRaces;

    @DatabaseField
    @Nullable
    private String emailSubscriptions;

    public EmailSubscriptionList getEmailSubscriptions()
    {
        if (emailSubscriptions != null)
        {
            Gson gson = new Gson();
            // A fresh object is parsed on each call, so edits to the returned list are not kept
            // unless it is passed back to setEmailSubscriptions.
            return gson.fromJson(emailSubscriptions, EmailSubscriptionList.class);
        }
        return new EmailSubscriptionList();
    }

    public List<RaceEntryInfo> getPurchasedRaces()
    {
        if (purchasedRaces != null)
        {
            Gson gson = new Gson();
            // Parsed as RaceEntryInfoList, the same class the setter encodes; the return type
            // shows it is usable as a List of RaceEntryInfo.
            return gson.fromJson(purchasedRaces, RaceEntryInfoList.class);
        }
        // A null column gives an empty list rather than null, so callers can iterate without a
        // check.
        return new ArrayList<>();
    }

    public String getUsername()
    {
        return username;
    }

    public void setEmailSubscriptions(@Nullable EmailSubscriptionList list)
    {
        // Passing null clears the column, after which the getter again returns an empty object.
        if (list == null)
        {
            this.emailSubscriptions = null;
        }
        else
        {
            Gson gson = new Gson();
            this.emailSubscriptions = gson.toJson(list);
        }
    }

    public void setPurchasedRaces(@Nullable RaceEntryInfoList list)
    {
        if (list == null)
        {
            this.purchasedRaces = null;
        }
        else
        {
            Gson gson = new Gson();
            this.purchasedRaces = gson.toJson(list);
        }
    }

    public void setUsername(String username)
    {
        this.username = username;
    }
}
