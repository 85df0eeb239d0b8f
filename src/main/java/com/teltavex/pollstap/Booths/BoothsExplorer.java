/*
 * Shows the booth screens as two swipeable tabs: BoothList under "Following" and BoothAdmin under
 * "Admin". The tab strip is bound to the pager after its adapter is set, so tapping a tab and
 * swiping stay in step.
 */
package com.teltavex.pollstap.Booths;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.teltavex.pollstap.PagerAdapter;
import com.teltavex.pollstap.R;

public class BoothsExplorer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_tabs);
        PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new BoothList(), "Following");
        adapter.addFragment(new BoothAdmin(), "Admin");
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }
}
