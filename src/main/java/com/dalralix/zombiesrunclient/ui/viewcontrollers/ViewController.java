package com.dalralix.zombiesrunclient.ui.viewcontrollers;

/**
 * Declares no members, so subclasses share only this type.
 */
public abstract class ViewController
{
    /** Abstract base parent for view controllers. */
}
