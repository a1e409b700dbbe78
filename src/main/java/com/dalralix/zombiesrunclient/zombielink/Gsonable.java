package com.dalralix.zombiesrunclient.zombielink;

/**
 * Marks a type that Gson writes as a request body or reads from a response body.
 */
public interface Gsonable {
}
