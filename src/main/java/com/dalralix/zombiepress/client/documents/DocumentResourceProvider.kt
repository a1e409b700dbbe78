/*
 * Lets callers look up a file handle for a named resource.
 */
package com.dalralix.zombiepress.client.documents

import com.dalralix.coreutils.files.FileHandle

interface DocumentResourceProvider {
    fun getResource(resourceName: String?): FileHandle?
}
