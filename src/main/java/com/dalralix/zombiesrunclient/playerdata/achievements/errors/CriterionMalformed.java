/*
 * Checked exception that carries only a caller-supplied message.
 */
package com.dalralix.zombiesrunclient.playerdata.achievements.errors;

public class CriterionMalformed extends Exception {
    public CriterionMalformed(String message) {
        super(message);
    }
}
