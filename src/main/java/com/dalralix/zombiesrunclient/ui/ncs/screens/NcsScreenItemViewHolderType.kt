/*
 * Lists the kinds of rows an NCS screen list can display.
 */
package com.dalralix.zombiesrunclient.ui.ncs.screens

enum class NcsScreenItemViewHolderType {
    Syncing,
    Next,
    News,
    Carousel,
    Collection,
    SubscriptionPrompt,
    Brand,
    AbelGameType;
}
