package com.dalralix.zombiesrunclient.zombielink.endpointgenerators;

import com.dalralix.zombiepress.client.UrlProvider;
import com.dalralix.zombiepress.client.downloads.data.QueryItem;

import java.util.List;

/**
 * Requests to one of the internal press servers, named by its environment.
 */
public class ZombiePressInternalRequestGenerator extends ZombiePressRequestGenerator {

    public ZombiePressInternalRequestGenerator(UrlProvider.PRESS_ENVIRONMENTS environment, List<QueryItem> params) {
        super("https://" + environment.getValue() + ".press.fitness-story.example", params);
    }
}
