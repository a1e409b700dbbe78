/*
 * Turns touch events on a view into tap callbacks and into pan and zoom state for content whose
 * size comes through onBoundsChange. onTouch runs a small mode machine: a press starts as TAP,
 * becomes DRAG once it moves past a threshold, or becomes ZOOM when a second finger lands far
 * enough away. Drag and pinch deltas go to the inner PanZoomCalculator, which holds the pan offset
 * and zoom level, clamps them to the content size and emits true on a replayed flow after each
 * change. Zooming does nothing until onBoundsChange has delivered non-empty bounds, because that
 * is the only call that sets the origin offset.
 */
package com.dalralix.base.old

import android.graphics.PointF
import android.graphics.Rect
import android.util.Log
import android.view.MotionEvent
import android.view.View

import com.dalralix.base.old.utils.BaseCoordinateConverter

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

class BaseCameraController(
    private val mTapListener: TapEventListener,
    private val mViewWidth: Float,
    private val mViewHeight: Float,
    density: Float
) :
    View.OnTouchListener, BoundsChangeListener {
    /**
     * TAP is a press that has not yet moved beyond cDragThreashold, so lifting in TAP counts as a
     * tap.
     */
    private enum class Mode {
        NONE, DRAG, ZOOM, TAP
    }

    private var mCurrentMode = Mode.NONE
    /**
     * Pointer ids, not indices: A is the primary finger and B the second finger of a pinch, both
     * null when no gesture is active.
     */
    private var pointerA: Int? = null
    private var pointerB: Int? = null
    /**
     * start holds the last position used for drag deltas, and mid/oldMid hold the current and
     * previous pinch midpoints. All three are mutated in place.
     */
    private val start: PointF
    private val mid: PointF
    private val oldMid: PointF
    /**
     * Finger spacing at the previous pinch step, divided into the new spacing to get the per-event
     * scale factor.
     */
    private var oldDist = 1f
    private val mPanZoomCalculator: PanZoomCalculator
    
    /**
     * Null until the first usable bounds arrive, which lets onBoundsChange tell the first layout
     * apart from later resizes.
     */
    private var currentBounds:Rect? = null

    init {
        start = PointF()
        mid = PointF()
        oldMid = PointF()
        mPanZoomCalculator = PanZoomCalculator(density, mViewWidth.toInt(), mViewHeight.toInt())
    }

    /**
     * Emits true after each pan or zoom change. Replay is 1, so a collector that subscribes late
     * still receives the latest signal.
     */
    val refreshObservable : Flow<Boolean>
        get() =  mPanZoomCalculator.updateRefreshSource

    /**
     * Returns the calculator's own PointF, so callers see later changes and can also mutate it.
     */
    val currentPan : PointF get() = mPanZoomCalculator.currentPan
    val currentOriginOffset : PointF? get() = mPanZoomCalculator.originOffset
    val currentScale : Float get() = mPanZoomCalculator.currentZoom

    override fun onBoundsChange(bounds: Rect?, translationX: Float, translationY: Float) {
        if (DLOG) {
            Log.d(TAG, "onViewBoundsChange() $bounds")
        }
        // Captures the previous bounds before the field is overwritten at the end of the method.
        val currentBounds = currentBounds
        // Null or zero-sized bounds are ignored entirely, which also keeps mMinimumZoom from
        // dividing by zero.
        if (bounds == null || bounds.height() == 0 || bounds.width() == 0) {
            return
        }
        // Runs before any pan, so the clamping in limitPan and the minimum zoom use the new
        // content size.
        mPanZoomCalculator.setBaseBounds(bounds)

        if (currentBounds == null) {
            // The first layout places the pan at the bounds' left plus half the view width, and at
            // the top plus the full view height. This is not clamped or emitted until the first
            // zoom runs.
            mPanZoomCalculator.setPan(
                bounds.left + mViewWidth / 2,
                bounds.top + mViewHeight
            )
        } else {
            // A later resize shifts the pan by the change in height: content that grows by 100 px
            // moves down by 100 px before clamping.
            mPanZoomCalculator.doPan(0f, (bounds.height() - currentBounds.height()).toFloat())
        }

        // Comes after the pan is set, because the first call triggers the initial zoom, which
        // reads the current pan.
        mPanZoomCalculator.setOriginOffset(translationX, translationY)
        this.currentBounds = bounds
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val actionIndex: Int = event.actionIndex
        val x = event.getX(actionIndex)
        val y = event.getY(actionIndex)

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                pointerA = event.getPointerId(actionIndex)
                if (DLOG_INTERACTIONS) {
                    Log.d(TAG, "starting interaction $pointerA")
                }
                // Indexed assignment on PointF calls set(x, y), so start becomes (x, y).
                start[x] = y
                mCurrentMode = Mode.TAP
            }

            // A third finger is ignored while a second one is already tracked.
            MotionEvent.ACTION_POINTER_DOWN -> if (pointerB == null) {
                pointerB = event.getPointerId(actionIndex)
                if (DLOG_INTERACTIONS) {
                    Log.d(TAG, "second pointer $pointerB")
                }

                val pointerA = pointerA
                val pointerB = pointerB

                if (pointerA != null && pointerB != null) {
                    oldDist = getSpacing(event, pointerA, pointerB)

                    // Fingers 10 px apart or closer do not start a pinch, and the mode stays as it
                    // was.
                    if (oldDist > cZoomThreashold) {
                        mCurrentMode = Mode.ZOOM
                        findEventMidPoint(mid, event, pointerA, pointerB)
                    }
                }
            }

            MotionEvent.ACTION_POINTER_UP -> {
                if (DLOG_INTERACTIONS) {
                    Log.d(TAG, "ACTION_POINTER_UP")
                }
                when (mCurrentMode) {
                    Mode.ZOOM -> {
                        val unliftedId = event.getPointerId(event.actionIndex)

                        // Lifting the second finger keeps A as the drag finger. start already
                        // tracks A from the zoom moves, so dragging continues without a jump.
                        if (pointerB != null && unliftedId == pointerB) {
                            if (DLOG_INTERACTIONS) {
                                Log.d(TAG, ">Lifted B finger in zoom gesture")
                            }
                            pointerB = null
                            mCurrentMode = Mode.DRAG
                        } else if (pointerA != null && unliftedId == pointerA) {
                            if (DLOG_INTERACTIONS) {
                                Log.d(TAG, ">Lifted A finger in zoom gesture")
                            }
                            val newPrimaryFinger = pointerB
                            // Compares the pointer id with pointerCount before looking up its
                            // index. When the check fails, the mode stays ZOOM with A still set.
                            if (newPrimaryFinger != null && newPrimaryFinger < event.pointerCount) {
                                val newIndex = event.findPointerIndex(newPrimaryFinger)
                                if (DLOG_INTERACTIONS) {
                                    Log.d(TAG, ">> old start location: $start")
                                }
                                // Resets start to the surviving finger, so the next drag delta is
                                // measured from where that finger is now.
                                start[event.getX(newIndex)] = event.getY(newIndex)
                                Log.d(TAG, ">> new start location: $start")
                                pointerA = newPrimaryFinger
                                pointerB = null
                                mCurrentMode = Mode.DRAG
                            }
                        } else {
                            if (DLOG_INTERACTIONS) {
                                Log.d(TAG, "> ignoring unmatched finger lift $unliftedId")
                            }
                        }
                    }

                    else -> {}
                }
            }

            MotionEvent.ACTION_UP -> {
                if (DLOG_INTERACTIONS) {
                    Log.d(TAG, "ACTION_UP")
                }
                // Only a press that never left TAP mode counts as a tap. It is reported at the
                // lifting finger's position.
                if (mCurrentMode == Mode.TAP) {
                    if (DLOG_INTERACTIONS) {
                        Log.d(TAG, "> Tap detected")
                    }
                    mTapListener.onTapEvent(v, PointF(x, y))
                }
                if (DLOG_INTERACTIONS) {
                    Log.d(TAG, "> Ended interaction")
                }
                // Clears all gesture state, so the next ACTION_DOWN starts fresh.
                mCurrentMode = Mode.NONE
                pointerA = null
                pointerB = null
            }

            MotionEvent.ACTION_MOVE -> {
                when (mCurrentMode) {
                    Mode.TAP -> {
                        val dx = x - start.x
                        val dy = y - start.y
                        // Compares squared distances against the squared threshold: a move of (6,
                        // 8) is exactly 10 px, and 100 > 100 is false, so it stays a tap.
                        if (dx * dx + dy * dy > cDragThreashold * cDragThreashold) {
                            if (DLOG_INTERACTIONS) {
                                Log.d(TAG, "starting drag")
                            }
                            mCurrentMode = Mode.DRAG
                        }
                    }

                    Mode.DRAG -> {
                        // Panning is incremental. From start (100, 200) to (130, 190) the pan
                        // shifts by (+30, -10), then start moves to the new point.
                        mPanZoomCalculator.doPan(x - start.x, y - start.y)

                        start[x] = y
                    }

                    Mode.ZOOM -> {
                        val pointerA = pointerA
                        val pointerB = pointerB

                        if (pointerA != null && pointerB != null) {
                            val newDist = getSpacing(event, pointerA, pointerB)
                            // Spacing grows from 200 to 220 px, giving scale 1.1. A zero old
                            // spacing gives scale 0, which the calculator clamps to its minimum
                            // zoom.
                            val scale = if ((oldDist != 0f)) {
                                newDist / oldDist
                            } else {
                                0f
                            }
                            // Saves the previous midpoint before recomputing it, so the difference
                            // is how far the pinch centre travelled during this event.
                            oldMid[mid.x] = mid.y
                            findEventMidPoint(mid, event, pointerA, pointerB)

                            mPanZoomCalculator.panZoom(scale, mid, (mid.x - oldMid.x), (mid.y - oldMid.y))
                            
                            oldDist = newDist
                            val indexA = event.findPointerIndex(pointerA)
                            if (indexA >= 0) {
                                // Keeps start on finger A, so a drag that follows the pinch
                                // measures from A's latest position.
                                start[event.getX(indexA)] = event.getY(indexA)
                            }
                        }
                    }

                    Mode.NONE -> {}
                }
            }
        }
        return true
    }

    /**
     * Inner class, so it can read the outer view size for the initial zoom point.
     */
    private inner class PanZoomCalculator
        (density: Float, private val viewWidth: Int, private val viewHeight: Int) {
        var originOffset: PointF? = null
        val updateRefreshSource: MutableSharedFlow<Boolean> = MutableSharedFlow(replay = 1)
        val currentPan: PointF = PointF(0f, 0f)
        // Scratch point reused by calculateTouchOffset on every zoom step.
        val outPoint: PointF = PointF(0f, 0f)

        var currentZoom: Float = 1f
        var newZoom: Float = 1f
        // Zoom limits scale with density: at density 2 the initial zoom is 0.5 and the maximum is
        // 1.0. The minimum stays at the initial value until setBaseBounds replaces it.
        val mInitialZoom = 0.25f * density
        val mMaxZoom: Float = 0.5f * density
        var mMinimumZoom = mInitialZoom
        var minPanX = 0f
        var minPanY = 0f
        var baseWidth = 0
        var baseHeight = 0

        fun doPan(dx: Float, dy: Float) {
            currentPan.x += dx
            currentPan.y += dy
            onChange()
        }

        fun doZoom(scale: Float, zoomPoint: PointF) {

            val origin = originOffset
            if (origin == null) {
                Log.e(TAG, "zoom failed as origin offset hasn't been set yet")
                return
            }

            // min is applied last, so when mMinimumZoom exceeds mMaxZoom the result is mMaxZoom.
            newZoom = min(mMaxZoom, max(mMinimumZoom, currentZoom * scale))
            calculateTouchOffset(outPoint, zoomPoint, currentZoom, newZoom, currentPan, origin)
            currentPan.x = (currentPan.x - outPoint.x)
            currentPan.y = (currentPan.y - outPoint.y)
            currentZoom = (newZoom)
            updateBounds()
            onChange()
        }

        fun panZoom(scale: Float, zoomPoint: PointF, dx: Float, dy: Float) {
            val origin = originOffset

            if (origin == null) {
                Log.e(TAG, "zoom failed as origin offset hasn't been set yet")
                return
            }

            newZoom = min(mMaxZoom, max(mMinimumZoom, currentZoom * scale))
            calculateTouchOffset(outPoint, zoomPoint, currentZoom, newZoom, currentPan, origin)
            // Adds the midpoint travel and subtracts the drift that the zoom change would cause at
            // zoomPoint, so the content under the fingers follows them.
            currentPan.x= (currentPan.x + ((dx) - outPoint.x))
            currentPan.y = (currentPan.y + ((dy) - outPoint.y))
            currentZoom = (newZoom)
            updateBounds()
            onChange()
        }

        private fun onChange() {
            limitPan()

            updateRefreshSource.tryEmit(true)
        }

        private fun limitPan() {
            // Content narrower than the view is centred: with a 1080 px view and a 2000 px base at
            // zoom 0.5, the width is 1000, so pan.x = 540 - 500 = 40. viewWidth / 2 is integer
            // division.
            if (((baseWidth * currentZoom) < viewWidth)) {
                currentPan.x = (viewWidth / 2 - (baseWidth * currentZoom) / 2)
            } else {
                // Otherwise the pan is clamped between minPanX and 0. At zoom 0.6, minPanX = 1080
                // - 1200 = -120, so pan.x stays in [-120, 0].
                currentPan.x = (max(minPanX, min(currentPan.x, 0f)))
            }
            if (((baseHeight * currentZoom) < viewHeight)) {
                currentPan.y = (viewHeight / 2f - (baseHeight * currentZoom) / 2)
            } else {
                currentPan.y = (max(minPanY, min(currentPan.y, 0f)))
            }
        }

        private fun updateBounds() {
            // Most negative pan that still keeps the content's far edge at the view's far edge.
            // Refreshed whenever the zoom or base size changes.
            minPanX = viewWidth - baseWidth * currentZoom
            minPanY = viewHeight - baseHeight * currentZoom
        }

        private fun calculateTouchOffset(
            outPoint: PointF,
            screenTouchPosition: PointF,
            currentZoom: Float,
            newZoom: Float,
            pan: PointF,
            origin: PointF
        ) {
            // A touch point with both coordinates negative, or an unchanged zoom, yields zero
            // offset and skips the coordinate conversions.
            if ((screenTouchPosition.x < 0 && screenTouchPosition.y < 0)
                || newZoom == currentZoom
            ) {
                outPoint[0f] = 0f
                return
            }

            // Converts the touch point to base coordinates at the old zoom, then back to the
            // screen at the new zoom with the same pan and origin. The difference between the two
            // is the drift.
            val oldBaseCoord = BaseCoordinateConverter.convertScreenCoordToBaseCoord(
                screenTouchPosition,
                currentZoom,
                pan.x,
                pan.y,
                origin.x,
                origin.y
            )

            val newScreenCoord = BaseCoordinateConverter.convertBaseCoordToScreenCoord(
                oldBaseCoord,
                newZoom,
                pan.x,
                pan.y,
                origin.x,
                origin.y
            )

            outPoint.set(
                newScreenCoord.x - screenTouchPosition.x, newScreenCoord.y - screenTouchPosition.y
            )
        }

        fun setOriginOffset(translationX: Float, translationY: Float) {
            val originOffset = originOffset
            if (originOffset == null) {
                this.originOffset = PointF(translationX, translationY)
                // The first origin offset triggers the initial zoom about the bottom-centre of the
                // view. Because currentZoom starts at 1, mInitialZoom acts directly as the target
                // zoom before clamping.
                doZoom(mInitialZoom, PointF(mViewWidth / 2f, mViewHeight))
            } else {
                originOffset.set(translationX, translationY)
            }
        }

        // Writes the pan directly, without clamping or emitting a refresh.
        fun setPan(x: Float, y: Float) {
            currentPan.x = x
            currentPan.y = y
        }

        fun setBaseBounds(baseBounds: Rect) {
            baseWidth = baseBounds.width()
            baseHeight = baseBounds.height()
            // Minimum zoom fits half the view height or the full view width, whichever is smaller.
            // A 1920 px tall view with 4000 px of base height gives 0.24, and 1080/2000 gives
            // 0.54, so the minimum is 0.24.
            mMinimumZoom = min(
                viewHeight / 2f / baseHeight,  viewWidth.toFloat() / baseWidth
            )
            updateBounds()
        }
    }

    companion object {
        private const val TAG = "BaseCameraController"
        private const val DLOG_INTERACTIONS = false
        private const val DLOG = false
        private const val cZoomThreashold = 10f
        private const val cDragThreashold = 10f

        private fun findEventMidPoint(outPoint: PointF, event: MotionEvent, aId: Int, bId: Int) {
            // Leaves outPoint unchanged when either id is not below pointerCount or cannot be
            // found in this event.
            if (event.pointerCount <= aId || event.pointerCount <= bId) {
                return
            }
            val startIndex = event.findPointerIndex(aId)
            val endIndex = event.findPointerIndex(bId)
            if (startIndex >= 0 && endIndex >= 0) {
                val x = (event.getX(startIndex) + event.getX(endIndex)) / 2f
                val y = (event.getY(startIndex) + event.getY(endIndex)) / 2f

                outPoint.set(x, y)
            }
        }

        private fun getSpacing(event: MotionEvent, aId: Int, bId: Int): Float {
            // Returns 0 in the same cases. In ZOOM mode this later becomes a scale of 0 that is
            // clamped to the minimum zoom.
            if (event.pointerCount <= aId || event.pointerCount <= bId) {
                return 0f
            }
            val startIndex = event.findPointerIndex(aId)
            val endIndex = event.findPointerIndex(bId)
            if (startIndex < 0 || endIndex < 0) {
                return 0f
            }
            val dx = event.getX(startIndex) - event.getX(endIndex)
            val dy = event.getY(startIndex) - event.getY(endIndex)

            return sqrt(dx * dx + dy * dy)
        }
    }
}
