/*
 * Declares an empty class with no members, state or behavior.
 */
package com.dalralix.gumyocho.core

class WeakReferenceKt
