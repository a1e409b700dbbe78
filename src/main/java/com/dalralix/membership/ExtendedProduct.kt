/*
 * Pairs a billing product with a VIP flag and product identifier.
 */
package com.dalralix.membership

import com.dalralix.subscriptions.billing.Product

public data class ExtendedProduct(
  public val product: Product,
  public val isVip: Boolean,
  public val productId: String,
)
