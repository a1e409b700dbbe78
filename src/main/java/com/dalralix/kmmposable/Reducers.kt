@file:JvmName("ReducerKt")

package com.dalralix.kmmposable

/** One reducer that runs each of [reducers] in turn on the same state and merges their effects. */
fun <State, Action> combine(reducers: List<Reducer<State, Action>>): Reducer<State, Action> =
    Reducer { state, action -> reducers.map { it.reduce(state, action) }.merge() }

@JvmName("combineList")
fun <State, Action> List<Reducer<State, Action>>.combine(): Reducer<State, Action> = combine(this)

/**
 * Lifts this reducer of a part of a larger state to the larger state and its actions: an action
 * that [toLocalAction] maps to null is ignored, the others reduce the part that [toLocalState]
 * reads and [toGlobalState] writes back (a [ScopedAction]'s effect scoped to its sender's scope),
 * and the effect's actions are wrapped by [toGlobalAction].
 */
fun <LocalState, GlobalState, LocalAction, GlobalAction> Reducer<LocalState, LocalAction>.pullback(
    toLocalState: (GlobalState) -> LocalState,
    toLocalAction: (GlobalAction) -> LocalAction?,
    toGlobalState: (GlobalState, LocalState) -> GlobalState,
    toGlobalAction: (LocalAction) -> GlobalAction
): Reducer<GlobalState, GlobalAction> = Reducer { state, action ->
    val localAction = toLocalAction(action) ?: return@Reducer noEffect()
    reduceScoped(state.map({ toLocalState(this) }, { toGlobalState(this, it) }), localAction).map(toGlobalAction)
}

/** As [pullback], but the action is also ignored while [toLocalState] gives null. */
fun <LocalState, GlobalState, LocalAction, GlobalAction> Reducer<LocalState, LocalAction>.optionalPullback(
    toLocalState: (GlobalState) -> LocalState?,
    toLocalAction: (GlobalAction) -> LocalAction?,
    toGlobalState: (GlobalState, LocalState) -> GlobalState,
    toGlobalAction: (LocalAction) -> GlobalAction
): Reducer<GlobalState, GlobalAction> = Reducer { state, action ->
    val localAction = toLocalAction(action) ?: return@Reducer noEffect()
    val localState = toLocalState(state()) ?: return@Reducer noEffect()
    reduceScoped(state.map({ toLocalState(this) ?: localState }, { toGlobalState(this, it) }), localAction)
        .map(toGlobalAction)
}

@JvmName("optionalPullbackOf")
fun <LocalState, GlobalState, LocalAction, GlobalAction> optionalPullback(
    reducer: Reducer<LocalState, LocalAction>,
    mapGlobalStateToLocalState: (GlobalState) -> LocalState?,
    mapGlobalActionToLocalAction: (GlobalAction) -> LocalAction?,
    mapLocalStateToGlobalState: (GlobalState, LocalState) -> GlobalState,
    mapLocalActionToGlobalAction: (LocalAction) -> GlobalAction
): Reducer<GlobalState, GlobalAction> = reducer.optionalPullback(
    mapGlobalStateToLocalState, mapGlobalActionToLocalAction, mapLocalStateToGlobalState, mapLocalActionToGlobalAction
)
