/*
 * Pager adapter over a list that callers fill with addFragment. Page index equals insertion index,
 * and getCount is the list size.
 */
package com.mitavia.rajasthanivideostatussongslyricalvideos.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per added fragment, in the order added.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {
    /**
     * getItem hands back these stored instances, so a page's fragment is exactly the one that was
     * added, never a fresh one.
     */
    private final List<Fragment> mFragmentList = new ArrayList<>();

    public TabsPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    public void addFragment(Fragment fragment) {
        mFragmentList.add(fragment);
    }
}
