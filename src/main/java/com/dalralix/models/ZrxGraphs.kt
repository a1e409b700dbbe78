/*
 * Holds the navigation graph names as compile-time string constants in a single object.
 */
package com.dalralix.models

object ZrxGraphs {
    const val MAIN_GRAPH = "main_graph"
    /**
     * The only entry with a {recordId} segment, so this value is a pattern with one argument slot,
     * not a fixed name.
     */
    const val WORKOUT_GRAPH_WITH_ARG = "workout_graph/{recordId}"
    const val ONBOARDING_GRAPH = "onboarding_graph"
    const val ACTIVE_RUN_GRAPH = "activeRun_graph"
    const val EPISODE_DETAIL_GRAPH = "episode_detail_graph"
    const val CODEX_GRAPH = "codex_graph"
    const val TROPHIES_GRAPH = "trophies_graph"
    const val MORE_GRAPH = "more_graph"
    const val NODES_LIST_GRAPH = "nodes_list_graph"
}
