/*
 * Builds a three-row settings menu in code and maps a tap on each row to opening licences, opening
 * the bug report, or signing out and returning to login with the back stack cleared.
 */
package com.teltavex.pollstap.Settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.parse.ParseUser;
import com.teltavex.pollstap.DrawerActions.BugReport;
import com.teltavex.pollstap.FirstRun.FirstRuncheck;
import com.teltavex.pollstap.Licences;
import com.teltavex.pollstap.LoginFragment;

public class Settings extends AppCompatActivity implements AdapterView.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        // Row order is the contract with onItemClick, which branches on position: 0 is licences, 1
        // is bug report, and anything else logs out.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new String[]{"Licences", "Report a bug", "Log out"}));
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            startActivity(new Intent(this, Licences.class));
        } else if (position == 1) {
            startActivity(new Intent(this, BugReport.class));
        } else {
            ParseUser.logOut();
            // The next account's feeds load from the server, not from this account's cache.
            new FirstRuncheck().setThisFirstRun(this);
            new FirstRuncheck().setThisFirstRunBooth(this);
            // NEW_TASK with CLEAR_TASK drops every activity in the task, so Back from login cannot
            // return to a signed-in screen; finish also ends this one.
            startActivity(new Intent(this, LoginFragment.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
        }
    }
}
