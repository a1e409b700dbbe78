package com.dalralix.zombiesrunclient.content_refactor.database.parsers

import com.dalralix.zombiepress.client.documents.DocumentListEntry

/**
 * Builds the database record of a document from its manifest entry and its parsed script.
 */
typealias DocumentPersistableParser<S, R> = (DocumentListEntry, S) -> R
