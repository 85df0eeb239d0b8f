/*
 * Lists the members of one booth in a vertical list; the booth id arrives as the "booth_id" extra.
 * onCreate fetches the Groups object by that id, then queries its "GroupMembers" relation with
 * each user's UserProfile included. Each user is mapped to a Members item with a fallback image
 * URL, and the result is bound to a BoothMembersAdapter. The booth id and the "admin" extra stay
 * in package fields that the adapter reads back by casting its context to this activity, and the
 * static progress bar doubles as the adapter's Snackbar anchor.
 */
package com.teltavex.pollstap.Booths;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseRelation;
import com.teltavex.pollstap.R;

import java.util.ArrayList;
import java.util.List;

public class BoothMemberList extends AppCompatActivity {


    private RecyclerView recyclerView;
    /**
     * Static so BoothMembersAdapter can anchor Snackbars to it. It refers to the bar of the most
     * recently created instance.
     */
    static ProgressBar progressBar;
    private Toolbar toolbar;
    /**
     * Read by BoothMembersAdapter as the booth id when removing a member.
     */
    String group_id;
    /**
     * Username of the booth admin. The adapter compares it with the current user to decide whether
     * a long-press offers removal.
     */
    String admin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.booth_member_list);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView = (RecyclerView) findViewById(R.id.main_list_view);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        Intent intent = getIntent();
        group_id = intent.getStringExtra("booth_id");
        admin = intent.getStringExtra("admin");
        // The load starts at once, and the progress bar stays visible until one of the endings
        // below hides it.
        getAllMembers(group_id);
    }

    /**
     * Runs two chained background queries: first the booth by objectId, then its member relation.
     * Every ending hides the progress bar. Only the two error paths show a Toast; a null booth or
     * an empty member list leaves the list blank.
     */
    private void getAllMembers(String objectId) {
        ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("Groups");
        parseQuery.getInBackground(objectId, new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject object, ParseException e) {
                if(e==null){
                    if(object!=null) {
                        ParseRelation<ParseObject> relation = object.getRelation("GroupMembers");
                        ParseQuery<ParseObject> parseQuery1 = relation.getQuery();
                        // Includes each member's profile object, so its ImageFile URL is available
                        // without one query per user.
                        parseQuery1.include("UserProfile");

                        parseQuery1.findInBackground(new FindCallback<ParseObject>() {
                            @Override
                            public void done(List<ParseObject> objects, ParseException e) {
                                if (e == null) {
                                    if(objects != null && objects.size()>0) {
                                        List<Members> membersList = new ArrayList<Members>();
                                        for (int i = 0; i < objects.size(); i++) {

                                            ParseObject eachObject = objects.get(i);

                                            Members members = new Members();
                                            String name = eachObject.getString("FullName");
                                            String username = eachObject.getString("username");
                                            String userImage;
                                            ParseObject userObject = eachObject.getParseObject("UserProfile");
                                            // A user with no profile or no image file gets a fixed
                                            // fallback URL, so setImageUrl never receives null.
                                            if (userObject != null) {
                                                ParseFile userFile = userObject.getParseFile("ImageFile");
                                                if (userFile != null)
                                                    userImage = userFile.getUrl();
                                                else {
                                                    userImage = "https://www.site.example";
                                                }
                                            } else {
                                                userImage = "https://www.site.example";
                                            }

                                            members.setImageUrl(userImage);
                                            members.setName(name);
                                            members.setusername(username);
                                            membersList.add(members);
                                        }
                                        callback(membersList);
                                    }
                                    else{
                                        progressBar.setVisibility(View.INVISIBLE);
                                    }
                                } else {
                                    //error
                                    progressBar.setVisibility(View.INVISIBLE);
                                    Toast.makeText(BoothMemberList.this, "Could not load booth members", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                    else{
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                }
                else{
                    progressBar.setVisibility(View.INVISIBLE);
                    Toast.makeText(BoothMemberList.this, "Could not load booth members", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Binds a new adapter with this activity as its context. The adapter relies on that when it
     * casts back to BoothMemberList on long-press.
     */
    private void callback(List<Members> membersList) {
        progressBar.setVisibility(View.INVISIBLE);
        BoothMembersAdapter adapter = new BoothMembersAdapter(this, membersList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes the screen. True is returned for every item, so the event is always
        // treated as handled.
        if(item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }
}
