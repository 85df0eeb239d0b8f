/*
 * Maps pager positions 0 to 3 to new instances of IntroFragmentA through IntroFragmentD; as a
 * FragmentStatePagerAdapter it may destroy off-screen fragments and call getItem again when they
 * return.
 */
package com.teltavex.pollstap.IntroFragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class IntroFragmentPagerAdapter extends FragmentStatePagerAdapter {

    public IntroFragmentPagerAdapter(FragmentManager fm)
    {

        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;
        // Positions outside 0 to 3 leave fragment null; getCount returning 4 keeps the pager from
        // asking for them.
        switch (position) {
            case 0:
                fragment = new IntroFragmentA();

                break;
            case 1:
                fragment = new IntroFragmentB();

                break;
            case 2:
                fragment = new IntroFragmentC();

                break;
            case 3:
                fragment = new IntroFragmentD();

                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {

        return 4;
    }
}
