/*
 * Exception for transport failures that may carry the ErrorableResponse describing the error; only
 * the two constructors taking one set it.
 */
package com.dalralix.commonlibraries.zombielink.transport

open class ZombieLinkException : Exception {

    /**
     * The error response, if any
     */
    var responseObject: ErrorableResponse? = null
        /**
         * Private setter keeps the response fixed after construction.
         */
        private set

    constructor() : super()

    constructor(message: String) : super(message)

    constructor(cause: Throwable) : super(cause)

    constructor(message: String, cause: Throwable) : super(message, cause)


    constructor(message: String, responseObject: ErrorableResponse) : super(message) {
        this.responseObject = responseObject
    }

    constructor(message: String, cause: Throwable, responseObject: ErrorableResponse) : super(message, cause) {
        this.responseObject = responseObject
    }

    override fun toString(): String {
        // Adds the response's toString in brackets only when one is attached, else just the
        // localized message.
        return "ZombieLinkException " + localizedMessage +
                if (responseObject != null) " [" + responseObject!!.toString() + "]" else ""
    }
}
