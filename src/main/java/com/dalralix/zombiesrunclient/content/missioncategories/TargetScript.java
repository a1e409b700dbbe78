/*
 * Script form of one target reference; list defaults to empty text when absent.
 */
package com.dalralix.zombiesrunclient.content.missioncategories;

import androidx.annotation.NonNull;

public class TargetScript
{

    @NonNull
    public String getList()
    {
        return list;
    }

    @NonNull
    String list = "";

    @NonNull
    @Override
    public String toString()
    {
        return list;
    }

}
