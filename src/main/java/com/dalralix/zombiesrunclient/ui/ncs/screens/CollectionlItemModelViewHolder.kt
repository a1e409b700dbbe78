/*
 * Binds a collection row in three steps: it picks and applies a constraint set based on whether
 * the model has a subtitle, binds the model, and then attaches the model's adapter to the inner
 * list. Both constraint sets are built lazily and only re-anchor the baseline of the view-all
 * view, and detach clears the adapter.
 */
package com.dalralix.zombiesrunclient.ui.ncs.screens

import androidx.constraintlayout.widget.ConstraintSet
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.databinding.Zr9NcsScreenItemCollectionBinding

class CollectionlItemModelViewHolder(val binding: Zr9NcsScreenItemCollectionBinding) : AbstractNcsScreenViewHolder(binding.root) {

    override fun bind(item: NcsScreenItemModel) {
        (item as? NcsScreenCollectionItemModel)?.let {

            // A null or empty subtitle aligns view-all with the title baseline, and otherwise with
            // the subtitle baseline; the set is applied before the model is bound.
            val item = if (it.subTitle.isNullOrEmpty()) subtitleGoneConstraints else subtitleVisibleConstraints
            item.applyTo(binding.constraintLayout)

            binding.model = it
            binding.carouselRecycler.adapter = it.carouselAdapter
        }
    }

    override fun detach() {
        super.detach()
        binding.carouselRecycler.adapter = null
    }

    val subtitleVisibleConstraints by lazy {
        ConstraintSet().apply {
            clone(binding.constraintLayout)

            // The old baseline link is cleared first, so the anchor is correct even if this set is
            // cloned after the other set was already applied.
            clear(R.id.list_header_view_all, ConstraintSet.BASELINE)
            connect(
                    R.id.list_header_view_all, ConstraintSet.BASELINE,
                    R.id.list_header_subtitle, ConstraintSet.BASELINE
            )
        }
    }

    val subtitleGoneConstraints by lazy {
        ConstraintSet().apply {
            clone(binding.constraintLayout)

            clear(R.id.list_header_view_all, ConstraintSet.BASELINE)
            connect(
                    R.id.list_header_view_all, ConstraintSet.BASELINE,
                    R.id.list_header_title, ConstraintSet.BASELINE
            )
        }
    }
}
