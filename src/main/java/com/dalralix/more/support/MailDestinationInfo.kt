/*
 * Carries the recipient address, subject and body of a support mail.
 */
package com.dalralix.more.support

data class MailDestinationInfo(
    val email: String,
    val subject: String,
    val body: String,
)
