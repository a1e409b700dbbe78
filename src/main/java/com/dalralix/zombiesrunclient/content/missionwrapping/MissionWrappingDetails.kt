/*
 * Holds a mission's wrapping color and its icon and banner handle streams. From them it lazily
 * derives bitmap resource streams, pairing each handle with fresh RGB_565 decode options.
 * missionId is mutable, and MissionWrapping replaces a blank one with its own identifier.
 */
package com.dalralix.zombiesrunclient.content.missionwrapping

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.dalralix.coreutils.files.FileHandle
import com.dalralix.zombiesrunclient.content.BitmapResource

import io.reactivex.Flowable

open class MissionWrappingDetails(missionId: String,
								  val color: Int,
								  val iconHandle: Flowable<FileHandle>,
								  val bannerHandle: Flowable<FileHandle>) {

	var missionId: String = missionId

	val bannerResource: Flowable<BitmapResource> by lazy {
		bannerHandle.map { bannerHandle ->
			BitmapFactory.Options().run {
				inPreferredConfig = Bitmap.Config.RGB_565
				return@map BitmapResource(
						bannerHandle,
						this
				)
			}
		}
	}

	val bannerIconResource : Flowable<BitmapResource> by lazy {
		bannerHandle.map { bannerHandle ->
			BitmapFactory.Options().run {
				inPreferredConfig = Bitmap.Config.RGB_565
				// Decodes at a quarter of each side, so a 1600 by 800 banner becomes 400 by 200.
				inSampleSize = 4
				return@map BitmapResource(
						bannerHandle,
						this
				)
			}
		}
	}

	val iconResource: Flowable<BitmapResource> by lazy {
		iconHandle.map { iconHandle ->
			BitmapFactory.Options().run {
				inPreferredConfig = Bitmap.Config.RGB_565
				return@map BitmapResource(
						iconHandle,
						this
				)
			}
		}
	}
}
