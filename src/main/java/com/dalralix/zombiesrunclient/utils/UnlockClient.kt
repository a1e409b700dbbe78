/*
 * Reports whether the app counts as purchased by consulting a separately installed legacy package.
 * checkForPurchasedApp either publishes NO_LEGACY_APP directly or starts that package's service
 * with a random password and a Messenger. The service replies with a hash, which IncomingHandler
 * compares on the main thread against a hash computed locally from the same password, publishing
 * PASS, FAIL or ERROR. hasPurchasedApp turns these results into true only for PASS.
 */
package com.dalralix.zombiesrunclient.utils

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.util.Log

import com.dalralix.commonlibraries.unifiedsubscriptions.MembershipManager

import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor

import java.security.SecureRandom
import kotlin.random.asKotlinRandom

internal class UnlockClient(private val mContext: Context) : MembershipManager.AppPurchaseStatusProvider {
    /**
     * A BehaviorProcessor replays its latest value to new subscribers; starting at NO_LEGACY_APP
     * makes hasPurchasedApp emit false before any check has run.
     */
    private val appInstalledPublisher = BehaviorProcessor.createDefault(Result.NO_LEGACY_APP)

    /**
     * ERROR, FAIL and NO_LEGACY_APP all map to false, so distinctUntilChanged hides moves between
     * them from subscribers.
     */
    override val hasPurchasedApp: Flowable<Boolean>
        get() = appInstalledPublisher
            .map { it == Result.PASS }
            .distinctUntilChanged()

    val isLegacyAppInstalled : Boolean
        get() = mContext
            .packageManager
            .getInstalledApplications(0)
            .find { it.packageName == LEGACY_PACKAGE_NAME } != null

    override fun checkForPurchasedApp() {
        if (!isLegacyAppInstalled) {
            appInstalledPublisher.onNext(Result.NO_LEGACY_APP)
        } else {
            // Nothing is published until the service replies; if starting it fails, only a log is
            // written and the publisher keeps its previous value.
            startUnlockService()
        }
    }

    enum class Result {
        NO_LEGACY_APP,
        ERROR,
        FAIL,
        PASS
    }

    private fun startUnlockService() {
        // Builds a 24-character password from the 52 ASCII letters, drawn with a
        // SecureRandom-backed generator.
        val charPool = ('A'..'Z') + ('a'..'z')
        val random = SecureRandom().asKotlinRandom()
        val pwd = (1..24)
            .map { charPool.random(random) }
            .joinToString("")

        // The local hash stays in the handler; only the plain password is sent, and the reply's
        // hash is checked against it.
        val localHash = HashBrown.getHash(pwd, SALT.toByteArray())
        // Binding the handler to the main looper makes onResult, and so the publisher's onNext,
        // run on the main thread.
        val looper = Looper.getMainLooper()

        val listener = object: Listener {
            override fun onResult(unlockResult: Result) {
                appInstalledPublisher.onNext(unlockResult)
            }
        }

        val handler = IncomingHandler(looper, listener, localHash)

        val unlockServiceMessenger = Messenger(handler)
        val dstService = Intent()
        dstService.putExtra("messenger", unlockServiceMessenger)
        dstService.putExtra("pwd", pwd)
        dstService.component = ComponentName(LEGACY_PACKAGE_NAME, UNLOCKER_SERVICE)

        try {
            mContext.startService(dstService)
        } catch (t: Throwable) {
            Log.e("UnlockClient", "Unable to start service")
        }
    }

    interface Listener {
        fun onResult(unlockResult: Result)
    }

    private class IncomingHandler(
        mainLooper: Looper,
        private val mListener: Listener?,
        private val mLocalHash: ByteArray
    ) : Handler(mainLooper) {
        /**
         * Each reply is handled on its own; a missing or empty "hash" entry counts as ERROR rather
         * than FAIL.
         */
        override fun handleMessage(msg: Message) {
            Log.w(TAG, "Message received!")
            val bundle = msg.data
            val remoteHash = bundle.getByteArray("hash")

            if (remoteHash == null || remoteHash.isEmpty()) {
                mListener?.onResult(Result.ERROR)
            } else {
                val valid = HashBrown.verifyHash(mLocalHash, remoteHash)
                mListener?.onResult(if (valid) Result.PASS else Result.FAIL)
            }
        }
    }

    companion object {
        private const val TAG = "UnlockManager"

        private const val UNLOCKER_SERVICE = "com.dalralix.zombiesrun.UnlockService"
        private const val SALT = "UNLOCK_SALT_PLACEHOLDER"
        private const val LEGACY_PACKAGE_NAME = "com.dalralix.zombiesrun"
    }
}
