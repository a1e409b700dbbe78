/*
 * Lookup contract that turns a nullable resource name into a nullable file handle.
 */
package com.dalralix.zombiepress.client.documents

import com.dalralix.coreutils.files.FileHandle

interface ResourceProvider {
    fun getResource(resourceName: String?): FileHandle?
}
