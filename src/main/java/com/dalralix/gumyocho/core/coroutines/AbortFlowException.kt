package com.dalralix.gumyocho.core.coroutines

import java.util.concurrent.CancellationException

import kotlinx.coroutines.flow.FlowCollector

/**
 * A special exception that is used for a prompt cancellation of the terminal flow operators.
 */
internal class AbortFlowException(val owner: FlowCollector<*>) :
        CancellationException("Flow was aborted, no more elements needed")
