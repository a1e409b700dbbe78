package com.dalralix.kmmposable

import kotlinx.coroutines.flow.Flow

/**
 * The interface representing the store. All the input must go via [send].
 * The state is available as a hot [Flow].
 */
public interface Store<State, Action : Any> {

  /**
   * The current state as a [Flow] that always has the latest state (similar to [StateFlow])
   */
  public val state: Flow<State>

  /**
   * Sends an action to the store.
   *
   * @param action the action to send
   */
  public fun send(action: Action)

  /**
   * Sends a list of actions to the store.
   *
   * @param actions the actions to send
   */
  public fun send(actions: List<Action>)

  /**
   * Takes the current state and transforms into a smaller substate.
   * Returns a [Store] for that substate that also accepts all actions that the parent store does.
   * The child store shares some state with the parent so send an action to either one and get notified everywhere
   *
   * @param toChildState a function that transforms the current state into the smaller substate
   */
  public fun <ChildState> scope(
    toChildState: (State) -> ChildState
  ): Store<ChildState, Action>

  /**
   * Takes the current state and transforms it into a smaller substate.
   * Also provides a way to transform the child action into an action that the parent store will accept.
   * Returns a new child [Store] that also accepts a different type of action. The child action
   * is auto-converted into the original action and sent to the parent store.
   * However, the parent store doesn't know about the child actions.
   *
   * @param toChildState a function that transforms the current state into the smaller substate
   * @param fromChildAction a function that transforms child actions into actions supported by the parent
   * @return new [Store] that also can accept child actions
   */
  public fun <ChildState, ChildAction : Any> scope(
    toChildState: (State) -> ChildState,
    fromChildAction: (ChildAction) -> Action
  ): Store<ChildState, ChildAction>

  /**
   * Takes the current state and transforms it into a smaller substate.
   * Also provides a way to transform the child action into an action that the parent store will accept.
   * The [toChildState] function can return null if the substate is missing meaning the new scoped store
   * won't have state until the parent has one; its actions are still sent on to the parent.
   * Returns a substate that also accepts a different type of action. The child action
   * is auto-converted into the original action and sent to the parent store.
   * However, the parent store doesn't know about the child actions.
   *
   * @param toChildState a function that transforms the current state into a smaller substate that can be null
   * @param fromChildAction a function that transforms child actions into actions supported by the parent
   * or returns null if sending the action should be ignored.
   * @return new [Store] that also can accept child actions
   * @see Store.scope
   */
  public fun <ChildState, ChildAction : Any> optionalScope(
    toChildState: (State) -> ChildState?,
    fromChildAction: (ChildAction) -> Action?
  ): Store<ChildState, ChildAction>

  /**
   * Converts this store into another with no concept of "state".
   * Send events to the new store without worrying about any state management.
   */
  public val stateless: Store<Unit, Action>
    get() = this.scope { }

  /**
   * Converts this store into another without any actions.
   */
  public val actionless: Store<State, Nothing>
    get() = this.optionalScope<State, Nothing>({ it }, { null })
}
