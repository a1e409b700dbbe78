/*
 * Describes Google Play achievement reveal, unlock and step updates, each as a Completable that
 * finishes with the call.
 */
package com.dalralix.zombiesrunclient.playerdata.achievements

import io.reactivex.Completable

interface GoogleServicesAchievementUnlocker {

    fun revealTask(googleAchievementIds: List<String>): Completable
    fun unlockTask(googleAchievementIds: List<String>): Completable
    fun setStepsTask(googleAchievementId: String, currentSteps: Int): Completable

}
