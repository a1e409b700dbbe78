/*
 * Declares an empty singleton object that has no members or behavior.
 */
package com.dalralix.models

object IgnoreThisOneIsForDetekt
