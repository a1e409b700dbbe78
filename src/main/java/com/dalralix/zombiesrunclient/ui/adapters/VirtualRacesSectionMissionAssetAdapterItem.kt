/*
 * Binds one row of a mission-and-asset list section onto a shared view holder, choosing the
 * binding by row type. Mission rows feed reactive streams for the progress icon, banner image,
 * banner color and tagline into the holder's views, keeping each returned subscription in the
 * holder's disposables, and then set the row click listener. Asset rows are handed to the
 * extended-assets binder, and download rows only get the click listener.
 */
package com.dalralix.zombiesrunclient.ui.adapters

import android.view.View
import androidx.core.content.ContextCompat
import com.dalralix.coreutils.files.FileHandle
import com.dalralix.listview.RecyclerMultiViewAdapter
import com.dalralix.react.ImageViewProperties
import com.dalralix.react.TextViewProperties
import com.dalralix.react.ViewProperties
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.missionlistsections.ExtendedAsset
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionListEntryModel
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit

/**
 * The row type's ordinal is passed to the base class as the view type, so each RowType value
 * selects its own view type.
 */
class VirtualRacesSectionMissionAssetAdapterItem(val rowType: VirtualRacesSectionMissionAssetAdapter.RowType,
                                                 val missionTitle: String?,
                                                 val banner: Flowable<FileHandle>?,
                                                 val bannerColor: Flowable<Int>?,
                                                 val tagLine: Flowable<String>?,
                                                 val progress: Flowable<MissionListEntryModel.MISSION_PROGRESS_STATE>?,
                                                 val asset: ExtendedAsset?,
                                                 val clickListener: View.OnClickListener?,
                                                 val identifier: String) : RecyclerMultiViewAdapter.DisposingAdapterItem<VirtualRacesSectionMissionAssetViewHolder>(rowType.ordinal) {
    override fun bind(viewHolder: VirtualRacesSectionMissionAssetViewHolder) {
        when (rowType) {
            VirtualRacesSectionMissionAssetAdapter.RowType.MISSION -> {
                // Each progress state maps to a drawable resource and, as a side effect, tints the
                // icon for the complete and in-progress states. A null progress stream becomes a
                // single empty-drawable emission.
                val progressIconCode: Flowable<Int> = (progress?.map {
                    val parent = viewHolder.parentView.context
                    val icon = viewHolder.progressIcon

                    when (it) {
                        MissionListEntryModel.MISSION_PROGRESS_STATE.COMPLETE -> {
                            icon?.setColorFilter(ContextCompat.getColor(parent, R.color.mission_progress_complete))
                            R.drawable.zr4_ic_mission_complete
                        }
                        MissionListEntryModel.MISSION_PROGRESS_STATE.IN_PROGRESS -> {
                            icon?.setColorFilter(ContextCompat.getColor(parent, R.color.mission_progress_incomplete))
                            R.drawable.zr4_ic_mission_partial
                        }
                        else -> R.drawable.zr4_empty_drawable
                    }
                }) ?: Flowable.just(R.drawable.zr4_empty_drawable)
                // The icon is shown only when its drawable is not the empty one. For example, any
                // state other than COMPLETE or IN_PROGRESS maps to the empty drawable, which hides
                // the icon.
                val progressVisibilityIcon = progressIconCode.map {
                    if (it != R.drawable.zr4_empty_drawable) View.VISIBLE else View.GONE
                }

                // bind the controls
                ImageViewProperties.bindDrawableProperty(viewHolder.progressIcon, progressIconCode)?.let { viewHolder.disposables.add(it) };
                // A bind call may return null, and only non-null subscriptions are added to the
                // holder's disposables.
                ViewProperties.bindVisibilityProperty(viewHolder.progressIcon, progressVisibilityIcon)?.let { viewHolder.disposables.add(it) };
                ImageViewProperties.bindFileHandle(viewHolder.bannerImage, banner, ImageViewProperties.ImageScaling.CROP)?.let { viewHolder.disposables.add(it) };
                // Each banner color reaches the background 300 ms after it is emitted, because
                // delay runs on RxJava's computation scheduler by default.
                ViewProperties.bindBackgroundColorProperty(viewHolder.bannerImage as View?,
                        bannerColor?.delay(300, TimeUnit.MILLISECONDS))?.let { viewHolder.disposables.add(it) };
                TextViewProperties.bindTextProperty(viewHolder.tagText, tagLine)?.let { viewHolder.disposables.add(it) };
                viewHolder.parentView.setOnClickListener(clickListener);
            }
            VirtualRacesSectionMissionAssetAdapter.RowType.ASSET -> {
                // A null asset leaves the row unbound. A null title falls back to an empty string,
                // and the holder's current adapter position is passed along.
                asset?.let {
                    val extendedAssetsAdapterViewHolderGenerator = ExtendedAssetsAdapter.ExtendedAssetsAdapterViewHolderGenerator()
                    val assetModel = ExtendedAssetsAdapter.ExtendedAssetsAdapterViewModel(missionTitle ?: "", it)

                    extendedAssetsAdapterViewHolderGenerator.bind(
                            assetModel,
                            viewHolder as ExtendedAssetsAdapter.ExtendedAssetsAdapterViewHolder,
                            viewHolder.bindingAdapterPosition
                    )
                }
            }
            // Download rows bind nothing except the click listener.
            VirtualRacesSectionMissionAssetAdapter.RowType.DOWNLOAD -> {
                viewHolder.parentView.setOnClickListener(clickListener)
            }

        }
    }
}
