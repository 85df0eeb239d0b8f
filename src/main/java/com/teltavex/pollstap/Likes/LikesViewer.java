/*
 * Screen that lists everyone who liked one post, picked by the "post_id" extra of its launching
 * intent. onCreate sets up the toolbar and a vertical RecyclerView and then starts one background
 * query on the "Likes" class. That query's callback turns each result into a Likers item and hands
 * the list to callback, which hides the progress bar and attaches a LikersAdapter. When there are
 * no results it shows the noLikes image instead.
 */
package com.teltavex.pollstap.Likes;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.teltavex.pollstap.R;

import java.util.ArrayList;
import java.util.List;

public class LikesViewer extends AppCompatActivity {

    private RecyclerView recyclerView;
    ProgressBar progressBar;
    ImageView noLikes;

    @Override
    protected void onCreate(Bundle savedInstanceStates){
        super.onCreate(savedInstanceStates);
        setContentView(R.layout.likes_viewer);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = (RecyclerView) findViewById(R.id.main_list_view);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        noLikes = (ImageView) findViewById(R.id.noLikes);

        // row layout type
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);

        // The post ID is read from the intent and passed on unchanged, with no check for a missing
        // value.
        String post_id = getIntent().getStringExtra("post_id");

        getAllLikers(post_id);
    }

    private void getAllLikers(String post_id){
        ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("Likes");
        parseQuery.whereEqualTo("post_id",post_id);
        // Including "UserProfile" makes the query return the pointed-to profile with its fields,
        // so getParseFile below can read its image.
        parseQuery.include("UserProfile");
        parseQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException e) {
                if (e == null){
                    // A successful query with no rows shows the no-likes image and never attaches
                    // an adapter.
                    if (list != null && list.size()>0){
                        List<Likers> likersList = new ArrayList<>();
                        for (int i = 0;i<list.size();i++){
                            ParseObject member = list.get(i);

                            Likers likers = new Likers();

                            String fullname = member.getString("full_name");
                            String username = member.getString("user");

                            ParseObject profile_object = member.getParseObject("UserProfile");

                            // The fixed address is the fallback image URL. It is used when the
                            // like has no profile or the profile has no "ImageFile".
                            String url = "https://www.pollsite.example";
                            if (profile_object != null){
                                ParseFile parseFile = profile_object.getParseFile("ImageFile");
                                if (parseFile != null){
                                    url = parseFile.getUrl();
                                }else url = "https://www.pollsite.example";
                            }
                            likers.setImageUrl(url);
                            likers.setName(fullname);
                            likers.setUsername(username);
                            likersList.add(likers);
                        }
                        // The list is attached only after every row has been built, so the adapter
                        // is created once per query.
                        callback(likersList);
                    }else {
                        progressBar.setVisibility(View.INVISIBLE);
                        noLikes.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    // On a failed query the progress bar is always hidden, but the no-likes image
                    // appears only when the error message contains "no result".
                    if (e.getMessage().contains("no result")){
                        noLikes.setVisibility(View.VISIBLE);
                    }
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * This runs on the query callback, which the Parse SDK delivers on the main thread, so views
     * can be changed here.
     */
    private void callback(List<Likers> likersList){
        progressBar.setVisibility(View.INVISIBLE);
        // specify an adapter
        LikersAdapter adapter = new LikersAdapter(this, likersList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // With no break, every menu item falls out of the switch and the method returns
                // true, but only the home item closes the screen.
                finish();
        }
        return true;
    }
}
