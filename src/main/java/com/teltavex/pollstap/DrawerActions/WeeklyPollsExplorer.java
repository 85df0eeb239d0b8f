/*
 * Shows the weekly poll screens as three swipeable tabs: OngoingPolls under "Ongoing",
 * FinishedPolls under "Finished" and NewWeeklyPoll under "New". The tab strip is bound to the
 * pager only after the adapter is set above, so tapping a tab and swiping stay in step.
 */
package com.teltavex.pollstap.DrawerActions;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.teltavex.pollstap.PagerAdapter;
import com.teltavex.pollstap.R;
import com.teltavex.pollstap.WeeklyPolls.FinishedPolls;
import com.teltavex.pollstap.WeeklyPolls.NewWeeklyPoll;
import com.teltavex.pollstap.WeeklyPolls.OngoingPolls;

public class WeeklyPollsExplorer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_tabs);
        PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new OngoingPolls(), "Ongoing");
        adapter.addFragment(new FinishedPolls(), "Finished");
        adapter.addFragment(new NewWeeklyPoll(), "New");
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }
}
