/*
 * Shows the people who liked a post as rows with a name and a round avatar, and opens a profile
 * when a row or its avatar is tapped. Rows are read by position from the list given to the
 * constructor. Images load through Picasso, with a fixed avatar shown both while loading and on
 * failure. A tap on the current user's own row opens Profile_Activity, filled from Dashboard's
 * static fields; a tap on anyone else's row opens UniversalProfileView for that username.
 */
package com.teltavex.pollstap.Likes;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.parse.ParseUser;
import com.pkmmte.view.CircularImageView;
import com.squareup.picasso.Picasso;
import com.teltavex.pollstap.Dashboard;
import com.teltavex.pollstap.DrawerActions.Profile_Activity;
import com.teltavex.pollstap.Profile.UniversalProfileView;
import com.teltavex.pollstap.R;

import java.util.List;

public class LikersAdapter extends RecyclerView.Adapter<LikersAdapter.MyViewHolder> {
    private Context con;
    /**
     * Rows are read from this reference by index, so the list the caller passed in must stay in
     * step with what the adapter has been told about its size.
     */
    public List<Likers> likersList;

    public LikersAdapter(Context con, List<Likers> likersList) {
        this.con = con;
        this.likersList = likersList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.simple_list_item, parent, false);
        MyViewHolder mvh = new MyViewHolder(v);
        return mvh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Each bind overwrites the name and image on a recycled row, so no earlier liker's data is
        // left behind.
        holder.memberName.setText(likersList.get(position).getName());

        // Any exception thrown while the Picasso request is built is only printed, so the row
        // keeps its name and its image view stays as it was.
        try{
            Picasso.with(con)
                    .load(likersList.get(position).getImageUrl())
                    .placeholder(R.drawable.final_avatar)
                    .error(R.drawable.final_avatar)
                    .into(holder.meberImage);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the ID, so IDs are not stable if the list is reordered.
        return position;
    }

    @Override
    public int getItemCount() {
        return likersList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView memberName;
        CircularImageView meberImage;
        RelativeLayout rlMain;

        MyViewHolder(View itemView) {
            super(itemView);

            memberName = (TextView) itemView.findViewById(R.id.text_view);
            meberImage = (CircularImageView) itemView.findViewById(R.id.image_view);
            rlMain = (RelativeLayout) itemView.findViewById(R.id.rlMain);

            rlMain.setOnClickListener(this);
            // Both clickable views carry the holder as their tag, and both send taps to the same
            // onClick.
            rlMain.setTag(this);

            meberImage.setOnClickListener(this);
            meberImage.setTag(this);
        }

        @Override
        public void onClick(View v) {
            MyViewHolder holder = (MyViewHolder) v.getTag();
            // The position comes from the holder itself, not from the tapped view's tag.
            int pos = getPosition();

            String USERNAME = ParseUser.getCurrentUser().getUsername();
            // This compares the signed-in username with the liker's username to decide whether the
            // tapped row is the user's own.
            if (USERNAME.equals(likersList.get(pos).getUsername())){
                // Launch the profile view
                Intent profile_intent = new Intent(con, Profile_Activity.class);
                profile_intent.putExtra("called_by_signup", Dashboard.CALLED_BY_SIGN_UP);

                // If the user called by sign up
                if (Dashboard.CALLED_BY_SIGN_UP){
                    profile_intent.putExtra("username",USERNAME);
                    profile_intent.putExtra("full_name", Dashboard.FULL_NAME);
                    profile_intent.putExtra("profile_uploaded",Dashboard.PROFILE_UPLOADED);
                    // image_uri is added only when Dashboard.PROFILE_UPLOADED is true, so the
                    // receiving screen gets it only in that case.
                    if (Dashboard.PROFILE_UPLOADED){
                        profile_intent.putExtra("image_uri",Dashboard.PROFILE_URI);
                    }
                }
                else{
                    profile_intent.putExtra("username",USERNAME);
                    profile_intent.putExtra("full_name", Dashboard.FULL_NAME);
                }

                // FLAG_ACTIVITY_NEW_TASK lets startActivity run even when con is not an Activity
                // context.
                profile_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                con.startActivity(profile_intent);
            }else {
                Intent intent = new Intent(con,UniversalProfileView.class);
                intent.putExtra("username", likersList.get(pos).getUsername());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                con.startActivity(intent);
            }
        }
    }
}
