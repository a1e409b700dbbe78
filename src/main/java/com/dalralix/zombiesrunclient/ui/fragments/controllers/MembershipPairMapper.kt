/*
 * Turns each trigger into a stream of pairs, each holding a most recent run date and a membership
 * level. The Boolean input is ignored. switchMap on the membership level flow drops the previous
 * inner stream whenever a new level arrives. Any level other than NONE gets a single pair with a
 * null date. NONE gets pairs that follow the statistics run-date flow.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.util.Pair
import com.dalralix.commonlibraries.unifiedsubscriptions.MembershipManager
import com.dalralix.zombiesrunclient.Environment
import io.reactivex.Flowable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

/**
 * Depending on the level of membership, extracts recent run date
 */
internal class MembershipPairMapper(private val environment: Environment
) : Function<Boolean, Flowable<Pair<Long?, MembershipManager.MembershipLevel>>> {
    override fun apply(s: Boolean): Flowable<Pair<Long?, MembershipManager.MembershipLevel>> {
        return environment.membershipManager.membershipLevelFlow.switchMap(
            object : Function<MembershipManager.MembershipLevel, Flowable<Pair<Long?, MembershipManager.MembershipLevel>>>{

                override fun apply(membershipLevel: MembershipManager.MembershipLevel): Flowable<Pair<Long?, MembershipManager.MembershipLevel>> {
                    // The run date is looked up only at NONE. At every other level the pair's date
                    // stays null.
                    return if (membershipLevel === MembershipManager.MembershipLevel.NONE) {
                        // startWith puts a null-date pair first, so the level is emitted even if
                        // no date ever comes. debounce(200 ms) then holds each pair until the
                        // stream has been quiet for 200 ms. If a date arrives 50 ms after the
                        // null-date pair, only the dated pair comes out, at about 250 ms.
                        return environment.playerManager.statisticsController.mostRecentRunDate
                            .map(object : Function<Long, Pair<Long?,  MembershipManager.MembershipLevel>>{
                            override fun apply(
                                mostRecentRunDate: Long
                            ): Pair<Long?, MembershipManager.MembershipLevel> {
                                    return Pair<Long?, MembershipManager.MembershipLevel>(
                                        mostRecentRunDate,
                                        membershipLevel
                                    )
                                }

                            })
                            .startWith(Pair<Long?, MembershipManager.MembershipLevel>(null, membershipLevel))
                            .debounce(200, TimeUnit.MILLISECONDS)
                    } else {
                        // A single null-date pair. Nothing more comes from this level until the
                        // membership flow emits a new one.
                        Flowable.just(
                            Pair<Long?, MembershipManager.MembershipLevel>(
                                null,
                                membershipLevel
                            )
                        )
                    }
                }

            })
    }


  }
