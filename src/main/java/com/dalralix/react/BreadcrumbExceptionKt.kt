@file:JvmName("BreadcrumbExceptionKt")

package com.dalralix.react

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.exceptions.CompositeException

fun <T> Observable<T>.dropBreadcrumb(): Observable<T> {
  // Created when dropBreadcrumb is called, so its trace marks this call site; one instance is
  // shared by every error of the returned stream.
  val breadcrumb = BreadcrumbException()
  // The original error stays first in the composite.
  return onErrorResumeNext { e: Throwable -> throw CompositeException(e, breadcrumb) }
}

fun <T> Flowable<T>.dropBreadcrumb(): Flowable<T> {
  val breadcrumb = BreadcrumbException()
  return onErrorResumeNext { e: Throwable -> throw CompositeException(e, breadcrumb) }
}

fun <T> Single<T>.dropBreadcrumb(): Single<T> {
  val breadcrumb = BreadcrumbException()
  return onErrorResumeNext { e: Throwable -> throw CompositeException(e, breadcrumb) }
}

fun Completable.dropBreadcrumb():Completable{
  val breadcrumb = BreadcrumbException()
  return onErrorResumeNext { e: Throwable -> throw CompositeException(e, breadcrumb) }
}
