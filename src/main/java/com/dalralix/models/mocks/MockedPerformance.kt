/*
 * Accepts trace creation, start and stop calls and does nothing with them.
 */
package com.dalralix.models.mocks

import com.dalralix.models.analytics.Performance

class MockedPerformance : Performance {
    override fun newTrace(traceName: String) = Unit

    override fun start() = Unit

    override fun stop() = Unit
}
