/*
 * Exposes the single membership benefits record, keyed "main", as a snapshot built from its
 * document bundle. Preloading and updates are passed to the base repository with this content's
 * script and parser types. The stream is shared, so one database and bundle subscription serves
 * all observers.
 */
package com.dalralix.zombiesrunclient.content_refactor.repositories

import android.annotation.SuppressLint
import android.util.Log

import com.jakewharton.rx.ReplayingShare
import com.dalralix.zombiepress.client.ZombiePressClient
import com.dalralix.zombiepress.client.documents.files.DocumentsManifest
import com.dalralix.zombiepress.client.enums.DocumentGroup
import com.dalralix.zombiesrunclient.content.membership_benefits.MembershipBenefits
import com.dalralix.zombiesrunclient.content.membership_benefits.MembershipBenefitsScript
import com.dalralix.zombiesrunclient.content_refactor.database.DataStack
import com.dalralix.zombiesrunclient.content_refactor.database.models.MembershipBenefitsRecord
import com.dalralix.zombiesrunclient.content_refactor.database.parsers.MembershipBenefitsParser
import com.dalralix.zombiesrunclient.content_refactor.files.FileService
import com.dalralix.zombiesrunclient.utils.Rx.ZrSchedulers

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers

class MembershipBenefitsRepository(fileService: FileService, stack: DataStack, client: ZombiePressClient) :
    ContentRepository<MembershipBenefitsRecord, MembershipBenefitsScript>(
        DocumentGroup.MEMBERSHIP_BENEFITS, fileService, stack.db.membershipBenefitsDao(), client
    ) {

    /**
     * The log tag "MembershipBenefitsRepository" has 28 characters, above the 23 that Android lint
     * allows, hence the suppression.
     */
    @SuppressLint("LongLogTag")
    val membershipBenefits = observeRecord("main")
        .flatMap { r ->
            getDocumentBundle(r.documentName, MembershipBenefitsScript::class.java, r.lastAssetChangeVersion)
                .observeOn(ZrSchedulers.file()).map {
                    // Snapshotting runs on the file scheduler. ReplayingShare below then replays
                    // the last value to new subscribers, even after all earlier ones have left,
                    // while errors are logged and still passed on.
                    r.snapshot(it)
                }
        }
        .doOnError { Log.e("MembershipBenefitsRepository", "Error during get", it) }
        .compose(ReplayingShare.instance<MembershipBenefits>())
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * Unlike InterstitialRepository, the given manifest is used directly.
     */
    override fun preloadBundles(manifest: DocumentsManifest): Completable {
        return preloadBundles(manifest, MembershipBenefitsScript::class.java)
    }

    fun updateCollection(manifest: DocumentsManifest): Completable {
        return compareAndUpdate(manifest, MembershipBenefitsScript::class.java, MembershipBenefitsParser.parser)
    }
}
