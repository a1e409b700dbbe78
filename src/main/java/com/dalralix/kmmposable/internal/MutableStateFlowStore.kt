/*
 * Each create call builds one MutableStateFlow and one unlimited Channel, and every store it hands
 * out holds only three functions: a state flow, a reader of the current state, and a sender of
 * action lists. Actions travel from send through the channel to the single reducing coroutine.
 * Effects launched per batch feed their actions back into that channel, so reduction stays on that
 * one coroutine. Scoped stores translate state and actions but reach the same flow and channel.
 */
package com.dalralix.kmmposable.internal

import com.dalralix.kmmposable.DispatcherProvider
import com.dalralix.kmmposable.Effect
import com.dalralix.kmmposable.ExceptionHandler
import com.dalralix.kmmposable.Mutable
import com.dalralix.kmmposable.NoEffect
import com.dalralix.kmmposable.Reducer
import com.dalralix.kmmposable.Store
import com.dalralix.kmmposable.reduceScoped
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch

/**
 * The [Store] behind [com.dalralix.kmmposable.createStore]: the state stands in a [MutableStateFlow];
 * sent actions are queued, reduced in batches on the main dispatcher (one state update a batch), and
 * the effects they return run on the io dispatcher, their actions going back into the queue.
 * Scoped stores read the same state and send into the same queue.
 */
class MutableStateFlowStore<State, Action : Any> private constructor(
    override val state: Flow<State>,
    private val currentState: () -> State,
    private val sendFn: (List<Action>) -> Unit
) : Store<State, Action> {

    override fun send(action: Action) = send(listOf(action))

    /**
     * Empty lists stop here, so neither sendFn nor a child's action mapping runs with nothing to
     * send.
     */
    override fun send(actions: List<Action>) {
        if (actions.isNotEmpty()) sendFn(actions)
    }

    /**
     * The child flow emits only when the mapped child state differs from the last one, and the
     * reader maps the parent's current state on each call without keeping a copy.
     */
    override fun <ChildState> scope(toChildState: (State) -> ChildState): Store<ChildState, Action> =
        MutableStateFlowStore(state.map(toChildState).distinctUntilChanged(), { toChildState(currentState()) }, sendFn)

    override fun <ChildState, ChildAction : Any> scope(
        toChildState: (State) -> ChildState,
        fromChildAction: (ChildAction) -> Action
    ): Store<ChildState, ChildAction> = MutableStateFlowStore(
        state.map(toChildState).distinctUntilChanged(),
        { toChildState(currentState()) }
    ) { actions -> sendFn(actions.map(fromChildAction)) }

    /**
     * The sender calls this store's send, so actions that fromChildAction maps to null are dropped
     * and a list left empty sends nothing. The child flow skips parent states that have no
     * substate.
     */
    override fun <ChildState, ChildAction : Any> optionalScope(
        toChildState: (State) -> ChildState?,
        fromChildAction: (ChildAction) -> Action?
    ): Store<ChildState, ChildAction> = MutableStateFlowStore(
        state.mapNotNull(toChildState).distinctUntilChanged(),
        { toChildState(currentState()) as ChildState }
    ) { actions ->
        // Sent on without its substate too: the parent's reducer may create it from the action (a screen's OnAppear).
        send(actions.mapNotNull(fromChildAction))
    }

    companion object {
        /**
         * The batch limit passed to batched.
         */
        private const val MAX_BATCH = 100

        fun <State, Action : Any> create(
            initialState: State,
            reducer: Reducer<State, Action>,
            exceptionHandler: ExceptionHandler,
            storeScope: CoroutineScope,
            dispatcherProvider: DispatcherProvider
        ): Store<State, Action> {
            val stateFlow = MutableStateFlow(initialState)
            // UNLIMITED capacity lets trySend and the effects' send add actions without waiting.
            val queue = Channel<Action>(Channel.UNLIMITED)

            fun run(effect: Effect<Action>) {
                // NoEffect launches no coroutine at all.
                if (effect === NoEffect) return
                storeScope.launch(dispatcherProvider.io) {
                    try {
                        effect().collect { queue.send(it) }
                    } catch (e: Throwable) {
                        // Cancellation is rethrown so a cancelled store scope ends the effect.
                        // Other errors go to the handler, and one it does not handle is rethrown
                        // into the store scope.
                        if (e is kotlinx.coroutines.CancellationException) throw e
                        if (!exceptionHandler.handleException(e)) throw e
                    }
                }
            }

            storeScope.launch(dispatcherProvider.main) {
                queue.consumeAsFlow().batched(MAX_BATCH).collect { actions ->
                    var state = stateFlow.value
                    // Each action in the batch reduces the state left by the one before it; two
                    // increments on 0 give 1 and then 2, and only 2 is published.
                    val mutable = Mutable({ state }, { state = it })
                    val effects = actions.mapNotNull { action ->
                        try {
                            reducer.reduceScoped(mutable, action)
                        } catch (e: Throwable) {
                            // A failing action yields no effect while the rest of the batch goes
                            // on; an unhandled error is rethrown and ends this collecting
                            // coroutine.
                            if (!exceptionHandler.handleException(e)) throw e
                            null
                        }
                    }
                    // The state is published once per batch, before any of the batch's effects is
                    // launched.
                    stateFlow.value = state
                    effects.forEach(::run)
                }
            }
            // trySend does not suspend, so this store can be sent to from any thread outside a
            // coroutine; its result is ignored.
            return MutableStateFlowStore(stateFlow, { stateFlow.value }) { actions ->
                actions.forEach { queue.trySend(it) }
            }
        }
    }
}
