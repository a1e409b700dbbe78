/*
 * Comparison operators, each paired with its symbol text. forString maps a symbol such as ">="
 * back to its operator.
 */
package com.dalralix.gumyocho.models.decisions

import kotlinx.serialization.Serializable

@Serializable
public enum class DecisionOperator(
    public val stringRepresentation: String
) {
    Gt(">"), Gte(">="), Lt("<"), Lte("<="), Equals("=");

    companion object {
        private val valueCache = entries.associateBy { it.stringRepresentation }

        /**
         * The lookup is an exact match on the symbol, and unknown text throws
         * IllegalArgumentException instead of returning null.
         */
        fun forString(stringRepresentation: String): DecisionOperator {
            return valueCache[stringRepresentation]
                ?: throw IllegalArgumentException("Unknown string representation: $stringRepresentation")
        }
    }
}
