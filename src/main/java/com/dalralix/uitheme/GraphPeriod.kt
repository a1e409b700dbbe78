/*
 * Lists the time spans a graph can cover.
 */
package com.dalralix.uitheme

enum class GraphPeriod {
    WEEK, MONTH, YEAR, ALL
}
