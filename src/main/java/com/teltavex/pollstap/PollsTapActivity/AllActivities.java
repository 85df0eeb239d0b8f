/*
 * Shows two tabs, "You" and "Pollsters", through PagerAdapter, a ViewPager and a TabLayout, then
 * clears the current user's "notify" field on the server.
 */
package com.teltavex.pollstap.PollsTapActivity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.parse.ParseUser;
import com.teltavex.pollstap.PagerAdapter;
import com.teltavex.pollstap.R;

public class AllActivities extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_tabs);
        // Tabs appear in the order of the addFragment calls.
        PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new MyActivity(), "You");
        adapter.addFragment(new PollsterActivity(), "Pollsters");
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
        // Seen now, so Dashboard's bubble goes off.
        ParseUser user = ParseUser.getCurrentUser();
        // The save is started in the background and not waited on, so the screen opens even if it
        // fails.
        user.put("notify", false);
        user.saveInBackground();
    }
}
