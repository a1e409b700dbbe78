/*
 * Builds a non-cancelable tooltip dialog from HTML text, with an arrow drawn above or below the
 * bubble. `show()` records the tip as shown, then on the anchor view's queue measures the anchor,
 * cuts a rounded hole for it in an optional mask view, and positions the bubble and arrow through
 * a `ConstraintSet` before showing the dialog. Tapping the overlay dismisses the dialog, which
 * emits `DISMISSED` and completes the processor read through `getFlowable()`.
 */
package com.dalralix.zombiesrunclient.ui.dialogs

import android.app.Activity
import android.app.Dialog
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

import com.dalralix.zombiesrunclient.MainApplication
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.playerdata.PlayerManager
import com.dalralix.zombiesrunclient.ui.views.OverlayWithHoleImageView

import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor

import java.lang.ref.WeakReference

import kotlin.math.max
import kotlin.math.min

class ToolTipDialogManager(
        context: Activity,
        private val tipType: PlayerManager.ToolTipType,
        htmlString: String?,
        private val position: Position
) {
    enum class Position {
        ABOVE,
        BELOW
    }

    enum class AnchorAlignment {
        START,
        CENTER,
        END
    }

    private lateinit var layout: ConstraintLayout
    private lateinit var tooltipFrame: FrameLayout
    private lateinit var textView: TextView
    private lateinit var aboveArrowView: View
    private lateinit var belowArrowView: View
    /**
     * A `PublishProcessor` delivers only events emitted after subscription, so callers must
     * subscribe before the dialog is dismissed.
     */
    private val subject = PublishProcessor.create<DialogResult>()
    private val context = WeakReference(context)
    /**
     * Must stay declared after `subject`, because `build` reads `subject` and assigns the
     * `lateinit` view fields while this property initialises.
     */
    private val dialog = build(context, htmlString)

    private fun build(context: Activity, htmlString: String?): Dialog {
        val dialog = Dialog(context, R.style.RoundedCustomDialog)
        // The dismiss and click listeners hold only weak references to the processor and the
        // dialog.
        val weakSubject = WeakReference(subject)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Because the dialog is non-cancelable, the back key does not close it; the `click_mask`
        // tap handler set below is what this class uses to dismiss it.
        dialog.setCancelable(false)
        // Emits `DISMISSED` and then completes, so any later emissions reach no subscriber.
        dialog.setOnDismissListener {
            weakSubject.get()?.onNext(DialogResult.DISMISSED)
            weakSubject.get()?.onComplete()
        }
        dialog.setContentView(R.layout.zr8_tooltip)
        layout = dialog.findViewById(R.id.tooltip_constraintLayout)
        tooltipFrame = dialog.findViewById(R.id.tooltip_frame)
        textView = dialog.findViewById(R.id.text)
        aboveArrowView = dialog.findViewById(R.id.above_arrow_view)
        belowArrowView = dialog.findViewById(R.id.below_arrow_view)
        when (position) {
            Position.ABOVE -> {
                aboveArrowView.visibility = View.VISIBLE
                belowArrowView.visibility = View.GONE
            }
            Position.BELOW -> {
                aboveArrowView.visibility = View.GONE
                belowArrowView.visibility = View.VISIBLE
            }
        }
        val tapOverlay = dialog.findViewById<View>(R.id.click_mask)
        val weakDialog = WeakReference(dialog)
        tapOverlay!!.setOnClickListener { weakDialog.get()?.dismiss() }
        htmlString?.apply {
            textView.text = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_COMPACT)
        }

        return dialog
    }

    fun getFlowable(): Flowable<DialogResult> {
        // Drops consecutive duplicate results.
        return subject.distinctUntilChanged()
    }

    fun show(anchorView: View, alignment: AnchorAlignment, maskView: OverlayWithHoleImageView?) {
        val context = context.get()
        // The tip is marked as shown here, before the delayed block runs and rechecks that the
        // activity is still alive.
        if (context != null && !context.isFinishing && !context.isDestroyed) {
            MainApplication.environment!!.playerManager.markToolTipAsShown(tipType)

            anchorView.postDelayed({
                if (context.isFinishing || context.isDestroyed) return@postDelayed
                val anchorContext = anchorView.context
                val resources = anchorContext.resources
                val metrics = resources.displayMetrics
                val rect = Rect()
                // Gives the visible part of the anchor in its own coordinates; `right` and
                // `bottom` then serve as its width and height. For example, window position
                // (100,400) and a visible rect (0,0,200,80) give a hole at (100,400,300,480).
                anchorView.getLocalVisibleRect(rect)
                val windowLocation = IntArray(2)
                anchorView.getLocationInWindow(windowLocation)
                // cut a rounded hole around the anchor view in the mask that this dialog is showing over
                val rectF = RectF(windowLocation[0].toFloat(),
                        windowLocation[1].toFloat(),
                        (windowLocation[0] + rect.right).toFloat(),
                        (windowLocation[1] + rect.bottom).toFloat())
                // At density 2, this is 20 px. It is used both as the hole's corner radius and as
                // the gap above the anchor in the ABOVE case.
                val radius = 10 * metrics.density
                val marginPx = (30 * metrics.density).toInt()
                maskView?.setHole(rectF, radius)
                maskView?.setColor(ContextCompat.getColor(anchorView.context, R.color.tooltip_overlay))

                val screenLocation = IntArray(2)
                anchorView.getLocationOnScreen(screenLocation)
                // Converts `rect` to screen coordinates: for a screen position (100,460) and rect
                // (0,0,200,80), the result is (100,460,300,540).
                rect.left = screenLocation[0]
                rect.top = screenLocation[1]
                rect.right += screenLocation[0]
                rect.bottom += screenLocation[1]
                val windowFrame = Rect()
                anchorView.getWindowVisibleDisplayFrame(windowFrame)
                val constraint = ConstraintSet()
                constraint.clone(layout)
                // 24dp
                val arrowAnchorMarginPx = (24 * metrics.density).toInt()
                // The bubble's left margin is the anchor's left edge minus 24dp, clamped between 0
                // and a quarter of the window frame's right edge. At density 2 with left 100 and
                // right 1080, this is min(max(0, 52), 270) = 52.
                val horizontalMarginPx =
                    min(
                        max(0, rect.left - arrowAnchorMarginPx),
                        (windowFrame.right * 0.25).toInt()
                    )
                val peakViewId = when (position) {
                    Position.ABOVE -> {
                        constraint.connect(R.id.tooltip_frame, ConstraintSet.START, R.id.tooltip_constraintLayout, ConstraintSet.START, horizontalMarginPx)
                        // The bottom margin equals the distance from the anchor's top to the frame
                        // bottom, plus `radius`. With a frame bottom of 1920, a top of 460 and a
                        // radius of 20, the margin is 1480.
                        constraint.connect(R.id.tooltip_frame, ConstraintSet.BOTTOM, R.id.tooltip_constraintLayout, ConstraintSet.BOTTOM, windowFrame.bottom - rect.top + radius.toInt())
                        R.id.above_arrow_view
                    }
                    Position.BELOW -> {
                        constraint.connect(R.id.tooltip_frame, ConstraintSet.START, R.id.tooltip_constraintLayout, ConstraintSet.START, horizontalMarginPx)
                        // `top - bottom` is negative, so the bubble's top sits a quarter of the
                        // anchor's height above its bottom edge: 540 + (-80 × 0.25) = 520.
                        constraint.connect(R.id.tooltip_frame, ConstraintSet.TOP, R.id.tooltip_constraintLayout, ConstraintSet.TOP, rect.bottom + ((rect.top - rect.bottom) * .25).toInt())
                        R.id.below_arrow_view
                    }
                }
                // Arrow offset is the chosen anchor point minus 24dp; for CENTER with rect
                // (100,460,300,540) at density 2, it is 100 + 100 - 48 = 152.
                val peakHorizontalMarginPx =
                    when (alignment) {
                        AnchorAlignment.START -> rect.left - arrowAnchorMarginPx
                        AnchorAlignment.CENTER -> (rect.left + ((rect.right - rect.left) / 2.0).toInt()) - arrowAnchorMarginPx
                        AnchorAlignment.END -> (rect.right) - arrowAnchorMarginPx
                    }
                constraint.connect(peakViewId, ConstraintSet.START, R.id.tooltip_constraintLayout, ConstraintSet.START, peakHorizontalMarginPx)
                constraint.setMargin(peakViewId, ConstraintSet.RIGHT, marginPx)
                // The constraints must be applied to `layout` before `dialog.show()` so that the
                // first layout pass uses the computed positions.
                constraint.applyTo(layout)
                dialog.show()
            }, 1)
        }
    }

}
