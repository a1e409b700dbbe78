/*
 * Exposes the no-argument episodeDetailsLambda15 as a Kotlin Function0; each invoke calls it once
 * and returns its result.
 */
package com.dalralix.uitheme.episodeDetails;

import kotlin.jvm.functions.Function0;

public final class ComposableSingletons$EpisodeDetailsKt$$ExternalSyntheticLambda15 implements Function0 {
    @Override
    public final Object invoke() {
        return ComposableSingletons$EpisodeDetailsKt.episodeDetailsLambda15();
    }
}
