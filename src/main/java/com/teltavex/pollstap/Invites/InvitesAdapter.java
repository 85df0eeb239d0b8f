/*
 * Shows one selectable row per friend, binding username text and a profile image loaded with
 * Picasso. Selection is tracked by a MultiSelector kept in a static field, so the activity can
 * read it without a reference to the adapter; tapping a row toggles it, while tapping the image
 * opens that friend's profile.
 */
package com.teltavex.pollstap.Invites;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bignerdranch.android.multiselector.MultiSelector;
import com.bignerdranch.android.multiselector.SwappingHolder;
import com.pkmmte.view.CircularImageView;
import com.squareup.picasso.Picasso;
import com.teltavex.pollstap.Profile.UniversalProfileView;
import com.teltavex.pollstap.R;
import com.teltavex.pollstap.SetterGetters.Peoples;

import java.util.List;

public class InvitesAdapter extends RecyclerView.Adapter<InvitesAdapter.MyViewHolder>  {

    private Context con;
    /**
     * Static, so every adapter instance shares it and each constructor call replaces it; view
     * holders and InviteSender both read this single value.
     */
    public static MultiSelector mMultiSelector;

    public class MyViewHolder extends SwappingHolder implements View.OnClickListener{


        TextView memberName;
        CircularImageView meberImage;
        RelativeLayout rlMain;

        MyViewHolder(View itemView) {
            // SwappingHolder registers with the selector, so the constructor must have set it
            // before any holder is created.
            super(itemView, mMultiSelector);

            memberName = (TextView) itemView.findViewById(R.id.text_view);
            meberImage = (CircularImageView) itemView.findViewById(R.id.image_view);

            rlMain= (RelativeLayout) itemView.findViewById(R.id.rlMain);

            rlMain.setOnClickListener(this);
            // Tagging the views with the holder lets one onClick serve both the row and the image.
            rlMain.setTag(this);

            meberImage.setOnClickListener(this);
            meberImage.setTag(this);
        }

        @Override
        public void onClick(View view) {

            MyViewHolder holder = (MyViewHolder) view.getTag();
            int pos = getPosition();

            switch (view.getId()){
                case R.id.rlMain:
                    // tapSelection toggles this row only while the selector is in selectable mode,
                    // which the constructor turns on.
                    if (mMultiSelector.tapSelection(this)) {

                    }
                    break;

                case R.id.image_view:
                    Intent intent = new Intent(con, UniversalProfileView.class);
                    intent.putExtra("username", peoplesList.get(pos).getUsername());
                    // NEW_TASK lets startActivity work even when con is not an Activity context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    con.startActivity(intent);

                    break;
            }
        }

        @Override
        public void setDefaultModeBackgroundDrawable(Drawable defaultModeBackgroundDrawable) {
            // The drawable passed in is ignored; the default-mode background is always
            // selection_ui.
            Drawable backgroundDrawable = con.getResources().getDrawable(R.drawable.selection_ui);
            super.setDefaultModeBackgroundDrawable(backgroundDrawable);
        }
    }

    public List<Peoples> peoplesList;

    public InvitesAdapter(Context context, List<Peoples> peoplesList, MultiSelector multiSelector){

        this.con=context;
        this.peoplesList=peoplesList;
        this.mMultiSelector=multiSelector;
        mMultiSelector.setSelectable(true);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.simple_list_item_choice, viewGroup, false);
        MyViewHolder mvh = new MyViewHolder(v);

        return mvh;
    }


    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, int i) {

        viewHolder.memberName.setText(peoplesList.get(i).getUsername());

        try{
            // Placeholder and error both show final_avatar, so a slow or failing URL still leaves
            // an avatar in the image.
            Picasso.with(con).load(peoplesList.get(i).getProfileUrl())
                    .placeholder(R.drawable.final_avatar)
                    .error(R.drawable.final_avatar)
                    .into(viewHolder.meberImage);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public long getItemId(int position) {

        // Ids equal positions, so they change whenever the list order changes.
        return position;
    }

    @Override
    public int getItemCount() {
        return peoplesList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


}
