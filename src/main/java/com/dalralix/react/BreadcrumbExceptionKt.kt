@file:JvmName("BreadcrumbExceptionKt")

package com.dalralix.react

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.exceptions.CompositeException

@JvmOverloads
fun <T> Observable<T>.dropBreadcrumb(breadcrumb: BreadcrumbException = BreadcrumbException()): Observable<T> {
  // Created when dropBreadcrumb is called, so its trace marks this call site; one instance is
  // shared by every error of the returned stream.
  // The original error stays first in the composite.
  return onErrorResumeNext { e: Throwable -> throw CompositeException(e, breadcrumb) }
}

@JvmOverloads
fun <T> Flowable<T>.dropBreadcrumb(breadcrumb: BreadcrumbException = BreadcrumbException()): Flowable<T> {
  return onErrorResumeNext { e: Throwable -> throw CompositeException(e, breadcrumb) }
}

@JvmOverloads
fun <T> Single<T>.dropBreadcrumb(breadcrumb: BreadcrumbException = BreadcrumbException()): Single<T> {
  return onErrorResumeNext { e: Throwable -> throw CompositeException(e, breadcrumb) }
}

@JvmOverloads
fun Completable.dropBreadcrumb(breadcrumb: BreadcrumbException = BreadcrumbException()): Completable {
  return onErrorResumeNext { e: Throwable -> throw CompositeException(e, breadcrumb) }
}
