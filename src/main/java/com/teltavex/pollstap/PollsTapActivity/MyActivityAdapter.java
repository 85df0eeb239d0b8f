/*
 * Draws each Activity in the shared list as a row with the sender's name, avatar, time, date and a
 * sentence built from its Type, and sends taps to the matching screen. The list is the same
 * instance MyActivity fills, so additions and removals made here show up in the fragment, and the
 * reverse. A tap on the row body opens a profile, a post or a booth depending on Type, while a tap
 * on the avatar always opens the sender's profile. When an opened row has totalReaders of 1, it is
 * removed locally and its server object is deleted in the background. It is put back if the lookup
 * or the delete fails, and MyActivity's static empty-feed view is toggled to match.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.parse.DeleteCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.pkmmte.view.CircularImageView;
import com.squareup.picasso.Picasso;
import com.teltavex.pollstap.Booths.BoothView;
import com.teltavex.pollstap.Dashboard;
import com.teltavex.pollstap.Profile.UniversalProfileView;
import com.teltavex.pollstap.R;
import com.teltavex.pollstap.SinglePostView;

import java.io.Serializable;
import java.util.List;

public class MyActivityAdapter extends RecyclerView.Adapter<MyActivityAdapter.MyViewHolder> {

    /**
     * Shared with MyActivity and changed by both; the adapter keeps the reference it was given.
     */
    List<Activity> activities ;
    /**
     * Context used to start every screen; the intents for posts, booths and the avatar profile add
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private Context con;

    public MyActivityAdapter(Context context, List<Activity> activities) {
        this.con = context;
        this.activities = activities;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_activity_ui, viewGroup, false);
        MyViewHolder mvh = new MyViewHolder(v);
        return mvh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int position) {

        String type = activities.get(position).getType();
        String timeStamp = activities.get(position).getTimeStamp();

        // Time and date are cut from the Date.toString() text by token position: index 1 is the
        // month, 2 the day, 3 the time, and the last token the year.
        String[] computeTime = timeStamp.split(" ");
        int computeTimeSize = computeTime.length;

        String[] betterTime = timeStamp.split(" ");
        // Keeps hours and minutes only: a time token "14:07:31" shows as "14:07".
        String[] time = betterTime[3].split(":");
        String timeToshow = time[0] + ":"+ time[1];
        // The year is taken from the last token instead of a fixed index, so the date label is
        // month, day and year joined by spaces.
        String date = betterTime[1] +" "+ betterTime[2] +" "+ betterTime[computeTimeSize-1];

        myViewHolder.tvUser.setText(activities.get(position).getUser());
        myViewHolder.timeStamp.setText(timeToshow);
        myViewHolder.dateStamp.setText(date);

        String question = activities.get(position).getQuestion();
        String comment = activities.get(position).getComment();
        String boothName = activities.get(position).getGroup();

        // Each builder starts empty and is replaced only when its field is non-null.
        SpannableStringBuilder sbQuestion = new SpannableStringBuilder();
        SpannableStringBuilder sbComment = new SpannableStringBuilder();
        SpannableStringBuilder sbBoothName = new SpannableStringBuilder();

        if(question != null) {
            sbQuestion = new SpannableStringBuilder(question);
            // The grey span covers only the field text; after appending, the fixed prefix keeps
            // the TextView's default colour.
            sbQuestion.setSpan(new ForegroundColorSpan(Color.parseColor("#4e4e4e")), 0, question.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        if(comment != null) {
            sbComment = new SpannableStringBuilder(comment);
            sbComment.setSpan(new ForegroundColorSpan(Color.parseColor("#4e4e4e")), 0, comment.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        if(boothName != null) {
            sbBoothName = new SpannableStringBuilder(boothName);
            sbBoothName.setSpan(new ForegroundColorSpan(Color.parseColor("#4e4e4e")), 0, boothName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        // Each Type picks a prefix and the field appended after it: comment_mention uses the
        // comment, booth_add the group name, and the others the question. A Type matching none of
        // these leaves whatActivity with whatever text the recycled view already had.
        if (type.equals("user_follow")) {
            myViewHolder.whatActivity.setText("started following you.");
        } else if (type.equals("polled")) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("polled on your post: ");
            // When the text field is null, an empty text is appended.
            spannableStringBuilder.append(sbQuestion);
            myViewHolder.whatActivity.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
        }else if (type.equals("like")) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("liked your post: ");
            spannableStringBuilder.append(sbQuestion);
            myViewHolder.whatActivity.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
        }else if (type.equals("comment")) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("commented on your post: ");
            spannableStringBuilder.append(sbQuestion);
            myViewHolder.whatActivity.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
        }else if (type.equals("comment_mention")) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("mentioned you in a comment: ");
            spannableStringBuilder.append(sbComment);
            myViewHolder.whatActivity.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
        }else if (type.equals("poll_invite")) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("invited you to a poll: ");
            spannableStringBuilder.append(sbQuestion);
            myViewHolder.whatActivity.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
        }else if (type.equals("booth_add")) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("added you to the booth: ");
            spannableStringBuilder.append(sbBoothName);
            myViewHolder.whatActivity.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
        }

        // Picasso shows the avatar drawable while loading and on load errors; the catch handles
        // exceptions thrown while building the request by cancelling it and setting the same
        // drawable directly.
        try{
        Picasso.with(con).load(activities.get(position).getUserImg())
                .placeholder(R.drawable.final_avatar)
                .error(R.drawable.final_avatar)
                .into(myViewHolder.userImage);
        }catch (Exception e1)
        {
            e1.printStackTrace();
            Picasso.with(con).cancelRequest(myViewHolder.userImage);
            myViewHolder.userImage.setImageResource(R.drawable.final_avatar);
        }

    }


    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // Reads the shared list, so rows removed by the fragment or by a click are reflected on
        // the next notify.
        return activities.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    /**
     * One holder listens for clicks on both the row body and the avatar and tags each with itself;
     * onClick tells the two apart by view id.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener{

        TextView tvUser, timeStamp, dateStamp;
        CircularImageView userImage;
        TextView whatActivity;
        private final RelativeLayout rlMain;


        MyViewHolder(View itemView) {
            super(itemView);
            this.tvUser = (TextView) itemView.findViewById(R.id.userWhoFollowed);
            this.userImage = (CircularImageView) itemView.findViewById(R.id.followingUserProfile);
            this.whatActivity = (TextView) itemView.findViewById(R.id.full_activityText);
            this.timeStamp = (TextView) itemView.findViewById(R.id.timeStamp);
            this.dateStamp = (TextView) itemView.findViewById(R.id.dateStamp);
            rlMain = (RelativeLayout) itemView.findViewById(R.id.main_content_notification);
            rlMain.setOnClickListener(this);
            rlMain.setTag(this);
            userImage.setOnClickListener(this);
            userImage.setTag(this);
        }

        @Override
        public void onClick(View v) {

            // Read at click time and captured for the server callbacks, which reinsert the row at
            // this index.
            final int pos = getPosition();

            MyViewHolder holder = (MyViewHolder) v.getTag();

            // A click on the row body is routed by Type; any other click came from the avatar.
            if(v.getId() == R.id.main_content_notification) {

                String objectId = activities.get(pos).getObjectId();
                final String postId = activities.get(pos).getPostId();
                final String type = activities.get(pos).getType();
                String user = activities.get(pos).getUser();
                String boothId = activities.get(pos).getGroupId();
                activities.get(pos).isRead();

                if(type.equals("user_follow")){

                    Intent resultIntent = new Intent(con, UniversalProfileView.class);
                    resultIntent.putExtra("username", user);
                    // Passes a single space as the image URL rather than the row's avatar URL.
                    resultIntent.putExtra("image_url", " ");
                    con.startActivity(resultIntent);

                } else if (type.equals("polled") || type.equals("like") || type.equals("comment") || type.equals("comment_mention") || type.equals("poll_invite")) {

                    Intent resultIntent = new Intent(con, SinglePostView.class);
                    resultIntent.putExtra("post_id", postId);
                    // The friend list is read from a static field on Dashboard and passed as a
                    // Serializable extra.
                    resultIntent.putExtra("friend_list", (Serializable) Dashboard.usersFriendList);
                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    con.startActivity(resultIntent);

                } else if (type.equals("booth_add")) {

                    Intent resultIntent = new Intent(con, BoothView.class);
                    resultIntent.putExtra("from_activity", true);
                    resultIntent.putExtra("booth_id", boothId);
                    resultIntent.putExtra("friend_list", (Serializable) Dashboard.usersFriendList);
                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    con.startActivity(resultIntent);
                }


                // Single-reader activities are deleted once opened
                if(activities.get(pos).getTotalReaders() == 1) {

                    // Kept so a failed lookup or delete can reinsert the same object.
                    final Activity activity = activities.get(pos);

                    // Removed before the server replies; the screen is refreshed by the
                    // notifyDataSetChanged at the end of this block.
                    activities.remove(pos);
                    final int afterOpenedSize = activities.size();

                    // If the last row was just opened, the fragment's empty-feed placeholder is
                    // shown.
                    if (afterOpenedSize <= 0) {
                        MyActivity.noActivity.setVisibility(View.VISIBLE);
                    }

                    ParseQuery<ParseObject> query = ParseQuery.getQuery("Activity");

                    // Retrieve the object by id
                    query.getInBackground(objectId, new GetCallback<ParseObject>() {
                        public void done(ParseObject profile, ParseException e) {
                            // With no error and no object, neither branch runs and the row stays
                            // removed.
                            if (e == null && profile != null) {

                                profile.deleteInBackground(new DeleteCallback() {
                                    @Override
                                    public void done(ParseException e) {
                                        // Deletion failed: put the item back
                                        if (e != null) {
                                            if (activities != null) {

                                                // Clamped to the current size: with pos 4 and 2 rows
                                                // left, the row is appended at index 2.
                                                activities.add(Math.min(pos, activities.size()), activity);
                                                MyActivity.noActivity.setVisibility(View.GONE);
                                                notifyDataSetChanged();
                                            }
                                        }
                                    }
                                });
                            } else if (e != null && activities != null) {
                                activities.add(Math.min(pos, activities.size()), activity);
                                MyActivity.noActivity.setVisibility(View.GONE);
                                notifyDataSetChanged();
                            }
                        }
                    });

                    // Runs right after the request is queued and before either callback, so the
                    // removed row disappears at once.
                    notifyDataSetChanged();
                }
            }
            else
            {
                // Avatar taps always open the sender's profile, whatever the Type.
                Intent intent = new Intent(con, UniversalProfileView.class);
                intent.putExtra("username", activities.get(pos).getUser());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                con.startActivity(intent);
            }

        }
    }

}
