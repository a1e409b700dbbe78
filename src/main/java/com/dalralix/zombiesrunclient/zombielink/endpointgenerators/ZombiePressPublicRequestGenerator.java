package com.dalralix.zombiesrunclient.zombielink.endpointgenerators;

import com.dalralix.zombiepress.client.downloads.data.QueryItem;

import java.util.List;

/**
 * Requests to the public press server. The setting zombiepress.url (a system property) points them
 * at another server.
 */
public class ZombiePressPublicRequestGenerator extends ZombiePressRequestGenerator {

    public ZombiePressPublicRequestGenerator(List<QueryItem> params) {
        super(System.getProperty("zombiepress.url", "https://press.fitness-story.example"), params);
    }
}
