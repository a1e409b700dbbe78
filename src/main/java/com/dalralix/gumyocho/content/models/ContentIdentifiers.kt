/*
 * File-private prefixes for ZombiePress document URIs, NCS document URIs and asset references.
 */
package com.dalralix.gumyocho.content.models

private const val zombiePressUriSchema = "zombiepress:"
private const val ncsUriSchema = "doc:"
private const val ncsAssetRefSchema = "asset:"
