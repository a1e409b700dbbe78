/*
 * A stateless () -> Unit object whose invocation does nothing at all.
 */
package com.dalralix.uitheme

object ButtonsEmptyAction6 : () -> Unit { override fun invoke() {} }
