/*
 * Turns each resolved base into a group of positioned bitmaps. Subclasses supply getAssets, and
 * init wires it to the base stream, so each new asset list replaces the nodes in groupNode.
 * Subscriptions go into disposables; cleanup releases them and cancels the IO coroutine scope, so
 * it must run once the controller is done.
 */
package com.dalralix.base.old.layers

import android.graphics.PointF
import android.view.View

import com.dalralix.base.old.TapEventListener
import com.dalralix.base.old.nodes.DrawNode
import com.dalralix.base.old.nodes.GroupNode
import com.dalralix.base.old.utils.CoordinateBasis
import com.dalralix.gumyocho.models.baseResolution.ResolvedBase

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

abstract class BaseLayerController : TapEventListener {
  val groupNode = GroupNode()
  val disposables = CompositeDisposable()
  val coroutine = CoroutineScope(Dispatchers.IO)

  protected fun init(base: Observable<ResolvedBase>, coordinateBasis: CoordinateBasis) {
    // switchMap drops the asset stream of the previous base as soon as a new base arrives.
    base.switchMap { theBase ->
      getAssets(theBase, coordinateBasis).toObservable()
    }.map { assets ->
      assets.map {
        val bitmap = it.asset.bitmap!!

        val anchor = it.asset.anchor
        // Shifts the bitmap so its anchor lands on position. For example, a 50x40 bitmap with
        // expectedWidth 100 gives scale 2 and a scaled size of 100x80; with anchor (0.5, 1) and
        // position (200, 300), the top-left becomes (150, 220).
        val scale = it.expectedWidth / bitmap.width
        val scaledBitmapWidth = bitmap.width * scale
        val scaledBitmapHeight = bitmap.height * scale
        val dx = scaledBitmapWidth * anchor.x
        val dy = scaledBitmapHeight * anchor.y
        val x = it.position.x - dx
        val y = it.position.y - dy

        val position = PointF(x, y)
        DrawNode(bitmap, position, it.isEnabled)
      }
    }.subscribe { newValues ->
      groupNode.apply {
        clear()
        addAllNodes(newValues)
      }
    }.also { disposables.add(it) }
  }

  fun cleanup() {
    disposables.clear()
    coroutine.cancel()
  }

  protected abstract fun getAssets(base: ResolvedBase, coordinateBasis: CoordinateBasis): Flowable<List<AssetViewData>>

  override fun onTapEvent(v: View, viewPosition: PointF): Boolean {
    return false
  }

}
