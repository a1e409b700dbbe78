/*
 * Declares an empty state type that LightboxView takes as a parameter.
 */
package com.dalralix.uitheme

class LightboxViewState
