/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.dalralix.zombiesrunclient;

public class DataBindingTriggerClass {
}
