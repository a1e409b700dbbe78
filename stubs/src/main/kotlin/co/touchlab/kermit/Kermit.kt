// Shim for Kermit 0.1.x's Kermit and LogcatLogger, over kermit 2.x's Logger and LogcatWriter.
package co.touchlab.kermit

typealias LogcatLogger = LogcatWriter

/** A tagged logger that hands every message to its writers. */
class Kermit private constructor(private val logger: Logger) {
    constructor(vararg loggers: LogWriter) : this(Logger(StaticConfig(logWriterList = loggers.toList())))

    fun withTag(tag: String): Kermit = Kermit(logger.withTag(tag))

    fun d(tag: String = logger.tag, t: Throwable? = null, message: () -> String) = logger.d(t, tag, message)

    fun e(t: Throwable? = null, message: () -> String) = logger.e(t, logger.tag, message)
}
