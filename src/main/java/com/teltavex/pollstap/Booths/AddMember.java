/*
 * Lists the signed-in Parse user's "Friends" relation so booth members can be picked from it.
 * onCreate reads the booth name and id from the extras "booth_name" and "booth_id", then starts a
 * background query over that relation. The query's callback hides the progress bar. It then either
 * shows the error, or turns each result into a Peoples entry that carries only its username and
 * hands that list to AddMembersAdapter.
 */
package com.teltavex.pollstap.Booths;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.teltavex.pollstap.R;
import com.teltavex.pollstap.SetterGetters.Peoples;

import java.util.ArrayList;
import java.util.List;

public class AddMember extends AppCompatActivity {

    public static ProgressBar progressBar;
    String boothName, boothId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_add_member);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        final RecyclerView list = (RecyclerView) findViewById(R.id.main_list_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        boothName = getIntent().getStringExtra("booth_name");
        boothId = getIntent().getStringExtra("booth_id");
        ParseUser.getCurrentUser().getRelation("Friends").getQuery().findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                // The bar is hidden before the error check, so the spinner goes away whether the
                // query failed or not.
                progressBar.setVisibility(View.INVISIBLE);
                if (e != null) {
                    Toast.makeText(AddMember.this, e.getMessage(), Toast.LENGTH_LONG).show();
                    return;
                }
                // An empty relation gives an empty list, so the screen shows no rows rather than
                // an error.
                List<Peoples> friends = new ArrayList<>();
                for (int i = 0; e == null && i < objects.size(); i++) {
                    Peoples peoples = new Peoples();
                    peoples.setUsername(objects.get(i).getString("username"));
                    friends.add(peoples);
                }
                list.setAdapter(new AddMembersAdapter(AddMember.this, friends));
            }
        });
    }
}
