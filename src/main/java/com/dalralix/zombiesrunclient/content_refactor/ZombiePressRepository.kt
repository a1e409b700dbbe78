/*
 * Serves ZombiePress documents by schema, holding each mission or mission-list query until the
 * content manager reports ready content, then switching into the matching repository stream.
 * Results are delivered on the Android main thread and exposed as a coroutine Flow; other schemas
 * give one null after being logged.
 */
package com.dalralix.zombiesrunclient.content_refactor

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dalralix.gumyocho.content.models.Identifier
import com.dalralix.gumyocho.content.models.ZombiePressDocument
import com.dalralix.gumyocho.content.models.ZombiepressSchema
import com.dalralix.gumyocho.content.repositories.ZombiePressDocumentRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.reactive.asFlow

class ZombiePressRepository(
    val contentManager: ContentManager
) : ZombiePressDocumentRepository {

    /**
     * Only true values pass and distinctUntilChanged drops repeats, so this emits at most once.
     * replay(1).refCount(1) lets all queries share one upstream subscription, replays that true to
     * late subscribers and disconnects once none remain.
     */
    private val zpIsReady = contentManager.contentIsReadyFlow()
        .filter { it }
        .distinctUntilChanged()
        .replay(1).refCount(1)

    override fun selectDocumentByIdentifier(identifier: Identifier.ZombiepressDocument): Flow<ZombiePressDocument?> {
        return when (identifier.schema) {
            // switchMap subscribes to the mission stream only after readiness has emitted, passing
            // the content manager along with the identifier.
            ZombiepressSchema.mission -> zpIsReady.switchMap<ZombiePressDocument> {
                contentManager.missionRepository.get5kInclusiveMissionFlow(
                    identifier.identifier,
                    contentManager
                )
            }.observeOn(AndroidSchedulers.mainThread()).asFlow()
            ZombiepressSchema.missionList -> zpIsReady.switchMap<ZombiePressDocument> {
                contentManager.missionListRepository.getMissionListFlow(identifier.identifier)
            }.observeOn(AndroidSchedulers.mainThread()).asFlow()
            else -> {
                // Unsupported schemas emit a null document instead of throwing, so collectors must
                // handle null. The error is only recorded to Crashlytics.
                val ex = NotImplementedError("Cannot query for identifier $identifier")
                FirebaseCrashlytics.getInstance().recordException(ex)
                flowOf(null)
            }
        }
    }
}
