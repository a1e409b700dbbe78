/*
 * Decision state that additionally exposes an app version string.
 */
package com.dalralix.gumyocho.models.decisions

interface AppInfoDecisionState : DecisionState {
    val appVersion: String
}
