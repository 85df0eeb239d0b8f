/*
 * Binds a list of UserPollsSetterGetter items to rows showing each poll's question with its hit
 * count below. The list is kept by reference, so changes made to it appear once the list view
 * redraws.
 */
package com.teltavex.pollstap.Profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltavex.pollstap.R;
import com.teltavex.pollstap.SetterGetters.UserPollsSetterGetter;

import java.util.List;

public class UserListPollsAdapter extends BaseAdapter {

    Context context;
    List<UserPollsSetterGetter> upsg;

    public UserListPollsAdapter(Context con, List<UserPollsSetterGetter> upsg) {
        this.context = con;
        this.upsg = upsg;
    }

    @Override
    public int getCount() {
        return upsg.size();
    }

    @Override
    public Object getItem(int position) {
        return upsg.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Always 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when the list offers one and inflates a new row only otherwise.
        View v = convertView;
        if (v == null) {
            LayoutInflater inflator = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflator.inflate(R.layout.user_polls_single_view, parent, false);
        }

        TextView tv = (TextView) v.findViewById(R.id.poll_item_single_view);
        TextView tvSub = (TextView) v.findViewById(R.id.poll_subitem_single_view);

        // Hits is a decimal string read with parseInt; only values above 1 get the plural, so "0"
        // and "1" show "0 hit" and "1 hit".
        if (Integer.parseInt(upsg.get(position).getHits()) > 1)
            tvSub.setText(upsg.get(position).getHits() + " hits");
        else
            tvSub.setText(upsg.get(position).getHits() + " hit");

        tv.setText(upsg.get(position).getQuestion());

        return v;
    }
}
