package com.dalralix.commonlibraries.zombielink.transport.auth

/**
 * Login credentials
 */
data class Credential(
        var email: String?,
        var username: String?,
        var password: String?,
        var token: String? = null
) {
    // This is the default value, update right here to override
    var gdpr: Boolean = false
}
