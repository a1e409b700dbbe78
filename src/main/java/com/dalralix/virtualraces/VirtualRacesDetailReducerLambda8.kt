/*
 * Wraps VirtualRacesDetailReducer.reduceLambda8 as a function object over the state.
 */
package com.dalralix.virtualraces

class VirtualRacesDetailReducerLambda8: Function1<VirtualRacesDetailState, Any?> {
    override fun invoke(it: VirtualRacesDetailState): Any? = VirtualRacesDetailReducer.reduceLambda8(it)
}
