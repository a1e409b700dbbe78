/*
 * Shows a mission's extended assets as cards in a row list, and opens the matching screen when a
 * card is tapped. The adapter wraps a fixed list of view models in a single-emission Flowable and
 * passes it to RecyclerAdapterRow, along with a view holder generator and two comparison lambdas.
 * The generator inflates each card, and bind fills in the badges, thumbnail and tap listener from
 * a view model. A tap runs the view model's listener, which may first wait on an unlock state, and
 * then navigate picks a fragment controller by asset type.
 */
package com.dalralix.zombiesrunclient.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView

import com.dalralix.coreutils.files.FileHandle
import com.dalralix.listview.RecyclerAdapterRow
import com.dalralix.react.ImageViewProperties
import com.dalralix.zombiesrunclient.MainApplication
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.missionlistsections.ExtendedAsset
import com.dalralix.zombiesrunclient.ui.fragments.controllers.ExtendedAssetDetailFragmentController
import com.dalralix.zombiesrunclient.ui.fragments.controllers.WebViewFragmentController

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

// Rows are the same kind when their asset types match, and the same content when type and title match
class ExtendedAssetsAdapter(items: List<ExtendedAssetsAdapterViewModel>, cardLayout: Int = R.layout.zr9_extended_assets_card): RecyclerAdapterRow<ExtendedAssetsAdapter.ExtendedAssetsAdapterViewModel, ExtendedAssetsAdapter.ExtendedAssetsAdapterViewHolder>(Flowable.just(items), ExtendedAssetsAdapterViewHolderGenerator(cardLayout), { first, second -> first.asset.type == second.asset.type }, { first, second -> first.asset.type == second.asset.type && first.asset.title == second.asset.title }) {
    // Holds the state for one card: the mission title is passed on to the detail screen, and
    // isUnlocked, when given, gates navigation.
    class ExtendedAssetsAdapterViewModel(val missionTitle: String, val asset: ExtendedAsset, val isUnlocked: Flowable<Boolean>? = null) {
        /**
         * Read from the asset once, when the view model is built; when it is null, bind clears the
         * card's image instead of loading one.
         */
        val thumbnail: Flowable<FileHandle>? = asset.thumbnailHandle

        // With an unlock state, only navigate once it reports unlocked; without one, always navigate
        var onClickListener: View.OnClickListener? = View.OnClickListener {
            // firstElement takes only the unlock value current at tap time, so a later switch to
            // unlocked does not navigate for this tap; observeOn runs navigate on the Android main
            // thread whatever thread the source emits on.
            isUnlocked?.firstElement()?.filter {isUnlocked: Boolean ->
                isUnlocked
            }?.observeOn(AndroidSchedulers.mainThread())?.subscribe{
                navigate()
            }
            ?: run {
                navigate()
            }
        }

        /**
         * Image and video assets both open the detail screen, while web and PDF assets both open a
         * web view on the asset URL; nothing happens when that URL is null or the type is unknown
         * or missing.
         */
        fun navigate() {
            when(asset.type) {
                ExtendedAsset.TYPE.IMAGE -> {
                    MainApplication.environment.goToFragment(
                        ExtendedAssetDetailFragmentController(
                            missionTitle,
                            asset
                        ),
                        false
                    )
                }
                ExtendedAsset.TYPE.VIDEO -> {
                    MainApplication.environment.goToFragment(
                        ExtendedAssetDetailFragmentController(
                            missionTitle,
                            asset
                        ),
                        false
                    )
                }
                ExtendedAsset.TYPE.WEB -> {
                    val url = asset.url

                    if (url != null) {
                        MainApplication.environment.goToFragment(
                            WebViewFragmentController(asset.title, url),
                            false
                        )
                    }
                }
                ExtendedAsset.TYPE.PDF -> {
                    val url = asset.url

                    if (url != null) {
                        MainApplication.environment.goToFragment(
                            WebViewFragmentController(asset.title, url),
                            false
                        )
                    }
                }
                ExtendedAsset.TYPE.UNKNOWN, null -> {}
            }
        }
    }
    // The child views are looked up once, when the holder is constructed, so bind only changes
    // their state.
    open class ExtendedAssetsAdapterViewHolder(val parentView: View): DisposingAdapterViewHolder(parentView){
        val thumbnail: ImageView = parentView.findViewById(R.id.card_thumbnail)
        val videoIcon: ImageView = parentView.findViewById(R.id.video_icon)
        val browserIcon: ImageView = parentView.findViewById(R.id.browser_icon)
        val tapTarget: Button = parentView.findViewById(R.id.card_tap_target)
    }
    class ExtendedAssetsAdapterViewHolderGenerator(val cardLayout: Int = R.layout.zr9_extended_assets_card): ViewHolderGenerator<ExtendedAssetsAdapter.ExtendedAssetsAdapterViewModel, ExtendedAssetsAdapter.ExtendedAssetsAdapterViewHolder> {
        override fun create(
            inflater: LayoutInflater,
            parent: ViewGroup,
            viewType: Int
        ): ExtendedAssetsAdapter.ExtendedAssetsAdapterViewHolder {
            // attachToRoot is false because the RecyclerView adds item views to the parent itself.
            val view = inflater.inflate(
                cardLayout,
                parent,
                false
            )

            return ExtendedAssetsAdapter.ExtendedAssetsAdapterViewHolder(view)
        }

        override fun bind(
            data: ExtendedAssetsAdapter.ExtendedAssetsAdapterViewModel,
            viewHolder: ExtendedAssetsAdapter.ExtendedAssetsAdapterViewHolder,
            position: Int
        ) {
            viewHolder.tapTarget?.contentDescription = data.asset.title

            // Every bind resets both badges, so a recycled card never keeps the previous asset's
            // badges; GONE also frees their space.
            viewHolder.videoIcon.visibility = if (data.asset.type == ExtendedAsset.TYPE.VIDEO) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // The browser badge covers both WEB and PDF, the two types that navigate opens in a
            // web view; an IMAGE card shows neither badge.
            viewHolder.browserIcon.visibility = if ((data.asset.type == ExtendedAsset.TYPE.WEB) || (data.asset.type == ExtendedAsset.TYPE.PDF)) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // A thumbnail source is bound and its result is kept in the holder's disposables; with
            // no source the image is cleared, so a recycled card does not show the previous
            // asset's picture.
            data.thumbnail?.let {
                ImageViewProperties.bindFileHandle(viewHolder.thumbnail, it, ImageViewProperties.ImageScaling.NONE)
            }?.let{
                viewHolder.disposables.add(it)
            }
            ?: run {
                viewHolder.thumbnail?.setImageDrawable(null)
            }

            // The listener is attached only when the view model has one, because onClickListener
            // is a mutable nullable property.
            data.onClickListener?.let {
                viewHolder.tapTarget?.setOnClickListener(it)
            }
        }

        /**
         * Reports the holder class that this generator produces.
         */
        override val type: Class<ExtendedAssetsAdapterViewHolder> get() = ExtendedAssetsAdapterViewHolder::class.java
    }
}
