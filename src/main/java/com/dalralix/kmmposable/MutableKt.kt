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
 * Modifies state associated with the receiver [Mutable] via [mutation].
 *
 * @return The given [effect].
 *
 * @param mutation The transformation to apply to the state contained by this [Mutable].
 *
 * @param effect The effect to return after the mutation.
 */
fun<T, Action> Mutable<T>.mutateWithEffect(
    mutation: T.() -> T,
    effect: Effect<Action>
): Effect<Action> {
    // The effect argument is built by the caller before mutate runs, so it cannot see the new
    // state.
    mutate(mutation).let { return effect }
}

/**
 * Modifies state associated with the receiver [Mutable] via [mutation].
 *
 * @param mutation The transformation to apply to the state contained by this [Mutable].
 * @param effect A function that creates the returned effect from the mutated state.
 */
fun<T, Action> Mutable<T>.mutateWithEffect(
    mutation: T.() -> T,
    effect: T.() -> Effect<Action>
): Effect<Action> {
    mutate(mutation)
    // effect reads the state after mutate, so it sees the mutated value.
    return withValue(effect)
}

@JvmName("mutateStateWithoutEffects")
fun<T, Action> mutateWithoutEffects(state: Mutable<T>, mutateFn: T.() -> T): Effect<Action> =
    state.mutateWithoutEffects(mutateFn)

@JvmName("mutateStateWithEffect")
fun<T, Action> mutateWithEffect(state: Mutable<T>, mutation: T.() -> T, effect: T.() -> Effect<Action>): Effect<Action> =
    state.mutateWithEffect(mutation, effect)
