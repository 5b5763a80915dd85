/*
 * Supplies the fragments for a two-tab history pager: position 0 gives Approved_Tab, position 1
 * gives Pending_Tab, and the page count is the tabCount passed in.
 */
package com.developer.mobilerepair;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.developer.mobilerepair.Tablayout.Approved_Tab;
import com.developer.mobilerepair.Tablayout.Pending_Tab;

public class HistoryPager extends FragmentPagerAdapter {

    int tabCount;

    public HistoryPager(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {

        // Only positions 0 and 1 map to a fragment. Any other position returns null, so a tabCount
        // above 2 leaves the extra pages with no fragment.
        switch (position) {

            case 0:
                return new Approved_Tab();
            case 1:
                return new Pending_Tab();

            default:

        }
        return null;
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
