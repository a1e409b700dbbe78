/*
 * Shows workout exercise articles as cards with a rounded thumbnail and a title. The rows come
 * from a Flowable of lists supplied by the caller, which is passed to RecyclerAdapterRow together
 * with a generator and comparison lambdas. The generator shapes the thumbnail once for each
 * inflated card. bind then fills in the image, title and tap handling from each view model, whose
 * click action is provided from outside.
 */
package com.dalralix.zombiesrunclient.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.CornerFamily
import com.dalralix.coreutils.files.FileHandle
import com.dalralix.listview.RecyclerAdapterRow
import com.dalralix.react.ImageViewProperties
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.articles.Article

import io.reactivex.Flowable

// All rows are the same kind; content matches on article title (articles hold no identifier)
class HomeWorkoutExerciseAdapter(models: Flowable<List<HomeWorkoutExerciseAdapterViewModel>>, cardLayout: Int = R.layout.zr9_workout_excercise_card): RecyclerAdapterRow<HomeWorkoutExerciseAdapter.HomeWorkoutExerciseAdapterViewModel, HomeWorkoutExerciseAdapter.HomeWorkoutExerciseAdapterViewHolder>(models, HomeWorkoutExerciseAdapterViewHolderGenerator(cardLayout), { _, _ -> true }, { first, second -> first.article.title == second.article.title } ) {
    // Wraps one article; the tap action is supplied by whoever builds the list, so this adapter
    // decides nothing about what a tap does.
    class HomeWorkoutExerciseAdapterViewModel(val article: Article, val clickListener: View.OnClickListener) {
        /**
         * Taken from the article when the view model is built; a null icon makes bind clear the
         * image.
         */
        val thumbnail: Flowable<FileHandle>? = article.iconHandle
        val title = article.title
    }
    open class HomeWorkoutExerciseAdapterViewHolder(val parentView: View) : DisposingAdapterViewHolder(parentView) {
        val thumbnail: ShapeableImageView = parentView.findViewById(R.id.card_thumbnail)
        val titleView: TextView = parentView.findViewById(R.id.card_titleview)
        val tapTarget: Button = parentView.findViewById(R.id.card_tap_target)
    }
    class HomeWorkoutExerciseAdapterViewHolderGenerator(val cardLayout: Int = R.layout.zr9_workout_excercise_card): ViewHolderGenerator<HomeWorkoutExerciseAdapterViewModel, HomeWorkoutExerciseAdapterViewHolder> {
        override fun create(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): HomeWorkoutExerciseAdapterViewHolder {
            val view = inflater.inflate(cardLayout, parent, false)
            return HomeWorkoutExerciseAdapterViewHolder(view).apply {
                // getDimension returns the corner radius in pixels; the rounding is applied here
                // at inflation, so bind does not rebuild the shape for every row.
                val softCorner = thumbnail.context.resources.getDimension(R.dimen.card_corner_radius)
                thumbnail.shapeAppearanceModel = thumbnail.shapeAppearanceModel.toBuilder().setAllCorners(CornerFamily.ROUNDED, softCorner).build()
            }
        }

        override fun bind(data: HomeWorkoutExerciseAdapterViewModel, viewHolder: HomeWorkoutExerciseAdapterViewHolder, position: Int) {
            data.thumbnail?.let {
                // CROP scaling fills the rounded frame, and the binding result goes into the
                // holder's disposables; without an icon the image is cleared, so a recycled card
                // shows no leftover picture.
                ImageViewProperties.bindFileHandle(viewHolder.thumbnail, it, ImageViewProperties.ImageScaling.CROP)
            }?.let{
                viewHolder.disposables.add(it)
            }
            ?: run {
                viewHolder.thumbnail?.setImageDrawable(null)
            }

            viewHolder.titleView.text = data.title

            // The tap target is labelled with the title for accessibility.
            viewHolder.tapTarget.contentDescription = data.title

            val clickListener = data.clickListener
            // The listener is non-null, so every bind replaces the one left by the previously
            // bound article.
            viewHolder.tapTarget?.setOnClickListener(clickListener)
        }
        /**
         * Reports the holder class that this generator produces.
         */
        override val type: Class<HomeWorkoutExerciseAdapterViewHolder> get() = HomeWorkoutExerciseAdapterViewHolder::class.java
    }
}
