/*
 * Defines the operations a prerequisite can use to check a test value, each built by name through
 * operationFromString with an argument. Each subclass keeps its argument and checks the test value
 * against it by ordering, equality or collection membership. When a test value has the wrong kind,
 * such as a non-Comparable value for an ordering or a non-collection for Contains, it fails rather
 * than throwing.
 */
package com.dalralix.gumyocho.content.models

import kotlinx.serialization.Serializable

/**
 * Represents an operation that can be run on a test value.
 */
@Serializable
sealed class PrerequisiteOperation {
    /**
     * @return True if the test evaluates to true, false if it does not
     */
    abstract fun passes(test: Any): Boolean

    data class LessOrEqual<T> (val value: T) : PrerequisiteOperation() {
        override fun passes(test:  Any) : Boolean {
            // A test value that isn't Comparable becomes null here and fails, so
            // LessOrEqual(5).passes(3) gives true because 3.compareTo(5) is negative.
            val test =  test as? Comparable<T>


            return test != null && test.compareTo(value) <= 0
        }
    }

    data class GreaterOrEqual<T>(val value: T) : PrerequisiteOperation() {
        override fun passes(test: Any) : Boolean {
            val test = test as? Comparable<T>

            return test != null && test.compareTo(value) >= 0
        }
    }

    data class Equal(val equatable: Any) : PrerequisiteOperation() {
        override fun passes(test: Any): Boolean {
            // Uses equals, so Equal(1).passes(1L) is false because an Int never equals a Long.
            return test == equatable
        }
    }

    data class NotEqual(val equatable: Any) : PrerequisiteOperation() {
        override fun passes(test: Any): Boolean {
            return test != equatable
        }
    }

    data class Contains<T>(val item: T) : PrerequisiteOperation() {
        override fun passes(test: Any): Boolean {
            // Contains("a").passes(listOf("a", "b")) is true, while a test value that is not a
            // Collection fails.
            return (test as? Collection<*>)?.contains(item) ?: false
        }
    }

    companion object {
        /**
         * Unrecognised names give null, and "lessOrEqual" with 10 gives LessOrEqual(10).
         */
        fun operationFromString(string : String, argument: Any): PrerequisiteOperation? {
            return when(string) {
                "lessOrEqual" -> LessOrEqual(argument)
                "equals" -> Equal(argument)
                "contains" -> Contains(argument)
                "greaterOrEqual" -> GreaterOrEqual(argument)
                "notEquals" -> NotEqual(argument)

                else -> return null
           }
        }
    }
}
