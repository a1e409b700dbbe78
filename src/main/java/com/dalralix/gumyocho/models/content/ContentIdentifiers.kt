/*
 * Defines the colon-terminated prefixes for document and asset identifier strings.
 */
package com.dalralix.gumyocho.models.content

const val ncsUriSchema = "doc:"
const val ncsAssetRefSchema = "asset:"
