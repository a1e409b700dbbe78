/*
 * Shows virtual-race missions as rows in a RecyclerView, each row holding a horizontal strip of
 * asset cards. Each row comes from a VirtualRacesMissionAdapterModel, which turns its Flowable
 * sources (wrapping, mission, unlock state and the player's progress) into derived streams. The
 * view-holder generator subscribes each row's views to those streams and keeps the subscriptions
 * on the holder. Each row builds its own nested VirtualRacesSectionMissionAssetAdapter from the
 * model's assetItems stream.
 */
package com.dalralix.zombiesrunclient.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalralix.coreutils.Box
import com.dalralix.listview.RecyclerAdapterRow
import com.dalralix.react.TextViewProperties
import com.dalralix.react.ViewProperties
import com.dalralix.zombiesrunclient.MainApplication
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.mission.ZombieMission
import com.dalralix.zombiesrunclient.content.missioncategories.MissionCategory
import com.dalralix.zombiesrunclient.content.missionlists.MissionList
import com.dalralix.zombiesrunclient.content.missionlistsections.MissionListSection
import com.dalralix.zombiesrunclient.content.missionwrapping.MissionWrapping
import com.dalralix.zombiesrunclient.playerdata.progress.MissionProgressController
import com.dalralix.zombiesrunclient.ui.fragments.controllers.MissionScreenFragmentController
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionListEntryModel
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionScreenModelImpl

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Both equality lambdas compare only identifier, so two models with the same identifier count as
 * the same item with unchanged content, even if their streams differ.
 */
