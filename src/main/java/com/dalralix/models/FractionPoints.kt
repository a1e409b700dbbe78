package com.dalralix.models

/**
 * Just two values, ONE and TWO, with no number attached to either.
 */
enum class FractionPoints {
    ONE,
    TWO
}
