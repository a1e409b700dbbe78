/*
 * An Effect capturing a brand, a document repository, a membership interactor, a membership
 * manager and a product code provider. Invoking it passes all five to reduce_lambda11 and returns
 * the flow that call builds. It captures no state or action, so only these dependencies feed that
 * call.
 */
package com.dalralix.membership

import com.dalralix.gumyocho.content.repositories.NcsDocumentRepository
import com.dalralix.gumyocho.playerdata.interactors.MembershipInteractor
import com.dalralix.kmmposable.Effect
import com.dalralix.models.Brand
import com.dalralix.subscriptions.MembershipManager
import com.dalralix.subscriptions.billing.ProductCodeProvider
import kotlinx.coroutines.flow.Flow

class MembershipReducerLambda11(private val brand: Brand, private val repository: NcsDocumentRepository, private val membershipInteractor: MembershipInteractor, private val membershipManager: MembershipManager, private val productCodeProvider: ProductCodeProvider) : Effect {
    override fun invoke(): Flow<*> = reduce_lambda11(brand, repository, membershipInteractor, membershipManager, productCodeProvider)
}
