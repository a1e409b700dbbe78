/*
 * Adapts episodeDetailsLambda17 to Kotlin's Function1, passing the single argument on as a String.
 */
package com.dalralix.uitheme.episodeDetails;

import kotlin.jvm.functions.Function1;

public final class ComposableSingletons$EpisodeDetailsKt$$ExternalSyntheticLambda17 implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        // An argument that is not a String fails the cast with ClassCastException.
        return ComposableSingletons$EpisodeDetailsKt.episodeDetailsLambda17((String) obj);
    }
}
