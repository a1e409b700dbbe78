package com.dalralix.zombiepress.client.downloads.data;

/**
 * A name and its value: one query parameter, or one header.
 */
public class QueryItem {
    private final String mName;
    private final String mValue;

    public QueryItem(String name, String value) {
        mName = name;
        mValue = value;
    }

    public String getName() { return mName; }
    public String getValue() { return mValue; }
}
