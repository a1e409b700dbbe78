/*
 * Evaluates a comparison operator against the sign of compareTo between a comparable value and
 * another value.
 */
package com.dalralix.gumyocho.models.decisions

fun <T> DecisionOperator.evaluate(value: Comparable<T>, other: T): Boolean {
    val compare = value.compareTo(other)
    return when {
        // Equal values satisfy only Equals, Lte and Gte; e.g. comparing 3 with 3 gives 0, so Gt
        // yields false.
        compare == 0 -> this == DecisionOperator.Equals || this == DecisionOperator.Lte || this == DecisionOperator.Gte
        compare > 0 -> this == DecisionOperator.Gt || this == DecisionOperator.Gte
        compare < 0 -> this == DecisionOperator.Lt || this == DecisionOperator.Lte
        else -> false
    }
}
