/*
 * Supplies pages to a ViewPager: the constructor fixes the page count, and each call to getItem
 * for position 0 or 1 builds a new Top10ScoreActivity fragment, while any other position yields
 * null.
 */
package com.calvoria.sa.candyeater;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class PagerAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;

    public PagerAdapter(FragmentManager fm, int numOfTabs) {
        super(fm);
        this.mNumOfTabs = numOfTabs;
    }

    @Override
    public android.support.v4.app.Fragment getItem(int position) {

        switch (position){

            case 0:
                return new Top10ScoreActivity();
            case 1:
                return new Top10ScoreActivity();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
