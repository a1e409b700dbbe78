/*
 * Checked exception holding just the message given at construction.
 */
package com.dalralix.zombiesrunclient.playerdata.achievements.errors;

public class CriterionUndefined extends Exception {
    public CriterionUndefined(String message) {
        super(message);
    }
}
