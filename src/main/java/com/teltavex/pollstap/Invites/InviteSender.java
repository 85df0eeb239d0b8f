/*
 * Lets the current user pick friends and send them an invite for a post. onCreate reads the post
 * id, user and question from the launching intent, then getAllFriends queries the user's Friends
 * relation in the background and callback fills peoplesList and installs an InvitesAdapter on it.
 * Selection lives in a MultiSelector handed to the adapter; the send action reads it back by row
 * position, collects usernames and passes them to the sendInvites cloud function.
 */
package com.teltavex.pollstap.Invites;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bignerdranch.android.multiselector.MultiSelector;
import com.parse.FindCallback;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseRelation;
import com.parse.ParseUser;
import com.teltavex.pollstap.R;
import com.teltavex.pollstap.SetterGetters.Peoples;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InviteSender extends AppCompatActivity {

    /**
     * Read from the launching intent and forwarded unchanged as parameters of the cloud call.
     */
    String post_id,user,question;
    ProgressBar progressBar;
    private RecyclerView recyclerView;
    private MultiSelector mMultiSelector;
    private ProgressDialog progressDialog;

    /**
     * Rebuilt on every send; peoplesList is the same list object the adapter displays, so row
     * positions index it directly.
     */
    List<String> sendInvitesTo=new ArrayList<>();
    List<Peoples> peoplesList=new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_sender);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = (RecyclerView) findViewById(R.id.main_list_view);
        progressBar=(ProgressBar) findViewById(R.id.progressBar);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);

        Intent intent=getIntent();
        post_id=intent.getStringExtra("post_id");
        user=intent.getStringExtra("user");
        question=intent.getStringExtra("question");

        mMultiSelector=new MultiSelector();

        mMultiSelector.setSelectable(true);

        ParseUser parseUser=ParseUser.getCurrentUser();
        // Without a logged-in user no query runs and only the progress bar is hidden, leaving the
        // list empty.
        if (parseUser!=null){
            getAllFriends(parseUser);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    private void getAllFriends(ParseUser parseUser) {
        ParseRelation relation=parseUser.getRelation("Friends");
        ParseQuery<ParseObject>  query;
        query=relation.getQuery();
        // include fetches each friend's UserProfile2 object with the query so its ImageFile can be
        // read without another request.
        query.include("UserProfile2");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (e==null){
                    if (objects!=null && objects.size()>0){
                        List<Peoples> allPeoples=new ArrayList<>();

                        for (int i=0;i<objects.size();i++){
                            Peoples peoples = new Peoples();
                            String username=objects.get(i).getString("username");
                            ParseObject parseObject=objects.get(i).getParseObject("UserProfile2");
                            // Fallback URL when the friend has no profile image
                            String Profile= "https://www.default-avatar.example";
                            // A friend without UserProfile2 keeps the fallback; with it, an
                            // ImageFile URL replaces it.
                            if (parseObject!=null){
                                ParseFile file=parseObject.getParseFile("ImageFile");
                                if (file!=null){
                                    Profile=file.getUrl();
                                }else {
                                    Profile="https://www.default-avatar.example";
                                }
                            }
                            peoples.setProfileUrl(Profile);
                            peoples.setUsername(username);
                            allPeoples.add(peoples);
                        }
                        callback(allPeoples);
                    }else {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                }else {
                    // Both branches hide the progress bar; any error other than "no result" also
                    // shows its message.
                    if (e.getMessage().contains("no result")){
                        progressBar.setVisibility(View.INVISIBLE);
                    }else {
                        progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(InviteSender.this, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    private void callback(List<Peoples> invitesList) {

        // Clearing and refilling in place keeps the list handed to the adapter the same object the
        // send action reads.
        peoplesList.clear();

        peoplesList.addAll(invitesList);

        progressBar.setVisibility(View.INVISIBLE);

        // The adapter's constructor stores mMultiSelector in its static field, which
        // onOptionsItemSelected reads back.
        InvitesAdapter invitesAdapter = new InvitesAdapter(this, peoplesList, mMultiSelector);

        recyclerView.setAdapter(invitesAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){

            case R.id.action_send:
                sendInvitesTo.clear();

                // The dialog is not cancelable, so it stays up until one of the branches below
                // dismisses it.
                progressDialog = new ProgressDialog(this);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Sending invites..");
                progressDialog.setCancelable(false);
                progressDialog.show();

                // Rows are scanned from last to first, so usernames land in reverse order; with
                // three friends and rows 0 and 2 selected, the list holds the row 2 name then the
                // row 0 name.
                for (int i=peoplesList.size()-1; i>=0; i--) {
                    boolean check = InvitesAdapter.mMultiSelector.isSelected(i,0);
                    if (check==true){
                        sendInvitesTo.add(peoplesList.get(i).getUsername());
                    }
                }
                if (sendInvitesTo.size()>0) {
                    // Example: 51 selected friends show the limit toast and no cloud call is made;
                    // 50 go through.
                    if (sendInvitesTo.size() > 50) {
                        progressDialog.dismiss();
                        Toast.makeText(this, "You can send invite to at max 50 peoples at one time.", Toast.LENGTH_LONG).show();
                    } else {
                        sendInvites(sendInvitesTo);
                    }
                } else {
                    // Nothing selected just closes the dialog.
                    progressDialog.dismiss();
                }

                break;

            case android.R.id.home:
                finish();
                break;
        }
        // Returns true for every item, including ones neither case handles.
        return true;
    }

    private void sendInvites(List<String> sendInvitesTo) {

        // The cloud function receives the sender, post id, question and the list of usernames
        // under these keys.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("user", user);
        params.put("post_id", post_id);
        params.put("question", question);
        params.put("invited_users", sendInvitesTo);
        // The result callback ignores the returned object and reports success or the error.
        ParseCloud.callFunctionInBackground("sendInvites", params, new FunctionCallback<Object>() {
            @Override
            public void done(Object object, ParseException e) {
                // These run when the background call completes.
                progressDialog.dismiss();
                if (e == null) {
                    Toast.makeText(InviteSender.this, "Done", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(InviteSender.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_invite, menu);
        return true;
    }
}
