package stubs

/** The stand-ins of this module: see the README's list. */
internal object Stubs
