/*
 * Contract for the top-level content records: each carries version, size and order bookkeeping and
 * builds a domain value of type T through snapshot.
 */
package com.dalralix.zombiesrunclient.content_refactor.database.models

import com.dalralix.zombiepress.client.documents.DocumentResourceProvider

interface ContentRecordObject<T> {
    fun snapshot(resourceProvider: DocumentResourceProvider?): T

    var documentName: String
    var currentVersion: Int
    var activeBundleVersion: Int
    var lastAssetChangeVersion: Int
    var documentSize: Int
    var sortOrder: Int
}
