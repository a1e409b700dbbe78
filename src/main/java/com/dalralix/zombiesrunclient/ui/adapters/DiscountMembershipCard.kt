/*
 * Builds a banner card that offers a discounted membership product. It looks up the product once,
 * at construction, and replaces the inherited title, caption and click action. It also supplies a
 * fixed banner image from app assets. The parent's init runs first, so the text set here
 * overwrites the standard membership text.
 */
package com.dalralix.zombiesrunclient.ui.adapters

import android.content.Context

import com.dalralix.coreutils.files.AssetFileHandle
import com.dalralix.coreutils.files.FileHandle
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.ui.adapters.CardAdapterData.DISPLAY_MODE
import com.dalralix.zombiesrunclient.ui.fragments.controllers.MembershipFragmentController
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MembershipScreenModel

import io.reactivex.Flowable

import java.io.File

/**
 * Membership card advertising the discounted yearly membership, shown with a banner.
 */
class DiscountMembershipCard(context: Context, environment: Environment, display_mode: DISPLAY_MODE?)
    : MembershipCard(context, environment, display_mode ?: DISPLAY_MODE.BANNERED) {
    /**
     * The parent receives BANNERED when no mode is given, and its own ENLARGED fallback never
     * applies here because the argument is already non-null.
     */
    init {
        val product = environment.membershipManager.getProductByCode("specialdiscount.year.2019")
        val vm = MembershipScreenModel(context, environment.membershipManager, true)
        val controller = MembershipFragmentController(vm, environment)
        onClickRunnable = Runnable {
            // If no product was found, clicking the card does nothing.
            product?.also {
                environment.goToFragment(controller, false)
            }
        }


        title = context.getString(R.string.membership_discount_card_title)
        // Without a product the caption is formatted with no price text.
        val cost = product?.price ?: ""
        lead = context.getString(R.string.membership_discount_card_caption, cost)
    }


    override val bannerHandle: Flowable<FileHandle>? =
            Flowable.just<FileHandle>(AssetFileHandle(context, File("airdrop_banner.webp")))
}
