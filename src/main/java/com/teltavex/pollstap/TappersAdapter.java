/*
 * Binds a list of Tappers to rows that show the name, a shortened "last updated" date and an
 * avatar loaded with Picasso. Tapping a row or its avatar resolves the row position. It then opens
 * either the signed-in user's own Profile_Activity, filled from Dashboard's static sign-up state,
 * or UniversalProfileView for anyone else. The list is stored by reference, so callers that change
 * it must notify the adapter themselves.
 */
package com.teltavex.pollstap;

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
import com.teltavex.pollstap.DrawerActions.Profile_Activity;
import com.teltavex.pollstap.Fragments.Tappers;
import com.teltavex.pollstap.Profile.UniversalProfileView;

import java.util.List;

public class TappersAdapter extends RecyclerView.Adapter<TappersAdapter.MyViewHolder>  {


    /**
     * The caller's list itself; getItemCount and the click handler read it live, so positions
     * always refer to its current contents.
     */
    public List<Tappers> tapperses;
    private Context con;


    public TappersAdapter(Context con, List<Tappers> tapperses) {

        this.con=con;
        this.tapperses = tapperses;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_tappers_ui,viewGroup,false);

        MyViewHolder mvh=new MyViewHolder(v);

        return mvh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder notificationViewHolder, int i) {

       notificationViewHolder.tvUser.setText(tapperses.get(i).getName());

        // The text before "GMT" is split on spaces and its first three tokens kept: "A B C
        // hh:mm:ss GMT…" shows as "A B C". There must be at least three tokens before "GMT", or
        // the index read fails.
        String date[]=tapperses.get(i).getDate().split("GMT");
        String final_date[]=date[0].split(" ");

        notificationViewHolder.tappersUpdatedAt.setText("last updated \n"+final_date[0]+" "+final_date[1]+" "+final_date[2]);

        // Load failures fall back to final_avatar through Picasso itself; the catch only prints
        // exceptions thrown while building the request.
        try {

                Picasso
                        .with(con)
                        .load(tapperses.get(i).getImageUrl())
                        .placeholder(R.drawable.final_avatar)
                        .error(R.drawable.final_avatar)
                        .into(notificationViewHolder.userImage);



        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return tapperses.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * The whole row and the avatar both use this holder as listener, so either tap opens the same
     * profile.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView tvUser;
        CircularImageView userImage;
        TextView tappersUpdatedAt;
        private final RelativeLayout rlMain;



        MyViewHolder(View v) {
            super(v);
            tvUser= (TextView)v.findViewById(R.id.userWhoTapped);
            userImage=(CircularImageView)v.findViewById(R.id.tapperUserProfile);
            rlMain = (RelativeLayout) v.findViewById(R.id.main_content_notification);
            tappersUpdatedAt= (TextView)v.findViewById(R.id.tapperUpdatedAt);

            rlMain.setOnClickListener(this);
            rlMain.setTag(this);

            userImage.setOnClickListener(this);
            userImage.setTag(this);
        }

        @Override
        public void onClick(View v) {
            // getPosition gives the row's position at tap time. Reading the current username
            // requires a logged-in Parse user.
            final int pos = getPosition();
            final String USERNAME = ParseUser.getCurrentUser().getUsername();


            // A row whose name exactly matches the current username (case-sensitive) opens the
            // own-profile screen.
            if (USERNAME.equals(tapperses.get(pos).getName())) {
                Intent profile_intent = new Intent(con, Profile_Activity.class);
                profile_intent.putExtra("called_by_signup",Dashboard.CALLED_BY_SIGN_UP);
                // After sign-up the extras come from Dashboard's static fields, with image_uri
                // added only when a picture was uploaded; otherwise only the username and full
                // name are sent.
                if (Dashboard.CALLED_BY_SIGN_UP){
                    profile_intent.putExtra("username", USERNAME);
                    profile_intent.putExtra("full_name", Dashboard.FULL_NAME);
                    profile_intent.putExtra("profile_uploaded", Dashboard.PROFILE_UPLOADED);
                    if (Dashboard.PROFILE_UPLOADED)
                        profile_intent.putExtra("image_uri", Dashboard.PROFILE_URI);
                }
                else{
                    profile_intent.putExtra("username", USERNAME);
                    profile_intent.putExtra("full_name", Dashboard.FULL_NAME);
                }
                // NEW_TASK lets startActivity work even when con is not an Activity context.
                profile_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                con.startActivity(profile_intent);
            }
            else {
                // Other users are identified to the profile view by name alone.
                Intent intent = new Intent(con,UniversalProfileView.class);
                intent.putExtra("username", tapperses.get(pos).getName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                con.startActivity(intent);
            }
        }
    }
}
