/*
 * Pairs two account actions with string keys, each read through the key property.
 */
package com.dalralix.webview

enum class WebAction(val key: String){
    SIGN_IN("logged_in"),
    SIGN_UP("registered"),
}
