/*
 * Shows a button that loads the Groups the current user belongs to or administers, lets the user
 * pick one in a dialog, then opens Post_Activity for a weekly poll in that group. onClick shows a
 * progress dialog and calls getBoothList, whose background query passes the groups to showBooths
 * or reports an error through the static showSnackBar. The static layout reference lets
 * showSnackBar work without an instance, and onDestroyView clears it when it belongs to the view
 * being destroyed.
 */
package com.teltavex.pollstap.WeeklyPolls;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.teltavex.pollstap.Booths.Booths;
import com.teltavex.pollstap.Post_Activity;
import com.teltavex.pollstap.R;

import java.util.ArrayList;
import java.util.List;

public class NewWeeklyPoll extends Fragment implements View.OnClickListener {
    /**
     * Static, so showSnackBar can be called without an instance; it points at the most recently
     * created view until that view is destroyed.
     */
    public static CoordinatorLayout newWeeklyLayout;
    /**
     * Set in onClick and dismissed by getBoothList on an empty result or an error, or by
     * showBooths before its chooser appears.
     */
    ProgressDialog progressDialog;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_weekly_fragment, container, false);
        FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.newWeeklyPoll);
        fab.setOnClickListener(this);

        // Overwrites the static reference, so the most recently created view is where showSnackBar
        // posts.
        newWeeklyLayout = (CoordinatorLayout) view.findViewById(R.id.main_content);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Comparing root views clears the static only if it lies in this fragment's view tree; a
        // layout set by another, newer instance is kept.
        if (getView() != null && newWeeklyLayout != null && newWeeklyLayout.getRootView() == getView().getRootView()) {
            newWeeklyLayout = null;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }



    /**
     * Does nothing unless onCreateView has run and its view still exists.
     */
    public static void showSnackBar(String message) {
        if (newWeeklyLayout == null) {
            return;
        }
        Snackbar.make(newWeeklyLayout, message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Shows progressDialog, which every path of getBoothList dismisses, and lists the user's
     * booths to choose from.
     */
    @Override
    public void onClick(View v) {
        progressDialog = ProgressDialog.show(getActivity(), "", "Getting your booths...", true);
        getBoothList();
    }

    /**
     * Builds an OR of two queries on the Groups class: groups listing the user in GroupMembers,
     * and groups whose Admin is the user's username. Each result becomes a Booths. An empty result
     * or an error dismisses the progress dialog and shows "Unable to get info." without opening
     * the chooser.
     */
    private void getBoothList() {
        List<ParseQuery<ParseObject>> queries = new ArrayList<>();
        ParseUser parseUser = ParseUser.getCurrentUser();
        final ParseQuery<ParseObject> query1 = ParseQuery.getQuery("Groups");
        query1.whereEqualTo("GroupMembers", parseUser);

        final ParseQuery<ParseObject> query2 = ParseQuery.getQuery("Groups");
        query2.whereEqualTo("Admin", parseUser.getUsername());

        queries.add(query1);
        queries.add(query2);

        // ParseQuery.or needs every subquery on the same class, which holds here because both
        // target Groups.
        ParseQuery<ParseObject> mainQuery = ParseQuery.or(queries);

        mainQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e) {

                if (e == null) {

                    List<Booths> boothses = new ArrayList<>();

                    if (list.size() > 0) {

                        for (int i = 0; i < list.size(); i++) {

                            Booths booths = new Booths();

                            String groupId = list.get(i).getObjectId();
                            String name = list.get(i).getString("GroupName");
                            String admin = list.get(i).getString("Admin");
                            String description = list.get(i).getString("Description");
                            int members = list.get(i).getInt("TotalMembers");
                            ParseFile file = list.get(i).getParseFile("GroupPic");
                            // A group without GroupPic gives a null file and a null url.
                            String picUrl = file != null ? file.getUrl() : null;

                            booths.setAdmin(admin);
                            booths.setGroupName(name);
                            booths.setGroupPicUrl(picUrl);
                            booths.setTotalMembers(members);
                            booths.setGroupId(groupId);
                            booths.setDescription(description);

                            boothses.add(booths);

                        }

                        showBooths(boothses);

                    } else {

                        progressDialog.dismiss();
                        showSnackBar("Unable to get info.");

                    }

                } else {

                    progressDialog.dismiss();
                    showSnackBar("Unable to get info.");

                }

            }
        });

    }

    /**
     * Returns early when the fragment is no longer attached, since the dialog needs an Activity
     * context.
     */
    private void showBooths(final List<Booths> boothses) {

        if (getActivity() == null) {
            return;
        }

        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
        builderSingle.setTitle("Choose booth");

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        // Names are added in list order, so the clicked position which indexes both the adapter
        // and boothses.
        for (int i = 0; i < boothses.size(); i++) {
            arrayAdapter.add(boothses.get(i).getGroupName());
        }


        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                String strName = arrayAdapter.getItem(which);
                String groupId = boothses.get(which).getGroupId();

                Intent intent = new Intent(getActivity(), Post_Activity.class);
                // Post_Activity receives the source tag, the chosen group's name and id, and the
                // current username.
                intent.putExtra("from", "weekly_poll");
                intent.putExtra("group_name", strName);
                intent.putExtra("group_id", groupId);
                intent.putExtra("username", ParseUser.getCurrentUser().getUsername());
                startActivity(intent);

            }
        });

        // Dismissed just before the chooser is shown, so the two dialogs are not on screen
        // together.
        progressDialog.dismiss();

        builderSingle.show();
    }
}
