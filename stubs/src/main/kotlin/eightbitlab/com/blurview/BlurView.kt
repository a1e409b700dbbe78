// Stand-in for BlurView (BlurView, RenderScriptBlur): draws a blurred copy of what the root view shows behind it.
package eightbitlab.com.blurview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import kotlin.math.ceil

class BlurView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var root: ViewGroup? = null
    private var algorithm: RenderScriptBlur? = null
    private var radius = 16f
    private var fixedTransformation = false
    private var offset: IntArray? = null
    private var capturing = false

    init {
        setWillNotDraw(false)
    }

    /** [root] is drawn, scaled down and blurred, as this view's background. */
    fun setupWith(root: ViewGroup) = apply { this.root = root; offset = null; invalidate() }

    fun setBlurAlgorithm(algorithm: RenderScriptBlur) = apply { this.algorithm = algorithm; invalidate() }

    fun setBlurRadius(radius: Float) = apply { this.radius = radius; invalidate() }

    /** When true, this view keeps its place in the root, so its offset is measured once. */
    fun setHasFixedTransformationMatrix(fixed: Boolean) = apply { fixedTransformation = fixed }

    override fun draw(canvas: Canvas) {
        if (capturing) return // the root is drawing its picture for us
        val root = root
        val algorithm = algorithm
        if (root != null && algorithm != null && width > 0 && height > 0) {
            val offset = offset.takeIf { fixedTransformation } ?: offsetIn(root).also { offset = it }
            val bitmap = Bitmap.createBitmap(ceil(width / SCALE).toInt(), ceil(height / SCALE).toInt(), Bitmap.Config.ARGB_8888)
            val behind = Canvas(bitmap)
            behind.scale(1 / SCALE, 1 / SCALE)
            behind.translate(-offset[0].toFloat(), -offset[1].toFloat())
            capturing = true
            try {
                root.draw(behind)
            } finally {
                capturing = false
            }
            canvas.save()
            canvas.scale(SCALE, SCALE)
            canvas.drawBitmap(algorithm.blur(bitmap, radius / SCALE), 0f, 0f, Paint(Paint.FILTER_BITMAP_FLAG))
            canvas.restore()
        }
        super.draw(canvas)
    }

    private fun offsetIn(root: ViewGroup): IntArray {
        val mine = IntArray(2).also { getLocationInWindow(it) }
        val theirs = IntArray(2).also { root.getLocationInWindow(it) }
        return intArrayOf(mine[0] - theirs[0], mine[1] - theirs[1])
    }

    private companion object {
        const val SCALE = 8f
    }
}

/** A box blur (two passes, rows then columns) of the bitmap's pixels. */
class RenderScriptBlur(context: Context) {
    fun blur(bitmap: Bitmap, blurRadius: Float): Bitmap {
        val r = blurRadius.toInt().coerceAtLeast(1)
        val w = bitmap.width
        val h = bitmap.height
        val pixels = IntArray(w * h)
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
        boxBlur(pixels, w, h, r, 1, w)
        boxBlur(pixels, h, w, r, w, 1)
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h)
        return bitmap
    }

    /** Averages each line of [length] pixels (step [step], lines [lineStep] apart) over a window of 2r+1. */
    private fun boxBlur(pixels: IntArray, length: Int, lines: Int, r: Int, step: Int, lineStep: Int) {
        val line = IntArray(length)
        for (l in 0 until lines) {
            for (i in 0 until length) line[i] = pixels[l * lineStep + i * step]
            for (i in 0 until length) {
                var a = 0; var red = 0; var g = 0; var b = 0
                val from = maxOf(0, i - r)
                val to = minOf(length - 1, i + r)
                for (j in from..to) {
                    val c = line[j]
                    a += c ushr 24; red += (c shr 16) and 0xff; g += (c shr 8) and 0xff; b += c and 0xff
                }
                val n = to - from + 1
                pixels[l * lineStep + i * step] = (a / n shl 24) or (red / n shl 16) or (g / n shl 8) or (b / n)
            }
        }
    }
}
