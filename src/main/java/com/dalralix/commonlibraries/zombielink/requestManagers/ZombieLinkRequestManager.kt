/*
 * Abstract base for request managers, exposing a fixed concurrency limit of three through a
 * getter.
 */
package com.dalralix.commonlibraries.zombielink.requestManagers

abstract class ZombieLinkRequestManager{

    companion object {
        private const val MAX_CONCURRENCY = 3
        fun getMAX_CONCURRENCY() = MAX_CONCURRENCY
    }
}
