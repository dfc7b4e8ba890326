package com.weltario.lib.view.viwpager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Pages of fixed fragments for the ranking screen; the same as MainViewPagerAdapter.
 */
public class AssetsRecordViewPageAdapter extends MainViewPagerAdapter {

    public AssetsRecordViewPageAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm, fragmentList);
    }
}
