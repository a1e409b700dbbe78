/*
 * Wraps VirtualRacesDetailReducer.reduceLambda9 as a function object over the state.
 */
package com.dalralix.virtualraces

class VirtualRacesDetailReducerLambda9: Function1<VirtualRacesDetailState, Any?> {
    override fun invoke(it: VirtualRacesDetailState): Any? = VirtualRacesDetailReducer.reduceLambda9(it)
}
