/*
 * Binds a base's stats panel to a stream of resolved base data and chains onboarding tooltips over
 * the same panel. bind first pads the toolbar overlay below the status bar. It then maps the
 * Optional stream into one display string per stat and passes each string, with an icon, to
 * bindStat. bindToolTips returns a Flowable that shows five tooltip dialogs one after another,
 * each anchored on a stat's text. Both methods expect the view to contain the same stat container
 * ids, each holding stat_icon and stat_text children.
 */
package com.dalralix.base.old.layers

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import com.dalralix.base.R
import com.dalralix.base.old.ToolTipDialogManager
import com.dalralix.base.old.ToolTipType
import com.dalralix.gumyocho.models.baseResolution.ResolvedBase
import io.reactivex.Flowable
import io.reactivex.Observable
import java.lang.ref.WeakReference
import java.util.Optional
import kotlin.math.roundToInt

class BaseStatsViewController {
  companion object {

    fun bind(context: Context,
             view: View,
             baseResults: Observable<Optional<ResolvedBase>>) {

      // Apply window insets decently
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // On API 30 and above, the top padding follows the status bar inset every time insets are
        // dispatched, and the insets are returned unconsumed.
        val toolbarOverlay = view.findViewById<View>(R.id.base_toolbar_overlay)
        toolbarOverlay.setOnApplyWindowInsetsListener { v, insets ->
          val statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
          v.setPadding(0, statusBarHeight, 0, 0)
          insets
        }
      } else {
        // Older APIs read the platform's status_bar_height dimension by name and apply it once, so
        // later inset changes are not tracked here.
        val resourceId: Int = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        val height: Int = context.resources.getDimensionPixelSize(resourceId)

        val toolbarOverlay = view.findViewById<View>(R.id.base_toolbar_overlay)
        toolbarOverlay.setPadding(0, height, 0, 0)
      }

      // Population Cap
      val populationText = baseResults.map { resolvedBase ->
        val base = resolvedBase.orElse(null)
        // An empty Optional shows the placeholder on both sides as "-/-". Otherwise, for example,
        // population 12 and cap 20 give "12/20".
        if (base == null) {
          "$cPlaceholderString/$cPlaceholderString"
        } else {
          "${base.benefits.population}/${base.benefits.populationCap}"
        }
      }
      val popCapView = view.findViewById<View>(R.id.base_stat_pop_cap)
      bindStat(popCapView, context, populationText, R.drawable.zr4_ic_base_population)

      // Morale
      val moraleText = baseResults.map { resolvedBase ->
        val base = resolvedBase.orElse(null)
        if (base == null) {
          cPlaceholderString
        } else {
          // Morale is treated as a fraction: 0.756 becomes 75.6, rounds to 76 and renders as "76%
          // ". String.format uses the default locale.
          String.format("%d%% ", (base.benefits.morale * 100.0).roundToInt())
        }
      }
      val moraleView = view.findViewById<View>(R.id.base_stat_morale)
      bindStat(moraleView, context, moraleText, R.drawable.zr4_ic_base_morale)

      // Defence
      val defenceText = baseResults.map { resolvedBase ->
        val base = resolvedBase.orElse(null)
        if (base == null) {
          cPlaceholderString
        } else {
          // Defence is formatted the same way as morale, so 0.5 gives "50% ".
          String.format("%d%% ", (base.benefits.defence * 100.0).roundToInt())
        }
      }
      val defenceView = view.findViewById<View>(R.id.base_stat_defence)
      bindStat(defenceView, context, defenceText, R.drawable.zr4_ic_base_defence)

      // Supplies
      val suppliesText = baseResults.map { resolvedBase ->
        val base = resolvedBase.orElse(null)
        if (base == null) {
          cPlaceholderString
        } else {
          // Supplies and materials are shown as their plain toString value, with no scaling or
          // suffix.
          base.supplies.toString()
        }
      }
      val suppliesView = view.findViewById<View>(R.id.base_stat_supplies)
      bindStat(suppliesView, context, suppliesText, R.drawable.zr4_ic_base_supplies)

      // Materials
      val materialsText = baseResults.map { resolvedBase ->
        val base = resolvedBase.orElse(null)
        if (base == null) {
          cPlaceholderString
        } else {
          base.materials.toString()
        }
      }
      val materialsView = view.findViewById<View>(R.id.base_stat_materials)
      bindStat(materialsView, context, materialsText, R.drawable.zr4_ic_base_materials)
    }

    // Helper bind method to reduce boilerplate
    private fun bindStat(view: View,
                         context: Context,
                         text: Observable<String>,
                         iconResId: Int) {
      // view is one stat container. The icon is set once, right away, while the text is wired to
      // the stream through bindProperty under the reactive_text_disposable id.
      val icon = view.findViewById<ImageView>(R.id.stat_icon)
      icon.setImageDrawable(ContextCompat.getDrawable(context, iconResId))
      val statText: TextView = view.findViewById(R.id.stat_text)
      bindProperty(statText, text, R.id.reactive_text_disposable)
    }

