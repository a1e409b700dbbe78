/*
 * Draws a bar chart whose values are fractions of the available height, with a header band above
 * the bars. The band shows either an average title and label or a tooltip for the touched bar.
 * Data arrives as DisplaySettings emissions from the observable given to setData, and is
 * subscribed only while the view is attached. Each emission resets the selection, rebuilds the
 * header text layouts and recolors the paints. Bar geometry comes from the view width divided by
 * the point count, and is recomputed on each emission and each layout pass. Touches below the
 * header pick the bar under the finger, redraw the tooltip and emit true on didHandleTouchFlow.
 */
package com.dalralix.zombiesrunclient.ui.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.dalralix.zombiesrunclient.R
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

class StatisticsGraphingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : View(context, attrs, defStyle, defStyleRes) {

    /**
     * One emission of chart data: the bar color resource, the header text shown when nothing is
     * selected, the average as a fraction of bar height, how often legends appear, and the points
     * to plot in order.
     */
    class DisplaySettings constructor(
        @ColorRes val barColor: Int,
        val defaultTitle: String,
        val defaultLabel: String,
        val defaultValue: Float,
        val legendModulo: Int,
        val dataPoints: List<DataPoint>
    )

    /**
     * value is the bar height as a fraction of the space between barTop and the bottom, and values
     * at or below zero draw no bar. The upper details string may take two newline-separated lines
     * in the tooltip.
     */
    class DataPoint constructor(
        val value: Float,
        val legend: String,
        val detailsStringUpper: String,
        val detailsStringLower: String
    )

    // dimensions
    private val displayMetrics: DisplayMetrics
    private val backgroundLineColor: Int
    private val lineWidth: Float
    private val lineDash: FloatArray
    /**
     * Height of the header band that holds the average text or the tooltip; vertical lines start
     * at its lower edge and legends sit on it as a baseline.
     */
    private val graphDetailHeight: Float

    // text sizes
    private val captionTextSize: Float
    private val bodyTextSize: Float
    /**
     * These starting bar values are replaced by calculateSpacing once the width and data are
     * known.
     */
    private var barWidth: Int

    // bar layout
    private var barMargin: Float
    private var barCornerRadius: Float
    private var barSpacing: Int

    // legend spacing config
    private var legendModulo: Int
    private val legendLeftMargin: Float
    private val legendColor: Int
    /**
     * Full-height bars stop one body text size below the legend baseline.
     */
    private val barTop: Float

    // default data
    private var averageVal: Float
    private var averageTitle: String
    private val averageTitleTextSize: Float
    /**
     * Built on each data emission; drawDefaultDetails draws nothing while either is still null.
     */
    private var averageTitleLayout: StaticLayout? = null
    private var averageLabel: String
    private val averageLabelTextSize: Float
    private var averageLabelLayout: StaticLayout? = null
    private var averagePadding: Float
    private var detailsCornerRadius: Float
    private var detailsPadding: Float

    private var barColor: Int = 0

    // data
    private var dataFlow: Observable<DisplaySettings>? = null
        set(value) {
            // Subscribes at once only when attached; otherwise onAttachedToWindow picks up the
            // stored flow, so data may be set before the view is on screen.
            field = value
            if (this.isAttachedToWindow) {
                value?.let { subscribeToData(it) }
            }
        }
    private var dataPoints = listOf<DataPoint>()
    /**
     * Index of the touched bar in dataPoints, or -1 when nothing is selected; kept in step with
     * selectedDataPoint, which decides what onDraw shows in the header.
     */
    private var selectedDataIndex = -1
    private var selectedDataPoint: DataPoint? = null
        set(value) {
            // Any change, including clearing to null on new data, schedules a redraw.
            field = value
            invalidate()
        }
    private var dataDisposable: Disposable? = null
        set(value) {
            // Assigning a new subscription disposes the old one first, so at most one data
            // subscription is live.
            field?.dispose()
            field = value
        }

