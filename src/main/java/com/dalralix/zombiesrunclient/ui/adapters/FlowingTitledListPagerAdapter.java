/*
 * Supplies a stream of titles for each page position.
 */
package com.dalralix.zombiesrunclient.ui.adapters;

import androidx.annotation.NonNull;

import io.reactivex.Flowable;

public interface FlowingTitledListPagerAdapter
{
    @NonNull
    Flowable<String> getPageTitleFlow(int position);
}
