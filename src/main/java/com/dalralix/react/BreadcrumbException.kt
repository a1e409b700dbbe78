package com.dalralix.react

// Created where a stream is assembled, so its stack trace points at that call site
// when it is attached to a later error.
class BreadcrumbException : Exception() {
}