    fun bindToolTips(view: View,
                     activity: Activity,
                     dialogResult: Flowable<Boolean>): Flowable<Boolean> {
      // Weak references let the view and activity be collected while the chain waits on dialogs.
      // Each step re-reads them and returns Flowable.empty() if either is gone, which also
      // prevents every later tooltip in the chain.
      val viewRef = WeakReference(view)
      val activityRef = WeakReference(activity)
      // The strings are resolved eagerly when bindToolTips is called. Their resource numbering
      // (tooltip2 for materials through tooltip6 for morale) differs from the order in which the
      // tooltips are shown.
      val materialsTip = view.context.getString(com.selbevo.uitheme.R.string.base_onboarding_tooltip2)
      val suppliesTip = view.context.getString(com.selbevo.uitheme.R.string.base_onboarding_tooltip3)
      val populationTip = view.context.getString(com.selbevo.uitheme.R.string.base_onboarding_tooltip4)
      val defenceTip = view.context.getString(com.selbevo.uitheme.R.string.base_onboarding_tooltip5)
      val moraleTip = view.context.getString(com.selbevo.uitheme.R.string.base_onboarding_tooltip6)

      // Only the first dialogResult item starts the sequence, and its value is not inspected.
      // Nothing is shown until the returned Flowable is subscribed.
      val populationTipResult = dialogResult.take(1)
          .flatMap {
            val populationView = viewRef.get()
            val dialogActivity = activityRef.get()
            if (populationView != null && dialogActivity != null) {

              // Onboarding for our Population stat pop-up
              val dialog = ToolTipDialogManager(
                  dialogActivity,
                  ToolTipType.BASE_POPULATION,
                  populationTip,
                  ToolTipDialogManager.Position.BELOW
              )
              // Anchors the dialog on the text child of the stat container, the same child that
              // bindStat fills.
              val popCapView = populationView.findViewById<ViewGroup>(R.id.base_stat_pop_cap)
              val anchorViewPopulation = popCapView.findViewById<View>(R.id.stat_text)
              dialog.show(anchorViewPopulation, ToolTipDialogManager.AnchorAlignment.CENTER, null)
              // This flowable is not limited with take(1), so every item it emits starts a new
              // morale step. The later steps each pass on at most one item.
              dialog.flowable

            } else {
              Flowable.empty()
            }
          }

      // Each step fires on its predecessor's item whatever its Boolean value, giving the order
      // population, morale, defence, supplies, materials.
      val moraleTipResult = populationTipResult
          .flatMap {
            val moraleView = viewRef.get()
            val dialogActivity = activityRef.get()
            if (moraleView != null && dialogActivity != null) {

              // Onboarding for our Morale stat pop-up
              val dialog = ToolTipDialogManager(
                  dialogActivity,
                  ToolTipType.BASE_MORALE,
                  moraleTip,
                  ToolTipDialogManager.Position.BELOW
              )
              val moraleContainer = moraleView.findViewById<ViewGroup>(R.id.base_stat_morale)
              val anchorViewMorale = moraleContainer.findViewById<View>(R.id.stat_text)
              dialog.show(anchorViewMorale, ToolTipDialogManager.AnchorAlignment.CENTER, null)
              dialog.flowable.take(1)

            } else {
              Flowable.empty()
            }
          }

      val defenceTipResult = moraleTipResult
          .flatMap {
            val defenceView = viewRef.get()
            val dialogActivity = activityRef.get()
            if (defenceView != null && dialogActivity != null) {

              // Onboarding for our Defence stat pop-up
              val dialog = ToolTipDialogManager(
                  dialogActivity,
                  ToolTipType.BASE_DEFENCE,
                  defenceTip,
                  ToolTipDialogManager.Position.BELOW
              )
              val defenceContainer = defenceView.findViewById<ViewGroup>(R.id.base_stat_defence)
              val anchorViewDefence = defenceContainer.findViewById<View>(R.id.stat_text)
              dialog.show(anchorViewDefence, ToolTipDialogManager.AnchorAlignment.CENTER, null)
              dialog.flowable.take(1)

            } else {
              Flowable.empty()
            }
          }

      val suppliesTipResult = defenceTipResult
          .flatMap {
            val suppliesView = viewRef.get()
            val dialogActivity = activityRef.get()
            if (suppliesView != null && dialogActivity != null) {

              // Onboarding for our Supplies stat pop-up
              val dialog = ToolTipDialogManager(
                  dialogActivity,
                  ToolTipType.BASE_SUPPLIES,
                  suppliesTip,
                  ToolTipDialogManager.Position.BELOW
              )
              val suppliesContainer = suppliesView.findViewById<ViewGroup>(R.id.base_stat_supplies)
              val anchorViewSupplies = suppliesContainer.findViewById<View>(R.id.stat_text)
              dialog.show(anchorViewSupplies, ToolTipDialogManager.AnchorAlignment.CENTER, null)
              dialog.flowable.take(1)

            } else {
              Flowable.empty()
            }
          }

      val materialsTipResult = suppliesTipResult
          .flatMap {
            val materialsView = viewRef.get()
            val dialogActivity = activityRef.get()
            if (materialsView != null && dialogActivity != null) {

              // Finally we add onboarding for our Materials stat pop-up
              val dialog = ToolTipDialogManager(
                  dialogActivity,
                  ToolTipType.BASE_MATERIALS,
                  materialsTip,
                  ToolTipDialogManager.Position.BELOW
              )
              val materialsContainer = materialsView.findViewById<ViewGroup>(R.id.base_stat_materials)
              val anchorViewMaterials = materialsContainer.findViewById<View>(R.id.stat_text)
              dialog.show(anchorViewMaterials, ToolTipDialogManager.AnchorAlignment.CENTER, null)
              dialog.flowable.take(1)

            } else {
              Flowable.empty()
            }
          }
      // Emits the materials dialog's first item, or nothing if any step found the view or activity
      // gone.
      return materialsTipResult
    }

    /**
     * Shown for every stat while the Optional is empty.
     */
    private const val cPlaceholderString = "-"
  }
}
