/*
 * Describes why resolving a record failed, as a category from the nested enum plus one free-text
 * detail. Instances come only from the four static factories, each of which pairs its category
 * with its own kind of detail: a record identifier, a description or a site location.
 */
package com.dalralix.zombiesrunclient.base.resolvers;

import androidx.annotation.NonNull;

public class ResolverError {
    public enum Error {
        MissingContent,
        IncompatibleContent,
        BadRecord,
        LoadingContent
    }

    public final Error error;
    public final String details;
    
    private ResolverError(Error error, String details) {
        this.error = error;
        this.details = details;
    }

    public static ResolverError missingContent(String recordIdentifier) {
        return new ResolverError(Error.MissingContent, recordIdentifier);
    }

    public static ResolverError incompatibleContent(String recordIdentifier) {
        return new ResolverError(Error.IncompatibleContent, recordIdentifier);
    }

    public static ResolverError badRecord(String details) {
        return new ResolverError(Error.BadRecord, details);
    }

    public static ResolverError loadingContent(String siteLocation) {
        return new ResolverError(Error.LoadingContent, siteLocation);
    }

    @Override
    @NonNull
    public String toString() {
        // Renders, for example, as "<ResolverError MissingContent : abc>", with the enum
        // constant's name and the detail text.
        return "<" + ResolverError.class.getSimpleName() + " " + error + " : " + details + ">";
    }
}
