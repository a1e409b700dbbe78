/*
 * Screen state: null fields show as empty text, and a non-null mailDestinationInfo starts a mail
 * request.
 */
package com.dalralix.more.support

data class SupportState(
    val mailDestinationInfo: MailDestinationInfo? = null,
    val appInfo: String? = null,
    val deviceInfo: String? = null,
    val zombielinkInfo: String? = null,
    val subscriptionInfo: String? = null,
    val api: String? = null
)
