package com.dalralix.membership

import com.dalralix.kmmposable.Reducer
import com.dalralix.models.Brand
import org.koin.core.qualifier.named
import org.koin.dsl.module

val membershipModule = module {
    // Each lookup must pass a Brand as a parameter, and each gets a new view model.
    factory { params ->
        MembershipViewModel(
            brand = params.get<Brand>(),
        )
    }
    // Lookups must request Reducer with this same qualifier name.
    factory<Reducer<MembershipState, MembershipAction>>(named("membershipReducer")) { MembershipReducer() }
    factory { params ->
        MembershipOnboardingViewModel(
            brand = params.get<Brand>(),
        )
    }
}
