/*
 * Shows a score screen with two swipeable pages under a tab strip. onCreate builds a
 * SectionsPagerAdapter over the support fragment manager, hands it to the ViewPager, then links
 * pager and tabs so each follows the other. Page 0 is the Top10ScoreActivity fragment and page 1
 * is GlobalScoreActivity. The back key is swallowed, so menuReturn is the way out.
 */
package com.calvoria.sa.candyeater;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class ScoreActivity extends AppCompatActivity {
    /**
     * The {@link android.support.v4.view.PagerAdapter} that will provide
     * fragments for each of the sections. We use a
     * {@link FragmentPagerAdapter} derivative, which will keep every
     * loaded fragment in memory.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);

        // Create the adapter that will return a fragment for each of the two
        // primary sections of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);




        TabLayout tabLayout = findViewById(R.id.tabs);
        // Both listeners are needed because each syncs one direction only: this one moves the tab
        // indicator on a swipe, and the next one moves the page when a tab is tapped.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));

    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            switch(position){
                case 0:
                   return new Top10ScoreActivity();
                case 1:
                    return new GlobalScoreActivity();
            }

            // Reached only for a position outside 0 and 1, which getCount stops the pager from
            // asking for.
            return null;
        }

        @Override
        public int getCount() {
            // Must equal the number of cases in getItem, or the pager would ask for a position
            // that returns null.
            return 2;
        }
    }

    public void menuReturn(View view){
        Intent menuIntent = new Intent(this,MenuActivity.class);
        startActivity(menuIntent);
        // finish drops this screen from the back stack, so backing out of the menu does not come
        // back here.
        finish();
    }

    /**
     * The empty body ignores the back key entirely.
     */
    @Override
    public void onBackPressed(){ }
}
