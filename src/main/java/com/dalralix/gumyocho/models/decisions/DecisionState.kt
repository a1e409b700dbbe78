/*
 * Empty marker interface that the metrics and episode state views extend.
 */
package com.dalralix.gumyocho.models.decisions

interface DecisionState
