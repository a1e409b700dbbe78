/*
 * Shows a fixed list of prebuilt BaseWidgetPage views in a ViewPager, titling each tab with the
 * page's name.
 */
package com.dalralix.zombiesrunclient.ui.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BaseWidgetPagerAdapter extends PagerAdapter {
    List<BaseWidgetPage> mPages;

    public BaseWidgetPagerAdapter(ArrayList<BaseWidgetPage> pages) {
        mPages = pages;
    }

    @Override
    public int getCount() {
        return mPages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mPages.get(position).getName();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Adds the page's own view and returns it as the page key, which isViewFromObject matches
        // by identity.
        View view = mPages.get(position).getView();
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, Object view) {
        // Removing the view lets the same page view be added to the container again later, since a
        // view can have only one parent.
        container.removeView(mPages.get(position).getView());
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
