/*
 * Models a tree of decision clauses. contains answers whether this clause, or any clause nested
 * under a Not, Or or And, is an instance of the given type, searching depth first and stopping at
 * the first match.
 */
package com.dalralix.gumyocho.models.decisions

import kotlinx.serialization.Serializable
import kotlin.reflect.KClass

@Serializable
sealed class NcsDecisionClause() {
    abstract val schema: String

    fun <T: NcsDecisionClause> contains(type: KClass<T>): Boolean {
        if (type.isInstance(this))
            return true

        if (this is DecisionClauseNot)
            return subclause.contains(type)

        if (this is DecisionClauseOr) {
            subclauses.forEach {
                if (it.contains(type)) {
                    return true
                }
            }

            return false
        }

        if (this is DecisionClauseAnd) {
            subclauses.forEach {
                if (it.contains(type))
                    return true
            }
        }

        return false
    }
}
