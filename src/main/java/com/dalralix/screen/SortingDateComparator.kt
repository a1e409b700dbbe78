/*
 * Orders carousel items by sortingDate, newest first, by comparing b against a.
 */
package com.dalralix.screen

object SortingDateComparator : Comparator<CarouselItem> {
    override fun compare(a: CarouselItem, b: CarouselItem) = compareValues(b.sortingDate, a.sortingDate)
}
