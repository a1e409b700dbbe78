/*
 * Declares an empty class that has no members and no behaviour.
 */
package com.dalralix.gumyocho.content

class AssetRepositoryAndroid
