/*
 * Binds booth suggestions to rows showing name, admin and picture, and follows a booth when its
 * follow button is tapped. The follow is optimistic: followBoothNow drops the row at once, then
 * calls the "followBooth" cloud function with the username and booth id. It puts the booth back
 * only if that call fails. Both the removal and the re-insert change the shared list in place.
 */
package com.teltavex.pollstap.Booths;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.squareup.picasso.Picasso;
import com.teltavex.pollstap.ListAdapterBooth;
import com.teltavex.pollstap.R;

import java.util.HashMap;
import java.util.List;

/**
 * The booths row of the booth feed: each booth with a follow, as BoothsSuggestionAdapter does;
 * the row shows its all-done view once every booth is followed.
 */
public class BoothsAdapter2 extends RecyclerView.Adapter<BoothsAdapter2.MyViewHolder> {

    private List<Booths> boothses;
    private Context con;
    private ListAdapterBooth.MyViewHolder2 rowHolder;

    public BoothsAdapter2(Context con, List<Booths> boothses, ListAdapterBooth.MyViewHolder2 rowHolder) {
        this.con = con;
        this.boothses = boothses;
        this.rowHolder = rowHolder;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_booth_follow_suggestion, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.boothName.setText(boothses.get(position).getGroupName());
        holder.boothAdmin.setText(boothses.get(position).getAdmin());
        try {
            // noPlaceholder sets no interim drawable while loading. Any exception from starting
            // the load is only printed, so the row still shows its texts.
            Picasso.with(con).load(boothses.get(position).getGroupPicUrl()).noPlaceholder().into(holder.boothImage);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return boothses.size();
    }

    private void followBoothNow(final int pos) {
        ParseUser parseUser = ParseUser.getCurrentUser();
        final Booths booth = boothses.get(pos);
        // With no signed-in user the tap does nothing: the row stays and no call is made.
        if (parseUser != null) {
            // The row is removed before the server call so it vanishes at once; booth is kept for
            // a possible re-insert.
            boothses.remove(pos);
            notifyItemRemoved(pos);
            if (boothses.size() == 0)
                ListAdapterBooth.allBoothFollowed(rowHolder);

            HashMap<String, Object> map = new HashMap<>();
            map.put("user", parseUser.getUsername());
            map.put("booth_id", booth.getGroupId());
            ParseCloud.callFunctionInBackground("followBooth", map, new FunctionCallback<Object>() {
                public void done(Object object, ParseException e) {
                    if (e != null) {
                        // Re-inserts at the old index, capped at the current size because other
                        // rows may have gone meanwhile. For example, tapping index 2 of 3 and then
                        // one more removal leaves 1 item, so the booth goes back at min(2, 1) = 1,
                        // the end.
                        boothses.add(Math.min(pos, boothses.size()), booth);
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView boothAdmin, boothName, followBooth;
        ImageView boothImage;

        MyViewHolder(View itemView) {
            super(itemView);
            boothAdmin = (TextView) itemView.findViewById(R.id.tvBoothAdmin);
            boothName = (TextView) itemView.findViewById(R.id.tvBoothName);
            boothImage = (ImageView) itemView.findViewById(R.id.img_thumbnail);
            followBooth = (TextView) itemView.findViewById(R.id.followBooth);
            followBooth.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION comes during a removal or before layout, and following then would reach
            // a wrong or missing booth.
            if (position != RecyclerView.NO_POSITION)
                followBoothNow(position);
        }
    }
}
