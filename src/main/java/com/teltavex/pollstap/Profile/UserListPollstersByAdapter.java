/*
 * Shows one row per followed-or-followable user, with the name, an avatar loaded through Picasso,
 * and a Follow button that is visible only while the item is followable. Tapping Follow hides the
 * button at once and redraws. followNow then saves a "Friends" ParseObject, adds it to the current
 * user's "Friends" relation and saves the user. If both saves succeed, the button stays hidden and
 * a "followed" flag is written to the "universal_profileview" preferences; if either fails, the
 * item becomes followable again. The list is static, so every instance of this adapter reads
 * whichever list was passed to the most recent constructor.
 */
package com.teltavex.pollstap.Profile;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseRelation;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.pkmmte.view.CircularImageView;
import com.squareup.picasso.Picasso;
import com.teltavex.pollstap.R;
import com.teltavex.pollstap.SetterGetters.UserPollstersSetterGetter;

import java.util.List;

public class UserListPollstersByAdapter extends BaseAdapter {
    /**
     * Static, yet assigned through this.uptsg in the constructor, so constructing any adapter
     * replaces the list seen by all instances and by pending followNow callbacks.
     */
    public static List<UserPollstersSetterGetter> uptsg;
    /**
     * Name of the preference file that receives the "followed" flag after a successful follow.
     */
    private String MY_PREFS = "universal_profileview";
    /**
     * Assigned only inside followNow's success callback, never in the constructor.
     */
    SharedPreferences prefs;
    Context context;
    public UserListPollstersByAdapter(Context con, List<UserPollstersSetterGetter> uptsg){
        this.context=con;
        this.uptsg=uptsg;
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
        // Always 0, so item ids never tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View v = convertView;
        // A recycled row view is reused as is, and only a missing one is inflated, so every field
        // below must be reset on each call.
        if (v==null){
            LayoutInflater vi = (LayoutInflater)context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v=vi.inflate(R.layout.user_pollsters_by_single_view,parent,false);

        }
        TextView tvFriend = (TextView)v.findViewById(R.id.pollsters_item_single_view);
        Button btFollow = (Button)v.findViewById(R.id.btFollow);

        CircularImageView pollsterImage = (CircularImageView) v.findViewById(R.id.pollstersImage);
        // Cancels any load still pending on a recycled image view, so an earlier row's avatar
        // cannot arrive in this row.
        Picasso.with(context).cancelRequest(pollsterImage);
        // Captured for the click listener, whose own v parameter is the button rather than the
        // row.
        final View viewFinal = v;
        tvFriend.setText(uptsg.get(position).getUser());

        // The listener captures this bind's position; rebinding a recycled view replaces it, so
        // each click acts on the row as currently shown.
        btFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               followNow(viewFinal,uptsg.get(position).getUser(),position);
                // Set after followNow returns, but followNow's saves are asynchronous, so a
                // failure callback that sets followable back to true still runs later and wins.
                uptsg.get(position).setFollowable(false);
                notifyDataSetChanged();
            }
        });
        // INVISIBLE rather than GONE keeps the button's space, so row width does not change when
        // it hides.
        if(uptsg.get(position).isFollowable()){
            btFollow.setVisibility(View.VISIBLE);
        }else {
            btFollow.setVisibility(View.INVISIBLE);
        }

        // The placeholder shows while loading and the same avatar shows on load failure; the catch
        // covers only exceptions thrown synchronously while building the request, and falls back
        // to the avatar as a background.
        try {
            Picasso.with(context)
                    .load(uptsg.get(position).getProfileUrl())
                    .placeholder(R.drawable.final_avatar)
                    .error(R.drawable.final_avatar)
                    .into(pollsterImage);
        }catch (Exception e){
            e.printStackTrace();

            pollsterImage.setBackgroundResource(R.drawable.final_avatar);
        }

        return v;
    }
    /**
     * The Friends object is saved before the relation add so the relation points to a stored
     * object. With no logged-in user nothing is sent, and the button stays hidden because onClick
     * already cleared followable.
     */
    private void followNow(final View view, String fToFollow, final int position) {
        final ParseUser currentUser = ParseUser.getCurrentUser();
        if (currentUser != null) {
            // username holds the followed account and friendOf holds the follower's name, which is
            // the field the unfollow query in UserPollsters matches on.
            final ParseObject friend = new ParseObject("Friends");
            friend.put("username",fToFollow);
            friend.put("friendOf",currentUser.getUsername());
            friend.saveInBackground(new SaveCallback() {
                @Override
                public void done(ParseException e) {
                    if(e==null) {
                        ParseRelation relation = currentUser.getRelation("Friends");
                        relation.add(friend);
                        currentUser.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {
                                if(e==null) {
                                    // position indexes whichever list the static field holds when
                                    // this callback runs.
                                    if (uptsg != null) {
                                        uptsg.get(position).setFollowable(false);
                                    }
                                    notifyDataSetChanged();
                                    prefs = context.getSharedPreferences(MY_PREFS, Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor1 = prefs.edit();
                                    editor1.putBoolean("followed", true);
                                    // commit writes synchronously, so the flag is stored before
                                    // the snackbar appears.
                                    editor1.commit();

                                    Snackbar.make(view,"User followed",Snackbar.LENGTH_SHORT).show();
                                }else {
                                    if (uptsg != null) {
                                        uptsg.get(position).setFollowable(true);
                                    }
                                    notifyDataSetChanged();
                                    Snackbar.make(view,"Can't follow.",Snackbar.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }else {
                        if (uptsg != null) {
                            uptsg.get(position).setFollowable(true);
                        }
                        notifyDataSetChanged();
                        // The first save's error text is shown unchanged.
                        Snackbar.make(view,e.getMessage(),Snackbar.LENGTH_SHORT).show();
                    }
                }
            });

        }
    }
}
