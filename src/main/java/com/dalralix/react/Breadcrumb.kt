/*
 * Makes any error from an Observable, Flowable or Completable reach subscribers as a
 * CompositeException of the original error plus a BreadcrumbException made when apply runs, so its
 * trace shows where the stream was composed.
 */
package com.dalralix.react

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.CompletableTransformer
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.exceptions.CompositeException
import org.reactivestreams.Publisher

class Breadcrumb<T> : ObservableTransformer<T, T>, FlowableTransformer<T, T>, CompletableTransformer {
  override fun apply(upstream: Completable): CompletableSource {
    // One instance per apply call, shared by every subscription and error of the returned stream.
    val breadcrumb = BreadcrumbException()
    return upstream.onErrorResumeNext { e -> throw CompositeException(e, breadcrumb) }
  }

  override fun apply(upstream: Flowable<T>): Publisher<T> {
    val breadcrumb = BreadcrumbException()
    return upstream.onErrorResumeNext { e: Throwable -> throw CompositeException(e, breadcrumb) }
  }

  override fun apply(upstream: Observable<T>): ObservableSource<T> {
    val breadcrumb = BreadcrumbException()
    return upstream.onErrorResumeNext { e: Throwable -> throw CompositeException(e, breadcrumb) }
  }
}
