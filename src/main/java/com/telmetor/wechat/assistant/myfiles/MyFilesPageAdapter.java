/*
 * Serves a fixed list of MyFileFragment pages and their tab titles to a ViewPager. titles needs at
 * least as many entries as fragments, in the same order.
 */
package com.telmetor.wechat.assistant.myfiles;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MyFilesPageAdapter extends FragmentPagerAdapter {
    private List<MyFileFragment> fragments;
    private String[] titles;

    public MyFilesPageAdapter(FragmentManager fm, List<MyFileFragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    /**
     * Unlike getItem, an out-of-range position returns null instead of throwing; MyFilesActivity
     * checks for that null.
     */
    public MyFileFragment getFragment(int pos) {
        if (pos >= 0 && pos < getCount()) {
            return fragments.get(pos);
        }
        return null;
    }

    @Override
    public int getCount() {
        // A null fragment list counts as zero pages.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

}
