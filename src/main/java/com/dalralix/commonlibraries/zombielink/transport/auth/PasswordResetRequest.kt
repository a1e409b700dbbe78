package com.dalralix.commonlibraries.zombielink.transport.auth

/**
 * To request a password reset
 */
data class PasswordResetRequest(var email: String)
