/*
 * Account fields, every one nullable and defaulting to null, so any may be absent.
 */
package com.dalralix.commonlibraries.zombielink.transport.auth

data class AccountTransport(

        var id: Long? = null,
        var email: String? = null,
        var username: String? = null,
        var firstName: String? = null,
        var lastName: String? = null,
        var isStaff: Boolean? = null
)
