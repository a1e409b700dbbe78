/*
 * Tells whether a list is idle or in the middle of paginating.
 */
package com.dalralix.uitheme

enum class ListState {
    IDLE,
    PAGINATING
}
