package com.dalralix.gumyocho.contentstore.db

/**
 * Convenience data class to pass the columns returned by selectByBrandForList from the database.
 */
public data class SelectByBrandForList(
  public val uri: String,
  public val hash: String,
  public val revision: Int,
  public val published_millis: Long,
  public val updated_millis: Long,
  public val brand: String?,
  public val uuid_value: String,
  public val screenNode: ByteArray?,
)
