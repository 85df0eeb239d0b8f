/*
 * Lists the accounts the current user follows, read from the user's "Friends" relation with
 * "UserProfile2" included, so each row can carry an avatar URL. A click opens UniversalProfileView
 * for that username. A long press offers Unfollow, which finds the first relation entry with that
 * username, deletes it, removes the row and records "unfollowed" in the "user_pollsters"
 * preferences. Loading ends in one of three sendFriends overloads: a list, an empty result, or a
 * message. All three hide the progress bar.
 */
package com.teltavex.pollstap.Profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.parse.DeleteCallback;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseRelation;
import com.parse.ParseUser;
import com.teltavex.pollstap.R;
import com.teltavex.pollstap.SetterGetters.UserPollstersSetterGetter;

import java.util.ArrayList;
import java.util.List;

public class UserPollsters extends AppCompatActivity{
    ListView listView;
    ProgressBar progressBar;
    /**
     * Null until a non-empty load. After that it is the list held by pollstersAdapter, so removing
     * from it changes what is displayed.
     */
    List<UserPollstersSetterGetter> upstg;
    UserListPollstersAdapter pollstersAdapter;
    /**
     * Preference file where a successful unfollow stores the "unfollowed" flag.
     */
    private String MY_PREFS = "user_pollsters";
    SharedPreferences prefs;
    private LinearLayout emptyBucketPollsters;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_pollsters);

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = (ListView)findViewById(R.id.user_pollsters_list);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int i, long id) {
                // The pressed row is captured final and removed only after the query and the delete
                // complete asynchronously.
                final UserPollstersSetterGetter ups = (UserPollstersSetterGetter) parent.getItemAtPosition(i);
                final String friend_to_unfriend = ups.getUser();
                AlertDialog.Builder builderSingle = new AlertDialog.Builder(UserPollsters.this);
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(UserPollsters.this, android.R.layout.simple_list_item_1);
                arrayAdapter.add("Unfollow");
                builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Rows exist only after getThePollsters ran for a logged-in user, so a
                        // long press is reachable only in that case.
                        ParseRelation relation = ParseUser.getCurrentUser().getRelation("Friends");
                        ParseQuery<ParseObject> query = relation.getQuery();
                        // Matches the username field of the Friends objects. getFirstInBackground
                        // reports an error when nothing matches, which leads to "No such user.".
                        query.whereEqualTo("username", friend_to_unfriend);
                        query.getFirstInBackground(new GetCallback<ParseObject>() {
                            @Override
                            public void done(ParseObject parseObject, ParseException e) {
                                if (e == null) {
                                    // This deletes the Friends object itself rather than only
                                    // unlinking it, so later relation queries no longer return it.
                                    parseObject.deleteInBackground(new DeleteCallback() {
                                        @Override
                                        public void done(ParseException e) {
                                            if (e == null) {
                                                Snackbar.make(listView,"Unfollowed",Snackbar.LENGTH_SHORT).show();

                                                upstg.remove(ups);
                                                // prefs is assigned in onCreate before any row can
                                                // be shown, so it is set whenever this runs.
                                                SharedPreferences.Editor edior = prefs.edit();
                                                edior.putBoolean("unfollowed",true);
                                                edior.commit();
                                                pollstersAdapter.notifyDataSetChanged();
                                            } else {
                                                Snackbar.make(listView,"Can\'t unfollow",Snackbar.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                } else {
                                    Snackbar.make(listView,"No such user.",Snackbar.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
                builderSingle.show();
                return true;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                UserPollstersSetterGetter ups = (UserPollstersSetterGetter) parent.getItemAtPosition(i);
                String username = ups.getUser();
                Intent intent = new Intent(UserPollsters.this,UniversalProfileView.class);
                intent.putExtra("username",username);
                // Adds FLAG_ACTIVITY_NEW_TASK to the intent that starts the profile screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        progressBar = (ProgressBar)findViewById(R.id.progress_pollsters);
        emptyBucketPollsters = (LinearLayout)findViewById(R.id.empty_bucket_in_pollster);
        // Must be assigned before the unfollow callback writes to prefs.
        prefs = this.getSharedPreferences(MY_PREFS, MODE_PRIVATE);
        ParseUser parseUser = ParseUser.getCurrentUser();
        if(parseUser!=null){
           getThePollsters(parseUser);
        }else{
            // With no user, only a snackbar appears; neither the list nor the empty layout is
            // shown.
            sendFriends(" User not found ");
        }
    }
    private void getThePollsters(ParseUser user) {
        ParseRelation relation = user.getRelation("Friends");
        ParseQuery<ParseObject> query = relation.getQuery();
        // include fetches each pointed-to UserProfile2 object in the same query, so getParseObject
        // below returns its fields without another fetch.
        query.include("UserProfile2");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> friendsListServer, ParseException e) {
                if (e == null) {
                   if(friendsListServer.size()>0){
                       List<UserPollstersSetterGetter> values = new ArrayList<>();
                       for (int i = 0; i < friendsListServer.size(); i++) {
                           UserPollstersSetterGetter ups = new UserPollstersSetterGetter();
                           ups.setUser(friendsListServer.get(i).getString("username"));
                           // A fixed fallback URL is used when the profile or its ImageFile is
                           // missing, so every row gets a non-empty URL.
                           String url="";
                           ParseObject user_profile = friendsListServer.get(i).getParseObject("UserProfile2");
                           if(user_profile!=null) {
                               ParseFile imageFile = user_profile.getParseFile("ImageFile");
                               if(imageFile!=null) {
                                   url = imageFile.getUrl();
                               }else {
                                   url = "https://www.placeholder.example";
                               }
                           }else {
                               url = "https://www.placeholder.example";
                           }
                           ups.setProfileUrl(url);
                           values.add(ups);
                       }
                       // Passes the list built in query order; the same order is used for display.
                       sendFriends(values);
                   }else{
                       sendFriends();
                   }
                } else {
                    Log.d("PollsTap", e.getMessage());
                    sendFriends(e.getMessage());
                }
            }
        });
    }
    /**
     * Each load creates a new adapter around the new list and only then shows the list view.
     */
    private void sendFriends(List<UserPollstersSetterGetter> values) {
        progressBar.setVisibility(View.INVISIBLE);
        upstg=values;
        pollstersAdapter =new UserListPollstersAdapter(this,upstg);
        listView.setAdapter(pollstersAdapter);
        listView.setVisibility(View.VISIBLE);
    }
    /**
     * The empty result shows the empty layout and leaves the list hidden.
     */
    private void sendFriends(){
        progressBar.setVisibility(View.INVISIBLE);
        emptyBucketPollsters.setVisibility(View.VISIBLE);
    }
    /**
     * Shows either the query error text or the missing-user message; nothing else becomes visible.
     */
    private void sendFriends(String values){
        progressBar.setVisibility(View.INVISIBLE);
        Snackbar.make(listView,values,Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the activity. true is returned for every item, including unhandled
        // ones.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:break;
        }
        return true;
    }
}
