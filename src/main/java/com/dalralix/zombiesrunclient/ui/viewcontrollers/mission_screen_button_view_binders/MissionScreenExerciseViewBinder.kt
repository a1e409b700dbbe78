/*
 * Binds a list of exercise articles, delivered as a Flowable, to two views: a horizontal strip in
 * the given view, and a ViewPager2 of full article pages that is built here but never attached to
 * that view. Tapping a strip item moves the pager to the same index and shows it inside a bottom
 * sheet dialog. Swiping the pager smooth-scrolls the strip to the selected page, so both stay on
 * one index. One pager is created per bind call and reused by every tap, moving from dialog to
 * dialog. The tap and page callbacks hold the strip, pager and activity only through weak
 * references, and return early once any of them has been collected.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.CornerFamily
import com.dalralix.listview.RecyclerAdapterRow
import com.dalralix.react.ImageViewProperties
import com.dalralix.react.ViewProperties
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.MarkdownImageUtil
import com.dalralix.zombiesrunclient.content.articles.Article
import com.dalralix.zombiesrunclient.ui.adapters.HomeWorkoutExerciseAdapter
import com.dalralix.zombiesrunclient.utils.setTextOrHide
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference

object MissionScreenExerciseViewBinder {
    /**
     * Share of the screen height used for the pager, and the complement used as the sheet's top
     * offset: on a 2000 px tall screen the pager is 1600 px high and the sheet expands to roughly
     * 400 px below the top.
     */
    private const val pagerViewHeightPercentage = 0.8

    /**
     * Returns null without binding anything when the view has no strip recycler. Otherwise the
     * returned composite holds only the two visibility subscriptions.
     */
    fun bind(fragmentActivity: Activity, view: View, exercises: Flowable<List<Article>>): Disposable? {
        val headerRecyclerView = view.findViewById<RecyclerView?>(R.id.workout_excercise_recycler) ?: return null

        val compositeDisposable = CompositeDisposable()

        val titleView = view.findViewById<TextView>(R.id.workout_excercise_header_title)
        // An empty list hides both the title and the strip; a list with at least one article shows
        // them.
        val visibility = exercises.map { if (it.isEmpty()) View.GONE else View.VISIBLE }
        ViewProperties.bindVisibilityProperty(titleView, visibility)?.let { compositeDisposable.add(it) }
        ViewProperties.bindVisibilityProperty(headerRecyclerView, visibility)?.let { compositeDisposable.add(it) }

        val attachedHeaderRecyclerView = WeakReference(headerRecyclerView)

        // The pager gets its adapter and size here but has no parent until a strip item is tapped.
        val pagerRecyclerView = ViewPager2(view.context).apply {
            this.adapter = createPageAdapter(exercises)
            this.orientation = ViewPager2.ORIENTATION_HORIZONTAL

            // Fixed height rather than wrap or match, so each page fills the sheet area at 80% of
            // the screen.
            val height = (view.resources.displayMetrics.heightPixels.toDouble() * pagerViewHeightPercentage).toInt()
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
            registerOnPageChangeCallback(object: ViewPager2.OnPageChangeCallback(){
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // The strip gets its layout manager further down in this method, so the null
                    // check guards the case of no manager as well as a collected strip.
                    val recyclerView = attachedHeaderRecyclerView.get() ?: return
                    val manager = recyclerView.layoutManager ?: return
                    // The target position must be set before startSmoothScroll, which animates the
                    // strip to the same index as the page.
                    val scroller = LinearSmoothScroller(recyclerView.context).apply { targetPosition = position }
                    manager.startSmoothScroll(scroller)
                }
            })
        }

        val attachedPagerRecyclerView = WeakReference(pagerRecyclerView)
        val attachedFragmentActivity = WeakReference(fragmentActivity)

        headerRecyclerView.layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
        // Each article is wrapped with its index captured in the click lambda, so tapping the
        // third item (index 2) opens the pager on page 2.
        headerRecyclerView.adapter = HomeWorkoutExerciseAdapter(exercises.map {
            it.mapIndexed { index, article ->
                HomeWorkoutExerciseAdapter.HomeWorkoutExerciseAdapterViewModel(article) { it ->
                    val localPagerRecycler = attachedPagerRecyclerView.get() ?: return@HomeWorkoutExerciseAdapterViewModel
                    val localFragmentActivity = attachedFragmentActivity.get() ?: return@HomeWorkoutExerciseAdapterViewModel

                    // A jump without animation; when the index differs from the current page this
                    // also fires onPageSelected, which scrolls the strip to the tapped item.
                    localPagerRecycler.setCurrentItem(index, false)
                    // The pager is reused, so detach it from any previous dialog first
                    (localPagerRecycler.parent as? ViewGroup)?.removeView(localPagerRecycler)

                    // A new dialog is created for every tap, and the pager becomes its content.
                    val dialog = BottomSheetDialog(localFragmentActivity, R.style.TransparentBackgroundDialog)
                    dialog.setContentView(localPagerRecycler)
                    dialog.setDismissWithAnimation(true)
                    // Fit-to-contents is turned off so that the expanded offset set on the next
                    // line takes effect.
                    dialog.behavior.isFitToContents = false
                    dialog.behavior.expandedOffset = (it.resources.displayMetrics.heightPixels.toDouble() * (1 - pagerViewHeightPercentage)).toInt()
                    // The sheet opens directly in the expanded state instead of peeking first.
                    dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    dialog.show()
                }
            }
        })

        return compositeDisposable
    }

    /**
     * Holds the views of one article page; banner image subscriptions go into the disposables of
     * the base holder.
     */
    private class ExercisePageViewHolder(view: View): RecyclerAdapterRow.DisposingAdapterViewHolder(view) {
        val banner: ShapeableImageView = view.findViewById(R.id.article_banner)
        val bannerShadow: View = view.findViewById(R.id.article_banner_shadow)
        val spacer: View = view.findViewById(R.id.article_spacer)
        val title: TextView = view.findViewById(R.id.article_title)
        val lead: TextView = view.findViewById(R.id.article_lead)
        val textView: TextView = view.findViewById(R.id.article_text)
    }

    /**
     * Builds the pager adapter from the same Flowable as the strip. Besides the holder factory, it
     * receives two comparisons: articles are matched by optional identifier, and their contents by
     * equality.
     */
    private fun createPageAdapter(exercises: Flowable<List<Article>>): RecyclerAdapterRow<Article, ExercisePageViewHolder> {
        return RecyclerAdapterRow(
            exercises,
            object : RecyclerAdapterRow.ViewHolderGenerator<Article, ExercisePageViewHolder> {
                override fun create(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): ExercisePageViewHolder {
                    return ExercisePageViewHolder(inflater.inflate(R.layout.zr9_article_view, parent, false))
                }

                override fun bind(data: Article, viewHolder: ExercisePageViewHolder, position: Int) {
                    // With no banner, the spacer takes the banner's place. With a banner, the
                    // spacer is hidden and the image is shown with its shadow.
                    if (data.bannerHandle == null) {
                        viewHolder.banner.visibility = View.GONE
                        viewHolder.bannerShadow.visibility = View.GONE
                        viewHolder.spacer.visibility = View.VISIBLE
                    }
                    else {
                        viewHolder.banner.visibility = View.VISIBLE
                        viewHolder.bannerShadow.visibility = View.VISIBLE
                        viewHolder.spacer.visibility = View.GONE

                        // Only the top two corners are rounded, using the card corner radius, so
                        // the banner sits flush on a card-shaped page.
                        val cornerSize = viewHolder.banner.context.resources.getDimension(R.dimen.card_corner_radius)
                        viewHolder.banner.shapeAppearanceModel = viewHolder.banner.shapeAppearanceModel.toBuilder().setTopRightCorner(CornerFamily.ROUNDED, cornerSize).setTopLeftCorner(
                            CornerFamily.ROUNDED, cornerSize).build()
                        // The image is loaded from the file handle and cropped; its subscription
                        // is kept by the holder so it can be disposed along with the row.
                        ImageViewProperties.bindFileHandle(viewHolder.banner, data.bannerHandle, ImageViewProperties.ImageScaling.CROP)?.let { viewHolder.disposables.add(it) }
                    }
                    viewHolder.title.text = data.title
                    // An absent lead hides its view completely.
                    viewHolder.lead.setTextOrHide(data.lead, View.GONE)

                    val body = data.body
                    if (body != null) {
                        // A Markdown renderer is built per bind, resolving embedded images by
                        // asking the article for a bitmap source and taking only its first emitted
                        // element.
                        val markwon = MarkdownImageUtil.bitmapMarkdownBuilder(viewHolder.textView.context) {
                            data.getBitmapResource(it)?.firstElement()
                        }.build()

                        markwon.setMarkdown(viewHolder.textView, body)
                    }
                }

                override val type: Class<ExercisePageViewHolder> = ExercisePageViewHolder::class.java
            }, { lhs, rhs -> lhs.getOptionalIdentifier() == rhs.getOptionalIdentifier()}, { lhs, rhs -> lhs == rhs}
        )
    }
}
