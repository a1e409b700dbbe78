/*
 * Gives repositories a shared ContentDataStoreHelper, for the helper extensions.
 */
package com.dalralix.gumyocho.content.repositories

import com.dalralix.gumyocho.content.ContentDataStoreHelper

internal interface HasDataStore { val dbHelper: ContentDataStoreHelper }
