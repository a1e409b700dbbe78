/*
 * Serves one fragment page per MissionListScreenModel in a pager, building each page through a
 * MissionListFragmentController that receives the environment, category and that page's model.
 */
package com.dalralix.zombiesrunclient.ui.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dalralix.zombiesrunclient.Environment;
import com.dalralix.zombiesrunclient.ui.fragments.controllers.MissionListFragmentController;
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionListScreenModel;

import java.lang.ref.WeakReference;
import java.util.List;

public class MissionListPagerAdapter extends FragmentStatePagerAdapter {
    private final String category;
    private final List<MissionListScreenModel> mData;
    /**
     * Held weakly, so the adapter does not keep the environment alive; getItem passes whatever
     * get() returns at that moment.
     */
    private final @NonNull WeakReference<Environment> mEnvironment;

    public MissionListPagerAdapter(FragmentManager fm, Environment environment, String category, List<MissionListScreenModel> data) {
        super(fm);
        this.category = category;
        mData = data;
        mEnvironment = new WeakReference<>(environment);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        MissionListScreenModel screenModel = mData.get(position);
        // Called by FragmentStatePagerAdapter when a page needs a new fragment, so a fresh
        // controller is made each time rather than cached.
        MissionListFragmentController controller = new MissionListFragmentController(mEnvironment.get(),
                category,
                screenModel);
        return controller.getFragment();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are one-based: position 0 gives "Season 1".
        return "Season " + (position + 1);
    }
}
