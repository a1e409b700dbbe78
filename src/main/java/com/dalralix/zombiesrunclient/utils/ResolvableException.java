/*
 * Carries a user-facing error title, an optional description and an optional ErrorResolution that
 * pairs a label with an Action to run. Action.run may itself throw ResolvableException, so a
 * resolution step can fail with another resolvable error.
 */
package com.dalralix.zombiesrunclient.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ResolvableException extends Exception
{
    private final String title;
    @Nullable private final String description;
    @Nullable private final ErrorResolution positiveErrorResolution;

    /**
     * Exception's no-argument constructor runs implicitly, so getMessage() stays null; the text is
     * only available through getTitle() and getDescription().
     */
    public ResolvableException(String title, @Nullable String description, @Nullable ErrorResolution positiveErrorResolution)
    {
        this.title = title;
        this.description = description;
        this.positiveErrorResolution = positiveErrorResolution;
    }

    @Nullable
    public String getDescription()
    {
        return description;
    }

    @Nullable
    public ErrorResolution getPositiveErrorResolution()
    {
        return positiveErrorResolution;
    }

    public String getTitle()
    {
        return title;
    }

    public interface Action
    {
        void run() throws ResolvableException;
    }

    public static class ErrorResolution
    {
        @NonNull private final String label;
        /**
         * May be null, so a resolution can be a label with nothing to run; getAction() results
         * need a null check.
         */
        @Nullable private final Action action;

        public ErrorResolution(@NonNull String label, @Nullable Action action)
        {
            this.label = label;
            this.action = action;
        }

        @Nullable
        public Action getAction()
        {
            return action;
        }

        @NonNull
        public String getLabel()
        {
            return label;
        }
    }
}
