/*
 * Tests the store built by createStore, where actions pass through a reducer to a new state and
 * returned effects send further actions back in. The first test combines the main reducer with a
 * child reducer pulled back onto the child field. It covers a follow-up action, a cancellable
 * tagged effect and a child action. The second test checks that a failing effect reaches the
 * exception handler while later actions still apply. Both tests use one unconfined test dispatcher
 * for every dispatcher slot and cancel their scope at the end.
 */
package com.dalralix.kmmposable

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test

@OptIn(ExperimentalCoroutinesApi::class)
class StoreTest {
    private sealed interface Action {
        data class Add(val n: Int) : Action
        object Double : Action
        object Listen : Action
        object StopListening : Action
        data class Child(val action: String) : Action
    }

    private data class State(val total: Int = 0, val log: List<String> = emptyList(), val child: String? = "")

    // Add mutates, then asks for Double through its effect; Listen starts a tagged effect that
    // StopListening cancels before it can add.
    private val reducer = Reducer<State, Action> { state, action ->
        when (action) {
            is Action.Add -> state.mutateWithEffect({ copy(total = total + action.n) }) {
                // The follow-up runs only while the new total is under 10. Add(3) gives 3 and then
                // Double gives 6, while Add(100) from 6 gives 106 with no doubling.
                if (total < 10) Action.Double.asEffect() else noEffect()
            }
            Action.Double -> state.mutateWithoutEffects { copy(total = total * 2) }
            // If it were not cancelled, Add(1000) would lift the total past 1000, which the test
            // rules out after waiting 600 ms.
            Action.Listen -> Effect { flow<Action> { delay(300); emit(Action.Add(1000)) } }.cancellable("listen")
            // The cancel comes first in the concatenation and Add(100) follows it, so the total
            // goes from 6 to 106.
            Action.StopListening -> concatenate(listOf("listen".cancelEffect(), Action.Add(100).asEffect()))
            is Action.Child -> noEffect()
        }
    }

    private val childReducer = Reducer<String, String> { state, action ->
        state.mutateWithoutEffects { this + action }
    }

    /**
     * optionalPullback reads State's child string, keeps only Child actions, writes the new string
     * back with copy, and wraps child actions as Child. The child starts as "", so Child("a")
     * makes it "a".
     */
    private fun store(scope: kotlinx.coroutines.CoroutineScope) = createStore(
        State(),
        combine(listOf(reducer, childReducer.optionalPullback(
            { it: State -> it.child }, { a: Action -> (a as? Action.Child)?.action },
            { s: State, c: String -> s.copy(child = c) }, { c: String -> Action.Child(c) }
        ))),
        storeScope = scope,
        dispatcherProvider = object : DispatcherProvider {
            // One dispatcher serves io, main and default, so effects start on the calling thread
            // with no scheduler to advance.
            val d = UnconfinedTestDispatcher()
            override val io: CoroutineDispatcher = d
            override val main: CoroutineDispatcher = d
            override val default: CoroutineDispatcher = d
        }
    )

    @Test
    fun actionsReduceToStateAndEffectsFeedBack() = runBlocking {
        val scope = kotlinx.coroutines.CoroutineScope(Dispatchers.Default)
        val store = store(scope)
        store.send(Action.Add(3))
        // 3, then Double from the effect
        withTimeout(5000) { store.state.first { it.total == 6 } }
        // Three actions go out in one send and are applied in list order.
        store.send(listOf(Action.Listen, Action.StopListening, Action.Child("a")))
        val state = withTimeout(5000) { store.state.first { it.total == 106 } }
        assertEquals("a", state.child)
        // Waiting past the 300 ms delay shows that the cancelled effect never adds its 1000.
        delay(600)
        assertEquals(106, store.state.first().total)
        scope.cancel()
    }

    @Test
    fun failingEffectGoesToTheExceptionHandlerAndTheStoreGoesOn() = runBlocking {
        val scope = kotlinx.coroutines.CoroutineScope(Dispatchers.Default)
        val handled = kotlinx.coroutines.CompletableDeferred<String?>()
        val d = UnconfinedTestDispatcher()
        val store = createStore(
            0,
            Reducer<Int, Int> { state, n ->
                state.mutateWithEffect({ this + n }, if (n == 1) Effect<Int> { flow { error("boom") } } else noEffect())
            },
            object : ExceptionHandler {
                // The handler returns whatever complete returns, which is true on the first
                // completion and false after that.
                override suspend fun handleException(exception: Throwable): Boolean = handled.complete(exception.message)
            },
            scope,
            object : DispatcherProvider {
                override val io: CoroutineDispatcher = d
                override val main: CoroutineDispatcher = d
                override val default: CoroutineDispatcher = d
            }
        )
        store.send(listOf(1, 2))
        withTimeout(5000) { store.state.first { it == 3 } }
        assertEquals("boom", withTimeout(5000) { handled.await() })
        scope.cancel()
    }
}
