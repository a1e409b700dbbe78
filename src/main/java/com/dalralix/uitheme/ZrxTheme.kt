package com.dalralix.uitheme

/**
 * Receiver for the app's [Theme] composable.
 */
object ZrxTheme
