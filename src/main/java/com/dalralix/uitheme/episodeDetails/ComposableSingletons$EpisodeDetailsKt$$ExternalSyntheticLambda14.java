/*
 * Binds one PaddingValues to episodeDetailsLambda14 and turns the result into a Function2 over a
 * Composer and an Integer.
 */
package com.dalralix.uitheme.episodeDetails;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$EpisodeDetailsKt$$ExternalSyntheticLambda14 implements Function2 {
    /**
     * The constructor sets this field once, and each invoke passes it first. Because the field is
     * final, one instance always forwards the same padding reference.
     */
    public final PaddingValues padding;

    public ComposableSingletons$EpisodeDetailsKt$$ExternalSyntheticLambda14(PaddingValues paddingValues) {
        this.padding = paddingValues;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ComposableSingletons$EpisodeDetailsKt.episodeDetailsLambda14(this.padding, (Composer) obj, ((Integer) obj2).intValue());
    }
}
