/*
 * Binds each poll record into a card showing its question, the time left, its group name and a
 * short creation date, and handles two gestures on a card. Tapping the insight area opens
 * SinglePostView with the post id. Long-pressing the card offers a one-item "Delete" dialog that
 * fetches the post by id, deletes it on the server under a progress notification, and then removes
 * the row. The list is the caller's own object, so changes made here and by the fragment are
 * visible to both.
 */
package com.teltavex.pollstap.WeeklyPolls;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.parse.DeleteCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.teltavex.pollstap.Algos.GiveMePercentage;
import com.teltavex.pollstap.Dashboard;
import com.teltavex.pollstap.DateUtils.TimeAgo;
import com.teltavex.pollstap.R;
import com.teltavex.pollstap.SetterGetters.SetterGetterClass;
import com.teltavex.pollstap.SinglePostView;

import java.util.List;

public class WeeklyPollsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context con;
    /**
     * It holds the fragment's list itself, and removing a row here also removes it from that list.
     */
    public List<SetterGetterClass> sgcl;
    Typeface tf ;

    public WeeklyPollsAdapter(Context con, List<SetterGetterClass> weeklyPolls) {
        sgcl = weeklyPolls;
        this.con = con;
        // The font is read from assets once here and reused in every onBindViewHolder call instead
        // of once per row.
        tf = Typeface.createFromAsset(con.getAssets(), "fonts/RobotoSlab-Regular.ttf");
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener,View.OnLongClickListener {
        TextView question;
        TextView outOf;
        TextView postedIn;
        TextView postedOn;
        LinearLayout llFiller;
        RelativeLayout mainCard;
        TextView hitCountWeekly;
        RelativeLayout getInsight;
        Button knowMore;

        /**
         * The holder is the click listener for the insight area and the long-click listener for
         * the card, and stores itself as each view's tag.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            question = (TextView) itemView.findViewById(R.id.name);
            outOf = (TextView) itemView.findViewById(R.id.tvOutOf);
            postedIn = (TextView) itemView.findViewById(R.id.postedIn);
            postedOn = (TextView) itemView.findViewById(R.id.postedOn);
            mainCard=(RelativeLayout) itemView.findViewById(R.id.main_card);
            getInsight=(RelativeLayout)itemView.findViewById(R.id.getInsight);
            getInsight.setOnClickListener(this);
            getInsight.setTag(this);
            mainCard.setOnLongClickListener(this);
            mainCard.setTag(this);
        }

        @Override
        public void onClick(View view) {
            // get index of the clicked view
            final MyViewHolder holder = (MyViewHolder) view.getTag();
            // getPosition gives this holder's current adapter position, which indexes sgcl.
            int pos = getPosition();
            if (view.getId() == R.id.getInsight) {
                Intent resultIntent = new Intent(con, SinglePostView.class);
                resultIntent.putExtra("post_id", sgcl.get(pos).getPostId());
                // FLAG_ACTIVITY_NEW_TASK lets startActivity run from con even when it is not an
                // Activity context.
                resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                con.startActivity(resultIntent);
            }
        }

        @Override
        public boolean onLongClick(View view) {

            final MyViewHolder holder = (MyViewHolder) view.getTag();
            // The row's item is captured now and looked up again after the asynchronous delete
            // finishes, so rows removed in the meantime do not shift it.
            final int pos = getPosition();
            if (view.getId() == R.id.main_card) {
                final String objectID = sgcl.get(pos).getPostId();
                final SetterGetterClass item = sgcl.get(pos);

                Drawable drawable = con.getResources().getDrawable(R.mipmap.ic_launcher);
                BitmapDrawable bdrawable = (BitmapDrawable)drawable;
                Bitmap icon = bdrawable.getBitmap();

                final NotificationManager mNotifyManager =
                        (NotificationManager) con.getSystemService(Context.NOTIFICATION_SERVICE);
                // This notification (id 2) carries an indeterminate progress bar. It is posted
                // only once Delete is chosen, and every outcome below cancels it.
                final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(con);
                mBuilder.setContentTitle("PollsTap")
                        .setContentText("Deleting post.")
                        .setLargeIcon(icon)
                        .setSmallIcon(R.drawable.ic_notif_mini);
                mBuilder.setProgress(0, 0, true);
                AlertDialog.Builder builderSingle = new AlertDialog.Builder(con);
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(con, android.R.layout.simple_list_item_1);
                arrayAdapter.add("Delete");
                // The dialog has a single entry, so any tap on it means delete; which is not read.
                builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mNotifyManager.notify(2, mBuilder.build());
                        ParseQuery<ParseObject> query = ParseQuery.getQuery("Posts");
                        // The post is fetched again by id before deleting, so a post already gone
                        // on the server ends with "Post not found." and no row removed.
                        query.getInBackground(objectID, new GetCallback<ParseObject>() {
                            public void done(ParseObject post, ParseException e) {
                                if (e == null) {
                                    post.deleteInBackground(new DeleteCallback() {
                                        @Override
                                        public void done(ParseException e) {
                                            if (e == null) {
                                                Snackbar.make(Dashboard.rfaBtn, "Post deleted.", Snackbar.LENGTH_SHORT).show();
                                                mBuilder.setContentText("Successfully deleted.");
                                                mNotifyManager.cancel(2);
                                                // If the list no longer holds an item equal to the
                                                // captured one, indexOf returns -1 and no row is
                                                // touched.
                                                int index = sgcl.indexOf(item);
                                                if (index >= 0) {
                                                    sgcl.remove(index);
                                                    notifyItemRemoved(index);
                                                }
                                            } else {
                                                mBuilder.setContentText("Failed.");
                                                mNotifyManager.cancel(2);
                                                Snackbar.make(Dashboard.rfaBtn, "Can't delete post.", Snackbar.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                } else {
                                    Log.d("Webi", "post not found online");
                                    mBuilder.setContentText("Failed.");
                                    mNotifyManager.cancel(2);
                                    Snackbar.make(Dashboard.rfaBtn, "Post not found.", Snackbar.LENGTH_SHORT).show();
                                }
                            }
                        });

                    }
                });
                builderSingle.show();
            }
            // Returning true consumes the long press, so it is not also handled as a click.
            return true;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.weekly_poll_single_layout, viewGroup, false);
        MyViewHolder viewHolder = new MyViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        MyViewHolder myViewHolder = (MyViewHolder) viewHolder;
        myViewHolder.question.setTypeface(tf);
        myViewHolder.question.setText(sgcl.get(i).getQuestion().toString());
        TimeAgo ta =new TimeAgo();
        long time_diff = System.currentTimeMillis() - sgcl.get(i).getPostTime();
        // The text from TimeAgo.leftTime is shown as is and is also parsed just below.
        String leftTime = ta.leftTime(time_diff);
        myViewHolder.outOf.setText(leftTime);
        // Maps the days-left text to days elapsed out of seven: "1 day" gives 6 and "6 day" gives
        // 1. Text matching none of these keeps 0. The checks run in order, so the first match
        // wins.
        int hereWeAre = 0;
        if(leftTime.contains("1 day")){
            hereWeAre = 6;
        }else if(leftTime.contains("2 day")){
            hereWeAre = 5;
        }else if(leftTime.contains("3 day")){
            hereWeAre = 4;
        }else if(leftTime.contains("4 day")){
            hereWeAre = 3;
        }else if(leftTime.contains("5 day")){
            hereWeAre = 2;
        }else if(leftTime.contains("6 day")){
            hereWeAre = 1;
        }
        int howMuchWeAreToday = GiveMePercentage.howMuchPercentage(hereWeAre,7);

        // The integer percentage becomes a fraction, for example 50 becomes 0.5f.
        float percent = howMuchWeAreToday/100f;

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT,
                percent);
        myViewHolder.postedIn.setText(sgcl.get(i).getGroupName().trim());
        String rawTime = sgcl.get(i).getCreationTime();
        // creationTime is Date.toString() text set by the fragment, shaped "weekday month day time
        // zone year". Words 1 and 2 plus the last word give "month day year", so the text needs at
        // least three words.
        String[] betterTime = rawTime.split(" ");
        int length = betterTime.length;
        String finalTime = betterTime[1] + " "+ betterTime[2] + " " + betterTime[length-1];
        myViewHolder.postedOn.setText(finalTime);
    }

    @Override
    public int getItemViewType(int position) {
        // There is a single view type, so every holder from onCreateViewHolder is a MyViewHolder
        // and the cast in onBindViewHolder holds.
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // The count reads the shared list live, so in-place changes from either side take effect
        // after a notify call.
        return sgcl.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


}
