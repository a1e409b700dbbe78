/*
 * Run-engine lifecycle states, each "-ing" transition state followed by its settled state.
 */
package com.dalralix.gumyocho.runengine

enum class GumyochoEngineStatus{
    None,
    WarmedUp,
    Starting,
    Started,
    Pausing,
    Paused,
    Resuming,
    Resumed,
    Ending,
    Ended
}