    /**
     * Emits true whenever a touch event has selected a bar.
     */
    private val handledtouchEvent: PublishSubject<Boolean>
    /**
     * Only ever emits true, once per touch that lands on a bar, even when that bar was already
     * selected.
     */
    var didHandleTouchFlow: Observable<Boolean>

    // lazy paints
    private val linePaint: Paint by lazy {
        // The lazy delegates read colors and sizes on first use, after the init block below has
        // assigned them.
        Paint().apply {
            this.color = backgroundLineColor
            strokeWidth = lineWidth
            style = Paint.Style.STROKE
        }
    }
    private val dashedPaint: Paint by lazy {
        // A copy of linePaint with a 4dp on, 4dp off dash, used for the slot markers and the right
        // edge.
        Paint(linePaint).apply {
            pathEffect = DashPathEffect(lineDash, 0f)
        }
    }
    private val legendPaint: TextPaint by lazy {
        TextPaint().apply {
            this.color = legendColor
            isAntiAlias = true
            textSize = bodyTextSize
            style = Paint.Style.FILL
        }
    }
    private val averagePaint: Paint by lazy {
        // Dashed like dashedPaint, but setBarColor recolors it for the average line and the
        // tooltip marker.
        Paint(linePaint).apply {
            pathEffect = DashPathEffect(lineDash, 0f)
        }
    }
    private val barPaint: Paint by lazy {
        Paint().apply {
            style = Paint.Style.FILL
        }
    }

    init {
        displayMetrics = context.resources.displayMetrics

        backgroundLineColor =
            ContextCompat.getColor(context, R.color.zr7_statistics_graph_line)
        lineWidth = dpToPixels(displayMetrics, 1f)
        lineDash = floatArrayOf(dpToPixels(displayMetrics, 4f), dpToPixels(displayMetrics, 4f))
        graphDetailHeight = dpToPixels(displayMetrics, 60f)
        captionTextSize = spToPixels(displayMetrics, 12f)
        bodyTextSize = spToPixels(displayMetrics, 16f)
        barWidth = 5
        barMargin = 2f
        barCornerRadius = 2f
        barSpacing = 10

        legendModulo = 1
        legendLeftMargin = dpToPixels(displayMetrics, 3f)
        legendColor =
            ContextCompat.getColor(context, R.color.zr7_statistics_legend)
        barTop = graphDetailHeight + bodyTextSize

        averageVal = 0f
        averageTitle = ""
        averageTitleTextSize = spToPixels(displayMetrics, 26f)
        averageLabel = ""
        averageLabelTextSize = spToPixels(displayMetrics, 20f)
        averagePadding = dpToPixels(displayMetrics, 5f)
        detailsCornerRadius = dpToPixels(displayMetrics, 5f)
        detailsPadding = dpToPixels(displayMetrics, 3f)

        handledtouchEvent = PublishSubject.create()
        didHandleTouchFlow = handledtouchEvent
    }

    /**
     * Sets the amount of spacing the chart will use between data points. The previous spacing
     * value is kept to see if we need to recalculate and invalidate.
     */
    private fun calculateSpacing() {
        val oldSpacing = barSpacing
        // Each point gets an equal slot. For example, width 1000 and 20 points give spacing 50,
        // bar width 25, corner radius 5 and margin 12, so the bar spans 12 to 37 inside its slot.
        // A zero width yields spacing 0, which drawGraph treats as nothing to draw.
        val newSpacing = (width / dataPoints.size.toFloat()).toInt()

        if (oldSpacing != newSpacing) {
            barSpacing = newSpacing
            barWidth = newSpacing / 2
            barCornerRadius = floor(barWidth / 5f)
            barMargin = floor(barWidth / 2f)
            invalidate()
        }
    }

