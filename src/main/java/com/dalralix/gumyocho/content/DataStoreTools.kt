/*
 * Runs SQLDelight transactions on a chosen coroutine context and turns empty byte arrays into
 * null.
 */
package com.dalralix.gumyocho.content

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.TransactionWithoutReturn
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

/**
 * Switches context before opening the transaction, so the whole body runs on that dispatcher;
 * noEnclosing is passed straight to transaction.
 */
internal suspend fun Transacter.transactionWithContext(
    context: CoroutineContext,
    noEnclosing: Boolean = false,
    body: TransactionWithoutReturn.() -> Unit
): Unit =
    withContext(context) { transaction(noEnclosing, body) }

internal fun ByteArray.sanitized(): ByteArray? = if (size == 0) null else this

/**
 * Top-level form of the extension for inline callers; without JvmName, both would compile to the
 * same static JVM signature.
 */
@PublishedApi
@JvmName("sanitizedOf")
internal fun sanitized(bytes: ByteArray): ByteArray? = bytes.sanitized()
