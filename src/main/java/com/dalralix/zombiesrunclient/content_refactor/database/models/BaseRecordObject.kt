/*
 * Gives zero defaults to the shared version, size and order fields, leaving documentName and
 * snapshot to each record subclass.
 */
package com.dalralix.zombiesrunclient.content_refactor.database.models

abstract class BaseRecordObject<T>: ContentRecordObject<T> {
    override var currentVersion: Int = 0
    override var activeBundleVersion: Int = 0
    override var lastAssetChangeVersion: Int = 0
    override var documentSize: Int = 0
    override var sortOrder: Int = 0
}
