/*
 * Adapts episodeDetailsLambda4 to Kotlin's Function3. It casts the arguments in order to
 * PaddingValues, Composer and Integer, then forwards them.
 */
package com.dalralix.uitheme.episodeDetails;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function3;

public final class ComposableSingletons$EpisodeDetailsKt$$ExternalSyntheticLambda4 implements Function3 {
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // Callers must keep this argument order; any other order fails a cast with
        // ClassCastException.
        return ComposableSingletons$EpisodeDetailsKt.episodeDetailsLambda4((PaddingValues) obj, (Composer) obj2, ((Integer) obj3).intValue());
    }
}
