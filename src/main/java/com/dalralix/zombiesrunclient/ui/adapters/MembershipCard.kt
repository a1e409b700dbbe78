/*
 * Supplies a non-dismissible membership prompt card whose click opens the membership screen
 * through a controller built once, at construction. The init block fills in the title, caption and
 * display mode, and a subclass's init may overwrite them afterwards. The icon is a raw resource
 * wrapped in a file handle, which a single-item flowable emits lazily. The card also remembers a
 * banner height reported by whoever lays it out.
 */
package com.dalralix.zombiesrunclient.ui.adapters

import android.content.Context

import com.dalralix.coreutils.files.FileHandle
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.ui.adapters.CardAdapterData.DISPLAY_MODE
import com.dalralix.zombiesrunclient.ui.fragments.controllers.MembershipFragmentController
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MembershipScreenModel

import io.reactivex.Flowable
import io.reactivex.Single

import java.io.IOException
import java.io.InputStream

/**
 * Card prompting the user to become a member; selecting it opens the membership screen.
 */
open class MembershipCard(context: Context, environment: Environment, displayMode: DISPLAY_MODE?) : CardAdapterData {
    companion object {
        /**
         * Shared by every card; the prompt adapter applies it through overrideTheming.
         */
        val sTheme = CardAdapter.CardTheme(R.color.color_main_red, R.color.zr7_list_item_background, 0, 0)
    }

    /**
     * The init block overwrites this, falling back to ENLARGED when the constructor gets null.
     */
    override var displayMode: DISPLAY_MODE = DISPLAY_MODE.ENLARGED
    final override var title: String? = null
    override var lead: String? = null
    final override val iconHandle: Flowable<FileHandle>?
    override val bannerHandle: Flowable<FileHandle>? = null
    override val isDismissible: Boolean = false
    var onClickRunnable: Runnable
        protected set
    override var cachedBannerHeight: Int? = null

    init {
        val vm = MembershipScreenModel(context, environment.membershipManager, false)
        val controller = MembershipFragmentController(vm, environment)
        onClickRunnable = Runnable { environment.goToFragment(controller, false) }
        title = context.getString(R.string.membership_card_title)
        lead = context.getString(R.string.membership_card_caption)
        this.displayMode = displayMode ?: DISPLAY_MODE.ENLARGED
        // Single.create runs its block for each subscriber, so each subscription gets a fresh
        // handle object.
        iconHandle = Single.create<FileHandle> { emitter ->
            emitter.onSuccess(object : FileHandle {
                private var stream: InputStream? = null

                // Each call opens a new stream and keeps only the latest one, which close then
                // releases.
                override fun open(): InputStream {
                    stream = context.resources.openRawResource(R.raw.zr7_ic_membership)
                    return stream!!
                }

                @Throws(IOException::class)
                override fun close() {
                    if (stream != null) {
                        stream!!.close()
                    }
                }

                // The cache key is the raw resource id and cannot be changed
                override fun getCacheKey(): String? = R.raw.zr7_ic_membership.toString()
                // Ignored, so the key stays tied to the resource id.
                override fun setCacheKey(cacheKey: String?) {}
            })
        }.toFlowable()
    }

    override fun onDismissIntent() {}

    /**
     * Stores the height so that cachedBannerHeight can report it back later.
     */
    override fun setCachedBannerHeight(height: Int) {
        cachedBannerHeight = height
    }

}
