package com.dalralix.zombiesrunclient.ui.fragments.controllers

/**
 * The selected position of each of the three wheels of a TriplePickerController, first to third.
 */
data class TriplePickerIndices(val first: Int, val second: Int, val third: Int)
