/*
 * Shows the booths the signed-in user administers as a two-column grid, drawing from the local
 * Parse datastore first and then from the server. getBoothListOffline reads the pinned list; when
 * it has rows they are shown at once and a network refresh follows, and when it is empty the
 * network fetch builds the adapter itself. getBoothList queries Groups by admin name, replaces the
 * local pin with the result, and then updates the grid. The adapter and backing list are static,
 * so the static removeBooth and refresh calls from other screens reach whatever this fragment is
 * showing; refresh only stores values, and onResume applies them.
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
import android.util.Log;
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
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.teltavex.pollstap.R;

import java.util.ArrayList;
import java.util.List;

public class BoothAdmin extends Fragment {


    /**
     * Shared with the static removeBooth. It is set to null in onDestroyView, so removeBooth does
     * nothing while no view exists.
     */
    private static BoothsAdapterLite adapter;
    RecyclerView mainList;
    ProgressBar progressView;
    RelativeLayout failed;
    LinearLayout notFollowing;
    TextView notFollowingText;
    ImageView noImageAdmin;
    /**
     * The same list instance is cleared and refilled rather than replaced, so an adapter built on
     * it sees new contents after a notify call.
     */
    static List<Booths> boothsesNew = new ArrayList<>();
    /**
     * Id and picture URL recorded by refresh; onResume applies them to the matching booth.
     */
    static String groupId, newUrl;


    public BoothAdmin() {
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_booth_list, container, false);
        mainList = (RecyclerView) rootView.findViewById(R.id.main_list_view);
        progressView = (ProgressBar) rootView.findViewById(R.id.progressBar);
        notFollowing = (LinearLayout) rootView.findViewById(R.id.notFollowing);
        notFollowingText = (TextView) rootView.findViewById(R.id.notFollowingText);
        noImageAdmin = (ImageView) rootView.findViewById(R.id.NoImageBooth);
        failed = (RelativeLayout) rootView.findViewById(R.id.failed);
        GridLayoutManager glm = new GridLayoutManager(getActivity(), 2);
        mainList.setLayoutManager(glm);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading the cache first lets stored booths appear before the network answers.
        getBoothListOffline();
    }


    private void getBoothListOffline() {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Groups");
        // Reads only the local datastore under this label, which getBoothList refills after each
        // successful fetch.
        query.fromPin("offline_booths_list_admin");
        query.orderByAscending("createdAt");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e) {
                if (e == null) {
                    List<Booths> boothses = new ArrayList<>();
                    // A non-empty cache is shown, followed by a background refresh; an empty cache
                    // goes straight to the network with freshCall true, so that fetch creates the
                    // adapter.
                    if (list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            Booths booths = new Booths();
                            String id = list.get(i).getObjectId();
                            String name = list.get(i).getString("GroupName");
                            String admin = list.get(i).getString("Admin");
                            String description = list.get(i).getString("Description");
                            boolean secret = list.get(i).getBoolean("secret");
                            int totalMembers = list.get(i).getInt("TotalMembers");
                            ParseFile groupPic = list.get(i).getParseFile("GroupPic");
                            // Fallback URL used when the group has no GroupPic.
                            String profile_pic_url = "http://www.sitehost.example";
                            if (groupPic != null) {
                                profile_pic_url = groupPic.getUrl();
                            }
                            booths.setAdmin(admin);
                            booths.setGroupName(name);
                            booths.setGroupPicUrl(profile_pic_url);
                            booths.setTotalMembers(totalMembers);
                            booths.setGroupId(id);
                            booths.setDescription(description);
                            booths.setSecret(secret);
                            boothses.add(booths);
                        }
                        // Cached booths get no profile URL, because the offline build never calls
                        // setProfileUrl.
                        showBoothsOffline(getActivity(), boothses);
                    } else {
                        getBoothList(true);
                    }
                } else {
                    // A "no result" message is treated like an empty cache. Any other local
                    // failure shows the failed layout, and no network fetch is made.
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
     * Rebuilds the adapter from the cached rows, then refreshes from the server with freshCall
     * false, so the result only notifies this adapter.
     */
    private void showBoothsOffline(Context c, List<Booths> listBooths) {
        boothsesNew.clear();
        boothsesNew.addAll(listBooths);
        adapter = new BoothsAdapterLite(getActivity(), boothsesNew);
        mainList.setAdapter(adapter);
        progressView.setVisibility(View.INVISIBLE);
        getBoothList(false);
    }


    /**
     * freshCall is true when nothing has been shown yet, so showBooths must create and attach a
     * new adapter instead of notifying one.
     */
    private void getBoothList(final boolean freshCall) {
        ParseUser parseUser = ParseUser.getCurrentUser();
        final ParseQuery<ParseObject> query = ParseQuery.getQuery("Groups");
        // Selects booths whose Admin field equals the current username; this needs a signed-in
        // user.
        query.whereEqualTo("Admin", parseUser.getUsername());
        query.orderByAscending("createdAt");
        // Fetches the UserProfile pointer together with each group, so its ImageFile can be read
        // below without another query.
        query.include("UserProfile");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(final List<ParseObject> list, ParseException e) {
                if (e == null) {
                    final List<Booths> boothses = new ArrayList<>();
                    if (list.size() > 0) {
                        Log.d("PollsTap", "Reached here");

                        for (int i = 0; i < list.size(); i++) {
                            Booths booths = new Booths();
                            String id = list.get(i).getObjectId();
                            String name = list.get(i).getString("GroupName");
                            String admin = list.get(i).getString("Admin");
                            String description = list.get(i).getString("Description");
                            boolean secret = list.get(i).getBoolean("secret");
                            int totalMembers = list.get(i).getInt("TotalMembers");
                            ParseFile groupPic = list.get(i).getParseFile("GroupPic");
                            ParseObject userProfile = list.get(i).getParseObject("UserProfile");
                            String profileImageUrl = "http://www.sitehost.example";
                            if (userProfile != null) {
                                ParseFile file = userProfile.getParseFile("ImageFile");
                                if (file != null) {
                                    profileImageUrl = file.getUrl();
                                }
                            }

                            String profile_pic_url = "http://www.sitehost.example";
                            if (groupPic != null) {
                                profile_pic_url = groupPic.getUrl();
                            }
                            booths.setAdmin(admin);
                            booths.setGroupName(name);
                            booths.setGroupPicUrl(profile_pic_url);
                            booths.setTotalMembers(totalMembers);
                            booths.setGroupId(id);
                            booths.setDescription(description);
                            booths.setSecret(secret);
                            booths.setProfileUrl(profileImageUrl);
                            boothses.add(booths);
                        }

                        // Pinning runs only after the old pin is cleared, so the label ends up
                        // holding just this result. showBooths waits for the pin to finish, and
                        // errors from unpin or pin are ignored, so the list is shown either way.
                        ParseObject.unpinAllInBackground("offline_booths_list_admin", new DeleteCallback() {
                            @Override
                            public void done(ParseException e) {
                                ParseObject.pinAllInBackground("offline_booths_list_admin", list, new SaveCallback() {
                                    @Override
                                    public void done(ParseException e) {
                                        showBooths(getActivity(), boothses, freshCall);
                                    }
                                });
                            }
                        });

                    } else {
                        // No booths on the server: the empty message is shown and the shared list
                        // is cleared, so rows loaded from the cache disappear, and the local pin
                        // is dropped too.
                        progressView.setVisibility(View.INVISIBLE);
                        noImageAdmin.setImageResource(R.drawable.ic_no_booth_owner);
                        notFollowingText.setText("You don't admin any booth");
                        notFollowing.setVisibility(View.VISIBLE);
                        boothsesNew.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        ParseObject.unpinAllInBackground("offline_booths_list_admin");
                    }
                } else {
                    // This branch shows the empty message but does not clear the shared list or
                    // the pin.
                    if (e.getMessage() != null && e.getMessage().contains("no result")) {
                        noImageAdmin.setImageResource(R.drawable.ic_no_booth_owner);
                        notFollowingText.setText("You don't admin any booth");
                        notFollowing.setVisibility(View.VISIBLE);
                        progressView.setVisibility(View.INVISIBLE);
                    } else {
                        progressView.setVisibility(View.INVISIBLE);
                        // With no adapter, nothing is on screen, so the failed layout is shown;
                        // otherwise the cached rows stay and only a Snackbar reports the error.
                        if (adapter == null) {
                            failed.setVisibility(View.VISIBLE);
                        } else {
                            Snackbar.make(progressView, "Unable to get booths.", Snackbar.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Replaces the shared list's contents. With freshCall false and a null adapter, only the list
     * changes and nothing is redrawn.
     */
    private void showBooths(Context c, List<Booths> booths, boolean freshCall) {
        boothsesNew.clear();
        boothsesNew.addAll(booths);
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
        // Clearing the static adapter keeps removeBooth and later refreshes from notifying an
        // adapter whose view is gone.
        adapter = null;
    }

    /**
     * Copies the booth's fields into extras for BoothView; pos is sent as booth_no. NEW_TASK
     * allows a non-Activity context.
     */
    public static void boothOpen(Booths booth, int pos, Context context) {
        Intent i = new Intent(context, BoothView.class);
        i.putExtra("booth_name", booth.getGroupName());
        i.putExtra("booth_no", pos);
        i.putExtra("booth_pic", booth.getGroupPicUrl());
        i.putExtra("booth_id", booth.getGroupId());
        i.putExtra("booth_admin", booth.getAdmin());
        i.putExtra("booth_tMembers", booth.getTotalMembers());
        i.putExtra("booth_desc", booth.getDescription());
        i.putExtra("secret", booth.isSecret());
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * Removes only the first booth with this id and notifies that index, so the grid animates the
     * removal. Nothing happens when no adapter exists.
     */
    public static void removeBooth(String boothId) {
        if (adapter != null && boothsesNew != null) {
            for (int i = 0; i < boothsesNew.size(); i++) {
                if (boothsesNew.get(i).getGroupId().equals(boothId)) {
                    boothsesNew.remove(i);
                    adapter.notifyItemRemoved(i);
                    return;
                }
            }
        }
    }


    /**
     * Only records the values; the grid changes on this fragment's next onResume.
     */
    public static void refresh(String s, String groupPicUrl) {
        groupId = s;
        newUrl = groupPicUrl;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Finds the first booth whose id equals the stored groupId, swaps in the new picture URL
        // and rebuilds the adapter. While groupId is null no booth matches. The stored values are
        // never reset, so each later resume applies the same change again.
        if (boothsesNew != null) {
            for (int i = 0; i < boothsesNew.size(); i++) {
                if (boothsesNew.get(i).getGroupId().equals(groupId)) {
                    boothsesNew.get(i).setGroupPicUrl(newUrl);
                    adapter = new BoothsAdapterLite(getActivity(), boothsesNew);
                    mainList.setAdapter(adapter);
                    return;
                }
            }
        }

    }
}
