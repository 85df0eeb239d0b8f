/*
 * Binds booth members to rows that show a name and a circular avatar, and handles taps and
 * long-presses. Tapping the avatar opens the current user's own profile screen when the row is
 * theirs, and otherwise a generic profile view by username. Long-pressing a row offers "Remove",
 * but only to the booth admin; choosing it calls a cloud function and then drops the row locally.
 * The context must be a BoothMemberList, since the adapter reads the booth id and admin name from
 * it.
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
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.pkmmte.view.CircularImageView;
import com.squareup.picasso.Picasso;
import com.teltavex.pollstap.Dashboard;
import com.teltavex.pollstap.DrawerActions.Profile_Activity;
import com.teltavex.pollstap.Profile.UniversalProfileView;
import com.teltavex.pollstap.R;

import java.util.HashMap;
import java.util.List;

public class BoothMembersAdapter extends RecyclerView.Adapter<BoothMembersAdapter.MyViewHolder> {
    /**
     * The caller's list; removeUser removes from it directly.
     */
    public List<Members> memberses;
    /**
     * Used to start activities and build dialogs. It must be a BoothMemberList for the casts in
     * onLongClick.
     */
    private Context con;

    public BoothMembersAdapter(Context context, List<Members> memberses) {
        this.con = context;
        this.memberses = memberses;
    }

    @Override
    public BoothMembersAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.simple_list_item, viewGroup, false);
        BoothMembersAdapter.MyViewHolder mvh = new BoothMembersAdapter.MyViewHolder(v);
        return mvh;
    }

    @Override
    public void onBindViewHolder(BoothMembersAdapter.MyViewHolder holder, int position) {
        holder.memberName.setText(memberses.get(position).getName());
        // Picasso shows the default avatar while loading and when the URL fails. Any exception
        // thrown while setting up the load is logged, and the row keeps its name.
        try {
            Picasso.with(con)
                    .load(memberses.get(position).getImageUrl())
                    .placeholder(R.drawable.final_avatar)
                    .error(R.drawable.final_avatar)
                    .into(holder.meberImage);

        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids shift when a row is removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return memberses.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Click and long-click handler for one row. The position is read when the event happens, not
     * stored at bind time.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView memberName;
        CircularImageView meberImage;

        RelativeLayout rlMain;

        MyViewHolder(View itemView) {
            super(itemView);

            memberName = (TextView) itemView.findViewById(R.id.text_view);
            meberImage = (CircularImageView) itemView.findViewById(R.id.image_view);
            rlMain = (RelativeLayout) itemView.findViewById(R.id.rlMain);
            // Long-press applies to the whole row, while plain clicks apply only to the avatar.
            rlMain.setOnLongClickListener(this);
            rlMain.setTag(this);
            meberImage.setOnClickListener(this);
            meberImage.setTag(this);

        }

        @Override
        public void onClick(View view) {
            BoothMembersAdapter.MyViewHolder holder = (BoothMembersAdapter.MyViewHolder) view.getTag();
            // Reads the row's current adapter position at click time.
            int pos = getPosition();
            String USERNAME = ParseUser.getCurrentUser().getUsername();
            // Comparing usernames tells the current user's own row apart from others.
            if (USERNAME.equals(memberses.get(pos).getusername())) {
                Intent profile_intent = new Intent(con, Profile_Activity.class);
                // The own-profile screen gets Dashboard's sign-up state. The image URI is added
                // only when CALLED_BY_SIGN_UP and PROFILE_UPLOADED are both true.
                profile_intent.putExtra("called_by_signup", Dashboard.CALLED_BY_SIGN_UP);
                if (Dashboard.CALLED_BY_SIGN_UP) {
                    profile_intent.putExtra("username", USERNAME);
                    profile_intent.putExtra("full_name", Dashboard.FULL_NAME);
                    profile_intent.putExtra("profile_uploaded", Dashboard.PROFILE_UPLOADED);
                    if (Dashboard.PROFILE_UPLOADED)
                        profile_intent.putExtra("image_uri", Dashboard.PROFILE_URI);
                } else {
                    profile_intent.putExtra("username", USERNAME);
                    profile_intent.putExtra("full_name", Dashboard.FULL_NAME);
                }
                profile_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                con.startActivity(profile_intent);
            } else {
                Intent intent = new Intent(con, UniversalProfileView.class);
                intent.putExtra("username", memberses.get(pos).getusername());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                con.startActivity(intent);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            BoothMembersAdapter.MyViewHolder holder = (BoothMembersAdapter.MyViewHolder) view.getTag();
            int pos = getPosition();

            // Casts con to BoothMemberList. The adapter must be built with that activity, or this
            // throws ClassCastException.
            final String admin = ((BoothMemberList) con).admin;
            // Non-admins get no dialog, but the method still returns true, so the long-press
            // counts as handled.
            if (ParseUser.getCurrentUser().getUsername().equals(admin)) {
                final Members member = memberses.get(pos);
                AlertDialog.Builder builderSingle = new AlertDialog.Builder(con);
                // The dialog has a single entry, so any selection means Remove.
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(con, android.R.layout.simple_list_item_1);
                arrayAdapter.add("Remove");
                builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The member is captured at long-press time; removeUser finds its row again
                        // by username.
                        String username = member.getusername();
                        String boothId = ((BoothMemberList) con).group_id;
                        removeUser(username, boothId);
                    }
                });
                builderSingle.show();
            }
            return true;
        }
    }

    /**
     * Shows an indeterminate progress dialog, calls the "removeBoothMember" cloud function with
     * the username and booth id, and dismisses the dialog in both outcomes. The local row is
     * removed only on success; on failure the list is unchanged and a Snackbar reports it.
     * Example: removing "b" from [a, b, c] finds index 1, removes it, and notifies position 1.
     */
    private void removeUser(final String username, String boothId) {
        final ProgressDialog progressDialog = new ProgressDialog(con);
        progressDialog.setMessage("Removing user..");
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("user", username);
        hashMap.put("booth_id", boothId);
        ParseCloud.callFunctionInBackground("removeBoothMember", hashMap, new FunctionCallback<Object>() {
            @Override
            public void done(Object object, ParseException e) {
                if (e == null) {
                    progressDialog.dismiss();
                    // Anchored to BoothMemberList's static bar because the adapter holds no view
                    // of its own.
                    Snackbar.make(BoothMemberList.progressBar, "Done", Snackbar.LENGTH_LONG).show();
                    // The row is looked up by username, since the list may have changed since
                    // the long-press.
                    int index = -1;
                    for (int i = 0; i < memberses.size(); i++) {
                        if (username.equals(memberses.get(i).getusername())) {
                            index = i;
                            break;
                        }
                    }
                    // If the username no longer appears, nothing is removed locally.
                    if (index >= 0) {
                        memberses.remove(index);
                        notifyItemRemoved(index);
                    }
                } else {
                    progressDialog.dismiss();
                    Snackbar.make(BoothMemberList.progressBar, "Failed to remove", Snackbar.LENGTH_LONG).show();
                }
            }
        });
    }


}
