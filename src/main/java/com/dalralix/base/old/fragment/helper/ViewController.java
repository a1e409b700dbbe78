/*
 * Declares an empty abstract base type, with no fields or methods, for subclasses to extend.
 */
package com.dalralix.base.old.fragment.helper;

public abstract class ViewController {
}
