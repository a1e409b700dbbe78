/*
 * Builds fallback wrapping details for a mission with color 0. Its icon and banner flowables each
 * emit one file handle over a bundled raw placeholder resource. Emission runs on the IO scheduler
 * and delivery on the Android main thread. Each handle opens its resource only when open is
 * called, and keeps that stream so close can release it.
 */
package com.dalralix.zombiesrunclient.content.missionwrapping

import android.content.res.Resources

import com.dalralix.coreutils.files.FileHandle
import com.dalralix.zombiesrunclient.R

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.io.InputStream

/**
 * Standard wrapping details to fall back to.
 */
class DummyWrappingDetails constructor(missionId: String, resources: Resources) :
		MissionWrappingDetails(
				missionId,
				0,
				Flowable.just<FileHandle>(object : FileHandle {

					/**
					 * Set by open and read by close. It stays null if open failed or was never
					 * called, and close then does nothing.
					 */
					var inputStream: InputStream? = null

					override fun open(): InputStream? {
						try {
							inputStream = resources
									.openRawResource(R.raw.mission_list_placeholder)
							return inputStream
						} catch (e: Exception) {
							e.printStackTrace()
						}
						return null
					}

					@Throws(IOException::class)
					override fun close() {
						inputStream?.close()
					}

					/**
					 * Returns the raw resource id as a string. The key stays fixed because
					 * setCacheKey ignores its argument.
					 */
					override fun getCacheKey(): String {
						return R.raw.mission_list_placeholder.toString()
					}

					override fun setCacheKey(cacheKey: String?) {}
				}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
				Flowable.just<FileHandle>(object : FileHandle {

					var inputStream: InputStream? = null

					override fun open(): InputStream? {
						try {
							inputStream = resources.openRawResource(R.raw.mission_banner_placeholder)
							return inputStream
						} catch (e: Exception) {
							e.printStackTrace()
						}
						return null
					}

					@Throws(IOException::class)
					override fun close() {
						inputStream?.close()
					}

					override fun getCacheKey(): String {
						return R.raw.mission_banner_placeholder.toString()
					}

					override fun setCacheKey(cacheKey: String?) {}

				}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
		)
