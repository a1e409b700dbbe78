/*
 * Wraps episodeDetailsLambda1 as a Kotlin Function2 over a Compose Composer and an Integer, and
 * returns that method's result.
 */
package com.dalralix.uitheme.episodeDetails;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$EpisodeDetailsKt$$ExternalSyntheticLambda1 implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The Integer is unboxed to an int, so a null second argument throws NullPointerException.
        return ComposableSingletons$EpisodeDetailsKt.episodeDetailsLambda1((Composer) obj, ((Integer) obj2).intValue());
    }
}
