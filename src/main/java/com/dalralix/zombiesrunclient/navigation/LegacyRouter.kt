package com.dalralix.zombiesrunclient.navigation

/**
 * The classic screens' router as the older Koin graph (DependencyInjection.kt) provides it. Nothing asks Koin for
 * it or calls a member of it, so it holds none.
 */
class LegacyRouter
