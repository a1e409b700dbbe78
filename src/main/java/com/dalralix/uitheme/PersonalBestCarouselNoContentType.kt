/*
 * Gives every item a null content type, so all share one.
 */
package com.dalralix.uitheme

internal object PersonalBestCarouselNoContentType :
    (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
