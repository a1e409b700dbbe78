/*
 * Runtime reference to a target list, holding only the identifier that was copied from a
 * TargetScript.
 */
package com.dalralix.zombiesrunclient.content.missioncategories;

import androidx.annotation.NonNull;

public class Target
{

    @NonNull
    @Override
    public String toString()
    {
        return "<Target " + mListIdentifier + ">";
    }

    public Target(String listIdentifier)
    {
        mListIdentifier = listIdentifier;
    }

    public String getListIdentifier()
    {
        return mListIdentifier;
    }

    String mListIdentifier;

}
