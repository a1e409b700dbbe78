/*
 * Builds reactive display data for one mission list screen from the content repositories and the
 * access manager. The companion factory takes a mission list id, opens that list's stream, and
 * derives the title, caption, banner and section streams from it, so each one follows changes to
 * the list. Sections are looked up by the list's section ids. Each section is paired with the list
 * and a visibility flag from the current prerequisites evaluator, and the visible ones become
 * section screen models. The factory only wires these streams; no subscription happens here.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import android.util.Log
import com.dalralix.coreutils.files.FileHandle
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.content.missioncategories.MissionCategory
import com.dalralix.zombiesrunclient.content.missionlists.MissionList
import com.dalralix.zombiesrunclient.content.missionlistsections.MissionListSection
import io.reactivex.Flowable
import io.reactivex.functions.Function3
import com.dalralix.coreutils.prerequisites.PrerequisitesEvaluator

class MissionListScreenModel private constructor(

        val identifier: String,
        val tabHeading: Flowable<String>,
        val caption: Flowable<String>,
        val bannerHandle: Flowable<FileHandle>,
        val sections: Flowable<List<MissionListSectionScreenModel>>,
        private val categoryTitleOverride: String?) {

    /**
     * Emits the override once as a single value when one is set, and otherwise passes tabHeading
     * through unchanged.
     */
    val title: Flowable<String>
        get() =
            if (categoryTitleOverride != null) {
                Flowable.just(categoryTitleOverride)
            } else {
                tabHeading
            }

    override fun toString(): String {
        return "<MissionSingleListScreenModel \n>"
    }

    /**
     * Carries each section's visibility result next to its list and section, so the later step can
     * filter without asking the evaluator again.
     */
    private class SectionModelData(
            internal val isVisible: Boolean,
            internal val missionList: MissionList,
            internal val section: MissionListSection)


    companion object {
        private val DLOG = false
        private var TAG = "MissionListScreenModel"


        fun createMissionListScreenModel(missionListId: String, category: MissionCategory, environment: Environment) : MissionListScreenModel{
            if (DLOG) { Log.i(TAG, "createMissionListScreenModel() $missionListId") }
            val contentManager = environment.contentManager

            //missionList
            var missionListFlow = contentManager.missionListRepository.getMissionListFlow(missionListId)
            // A null title or caption becomes an empty string, so the stream never has to carry a
            // null value, which RxJava 2 does not allow.
            val title = missionListFlow.map { it.details.title ?: "" }
            val caption = missionListFlow.map { it.details.caption ?: "" }

            // Lists without a banner resource are skipped, so this stream emits nothing until some
            // emitted list has one.
            val bannerHandle = missionListFlow
                    .filter { it.details.bannerResource != null }
                    .map { it.details.bannerResource!! }

            // switchMap drops the previous sections query whenever the list re-emits. The
            // LinkedHashSet removes duplicate ids but keeps their first order, so ids [a, b, a]
            // become [a, b].
            val sectionIds : Flowable<List<MissionListSection>> =
                    missionListFlow.switchMap{ missionList ->
                        val sectionIds = LinkedHashSet(missionList.details.sectionIds)
                        contentManager.missionListSectionRepository.getMissionListSectionsFlow(sectionIds)
                    }

            // Emits only after the list, the sections and the evaluator have each emitted at least
            // once. After that, a change in any of the three rebuilds the whole section list.
            val sectionData = Flowable.combineLatest(missionListFlow,
                    sectionIds,
                    environment.accessManager.visibilityEvaluator,
                    Function3 <MissionList, List<MissionListSection>, PrerequisitesEvaluator, List<SectionModelData>>
                    { missionList: MissionList,
                      missionListSections: List<MissionListSection>,
                      eval: PrerequisitesEvaluator ->

                        missionListSections.map { SectionModelData( eval.isSatisfied(it.displayPrerequisites), missionList,it) } }
            )

            // Hidden sections are dropped, and the visible ones keep the repository's order.
            val sectionScreenModels: Flowable<List<MissionListSectionScreenModel>> = sectionData.map{ sectionModelData ->
                sectionModelData.filter { it.isVisible }.map {
                    MissionListSectionScreenModel.createMissionListSectionScreenModel(environment, it.section, category, it.missionList) } }

            // The override is null here, so title always resolves to the list's own heading.
            return MissionListScreenModel(
                    identifier = missionListId,
                    tabHeading = title,
                    caption = caption,
                    bannerHandle = bannerHandle,
                    sections = sectionScreenModels,
                    categoryTitleOverride = null
            )
        }
    }
}
