/*
 * Empty final class with no fields or methods.
 */
package com.dalralix.base.old.views;

public final class BaseGraphicsView_IA {

}