    /**
     * Creates a StaticLayout for drawing text to the canvas.
     */
    private fun createStaticTextLayout(
        string: String, textSize: Float, color: Int,
        maxLines: Int = 1
    ): StaticLayout {
        val paint = TextPaint().apply {
            isAntiAlias = true
            this.textSize = textSize
            style = Paint.Style.FILL
            this.color = color
            this.textSize = textSize
        }

        // The layout width is the widest text, so nothing wraps. Multi-line text is split on
        // newlines and the largest rounded-up piece is used; otherwise the whole string is
        // measured.
        val width =
            if (maxLines > 1) {
                string.split("\n")
                    .map { ceil(paint.measureText(it)).toInt() }
                    .maxBy { it }!!
            } else {
                ceil(paint.measureText(string)).toInt()
            }

        // On API 23 and up the builder also caps the line count at maxLines; the older constructor
        // takes no line cap.
        return if (Build.VERSION.SDK_INT >= 23) {
            StaticLayout.Builder.obtain(string, 0, string.length, paint, width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(0f, 1f)
                .setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE)
                .setIncludePad(false)
                .setMaxLines(maxLines)
                .build()
        } else {
            @Suppress("DEPRECATION")
            StaticLayout(string, paint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false)
        }
    }

    private fun dpToPixels(metrics: DisplayMetrics, dip: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, metrics)

    /**
     * Draws the default details view in the case where no bar is selected.
     */
    private fun drawDefaultDetails(canvas: Canvas) {
        val averageTitle = averageTitleLayout ?: return
        val averageLabel = averageLabelLayout ?: return
        canvas.save()
        // Moves the origin so the title's bottom edge sits at the vertical middle of the header
        // band.
        canvas.translate(0f, graphDetailHeight / 2f - averageTitle.height)
        averageTitle.draw(canvas)
        // Places the label right of the title with averagePadding between them. It is shifted
        // vertically by the difference of the first-line baselines, so both texts share a baseline
        // despite their different sizes.
        canvas.translate(
            averageTitle.width.toFloat() + averagePadding,
            (averageTitle.getLineBaseline(0) - averageLabel.getLineBaseline(0)).toFloat()
        )
        averageLabel.draw(canvas)
        canvas.restore()
    }

    /**
     * Draws the individual bars of the graph and any associated labels and lines.
     */
    private fun drawGraph(canvas: Canvas) {
        if (barSpacing <= 0) return

        // Bars grow up from the bottom over barHeight pixels, and the average line uses the same
        // scale. Slots start at 0, barSpacing, 2 × barSpacing and so on up to the width. Because
        // spacing × count never exceeds the width, zip pairs every point with a slot.
        val barHeight = height - barTop
        val w = width.toFloat()
        val h = height.toFloat()

        // bottom line
        canvas.drawLine(0f, h - lineWidth, w, h - lineWidth, linePaint)

        // right side line
        canvas.drawLine(w, graphDetailHeight, w, h, dashedPaint)

        // bars are placed every barSpacing pixels, as long as they fit in the view's width
        (0..width step barSpacing).zip(dataPoints).forEachIndexed { index, (left, data) ->
            if (index % legendModulo == 0) {
                // dashed line up from the bottom of the bar
                canvas.drawLine(left.toFloat(), graphDetailHeight, left.toFloat(), h, dashedPaint)

                // draw the legend
                canvas.drawText(
                    data.legend,
                    left + legendLeftMargin,
                    graphDetailHeight,
                    legendPaint
                )
            }

            // For example, height 400 and barTop 100 give barHeight 300, and a value of 0.5 puts
            // the bar top at 100 + 300 − 150 = 250.
            if (data.value > 0) {
                // draw the bars
                canvas.drawRoundRect(
                    left + barMargin,
                    barTop + barHeight - barHeight * data.value,
                    left + barMargin + barWidth,
                    h,
                    barCornerRadius,
                    barCornerRadius,
                    barPaint
                )
            }
        }

        // A zero or negative average hides the line; otherwise it sits averageVal × barHeight
        // above the bottom.
        if (averageVal > 0) {
            // draw the average line
            canvas.drawLine(0f, h - barHeight * averageVal,
                w, h - barHeight * averageVal, averagePaint)
        }
    }

