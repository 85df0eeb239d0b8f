/*
 * Renders each Activity as a row showing the user name, an hours:minutes time and a date cut from
 * the timestamp string, a sentence built from the type with the question in grey, and an avatar
 * loaded with Picasso. The list is held by reference as given to the constructor, and the row
 * count follows its size. Tapping a row of either post type opens SinglePostView with the post id
 * and Dashboard's friend list.
 */
package com.teltavex.pollstap.PollsTapActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.teltavex.pollstap.Dashboard;
import com.teltavex.pollstap.R;
import com.teltavex.pollstap.SinglePostView;

import java.io.Serializable;
import java.util.List;

public class PollsterActivityAdapter extends RecyclerView.Adapter< PollsterActivityAdapter.MyViewHolder> {
    private Context con;
    List<Activity> activities2;

    public PollsterActivityAdapter(Context context, List<Activity> activities2) {
        this.con = context;
        // The stored reference is the caller's list; rows are read from it by position in
        // onBindViewHolder and in onClick.
        this.activities2 = activities2;
    }

    @Override
    public PollsterActivityAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v;
        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_activity_ui2, viewGroup, false);
        PollsterActivityAdapter.MyViewHolder mvh = new PollsterActivityAdapter.MyViewHolder(v);
        return mvh;
    }

    @Override
    public void onBindViewHolder(PollsterActivityAdapter.MyViewHolder myViewHolder, int i) {
        String type = activities2.get(i).getType();
        String group = activities2.get(i).getGroup();
        String timeStamp = activities2.get(i).getTimeStamp();

        // Relies on the Date.toString layout. For "Tue Mar 05 14:07:09 GMT 2019" the tokens are
        // [Tue, Mar, 05, 14:07:09, GMT, 2019], giving time "14:07" from index 3 and date "Mar 05
        // 2019" from indexes 1, 2 and the last; a string with fewer than four tokens throws.
        String[] betterTime = timeStamp.split(" ");
        int size = betterTime.length;
        String[] time = betterTime[3].split(":");
        String timeToshow = time[0] + ":" + time[1];
        String date = betterTime[1] + " " + betterTime[2] + " " + betterTime[size - 1];

        myViewHolder.tvUser.setText(activities2.get(i).getUser());
        myViewHolder.timeStamp.setText(timeToshow);
        myViewHolder.dateStamp.setText(date);

        String question = activities2.get(i).getQuestion();
        // Stays null when the entry has no question, in which case only the prefix text is shown.
        SpannableStringBuilder sbQuestion = null;

        if (question != null) {
            sbQuestion = new SpannableStringBuilder(question);
            // The grey span covers the whole question so it stands apart from the prefix text it
            // is appended to.
            sbQuestion.setSpan(new ForegroundColorSpan(Color.parseColor("#4e4e4e")), 0, question.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        // Only these two type values set whatActivity; the group name goes into the prefix for
        // group posts.
        if (type.equals("public_post")) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("posted a new poll: ");
            if (sbQuestion != null) {
                spannableStringBuilder.append(sbQuestion);
            }

            myViewHolder.whatActivity.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
        } else if (type.equals("group_post")) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("posted a new poll in " + group + ": ");
            if (sbQuestion != null) {
                spannableStringBuilder.append(sbQuestion);
            }

            myViewHolder.whatActivity.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
        }

        try {
            // Picasso shows final_avatar while loading and again if the URL fails; any exception
            // from the call is printed instead of breaking the bind.
            Picasso.with(con).load(activities2.get(i).getUserImg()).placeholder(R.drawable.final_avatar).error(R.drawable.final_avatar).into(myViewHolder.userImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return activities2.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvUser;
        ImageView userImage;
        TextView whatActivity;
        TextView timeStamp, dateStamp;

        /**
         * The whole row container is the click target, with this holder attached as its tag.
         */
        private final RelativeLayout rlMain;

        MyViewHolder(View itemView) {
            super(itemView);
            tvUser = (TextView) itemView.findViewById(R.id.userWhoFollowed);
            userImage = (ImageView) itemView.findViewById(R.id.followingUserProfile);
            whatActivity = (TextView) itemView.findViewById(R.id.full_activityText);
            this.timeStamp = (TextView) itemView.findViewById(R.id.timeStamp);
            this.dateStamp = (TextView) itemView.findViewById(R.id.dateStamp);
            rlMain = (RelativeLayout) itemView.findViewById(R.id.main_content_notification);
            rlMain.setOnClickListener(this);
            rlMain.setTag(this);
        }

        @Override
        public void onClick(View v) {
            // getPosition returns the holder's position at click time, which indexes the same list
            // used for binding.
            int pos = getPosition();
            String id = activities2.get(pos).getPostId();
            String type = activities2.get(pos).getType();
            // Rows of other types ignore the click.
            if (type.equals("public_post") || type.equals("group_post")){
                Intent resultIntent = new Intent(con, SinglePostView.class);
                resultIntent.putExtra("post_id", id);
                // The friend list is taken from Dashboard's static field and cast to Serializable
                // so it can travel as an Intent extra.
                resultIntent.putExtra("friend_list", (Serializable) Dashboard.usersFriendList);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when con is not an Activity
                // context.
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                con.startActivity(resultIntent);
            }
        }
    }
}
