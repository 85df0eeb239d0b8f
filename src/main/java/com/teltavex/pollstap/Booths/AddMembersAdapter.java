/*
 * Lists people in a RecyclerView and lets the user add one of them to a booth. Binding a row sets
 * the name and resets the avatar, then looks up that person's Profiles record in the background
 * and loads its image with Picasso. Tapping a row asks for confirmation and then calls the
 * addBoothMember cloud function; tapping the avatar opens that person's profile. The context
 * passed in must be an AddMember activity, because row clicks cast it to read boothName and
 * boothId, and results are shown in a Snackbar anchored to AddMember.progressBar.
 */
package com.teltavex.pollstap.Booths;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.parse.FunctionCallback;
import com.parse.GetCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.pkmmte.view.CircularImageView;
import com.squareup.picasso.Picasso;
import com.teltavex.pollstap.Profile.UniversalProfileView;
import com.teltavex.pollstap.R;
import com.teltavex.pollstap.SetterGetters.Peoples;

import java.util.HashMap;
import java.util.List;

public class AddMembersAdapter extends RecyclerView.Adapter<AddMembersAdapter.MyViewHolder> {


    private Context con;
    /**
     * Rows are read from this list by position at bind and click time, so a caller that changes it
     * must notify the adapter.
     */
    public List<Peoples> peoplesList;

    public AddMembersAdapter(Context c, List<Peoples> p) {
        con = c;
        peoplesList = p;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.simple_list_item_choice, parent, false);
        MyViewHolder mvh = new MyViewHolder(itemLayoutView);
        return mvh;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {


        holder.memberName.setText(peoplesList.get(position).getUsername());
        // A recycled holder may still have a Picasso load pending from an earlier row, so that
        // load is cancelled and the default avatar is shown until this row's profile lookup
        // finishes.
        Picasso.with(con).cancelRequest(holder.meberImage);
        holder.meberImage.setImageResource(R.drawable.final_avatar);

        ParseQuery<ParseObject> query = ParseQuery.getQuery("Profiles");
        // Matches the Profiles row whose User field equals the username; only the first match is
        // used.
        query.whereEqualTo("User", peoplesList.get(position).getUsername());
        query.getFirstInBackground(new GetCallback<ParseObject>() {

            @Override
            public void done(ParseObject parseObject, ParseException e) {
                // On a query error or when no profile exists, the default avatar set above stays
                // in place.
                if (e == null && parseObject != null) {
                    // Fallback when the profile has no ImageFile; if this address gives no image,
                    // Picasso shows the error drawable, which is the same default avatar.
                    String image_url = "http://www.sitehost.example";
                    ParseFile imageFile = parseObject.getParseFile("ImageFile");
                    if (imageFile != null) {
                        image_url = imageFile.getUrl();
                    }
                    try {
                        Picasso.with(con).
                                load(image_url).
                                placeholder(R.drawable.final_avatar).
                                error(R.drawable.final_avatar).
                                into(holder.meberImage);
                    } catch (Exception error) {
                        error.printStackTrace();
                    }

                }
            }
        });
    }

    @Override
    public long getItemId(int pos) {
        // The item id is just the position, so ids change whenever the list is reordered.
        return pos;

    }

    @Override
    public int getItemCount() {
        return peoplesList.size();

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    /**
     * Both the whole row and the avatar send their clicks to this holder. Each view is tagged with
     * the holder, and the view id picks the action.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView memberName;
        CircularImageView meberImage;
        RelativeLayout rlMain;

        MyViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            memberName = (TextView) itemLayoutView.findViewById(R.id.text_view);
            meberImage = (CircularImageView) itemLayoutView.findViewById(R.id.image_view);
            rlMain = (RelativeLayout) itemLayoutView.findViewById(R.id.rlMain);
            rlMain.setOnClickListener(this);
            rlMain.setTag(this);
            meberImage.setOnClickListener(this);
            meberImage.setTag(this);
        }

        @Override
        public void onClick(View v) {

            MyViewHolder mvh = (MyViewHolder) v.getTag();
            // The position is read at click time and captured as final, so the dialog callback
            // below adds the person who was tapped.
            final int pos = this.getPosition();
            switch (v.getId()) {
                case R.id.rlMain:
                    new AlertDialog.Builder(con)
                            .setTitle("Add members")
                            .setMessage("Do you really want to add " + peoplesList.get(pos).getUsername() + " to " + ((AddMember) con).boothName + " ?")
                            .setPositiveButton("YES", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    addUser(peoplesList.get(pos).getUsername(), ((AddMember) con).boothId);
                                }

                            })
                            .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                    break;
                case R.id.image_view:
                    Intent intent = new Intent(con, UniversalProfileView.class);
                    intent.putExtra("username", peoplesList.get(pos).getUsername());
                    // NEW_TASK lets the profile screen start even when con is not an Activity
                    // context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    con.startActivity(intent);
                    break;
            }
        }
    }


    /**
     * Shows a blocking progress dialog, then asks the backend to add the user to the booth. The
     * dialog is dismissed on both success and failure, and the outcome is reported in a Snackbar.
     */
    private void addUser(String username, String booth_id) {
        final ProgressDialog progressDialog = new ProgressDialog(con);
        progressDialog.setMessage("Adding user..");
        progressDialog.setIndeterminate(true);
        progressDialog.show();

        // Assumes someone is signed in; the current user's name is sent so the backend can record
        // who added the member.
        String who_added = ParseUser.getCurrentUser().getUsername();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("who_added", who_added);
        params.put("user", username);
        params.put("booth_id", booth_id);

        ParseCloud.callFunctionInBackground("addBoothMember", params, new FunctionCallback<Object>() {
            public void done(Object response, ParseException error) {
                if (error == null) {
                    progressDialog.dismiss();
                    Snackbar.make(AddMember.progressBar, "Done", Snackbar.LENGTH_LONG).show();
                } else {
                    progressDialog.dismiss();
                    Snackbar.make(AddMember.progressBar, "Failed to add", Snackbar.LENGTH_LONG).show();
                }

            }
        });

    }


}