class VirtualRacesSectionMissionRowAdapter(
  itemsFlow: Flowable<List<VirtualRacesMissionAdapterModel>>,
  cardLayout: Int = R.layout.zr9_virtual_race_mission_row
) : RecyclerAdapterRow<VirtualRacesSectionMissionRowAdapter.VirtualRacesMissionAdapterModel, VirtualRacesSectionMissionRowAdapter.VirtualRacesMissionAdapterViewHolder>(
  itemsFlow,
  VirtualRacesMissionAdapterViewHolderGenerator(cardLayout),
  { lhs, rhs -> lhs.identifier == rhs.identifier },
  { lhs, rhs -> lhs.identifier == rhs.identifier }
) {
  private class VirtualRacesMissionAdapterViewHolderGenerator(val cardLayout: Int = R.layout.zr9_virtual_race_mission_row) : ViewHolderGenerator<VirtualRacesMissionAdapterModel, VirtualRacesMissionAdapterViewHolder> {
    override fun create(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): VirtualRacesMissionAdapterViewHolder
      {
        // Passing false for attachToRoot leaves the inflated view detached, so the RecyclerView
        // can add it to the parent itself.
        return inflater.inflate(cardLayout, parent, false).run {
          VirtualRacesMissionAdapterViewHolder(this)
        }
      }

    override fun bind(data: VirtualRacesMissionAdapterModel, viewHolder: VirtualRacesMissionAdapterViewHolder, position: Int)
    {
      // The cover shows while the mission is locked and is GONE once isUnlocked emits true. Each
      // returned subscription is added to the holder's disposables so it stays tied to that
      // holder.
      ViewProperties.bindVisibilityProperty(viewHolder.coverView, data.isUnlocked.map{isUnlocked -> if(isUnlocked) View.GONE else View.VISIBLE})?.let {
        viewHolder.disposables.add(it)
      }
      TextViewProperties.bindTextProperty(viewHolder.titleText, data.title)?.let {
        viewHolder.disposables.add(it)
      }
      TextViewProperties.bindTextProperty(viewHolder.captionText, data.caption)?.let {
        viewHolder.disposables.add(it)
      }
      // Every bind installs a new horizontal layout manager and a new nested adapter, so a
      // recycled holder never keeps the previous row's asset list.
      viewHolder.assetsRecycler.layoutManager = LinearLayoutManager(viewHolder.assetsRecycler.context, LinearLayoutManager.HORIZONTAL, false)
      viewHolder.assetsRecycler.adapter = VirtualRacesSectionMissionAssetAdapter(data.assetItems)
    }

    override val type: Class<VirtualRacesMissionAdapterViewHolder> get() = VirtualRacesMissionAdapterViewHolder::class.java
  }

  // The child views are looked up once, when the holder is created, so bind can reuse them.
  class VirtualRacesMissionAdapterViewHolder(val parentView: View) : DisposingAdapterViewHolder(parentView) {

    val coverView = parentView.findViewById<View>(R.id.mission_cover_view)
    val titleText = parentView.findViewById<TextView>(R.id.title_text)
    val captionText = parentView.findViewById<TextView>(R.id.caption_text)
    val assetsRecycler = parentView.findViewById<RecyclerView>(R.id.assets_recycler_view)

  }

  // Row model whose streams are derived from the constructor's Flowables. The derived streams emit
  // only while those sources emit.
  class VirtualRacesMissionAdapterModel(
    val identifier : String,
    val vrCategory : MissionCategory,
    val vrMissionList : MissionList,
    val section : MissionListSection,
    val wrapping : Flowable<MissionWrapping>,
    val mission : Flowable<ZombieMission>,
    val isUnlocked : Flowable<Boolean>
  ) {


    val banner = wrapping.flatMap{wrapping -> wrapping.details.bannerHandle}

    val title = mission.map{mission -> mission.title }
    val tagline = mission.map{mission -> mission.teaser }
    /**
     * A mission with no summary gets an empty caption instead of null.
     */
    val caption = mission.map{mission -> mission.summary ?: "" }

    /**
     * Gives COMPLETE if the snapshot was ever completed. It gives IN_PROGRESS if the mission was
     * played with at least one played scene, and NO_PROGRESS otherwise. A mission that was played
     * but has zero played scenes is NO_PROGRESS, and so is a missing controller or snapshot.
     */
    private val progressState = MainApplication.environment.playerManager.playerProgressController.getMissionProgressControllerObs(identifier)
      .map { progressController: Box<MissionProgressController> ->
        progressController.value?.snapshot?.let {
          if (it?.hasEverCompleted() == true) {
            MissionListEntryModel.MISSION_PROGRESS_STATE.COMPLETE
          } else if (it?.hasEverPlayed() == true && (it?.playedSceneIdentifiers?.size ?: 0) > 0) {
            MissionListEntryModel.MISSION_PROGRESS_STATE.IN_PROGRESS
          } else MissionListEntryModel.MISSION_PROGRESS_STATE.NO_PROGRESS
        } ?: MissionListEntryModel.MISSION_PROGRESS_STATE.NO_PROGRESS
      }.toRxNullFiltered()


    /**
     * Reads only the current first value of isUnlocked on each click and handles it on the main
     * thread. A locked mission does nothing, while an unlocked one builds a mission screen model
     * and navigates to it.
     */
    private val missionClickListener = View.OnClickListener {
      isUnlocked.firstElement().observeOn(AndroidSchedulers.mainThread()).subscribe{
        if(it) {
          val impl = MissionScreenModelImpl.create(MainApplication.environment, identifier, wrapping, section, vrMissionList, vrCategory)
          MainApplication.environment.goToFragment(MissionScreenFragmentController(MainApplication.environment, impl), false)
        }
      }
    }
    /**
     * A wrapping color of 0 falls back to the section color. For example, wrapping color 0 with
     * section color 5 gives 5, while a wrapping color of 7 stays 7.
     */
    private val bannerAssetItem = VirtualRacesSectionMissionAssetAdapterItem(
      VirtualRacesSectionMissionAssetAdapter.RowType.MISSION,
      null,
      // banner handle
      wrapping.flatMap{wrapping -> wrapping.details.bannerHandle},
      // banner color
      wrapping.map{wrapping -> if(wrapping.details.color == 0) section.details.color else wrapping.details.color},
      // tagline
      mission.map{mission -> mission.teaser },
      // progress state
      progressState,
      // extended asset
      null,
      // click listener
      missionClickListener,
      // id
      "BANNER"
    )

    /**
     * The banner is always the first item. If the mission is downloaded, one ASSET item follows
     * for each extended asset. If a download is still needed and assets exist, a single DOWNLOAD
     * item follows instead. So three downloaded assets give four items.
     */
    val assetItems = mission.map{mission ->
        mutableListOf<VirtualRacesSectionMissionAssetAdapterItem>().run{

          add(bannerAssetItem)

          // Comparing with != false in the else branch means both true and null count as "download
          // needed".
          if(mission.isDownloadNeeded == false && mission.extendedAssets != null)
          {
            addAll(mission.extendedAssets.map {
              VirtualRacesSectionMissionAssetAdapterItem(
                VirtualRacesSectionMissionAssetAdapter.RowType.ASSET,
                  mission.title,
                  null,
                  null,
                null,
                      null,
                  it,
                      null,
                        it.title
                )
              }.toList())
          } else if(mission.isDownloadNeeded != false && mission.extendedAssets != null && mission.extendedAssets.isNotEmpty())
          {
              // The download card reuses missionClickListener, so tapping it opens the mission
              // screen only when the mission is unlocked.
              add(
                VirtualRacesSectionMissionAssetAdapterItem(
                VirtualRacesSectionMissionAssetAdapter.RowType.DOWNLOAD,
                      null,
                      null,
                      null,
                    null,
                     null,
                  null,
                      missionClickListener,
                        "DOWNLOAD"
                )
              )
          }


          // Returns a read-only copy of the built list.
          toList()
        }
    }



  }
}
