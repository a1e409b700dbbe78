/*
 * Builds the upgrade tab of a base building widget by binding its views to two reactive sources:
 * the editor's upgrade construction and the building's level data. The init block inflates the
 * layout first, so that every later findViewById has a view to search. It then hands each view to
 * a private binder. Each binder maps the construction observable into a property stream, so the
 * text, colour, enabled state and click handler all update together whenever it emits. An empty
 * construction Box is treated as the building being at its maximum level.
 */
package com.dalralix.zombiesrunclient.ui.base

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dalralix.coreutils.Box
import com.dalralix.coreutils.observable.Observable
import com.dalralix.errors.AppError
import com.dalralix.react.ImageViewProperties
import com.dalralix.react.TextViewProperties
import com.dalralix.react.ViewProperties
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.base.editors.BuildingEditor
import com.dalralix.zombiesrunclient.base.editors.Construction
import com.dalralix.zombiesrunclient.base.resolved_data.ResolvedBuilding
import com.dalralix.zombiesrunclient.content.BitmapResource
import com.dalralix.zombiesrunclient.utils.TypefaceProvider
import io.reactivex.Flowable

class BaseWidgetUpgradePage(editor: BuildingEditor, building: ResolvedBuilding, context: Context) : BaseWidgetPage(context) {

    override fun getName(): String = mContext.getString(R.string.base_widget_page_upgrade)

    init {
        mView = inflate(R.layout.base_widget_upgrade_page)

        val upgradeConstruction = editor.upgradeConstruction
        bindDescription(context, upgradeConstruction, mView.findViewById(R.id.description)!!)
        bindEffects(upgradeConstruction, mView.findViewById(R.id.upgradeEffects)!!)

        // The max level text is only shown when there is no further level
        ViewProperties.bindVisibilityProperty(mView.findViewById(R.id.max_level_text),
                building.levelData.map { if (it.nextLevel != null) View.GONE else View.VISIBLE })

        bindUpgradeButton(upgradeConstruction, mView.findViewById(R.id.upgradeButton)!!)

        // The image is looked up as nullable, so layouts without it skip this block. It shows the
        // next level's picture and is hidden at max level, the inverse of the max level text
        // above.
        val image = mView.findViewById<ImageView?>(R.id.image)
        if (image != null) {
            val bitmapResource: Flowable<BitmapResource> = building.levelData.map { level ->
                building.structure.getLevel(level.nextLevel)?.imageResource
            }
                    .toRxNullFiltered()
                    .map { it as BitmapResource }
            ImageViewProperties.bindBitmapResourceProperty(image, bitmapResource)
            ViewProperties.bindVisibilityProperty(image, building.levelData.map { if (it.nextLevel != null) View.VISIBLE else View.GONE })
        }

    }

    private fun bindDescription(context: Context, construction: Observable<Box<Construction>>,
                                description: TextView) {
        // The text is chosen three ways: a succeeded action shows the upgrade cost, a failed
        // action shows its error message, and an empty Box shows the max-level string.
        val descriptionText = construction.map {
            val value = it.value
            if (value != null) {
                if (value.action?.didSucceed() == true) {
                    getCostsString(value.metadata.cost)
                } else {
                    val error = value.action?.error
                    if (error == null) "failed with null error!" else error.message
                }
            } else {
                context.getString(R.string.base_upgrade_max_level)
            }
        }

        description.typeface = TypefaceProvider.INSTANCE.zomboidSansBold

        TextViewProperties.bindTextProperty(description, descriptionText)
        // The colour uses the same success test as the text, so both a failed action and the
        // max-level case show error red.
        TextViewProperties.bindTextColorProperty(description, construction.map {
            if (it.value?.action?.didSucceed() == true)
                ContextCompat.getColor(context, R.color.color_positive_action)
            else ContextCompat.getColor(context, R.color.text_error_red)
        })
    }

    private fun bindEffects(construction: Observable<Box<Construction>>, effects: TextView){

        effects.typeface = TypefaceProvider.INSTANCE.zomboidSansRegular
        // This falls back to an empty string when the construction or its benefits are absent,
        // which clears the effects text at max level.
        TextViewProperties.bindTextProperty(effects, construction.map { it.value?.metadata?.benfits?.bonusesIcons ?: "" })
    }

    private fun bindUpgradeButton(construction: Observable<Box<Construction>>, upgradeButton: Button){
        // Only a succeeded action enables the button, so a failed action disables it.
        ViewProperties.bindEnabledProperty(upgradeButton, construction.map { it.value?.action?.didSucceed() == true })
        ViewProperties.bindOptionalClickListener(upgradeButton, construction.map {
            val constr = it.value
            // With no construction, the click listener is removed. Otherwise a click runs the
            // action's value, and any AppError it throws is logged under TAG instead of
            // propagating.
            if (constr == null) return@map ViewProperties.OptionalClickListener(null)
            ViewProperties.OptionalClickListener(View.OnClickListener {
                try {
                    constr.action?.value?.run()
                } catch (error : AppError) {
                    Log.e(TAG, error.message)
                }
            })
        })
    }

    companion object {

        /**
         * TAG is the simple class name, used as the log tag for click failures.
         */
        val TAG: String = BaseWidgetUpgradePage::class.java.simpleName
    }
}
