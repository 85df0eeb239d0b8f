/*
 * Supplies the four pages of a fragment pager, each built by IntroFragment.newInstance from one
 * light gray color and the page's position. FragmentPagerAdapter keeps created fragments in the
 * manager, so getItem runs only for a page not yet created.
 */
package com.teltavex.pollstap.Intro;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class IntroAdapter extends FragmentPagerAdapter {

    public IntroAdapter(FragmentManager fm) {

        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        final Fragment fragment;
        // Every branch, including default, passes the same color, so pages differ only by
        // position.
        switch (position) {
            case 0:
                fragment = IntroFragment.newInstance(Color.parseColor("#eeeeee"), position);
                break;
            case 1:
                fragment = IntroFragment.newInstance(Color.parseColor("#eeeeee"), position);
                break;
            case 2:
                fragment = IntroFragment.newInstance(Color.parseColor("#eeeeee"), position);
                break;
            case 3:
                fragment = IntroFragment.newInstance(Color.parseColor("#eeeeee"), position);
                break;

            default:
                fragment = IntroFragment.newInstance(Color.parseColor("#eeeeee"), position);
        }

        return fragment;
    }

    @Override
    public int getCount() {

        return 4;
    }
}
