/*
 * Lists the current user's polls from the "Posts" class where User equals their username, and lets
 * a long press delete one. Deletion shows an indeterminate notification, fetches the post again by
 * objectId, deletes it and removes the row. Loading ends in one of three getUserPollsCallback
 * overloads: a list fills the adapter, an empty result shows the empty layout, and an error shows
 * a snackbar. All three hide the progress bar. upsg is the same list object the adapter holds, so
 * removing from it and calling notifyDataSetChanged updates the screen.
 */
package com.teltavex.pollstap.Profile;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.NotificationCompat;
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
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.teltavex.pollstap.R;
import com.teltavex.pollstap.SetterGetters.UserPollsSetterGetter;

import java.util.ArrayList;
import java.util.List;

public class UserPolls extends AppCompatActivity{
    private ListView listView;
    /**
     * Null until the first non-empty load. After that it is the same instance given to
     * pollsAdapter, so a removal here is what the list shows.
     */
    List<UserPollsSetterGetter> upsg;
    ProgressBar progressBarPolls;
    LinearLayout emptyBucket;
    UserListPollsAdapter pollsAdapter;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_polls);

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = (ListView)findViewById(R.id.user_polls_list);
        // The long-pressed item is captured final and removed only after two asynchronous server
        // round trips.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int i, long id) {
                final UserPollsSetterGetter uss = (UserPollsSetterGetter) parent.getItemAtPosition(i);
                final String objectID = uss.getObjectId();

                final Drawable drawable = getResources().getDrawable(R.mipmap.ic_launcher);
                // The cast needs the launcher icon to resolve to a BitmapDrawable; any other
                // drawable type throws ClassCastException here.
                final BitmapDrawable bdrawable = (BitmapDrawable) drawable;
                final Bitmap icon = bdrawable.getBitmap();

                final NotificationManager mNotifyManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                final NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(UserPolls.this);

                mBuilder.setContentTitle("PollsTap")
                        .setContentText("Deleting post.")
                        .setLargeIcon(icon)
                        .setSmallIcon(R.drawable.ic_notif_mini);
                // Arguments (0, 0, true) make the progress bar indeterminate, because there is no
                // byte count to report.
                mBuilder.setProgress(0, 0, true);

                AlertDialog.Builder builderSingle = new AlertDialog.Builder(UserPolls.this);
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(UserPolls.this, android.R.layout.simple_list_item_1);
                // It is the only entry, so onClick ignores which (always 0).
                arrayAdapter.add("Delete");
                builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Notification id 2 is used here and in all three cancel calls, so the ids
                        // must change together.
                        mNotifyManager.notify(2, mBuilder.build());
                        ParseQuery<ParseObject> query = ParseQuery.getQuery("Posts");
                        // The post is fetched again by id because list items hold only the
                        // question, hits and objectId, not the ParseObject needed for deleting.
                        query.getInBackground(objectID, new GetCallback<ParseObject>() {
                            @Override
                            public void done(ParseObject pollsPostServer, ParseException e) {
                                if (e == null) {
                                    pollsPostServer.deleteInBackground(new DeleteCallback() {
                                        @Override
                                        public void done(ParseException e) {
                                            if(e==null){
                                                Snackbar.make(listView,"Post deleted.",Snackbar.LENGTH_SHORT).show();
                                                mBuilder.setContentText("Successfully deleted.");
                                                // The notification is removed on success and on
                                                // every failure path, so it never remains after the
                                                // attempt ends.
                                                mNotifyManager.cancel(2);

                                                // Removes the captured item. Because upsg and
                                                // the adapter share the list, notifyDataSetChanged
                                                // redraws without the row.
                                                upsg.remove(uss);
                                                pollsAdapter.notifyDataSetChanged();
                                            }else{
                                                mBuilder.setContentText("Failed.");
                                                mNotifyManager.cancel(2);

                                                Snackbar.make(listView,"Can't delete post.",Snackbar.LENGTH_SHORT).show();
                                            }
                                        }
                                    });

                                } else {
                                    // e is non-null for any fetch error, not only a missing post,
                                    // even though the message says "not found".
                                    Log.d("PollsTap","post not found online");
                                    mBuilder.setContentText("Failed.");
                                    mNotifyManager.cancel(2);
                                    // post not found
                                    Snackbar.make(listView,"Post not found.",Snackbar.LENGTH_SHORT).show();

                                }
                            }
                        });
                    }
                });
                builderSingle.show();
                return true;
            }
        });
        progressBarPolls = (ProgressBar)findViewById(R.id.progress_polls);
        emptyBucket = (LinearLayout)findViewById(R.id.empty_bucket_in_polls);
        ParseUser parseUser  = ParseUser.getCurrentUser();
        // With no logged-in user, the query asks for posts whose User is a single space.
        if(parseUser!=null){
            String user = parseUser.getUsername();
            getUserPolls(user);
        }else {
            getUserPolls(" ");
        }
    }
    private void getUserPolls(String user) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Posts");
        // "User" is compared as a plain string, so it must hold exactly the username.
        query.whereEqualTo("User", user);
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> parseObjects, ParseException e) {
                if (e == null) {
                    if(parseObjects.size()>0){
                        List<UserPollsSetterGetter> values =new ArrayList<>();
                        for (int i = 0; i < parseObjects.size(); i++) {
                            UserPollsSetterGetter uss = new UserPollsSetterGetter();
                            uss.setQuestion(parseObjects.get(i).getString("Question"));
                            // TotalHit is read as an int and turned into text for display, e.g. 42
                            // becomes "42".
                            uss.setHits(Integer.toString(parseObjects.get(i).getInt("TotalHit")));
                            uss.setObjectId(parseObjects.get(i).getObjectId());
                            values.add(uss);
                        }
                      // Which overload runs depends on the argument: a list, nothing, or a message
                      // string.
                      getUserPollsCallback(values);
                    }else{
                      getUserPollsCallback();
                    }
                } else {
                  getUserPollsCallback("Error loading ");
                }
            }
        });
    }
    /**
     * Each load builds a new adapter, and this is the only place the list view is made visible.
     */
    private void getUserPollsCallback(List<UserPollsSetterGetter> values) {
        upsg=values;
        pollsAdapter =new UserListPollsAdapter(UserPolls.this,upsg);
        listView.setAdapter(pollsAdapter);
        progressBarPolls.setVisibility(View.INVISIBLE);
        listView.setVisibility(View.VISIBLE);
    }
    /**
     * Shows the empty layout; the list view keeps the visibility it already had.
     */
    private void getUserPollsCallback(){
        progressBarPolls.setVisibility(View.INVISIBLE);
        emptyBucket.setVisibility(View.VISIBLE);
    }
    /**
     * Only hides the progress bar and shows the message; neither the list nor the empty layout is
     * made visible.
     */
    private void getUserPollsCallback(String message){
        progressBarPolls.setVisibility(View.INVISIBLE);
        Snackbar.make(listView,message,Snackbar.LENGTH_SHORT).show();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the activity. Every item returns true, including unhandled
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
