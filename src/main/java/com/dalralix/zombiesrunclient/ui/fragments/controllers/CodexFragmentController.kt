/*
 * Shows the codex screen as a vertical list of four category rows (achievements, artefacts,
 * supplies, new adventures) taken from a CodexScreenModel. loadContent gives the recycler view a
 * LinearLayoutManager and the shared adapter, then calls firstViewModal. For each row, the
 * adapter's generator inflates the layout, binds the texts and subscribes to that category's entry
 * stream, which drives either up to five preview icons or an empty message. Each subscription goes
 * into the view holder's disposables. firstViewModal reads the artefact entries once and may show
 * a one-time introduction dialog, recording that it was shown.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalralix.listview.RecyclerAdapterRow
import com.dalralix.react.ImageViewProperties
import com.dalralix.react.TextViewProperties
import com.dalralix.react.dropBreadcrumb
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.BitmapResource
import com.dalralix.zombiesrunclient.playerdata.achievements.AchievementModel
import com.dalralix.zombiesrunclient.ui.dialogs.RoundedCustomDialogManager
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.CodexEntryModel
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.CodexScreenModel

import android.graphics.Bitmap
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class CodexFragmentController(title: String, environment: Environment, private val mScreenModel: CodexScreenModel)
  : FragmentController(environment, "codex", title) {
  companion object {
    private const val DLOG = false
    private var TAG = CodexFragmentController::class.java.simpleName
  }
  /**
   * Fixed list order sets each category's row position, so the last item here is the row whose
   * divider gets hidden in bind.
   */
  val models = listOf<CodexScreenModel.CodexScreenItemModel>(
        mScreenModel.achievementCategoryModel,
        mScreenModel.artefactCategoryModel,
        mScreenModel.supplyCategoryModel,
        mScreenModel.newAdventuresCategoryModel
    )

  /**
   * The adapter is fed one list from Flowable.just, so the rows never change; the two lambdas at
   * the end compare items with ==.
   */
  val adapter: RecyclerAdapterRow<CodexScreenModel.CodexScreenItemModel, CodexFragmentController.CodexViewHolder> =
        RecyclerAdapterRow<CodexScreenModel.CodexScreenItemModel, CodexViewHolder>(
            Flowable.just(models),
            object : RecyclerAdapterRow.ViewHolderGenerator<CodexScreenModel.CodexScreenItemModel, CodexViewHolder> {
        override val type: Class<CodexViewHolder>
        get() {
          return CodexViewHolder::class.java
        }

        override fun create(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): CodexViewHolder {
          val view = inflater.inflate(R.layout.zr8_codex_list_item, parent, false)
          return CodexViewHolder(view)
        }

        // Static texts are set first. The entry subscription below may then override visibility
        // and the click listener depending on whether the category has entries.
        override fun bind(data: CodexScreenModel.CodexScreenItemModel, viewHolder: CodexViewHolder, position: Int) {
            viewHolder.title.text = data.title
          viewHolder.caption.text = data.caption
          viewHolder.emptyMessage.text = data.emptyMessage
          viewHolder.view.setOnClickListener(data.onClickListener)

          val viewAllText = viewHolder.allText.context.getString(R.string.codex_view_all)
          // The label gets the count appended only above four. For example, a count of 7 gives the
          // label followed by " 7", while 3 gives the plain label. The returned disposable is kept
          // only when non-null.
          TextViewProperties.bindTextProperty(
              viewHolder.allText,
              data.fullEntryCount.map<String> { count: Int -> if (count > 4) "$viewAllText $count" else viewAllText })
              ?.let { viewHolder.disposables.add(it) }

          // With four models only position 3 hides the divider; INVISIBLE rather than GONE keeps
          // the row height the same.
          viewHolder.divider.visibility = if (position == models.size - 1) View.INVISIBLE else View.VISIBLE

          if (!data.isAchievement) {
            // switchMap drops the icon loading for an older entries list as soon as a newer list
            // arrives, so a row never shows icons from a stale list.
            viewHolder.disposables.add(data.entries
                .switchMap { models: List<CodexEntryModel> ->
                  if (models.isEmpty()) {
                    // An empty category shows only its message and removes the click listener, so
                    // tapping an empty row does nothing.
                    viewHolder.emptyMessage.visibility = View.VISIBLE
                    viewHolder.allText.visibility = View.GONE
                    viewHolder.chevron.visibility = View.GONE
                    viewHolder.imageLayout.visibility = View.GONE
                    viewHolder.view.setOnClickListener(null)
                  } else {
                    viewHolder.emptyMessage.visibility = View.GONE
                    viewHolder.allText.visibility = View.VISIBLE
                    viewHolder.chevron.visibility = View.VISIBLE
                    viewHolder.imageLayout.visibility = View.VISIBLE
                    viewHolder.view.setOnClickListener(data.onClickListener)
                  }

                  val tasks: MutableList<Flowable<Pair<BitmapResource, Int>>?> = java.util.ArrayList(models.size)

                  for (entry in models) {
                    // Each entry's icon flow is paired with that entry's background colour. An
                    // entry without an icon adds null, which filterNotNull later removes. So if
                    // entries A (no icon), B and C arrive, B and C fill the first two image views.
                    tasks.add(entry.icon?.map { bitmapResource: BitmapResource -> Pair(bitmapResource, entry.backgroundColorResource) })
                  }

                  // zip emits once every icon flow has produced a value, keeping list order. With
                  // no icon flows at all it emits nothing, so the images stay as they were.
                  Flowable.zip(tasks.filterNotNull(), { outArray: Array<Any?>? ->
                    outArray!!.map { x: Any? -> x as Pair<BitmapResource, Int> }
                  })
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { results: List<Pair<BitmapResource, Int>> ->
                  viewHolder.images.forEachIndexed { i, imageView ->
                    val item = results.getOrNull(i)
                    // There are five image views. Results past the fifth are ignored, and slots
                    // without a result become INVISIBLE.
                    if (item != null) {
                      ImageViewProperties.setBitmapResourceProperty(imageView, item.first)
                      imageView.setBackgroundResource(item.second)
                      imageView.visibility = View.VISIBLE
                    } else {
                      imageView.visibility = View.INVISIBLE
                    }
                  }
                })
          } else {
            // Achievement rows cast every entry to AchievementModel so the icon can be rendered
            // through achievementBitmapFlow with that entry's progress.
            viewHolder.disposables.add(data.entries
                .switchMap{ models: List<CodexEntryModel> ->
                  if (models.isEmpty()) {
                    viewHolder.emptyMessage.visibility = View.VISIBLE
                    viewHolder.allText.visibility = View.GONE
                    viewHolder.chevron.visibility = View.GONE
                    viewHolder.imageLayout.visibility = View.GONE
                    viewHolder.view.setOnClickListener(null)
                  } else {
                    viewHolder.emptyMessage.visibility = View.GONE
                    viewHolder.allText.visibility = View.VISIBLE
                    viewHolder.chevron.visibility = View.VISIBLE
                    viewHolder.imageLayout.visibility = View.VISIBLE
                    viewHolder.view.setOnClickListener(data.onClickListener)
                  }

                  val tasks: MutableList<Flowable<Bitmap>?> = java.util.ArrayList(models.size)

                  for (entry in models) {
                    val model: AchievementModel = entry as AchievementModel
                    // flatMap waits for the icon, then switches to the bitmap stream that the icon
                    // produces for the current progress.
                    tasks.add(model.icon?.flatMap { icon -> icon.achievementBitmapFlow(model.progress) })
                  }

                  Flowable.zip(tasks.filterNotNull(), { outArray: Array<Any?>? ->
                    outArray!!.map { x: Any? -> x as Bitmap }
                  })
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { list ->
                  viewHolder.images.forEachIndexed { i, imageView ->
                    val item = list.getOrNull(i)
                    if (item != null) {
                      imageView.setImageBitmap(item)
                      // Achievement bitmaps get a transparent background instead of a per-entry
                      // colour resource.
                      imageView.setBackgroundResource(R.color.background_transparent)
                      imageView.visibility = View.VISIBLE
                    } else {
                      imageView.visibility = View.INVISIBLE
                    }
                  }
                })
          }
        }
      },
            { lhs, rhs -> lhs == rhs },
            { lhs, rhs -> lhs == rhs }
    )

    /**
     * Returns at once if the player flag says the dialog was already shown. Otherwise the dialog
     * opens only when the artefact list settles to fewer than two entries. The list must stay
     * unchanged for 300 ms, only the first settled list counts, and the wait is cut off one second
     * after subscribing. If nothing arrives in time, defaultIfEmpty supplies 0, which passes the
     * filter, so the dialog shows. With two or more artefacts the flag is never set, so the check
     * repeats on later loads.
     */
    fun firstViewModal(context: Context) {
        val showOnce = getEnvironment()?.playerManager?.hasShownCodexStartupModal ?: false
        if (showOnce) return

    addDisposable(mScreenModel.artefactCategoryModel.entries
        .debounce(300, TimeUnit.MILLISECONDS)
        .take(1)
        .take(1, TimeUnit.SECONDS)
        .map { it.size }
        .defaultIfEmpty(0)
        .filter { it < 2 }
        .observeOn(AndroidSchedulers.mainThread())
        .dropBreadcrumb()
        .subscribe { _ ->
          val dialog = RoundedCustomDialogManager(getFragment().activity!!,
              context.getString(R.string.codex_first_display_title),
              context.getString(R.string.codex_first_display_message),
              context.getString(R.string.codex_first_display_button),
              true)
          // The flag is recorded before show(), so it is set even if displaying the dialog fails
          // afterwards.
          getEnvironment()?.playerManager?.setHasShownCodexStartupModal()
          dialog.show()
        })
    }

  override fun getRootLayoutId(): Int {
    return R.layout.zr8_codex
  }

  /**
   * Every call re-applies the navigation bar setting on the fragment returned by the superclass.
   */
  override fun getFragment(): DelegatedFragment {
    val fragment = super.getFragment()
    fragment.setShowNavigationBar(true)
    return fragment
  }

  override fun getScreenName(context: Context): String {
    return context.getString(R.string.screenname_codex)
  }

  override fun loadContent(fragment: DelegatedFragment, view: View, context: Context, environment: Environment) {
    if (DLOG) {
      Log.i(TAG, "loadContent()")
    }

    val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
    recyclerView.layoutManager = LinearLayoutManager(context)
    // The same adapter instance is reused whenever content loads again, rather than being rebuilt.
    recyclerView.adapter = adapter

    // handle Codex first display message and add a flag to avoid showing it later
    firstViewModal(context)
  }

  /**
   * Looks up every child view once at construction, so bind only assigns values. The inherited
   * disposables collection holds the subscriptions bind creates for this row.
   */
  inner class CodexViewHolder(val view: View) : RecyclerAdapterRow.DisposingAdapterViewHolder(view) {
    val title: TextView
    val caption: TextView
    val emptyMessage: TextView
    val allText: TextView
    val chevron: ImageView
    val imageLayout: ConstraintLayout
    val images: List<ImageView>
    val divider: View

    init {
      this.title = view.findViewById(R.id.title)
      this.caption = view.findViewById(R.id.caption)
      this.emptyMessage = view.findViewById(R.id.empty_message)
      this.allText = view.findViewById(R.id.all_text)
      this.chevron = view.findViewById(R.id.chevron)
      this.imageLayout = view.findViewById(R.id.image_layout)
      // The order of these five views is the index order used when placing icon results, left slot
      // first.
      this.images = listOf<ImageView>(
          view.findViewById(R.id.first_image_view),
          view.findViewById(R.id.second_image_view),
          view.findViewById(R.id.third_image_view),
          view.findViewById(R.id.fourth_image_view),
          view.findViewById(R.id.fifth_image_view)
      )
      this.divider = view.findViewById(R.id.divider)
    }
  }
}