    /**
     * Draws the "details" view for the currently selected data point. This is essentially a little
     * tool tip that provides further information without having to navigate to another screen.
     */
    private fun drawSelectedDetails(canvas: Canvas) {
        val data = selectedDataPoint ?: return

        // draw the dashed line touching the bar that corresponds to the details view
        val line = selectedDataIndex * barSpacing + barSpacing / 2f
        // The marker runs from halfway down the header band to the bottom. It passes through the
        // middle of the selected slot, which is close to the middle of its bar because the margin
        // plus half the bar width is about half the spacing.
        canvas.drawLine(
            line, graphDetailHeight / 2f,
            line, height.toFloat(), averagePaint
        )

        // draw the two text labels side by side (lower detailsString appears aligned to the baseline
        // of the upper detailsString)
        canvas.save()
        // Both layouts are rebuilt on every draw; the upper text may use two lines, the lower only
        // one.
        val detailsStringUpperLayout =
            createStaticTextLayout(
                data.detailsStringUpper, captionTextSize,
                Color.BLACK, 2
            )
        val detailsStringLowerLayout =
            createStaticTextLayout(data.detailsStringLower, bodyTextSize, Color.BLACK)

        // Width is both texts plus padding on each side and averagePadding between them; height is
        // the taller text plus padding above and below.
        val totalWidth =
            detailsStringUpperLayout.width + detailsStringLowerLayout.width +
                    2 * detailsPadding + averagePadding
        val totalDetailsViewHeight =
            max(
                detailsStringUpperLayout.height,
                detailsStringLowerLayout.height
            ) + detailsPadding * 2

        // Centres the tooltip on the marker, then clamps it inside the view. With width 1000, a
        // 200-wide tooltip and the marker at 950, the result is min(850, 800) = 800. A tooltip
        // wider than the view ends flush with the right edge, since min applies last.
        canvas.translate(
            min(max(line - totalWidth / 2, 0f), width - totalWidth),
            0f
        )

        // draw the background for the details
        canvas.drawRoundRect(
            0f, 0f, totalWidth, totalDetailsViewHeight,
            detailsCornerRadius, detailsCornerRadius, barPaint
        )
        // The background used barPaint, so it takes the bar color while the text is black. When
        // the lower text is taller, the upper text is pushed down by the height difference.
        canvas.translate(
            detailsPadding,
            detailsPadding + max(0, detailsStringLowerLayout.height - detailsStringUpperLayout.height)
        )
        detailsStringUpperLayout.draw(canvas)
        // Aligns the lower text's first baseline with the upper text's last baseline, so with two
        // upper lines the lower text sits beside the second line.
        canvas.translate(
            detailsStringUpperLayout.width.toFloat() + averagePadding,
            (detailsStringUpperLayout.getLineBaseline(
                detailsStringUpperLayout.lineCount - 1
            ) - detailsStringLowerLayout.getLineBaseline(
                0
            )).toFloat()
        )
        detailsStringLowerLayout.draw(canvas)
        canvas.restore()
    }

    /**
     * Selects the bar relative to the x-axis location of the touch event. A data point will be made
     * visible and the didHandleTouchFlow flag will be triggered.
     */
    @Synchronized
    private fun selectBar(touchX: Float, touchY: Float): Boolean {
        // Touches at or above barTop, in the header area, are ignored and left to the default
        // handling.
        if (touchY <= barTop) return false

        // Truncating touchX / barSpacing gives the slot under the finger; spacing 50 and x 137
        // give index 2. A negative x clamps to 0, and an index past the last point selects
        // nothing.
        val barIndex = max((touchX / barSpacing).toInt(), 0)

        if (barIndex < dataPoints.size) {
            if (selectedDataIndex != barIndex) {
                selectedDataIndex = barIndex
                selectedDataPoint = dataPoints[barIndex]
            }

            // Emitted on every hit, even when the same bar stays selected; returning true consumes
            // the event.
            handledtouchEvent.onNext(true)
            return true
        }

        return false
    }

