/*
 * Binds a nullable Boolean and a change callback and passes both to applyBooleanChange when
 * invoked. Nothing here checks for null; that case is left to applyBooleanChange.
 */
package com.dalralix.uitheme.episodeDetails

class EpisodeSettingOptionsLambda17(
    val value: Boolean?,
    val onChange: (Boolean) -> Unit,
) : Function0<Unit> {
    override operator fun invoke() {
        applyBooleanChange(value, onChange)
    }
}
