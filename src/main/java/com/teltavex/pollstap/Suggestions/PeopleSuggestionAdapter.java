/*
 * Shows at most two suggested people with name, bio and avatar, plus a follow button per row.
 * Binding shows the default avatar at once, then looks up the person's Profiles record in the
 * background and loads its image file only if the holder still shows the same name. Following
 * removes the row immediately, saves a new Friends record, then adds it to the current user's
 * Friends relation and saves the user. Only when both saves succeed is PublicFeed asked to refetch
 * polls; either failure shows a Snackbar and restores the row.
 */
package com.teltavex.pollstap.Suggestions;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseRelation;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.pkmmte.view.CircularImageView;
import com.squareup.picasso.Picasso;
import com.teltavex.pollstap.Dashboard;
import com.teltavex.pollstap.PublicFeed;
import com.teltavex.pollstap.R;
import com.teltavex.pollstap.SetterGetters.Peoples;

import java.util.List;

public class PeopleSuggestionAdapter extends RecyclerView.Adapter<PeopleSuggestionAdapter.MyViewHolder>{

    /**
     * Held by reference, so removals and reinsertions during a follow also change the caller's
     * list.
     */
    public List<Peoples> peoplesList;

    private Context con;

    public PeopleSuggestionAdapter(Context con, List<Peoples> peoplesList){
        this.con = con;
        this.peoplesList = peoplesList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fancy_list_item,parent,false);

        MyViewHolder mvh = new MyViewHolder(v);
        return mvh;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        final String user = peoplesList.get(position).getFullName();
        holder.peopleName.setText(user);
        String bio = peoplesList.get(position).getBio();
        // Empty or whitespace-only bios fall back to the label: "  " shows "Pollster", while " hi
        // " is kept untrimmed.
        final String finalBio = (bio!=null && bio.trim().length()>0)?bio:("Pollster");
        holder.bioText.setText(finalBio);
        // Cancelling any pending load and resetting the avatar stops a recycled holder from
        // showing the previous person's picture while the lookup runs.
        Picasso.with(con).cancelRequest(holder.memberImage);
        holder.memberImage.setImageResource(R.drawable.final_avatar);

        ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("Profiles");
        // Matches the Profiles User column against the full name shown, not the username that
        // following uses.
        parseQuery.whereEqualTo("User",user);
        parseQuery.getFirstInBackground(new GetCallback<ParseObject>() {
            public void done(ParseObject object, ParseException e) {
                // No profile, a failed lookup or a holder now showing someone else leaves the
                // image view as it was.
                if (e == null && object != null && user.equals(holder.peopleName.getText().toString())) {
                    String url = "http://www.pollsite.example";
                    // Without an ImageFile, the fixed fallback URL set above is loaded.
                    ParseFile file = object.getParseFile("ImageFile");
                    if(file!=null){
                        url = file.getUrl();
                    }

                    try {
                        Picasso.with(con).load(url).noPlaceholder().into(holder.memberImage);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

            }
        });

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // Caps the row count at two: 4 people give 2 rows, 1 person gives 1.
        return (peoplesList.size()<=2)?peoplesList.size():2;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    private void followPersonNow(final int pos, final String username) {

        final ParseUser currentUser = ParseUser.getCurrentUser();

        // With no logged-in user, tapping follow does nothing.
        if(currentUser!=null) {

            final Peoples people = peoplesList.get(pos);
            // Optimistic removal, as for booths; both failure paths below reinsert the same person
            // at the same index, or at the end if the list has since shrunk.
            peoplesList.remove(pos);
            notifyItemRemoved(pos);

            // The record links the followed username to the current user's username in friendOf.
            final ParseObject friend = new ParseObject("Friends");
            friend.put("username", username);
            friend.put("friendOf",currentUser.getUsername());

            friend.saveInBackground(new SaveCallback() {
                @Override
                public void done(ParseException e) {
                    if(e==null){
                        // Runs only after the Friends record has saved, so the relation points at
                        // a stored object.
                        ParseRelation relation = currentUser.getRelation("Friends");
                        relation.add(friend);
                        currentUser.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {
                                if(e==null){
                                    Log.d("SuggestAdapter","Followed");
                                    PublicFeed.retryFetchingPolls();
                                }else{
                                    // The Friends record already exists here even though the
                                    // relation save failed, so it is deleted before the row
                                    // returns.
                                    friend.deleteInBackground();
                                    // The Snackbar anchors to the static Dashboard.rfaBtn view.
                                    Snackbar.make(Dashboard.rfaBtn,"Can't follow at this time", Snackbar.LENGTH_SHORT).show();
                                    peoplesList.add(Math.min(pos,peoplesList.size()),people);
                                    notifyDataSetChanged();
                                }
                            }
                        });
                    }else{
                        Snackbar.make(Dashboard.rfaBtn,"Can't follow at this time", Snackbar.LENGTH_SHORT).show();
                        // Index clamping works as in the inner failure path: pos 1 with the list
                        // now empty reinserts at 0.
                        peoplesList.add(Math.min(pos,peoplesList.size()),people);
                        notifyDataSetChanged();
                    }
                }
            });

        }


    }


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView peopleName,bioText;
        Button followPerson;
        CircularImageView memberImage;

        MyViewHolder(View itemView) {
            super(itemView);

            peopleName = (TextView)itemView.findViewById(R.id.text_view);
            bioText = (TextView) itemView.findViewById(R.id.text_view_bio);
            memberImage = (CircularImageView)itemView.findViewById(R.id.image_view);
            followPerson=(Button) itemView.findViewById(R.id.followPerson);
            followPerson.setOnClickListener(this);
            followPerson.setTag(this);

        }

        @Override
        public void onClick(View v) {
            MyViewHolder holder= (MyViewHolder) v.getTag();
            int pos=getAdapterPosition();
            // Ignores taps on a holder that is no longer bound, such as a second tap just after
            // its row was removed.
            if(pos==RecyclerView.NO_POSITION) return;

            // Passes the username, not the full name used for the profile lookup in binding.
            followPersonNow(pos,peoplesList.get(pos).getUsername());

        }
    }
}
