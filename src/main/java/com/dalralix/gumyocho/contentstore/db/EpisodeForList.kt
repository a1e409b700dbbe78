/*
 * Holds one episode row shaped for list display: relationship, language and entitlement columns
 * are nullable strings, while icons, title, subtitle, teaser and summary arrive as raw bytes.
 */
package com.dalralix.gumyocho.contentstore.db

/**
 * The generated equals and hashCode compare the ByteArray fields by reference, not by content.
 */
data class EpisodeForList(
  val uri: String,
  val revision: Int,
  val published_millis: Long,
  val updated_millis: Long,
  val relationshipRoot: String?,
  val relationshipNext: String?,
  val relationshipPrevious: String?,
  val relationshipAlt: String?,
  val relationshipRadio: String?,
  val relationshipParentNode: String?,
  val relationshipRootNode: String?,
  val relationshipRace: String?,
  val supportedLanguages: String?,
  val brand: String,
  val icons: ByteArray?,
  val title: ByteArray?,
  val subtitle: ByteArray?,
  val playerShortCode: String,
  val playerCode: String,
  val banner: String,
  val teaser: ByteArray?,
  val summary: ByteArray?,
  val listIconRef: String?,
  val listIconBackgroundColor: String?,
  val entitlements: String?
)
