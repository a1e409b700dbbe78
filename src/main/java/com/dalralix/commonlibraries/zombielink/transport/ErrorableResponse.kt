package com.dalralix.commonlibraries.zombielink.transport

/**
 * Refere to an API error
 * Is a base class
 */
abstract class ErrorableResponse {
    /**
     * @return True if the response carries no errors
     */
    abstract val isSuccess: Boolean
    /**
     * Summary of the errors for display; each subclass defines its own format.
     */
    abstract val formatedErrorMessage: String

    companion object {
        private const val TAG = "ZombieLinkCallResponse"
    }
}
