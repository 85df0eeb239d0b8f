/*
 * Shows one tab per poll option, each holding a fragment for that option's tappers. onCreate
 * copies the poll's object id from the intent into public fields on the activity. It also copies
 * up to five option texts and each option's percentage and hit count. setupViewPagerAndTabs then
 * builds the pager, and the number of tabs depends on which option texts are present.
 */
package com.teltavex.pollstap;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.teltavex.pollstap.Fragments.ShowTappers1;
import com.teltavex.pollstap.Fragments.ShowTappers2;
import com.teltavex.pollstap.Fragments.ShowTappers3;
import com.teltavex.pollstap.Fragments.ShowTappers4;
import com.teltavex.pollstap.Fragments.ShowTappers5;

public class TappersExplorer extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    Toolbar toolbar;
    /**
     * Index k holds option k+1; an entry is null when the intent lacks that extra, and the nulls
     * decide how many tabs appear.
     */
    public String[] options = new String[5];
    public String[] percentage = new String[5];
    public String[] hits = new String[5];

    public String object_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tappers_explorer);
        toolbar=(Toolbar)findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);

        Intent intent=getIntent();
        object_id=intent.getStringExtra("object_id");

        options[0]=intent.getStringExtra("option_1");
        options[1]=intent.getStringExtra("option_2");
        options[2]=intent.getStringExtra("option_3");
        options[3]=intent.getStringExtra("option_4");
        options[4]=intent.getStringExtra("option_5");

        // Counts are stored as strings, and a missing extra becomes "0".
        percentage[0]=Integer.toString(intent.getIntExtra("per_1",0));
        percentage[1]=Integer.toString(intent.getIntExtra("per_2",0));
        percentage[2]=Integer.toString(intent.getIntExtra("per_3",0));
        percentage[3]=Integer.toString(intent.getIntExtra("per_4",0));
        percentage[4]=Integer.toString(intent.getIntExtra("per_5",0));

        hits[0]=Integer.toString(intent.getIntExtra("hit_1",0));
        hits[1]=Integer.toString(intent.getIntExtra("hit_2",0));
        hits[2]=Integer.toString(intent.getIntExtra("hit_3",0));
        hits[3]=Integer.toString(intent.getIntExtra("hit_4",0));
        hits[4]=Integer.toString(intent.getIntExtra("hit_5",0));



        setupViewPagerAndTabs();

    }

    private void setupViewPagerAndTabs() {
        if (viewPager != null) {
            // Tabs 1 and 2 always exist; the highest option present decides the rest. Option 5 set
            // gives five tabs, else option 4 gives four, else option 3 gives three, else two. Only
            // the highest option is checked, so a set option 5 adds tabs 3 and 4 even if their
            // texts are null.
            PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new ShowTappers1(), "Option 1");
            adapter.addFragment(new ShowTappers2(),"Option 2");
            if(options[4]!=null){
                adapter.addFragment(new ShowTappers3(),"Option 3");
                adapter.addFragment(new ShowTappers4(),"Option 4");
                adapter.addFragment(new ShowTappers5(),"Option 5");
            }
            else if(options[3]!=null){
                adapter.addFragment(new ShowTappers3(),"Option 3");
                adapter.addFragment(new ShowTappers4(),"Option 4");
            }
            else if(options[2]!=null){
                adapter.addFragment(new ShowTappers3(),"Option 3");
            }

            viewPager.setAdapter(adapter);
        }
        // Tab titles come from the adapter's page titles. The first color is for unselected tabs
        // and the second for the selected one.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabTextColors(Color.parseColor("#eeeeee"), Color.parseColor("#ffffff"));
        tabLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // Up closes the screen. Every item returns true, so every selection is reported as
            // handled.
            case android.R.id.home:
                finish();
        }
        return true;
    }
}