    /**
     * The bars, the tooltip background, the average line and the marker share this color; the
     * header layouts read barColor when they are built.
     */
    private fun setBarColor(@ColorInt color: Int) {
        barColor = color
        averagePaint.color = barColor
        barPaint.color = barColor
    }

    private fun spToPixels(metrics: DisplayMetrics, sp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics)

    private fun subscribeToData(flow: Observable<DisplaySettings>) {
        // No scheduler is applied, so emissions must arrive on the main thread, because the
        // handler changes view state and calls invalidate.
        dataDisposable?.dispose()
        dataDisposable =
            flow.subscribe {
                dataPoints = it.dataPoints
                // Clearing the selection keeps an old index from pointing past the end of a
                // shorter list.
                selectedDataIndex = -1
                selectedDataPoint = null
                // Runs after the new list is stored, so the spacing reflects the new count.
                // legendModulo must be positive, since drawGraph takes index % legendModulo and a
                // zero divisor throws ArithmeticException.
                calculateSpacing()
                legendModulo = it.legendModulo
                averageVal = it.defaultValue
                averageTitle = it.defaultTitle
                averageLabel = it.defaultLabel
                // setBarColor must run before the layouts below, which read barColor.
                setBarColor(
                    ContextCompat.getColor(
                        this@StatisticsGraphingView.context,
                        it.barColor
                    )
                )

                averageTitleLayout =
                    createStaticTextLayout(averageTitle, averageTitleTextSize, barColor)
                averageLabelLayout =
                    createStaticTextLayout(averageLabel, averageLabelTextSize, barColor)

                invalidate()
            }
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // DOWN and MOVE both select, so dragging across the chart moves the selection. When
        // selectBar returns true the || short-circuits and super.dispatchTouchEvent is skipped, so
        // onTouchEvent and any touch listener never see that event.
        return if (event?.action == MotionEvent.ACTION_DOWN || event?.action == MotionEvent.ACTION_MOVE) {
            selectBar(event.x, event.y)
        } else {
            false
        } || super.dispatchTouchEvent(event)
    }

    /**
     * Resubscribes on every attach, because onDetachedFromWindow drops the subscription.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        dataFlow?.let { subscribeToData(it) }
    }

    /**
     * Stops updates while detached; the stored flow is kept for the next attach.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        dataDisposable?.dispose()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.let {
            drawGraph(it)
            // The graph is drawn first, so the header text or tooltip paints over lines that reach
            // into the header band.
            if (selectedDataPoint == null) {
                drawDefaultDetails(it)
            } else {
                drawSelectedDetails(it)
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Recomputes the spacing once the final width is known; calculateSpacing redraws only when
        // the spacing changes.
        calculateSpacing()
    }

    /**
     * Takes each size straight from its spec whatever the mode, so wrap_content receives all the
     * space the parent offers.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            View.MeasureSpec.getSize(widthMeasureSpec),
            View.MeasureSpec.getSize(heightMeasureSpec)
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Reached only for events that dispatchTouchEvent did not consume; a DOWN is tried again
        // and otherwise falls through to the default handling.
        return if (event?.action == MotionEvent.ACTION_DOWN) {
            selectBar(event.x, event.y)
        } else {
            false
        } || super.onTouchEvent(event)
    }

    /**
     * Stores the flow and subscribes now if attached, otherwise on the next attach, replacing any
     * earlier subscription.
     */
    fun setData(dataFlow: Observable<DisplaySettings>) {
        this.dataFlow = dataFlow
    }
}
