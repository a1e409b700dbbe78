@file:JvmName("MutableKt")

package com.dalralix.kmmposable

/**
 * Modifies state associated with the receiver [Mutable] via [mutateFn].
 *
 * @return [noEffect].
 *
 * @param mutateFn The transformation to apply to the state contained by this [Mutable].
 */
fun<T, Action> Mutable<T>.mutateWithoutEffects(mutateFn: T.() -> T): Effect<Action> {
    mutate(mutateFn)
    return noEffect()
}

/**
 * Modifies state associated with the receiver [Mutable] via [mutateFn].
 *
 * @return The given [effect].
 *
 * @param mutateFn The transformation to apply to the state contained by this [Mutable].
 *
 * @param effect The effect to return after the mutation.
 */
fun<T, Action> Mutable<T>.mutateWithEffect(
    mutateFn: T.() -> T,
    effect: Effect<Action>
): Effect<Action> {
    // The effect argument is built by the caller before mutate runs, so it cannot see the new
    // state.
    mutate(mutateFn).let { return effect }
}

/**
 * Modifies state associated with the receiver [Mutable] via [mutateFn].
 *
 * @param mutateFn The transformation to apply to the state contained by this [Mutable].
 * @param effectFn A function that creates the returned effect from the mutated state.
 */
fun<T, Action> Mutable<T>.mutateWithEffect(
    mutateFn: T.() -> T,
    effectFn: T.() -> Effect<Action>
): Effect<Action> {
    mutate(mutateFn)
    // effectFn reads the state after mutate, so it sees the mutated value.
    return withValue(effectFn)
}

@JvmName("mutateStateWithoutEffects")
fun<T, Action> mutateWithoutEffects(state: Mutable<T>, mutateFn: T.() -> T): Effect<Action> =
    state.mutateWithoutEffects(mutateFn)

@JvmName("mutateStateWithEffect")
fun<T, Action> mutateWithEffect(state: Mutable<T>, mutateFn: T.() -> T, effectFn: T.() -> Effect<Action>): Effect<Action> =
    state.mutateWithEffect(mutateFn, effectFn)
