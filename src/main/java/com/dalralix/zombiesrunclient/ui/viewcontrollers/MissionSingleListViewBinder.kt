/*
 * Turns a MissionListScreenModel into a sectioned ListView whose rows rebuild whenever the model's
 * reactive streams emit. bind maps each emission of the section list to a list of child adapters.
 * A section with a non-empty title gets a header row adapter in front of its entries adapter, and
 * a non-empty list caption adds a header adapter at the very top. getSectionEntriesListAdapter
 * picks the row layout and one of the bind*Layout functions from the icon type, and each row
 * binder ties view properties to the entry's flowables. Lambdas that outlive a bind call reach
 * views and the context only through WeakReferences and check them for null.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.text.TextUtils
import android.util.Pair
import android.view.View
import android.widget.ImageView
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.annotation.IntDef
import androidx.core.content.ContextCompat
import com.dalralix.listview.LayoutRowAdapter
import com.dalralix.listview.LayoutSingleRowAdapter
import com.dalralix.listview.SectionedListAdapter
import com.dalralix.listview.ViewDataBinder
import com.dalralix.listeners.ItemSelectionHandler
import com.dalralix.react.ImageViewProperties
import com.dalralix.react.TextViewProperties
import com.dalralix.react.ViewProperties
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.missionlistsections.MissionListSectionDetails
import com.dalralix.zombiesrunclient.ui.fragments.controllers.SettingsViewProvider
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionListEntryModel
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionListScreenModel
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionListSectionScreenModel
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import java.lang.ref.WeakReference
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

object MissionSingleListViewBinder {

    private const val DLOG = false

    private const val TAG = "MissionSingleListViewBinder"

    /**
     * Source-only marker so lint can check that icon-type arguments are one of the four constants
     * below. The value also chooses the row layout and binder in getSectionEntriesListAdapter.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(ICON_SQUARE, ICON_WIDE, ICON_SQUARE_ROUNDED, TEXT_SQUARE_ROUNDED)
    annotation class IconType
    const val ICON_SQUARE = 1
    const val ICON_WIDE = 2
    const val ICON_SQUARE_ROUNDED = 3
    const val TEXT_SQUARE_ROUNDED = 4

    /**
     * Source-only marker for the row background argument. Only BACKGROUND_GREY changes a row;
     * transparent leaves the layout's own background.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(BACKGROUND_TRANSPARENT, BACKGROUND_GREY)
    annotation class BackgroundType
    const val BACKGROUND_TRANSPARENT = 1
    const val BACKGROUND_GREY = 2


    /**
     * Does the square binding first, then replaces the icon's plain background colour with a
     * rounded rectangle tinted by the first iconColor emission. Later colour emissions are ignored
     * because of take(1). Since rowType is ICON_SQUARE_ROUNDED here, the progress indicator stays
     * hidden.
     */
    internal fun bindRoundedSquareLayout(v: View, entry: MissionListEntryModel, rowType: Int) {
        bindSquareLayout(v, entry, rowType)
        val row = MissionListRowViewProvider.getIconView(v)

        if (row != null) {
            val wr = WeakReference(row)
            entry.iconColor.take(1).subscribe { color ->
                val img =  wr.get()
                if (img != null) {
                    // mutate() gives this row its own drawable state, so the colour filter doesn't
                    // spread to other users of the same resource drawable.
                    val background = ContextCompat.getDrawable(img.context, R.drawable.rounded_rect_grey)!!.mutate()
                    // SRC_ATOP keeps the rounded shape's alpha and replaces its colour, so only
                    // the opaque rounded area takes the entry colour.
                    background.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                    img.background = background
                }
            }
        }
    }


    /**
     * showProgress defaults to true only for TEXT_SQUARE_ROUNDED. For example, rowType 4 shows and
     * binds the progress indicator, while rowType 1 or 3 hides it.
     */
    private fun bindSquareLayout(v: View, entry: MissionListEntryModel, rowType: Int, showProgress: Boolean = rowType == TEXT_SQUARE_ROUNDED) {
        val titleView = MissionListRowViewProvider.getTitleView(v)
        TextViewProperties.bindTextProperty(titleView, entry.title)

        var iconView = MissionListRowViewProvider.getIconView(v)
        ViewProperties.bindBackgroundColorProperty(iconView, entry.iconColor)

        val captionView = MissionListRowViewProvider.getCaptionView(v)
        // The side effect holds only a weak reference, so the subscription doesn't keep the row
        // view alive. A null view simply skips the visibility update.
        val weakCaption = WeakReference(MissionListRowViewProvider.getCaptionView(v))
        // doOnNext runs before the text binding sees each value, so a blank or null caption hides
        // the view and a non-blank one shows it again.
        val captionTextData = entry.caption.doOnNext{ s ->
            val view = weakCaption.get()
            view?.visibility = if (!s.isNullOrBlank()) View.VISIBLE else View.GONE
        }
        TextViewProperties.bindTextProperty(captionView, captionTextData)

        val iconTextView = MissionListRowViewProvider.getIconTextView(v)
        // Not every row layout has an icon text view, so icon text is bound only when one is
        // found.
        if(iconTextView != null) {
            TextViewProperties.bindTextProperty(iconTextView, entry.iconText)
        }

        // Only image-icon types load a centre-cropped bitmap. TEXT_SQUARE_ROUNDED keeps the
        // coloured background with icon text instead.
        if (rowType == ICON_SQUARE || rowType == ICON_SQUARE_ROUNDED) {
            iconView = MissionListRowViewProvider.getIconView(v)
            iconView?.scaleType = ImageView.ScaleType.CENTER_CROP
            ImageViewProperties.bindBitmapResourceProperty(MissionListRowViewProvider.getIconView(v), entry.iconResource)
        }

        // The safe cast yields null when the layout has no progress indicator with this id, and
        // the visibility step is then skipped.
        var miv = v.findViewById(R.id.row_progress_indicator) as? ImageView
        if(miv != null) {
            miv.visibility = if (showProgress) View.VISIBLE else View.GONE
        }

        if (showProgress) {
            val weakProgress = WeakReference<ImageView?>(miv)
            ImageViewProperties.bindDrawableProperty(miv, entry.progress
                    .map{ progress ->
                        val view = weakProgress.get()

                        // Fallback for any state other than COMPLETE or IN_PROGRESS, and for when
                        // the indicator view has been collected.
                        val resourceID: Int = R.drawable.zr4_empty_drawable
                        if (view != null) {
                            // Each known state tints the view and picks its icon. COMPLETE gets
                            // the complete colour and the complete icon, and IN_PROGRESS gets the
                            // incomplete colour and the partial icon.
                            return@map when (progress) {
                                MissionListEntryModel.MISSION_PROGRESS_STATE.COMPLETE -> {
                                    view.setColorFilter(ContextCompat.getColor(v.context, R.color.mission_progress_complete))
                                    R.drawable.zr4_ic_mission_complete
                                }
                                MissionListEntryModel.MISSION_PROGRESS_STATE.IN_PROGRESS -> {
                                    view.setColorFilter(ContextCompat.getColor(v.context, R.color.mission_progress_incomplete))
                                    R.drawable.zr4_ic_mission_partial
                                }
                                else -> resourceID
                            }
                        }
                        resourceID
                    })
        }
    }

    /**
     * Wide rows show mission progress in one of two places. With an empty short code the progress
     * icon is drawn and tinted. Otherwise the short code text view shows the code, its background
     * colour carries the state and the icon is blanked.
     */
    internal fun bindWideLayout(v: View, data: MissionListEntryModel) {

        val image = v.findViewById(R.id.row_fader_icon) as ImageView
        val imageProgress = v.findViewById(R.id.row_progress_indicator) as ImageView
        val subtitle = MissionListRowViewProvider.getCaptionView(v)
        val title = MissionListRowViewProvider.getTitleView(v)
        val weakImage = WeakReference<ImageView?>(imageProgress)
        val duration = MissionListRowViewProvider.getIconTextView(v)
        val shortCodeSide = v.findViewById(R.id.row_short_code) as TextView
        val weakSide = WeakReference<TextView?>(shortCodeSide)

        // combineLatest waits until both shortCode and progress have emitted, then re-evaluates on
        // each change of either, so switching between short-code and icon display follows the
        // latest pair.
        ImageViewProperties.bindDrawableProperty(imageProgress, Flowable.combineLatest(data.shortCode, data.progress,
                    BiFunction<String, MissionListEntryModel.MISSION_PROGRESS_STATE, Int> ({ side: String, progress: MissionListEntryModel.MISSION_PROGRESS_STATE ->

                    val progressDrawableView =  weakImage.get()
                    if (progressDrawableView != null) {
                        if (TextUtils.isEmpty(side)) {
                            return@BiFunction when (progress) {
                                MissionListEntryModel.MISSION_PROGRESS_STATE.COMPLETE -> {
                                    progressDrawableView.setColorFilter(ContextCompat.getColor(v.context, R.color.mission_progress_complete))
                                    R.drawable.zr4_ic_mission_complete
                                }
                                MissionListEntryModel.MISSION_PROGRESS_STATE.IN_PROGRESS -> {
                                    progressDrawableView.setColorFilter(ContextCompat.getColor(v.context, R.color.mission_progress_incomplete))
                                    R.drawable.zr4_ic_mission_partial
                                }
                                else -> R.drawable.zr4_empty_drawable
                            }
                        } else {
                            // Writing the short code here inside the mapping function keeps the
                            // text and background colour in step with the same progress value.
                            val weaklySide = weakSide.get()
                            if(weaklySide != null) {
                                weaklySide.text = side
                                when (progress) {
                                    MissionListEntryModel.MISSION_PROGRESS_STATE.COMPLETE ->
                                        weaklySide.setBackgroundColor(ContextCompat.getColor(weaklySide.context, R.color.mission_progress_complete))
                                    MissionListEntryModel.MISSION_PROGRESS_STATE.IN_PROGRESS ->
                                        weaklySide.setBackgroundColor(ContextCompat.getColor(weaklySide.context, R.color.mission_progress_incomplete))
                                    else -> weaklySide.setBackgroundColor(Color.WHITE)
                                }
                            }
                        }
                    }

                    // Reached when a short code is shown or the indicator view is gone, leaving
                    // the progress icon empty.
                    return@BiFunction R.drawable.zr4_empty_drawable
                })
            ))

            TextViewProperties.bindTextProperty(subtitle, data.caption)
            TextViewProperties.bindTextProperty(title, data.title)
            ImageViewProperties.bindBitmapResourceProperty(image, data.iconResource)
            if(duration != null) {
                TextViewProperties.bindTextProperty(duration, data.iconText)
            }
    }

    /**
     * Builds a flowable of adapter lists and hands it to a single SectionedListAdapter that is
     * installed on the ListView. The same adapter is returned to the caller.
     */
    fun bind(context: Context, view: View, missionListScreenModel: MissionListScreenModel, @IconType iconType: Int, @BackgroundType backgroundType: Int): SectionedListAdapter {
        val listView = view.findViewById(R.id.list) as ListView

        val weakContext = WeakReference<Context?>(context)
        val listAdapterFlowable = missionListScreenModel.sections
                .map({ sectionVMs: List<MissionListSectionScreenModel> ->
                    return@map ArrayList(sectionVMs.map section@ { governingSection ->
                        val croatoanContext = weakContext.get();
                        if (croatoanContext == null) {
                            return@section SectionedListAdapter(ArrayList<ListAdapter>())
                        }
                        val title = governingSection.title

                        val sublisting = getSectionEntriesListAdapter(croatoanContext, governingSection, iconType, backgroundType)

                        // Untitled sections contribute only their entries adapter, with no header
                        // row.
                        if (!TextUtils.isEmpty(title)) {

                            val sectionAdapters = ArrayList<ListAdapter>()

                            val headerAdapter = LayoutSingleRowAdapter(croatoanContext,
                                    R.layout.zr7_mission_section_header_row,
                                    ViewDataBinder { r: View, o: Void? ->
                                        val titleTextView = SettingsViewProvider.run { r.getTitleView() }
                                        titleTextView.text = title
                                        titleTextView.isAllCaps = true
                                        // ICON_WIDE headers double their top padding, for example
                                        // 8px becomes 16px. With a non-grey background the bottom
                                        // padding is also removed.
                                        if (backgroundType == BACKGROUND_GREY && iconType == ICON_WIDE) {
                                            titleTextView.setPadding(titleTextView.paddingLeft, 2 * titleTextView.paddingTop, titleTextView.paddingRight, titleTextView.paddingBottom)
                                        } else if (backgroundType != BACKGROUND_GREY && iconType == ICON_WIDE) {
                                            titleTextView.setPadding(titleTextView.paddingLeft, 2 * titleTextView.paddingTop, titleTextView.paddingRight, 0)
                                        }
                                    })

                            sectionAdapters.add(headerAdapter)
                            sectionAdapters.add(sublisting)
                            return@section SectionedListAdapter(sectionAdapters)
                        }
                        return@section sublisting
                    })
                })
                .flatMap { adapters -> missionListScreenModel.caption.map { caption -> Pair(adapters, caption)} }
                .map({ listAdaptersCaptionPair ->
                    val croatoanContext2 = weakContext.get()

                    val listAdapters = listAdaptersCaptionPair.first.toMutableList()
                    val subtitle = listAdaptersCaptionPair.second
                    if (croatoanContext2 != null && !TextUtils.isEmpty(subtitle)) {

                        // The caption header binds to the caption flowable itself rather than the
                        // captured string, so its text and visibility track later caption changes.
                        val subtitleAdapter = LayoutSingleRowAdapter(croatoanContext2,
                                R.layout.zr7_list_item_section_header,
                                ViewDataBinder { r: View, o: Void? ->
                                    val titleTextView = r.findViewById<TextView>(R.id.list_header_title)
                                    TextViewProperties.bindTextProperty(titleTextView, missionListScreenModel.caption)
                                    ViewProperties.bindVisibilityProperty(titleTextView, missionListScreenModel.caption
                                                .map({ s -> if (TextUtils.isEmpty(s)) View.GONE else View.VISIBLE }))
                                })
                        // Inserted at index 0 so the caption header sits above every section.
                        listAdapters.add(0, subtitleAdapter)


                    }
                    listAdapters


                })

        val sectionAdapter = SectionedListAdapter(listAdapterFlowable)

        listView.adapter = sectionAdapter
        // The same sectioned adapter also serves as the item click listener for the list.
        listView.onItemClickListener = sectionAdapter
        return sectionAdapter
    }



    /**
     * Wraps the entries adapter for section.data in a one-child SectionedListAdapter.
     */
    fun getSectionEntriesListAdapter(context: Context, section: MissionListSectionScreenModel, @IconType iconType: Int, @BackgroundType backgroundType: Int): ListAdapter {
        return SectionedListAdapter((listOf(getSectionEntriesListAdapter(context, section.data, iconType, backgroundType))))
    }

    fun getSectionEntriesListAdapter(context: Context, data: Pair<List<MissionListEntryModel>, MissionListSectionDetails.STORY_ARC_MODE?>, @IconType iconType: Int, @BackgroundType backgroundType: Int): ListAdapter {

        val missionDataList = data.first
        // Here rowType holds a layout resource id, which is not the same as the icon-type int
        // passed as rowType to the bind functions. ICON_WIDE selects the 16x9 layout,
        // ICON_SQUARE_ROUNDED selects the rounded layout, and ICON_SQUARE and TEXT_SQUARE_ROUNDED
        // both fall through to the plain layout.
        val rowType = when(iconType) {
                    ICON_WIDE -> R.layout.zr7_16x9_image_title_details_item
                    ICON_SQUARE_ROUNDED -> R.layout.zr7_mission_list_rounded_item
                    else -> R.layout.zr7_mission_list_item
                }

        // Runs for each row view and entry, choosing the binding that matches the layout picked
        // above. The icon type is passed on so that bindSquareLayout can decide whether to show
        // progress.
        val viewBinder = ViewDataBinder { view, data: MissionListEntryModel ->
            when(iconType) {
                ICON_WIDE -> bindWideLayout(view, data)
                ICON_SQUARE_ROUNDED -> bindRoundedSquareLayout(view, data, iconType)
                else -> bindSquareLayout(view, data, iconType)
            }

            when(backgroundType) {
                BACKGROUND_GREY ->{
                    view.setBackgroundColor(ContextCompat.getColor(view.context,R.color.zr7_list_item_background))
                }
            }
        }

        val adapter = LayoutRowAdapter(context, missionDataList, rowType, viewBinder)
        // A selected entry runs its selectionRunnable. A null item or a null runnable does
        // nothing.
        adapter.setSelectionListener(object: ItemSelectionHandler<MissionListEntryModel> {
            override fun onSelected(item: MissionListEntryModel?) {
                if (item != null) {
                    val selection = item.selectionRunnable
                    selection?.run();
                }
            }

        })
        return adapter
    }
}
