/*
 * Shows a non-cancelable dialog that places a tooltip, with optional markdown text, above or below
 * an anchor view and reports its dismissal through a Flowable. The constructor builds the dialog
 * at once: it inflates the layout, binds the lateinit views and picks the visible arrow. show()
 * waits one posted pass, then measures the anchor and cuts a hole in an optional overlay. It then
 * moves the frame and arrow with a ConstraintSet and shows the dialog. A tap on the click mask
 * dismisses the dialog, which emits true and completes the processor.
 */
package com.dalralix.base.old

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
import com.dalralix.assetloader.MarkdownImageUtil
import com.dalralix.base.R
import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor
import java.lang.ref.WeakReference
import kotlin.math.max
import kotlin.math.min
import org.koin.core.component.KoinComponent

class ToolTipDialogManager(context: Activity,
                           private val tipType: ToolTipType,
                           htmlString: String?,
                           private val position: Position): KoinComponent {

    enum class Position {
        ABOVE,
        BELOW
    }

    enum class AnchorAlignment {
        START,
        CENTER,
        END
    }

    /**
     * Declared before dialog because build() reads it while the dialog property is being
     * initialized.
     */
    private val subject = PublishProcessor.create<Boolean>()
    private val context = WeakReference(context)
    /**
     * build() assigns the lateinit views below, so they are ready as soon as construction ends.
     */
    private val dialog = build(context, htmlString)
    private lateinit var layout: ConstraintLayout
    private lateinit var tooltipFrame: FrameLayout
    private lateinit var textView: TextView
    private lateinit var aboveArrowView: View
    private lateinit var belowArrowView: View

    private fun build(context: Activity, htmlString: String?): Dialog {
        val dialog = Dialog(context, R.style.RoundedCustomDialog)
        // The dismiss and click listeners capture only weak references to the processor and the
        // dialog.
        val subjectRef = WeakReference(this@ToolTipDialogManager.subject)

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back presses and outside touches don't close the dialog, so the mask click is the only
        // dismissal set up here.
        dialog.setCancelable(false)
        dialog.setOnDismissListener {

            // Emits true and then completes, so a subscriber sees one true value, and a late
            // subscriber to the PublishProcessor sees only completion.
            subjectRef.get()?.onNext(true)
            subjectRef.get()?.onComplete()
        }

        dialog.setContentView(R.layout.zr8_tooltip)
        layout = dialog.findViewById<View>(R.id.tooltip_constraintLayout) as ConstraintLayout
        tooltipFrame = dialog.findViewById<View>(R.id.tooltip_frame) as FrameLayout
        textView = dialog.findViewById<View>(R.id.text) as TextView

        aboveArrowView = dialog.findViewById<View>(R.id.above_arrow_view) as View
        belowArrowView = dialog.findViewById<View>(R.id.below_arrow_view) as View
        // The visible arrow is fixed here, and show() later positions only that arrow.
        when (position) {
            Position.ABOVE -> {
                aboveArrowView.visibility = View.VISIBLE
                belowArrowView.visibility = View.GONE
            }
            Position.BELOW -> {
                belowArrowView.visibility = View.VISIBLE
                aboveArrowView.visibility = View.GONE
            }
        }

        val maskView = dialog.findViewById<View>(R.id.click_mask) as View

        val dialogRef = WeakReference(dialog)

        maskView.setOnClickListener { dialogRef.get()?.dismiss() }

        // With null text, the text view keeps whatever the layout gives it.
        if (htmlString != null) {
            val markdownImageUtil = MarkdownImageUtil()
            markdownImageUtil.setMarkdownText(textView, htmlString)
        }
        return dialog
    }

    /**
     * Each read wraps the hot processor again, so subscribe before dismissal to receive the value.
     */
    val flowable: Flowable<Boolean>
        get() {
            return subject.distinctUntilChanged()
        }

    fun show(anchorView: View, alignment: AnchorAlignment, maskView: OverlayWithHoleImageView?) {

        // If the activity is gone or finishing, nothing is shown.
        context.get()?.let { ctx ->

            if (ctx.isFinishing || ctx.isDestroyed) { return }
            // Positions are read one frame-queue pass later so that pending layout is applied. The
            // finishing check above is repeated at that point.
            anchorView.postDelayed({
                if (ctx.isFinishing || ctx.isDestroyed) { return@postDelayed }
                val displayMetrics = anchorView.context.resources.displayMetrics

                val localVisibleRect = Rect()
                anchorView.getLocalVisibleRect(localVisibleRect)

                val coordinates = IntArray(2)
                anchorView.getLocationInWindow(coordinates)

                // Anchor bounds in window coordinates for the mask hole, with the size taken from
                // the visible rect. For example, an anchor at (100,400) that shows 200×50 gives
                // (100,400,300,450).
                val parentRect = RectF(coordinates[0].toFloat(),
                        coordinates[1].toFloat(),
                        (coordinates[0] + localVisibleRect.right).toFloat(),
                        (coordinates[1] + localVisibleRect.bottom).toFloat())

                // At density 2, the radius is 20px and the margin is 60px.
                val cornerRadius = 10.0f * displayMetrics.density
                val margin = (30 * displayMetrics.density).toInt()

                maskView?.setHole(parentRect, cornerRadius)

                maskView?.setColor(ContextCompat.getColor(anchorView.context, R.color.tooltip_overlay))

                // Get view position on screen

                val parentViewPosition = IntArray(2)
                // The screen coordinates here drive the constraints, while the window coordinates
                // above drive the mask.
                anchorView.getLocationOnScreen(parentViewPosition)

                val parentViewRect = Rect()
                parentViewRect.left = parentViewPosition[0]
                parentViewRect.top = parentViewPosition[1]
                parentViewRect.right = parentViewRect.left + localVisibleRect.right
                parentViewRect.bottom = parentViewRect.top + localVisibleRect.bottom

                val windowRect  = Rect()
                anchorView.getWindowVisibleDisplayFrame(windowRect)

                val constraintSet = ConstraintSet()
                constraintSet.clone(layout)


                val arrowItemOffset = (24 * displayMetrics.density).toInt()
                // The frame's start is the anchor's left minus 24dp, clamped between 0 and a
                // quarter of the window's right edge. At density 2 with a 1080 right edge, a left
                // of 100 gives 52, and a left of 400 gives 352, capped to 270.
                val arrowLeftMargin = min(max(0, parentViewRect.left - arrowItemOffset), (windowRect.right * 0.25).toInt())
                val arrowViewId = when (position) {
                    Position.ABOVE -> {
                        constraintSet.connect(R.id.tooltip_frame, ConstraintSet.START, R.id.tooltip_constraintLayout, ConstraintSet.START, arrowLeftMargin)
                        // This pins the frame's bottom above the layout bottom. With a visible
                        // bottom of 2000, an anchor top of 400 and a radius of 20, the margin is
                        // 1620.
                        val topMargin = windowRect.bottom - parentViewRect.top + cornerRadius.toInt()
                        constraintSet.connect(R.id.tooltip_frame, ConstraintSet.BOTTOM, R.id.tooltip_constraintLayout, ConstraintSet.BOTTOM, topMargin)
                        R.id.above_arrow_view
                    }
                    Position.BELOW -> {
                        constraintSet.connect(R.id.tooltip_frame, ConstraintSet.START, R.id.tooltip_constraintLayout, ConstraintSet.START, arrowLeftMargin)
                        // Top minus bottom is negative, so the frame starts a quarter of the
                        // anchor's height above its bottom. For an anchor from 400 to 450, the
                        // margin is 450 − 12 = 438.
                        val topMargin = parentViewRect.bottom + ((parentViewRect.top - parentViewRect.bottom) * 0.25).toInt()
                        constraintSet.connect(R.id.tooltip_frame, ConstraintSet.TOP, R.id.tooltip_constraintLayout, ConstraintSet.TOP, topMargin)
                        R.id.below_arrow_view
                    }
                }

                // The arrow's start is not clamped. For left 100, right 300 and an offset of 48,
                // START gives 52, CENTER gives 152 and END gives 252.
                val leftMargin = when (alignment) {
                    AnchorAlignment.START -> parentViewRect.left - arrowItemOffset
                    AnchorAlignment.CENTER -> ((parentViewRect.right - parentViewRect.left) / 2.0).toInt() + (parentViewRect.left - arrowItemOffset)
                    AnchorAlignment.END -> parentViewRect.right - arrowItemOffset
                }

                constraintSet.connect(arrowViewId, ConstraintSet.START, R.id.tooltip_constraintLayout, ConstraintSet.START, leftMargin)
                constraintSet.setMargin(arrowViewId, ConstraintSet.RIGHT, margin)
                constraintSet.applyTo(layout)

                // Shown only after the constraints are applied to the layout.
                dialog.show()
            }, 1)
        }
    }
}
