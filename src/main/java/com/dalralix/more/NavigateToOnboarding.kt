/*
 * Sends a NavigateToOnboarding action carrying Brand.ABELTOWN through the view model's store.
 */
package com.dalralix.more

import com.dalralix.models.Brand

fun MoreViewModel.navigateToOnboarding() {
    store.send(MoreAction.NavigateToOnboarding(Brand.ABELTOWN))
}
