/*
 * Serves a caller-supplied list of fragments to a ViewPager through FragmentPagerAdapter: page i
 * is the list's entry i, and the page count is the list's size.
 */
package com.weltario.lib.view.viwpager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fixed fragments, in list order.
 */
public class MainViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragmentList;

    public MainViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        mFragmentList = fragmentList;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // A position outside 0 to size minus one throws IndexOutOfBoundsException from List.get.
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }
}
