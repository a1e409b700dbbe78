/*
 * Sync work runs on RxJava's computation scheduler, while file and database work share its io
 * scheduler.
 */
package com.dalralix.zombiesrunclient.utils.Rx

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

class ZrSchedulers
{
    companion object
    {
        fun sync(): Scheduler = Schedulers.computation()

        fun file(): Scheduler = Schedulers.io()

        fun db(): Scheduler = Schedulers.io()
    }
}
