package com.dalralix.uitheme

/**
 * Data class for representing carousel view parameters
 */
data class CarouselItemView(
    val title: String?,
    val subtitle: String?,
    val carouselData: List<CarouselDataItem>,
    val onCarouselItemClick: (String) -> Unit,
    val isLoading: Boolean,
    val errorMessage: String?,
    val longDescription: String?,
    val viewMoreText: String?,
    val onViewMoreClick: () -> Unit
)
