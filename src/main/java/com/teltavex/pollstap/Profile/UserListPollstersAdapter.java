/*
 * Binds a list of UserPollstersSetterGetter items to rows showing a user name and a circular
 * avatar loaded with Picasso from the item's profile URL. Rows are recycled through convertView,
 * so each bind overwrites the name and restarts the image load. The list is kept by reference.
 */
package com.teltavex.pollstap.Profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pkmmte.view.CircularImageView;
import com.squareup.picasso.Picasso;
import com.teltavex.pollstap.R;
import com.teltavex.pollstap.SetterGetters.UserPollstersSetterGetter;

import java.util.List;

public class UserListPollstersAdapter extends BaseAdapter {

    Context context;
    List<UserPollstersSetterGetter> uptsg;

    public UserListPollstersAdapter(Context con, List<UserPollstersSetterGetter> uptsg) {
        this.context = con;
        this.uptsg = uptsg;
    }

    @Override
    public int getCount() {
        return uptsg.size();
    }

    @Override
    public Object getItem(int position) {
        return uptsg.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Always 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater inflator = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflator.inflate(R.layout.user_pollsters_by_single_view, parent, false);
        }

        TextView tvFriend = (TextView) v.findViewById(R.id.pollsters_item_single_view);
        CircularImageView pollsterImage = (CircularImageView) v.findViewById(R.id.pollstersImage);

        // a recycled row may still have a load pending for another user
        Picasso.with(context).cancelRequest(pollsterImage);

        tvFriend.setText(uptsg.get(position).getUser());

        // Picasso shows final_avatar while the image loads and if it fails; an exception thrown
        // while building the request instead sets final_avatar as the view's background.
        try {
            Picasso.with(context)
                    .load(uptsg.get(position).getProfileUrl())
                    .placeholder(R.drawable.final_avatar)
                    .error(R.drawable.final_avatar)
                    .into(pollsterImage);
        } catch (Exception e1) {
            e1.printStackTrace();
            pollsterImage.setBackgroundResource(R.drawable.final_avatar);
        }

        return v;
    }
}
