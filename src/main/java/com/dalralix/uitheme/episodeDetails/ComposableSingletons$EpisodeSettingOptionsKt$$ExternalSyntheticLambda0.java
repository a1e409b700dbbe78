/*
 * Adapts episodeSettingOptionsLambda0 to Kotlin's Function1 over a Boolean, which is unboxed to a
 * primitive before the call.
 */
package com.dalralix.uitheme.episodeDetails;

import kotlin.jvm.functions.Function1;

public final class ComposableSingletons$EpisodeSettingOptionsKt$$ExternalSyntheticLambda0 implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        // A null argument throws NullPointerException during unboxing and never reaches the target
        // method.
        return ComposableSingletons$EpisodeSettingOptionsKt.episodeSettingOptionsLambda0(((Boolean) obj).booleanValue());
    }
}
