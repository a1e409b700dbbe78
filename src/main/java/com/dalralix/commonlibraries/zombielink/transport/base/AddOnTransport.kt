/*
 * Data holder for one add-on, known only by a nullable identifier.
 */
package com.dalralix.commonlibraries.zombielink.transport.base

data class AddOnTransport(var identifier: String?)
