/*
 * Creates a booth from the form as a "Groups" object, with the current user as admin and sole
 * member, then looks up the user's "Profiles" row and saves. Only after the save succeeds does it
 * add the booth to the user's "GroupFollowing" relation, open BoothView for it and close this
 * screen. A failed save shows the error and leaves the form as it was.
 */
package com.teltavex.pollstap.Booths;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.teltavex.pollstap.Dashboard;
import com.teltavex.pollstap.R;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;

public class NewBooth extends AppCompatActivity implements View.OnClickListener {

    EditText name, description;
    CheckBox secret;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_new_booth);
        name = (EditText) findViewById(R.id.etBoothName);
        description = (EditText) findViewById(R.id.etBoothDescription);
        secret = (CheckBox) findViewById(R.id.cbSecret);
        findViewById(R.id.btCreateBooth).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A name of only spaces counts as empty; the error appears on the field and nothing is
        // saved.
        if (name.getText().toString().trim().length() == 0) {
            name.setError("Please give a name !");
            return;
        }
        final ParseUser user = ParseUser.getCurrentUser();
        final ParseObject booth = new ParseObject("Groups");
        booth.put("GroupName", name.getText().toString().trim());
        booth.put("Admin", user.getUsername());
        booth.put("Description", description.getText().toString());
        booth.put("secret", secret.isChecked());
        // Starts at 1 to count the admin, who is added to GroupMembers below.
        booth.put("TotalMembers", 1);
        // Feeds and pickers read GroupPic's url unchecked, so a new booth gets a plain picture.
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect.
        BitmapFactory.decodeResource(getResources(), R.drawable.no_image).compress(Bitmap.CompressFormat.PNG, 100, picture);
        booth.put("GroupPic", new ParseFile("booth.png", picture.toByteArray()));
        booth.getRelation("GroupMembers").add(user);
        ParseQuery.getQuery("Profiles").whereEqualTo("User", user.getUsername()).getFirstInBackground(new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject profile, ParseException e) {
                // A lookup error or a missing profile is not fatal: the booth is saved without
                // UserProfile.
                if (profile != null) booth.put("UserProfile", profile);
                booth.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(ParseException e) {
                        if (e != null) {
                            Toast.makeText(NewBooth.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The booth's object id exists only after the save, which is why the
                        // follow and the BoothView extras wait until here.
                        user.getRelation("GroupFollowing").add(booth);
                        // This save is not awaited: BoothView opens whether or not the follow has
                        // reached the server.
                        user.saveInBackground();
                        Intent intent = new Intent(NewBooth.this, BoothView.class);
                        intent.putExtra("booth_name", booth.getString("GroupName"));
                        intent.putExtra("booth_pic", booth.getParseFile("GroupPic").getUrl());
                        intent.putExtra("booth_id", booth.getObjectId());
                        intent.putExtra("booth_desc", booth.getString("Description"));
                        intent.putExtra("booth_admin", user.getUsername());
                        intent.putExtra("booth_tMembers", 1);
                        intent.putExtra("secret", booth.getBoolean("secret"));
                        intent.putExtra("friend_list", (Serializable) Dashboard.usersFriendList);
                        startActivity(intent);
                        // Finishing takes the form off the back stack, so going back from
                        // BoothView skips it.
                        finish();
                    }
                });
            }
        });
    }
}
