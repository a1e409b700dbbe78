/*
 * Holds one episode row from the content store as an immutable value, along with the column
 * adapters used when reading or writing that row. Most rich fields are nullable byte arrays whose
 * encoding is set by whoever writes them. Relationship columns hold links to other episodes as
 * plain strings.
 */
package com.dalralix.gumyocho.contentstore.db

import app.cash.sqldelight.ColumnAdapter

/**
 * The generated equals and hashCode compare ByteArray fields by reference, so two records whose
 * blobs hold equal bytes in distinct arrays are not equal.
 */
public data class EpisodeRecord(
  public val uri: String,
  public val hash: String,
  public val revision: Int,
  public val published_millis: Long,
  public val updated_millis: Long,
  public val brand: String,
  public val icons: ByteArray?,
  public val codas: ByteArray?,
  public val extendedAssets: ByteArray?,
  public val banner: String,
  public val title: ByteArray?,
  public val subtitle: ByteArray?,
  public val teaser: ByteArray?,
  public val summary: ByteArray?,
  public val playerCode: String,
  public val playerShortCode: String,
  public val listIconRef: String?,
  public val listIconBackgroundColor: String?,
  public val shareText: ByteArray?,
  public val launchDate: String?,
  public val events: ByteArray?,
  public val supportedLanguages: String?,
  public val castCredits: ByteArray?,
  public val crewCredits: ByteArray?,
  public val musicCredits: ByteArray?,
  public val previouslyOnScene: ByteArray?,
  public val nextOnScene: ByteArray?,
  public val ttsStart: ByteArray?,
  public val ttsEnd: ByteArray?,
  public val decisions: ByteArray?,
  public val entitlements: String?,
  public val startBehavior: String?,
  public val dontPlayAds: Boolean?,
  public val fixedGoalMeters: Int?,
  public val fixedGoalSeconds: Int?,
  public val trainingPlan: ByteArray?,
  public val relationshipRoot: String?,
  public val relationshipNext: String?,
  public val relationshipPrevious: String?,
  public val relationshipAlt: String?,
  public val relationshipRadio: String?,
  public val relationshipParentNode: String?,
  public val relationshipRootNode: String?,
  public val relationshipRace: String?,
) {
  // Supplies one converter per Int column, for revision and both fixed-goal fields, each mapping a
  // Kotlin Int to the Long stored in the database and back.
  public class Adapter(
    public val revisionAdapter: ColumnAdapter<Int, Long>,
    public val fixedGoalMetersAdapter: ColumnAdapter<Int, Long>,
    public val fixedGoalSecondsAdapter: ColumnAdapter<Int, Long>,
  )
}
