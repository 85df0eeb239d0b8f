/*
 * Shows at most two suggested booths, each with name, admin and picture, plus a follow control per
 * row. A click resolves the row's current position, removes that booth from the list at once and
 * calls the followBooth cloud function with the current user's name and the booth's group id.
 * Success asks PublicFeed to refetch polls; failure puts the booth back. Because only two rows
 * show, removing one lets the next booth in the list move into view.
 */
package com.teltavex.pollstap.Suggestions;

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
import com.teltavex.pollstap.Booths.Booths;
import com.teltavex.pollstap.PublicFeed;
import com.teltavex.pollstap.R;

import java.util.HashMap;
import java.util.List;

public class BoothsSuggestionAdapter extends RecyclerView.Adapter<BoothsSuggestionAdapter.MyViewHolder>{

    /**
     * Held by reference, not copied, so follow removals and reinsertions change the caller's list
     * too.
     */
    public List<Booths> boothses;

    private Context con;

    public BoothsSuggestionAdapter(Context con, List<Booths> boothses){
        this.con = con;
        this.boothses = boothses;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_booth_follow_suggestion,parent,false);

        MyViewHolder mvh = new MyViewHolder(v);
        return mvh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        String name = boothses.get(position).getGroupName();
        String admin = boothses.get(position).getAdmin();
        String boothPicUrl = boothses.get(position).getGroupPicUrl();

        holder.boothName.setText(name);
        holder.boothAdmin.setText(admin);

        //load booth pic...//

        try {
            // A failed Picasso call is only logged, leaving the row's image view as it was.
            Picasso.with(con).load(boothPicUrl).noPlaceholder().into(holder.boothImage);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // Caps the row count at two: 5 booths give 2 rows, 1 booth gives 1.
        return (boothses.size()<=2)?boothses.size():2;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    private void followBoothNow(final int pos, String group_id) {

        ParseUser parseUser = ParseUser.getCurrentUser();
        final Booths booth = boothses.get(pos);

        // With no logged-in user the click does nothing and the booth stays listed.
        if (parseUser != null) {
            // Removed before the cloud call so the row disappears immediately; booth and pos are
            // kept as finals so a failure can restore it.
            boothses.remove(pos);
            notifyItemRemoved(pos);

            HashMap<String, Object> map = new HashMap<>();
            map.put("user", parseUser.getUsername());
            map.put("booth_id",group_id);


            ParseCloud.callFunctionInBackground("followBooth", map, new FunctionCallback<Object>() {
                public void done(Object object, ParseException e) {
                    if (e == null) {
                        PublicFeed.retryFetchingPolls();
                    } else {
                        // Reinserts at the old index, clamped to the list end if the list shrank
                        // meanwhile; pos 1 with a now-empty list goes to index 0. A full refresh
                        // follows since the index may differ.
                        boothses.add(Math.min(pos, boothses.size()),booth);
                        notifyDataSetChanged();
                    }
                }
            });

        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView boothAdmin,boothName;
        TextView followBooth;
        ImageView boothImage;

        MyViewHolder(View itemView) {
            super(itemView);

            boothAdmin = (TextView)itemView.findViewById(R.id.tvBoothAdmin);
            boothName = (TextView)itemView.findViewById(R.id.tvBoothName);
            boothImage = (ImageView) itemView.findViewById(R.id.img_thumbnail);
            followBooth=(TextView)itemView.findViewById(R.id.followBooth);
            followBooth.setOnClickListener(this);
            followBooth.setTag(this);
        }

        @Override
        public void onClick(View v) {
            MyViewHolder holder= (MyViewHolder) v.getTag();
            int pos=getAdapterPosition();
            // NO_POSITION means the holder is no longer bound to a row, such as right after its
            // removal, so a second quick tap is ignored.
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }

            followBoothNow(pos,boothses.get(pos).getGroupId());

        }
    }
}
