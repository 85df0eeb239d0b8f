/*
 * Lists the users tied to the signed-in user through the Parse "Friends" data, each with a profile
 * image, and opens a tapped user's profile. Loading runs in two chained background queries:
 * getThePollsters first gathers the usernames in the current user's "Friends" relation, then hands
 * them to getThePollstersBy. That second query builds the rows and marks each one already in the
 * relation as not followable. The sendFriends overloads are the only exits: a filled list, an
 * empty-state view, or a Snackbar message, each of which also hides the progress bar.
 */
package com.teltavex.pollstap.Profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.parse.FindCallback;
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

public class UserPollstersBy extends AppCompatActivity{
	ListView listView;
	ProgressBar progressBar;
    private LinearLayout emptyBucketPollsters;
	/**
	 * Holds the list most recently handed to the adapter; it is assigned only in
	 * sendFriends(List), and the query callbacks build their own local lists.
	 */
	List<UserPollstersSetterGetter> upstg;
	UserListPollstersByAdapter pollstersAdapter;
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_pollsters);

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

	
		listView = (ListView)findViewById(R.id.user_pollsters_list);
		progressBar = (ProgressBar)findViewById(R.id.progress_pollsters);
        emptyBucketPollsters = (LinearLayout) findViewById(R.id.empty_bucket_in_pollster);
	
		// Tapping a row reads the username from the adapter's item at that position and opens that
		// user's profile with it as the "username" extra.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		   @Override
		   public void onItemClick(AdapterView<?> adapter, View v, int position, long arg3) {
	
			   UserPollstersSetterGetter adapterItem=(UserPollstersSetterGetter) adapter.getItemAtPosition(position);
	
			   String username=adapterItem.getUser();
			   Intent intent = new Intent(UserPollstersBy.this,UniversalProfileView.class);
			   intent.putExtra("username", username);
			   intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			   UserPollstersBy.this.startActivity(intent);

		   }
		});
		
		// Queries run only when a user is signed in; with no user the spinner is hidden and a
		// Snackbar reports the missing user instead.
		ParseUser parseUser=ParseUser.getCurrentUser();
		
		if(parseUser!=null){
		getThePollsters(ParseUser.getCurrentUser());
		}
		else{
		sendFriends(" User not found ");
		}
	}
		
		
/**
 * Second query of the chain; upsg is the username list from getThePollsters, which may be empty.
 * Each matching "Friends" row becomes one entry named by its friendOf field, with an image URL
 * taken from the linked UserProfile.
 */
private void getThePollstersBy(final List<UserPollstersSetterGetter> upsg, final ParseUser currentUser) {
		ParseQuery<ParseObject> followerQuery=ParseQuery.getQuery("Friends");

		followerQuery.whereEqualTo("username",currentUser.getUsername());
		// include makes the UserProfile pointer arrive fetched with each row, so its ImageFile can
		// be read in the callback without another request.
		followerQuery.include("UserProfile");
		followerQuery.findInBackground(new FindCallback<ParseObject>() {
				@Override
				public void done(List<ParseObject> usersList, ParseException e) {
					if(e==null){
					
					if(usersList.size()>0){

							List<UserPollstersSetterGetter> upstg= new ArrayList<UserPollstersSetterGetter>();
							for(int i=0;i<usersList.size();i++){
								UserPollstersSetterGetter upst=new UserPollstersSetterGetter();
								upst.setUser(usersList.get(i).getString("friendOf"));
	
								ParseObject user_profile=usersList.get(i).getParseObject("UserProfile");
								// A fixed fallback URL is kept when the row has no UserProfile or
								// the profile has no ImageFile.
								String image_url="https://www.pollsite.example";

								if(user_profile!=null){
	
									ParseFile imageFile  =  user_profile.getParseFile("ImageFile");
									if(imageFile!=null)
										image_url           =    imageFile.getUrl();
									else
										image_url="https://www.pollsite.example";
								}
								upst.setProfileUrl(image_url);
								upstg.add(upst);
								
	
								// upstg.get(i) is the entry just added, because exactly one entry
								// is appended per outer pass. Example: if upsg holds "ann" and
								// "bob" and this row's friendOf is "bob", the second comparison
								// matches, the entry is marked not followable, and the scan stops.
								for(int j=0;j<upsg.size();j++)
								{
									if(upstg.get(i).getUser().equals(upsg.get(j).getUser()))
									{
										// already followed by the current user
										upstg.get(i).setFollowable(false);
										break;
									}
								}
								
							}
							sendFriends(upstg);

							
							}
					
					else{
							// A successful query with zero rows shows the empty-state layout
							// rather than an empty list.
							sendFriends();
					
					}
					}
				else
					{
					Log.d("PollsTag",e.getMessage());
					sendFriends(e.getMessage());
					}
				}
			});
	
		
		}
	
	/**
	 * First query of the chain: reads the current user's "Friends" relation and turns each related
	 * object's "username" into an entry used only for matching in getThePollstersBy.
	 */
	private void getThePollsters(final ParseUser currentUser) {
			ParseRelation<ParseObject> followerRelation=currentUser.getRelation("Friends");
			ParseQuery<ParseObject> followerQuery=followerRelation.getQuery();
			
								
			followerQuery.findInBackground(new FindCallback<ParseObject>() {
				@Override
				public void done(List<ParseObject> usersList, ParseException e) {
					if(e==null){
					List<UserPollstersSetterGetter> upstg= new ArrayList<UserPollstersSetterGetter>();
					// Both branches continue the chain; with an empty list no row will be marked
					// as not followable.
					if(usersList.size()>0){

							for(int i=0;i<usersList.size();i++)
							{
							
							UserPollstersSetterGetter upst=new UserPollstersSetterGetter();
							upst.setUser(usersList.get(i).getString("username"));
								upstg.add(upst);
							}
							
							
							getThePollstersBy(upstg,currentUser);
					
						}
						else{
							getThePollstersBy(upstg,currentUser);
						}
					}
					else
					{
					Log.d("PollsTag",e.getMessage());
					// An error whose message contains "no result" is treated as following nobody
					// and continues with an empty list; any other error is shown in a Snackbar.
					if(!e.getMessage().contains("no result"))
					{
					sendFriends(e.getMessage());
					}
					else
					{
										//not following anyone
					List<UserPollstersSetterGetter> upstg= new ArrayList<UserPollstersSetterGetter>();
					getThePollstersBy(upstg,currentUser);
				
					
					}
					}
				}
			});

			}


	/**
	 * Replaces the adapter on every call rather than updating the existing one.
	 */
	private void sendFriends(List<UserPollstersSetterGetter> upsg) {
		progressBar.setVisibility(View.INVISIBLE);
		
		//setting adapter
		this.upstg=upsg;
		pollstersAdapter=new UserListPollstersByAdapter(this,this.upstg);
		listView.setAdapter(pollstersAdapter);
		listView.setVisibility(View.VISIBLE);
		
	}
	
	private void sendFriends() {
		
		progressBar.setVisibility(View.INVISIBLE);
        emptyBucketPollsters.setVisibility(View.VISIBLE);

	}
	
	private void sendFriends(String msg) {
		progressBar.setVisibility(View.INVISIBLE);
		
		Snackbar.make(listView, msg, Snackbar.LENGTH_SHORT).show();
	}
	

	/**
	 * The toolbar's up arrow closes this screen; every menu item is reported as handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
		}
		return true;
	}

}
