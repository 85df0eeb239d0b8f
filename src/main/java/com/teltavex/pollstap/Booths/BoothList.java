/*
 * Shows the current user's followed booths in a two-column grid, loading first from a local Parse
 * pin and then refreshing from the server. When the host activity is created, it reads the pinned
 * "offline_booths_list". A non-empty cache is shown at once and then updated in place by a server
 * query, while an empty cache or a "no result" error leads straight to a fresh server load. A
 * successful server load replaces the pin with the new results before showing them. The static
 * adapter and list are shared with the static helpers that open a booth or drop one from the grid,
 * and they are only live while the view exists.
 */
package com.teltavex.pollstap.Booths;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.parse.DeleteCallback;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseRelation;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.teltavex.pollstap.Dashboard;
import com.teltavex.pollstap.R;
import com.teltavex.pollstap.SetterGetters.Peoples;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BoothList extends Fragment {

    /**
     * Set from Dashboard.usersFriendList each time the activity is created, and passed as an extra
     * to every booth opened through boothOpen.
     */
    public static List<Peoples> peoplesFollowing;

    /**
     * Static so removeBooth can reach it. It is bound to boothsesNew, so notifying it after that
     * list changes updates the grid. It is set to null in onDestroyView, after which removeBooth
     * does nothing and a failed server load is handled as if nothing were on screen.
     */
    private static BoothsAdapterLite adapter;
    /**
     * The single list behind the adapter. showBooths and showBoothsOffline clear and refill it
     * instead of replacing it, so an existing adapter keeps pointing at the current data.
     */
    static List<Booths> boothsesNew = new ArrayList<>();
    RecyclerView mainList;
    Context con;
    LinearLayout notFollowing;
    TextView notFollowingText;
    ProgressBar progressView;
    ImageView noImageFollowing;
    RelativeLayout failed;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_booth_list, container, false);
        mainList = (RecyclerView) view.findViewById(R.id.main_list_view);
        progressView = (ProgressBar) view.findViewById(R.id.progressBar);
        notFollowingText = (TextView) view.findViewById(R.id.notFollowingText);
        notFollowing = (LinearLayout) view.findViewById(R.id.notFollowing);
        noImageFollowing = (ImageView) view.findViewById(R.id.NoImageBooth);
        failed = (RelativeLayout) view.findViewById(R.id.failed);

        // Two cells per row.
        GridLayoutManager glm = new GridLayoutManager(getActivity(), 2);
        mainList.setLayoutManager(glm);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Copied before any load starts, so boothOpen has the friend list for whichever booth is
        // tapped.
        peoplesFollowing = Dashboard.usersFriendList;
        getBoothListOffline();
    }

    public static void refresh() {
    }

    /**
     * Reads Groups objects from the local pin "offline_booths_list" in creation order, with no
     * network call. There are three outcomes. If rows are present, they are mapped to Booths and
     * shown, which then starts a server refresh. If there are zero rows, or the error message
     * contains "no result", a full server load runs with freshCall true. Any other error shows the
     * failure layout.
     */
    private void getBoothListOffline() {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Groups");
        query.fromPin("offline_booths_list");
        query.orderByAscending("createdAt");
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> followlist, ParseException e) {
                if (e == null) {
                    List<Booths> boothses = new ArrayList<>();
                    if (followlist.size() > 0) {
                        for (int i = 0; i < followlist.size(); i++) {

                            Booths booths = new com.teltavex.pollstap.Booths.Booths();
                            String groupId = followlist.get(i).getObjectId();
                            String group_name = followlist.get(i).getString("GroupName");
                            String admin = followlist.get(i).getString("Admin");
                            String description = followlist.get(i).getString("Description");
                            boolean secret = followlist.get(i).getBoolean("secret");
                            int count = followlist.get(i).getInt("TotalMembers");
                            ParseFile groupPic = followlist.get(i).getParseFile("GroupPic");
                            String groupIcon;
                            // A group with no picture gets a fixed fallback URL, so groupPicUrl is
                            // never null.
                            if (groupPic != null) {
                                groupIcon = groupPic.getUrl();
                            } else {
                                groupIcon = "http://www.site.example";
                            }
                            // profileUrl is not read on this path, so cached items keep the
                            // default from Booths.
                            booths.setAdmin(admin);
                            booths.setGroupName(group_name);
                            booths.setGroupPicUrl(groupIcon);
                            booths.setTotalMembers(count);
                            booths.setGroupId(groupId);
                            booths.setDescription(description);
                            booths.setSecret(secret);
                            boothses.add(booths);
                        }
                        showBoothsOffline(getActivity(), boothses);
                    } else {
                        getBoothList(true);
                    }
                } else {
                    // An error whose message mentions "no result" is handled the same as an empty
                    // cache.
                    if (e.getMessage() != null && e.getMessage().contains("no result")) {
                        getBoothList(true);
                    } else {
                        progressView.setVisibility(View.INVISIBLE);
                        failed.setVisibility(View.VISIBLE);
                    }
                }
            }
        });


    }


    /**
     * Loads the groups in the current user's "GroupFollowing" relation from the server, with each
     * group's UserProfile included so its ImageFile URL can be read without another query.
     * freshCall decides whether showBooths builds a new adapter (true, nothing on screen yet) or
     * only notifies the existing one (false, cached list already shown). Example: the cache holds
     * 3 booths and the server returns 4. showBoothsOffline shows 3, then this call with false
     * refills boothsesNew to 4 and calls notifyDataSetChanged.
     */
    private void getBoothList(boolean freshCall) {
        ParseUser mUser = ParseUser.getCurrentUser();
        ParseRelation relationGroups = mUser.getRelation("GroupFollowing");
        ParseQuery<ParseObject> query = relationGroups.getQuery();
        query.orderByAscending("createdAt");
        query.include("UserProfile");
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> followlist, ParseException e) {
                if (e == null) {
                    List<Booths> boothses = new ArrayList<>();
                    if (followlist.size() > 0) {
                        for (int i = 0; i < followlist.size(); i++) {
                            Booths booths = new Booths();
                            String groupId = followlist.get(i).getObjectId();
                            String group_name = followlist.get(i).getString("GroupName");
                            String admin = followlist.get(i).getString("Admin");
                            String description = followlist.get(i).getString("Description");
                            boolean secret = followlist.get(i).getBoolean("secret");
                            int count = followlist.get(i).getInt("TotalMembers");
                            ParseFile groupPic = followlist.get(i).getParseFile("GroupPic");
                            String groupIcon;
                            ParseObject userProfile = followlist.get(i).getParseObject("UserProfile");
                            // Fallback used when the group has no UserProfile or the profile has
                            // no ImageFile.
                            String profileUrl = "http://www.site.example";
                            if (userProfile != null) {
                                ParseFile parseFile = userProfile.getParseFile("ImageFile");
                                if (parseFile != null)
                                    profileUrl = parseFile.getUrl();
                            }
                            if (groupPic != null) {
                                groupIcon = groupPic.getUrl();
                            } else {
                                groupIcon = "http://www.site.example";
                            }
                            booths.setAdmin(admin);
                            booths.setGroupName(group_name);
                            booths.setGroupPicUrl(groupIcon);
                            booths.setTotalMembers(count);
                            booths.setGroupId(groupId);
                            booths.setDescription(description);
                            booths.setSecret(secret);
                            booths.setProfileUrl(profileUrl);
                            boothses.add(booths);
                        }
                        // Copied into a final local so the nested callbacks can pin it.
                        final List<ParseObject> list = followlist;
                        // Replace the cached copy with the fresh list before showing it
                        ParseObject.unpinAllInBackground("offline_booths_list", new DeleteCallback() {
                            @Override
                            public void done(ParseException e) {
                                // Pinning starts only inside the unpin callback, so the pending
                                // unpin cannot remove the new rows. showBooths runs once pinning
                                // completes, whether or not either step reported an error.
                                ParseObject.pinAllInBackground("offline_booths_list", list, new SaveCallback() {
                                    @Override
                                    public void done(ParseException e) {
                                        showBooths(getActivity(), boothses, freshCall);
                                    }
                                });
                            }
                        });

                    } else {
                        // The user follows nothing. Show the empty state, clear the shared list so
                        // a grid built from the cache empties too, and drop the stale pin so the
                        // next start does not show old booths.
                        noImageFollowing.setImageResource(R.drawable.ic_no_booth_member);
                        progressView.setVisibility(View.INVISIBLE);
                        notFollowing.setVisibility(View.VISIBLE);
                        boothsesNew.clear();
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                        ParseObject.unpinAllInBackground("offline_booths_list");
                    }
                } else {
                    // A "no result" error is shown as the not-following state, not as a failure.
                    if (e.getMessage() != null && e.getMessage().contains("no result")) {
                        noImageFollowing.setImageResource(R.drawable.ic_no_booth_member);
                        notFollowing.setVisibility(View.VISIBLE);
                        progressView.setVisibility(View.INVISIBLE);
                    } else {
                        progressView.setVisibility(View.INVISIBLE);
                        // With no adapter, nothing is on screen, so the full failure layout is
                        // shown. If a cached list is already displayed, it stays, and only a
                        // Snackbar reports the failed refresh.
                        if (adapter == null)
                            failed.setVisibility(View.VISIBLE);
                        else
                            Snackbar.make(progressView, "Unable to get booths.", Snackbar.LENGTH_LONG).show();
                    }
                }
            }
        });

    }

    /**
     * Refills the shared list from items, then either binds a new adapter (freshCall) or notifies
     * the existing one. With freshCall false and no adapter, the list is updated but nothing is
     * redrawn.
     */
    private void showBooths(Context context, List<Booths> items, boolean freshCall) {
        boothsesNew.clear();
        boothsesNew.addAll(items);
        progressView.setVisibility(View.INVISIBLE);
        if (freshCall) {
            adapter = new BoothsAdapterLite(getActivity(), boothsesNew);
            mainList.setAdapter(adapter);
        } else if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the static adapter so static callers such as removeBooth stop touching a
        // RecyclerView that no longer exists.
        adapter = null;
    }

    /**
     * Binds a new adapter to the cached items so the grid appears immediately, then calls
     * getBoothList(false) to bring it up to date.
     */
    private void showBoothsOffline(Context context, List<Booths> items) {

        boothsesNew.clear();
        boothsesNew.addAll(items);
        adapter = new BoothsAdapterLite(getActivity(), boothsesNew);
        mainList.setAdapter(adapter);
        progressView.setVisibility(View.INVISIBLE);

        // Cached list is shown; now update it from the server
        getBoothList(false);
    }

    /**
     * Starts BoothView for one booth, passing its fields as extras and pos as "booth_no". It is
     * static and takes its own Context, so it works without a fragment instance.
     */
    public static void boothOpen(Booths booth, int pos, Context mcontext) {
        Intent intent = new Intent(mcontext, BoothView.class);
        intent.putExtra("booth_name", booth.getGroupName());
        intent.putExtra("booth_no", pos);
        intent.putExtra("booth_pic", booth.getGroupPicUrl());
        intent.putExtra("booth_id", booth.getGroupId());
        intent.putExtra("booth_admin", booth.getAdmin());
        intent.putExtra("booth_tMembers", booth.getTotalMembers());
        intent.putExtra("booth_desc", booth.getDescription());
        intent.putExtra("secret", booth.isSecret());
        // The cast lets the list go in as a Serializable extra. It throws ClassCastException if
        // the list's runtime class does not implement Serializable.
        intent.putExtra("friend_list", (Serializable) peoplesFollowing);
        // Required when mcontext is not an Activity, because starting an activity from such a
        // context needs a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mcontext.startActivity(intent);
    }

    /**
     * Removes the first booth whose group id equals boothId from the shared list and notifies the
     * adapter at that index, so only that cell is removed. Does nothing when no view exists
     * (adapter is null) or when no id matches.
     */
    public static void removeBooth(String boothId) {
        if (adapter != null && boothsesNew != null) {
            for (int i = 0; i < boothsesNew.size(); i++) {
                if (boothsesNew.get(i).getGroupId().equals(boothId)) {
                    boothsesNew.remove(i);
                    adapter.notifyItemRemoved(i);
                    break;
                }
            }
        }
    }


}
