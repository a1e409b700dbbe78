/*
 * Pairs an identifier with a list of interstitials, both read-only properties.
 */
package com.dalralix.zombiesrunclient.content.interstitials

class InterstitialList(val identifier: String, val interstitials: List<Interstitial>)
