package com.dalralix.zombiesrunclient.ui.viewcontrollers

import android.graphics.PointF
import android.graphics.Rect
import android.util.Log
import android.view.MotionEvent
import android.view.View
import com.dalralix.coreutils.observable.Observable
import com.dalralix.coreutils.observable.Source
import com.dalralix.zombiesrunclient.utils.base.BaseCoordinateConverter
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

/**
 * Turns touches into taps, drags and two-finger pinch zooms on a base view. The mode goes TAP,
 * then DRAG or ZOOM, then NONE on release.
 */
class BaseCameraController(
    private val mTapListener: TapEventListener,
    private val mViewWidth: Float,
    private val mViewHeight: Float,
    density: Float
): View.OnTouchListener, BoundsChangeListener {

    companion object {
        private val DLOG = false
        private val DLOG_INTERACTIONS = false

        private val TAG = BaseCameraController::class.java.simpleName

        private var cZoomThreashold = 10.0F
        private var cDragThreashold = 10.0F

        /**
         * Returns early without writing outPoint, so mid keeps its previous value.
         */
        private fun findEventMidPoint(outPoint: PointF, event: MotionEvent, pointerA: Int, pointerB: Int) {
            val pointerCount = event.pointerCount

            if (pointerA >= pointerCount || pointerB >= pointerCount) {
                // If this happens then a finger isn't present - just do nothing this zoom event frame
                return
            }

            val pointerIndexA = event.findPointerIndex(pointerA)
            val pointerIndexB = event.findPointerIndex(pointerB)

            // findPointerIndex gives -1 for an id that is not in this event.
            if (pointerIndexA < 0 || pointerIndexB < 0) {
                // If this happens then a finger isn't present - just do nothing this zoom event frame
                return
            }

            val x = event.getX(pointerIndexA) + event.getX(pointerIndexB)
            val y = event.getY(pointerIndexA) + event.getY(pointerIndexB)
            outPoint.set(x / 2, y / 2)
        }

        // Find the spacing between two specific pointers in an event
        private fun getSpacing(event: MotionEvent, pointerA: Int, pointerB: Int): Float {
            val pointerCount = event.pointerCount

            if (pointerA >= pointerCount || pointerB >= pointerCount) {
                // If this happens then a finger isn't present - just do nothing this zoom event frame
                return 0F
            }

            val pointerIndexA = event.findPointerIndex(pointerA)
            val pointerIndexB = event.findPointerIndex(pointerB)

            if (pointerIndexA < 0 || pointerIndexB < 0) {
                // If this happens then a finger isn't present - just do nothing this zoom event frame
                return 0F
            }

            val x = event.getX(pointerIndexA) - event.getX(pointerIndexB)
            val y = event.getY(pointerIndexA) - event.getY(pointerIndexB)
            // Euclidean distance, for example dx 30 and dy 40 give 50. It is 0 when either pointer
            // is missing.
            return sqrt((x * x + y * y).toDouble()).toFloat()
        }
    }

    /**
     * Holds pan and zoom, clamps them to the base bounds and signals a refresh on every change.
     */
    private inner class PanZoomCalculator (density: Float, private val viewWidth: Int, private val viewHeight: Int) {

        var baseWidth = 0

        var baseHeight = 0
        var minPanX = 0F
        var minPanY = 0F
        var originOffset: PointF? = null

        val updateRefreshSource = Source(false)

        val currentPan = PointF(0F, 0F)

        // Scratch pointer to avoid memory allocations
        val outPoint = PointF(0F, 0F)

        var currentZoom = 1F

        var newZoom = 1F
        /**
         * The zoom limits scale with density, giving 0.25..0.5 times density before setBaseBounds
         * lowers the minimum.
         */
        val mInitialZoom = 0.25F * density
        val mMaxZoom = 0.5F * density

        var mMinimumZoom = mInitialZoom

        /// @param outPoint             out - Set to conversion result
        /// @param screenTouchPosition  Point to convert in screen space
        /// @param newZoom              The zoom we want to use
        /// @param pan                  The translation currently applied to the Base View
        ///
        /// When dragging we want to keep the 'map image' position the same at the touch position.
        ///
        /// Screen coordinates are relative to the offset views brackground, to account for translation
        /// moving the camera around behind the screen we need to:
        ///  convert a coordinate in screen coords to base view coords by subtracting the origin offset, but without applying the current pan.
        ///  Scale it, so it's in the new zooms coordinates.
        ///  Re-apply the origin offset, and translation for the new pan.
        ///  The difference then between this point and the original point is the offset we need to apply

        private fun calculateTouchOffset(
                outPoint: PointF,
                screenTouchPosition: PointF,
                currentZoom: Float,
                newZoom: Float,
                pan: PointF,
                origin: PointF
        ) {
            // A touch negative on both axes, or an unchanged zoom, gives a zero offset, so the pan
            // is not shifted.
            if ((screenTouchPosition.x < 0 && screenTouchPosition.y < 0) || (newZoom == currentZoom)) {
                outPoint.set(0F, 0F)
                return
            }

            val baseCoords = BaseCoordinateConverter.convertScreenCoordToBaseCoord(
                    screenTouchPosition,
                    currentZoom,
                    pan.x,
                    pan.y,
                    origin.x,
                    origin.y
            )
            val screenCoord = BaseCoordinateConverter.convertBaseCoordToScreenCoord(
                    baseCoords,
                    newZoom,
                    pan.x,
                    pan.y,
                    origin.x,
                    origin.y
            )
            // This is how far the touched base point moves on screen when the zoom changes.
            // Callers subtract it from the pan so the same point stays under the fingers.
            outPoint.set((screenCoord.x - screenTouchPosition.x), (screenCoord.y - screenTouchPosition.y))
        }

        private fun limitPan() {
            // if the width dimension is still too small then center it it
            // if the width is big then limit to clip to the base if needed
            val currentZoomedW = baseWidth * currentZoom
            // A base narrower than the view is centred. Otherwise pan is kept in [minPanX, 0] so
            // no edge of the base is pulled inside the view. For example, view 1000, base 4000 and
            // zoom 0.5 give a range of -1000..0.
            if (currentZoomedW < viewWidth) {
                currentPan.x = viewWidth / 2 - currentZoomedW / 2
            } else {
                currentPan.x = max(minPanX, min(currentPan.x, 0F))
            }

            val currentZoomedH = baseHeight * currentZoom
            if (currentZoomedH < viewHeight) {
                currentPan.y = viewHeight / 2F - currentZoomedH / 2
            } else {
                currentPan.y = max(minPanY, min(currentPan.y, 0F))
            }
        }

        /**
         * The pan is clamped before observers are told, so they never read an out-of-range pan.
         */
        private fun onChange() {
            limitPan()
            updateRefreshSource.put(true)
        }

        private fun updateBounds() {
            // This is negative when the zoomed base is larger than the view. It must be recomputed
            // whenever zoom or base size changes, because limitPan reads it.
            minPanX = viewWidth - baseWidth * currentZoom
            minPanY = viewHeight - baseHeight * currentZoom
        }

        fun doPan(dx: Float, dy: Float) {
            currentPan.x += dx
            currentPan.y += dy

            onChange()
        }

        fun doZoom(scale: Float, zoomPoint: PointF) {
            val origin = originOffset

            // Zoom is dropped until onBoundsChange has supplied the origin offset.
            if(origin == null) {
                Log.e(TAG, "zoom failed as origin offset hasn't been set yet")
                return
            }

            // Clamps to [mMinimumZoom, mMaxZoom], and the outer min lets the maximum win if the
            // minimum exceeds it. With density 2 the range is 0.5..1.0, so 0.8 * 1.5 = 1.2 becomes
            // 1.0.
            newZoom = min(mMaxZoom, max(mMinimumZoom, currentZoom * scale))

            calculateTouchOffset(outPoint, zoomPoint, currentZoom, newZoom, currentPan, origin)
            currentPan.x -= outPoint.x
            currentPan.y -= outPoint.y

            currentZoom = newZoom
            updateBounds()
            onChange()
        }

        fun panZoom(scale: Float, zoomPoint: PointF, dx: Float, dy: Float) {

            val origin = originOffset

            if(origin == null) {
                Log.e(TAG, "zoom failed as origin offset hasn't been set yet")
                return
            }

            newZoom = min(mMaxZoom, max(mMinimumZoom, currentZoom * scale))

            calculateTouchOffset(outPoint, zoomPoint, currentZoom, newZoom, currentPan, origin)
            // The midpoint's movement pans the view, and the zoom anchor correction is applied in
            // the same step.
            currentPan.x += dx - outPoint.x
            currentPan.y += dy - outPoint.y

            currentZoom = newZoom
            updateBounds()
            onChange()

        }

        /**
         * The minimum zoom fits the base width to the view, or its height to half the view. For
         * example, view 1000x2000 and base 4000x3000 give min(1000/3000, 1000/4000) = 0.25. A zero
         * width or height is filtered out by onBoundsChange.
         */
        fun setBaseBounds(baseBounds: Rect) {
            baseWidth = baseBounds.width()
            baseHeight = baseBounds.height()

            // Clamp the minimum zoom at half the view
            mMinimumZoom = min((viewHeight / 2F) / baseHeight, viewWidth / baseWidth.toFloat())

            updateBounds()
        }

        fun setPan(x: Float, y: Float) {
            currentPan.x = x
            currentPan.y = y
        }

        fun setOriginOffset(translationX: Float, translationY: Float) {

            val origin = originOffset

            if(origin == null) {
                // if we haven't set the origin offset then force an initial zoom to the camera to get it the correct zoom
                originOffset = PointF(translationX, translationY)
                // The initial zoom is passed as a scale, so it lands on mInitialZoom only because
                // currentZoom is still 1 here. It is anchored at the bottom centre of the view and
                // also clamps the unclamped pan set by setPan.
                doZoom(mInitialZoom, PointF(mViewWidth / 2F, mViewHeight))
            } else {
                // The PointF is updated in place, so holders of currentOriginOffset see the new
                // value.
                origin.set(translationX, translationY)
            }
        }
    }

    enum class Mode {
        NONE,
        DRAG,
        ZOOM,
        TAP
    }

    /**
     * View sizes are truncated to whole pixels for the calculator.
     */
    private val mPanZoomCalculator = PanZoomCalculator(density, mViewWidth.toInt(), mViewHeight.toInt())

    val refreshObservable: Observable<Boolean>
        get() = mPanZoomCalculator.updateRefreshSource.observable

    val currentOriginOffset: PointF?
        get() = mPanZoomCalculator.originOffset

    val currentPan: PointF
        get() = mPanZoomCalculator.currentPan

    val currentScale: Float
        get() = mPanZoomCalculator.currentZoom

    private var currentBounds: Rect? = null

    private var pointerA: Int? = null
    private var pointerB: Int? = null

    private var mCurrentMode: Mode = Mode.NONE

    private val start = PointF()
    private val mid = PointF()
    private val oldMid = PointF()

    private var oldDist = 1F

    override fun onTouch(v: View, event: MotionEvent): Boolean {

        // For ACTION_MOVE the action index is 0, so moves track the first pointer in the event.
        val pointerIndex = event.actionIndex
        val x = event.getX(pointerIndex)
        val y = event.getY(pointerIndex)

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                pointerA = event.getPointerId(pointerIndex)
                if (DLOG_INTERACTIONS) Log.d(TAG, "starting interaction " + pointerA)
                start.set(x, y)
                mCurrentMode = Mode.TAP
            }
            MotionEvent.ACTION_UP -> {
                if (DLOG_INTERACTIONS) Log.d(TAG, "ACTION_UP")
                if (mCurrentMode == Mode.TAP) {
                    if (DLOG_INTERACTIONS) Log.d(TAG, "> Tap detected")
                    // A tap fires only if the finger never passed the drag threshold and no zoom
                    // began.
                    mTapListener.onTapEvent(PointF(x, y))
                }
                if (DLOG_INTERACTIONS) Log.d(TAG, "> Ended interaction")

                mCurrentMode = Mode.NONE
                pointerA = null
                pointerB = null
            }
            // Only the first extra finger is tracked, and any further fingers are ignored.
            MotionEvent.ACTION_POINTER_DOWN -> if (pointerB == null) {
                pointerB = event.getPointerId(pointerIndex)
                if (DLOG_INTERACTIONS) Log.d(TAG, "second pointer " + pointerB)

                val capturedPointerA = pointerA
                val capturedPointerB = pointerB

                if (capturedPointerA != null && capturedPointerB != null) {

                    oldDist = getSpacing(event, capturedPointerA, capturedPointerB)

                    // Two fingers closer than the threshold leave the mode unchanged, so no zoom
                    // starts.
                    if (oldDist > cZoomThreashold) {
                        mCurrentMode = Mode.ZOOM
                        findEventMidPoint(mid, event, capturedPointerA, capturedPointerB)
                    }
                }
            }
            MotionEvent.ACTION_POINTER_UP -> {
                if (DLOG_INTERACTIONS) Log.d(TAG, "ACTION_POINTER_UP")

                when (mCurrentMode) {
                    Mode.NONE -> {
                    }
                    Mode.DRAG -> {
                    }
                    Mode.TAP -> {
                    }
                    Mode.ZOOM -> {
                        // figure out which finger just lifted
                        val lifted = event.getPointerId(event.actionIndex)

                        val capturedPointerB = pointerB
                        val capturedPointerA = pointerA
                        if (capturedPointerB != null && lifted == capturedPointerB) {
                            if (DLOG_INTERACTIONS) Log.d(TAG, ">Lifted B finger in zoom gesture")
                            pointerB = null
                            mCurrentMode = Mode.DRAG
                        } else if (capturedPointerA != null && lifted == capturedPointerA) {
                            if (DLOG_INTERACTIONS) Log.d(TAG, ">Lifted A finger in zoom gesture")

                            // Promote B to A
                            if (capturedPointerB != null && capturedPointerB < event.pointerCount) {

                                val consolidatedPointer = capturedPointerB
                                val consolidatedPointerIndex = event.findPointerIndex(consolidatedPointer)
                                if (DLOG_INTERACTIONS) Log.d(TAG, ">> old start location: $start")
                                start.set(event.getX(consolidatedPointerIndex), event.getY(consolidatedPointerIndex))
                                Log.d(TAG, ">> new start location: $start")
                                pointerA = consolidatedPointer
                                pointerB = null
                                mCurrentMode = Mode.DRAG
                            }
                        } else {
                            if (DLOG_INTERACTIONS) Log.d(TAG, "> ignoring unmatched finger lift $lifted")
                        }
                    }
                }
            }

            MotionEvent.ACTION_MOVE -> {

                when (mCurrentMode) {
                    Mode.NONE -> {
                    }
                    Mode.DRAG -> {

                        mPanZoomCalculator.doPan(x - start.x, y - start.y)

                        start.set(x, y)
                    }
                    Mode.TAP -> {

                        val sx = x - start.x
                        val sy = y - start.y
                        // Comparing squared lengths avoids a square root. The threshold is in raw
                        // pixels.
                        if (sx * sx + sy * sy > cDragThreashold * cDragThreashold) {
                            if (DLOG_INTERACTIONS) Log.d(TAG, "starting drag")
                            // start still holds the down position, so the first drag frame pans by
                            // the whole distance moved since touch down.
                            mCurrentMode = Mode.DRAG
                        }
                    }
                    Mode.ZOOM -> {

                        val capturedPointerA = pointerA
                        val capturedPointerB = pointerB

                        if (capturedPointerA != null && capturedPointerB != null) {
                            val newDist = getSpacing(event, capturedPointerA, capturedPointerB)
                            // A zero starting distance would make the division infinite, so a
                            // scale of 0 is used instead.
                            val scale = if (oldDist != 0f) newDist / oldDist else 0f
                            oldMid.set(mid)

                            findEventMidPoint(mid, event, capturedPointerA, capturedPointerB)

                            mPanZoomCalculator.panZoom(scale, mid, mid.x - oldMid.x, mid.y - oldMid.y)

                            oldDist = newDist

                            // Keeps start current, so a drop back to DRAG measures from the last
                            // move and not the gesture start.
                            val pointerIndexA = event.findPointerIndex(capturedPointerA)
                            if (pointerIndexA >= 0) {
                                start.set(event.getX(pointerIndexA), event.getY(pointerIndexA))
                            }
                        }
                    }
                }
            }
        }

        // Consuming every event keeps the gesture stream coming to this listener.
        return true
    }

    override fun onBoundsChange(bounds: Rect?, translationX: Float, translationY: Float) {
        if (DLOG) Log.d(TAG, "onViewBoundsChange() $bounds")

        // A zero height or width would divide by zero in setBaseBounds.
        if (bounds == null || bounds.height() == 0 || bounds.width() == 0) {
            return
        }

        // Update the size prior to updating pan and scale
        mPanZoomCalculator.setBaseBounds(bounds)

        val capturedBounds = currentBounds

        // If we don't already know the bounds, set the initial pan
        if (capturedBounds == null) {
            // setPan does not clamp. The clamp happens when setOriginOffset triggers the next
            // change.
            val panToStartX = (bounds.left + mViewWidth / 2)
            val panToStartY = (bounds.top + mViewHeight)
            mPanZoomCalculator.setPan(panToStartX, panToStartY)
        } else            // Subsequent changes in layout should fix the y position
            // again in case the frame rectangle has grown
            mPanZoomCalculator.doPan(0F, (bounds.height() - capturedBounds.height()).toFloat())

        mPanZoomCalculator.setOriginOffset(translationX, translationY)

        // Stored last so the next call can compare heights against these bounds.
        currentBounds = bounds
    }
}
