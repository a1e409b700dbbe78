/*
 * Resolves the player's base into one observable Result. Each building controller is resolved
 * through BuildingResolver. The values of those results form the buildings of the ResolvedBase.
 * Their errors are folded, change by change, into one running list, which maps to success while it
 * is null or empty and to failure otherwise.
 */
package com.dalralix.zombiesrunclient.base.resolvers

import com.dalralix.coreutils.observable.Observable
import com.dalralix.coreutils.observable.ObservableList.ObservableList
import com.dalralix.coreutils.observable.ObservableListChange
import com.dalralix.errors.Result
import com.dalralix.zombiesrunclient.base.resolved_data.ResolvedBase
import com.dalralix.zombiesrunclient.base.resolved_data.ResolvedBuilding
import com.dalralix.zombiesrunclient.content_refactor.ContentManager
import com.dalralix.zombiesrunclient.playerdata.PlayerManager

object BaseResolver {
    private val TAG: String = BaseResolver::class.java.simpleName

    private val DLOG = false

    fun resolve(
        contentManager: ContentManager,
        playerManager: PlayerManager
    ): Observable<Result<ResolvedBase, List<ResolverError>>> {

        val baseInstance = playerManager.newBaseController

        val resolutions: ObservableList<Result<ResolvedBuilding, List<ResolverError>>> =
            baseInstance
            .buildingControllers
            .optionalFlatMap { buildingInstance ->
                BuildingResolver.resolve(buildingInstance, contentManager)
            }

        // A failed result carries no value, so it adds no building to this list, which every
        // success result below shares.
        val resolvedBuildings: ObservableList<ResolvedBuilding> =
            resolutions.optionalMap { Result -> Result.value }

        // At this point, we've resolved our base buildings
        // lets add up any errors here
        // Convert `Result<ResolvedBuilding, List<ResolverError>> to List<ResolverError`?`
        // Reduce ALL possible failures into 1 List<ResolverError>?`
        val errors = resolutions
            .reduce<List<ResolverError>>(ArrayList()) { know, deltaValue ->
                val result = deltaValue.element
                // Only failed results change the running list, and each change works on a copy of
                // the last list; a successful result returns null instead of a list.
                if (!result.didSucceed()) {
                    return@reduce know.toMutableList().mergeErrors(deltaValue.operation, result.error ?: emptyList())
                } else {
                    return@reduce null
                }
            }

        // Collapse to null when nothing has failed, then map to a result: no errors means success.
        val completeResolutionWithErrors = errors
            .reduce<List<ResolverError>?>(null) { know: List<ResolverError>?,
                                                  deltaValue: List<ResolverError> ->
                return@reduce if (know == null) deltaValue
                else if (know.isEmpty() && deltaValue.isEmpty()) null
                else {
                    // A non-empty list, or an empty list after a non-empty one, passes through
                    // unchanged.
                    deltaValue
                }
            }
            .map {
                // Example: a first [] passes as [] and maps to success, a later [] after []
                // collapses to null and is also success, and [e1] maps to failure([e1]).
                if (it == null || it.isEmpty()) {
                    return@map Result.success(
                        ResolvedBase(
                            baseInstance,
                            resolvedBuildings
                        )
                    )
                } else {
                    return@map Result.failure(it)
                }
            }

        return completeResolutionWithErrors
    }

    /**
     * Changes the list in place and returns it: ADD appends the errors, REMOVE drops every entry
     * equal to one of them, and a null or any other operation leaves it as is.
     */
    private fun MutableList<ResolverError>.mergeErrors(
        operation: ObservableListChange.OPERATION?,
        error: List<ResolverError>
    ) = apply { when (operation) {
            ObservableListChange.OPERATION.ADD -> addAll(error)
            ObservableListChange.OPERATION.REMOVE -> removeAll(error)
            else -> Unit // Leaves list unchanged
        } }

}
