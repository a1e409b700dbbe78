/*
 * Ties a spend authorization to a construction action: build runs the action only when the
 * authorization's spend call returns true.
 */
package com.dalralix.zombiesrunclient.base.editors;

public class ConstructionBuilder {

    private final BaseSpendingAuthorization authorization;
    private final Runnable action;

    public ConstructionBuilder(BaseSpendingAuthorization authorization, Runnable action) {
        this.authorization = authorization;
        this.action = action;
    }

    public void build() {
        if (authorization.spend()) action.run();
    }
}
