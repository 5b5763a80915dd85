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

        switch (position) {

            case 0:
                Approved_Tab approved_tab = new Approved_Tab();
                return approved_tab;
            case 1:
                Pending_Tab pending_tab = new Pending_Tab();
                return pending_tab;

            default:

        }
        return null;
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
