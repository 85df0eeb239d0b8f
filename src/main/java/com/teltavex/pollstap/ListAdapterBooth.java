/*
 * Renders a feed of poll posts in a RecyclerView, with an optional horizontal row of booths, and
 * turns taps on a post into votes, likes, edits, deletes and screen changes. One static list,
 * sgcl, drives everything: getItemViewType picks a layout from each entry, onBindViewHolder draws
 * the entry's counts and vote state, and MyViewHolder.onClick changes the same entry in place. A
 * vote goes from onClick, which works out the new hit counts, into one of four
 * setPercentageAndColor overloads. These redraw the bars, write counts and flags back into sgcl,
 * and pass old and new values to ParseBoothsFeedingWorks.pollHitsUpdate.
 */
package com.teltavex.pollstap;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.parse.ParseUser;
import com.pkmmte.view.CircularImageView;
import com.squareup.picasso.Picasso;
import com.teltavex.pollstap.Algos.GiveMePercentage;
import com.teltavex.pollstap.Booths.Booths;
import com.teltavex.pollstap.Booths.BoothsAdapter2;
import com.teltavex.pollstap.Comments.CommentsExplorer;
import com.teltavex.pollstap.DateUtils.TimeAgo;
import com.teltavex.pollstap.ImageUtils.RoundTransform;
import com.teltavex.pollstap.Likes.LikesViewer;
import com.teltavex.pollstap.Links.URLSpanNoUnderline;
import com.teltavex.pollstap.ParseWorks.LikeWorks;
import com.teltavex.pollstap.ParseWorks.ParseBoothsFeedingWorks;
import com.teltavex.pollstap.ParseWorks.ParseCalls;
import com.teltavex.pollstap.ParseWorks.ParseFeedingWorks;
import com.teltavex.pollstap.Profile.UniversalProfileView;
import com.teltavex.pollstap.SetterGetters.LikesSetterGetterClass;
import com.teltavex.pollstap.SetterGetters.SetterGetterClass;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Each row is one entry of sgcl. Row kind 1 is a poll post built on single_post_ui, and row kind 2
 * is the booth carousel. The lists and option flags are static, so building a second adapter
 * replaces the data that the first one reads as well.
 */
public class ListAdapterBooth extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Used as the anchor for the PopupMenu and as the owner of the AlertDialogs and the
     * ProgressDialog, which need an Activity window. The plain context con is used for everything
     * else.
     */
    private Activity activity;
    /**
     * Rebuilt on every tap of a row's overflow button, so it only ever refers to the menu shown
     * most recently.
     */
    PopupMenu popup;
    /**
     * Each setPercentageAndColor overload overwrites this with the voted entry's getObjectId()
     * just before calling pollHitsUpdate. Every read in this class follows such an assignment, so
     * the initial value is never passed on.
     */
    String poll_id=" ";
    /**
     * Static: the constructor writes the caller's list here, so every instance, and anything
     * reading it through the class, works on the list passed to the newest adapter. RecyclerView
     * positions index straight into it, including the entry that stands for the carousel row.
     */
    public static List<SetterGetterClass>sgcl;
    public static List<LikesSetterGetterClass> lsgcl;
    /**
     * Booth list handed to BoothsAdapter2 for the carousel row. Whether it is null decides, in
     * getItemViewType, if any row can become a carousel at all.
     */
    public static List<Booths> boothses;
    /**
     * Context used for Picasso, the LayoutManager, the edit EditText and every startActivity call.
     * Those calls add FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity
     * from a context that is not an Activity.
     */
    private Context con;
    /**
     * The five option flags are static, so all rows and instances share a single set.
     * onBindViewHolder and onClick both reload them from the current entry before reading them.
     * Their value between calls belongs to whichever row was touched last and must not be relied
     * on.
     */
    static boolean option1Polled = false;
    static boolean option2Polled = false;
    static boolean option3Polled = false;
    static boolean option4Polled = false;
    static boolean option5Polled = false;
    /**
     * Set from getPostId() in each setPercentageAndColor overload, next to poll_id, and handed to
     * pollHitsUpdate.
     */
    private String post_id;
    /**
     * Only passed on to pollHitsUpdate after a vote; nothing else in this class reads it.
     */
    String userLoggedIn;
    boolean isThisFirstPollOfUser = true;
    /**
     * Created and shown, not cancelable, when an edit is confirmed. This class never dismisses it;
     * the public static field is the only reference it keeps.
     */
    public static ProgressDialog mProgressDialog;


    /**
     * Stores both contexts and assigns the three static lists through this, which rebinds them for
     * every instance. The lists are kept by reference, not copied, so later changes by the caller
     * show up on the next bind.
     */
    public ListAdapterBooth(Context context, Activity ctx, List<SetterGetterClass> sgcl, List<LikesSetterGetterClass> lsgcl,List<Booths> boothses,String userLoggedIn)
    {
        this.con=context;
        this.activity=ctx;
        this.sgcl=sgcl;
        this.lsgcl=lsgcl;
        this.boothses = boothses;
        this.userLoggedIn = userLoggedIn;
    }

    /**
     * Inflates the layout that matches getItemViewType. A post gets single_post_ui wrapped in
     * MyViewHolder, and the carousel gets single_booth_follow_view_main_content wrapped in
     * MyViewHolder2.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == 1)
        {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_post_ui, viewGroup, false);
            viewHolder = new MyViewHolder(v);
        }
        else
        if (viewType == 2)
        {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_booth_follow_view_main_content,
                    viewGroup, false);
            viewHolder = new MyViewHolder2(v);
        }

        // getItemViewType only returns 1 or 2, so the null start value is never returned to the
        // RecyclerView.
        return viewHolder;
    }

    /**
     * Fills the row at position from sgcl. For posts it resets the labels, card visibility, done
     * marks and bar widths on each bind, because a recycled holder still shows the previous row.
     * For the carousel it installs a new LayoutManager and BoothsAdapter2 each time.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,final int position) {

        switch (viewHolder.getItemViewType())
        {
            case 1:

                // The cast holds because onCreateViewHolder builds a MyViewHolder for every type-1
                // row.
                final MyViewHolder myViewHolder = (MyViewHolder) viewHolder;
                TimeAgo ta = new TimeAgo();
                // Difference between now, from System.currentTimeMillis(), and the entry's
                // getPostTime(). Both labels below come from this one value, so they describe the
                // same moment.
                long time_diff = System.currentTimeMillis()-sgcl.get(position).getPostTime();
                String postTime = ta.toDuration(time_diff);
                String leftTime = ta.leftTime(time_diff);


                // The remaining-time label only appears on weekly posts. The else branch hides it
                // again, so a recycled view from a weekly post does not keep showing it.
                if(sgcl.get(position).isWeekly())
                {
                    myViewHolder.leftTime.setText(leftTime);
                    myViewHolder.leftTime.setVisibility(View.VISIBLE);
                }
                else
                {
                    myViewHolder.leftTime.setVisibility(View.GONE);
                }

                myViewHolder.tvUser.setText(sgcl.get(position).getUser());
                // BufferType.SPANNABLE makes getText() return a Spannable. Linkify and
                // stripUnderlines below depend on that: stripUnderlines casts the text straight to
                // Spannable.
                myViewHolder.tvQuestion.setText(sgcl.get(position).getQuestion().toString(), TextView.BufferType.SPANNABLE);
                int commentCount = sgcl.get(position).getCommentCount();

                // Counts above one take the plural and exactly one takes the singular. Zero or any
                // negative count shows "0 Comments". For example 1 gives "1 Comment", 7 gives "7
                // Comments" and -2 gives "0 Comments".
                if(commentCount>1) {
                    myViewHolder.tvComments.setText(Integer.toString(commentCount));
                    myViewHolder.commentOrComments.setText(" Comments");
                }
                else if(commentCount==1)
                {
                    myViewHolder.tvComments.setText(Integer.toString(commentCount));
                    myViewHolder.commentOrComments.setText(" Comment");
                }
                else
                {
                    myViewHolder.tvComments.setText("0");
                    myViewHolder.commentOrComments.setText(" Comments");
                }
                // Same three-way rule as comments: 3 gives "3 Likes", 1 gives "1 Like", and 0 or
                // less gives "0 Likes". The like toggle in onClick later parses tvLikes back with
                // Integer.valueOf, so this label must only ever hold digits.
                int likeCount = sgcl.get(position).getLikeCount();
                if(likeCount>1) {
                    myViewHolder.tvLikes.setText(Integer.toString(likeCount));
                    myViewHolder.likeOrLikes.setText(" Likes");
                }
                else if(likeCount==1)
                {
                    myViewHolder.tvLikes.setText(Integer.toString(likeCount));
                    myViewHolder.likeOrLikes.setText(" Like");
                }
                else
                {
                    myViewHolder.tvLikes.setText("0");
                    myViewHolder.likeOrLikes.setText(" Likes");
                }
                // The tap label uses the stored getTotalHit(), not the sum of per-option hits.
                // After a vote, setPercentageAndColor overwrites it with its own sum.
                int tappersCount = sgcl.get(position).getTotalHit();
                if(tappersCount>1) {
                    myViewHolder.totalHits.setText(Integer.toString(tappersCount));
                    myViewHolder.tapOrTaps.setText(" Taps");
                }
                else if(tappersCount==1)
                {
                    myViewHolder.totalHits.setText(Integer.toString(tappersCount));
                    myViewHolder.tapOrTaps.setText(" Tap");
                }
                else
                {
                    myViewHolder.totalHits.setText("0");
                    myViewHolder.tapOrTaps.setText(" Taps");
                }


                // Hashtag pattern: one or more '#' followed by characters from the class, ending
                // on a word boundary. Linkify puts the content URI below in front of each match,
                // so a tag like "#vote" becomes a link to that URI followed by "#vote".
                Pattern tagMatcher = Pattern.compile("[#]+[A-Za-z0-9-_]+\\b");
                String newActivityURL = "content://com.teltavex.pollstap.search.searchableactivity/";
                Linkify.addLinks(myViewHolder.tvQuestion, tagMatcher, newActivityURL);
                // Must run after Linkify, because it swaps the URLSpans Linkify just added for
                // URLSpanNoUnderline spans covering the same text.
                stripUnderlines(myViewHolder.tvQuestion);
                myViewHolder.visibilityIn.setText(sgcl.get(position).getGroupName());

                myViewHolder.tvOption1.setText(sgcl.get(position).getOption1());
                myViewHolder.tvOption2.setText(sgcl.get(position).getOption2());

                // Counts how many of options 3 to 5 exist, from 0 to 3. The checks are nested:
                // option 4 is only looked at when option 3 exists, and option 5 only when option 4
                // exists. For example, options 3 and 5 set with 4 null gives 1, and only card 3 is
                // shown.
                int moreOptionToShow = 0;
                final String option3 = sgcl.get(position).getOption3();
                final String option4 = sgcl.get(position).getOption4();
                final String option5 = sgcl.get(position).getOption5();

                if (option3 != null)
                {
                    moreOptionToShow++;
                    myViewHolder.tvOption3.setText(option3);

                    // Anchors card 3 below card 2 in the RelativeLayout before showing it;
                    // requestLayout makes the changed rule take effect. Cards 4 and 5 are chained
                    // the same way below.
                    RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) myViewHolder.cardChoice3.getLayoutParams();
                    params2.addRule(RelativeLayout.BELOW,R.id.cardChoice2);
                    myViewHolder.cardChoice3.requestLayout();

                    myViewHolder.percentage3.setVisibility(View.VISIBLE);
                    myViewHolder.cardChoice3.setVisibility(View.VISIBLE);
                    // Option 4 only counts when option 3 exists; card 4 is anchored below card 3.
                    if(option4!=null)
                    {
                        moreOptionToShow++;
                        myViewHolder.tvOption4.setText(option4);

                        RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) myViewHolder.cardChoice4.getLayoutParams();
                        params4.addRule(RelativeLayout.BELOW,R.id.cardChoice3);
                        myViewHolder.cardChoice4.requestLayout();

                        myViewHolder.percentage4.setVisibility(View.VISIBLE);
                        myViewHolder.cardChoice4.setVisibility(View.VISIBLE);
                        // Option 5 is the last level of nesting; card 5 is anchored below card 4.
                        if(option5!=null)
                        {
                            moreOptionToShow++;
                            myViewHolder.tvOption5.setText(option5);

                            RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams) myViewHolder.cardChoice5.getLayoutParams();
                            params6.addRule(RelativeLayout.BELOW,R.id.cardChoice4);
                            myViewHolder.cardChoice5.requestLayout();

                            myViewHolder.percentage5.setVisibility(View.VISIBLE);
                            myViewHolder.cardChoice5.setVisibility(View.VISIBLE);
                        }
                        else
                            myViewHolder.cardChoice5.setVisibility(View.GONE);
                    }
                    else
                    {
                        // Without option 4, card 5 is hidden as well, whatever option 5 holds.
                        myViewHolder.cardChoice4.setVisibility(View.GONE);
                        myViewHolder.cardChoice5.setVisibility(View.GONE);
                    }
                }
                else {
                    // No option 3 means a two-option poll: cards 3 to 5 are hidden, and options 4
                    // and 5 are never checked.
                    myViewHolder.cardChoice3.setVisibility(View.GONE);
                    myViewHolder.cardChoice4.setVisibility(View.GONE);
                    myViewHolder.cardChoice5.setVisibility(View.GONE);
                }

                // Stores the extra-option count on the entry. The rendering below and
                // MyViewHolder.onClick both read it back through getExtraOptions() to choose
                // between the two- to five-option paths.
                sgcl.get(position).setExtraOptions(moreOptionToShow);

                myViewHolder.PostTime.setText(postTime);

                // Copy of position captured by the anonymous listeners below. They keep the
                // position of this bind, so the row must be rebound whenever entries shift, or
                // they act on whatever entry then sits at this index.
                final int pos = position;

                // Tints the like icon from the entry's liked flag. onClick flips the same flag and
                // applies the same two tints.
                if (sgcl.get(position).isLiked()) {

                    myViewHolder.like.setColorFilter(Color.parseColor("#ec407a"), PorterDuff.Mode.SRC_IN);
                }
                else {
                    myViewHolder.like.setColorFilter(Color.parseColor("#BDBDBD"), PorterDuff.Mode.SRC_IN);
                    sgcl.get(pos).setLiked(false);
                }

                int extras = sgcl.get(pos).getExtraOptions();


                // Copies this entry's flags into the shared statics. Until here they still hold
                // values from whichever row was bound or tapped last.
                option1Polled = sgcl.get(pos).getOption1Polled();
                option2Polled = sgcl.get(pos).getOption2Polled();
                option3Polled = sgcl.get(pos).getOption3Polled();
                option4Polled = sgcl.get(pos).getOption4Polled();
                option5Polled = sgcl.get(pos).getOption5Polled();

                boolean polled = false;

                // A row counts as voted if any of its five flags is set. setFirstPoll stores the
                // opposite on the entry.
                if(option1Polled || option2Polled || option3Polled || option4Polled || option5Polled)
                {
                    polled = true;
                    sgcl.get(position).setFirstPoll(false);

                }
                else {
                    polled = false;
                    sgcl.get(position).setFirstPoll(true);
                }


                // Voted rows show results: a done mark on the chosen option, each option's
                // percentage, and a fill bar sized by it. Unvoted rows take the else branch, which
                // hides all results.
                if(polled) {

                    // Two-option poll. Only done1 and done2 are set here, and the if/else if order
                    // prefers option 1 when both flags are set.
                    if (extras == 0) {

                        if (option1Polled) {
                            myViewHolder.done1.setVisibility(View.VISIBLE);
                            myViewHolder.done2.setVisibility(View.GONE);

                        }
                        else if (option2Polled) {
                            myViewHolder.done1.setVisibility(View.GONE);
                            myViewHolder.done2.setVisibility(View.VISIBLE);
                        }


                        // Percentages come from the sum of per-option hits, not from
                        // getTotalHit(). With hits 3 and 1, each hit is measured against a total
                        // of 4.
                        int hit1 = sgcl.get(position).getOption1Hit();
                        int hit2 = sgcl.get(position).getOption2Hit();
                        int totalCount = hit1+hit2;
                        int hit1per = GiveMePercentage.howMuchPercentage(hit1,totalCount);
                        int hit2per = GiveMePercentage.howMuchPercentage(hit2,totalCount);
                        myViewHolder.percentage1.setText(Integer.toString(hit1per)+" %");
                        myViewHolder.percentage2.setText(Integer.toString(hit2per)+" %");

                        // Each percentage divided by 100 becomes a layout weight, so a result of
                        // 60 gives 0.6f. With a width of 0, the weight alone decides each bar's
                        // share of its parent's width.
                        float scaleX = (float) hit1per/100;
                        float scaleX2 = (float) hit2per/100;

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                                (0,LinearLayout.LayoutParams.MATCH_PARENT, scaleX);

                        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams
                                (0,LinearLayout.LayoutParams.MATCH_PARENT, scaleX2);

                        // Voted rows set the fill colour on every bind. The unvoted branch below
                        // only changes the bar widths.
                        myViewHolder.llFillable.setBackgroundColor(Color.parseColor("#e9e7e7"));
                        myViewHolder.llFillable.setLayoutParams(params);
                        myViewHolder.llFillable2.setBackgroundColor(Color.parseColor("#e9e7e7"));
                        myViewHolder.llFillable2.setLayoutParams(params2);

                    } else if (extras == 1) {

                        // Three-option poll. Options 1, 2 and 3 are checked in that order; the
                        // first set flag shows its done mark and the other two marks are hidden.
                        if (option1Polled) {
                            myViewHolder.done1.setVisibility(View.VISIBLE);
                            myViewHolder.done2.setVisibility(View.GONE);
                            myViewHolder.done3.setVisibility(View.GONE);

                        }
                        else if (option2Polled) {
                            myViewHolder.done1.setVisibility(View.GONE);
                            myViewHolder.done3.setVisibility(View.GONE);
                            myViewHolder.done2.setVisibility(View.VISIBLE);
                        }

                        else if (option3Polled) {
                            myViewHolder.done1.setVisibility(View.GONE);
                            myViewHolder.done2.setVisibility(View.GONE);
                            myViewHolder.done3.setVisibility(View.VISIBLE);
                        }

                        // Worked example: hits 2, 1 and 1 sum to 4, and each of the three
                        // percentages is taken against that 4 before becoming a weight.
                        int hit1 = sgcl.get(pos).getOption1Hit();
                        int hit2 = sgcl.get(pos).getOption2Hit();
                        int hit3 = sgcl.get(pos).getOption3hit();
                        int totalCount = hit1+hit2+hit3;
                        int hit1per = GiveMePercentage.howMuchPercentage(hit1,totalCount);
                        int hit2per = GiveMePercentage.howMuchPercentage(hit2,totalCount);
                        int hit3per = GiveMePercentage.howMuchPercentage(hit3,totalCount);
                        myViewHolder.percentage1.setText(Integer.toString(hit1per)+" %");
                        myViewHolder.percentage2.setText(Integer.toString(hit2per)+" %");
                        myViewHolder.percentage3.setText(Integer.toString(hit3per)+" %");

                        float scaleX = (float) hit1per/100;
                        float scaleX2 = (float) hit2per/100;
                        float scaleX3 = (float) hit3per/100;
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                                (0,LinearLayout.LayoutParams.MATCH_PARENT, scaleX);

                        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams
                                (0,LinearLayout.LayoutParams.MATCH_PARENT, scaleX2);

                        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams
                                (0,LinearLayout.LayoutParams.MATCH_PARENT, scaleX3);

                        myViewHolder.llFillable.setBackgroundColor(Color.parseColor("#e9e7e7"));
                        myViewHolder.llFillable.setLayoutParams(params);
                        myViewHolder.llFillable2.setBackgroundColor(Color.parseColor("#e9e7e7"));
                        myViewHolder.llFillable2.setLayoutParams(params2);
                        myViewHolder.llFillable3.setBackgroundColor(Color.parseColor("#e9e7e7"));
                        myViewHolder.llFillable3.setLayoutParams(params3);

                    }

                    else if (extras == 2) {

                        // Four-option poll. The same first-set-flag rule runs over options 1 to 4,
                        // hiding the other three marks.
                        if (option1Polled) {
                            myViewHolder.done1.setVisibility(View.VISIBLE);
                            myViewHolder.done2.setVisibility(View.GONE);
                            myViewHolder.done3.setVisibility(View.GONE);
                            myViewHolder.done4.setVisibility(View.GONE);

                        }
                        else if (option2Polled) {
                            myViewHolder.done2.setVisibility(View.VISIBLE);
                            myViewHolder.done1.setVisibility(View.GONE);
                            myViewHolder.done3.setVisibility(View.GONE);
                            myViewHolder.done4.setVisibility(View.GONE);
                        }
                        else if (option3Polled) {
                            myViewHolder.done3.setVisibility(View.VISIBLE);
                            myViewHolder.done1.setVisibility(View.GONE);
                            myViewHolder.done2.setVisibility(View.GONE);
                            myViewHolder.done4.setVisibility(View.GONE);
                        }

                        else if (option4Polled) {
                            myViewHolder.done4.setVisibility(View.VISIBLE);
                            myViewHolder.done1.setVisibility(View.GONE);
                            myViewHolder.done2.setVisibility(View.GONE);
                            myViewHolder.done3.setVisibility(View.GONE);
                        }

                        // Worked example: hits 5, 0, 3 and 2 sum to 10. The option with 0 hits
                        // still gets a bar, with whatever weight its percentage gives.
                        int hit1 = sgcl.get(pos).getOption1Hit();
                        int hit2 = sgcl.get(pos).getOption2Hit();
                        int hit3 = sgcl.get(pos).getOption3hit();
                        int hit4 = sgcl.get(pos).getOption4hit();
                        int totalCount = hit1+hit2+hit3+hit4;
                        int hit1per = GiveMePercentage.howMuchPercentage(hit1,totalCount);
                        int hit2per = GiveMePercentage.howMuchPercentage(hit2,totalCount);
                        int hit3per = GiveMePercentage.howMuchPercentage(hit3,totalCount);
                        int hit4per = GiveMePercentage.howMuchPercentage(hit4,totalCount);
                        myViewHolder.percentage1.setText(Integer.toString(hit1per)+" %");
                        myViewHolder.percentage2.setText(Integer.toString(hit2per)+" %");
                        myViewHolder.percentage3.setText(Integer.toString(hit3per)+" %");
                        myViewHolder.percentage4.setText(Integer.toString(hit4per)+" %");

                        float scaleX = (float) hit1per/100;
                        float scaleX2 = (float) hit2per/100;
                        float scaleX3 = (float) hit3per/100;
                        float scaleX4 = (float) hit4per/100;
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                                (0,LinearLayout.LayoutParams.MATCH_PARENT, scaleX);

                        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams
                                (0,LinearLayout.LayoutParams.MATCH_PARENT, scaleX2);

                        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams
                                (0,LinearLayout.LayoutParams.MATCH_PARENT, scaleX3);

                        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams
                                (0,LinearLayout.LayoutParams.MATCH_PARENT, scaleX4);

                        myViewHolder.llFillable.setBackgroundColor(Color.parseColor("#e9e7e7"));
                        myViewHolder.llFillable.setLayoutParams(params);
                        myViewHolder.llFillable2.setBackgroundColor(Color.parseColor("#e9e7e7"));
                        myViewHolder.llFillable2.setLayoutParams(params2);
                        myViewHolder.llFillable3.setBackgroundColor(Color.parseColor("#e9e7e7"));
                        myViewHolder.llFillable3.setLayoutParams(params3);
                        myViewHolder.llFillable4.setBackgroundColor(Color.parseColor("#e9e7e7"));
                        myViewHolder.llFillable4.setLayoutParams(params4);
                    }

                    else if (extras == 3) {

                        // Five-option poll. Every done mark, percentage label and bar is written,
                        // using the same first-set-flag rule over options 1 to 5.
                        if (option1Polled) {
                            myViewHolder.done1.setVisibility(View.VISIBLE);
                            myViewHolder.done2.setVisibility(View.GONE);
                            myViewHolder.done3.setVisibility(View.GONE);
                            myViewHolder.done4.setVisibility(View.GONE);
                            myViewHolder.done5.setVisibility(View.GONE);

                        }
                        else if (option2Polled) {
                            myViewHolder.done2.setVisibility(View.VISIBLE);
                            myViewHolder.done1.setVisibility(View.GONE);
                            myViewHolder.done3.setVisibility(View.GONE);
                            myViewHolder.done4.setVisibility(View.GONE);
                            myViewHolder.done5.setVisibility(View.GONE);
                        }
                        else if (option3Polled) {
                            myViewHolder.done3.setVisibility(View.VISIBLE);
                            myViewHolder.done1.setVisibility(View.GONE);
                            myViewHolder.done2.setVisibility(View.GONE);
                            myViewHolder.done4.setVisibility(View.GONE);
                            myViewHolder.done5.setVisibility(View.GONE);
                        }

                        else if (option4Polled) {
                            myViewHolder.done4.setVisibility(View.VISIBLE);
                            myViewHolder.done1.setVisibility(View.GONE);
                            myViewHolder.done2.setVisibility(View.GONE);
                            myViewHolder.done3.setVisibility(View.GONE);
                            myViewHolder.done5.setVisibility(View.GONE);
                        }
                        else if (option5Polled) {
                            myViewHolder.done5.setVisibility(View.VISIBLE);
                            myViewHolder.done1.setVisibility(View.GONE);
                            myViewHolder.done2.setVisibility(View.GONE);
                            myViewHolder.done3.setVisibility(View.GONE);
                            myViewHolder.done4.setVisibility(View.GONE);
                        }

                        // Local sum of the five hits, separate from the holder's totalHits label.
                        // For example, hits 1, 1, 1, 1 and 6 give 10.
                        int hit1 = sgcl.get(pos).getOption1Hit();
                        int hit2 = sgcl.get(pos).getOption2Hit();
                        int hit3 = sgcl.get(pos).getOption3hit();
                        int hit4 = sgcl.get(pos).getOption4hit();
                        int hit5 = sgcl.get(pos).getOption5hit();
                        int totalHits = hit1+hit2+hit3+hit4+hit5;
                        int hit1per = GiveMePercentage.howMuchPercentage(hit1,totalHits);
                        int hit2per = GiveMePercentage.howMuchPercentage(hit2,totalHits);
                        int hit3per = GiveMePercentage.howMuchPercentage(hit3,totalHits);
                        int hit4per = GiveMePercentage.howMuchPercentage(hit4,totalHits);
                        int hit5per = GiveMePercentage.howMuchPercentage(hit5,totalHits);
                        myViewHolder.percentage1.setText(Integer.toString(hit1per)+" %");
                        myViewHolder.percentage2.setText(Integer.toString(hit2per)+" %");
                        myViewHolder.percentage3.setText(Integer.toString(hit3per)+" %");
                        myViewHolder.percentage4.setText(Integer.toString(hit4per)+" %");
                        myViewHolder.percentage5.setText(Integer.toString(hit5per)+" %");

                        float scaleX = (float) hit1per/100;
                        float scaleX2 = (float) hit2per/100;
                        float scaleX3 = (float) hit3per/100;
                        float scaleX4 = (float) hit4per/100;
                        float scaleX5 = (float) hit5per/100;
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                                (0,LinearLayout.LayoutParams.MATCH_PARENT, scaleX);

                        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams
                                (0,LinearLayout.LayoutParams.MATCH_PARENT, scaleX2);

                        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams
                                (0,LinearLayout.LayoutParams.MATCH_PARENT, scaleX3);

                        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams
                                (0,LinearLayout.LayoutParams.MATCH_PARENT, scaleX4);

                        LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams
                                (0,LinearLayout.LayoutParams.MATCH_PARENT, scaleX5);

                        myViewHolder.llFillable.setBackgroundColor(Color.parseColor("#e9e7e7"));
                        myViewHolder.llFillable.setLayoutParams(params);
                        myViewHolder.llFillable2.setBackgroundColor(Color.parseColor("#e9e7e7"));
                        myViewHolder.llFillable2.setLayoutParams(params2);
                        myViewHolder.llFillable3.setBackgroundColor(Color.parseColor("#e9e7e7"));
                        myViewHolder.llFillable3.setLayoutParams(params3);
                        myViewHolder.llFillable4.setBackgroundColor(Color.parseColor("#e9e7e7"));
                        myViewHolder.llFillable4.setLayoutParams(params4);
                        myViewHolder.llFillable5.setBackgroundColor(Color.parseColor("#e9e7e7"));
                        myViewHolder.llFillable5.setLayoutParams(params5);

                    }
                }
                else{
                    // Unvoted rows: all five done marks are hidden, every percentage reads "::",
                    // and every bar gets weight 0. This way no results carry over from a voted row
                    // this holder showed before.
                    if (!polled) {
                        myViewHolder.done1.setVisibility(View.GONE);
                        myViewHolder.done2.setVisibility(View.GONE);
                        myViewHolder.done3.setVisibility(View.GONE);
                        myViewHolder.done4.setVisibility(View.GONE);
                        myViewHolder.done5.setVisibility(View.GONE);

                        myViewHolder.percentage1.setText("::");
                        myViewHolder.percentage2.setText("::");
                        myViewHolder.percentage3.setText("::");
                        myViewHolder.percentage4.setText("::");
                        myViewHolder.percentage5.setText("::");

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                                (0,LinearLayout.LayoutParams.MATCH_PARENT, 0);

                        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams
                                (0,LinearLayout.LayoutParams.MATCH_PARENT, 0);

                        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams
                                (0,LinearLayout.LayoutParams.MATCH_PARENT, 0);

                        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams
                                (0,LinearLayout.LayoutParams.MATCH_PARENT, 0);

                        LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams
                                (0,LinearLayout.LayoutParams.MATCH_PARENT, 0);

                        myViewHolder.llFillable.setLayoutParams(params);

                        myViewHolder.llFillable2.setLayoutParams(params2);

                        myViewHolder.llFillable3.setLayoutParams(params3);
                        myViewHolder.llFillable4.setLayoutParams(params4);
                        myViewHolder.llFillable5.setLayoutParams(params5);
                    }
                }


                // Cancels any load still pending for this ImageView before starting a new one, so
                // a slow request from an earlier row cannot land in this recycled view.
                Picasso.with(con).cancelRequest(myViewHolder.ivUser);
                try{
                    // The avatar drawable stands in while loading and when the load fails.
                    // RoundTransform is applied to the downloaded bitmap before it is shown.
                    Picasso.with(con).load(sgcl.get(pos).getUserProfilePicUrl()).placeholder(R.drawable.final_avatar)
                            .error(R.drawable.final_avatar).transform(new RoundTransform()).into(myViewHolder.ivUser);
                }
                catch(Exception e)
                {
                    // If building the request throws, the stack trace is printed and the avatar is
                    // set as the view background instead.
                    e.printStackTrace();
                    myViewHolder.ivUser.setBackgroundResource(R.drawable.final_avatar);
                }

                // A new listener is attached on every bind, replacing the one from the row this
                // holder showed before. It captures pos from this bind.
                myViewHolder.show_popup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The menu is inflated from R.menu.popup on each tap and anchored to the
                        // tapped button.
                        popup = new PopupMenu(activity, v);
                        popup.getMenuInflater().inflate(R.menu.popup,
                                popup.getMenu());

                        Menu menu = popup.getMenu();
                        // Both items are set explicitly in each branch below, so their default
                        // visibility in the menu resource never decides what is shown.
                        MenuItem item = menu.findItem(R.id.mDelete);
                        MenuItem editItem = menu.findItem(R.id.mEdit);


                        // edit and delete are only offered on the user's own posts
                        if(ParseUser.getCurrentUser().getUsername().equals(sgcl.get(pos).getUser()))
                        {
                            item.setVisible(true);
                            editItem.setVisible(true);
                        }
                        else
                        {
                            item.setVisible(false);
                            editItem.setVisible(false);
                        }

                        // Handles both items and returns true for any item, so every click counts
                        // as consumed.
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    // Edit: an AlertDialog holding an EditText that starts with
                                    // the entry's current question.
                                    case R.id.mEdit:

                                        AlertDialog.Builder alertDialog = new AlertDialog.
                                                Builder(activity);

                                        alertDialog.setTitle("Edit");
                                        // The EditText is created with con, while the dialog
                                        // itself is built on activity.
                                        final EditText input = new EditText(con);

                                        // The EditText sits inside a FrameLayout so that
                                        // FrameLayout.LayoutParams, with the margins below, apply
                                        // to it; the dialog receives the container.
                                        FrameLayout container = new FrameLayout(con);
                                        FrameLayout.LayoutParams params = new  FrameLayout.LayoutParams
                                                ( FrameLayout.LayoutParams.MATCH_PARENT,  FrameLayout.LayoutParams.WRAP_CONTENT);

                                        // LayoutParams margins take raw pixel values, so this gap
                                        // changes with screen density.
                                        params.leftMargin = 30;
                                        params.rightMargin = 50;

                                        input.setLayoutParams(params);
                                        String puttingText = sgcl.get(pos).getQuestion();
                                        input.setText(puttingText);
                                        input.setTextColor(Color.parseColor("#303030"));
                                        // Puts the cursor after the last character, using the
                                        // length of the same string just placed in the field.
                                        input.setSelection(puttingText.length());
                                        input.requestFocus();

                                        container.addView(input);
                                        alertDialog.setView(container);

                                        alertDialog.setPositiveButton("Done",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {

                                                        // The edit dialog closes first. Then a progress
                                                        // dialog that cannot be cancelled is stored in
                                                        // mProgressDialog and shown before the edit is
                                                        // handed off.
                                                        dialog.cancel();
                                                        mProgressDialog = new ProgressDialog(activity);
                                                        mProgressDialog.setMessage("Working...");
                                                        mProgressDialog.setCancelable(false);
                                                        mProgressDialog.show();
                                                        // Read after cancel(); closing the dialog does not
                                                        // clear the EditText, so the typed text is still
                                                        // there.
                                                        String newPuttingText = input.getText().toString();
                                                        // Sends the position, post id and new text. The sgcl
                                                        // entry's question is not changed here, so the row
                                                        // keeps the old text until something else updates
                                                        // it.
                                                        ParseBoothsFeedingWorks.editQuestion(pos,sgcl.get(pos).getPostId(),newPuttingText);
                                                    }
                                                });
                                        alertDialog.setNegativeButton("Cancel",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // Cancel only closes the dialog; nothing is sent.
                                                        dialog.cancel();
                                                    }
                                                });

                                        alertDialog.show();

                                        break;

                                    // Delete asks for confirmation first.
                                    case R.id.mDelete:

                                        AlertDialog.Builder adb=new AlertDialog.Builder(activity);
                                        adb.setTitle("Delete post");
                                        adb.setMessage("Are you sure you want to delete this post?");
                                        // The positive slot is labelled Cancel and has no
                                        // listener, so it only closes the dialog. The negative
                                        // slot, labelled Delete, carries the action.
                                        adb.setPositiveButton("Cancel", null);
                                        adb.setNegativeButton("Delete", new AlertDialog.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Deletion is passed on with the post id as a
                                                // string, con, the bound position and false. The
                                                // dialog itself does not remove anything from sgcl
                                                // or notify the adapter.
                                                ParseBoothsFeedingWorks.deletePostFromParse(sgcl.get(pos).getPostId().toString(),con,pos,false);


                                            }});
                                        Dialog d=adb.create();
                                        d.show();

                                        break;
                                }
                                return true;
                            }
                        });

                        popup.show();//showing popup menu
                    }
                });//closing the setOnClickListener method

                break;
            // Carousel row: a horizontal LinearLayoutManager and a new BoothsAdapter2 over
            // boothses are installed on every bind. The holder is passed along, and
            // allBoothFollowed takes such a holder to reveal its allDone view.
            case 2:

                MyViewHolder2 myViewHolder2 = (MyViewHolder2) viewHolder;
                LinearLayoutManager llmHorizontal = new LinearLayoutManager(con,LinearLayoutManager.HORIZONTAL,false);
                myViewHolder2.recyclerView.setLayoutManager(llmHorizontal);
                BoothsAdapter2 boothsAdapter = new BoothsAdapter2(con,boothses,myViewHolder2);
                myViewHolder2.recyclerView.setAdapter(boothsAdapter);

                break;
        }

    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Counts every sgcl entry, the carousel entry included, because both row kinds live in the
     * same list.
     */
    @Override
    public int getItemCount() {
        return sgcl.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    /**
     * When boothses is non-null, the entry without a user that GroupFeed.boothReload puts at index 1
     * is the booth carousel, wherever a delete moves it, and every other row is a post.
     */
    @Override
    public int getItemViewType(int position) {
        // Every row is a post unless booths are present.
        int viewtype = 1;

        // the second row holds the booths carousel when booths are available
        if(boothses!=null)
        {
            // With boothses set, any entry whose getUser() is null becomes a carousel row. For
            // example, authors set, null and set with boothses non-null give types 1, 2, 1; with
            // boothses null all three give 1.
            if(sgcl.get(position).getUser()==null)
            {
                viewtype = 2;
            }
            else
            {
                viewtype = 1;
            }
        }
        else
        {
            // Without booths, even an entry with no user is bound as a post.
            viewtype = 1;
        }
        return viewtype;
    }

    /**
     * Holds one post row's views and is the click listener for its five option cards and five
     * other targets. Each of those views carries the holder as its tag, so onClick can get it
     * back.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ProgressBar pProgress1, pProgress2, pProgress3, pProgress4, pProgress5;
        LinearLayout knowTaps;
        ImageView like;
        LinearLayout likeContainer;
        LinearLayout commentsContainer;
        LinearLayout likesView;

        TextView tvUser, totalHits, PostTime;
        CircularImageView ivUser;
        TextView visibilityIn, leftTime;
        private TextView tapOrTaps;
        TextView tvLikes, likeOrLikes;
        TextView tvComments, commentOrComments;
        TextView tvQuestion;
        TextView tvOption1,tvOption2,tvOption3,tvOption4,tvOption5;
        /**
         * Percentage labels, fill bars and done marks form parallel sets numbered 1 to 5. Each
         * fill bar's layout weight carries its option's percentage divided by 100.
         */
        TextView percentage1,percentage2,percentage3,percentage4,percentage5;
        /**
         * The five option cards. onBindViewHolder shows or hides cards 3 to 5 for each entry, and
         * their ids choose the vote case in onClick.
         */
        RelativeLayout cardChoice1, cardChoice2, cardChoice3,cardChoice4,cardChoice5 ;
        LinearLayout llFillable,llFillable2,llFillable3,llFillable4,llFillable5;
        private ImageButton show_popup;
        /**
         * Check marks: at most one is visible after a bind or a vote, on the option the entry
         * records as voted.
         */
        ImageView done1,done2,done3,done4,done5;


        /**
         * Looks up every child view once. The layout must contain all of these ids, because the
         * listeners below are attached without null checks.
         */
        MyViewHolder(View view) {
            super(view);
            knowTaps = (LinearLayout) view.findViewById(R.id.knowTapps);
            like = (ImageView)view.findViewById(R.id.likeIcon);
            likeContainer = (LinearLayout)view.findViewById(R.id.likeContainer);
            commentsContainer = (LinearLayout)view.findViewById(R.id.commentsContainer);
            likesView = (LinearLayout)view.findViewById(R.id.likesView);

            tvUser = (TextView)view.findViewById(R.id.tvUser);
            totalHits = (TextView)view.findViewById(R.id.tvTotalHits);
            PostTime = (TextView)view.findViewById(R.id.tvPostTime);
            ivUser = (CircularImageView)view.findViewById(R.id.user);

            visibilityIn = (TextView)view.findViewById(R.id.visibilityInValue);
            leftTime = (TextView)view.findViewById(R.id.typeInValue);
            tapOrTaps = (TextView)view.findViewById(R.id.tapOrTaps);

            tvLikes = (TextView)view.findViewById(R.id.tvLikes);
            likeOrLikes = (TextView)view.findViewById(R.id.likeOrLikes);

            tvComments = (TextView)view.findViewById(R.id.tvComments);
            commentOrComments = (TextView)view.findViewById(R.id.commentOrComments);
            tvQuestion = (TextView)view.findViewById(R.id.tvPstQuestion);


            tvOption1 = (TextView)view.findViewById(R.id.tvOptionOne);
            tvOption2 = (TextView)view.findViewById(R.id.tvOptionTwo);
            tvOption3 = (TextView)view.findViewById(R.id.tvOptionThree);
            tvOption4 = (TextView)view.findViewById(R.id.tvOptionFour);
            tvOption5 = (TextView)view.findViewById(R.id.tvOptionFive);

            percentage1 = (TextView) view.findViewById(R.id.percentage1);
            percentage2 = (TextView) view.findViewById(R.id.percentage2);
            percentage3 = (TextView) view.findViewById(R.id.percentage3);
            percentage4 = (TextView) view.findViewById(R.id.percentage4);
            percentage5 = (TextView) view.findViewById(R.id.percentage5);


            cardChoice1 = (RelativeLayout)view.findViewById(R.id.cardChoice1);
            cardChoice2 = (RelativeLayout)view.findViewById(R.id.cardChoice2);
            cardChoice3 = (RelativeLayout)view.findViewById(R.id.cardChoice3);
            cardChoice4 = (RelativeLayout)view.findViewById(R.id.cardChoice4);
            cardChoice5 = (RelativeLayout)view.findViewById(R.id.cardChoice5);

            llFillable = (LinearLayout)view.findViewById(R.id.llFillable);
            llFillable2 = (LinearLayout)view.findViewById(R.id.llFillable2);
            llFillable3 = (LinearLayout)view.findViewById(R.id.llFillable3);
            llFillable4 = (LinearLayout)view.findViewById(R.id.llFillable4);
            llFillable5 = (LinearLayout)view.findViewById(R.id.llFillable5);

            done1 = (ImageView)view.findViewById(R.id.done1);
            done2 = (ImageView)view.findViewById(R.id.done2);
            done3 = (ImageView)view.findViewById(R.id.done3);
            done4 = (ImageView)view.findViewById(R.id.done4);
            done5 = (ImageView)view.findViewById(R.id.done5);
            show_popup=(ImageButton)view.findViewById(R.id.btShowPopup);


            // Each clickable view gets this holder as both its listener and its tag.
            cardChoice1.setOnClickListener(this);
            cardChoice1.setTag(this);

            cardChoice2.setOnClickListener(this);
            cardChoice2.setTag(this);

            cardChoice3.setOnClickListener(this);
            cardChoice3.setTag(this);

            cardChoice4.setOnClickListener(this);
            cardChoice4.setTag(this);

            cardChoice5.setOnClickListener(this);
            cardChoice5.setTag(this);

            knowTaps.setOnClickListener(this);
            knowTaps.setTag(this);

            like.setOnClickListener(this);
            like.setTag(this);

            commentsContainer.setOnClickListener(this);
            commentsContainer.setTag(this);

            likesView.setOnClickListener(this);
            likesView.setTag(this);

            ivUser.setOnClickListener(this);
            ivUser.setTag(this);

        }

        /**
         * Dispatches on the clicked view's id. The five option cards run the vote block, and the
         * other five targets go through the if chain at the end. Both parts read and write the
         * sgcl entry at the holder's position.
         */
        @Override
        public void onClick(View v) {

            // The tag is this holder itself, so holder and this are the same object.
            MyViewHolder holder = (MyViewHolder) v.getTag();
            // The row's position as currently laid out, read at click time rather than captured at
            // bind time.
            int pos = getPosition();
            int poll_pos = 0;

            // The five non-vote ids skip the vote block entirely; the if chain after it handles
            // them.
            if(v.getId() == R.id.knowTapps || v.getId() == R.id.likeIcon || v.getId() == R.id.commentsContainer
                    || v.getId() == R.id.likesView || v.getId() == R.id.user) {

            } else {
                // All done marks are cleared first, and the tapped case shows exactly one again. A
                // tap on the option already voted therefore only restores its mark and changes
                // nothing else.
                holder.done1.setVisibility(View.GONE);
                holder.done2.setVisibility(View.GONE);
                holder.done3.setVisibility(View.GONE);
                holder.done4.setVisibility(View.GONE);
                holder.done5.setVisibility(View.GONE);

                // Fresh copies of the entry's flags go into the shared statics. The branches below
                // use them to decide which option, if any, loses a hit.
                option1Polled = sgcl.get(pos).getOption1Polled();
                option2Polled = sgcl.get(pos).getOption2Polled();
                option3Polled = sgcl.get(pos).getOption3Polled();
                option4Polled = sgcl.get(pos).getOption4Polled();
                option5Polled = sgcl.get(pos).getOption5Polled();

                // Snapshot of the entry before the vote. extras picks the overload, and the old
                // hits, old total and old flags are passed next to the new values, so
                // pollHitsUpdate receives both.
                int extras = sgcl.get(pos).getExtraOptions();
                int oldHit1 = sgcl.get(pos).getOption1Hit();
                int oldHit2 = sgcl.get(pos).getOption2Hit();
                int oldHit3 = sgcl.get(pos).getOption3hit();
                int oldHit4 = sgcl.get(pos).getOption4hit();
                int oldHit5 = sgcl.get(pos).getOption5hit();
                int oldTotal = sgcl.get(pos).getTotalHit();
                int hit1, hit2, hit3, hit4, hit5, totalHits;


                // Rules for every card: nothing changes if the tapped option is already voted.
                // Otherwise it gains one hit, and if another option was voted, the lowest-numbered
                // voted option loses one. The new flags passed on always mark only the tapped
                // option.
                switch (v.getId()) {

                    // Option 1 tapped. Options 2, 3, 4 and 5 are checked in that order for the hit
                    // to remove.
                    case R.id.cardChoice1:


                        holder.done1.setVisibility(View.VISIBLE);

                        // Two-option poll. With hits 3 and 5 and nothing voted, tapping option 1
                        // gives 4 and 5, total 9.
                        if (extras == 0) {
                            if (!option1Polled) {


                                if (!option2Polled) {
                                    hit1 = sgcl.get(pos).getOption1Hit() + 1;
                                    hit2 = sgcl.get(pos).getOption2Hit();
                                    totalHits = hit1 + hit2;
                                    //call pollHitsUpdate

                                    setPercentageAndColor(oldHit1, oldHit2, oldTotal, option1Polled, option2Polled, holder, hit1, hit2, totalHits, pos, poll_pos, true, false);


                                } else {
                                    // Moving the vote from option 2: hits 3 and 5 become 4 and 4,
                                    // and the total stays at 8.
                                    hit1 = sgcl.get(pos).getOption1Hit() + 1;
                                    hit2 = sgcl.get(pos).getOption2Hit() - 1;
                                    totalHits = hit1 + hit2;
                                    //call pollHitsUpdate

                                    setPercentageAndColor(oldHit1, oldHit2, oldTotal, option1Polled, option2Polled, holder, hit1, hit2, totalHits, pos, poll_pos, true, false);

                                }

                            }

                        } else if (extras == 1) {
                            // Three-option poll; option 2 is checked before option 3.
                            if (!option1Polled) {


                                if (!option2Polled) {

                                    if (!option3Polled) {

                                        // First vote on this poll: only option 1 grows, so 2, 2, 1
                                        // becomes 3, 2, 1 with a total of 6.
                                        hit1 = sgcl.get(pos).getOption1Hit() + 1;
                                        hit2 = sgcl.get(pos).getOption2Hit();
                                        hit3 = sgcl.get(pos).getOption3hit();
                                        totalHits = hit1 + hit2 + hit3;
                                        setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldTotal, option1Polled, option2Polled, option3Polled, holder, hit1, hit2, hit3, totalHits, pos, poll_pos, true, false, false);
                                    } else {

                                        // Vote moved from option 3: 2, 2, 1 becomes 3, 2, 0, and
                                        // the total stays at 5.
                                        hit1 = sgcl.get(pos).getOption1Hit() + 1;
                                        hit2 = sgcl.get(pos).getOption2Hit();
                                        hit3 = sgcl.get(pos).getOption3hit() - 1;
                                        totalHits = hit1 + hit2 + hit3;
                                        setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldTotal, option1Polled, option2Polled, option3Polled, holder, hit1, hit2, hit3, totalHits, pos, poll_pos, true, false, false);

                                    }

                                } else {
                                    // Option 2 was voted, so it loses the hit whether or not
                                    // option 3's flag is also set; both branches below compute the
                                    // same values.
                                    if (!option3Polled) {

                                        hit1 = sgcl.get(pos).getOption1Hit() + 1;
                                        hit2 = sgcl.get(pos).getOption2Hit() - 1;
                                        hit3 = sgcl.get(pos).getOption3hit();
                                        totalHits = hit1 + hit2 + hit3;
                                        setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldTotal, option1Polled, option2Polled, option3Polled, holder, hit1, hit2, hit3, totalHits, pos, poll_pos, true, false, false);

                                    } else {

                                        hit1 = sgcl.get(pos).getOption1Hit() + 1;
                                        hit2 = sgcl.get(pos).getOption2Hit() - 1;
                                        hit3 = sgcl.get(pos).getOption3hit();
                                        totalHits = hit1 + hit2 + hit3;
                                        setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldTotal, option1Polled, option2Polled, option3Polled, holder, hit1, hit2, hit3, totalHits, pos, poll_pos, true, false, false);

                                    }
                                }

                            }

                        } else if (extras == 2) {
                            // Four-option poll; options 2, 3 and 4 are checked in that order.
                            if (!option1Polled) {


                                if (!option2Polled) {

                                    if (!option3Polled) {

                                        if (!option4Polled) {
                                            // First vote: 1, 1, 1, 1 becomes 2, 1, 1, 1, total 5.
                                            hit1 = sgcl.get(pos).getOption1Hit() + 1;
                                            hit2 = sgcl.get(pos).getOption2Hit();
                                            hit3 = sgcl.get(pos).getOption3hit();
                                            hit4 = sgcl.get(pos).getOption4hit();
                                            totalHits = hit1 + hit2 + hit3 + hit4;
                                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, holder, hit1, hit2, hit3, hit4, totalHits, pos, poll_pos, true, false, false, false);

                                        } else {

                                            // Vote moved from option 4: 1, 1, 1, 1 becomes 2, 1,
                                            // 1, 0, and the total stays at 4.
                                            hit1 = sgcl.get(pos).getOption1Hit() + 1;
                                            hit2 = sgcl.get(pos).getOption2Hit();
                                            hit3 = sgcl.get(pos).getOption3hit();
                                            hit4 = sgcl.get(pos).getOption4hit() - 1;
                                            totalHits = hit1 + hit2 + hit3 + hit4;
                                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, holder, hit1, hit2, hit3, hit4, totalHits, pos, poll_pos, true, false, false, false);

                                        }

                                    } else {

                                        // Vote moved from option 3; option 4's flag is not looked
                                        // at on this path.
                                        hit1 = sgcl.get(pos).getOption1Hit() + 1;
                                        hit2 = sgcl.get(pos).getOption2Hit();
                                        hit3 = sgcl.get(pos).getOption3hit() - 1;
                                        hit4 = sgcl.get(pos).getOption4hit();
                                        totalHits = hit1 + hit2 + hit3 + hit4;
                                        setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, holder, hit1, hit2, hit3, hit4, totalHits, pos, poll_pos, true, false, false, false);

                                    }

                                } else {
                                    // Option 2 was voted, so all four inner branches move the hit
                                    // from option 2 to option 1, whatever options 3 and 4 say.
                                    if (!option3Polled) {


                                        if (!option4Polled) {


                                            hit1 = sgcl.get(pos).getOption1Hit() + 1;
                                            hit2 = sgcl.get(pos).getOption2Hit() - 1;
                                            hit3 = sgcl.get(pos).getOption3hit();
                                            hit4 = sgcl.get(pos).getOption4hit();
                                            totalHits = hit1 + hit2 + hit3 + hit4;
                                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, holder, hit1, hit2, hit3, hit4, totalHits, pos, poll_pos, true, false, false, false);

                                        } else {

                                            hit1 = sgcl.get(pos).getOption1Hit() + 1;
                                            hit2 = sgcl.get(pos).getOption2Hit() - 1;
                                            hit3 = sgcl.get(pos).getOption3hit();
                                            hit4 = sgcl.get(pos).getOption4hit();
                                            totalHits = hit1 + hit2 + hit3 + hit4;
                                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, holder, hit1, hit2, hit3, hit4, totalHits, pos, poll_pos, true, false, false, false);

                                        }
                                    } else {
                                        if (!option4Polled) {
                                            hit1 = sgcl.get(pos).getOption1Hit() + 1;
                                            hit2 = sgcl.get(pos).getOption2Hit() - 1;
                                            hit3 = sgcl.get(pos).getOption3hit();
                                            hit4 = sgcl.get(pos).getOption4hit();
                                            totalHits = hit1 + hit2 + hit3 + hit4;
                                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, holder, hit1, hit2, hit3, hit4, totalHits, pos, poll_pos, true, false, false, false);

                                        } else {

                                            hit1 = sgcl.get(pos).getOption1Hit() + 1;
                                            hit2 = sgcl.get(pos).getOption2Hit() - 1;
                                            hit3 = sgcl.get(pos).getOption3hit();
                                            hit4 = sgcl.get(pos).getOption4hit();
                                            totalHits = hit1 + hit2 + hit3 + hit4;
                                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, holder, hit1, hit2, hit3, hit4, totalHits, pos, poll_pos, true, false, false, false);

                                        }
                                    }
                                }

                            }
                        } else if (extras == 3) {
                            // Five-option poll; the nesting checks options 2, 3, 4 and 5 in that
                            // order.
                            if (!option1Polled) {


                                if (!option2Polled) {

                                    if (!option3Polled) {

                                        if (!option4Polled) {

                                            if (!option5Polled) {

                                                // First vote: 0, 0, 0, 0, 0 becomes 1, 0, 0, 0, 0
                                                // with a total of 1, which setPercentageAndColor
                                                // labels "1 Tap".
                                                hit1 = sgcl.get(pos).getOption1Hit() + 1;
                                                hit2 = sgcl.get(pos).getOption2Hit();
                                                hit3 = sgcl.get(pos).getOption3hit();
                                                hit4 = sgcl.get(pos).getOption4hit();
                                                hit5 = sgcl.get(pos).getOption5hit();
                                                totalHits = hit1 + hit2 + hit3 + hit4 + hit5;
                                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos, true, false, false, false, false);

                                            } else {

                                                // Vote moved from option 5: 4, 0, 0, 0, 2 becomes 5,
                                                // 0, 0, 0, 1, total 6.
                                                hit1 = sgcl.get(pos).getOption1Hit() + 1;
                                                hit2 = sgcl.get(pos).getOption2Hit();
                                                hit3 = sgcl.get(pos).getOption3hit();
                                                hit4 = sgcl.get(pos).getOption4hit();
                                                hit5 = sgcl.get(pos).getOption5hit() - 1;
                                                totalHits = hit1 + hit2 + hit3 + hit4 + hit5;
                                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos, true, false, false, false, false);

                                            }
                                        } else {

                                            // Vote moved from option 4: 1, 2, 3, 4, 0 becomes 2,
                                            // 2, 3, 3, 0, and the total stays at 10.
                                            hit1 = sgcl.get(pos).getOption1Hit() + 1;
                                            hit2 = sgcl.get(pos).getOption2Hit();
                                            hit3 = sgcl.get(pos).getOption3hit();
                                            hit4 = sgcl.get(pos).getOption4hit() - 1;
                                            hit5 = sgcl.get(pos).getOption5hit();
                                            totalHits = hit1 + hit2 + hit3 + hit4 + hit5;
                                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos, true, false, false, false, false);


                                        }

                                    } else {

                                        // Vote moved from option 3: 0, 0, 2, 0, 0 becomes 1, 0, 1,
                                        // 0, 0, total 2.
                                        hit1 = sgcl.get(pos).getOption1Hit() + 1;
                                        hit2 = sgcl.get(pos).getOption2Hit();
                                        hit3 = sgcl.get(pos).getOption3hit() - 1;
                                        hit4 = sgcl.get(pos).getOption4hit();
                                        hit5 = sgcl.get(pos).getOption5hit();
                                        totalHits = hit1 + hit2 + hit3 + hit4 + hit5;
                                        setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos, true, false, false, false, false);


                                    }

                                } else {
                                    // Option 2 was voted, so every branch below moves one hit from
                                    // option 2 to option 1.
                                    if (!option3Polled) {

                                        if (!option4Polled) {

                                            if (!option5Polled) {

                                                hit1 = sgcl.get(pos).getOption1Hit() + 1;
                                                hit2 = sgcl.get(pos).getOption2Hit() - 1;
                                                hit3 = sgcl.get(pos).getOption3hit();
                                                hit4 = sgcl.get(pos).getOption4hit();
                                                hit5 = sgcl.get(pos).getOption5hit();
                                                totalHits = hit1 + hit2 + hit3 + hit4 + hit5;
                                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos, true, false, false, false, false);

                                            } else {

                                                hit1 = sgcl.get(pos).getOption1Hit() + 1;
                                                hit2 = sgcl.get(pos).getOption2Hit() - 1;
                                                hit3 = sgcl.get(pos).getOption3hit();
                                                hit4 = sgcl.get(pos).getOption4hit();
                                                hit5 = sgcl.get(pos).getOption5hit();
                                                totalHits = hit1 + hit2 + hit3 + hit4 + hit5;
                                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos, true, false, false, false, false);

                                            }
                                        } else {

                                            hit1 = sgcl.get(pos).getOption1Hit() + 1;
                                            hit2 = sgcl.get(pos).getOption2Hit() - 1;
                                            hit3 = sgcl.get(pos).getOption3hit();
                                            hit4 = sgcl.get(pos).getOption4hit();
                                            hit5 = sgcl.get(pos).getOption5hit();
                                            totalHits = hit1 + hit2 + hit3 + hit4 + hit5;
                                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos, true, false, false, false, false);


                                        }

                                    } else {

                                        hit1 = sgcl.get(pos).getOption1Hit() + 1;
                                        hit2 = sgcl.get(pos).getOption2Hit() - 1;
                                        hit3 = sgcl.get(pos).getOption3hit();
                                        hit4 = sgcl.get(pos).getOption4hit();
                                        hit5 = sgcl.get(pos).getOption5hit();
                                        totalHits = hit1 + hit2 + hit3 + hit4 + hit5;
                                        setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos, true, false, false, false, false);


                                    }

                                }
                            }
                        }

                        break;

                    // Option 2 tapped. Options 1, 3, 4 and 5 are checked in that order for the hit
                    // to remove.
                    case R.id.cardChoice2:

                        holder.done2.setVisibility(View.VISIBLE);


                        // Two-option poll. With hits 4 and 2 and nothing voted, tapping option 2
                        // gives 4 and 3, total 7.
                        if (extras == 0) {
                            if (!option2Polled) {


                                if (!option1Polled) {
                                    hit1 = sgcl.get(pos).getOption1Hit();
                                    hit2 = sgcl.get(pos).getOption2Hit() + 1;
                                    totalHits = hit1 + hit2;
                                    setPercentageAndColor(oldHit1, oldHit2, oldTotal, option1Polled, option2Polled, holder, hit1, hit2, totalHits, pos, poll_pos, false, true);


                                } else {
                                    // Vote moved from option 1: 4 and 2 become 3 and 3, and the
                                    // total stays at 6.
                                    hit1 = sgcl.get(pos).getOption1Hit() - 1;
                                    hit2 = sgcl.get(pos).getOption2Hit() + 1;
                                    totalHits = hit1 + hit2;
                                    setPercentageAndColor(oldHit1, oldHit2, oldTotal, option1Polled, option2Polled, holder, hit1, hit2, totalHits, pos, poll_pos, false, true);

                                }

                            }

                        } else if (extras == 1) {
                            // Three-option poll; option 1 is checked before option 3.
                            if (!option2Polled) {


                                if (!option1Polled) {

                                    if (!option3Polled) {

                                        // First vote: 1, 1, 1 becomes 1, 2, 1, total 4.
                                        hit1 = sgcl.get(pos).getOption1Hit();
                                        hit2 = sgcl.get(pos).getOption2Hit() + 1;
                                        hit3 = sgcl.get(pos).getOption3hit();
                                        totalHits = hit1 + hit2 + hit3;
                                        setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldTotal, option1Polled, option2Polled, option3Polled, holder, hit1, hit2, hit3, totalHits, pos, poll_pos, false, true, false);
                                    } else {

                                        // Vote moved from option 3: 1, 1, 2 becomes 1, 2, 1.
                                        hit1 = sgcl.get(pos).getOption1Hit();
                                        hit2 = sgcl.get(pos).getOption2Hit() + 1;
                                        hit3 = sgcl.get(pos).getOption3hit() - 1;
                                        totalHits = hit1 + hit2 + hit3;
                                        setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldTotal, option1Polled, option2Polled, option3Polled, holder, hit1, hit2, hit3, totalHits, pos, poll_pos, false, true, false);

                                    }

                                } else {
                                    // Option 1 was voted, so both branches move the hit from
                                    // option 1 to option 2.
                                    if (!option3Polled) {

                                        hit1 = sgcl.get(pos).getOption1Hit() - 1;
                                        hit2 = sgcl.get(pos).getOption2Hit() + 1;
                                        hit3 = sgcl.get(pos).getOption3hit();
                                        totalHits = hit1 + hit2 + hit3;
                                        setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldTotal, option1Polled, option2Polled, option3Polled, holder, hit1, hit2, hit3, totalHits, pos, poll_pos, false, true, false);

                                    } else {

                                        hit1 = sgcl.get(pos).getOption1Hit() - 1;
                                        hit2 = sgcl.get(pos).getOption2Hit() + 1;
                                        hit3 = sgcl.get(pos).getOption3hit();
                                        totalHits = hit1 + hit2 + hit3;
                                        setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldTotal, option1Polled, option2Polled, option3Polled, holder, hit1, hit2, hit3, totalHits, pos, poll_pos, false, true, false);

                                    }
                                }

                            }

                        } else if (extras == 2) {
                            // Four-option poll; options 1, 3 and 4 are checked in that order.
                            if (!option2Polled) {


                                if (!option1Polled) {

                                    if (!option3Polled) {


                                        if (!option4Polled) {

                                            // First vote: 2, 0, 0, 0 becomes 2, 1, 0, 0, total 3.
                                            hit1 = sgcl.get(pos).getOption1Hit();
                                            hit2 = sgcl.get(pos).getOption2Hit() + 1;
                                            hit3 = sgcl.get(pos).getOption3hit();
                                            hit4 = sgcl.get(pos).getOption4hit();
                                            totalHits = hit1 + hit2 + hit3 + hit4;
                                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, holder, hit1, hit2, hit3, hit4, totalHits, pos, poll_pos, false, true, false, false);

                                        } else {

                                            // Vote moved from option 4: 0, 0, 0, 3 becomes 0, 1,
                                            // 0, 2.
                                            hit1 = sgcl.get(pos).getOption1Hit();
                                            hit2 = sgcl.get(pos).getOption2Hit() + 1;
                                            hit3 = sgcl.get(pos).getOption3hit();
                                            hit4 = sgcl.get(pos).getOption4hit() - 1;
                                            totalHits = hit1 + hit2 + hit3 + hit4;
                                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, holder, hit1, hit2, hit3, hit4, totalHits, pos, poll_pos, false, true, false, false);

                                        }
                                    } else {

                                        // Vote moved from option 3; option 4 is not looked at on
                                        // this path.
                                        hit1 = sgcl.get(pos).getOption1Hit();
                                        hit2 = sgcl.get(pos).getOption2Hit() + 1;
                                        hit3 = sgcl.get(pos).getOption3hit() - 1;
                                        hit4 = sgcl.get(pos).getOption4hit();
                                        totalHits = hit1 + hit2 + hit3 + hit4;
                                        setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, holder, hit1, hit2, hit3, hit4, totalHits, pos, poll_pos, false, true, false, false);

                                    }

                                } else {
                                    // Option 1 was voted, so all four inner branches move the hit
                                    // from option 1 to option 2.
                                    if (!option3Polled) {


                                        if (!option4Polled) {


                                            hit1 = sgcl.get(pos).getOption1Hit() - 1;
                                            hit2 = sgcl.get(pos).getOption2Hit() + 1;
                                            hit3 = sgcl.get(pos).getOption3hit();
                                            hit4 = sgcl.get(pos).getOption4hit();
                                            totalHits = hit1 + hit2 + hit3 + hit4;
                                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, holder, hit1, hit2, hit3, hit4, totalHits, pos, poll_pos, false, true, false, false);

                                        } else {

                                            hit1 = sgcl.get(pos).getOption1Hit() - 1;
                                            hit2 = sgcl.get(pos).getOption2Hit() + 1;
                                            hit3 = sgcl.get(pos).getOption3hit();
                                            hit4 = sgcl.get(pos).getOption4hit();
                                            totalHits = hit1 + hit2 + hit3 + hit4;
                                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, holder, hit1, hit2, hit3, hit4, totalHits, pos, poll_pos, false, true, false, false);

                                        }
                                    } else {
                                        if (!option4Polled) {
                                            hit1 = sgcl.get(pos).getOption1Hit() - 1;
                                            hit2 = sgcl.get(pos).getOption2Hit() + 1;
                                            hit3 = sgcl.get(pos).getOption3hit();
                                            hit4 = sgcl.get(pos).getOption4hit();
                                            totalHits = hit1 + hit2 + hit3 + hit4;
                                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, holder, hit1, hit2, hit3, hit4, totalHits, pos, poll_pos, false, true, false, false);

                                        } else {

                                            hit1 = sgcl.get(pos).getOption1Hit() - 1;
                                            hit2 = sgcl.get(pos).getOption2Hit() + 1;
                                            hit3 = sgcl.get(pos).getOption3hit();
                                            hit4 = sgcl.get(pos).getOption4hit();
                                            totalHits = hit1 + hit2 + hit3 + hit4;
                                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, holder, hit1, hit2, hit3, hit4, totalHits, pos, poll_pos, false, true, false, false);

                                        }
                                    }
                                }

                            }
                        } else if (extras == 3) {
                            // Five-option poll; options 1, 3, 4 and 5 are checked in that order.
                            if (!option2Polled) {


                                if (!option1Polled) {

                                    if (!option3Polled) {

                                        if (!option4Polled) {


                                            if (!option5Polled) {

                                                // First vote: 1, 1, 1, 1, 1 becomes 1, 2, 1, 1, 1,
                                                // total 6.
                                                hit1 = sgcl.get(pos).getOption1Hit();
                                                hit2 = sgcl.get(pos).getOption2Hit() + 1;
                                                hit3 = sgcl.get(pos).getOption3hit();
                                                hit4 = sgcl.get(pos).getOption4hit();
                                                hit5 = sgcl.get(pos).getOption5hit();
                                                totalHits = hit1 + hit2 + hit3 + hit4 + hit5;
                                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos, false, true, false, false, false);

                                            } else {

                                                // Vote moved from option 5: 0, 0, 0, 0, 2 becomes 0,
                                                // 1, 0, 0, 1.
                                                hit1 = sgcl.get(pos).getOption1Hit();
                                                hit2 = sgcl.get(pos).getOption2Hit() + 1;
                                                hit3 = sgcl.get(pos).getOption3hit();
                                                hit4 = sgcl.get(pos).getOption4hit();
                                                hit5 = sgcl.get(pos).getOption5hit() - 1;
                                                totalHits = hit1 + hit2 + hit3 + hit4 + hit5;
                                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos, false, true, false, false, false);


                                            }
                                        } else {


                                            // Vote moved from option 4; option 5 is not looked at
                                            // on this path.
                                            hit1 = sgcl.get(pos).getOption1Hit();
                                            hit2 = sgcl.get(pos).getOption2Hit() + 1;
                                            hit3 = sgcl.get(pos).getOption3hit();
                                            hit4 = sgcl.get(pos).getOption4hit() - 1;
                                            hit5 = sgcl.get(pos).getOption5hit();
                                            totalHits = hit1 + hit2 + hit3 + hit4 + hit5;
                                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos, false, true, false, false, false);


                                        }

                                    } else {

                                        // Vote moved from option 3; options 4 and 5 are not looked
                                        // at.
                                        hit1 = sgcl.get(pos).getOption1Hit();
                                        hit2 = sgcl.get(pos).getOption2Hit() + 1;
                                        hit3 = sgcl.get(pos).getOption3hit() - 1;
                                        hit4 = sgcl.get(pos).getOption4hit();
                                        hit5 = sgcl.get(pos).getOption5hit();
                                        totalHits = hit1 + hit2 + hit3 + hit4 + hit5;
                                        setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos, false, true, false, false, false);


                                    }

                                } else {
                                    // Option 1 was voted, so every branch below moves one hit from
                                    // option 1 to option 2.
                                    if (!option3Polled) {

                                        if (!option4Polled) {

                                            if (!option5Polled) {


                                                hit1 = sgcl.get(pos).getOption1Hit() - 1;
                                                hit2 = sgcl.get(pos).getOption2Hit() + 1;
                                                hit3 = sgcl.get(pos).getOption3hit();
                                                hit4 = sgcl.get(pos).getOption4hit();
                                                hit5 = sgcl.get(pos).getOption5hit();
                                                totalHits = hit1 + hit2 + hit3 + hit4 + hit5;
                                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos, false, true, false, false, false);

                                            } else {


                                                hit1 = sgcl.get(pos).getOption1Hit() - 1;
                                                hit2 = sgcl.get(pos).getOption2Hit() + 1;
                                                hit3 = sgcl.get(pos).getOption3hit();
                                                hit4 = sgcl.get(pos).getOption4hit();
                                                hit5 = sgcl.get(pos).getOption5hit();
                                                totalHits = hit1 + hit2 + hit3 + hit4 + hit5;
                                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos, false, true, false, false, false);

                                            }
                                        } else {

                                            hit1 = sgcl.get(pos).getOption1Hit() - 1;
                                            hit2 = sgcl.get(pos).getOption2Hit() + 1;
                                            hit3 = sgcl.get(pos).getOption3hit();
                                            hit4 = sgcl.get(pos).getOption4hit();
                                            hit5 = sgcl.get(pos).getOption5hit();
                                            totalHits = hit1 + hit2 + hit3 + hit4 + hit5;
                                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos, false, true, false, false, false);


                                        }

                                    } else {

                                        hit1 = sgcl.get(pos).getOption1Hit() - 1;
                                        hit2 = sgcl.get(pos).getOption2Hit() + 1;
                                        hit3 = sgcl.get(pos).getOption3hit();
                                        hit4 = sgcl.get(pos).getOption4hit();
                                        hit5 = sgcl.get(pos).getOption5hit();
                                        totalHits = hit1 + hit2 + hit3 + hit4 + hit5;
                                        setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos, false, true, false, false, false);


                                    }

                                }
                            }
                        }

                        break;

                    // Option 3 tapped. Card 3 is only visible when extras is at least 1, so there
                    // is no two-option case. Options 1, 2, 4 and 5 are checked in that order.
                    case R.id.cardChoice3:

                        holder.done3.setVisibility(View.VISIBLE);


                        // Three-option poll; options 1 and 2 are checked for the hit to remove.
                        if (extras == 1) {
                            if (!option3Polled) {


                                if (!option1Polled) {

                                    if (!option2Polled) {

                                        // First vote: 0, 0, 0 becomes 0, 0, 1 with total 1.
                                        hit1 = sgcl.get(pos).getOption1Hit();
                                        hit2 = sgcl.get(pos).getOption2Hit();
                                        hit3 = sgcl.get(pos).getOption3hit() + 1;
                                        totalHits = hit1 + hit2 + hit3;


                                        setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldTotal, option1Polled, option2Polled, option3Polled, holder, hit1, hit2, hit3, totalHits, pos, poll_pos, false, false, true);
                                    } else {

                                        // Vote moved from option 2: 3, 2, 1 becomes 3, 1, 2.
                                        hit1 = sgcl.get(pos).getOption1Hit();
                                        hit2 = sgcl.get(pos).getOption2Hit() - 1;
                                        hit3 = sgcl.get(pos).getOption3hit() + 1;
                                        totalHits = hit1 + hit2 + hit3;
                                        setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldTotal, option1Polled, option2Polled, option3Polled, holder, hit1, hit2, hit3, totalHits, pos, poll_pos, false, false, true);

                                    }

                                } else {
                                    // Option 1 was voted, so both branches move the hit from
                                    // option 1 to option 3.
                                    if (!option2Polled) {

                                        hit1 = sgcl.get(pos).getOption1Hit() - 1;
                                        hit2 = sgcl.get(pos).getOption2Hit();
                                        hit3 = sgcl.get(pos).getOption3hit() + 1;
                                        totalHits = hit1 + hit2 + hit3;


                                        setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldTotal, option1Polled, option2Polled, option3Polled, holder, hit1, hit2, hit3, totalHits, pos, poll_pos, false, false, true);

                                    } else {

                                        hit1 = sgcl.get(pos).getOption1Hit() - 1;
                                        hit2 = sgcl.get(pos).getOption2Hit();
                                        hit3 = sgcl.get(pos).getOption3hit() + 1;
                                        totalHits = hit1 + hit2 + hit3;


                                        setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldTotal, option1Polled, option2Polled, option3Polled, holder, hit1, hit2, hit3, totalHits, pos, poll_pos, false, false, true);

                                    }
                                }

                            }

                        } else if (extras == 2) {
                            // Four-option poll; options 1, 2 and 4 are checked in that order.
                            if (!option3Polled) {


                                if (!option1Polled) {

                                    if (!option2Polled) {

                                        if (!option4Polled) {

                                            // First vote: 1, 1, 0, 2 becomes 1, 1, 1, 2, total 5.
                                            hit1 = sgcl.get(pos).getOption1Hit();
                                            hit2 = sgcl.get(pos).getOption2Hit();
                                            hit3 = sgcl.get(pos).getOption3hit() + 1;
                                            hit4 = sgcl.get(pos).getOption4hit();
                                            totalHits = hit1 + hit2 + hit3 + hit4;


                                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, holder, hit1, hit2, hit3, hit4, totalHits, pos, poll_pos, false, false, true, false);

                                        } else {

                                            // Vote moved from option 4: 1, 1, 0, 2 becomes 1, 1,
                                            // 1, 1.
                                            hit1 = sgcl.get(pos).getOption1Hit();
                                            hit2 = sgcl.get(pos).getOption2Hit();
                                            hit3 = sgcl.get(pos).getOption3hit() + 1;
                                            hit4 = sgcl.get(pos).getOption4hit() - 1;
                                            totalHits = hit1 + hit2 + hit3 + hit4;


                                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, holder, hit1, hit2, hit3, hit4, totalHits, pos, poll_pos, false, false, true, false);


                                        }
                                    } else {

                                        // Vote moved from option 2; option 4 is not looked at on
                                        // this path.
                                        hit1 = sgcl.get(pos).getOption1Hit();
                                        hit2 = sgcl.get(pos).getOption2Hit() - 1;
                                        hit3 = sgcl.get(pos).getOption3hit() + 1;
                                        hit4 = sgcl.get(pos).getOption4hit();
                                        totalHits = hit1 + hit2 + hit3 + hit4;


                                        setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, holder, hit1, hit2, hit3, hit4, totalHits, pos, poll_pos, false, false, true, false);


                                    }

                                } else {
                                    // Option 1 was voted, so all four inner branches move the hit
                                    // from option 1 to option 3.
                                    if (!option2Polled) {


                                        if (!option4Polled) {

                                            hit1 = sgcl.get(pos).getOption1Hit() - 1;
                                            hit2 = sgcl.get(pos).getOption2Hit();
                                            hit3 = sgcl.get(pos).getOption3hit() + 1;
                                            hit4 = sgcl.get(pos).getOption4hit();
                                            totalHits = hit1 + hit2 + hit3 + hit4;


                                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, holder, hit1, hit2, hit3, hit4, totalHits, pos, poll_pos, false, false, true, false);


                                        } else {

                                            hit1 = sgcl.get(pos).getOption1Hit() - 1;
                                            hit2 = sgcl.get(pos).getOption2Hit();
                                            hit3 = sgcl.get(pos).getOption3hit() + 1;
                                            hit4 = sgcl.get(pos).getOption4hit();
                                            totalHits = hit1 + hit2 + hit3 + hit4;


                                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, holder, hit1, hit2, hit3, hit4, totalHits, pos, poll_pos, false, false, true, false);


                                        }
                                    } else {
                                        if (!option4Polled) {
                                            hit1 = sgcl.get(pos).getOption1Hit() - 1;
                                            hit2 = sgcl.get(pos).getOption2Hit();
                                            hit3 = sgcl.get(pos).getOption3hit() + 1;
                                            hit4 = sgcl.get(pos).getOption4hit();
                                            totalHits = hit1 + hit2 + hit3 + hit4;


                                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, holder, hit1, hit2, hit3, hit4, totalHits, pos, poll_pos, false, false, true, false);


                                        } else {

                                            hit1 = sgcl.get(pos).getOption1Hit() - 1;
                                            hit2 = sgcl.get(pos).getOption2Hit();
                                            hit3 = sgcl.get(pos).getOption3hit() + 1;
                                            hit4 = sgcl.get(pos).getOption4hit();
                                            totalHits = hit1 + hit2 + hit3 + hit4;


                                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, holder, hit1, hit2, hit3, hit4, totalHits, pos, poll_pos, false, false, true, false);


                                        }
                                    }
                                }

                            }
                        } else if (extras == 3) {
                            // Five-option poll; options 1, 2, 4 and 5 are checked in that order.
                            if (!option3Polled) {


                                if (!option1Polled) {

                                    if (!option2Polled) {

                                        if (!option4Polled) {


                                            if (!option5Polled) {

                                                // First vote: 2, 2, 0, 2, 2 becomes 2, 2, 1, 2, 2,
                                                // total 9.
                                                hit1 = sgcl.get(pos).getOption1Hit();
                                                hit2 = sgcl.get(pos).getOption2Hit();
                                                hit3 = sgcl.get(pos).getOption3hit() + 1;
                                                hit4 = sgcl.get(pos).getOption4hit();
                                                hit5 = sgcl.get(pos).getOption5hit();
                                                totalHits = hit1 + hit2 + hit3 + hit4 + hit5;


                                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos, false, false, true, false, false);


                                            } else {

                                                // Vote moved from option 5: the total stays the same
                                                // while option 3 gains and option 5 drops by one.
                                                hit1 = sgcl.get(pos).getOption1Hit();
                                                hit2 = sgcl.get(pos).getOption2Hit();
                                                hit3 = sgcl.get(pos).getOption3hit() + 1;
                                                hit4 = sgcl.get(pos).getOption4hit();
                                                hit5 = sgcl.get(pos).getOption5hit() - 1;
                                                totalHits = hit1 + hit2 + hit3 + hit4 + hit5;


                                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos, false, false, true, false, false);


                                            }
                                        } else {

                                            // Vote moved from option 4; option 5 is not looked at
                                            // on this path.
                                            hit1 = sgcl.get(pos).getOption1Hit();
                                            hit2 = sgcl.get(pos).getOption2Hit();
                                            hit3 = sgcl.get(pos).getOption3hit() + 1;
                                            hit4 = sgcl.get(pos).getOption4hit() - 1;
                                            hit5 = sgcl.get(pos).getOption5hit();
                                            totalHits = hit1 + hit2 + hit3 + hit4 + hit5;


                                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos, false, false, true, false, false);


                                        }

                                    } else {


                                        // Vote moved from option 2; options 4 and 5 are not looked
                                        // at.
                                        hit1 = sgcl.get(pos).getOption1Hit();
                                        hit2 = sgcl.get(pos).getOption2Hit() - 1;
                                        hit3 = sgcl.get(pos).getOption3hit() + 1;
                                        hit4 = sgcl.get(pos).getOption4hit();
                                        hit5 = sgcl.get(pos).getOption5hit();
                                        totalHits = hit1 + hit2 + hit3 + hit4 + hit5;


                                        setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos, false, false, true, false, false);


                                    }

                                } else {
                                    // Option 1 was voted, so every branch below moves one hit from
                                    // option 1 to option 3.
                                    if (!option2Polled) {


                                        if (!option4Polled) {

                                            if (!option5Polled) {

                                                hit1 = sgcl.get(pos).getOption1Hit() - 1;
                                                hit2 = sgcl.get(pos).getOption2Hit();
                                                hit3 = sgcl.get(pos).getOption3hit() + 1;
                                                hit4 = sgcl.get(pos).getOption4hit();
                                                hit5 = sgcl.get(pos).getOption5hit();
                                                totalHits = hit1 + hit2 + hit3 + hit4 + hit5;


                                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos, false, false, true, false, false);


                                            } else {

                                                hit1 = sgcl.get(pos).getOption1Hit() - 1;
                                                hit2 = sgcl.get(pos).getOption2Hit();
                                                hit3 = sgcl.get(pos).getOption3hit() + 1;
                                                hit4 = sgcl.get(pos).getOption4hit();
                                                hit5 = sgcl.get(pos).getOption5hit();
                                                totalHits = hit1 + hit2 + hit3 + hit4 + hit5;


                                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos, false, false, true, false, false);


                                            }
                                        } else {

                                            hit1 = sgcl.get(pos).getOption1Hit() - 1;
                                            hit2 = sgcl.get(pos).getOption2Hit();
                                            hit3 = sgcl.get(pos).getOption3hit() + 1;
                                            hit4 = sgcl.get(pos).getOption4hit();
                                            hit5 = sgcl.get(pos).getOption5hit();
                                            totalHits = hit1 + hit2 + hit3 + hit4 + hit5;


                                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos, false, false, true, false, false);


                                        }
                                    } else {
                                        if (!option4Polled) {
                                            hit1 = sgcl.get(pos).getOption1Hit() - 1;
                                            hit2 = sgcl.get(pos).getOption2Hit();
                                            hit3 = sgcl.get(pos).getOption3hit() + 1;
                                            hit4 = sgcl.get(pos).getOption4hit();
                                            hit5 = sgcl.get(pos).getOption5hit();
                                            totalHits = hit1 + hit2 + hit3 + hit4 + hit5;


                                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos, false, false, true, false, false);


                                        } else {

                                            hit1 = sgcl.get(pos).getOption1Hit() - 1;
                                            hit2 = sgcl.get(pos).getOption2Hit();
                                            hit3 = sgcl.get(pos).getOption3hit() + 1;
                                            hit4 = sgcl.get(pos).getOption4hit();
                                            hit5 = sgcl.get(pos).getOption5hit();
                                            totalHits = hit1 + hit2 + hit3 + hit4 + hit5;


                                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos, false, false, true, false, false);


                                        }
                                    }
                                }

                            }
                        }

                        break;

                    // Option 4 tapped. Card 4 shows only when extras is 2 or 3, the only counts
                    // handled here. Options 1, 2, 3 and 5 are checked in that order.
                    case R.id.cardChoice4:

                        holder.done4.setVisibility(View.VISIBLE);


                        // Four-option poll; options 1, 2 and 3 are checked.
                        if (extras == 2) {
                            if (!option4Polled) {


                                if (!option1Polled) {

                                    if (!option2Polled) {

                                        if (!option3Polled) {

                                            // First vote: 3, 3, 3, 0 becomes 3, 3, 3, 1, total 10.
                                            hit1 = sgcl.get(pos).getOption1Hit();
                                            hit2 = sgcl.get(pos).getOption2Hit();
                                            hit3 = sgcl.get(pos).getOption3hit();
                                            hit4 = sgcl.get(pos).getOption4hit() + 1;
                                            totalHits = hit1 + hit2 + hit3 + hit4;
                                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, holder, hit1, hit2, hit3, hit4, totalHits, pos, poll_pos, false, false, false, true);

                                        } else {

                                            // Vote moved from option 3: 0, 0, 1, 0 becomes 0, 0,
                                            // 0, 1.
                                            hit1 = sgcl.get(pos).getOption1Hit();
                                            hit2 = sgcl.get(pos).getOption2Hit();
                                            hit3 = sgcl.get(pos).getOption3hit() - 1;
                                            hit4 = sgcl.get(pos).getOption4hit() + 1;
                                            totalHits = hit1 + hit2 + hit3 + hit4;
                                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, holder, hit1, hit2, hit3, hit4, totalHits, pos, poll_pos, false, false, false, true);

                                        }
                                    } else {

                                        // Vote moved from option 2; option 3 is not looked at on
                                        // this path.
                                        hit1 = sgcl.get(pos).getOption1Hit();
                                        hit2 = sgcl.get(pos).getOption2Hit() - 1;
                                        hit3 = sgcl.get(pos).getOption3hit();
                                        hit4 = sgcl.get(pos).getOption4hit() + 1;
                                        totalHits = hit1 + hit2 + hit3 + hit4;
                                        setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, holder, hit1, hit2, hit3, hit4, totalHits, pos, poll_pos, false, false, false, true);

                                    }

                                } else {
                                    // Option 1 was voted, so all four inner branches move the hit
                                    // from option 1 to option 4.
                                    if (!option2Polled) {


                                        if (!option3Polled) {

                                            hit1 = sgcl.get(pos).getOption1Hit() - 1;
                                            hit2 = sgcl.get(pos).getOption2Hit();
                                            hit3 = sgcl.get(pos).getOption3hit();
                                            hit4 = sgcl.get(pos).getOption4hit() + 1;
                                            totalHits = hit1 + hit2 + hit3 + hit4;
                                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, holder, hit1, hit2, hit3, hit4, totalHits, pos, poll_pos, false, false, false, true);

                                        } else {

                                            hit1 = sgcl.get(pos).getOption1Hit() - 1;
                                            hit2 = sgcl.get(pos).getOption2Hit();
                                            hit3 = sgcl.get(pos).getOption3hit();
                                            hit4 = sgcl.get(pos).getOption4hit() + 1;
                                            totalHits = hit1 + hit2 + hit3 + hit4;
                                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, holder, hit1, hit2, hit3, hit4, totalHits, pos, poll_pos, false, false, false, true);

                                        }
                                    } else {
                                        if (!option3Polled) {
                                            hit1 = sgcl.get(pos).getOption1Hit() - 1;
                                            hit2 = sgcl.get(pos).getOption2Hit();
                                            hit3 = sgcl.get(pos).getOption3hit();
                                            hit4 = sgcl.get(pos).getOption4hit() + 1;
                                            totalHits = hit1 + hit2 + hit3 + hit4;
                                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, holder, hit1, hit2, hit3, hit4, totalHits, pos, poll_pos, false, false, false, true);

                                        } else {

                                            hit1 = sgcl.get(pos).getOption1Hit() - 1;
                                            hit2 = sgcl.get(pos).getOption2Hit();
                                            hit3 = sgcl.get(pos).getOption3hit();
                                            hit4 = sgcl.get(pos).getOption4hit() + 1;
                                            totalHits = hit1 + hit2 + hit3 + hit4;
                                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, holder, hit1, hit2, hit3, hit4, totalHits, pos, poll_pos, false, false, false, true);

                                        }
                                    }
                                }

                            }
                        } else if (extras == 3) {
                            // Five-option poll; options 1, 2, 3 and 5 are checked in that order.
                            if (!option4Polled) {


                                if (!option1Polled) {

                                    if (!option2Polled) {

                                        if (!option3Polled) {

                                            if (!option5Polled) {

                                                // First vote: 1, 0, 0, 0, 0 becomes 1, 0, 0, 1, 0,
                                                // total 2.
                                                hit1 = sgcl.get(pos).getOption1Hit();
                                                hit2 = sgcl.get(pos).getOption2Hit();
                                                hit3 = sgcl.get(pos).getOption3hit();
                                                hit4 = sgcl.get(pos).getOption4hit() + 1;
                                                hit5 = sgcl.get(pos).getOption5hit();
                                                totalHits = hit1 + hit2 + hit3 + hit4 + hit5;
                                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos, false, false, false, true, false);

                                            } else {

                                                // Vote moved from option 5: 0, 0, 0, 0, 1 becomes 0,
                                                // 0, 0, 1, 0.
                                                hit1 = sgcl.get(pos).getOption1Hit();
                                                hit2 = sgcl.get(pos).getOption2Hit();
                                                hit3 = sgcl.get(pos).getOption3hit();
                                                hit4 = sgcl.get(pos).getOption4hit() + 1;
                                                hit5 = sgcl.get(pos).getOption5hit() - 1;
                                                totalHits = hit1 + hit2 + hit3 + hit4 + hit5;
                                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos, false, false, false, true, false);

                                            }
                                        } else {


                                            // Vote moved from option 3; option 5 is not looked at
                                            // on this path.
                                            hit1 = sgcl.get(pos).getOption1Hit();
                                            hit2 = sgcl.get(pos).getOption2Hit();
                                            hit3 = sgcl.get(pos).getOption3hit() - 1;
                                            hit4 = sgcl.get(pos).getOption4hit() + 1;
                                            hit5 = sgcl.get(pos).getOption5hit();
                                            totalHits = hit1 + hit2 + hit3 + hit4 + hit5;
                                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos, false, false, false, true, false);


                                        }

                                    } else {


                                        // Vote moved from option 2; options 3 and 5 are not looked
                                        // at.
                                        hit1 = sgcl.get(pos).getOption1Hit();
                                        hit2 = sgcl.get(pos).getOption2Hit() - 1;
                                        hit3 = sgcl.get(pos).getOption3hit();
                                        hit4 = sgcl.get(pos).getOption4hit() + 1;
                                        hit5 = sgcl.get(pos).getOption5hit();
                                        totalHits = hit1 + hit2 + hit3 + hit4 + hit5;
                                        setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos, false, false, false, true, false);


                                    }

                                } else {
                                    // Option 1 was voted, so every branch below moves one hit from
                                    // option 1 to option 4.
                                    if (!option2Polled) {


                                        if (!option3Polled) {


                                            if (!option5Polled) {

                                                hit1 = sgcl.get(pos).getOption1Hit() - 1;
                                                hit2 = sgcl.get(pos).getOption2Hit();
                                                hit3 = sgcl.get(pos).getOption3hit();
                                                hit4 = sgcl.get(pos).getOption4hit() + 1;
                                                hit5 = sgcl.get(pos).getOption5hit();
                                                totalHits = hit1 + hit2 + hit3 + hit4 + hit5;
                                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos, false, false, false, true, false);

                                            } else {

                                                hit1 = sgcl.get(pos).getOption1Hit() - 1;
                                                hit2 = sgcl.get(pos).getOption2Hit();
                                                hit3 = sgcl.get(pos).getOption3hit();
                                                hit4 = sgcl.get(pos).getOption4hit() + 1;
                                                hit5 = sgcl.get(pos).getOption5hit();
                                                totalHits = hit1 + hit2 + hit3 + hit4 + hit5;
                                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos, false, false, false, true, false);

                                            }
                                        } else {



                                            hit1 = sgcl.get(pos).getOption1Hit() - 1;
                                            hit2 = sgcl.get(pos).getOption2Hit();
                                            hit3 = sgcl.get(pos).getOption3hit();
                                            hit4 = sgcl.get(pos).getOption4hit() + 1;
                                            hit5 = sgcl.get(pos).getOption5hit();
                                            totalHits = hit1 + hit2 + hit3 + hit4 + hit5;
                                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos, false, false, false, true, false);



                                        }
                                    } else {
                                        if (!option3Polled) {
                                            hit1 = sgcl.get(pos).getOption1Hit() - 1;
                                            hit2 = sgcl.get(pos).getOption2Hit();
                                            hit3 = sgcl.get(pos).getOption3hit();
                                            hit4 = sgcl.get(pos).getOption4hit() + 1;
                                            hit5 = sgcl.get(pos).getOption5hit();
                                            totalHits = hit1 + hit2 + hit3 + hit4 + hit5;
                                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos, false, false, false, true, false);

                                        } else {

                                            hit1 = sgcl.get(pos).getOption1Hit() - 1;
                                            hit2 = sgcl.get(pos).getOption2Hit();
                                            hit3 = sgcl.get(pos).getOption3hit();
                                            hit4 = sgcl.get(pos).getOption4hit() + 1;
                                            hit5 = sgcl.get(pos).getOption5hit();
                                            totalHits = hit1 + hit2 + hit3 + hit4 + hit5;
                                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos, false, false, false, true, false);


                                        }
                                    }
                                }

                            }
                        }

                        break;

                    // Option 5 tapped. Card 5 is only visible on five-option polls, so no extras
                    // check is made and the five-option overload is always used. Options 1 to 4
                    // are checked in order.
                    case R.id.cardChoice5:

                        holder.done5.setVisibility(View.VISIBLE);


                        if (!option5Polled) {


                            if (!option1Polled) {

                                if (!option2Polled) {

                                    if (!option3Polled) {

                                        if (!option4Polled) {

                                            // First vote: 2, 2, 2, 2, 1 becomes 2, 2, 2, 2, 2,
                                            // total 10.
                                            hit1 = sgcl.get(pos).getOption1Hit();
                                            hit2 = sgcl.get(pos).getOption2Hit();
                                            hit3 = sgcl.get(pos).getOption3hit();
                                            hit4 = sgcl.get(pos).getOption4hit();
                                            hit5 = sgcl.get(pos).getOption5hit() + 1;
                                            totalHits = hit1 + hit2 + hit3 + hit4 + hit5;
                                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos, false, false, false, false, true);


                                        } else {

                                            // Vote moved from option 4: 0, 0, 0, 1, 0 becomes 0,
                                            // 0, 0, 0, 1.
                                            hit1 = sgcl.get(pos).getOption1Hit();
                                            hit2 = sgcl.get(pos).getOption2Hit();
                                            hit3 = sgcl.get(pos).getOption3hit();
                                            hit4 = sgcl.get(pos).getOption4hit() - 1;
                                            hit5 = sgcl.get(pos).getOption5hit() + 1;
                                            totalHits = hit1 + hit2 + hit3 + hit4 + hit5;
                                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos, false, false, false, false, true);


                                        }
                                    } else {

                                        // Vote moved from option 3; option 4 is not looked at on
                                        // this path.
                                        hit1 = sgcl.get(pos).getOption1Hit();
                                        hit2 = sgcl.get(pos).getOption2Hit();
                                        hit3 = sgcl.get(pos).getOption3hit() - 1;
                                        hit4 = sgcl.get(pos).getOption4hit();
                                        hit5 = sgcl.get(pos).getOption5hit() + 1;
                                        totalHits = hit1 + hit2 + hit3 + hit4 + hit5;
                                        setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos, false, false, false, false, true);


                                    }

                                } else {


                                    // Vote moved from option 2; options 3 and 4 are not looked at.
                                    hit1 = sgcl.get(pos).getOption1Hit();
                                    hit2 = sgcl.get(pos).getOption2Hit() - 1;
                                    hit3 = sgcl.get(pos).getOption3hit();
                                    hit4 = sgcl.get(pos).getOption4hit();
                                    hit5 = sgcl.get(pos).getOption5hit() + 1;
                                    totalHits = hit1 + hit2 + hit3 + hit4 + hit5;
                                    setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos, false, false, false, false, true);


                                }

                            } else {

                                // Vote moved from option 1; the flags of options 2 to 4 are not
                                // looked at on this path.
                                hit1 = sgcl.get(pos).getOption1Hit() - 1;
                                hit2 = sgcl.get(pos).getOption2Hit();
                                hit3 = sgcl.get(pos).getOption3hit();
                                hit4 = sgcl.get(pos).getOption4hit();
                                hit5 = sgcl.get(pos).getOption5hit() + 1;
                                totalHits = hit1 + hit2 + hit3 + hit4 + hit5;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos, false, false, false, false, true);


                            }

                        }

                        break;

                }
            }
            // Opens TappersExplorer with each option's text, hit count and percentage, plus the
            // post id. The vote block above was skipped for this id, so nothing in the entry
            // changes first.
            if(v.getId() == R.id.knowTapps)
            {
                String option1 = sgcl.get(pos).getOption1();
                String option2 = sgcl.get(pos).getOption2();
                String option3 = sgcl.get(pos).getOption3();
                String option4 = sgcl.get(pos).getOption4();
                String option5 = sgcl.get(pos).getOption5();

                // Percentages of absent options stay 0, while hit counts for all five are still
                // read from the entry.
                int per1,per2,per3=0,per4=0,per5=0;
                int count1,count2,count3=0,count4=0,count5=0,totalCount;
                count1 = sgcl.get(pos).getOption1Hit();
                count2 = sgcl.get(pos).getOption2Hit();
                count3 = sgcl.get(pos).getOption3hit();
                count4 = sgcl.get(pos).getOption4hit();
                count5 = sgcl.get(pos).getOption5hit();
                // These percentages use getTotalHit(), whereas the bars drawn in the row use the
                // sum of per-option hits.
                totalCount = sgcl.get(pos).getTotalHit();
                per1 = GiveMePercentage.howMuchPercentage(count1,totalCount);
                per2 = GiveMePercentage.howMuchPercentage(count2,totalCount);
                // per3 is computed when option 3, 4 or 5 exists, and per4 when option 4 or 5
                // exists. For example, with option 5 present all three of per3, per4 and per5 are
                // filled.
                if(option3!=null)
                {
                    per3 = GiveMePercentage.howMuchPercentage(count3,totalCount);
                }
                if(option4!=null)
                {
                    per3 = GiveMePercentage.howMuchPercentage(count3,totalCount);
                    per4 = GiveMePercentage.howMuchPercentage(count4,totalCount);
                }
                if(option5!=null)
                {
                    per3 = GiveMePercentage.howMuchPercentage(count3,totalCount);
                    per4 = GiveMePercentage.howMuchPercentage(count4,totalCount);
                    per5 = GiveMePercentage.howMuchPercentage(count5,totalCount);
                }
                // Extras use the keys option_1 to option_5, hit_1 to hit_5, per_1 to per_5 and
                // object_id. Absent options are sent as null strings.
                Intent i = new Intent(con, TappersExplorer.class);
                i.putExtra("option_1", option1);
                i.putExtra("option_2", option2);
                i.putExtra("option_3", option3);
                i.putExtra("option_4", option4);
                i.putExtra("option_5", option5);

                i.putExtra("hit_1", count1);
                i.putExtra("hit_2", count2);
                i.putExtra("hit_3", count3);
                i.putExtra("hit_4", count4);
                i.putExtra("hit_5", count5);

                i.putExtra("per_1", per1);
                i.putExtra("per_2", per2);
                i.putExtra("per_3", per3);
                i.putExtra("per_4", per4);
                i.putExtra("per_5", per5);

                i.putExtra("object_id",sgcl.get(pos).getPostId());

                // Required because con may not be an Activity context.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                con.startActivity(i);
            }
            else
            if(v.getId() == R.id.likeIcon)
            {
                // Like toggle: the local entry, the icon tint and the label change at once, and
                // the server call follows with the new count.
                if(!sgcl.get(pos).isLiked())
                {
                    sgcl.get(pos).setLiked(true);
                    like.setColorFilter(Color.parseColor("#ec407a"), PorterDuff.Mode.SRC_IN);
                    // The new count is read back from the label, not from getLikeCount(). This
                    // works because every write to tvLikes is plain digits; Integer.valueOf would
                    // throw on anything else.
                    int newLikesCount = Integer.valueOf(tvLikes.getText().toString());
                    newLikesCount++;
                    // Same wording rule as in binding. For example, a label of "1" becomes 2 and
                    // reads "2 Likes".
                    if(newLikesCount>1) {
                        tvLikes.setText(Integer.toString(newLikesCount));
                        likeOrLikes.setText(" Likes");
                    }
                    else if(newLikesCount==1)
                    {
                        tvLikes.setText(Integer.toString(newLikesCount));
                        likeOrLikes.setText(" Like");
                    }
                    else
                    {
                        tvLikes.setText("0");
                        likeOrLikes.setText(" Likes");
                    }
                    // The entry is updated before the server call, so a rebind of this row shows
                    // the same count.
                    sgcl.get(pos).setLikeCount(newLikesCount);

                    String user = ParseUser.getCurrentUser().getUsername();
                    String post_id = sgcl.get(pos).getPostId();

                    // Sends the current username, post id, new count and position, plus the flags
                    // true and false.
                    LikeWorks.likeEventually(user,post_id,newLikesCount,pos,true,false);

                }
                else if(sgcl.get(pos).isLiked())
                {
                    // Unlike mirrors the like path with the count going down by one.
                    sgcl.get(pos).setLiked(false);
                    like.setColorFilter(Color.parseColor("#BDBDBD"), PorterDuff.Mode.SRC_IN);
                    int newLikesCount = Integer.valueOf(tvLikes.getText().toString());
                    // For example, a label of "1" drops to 0 and shows "0 Likes". A result below
                    // zero would also show "0", while setLikeCount stores the value as computed.
                    newLikesCount--;
                    if(newLikesCount>1) {
                        tvLikes.setText(Integer.toString(newLikesCount));
                        likeOrLikes.setText(" Likes");
                    }
                    else if(newLikesCount==1)
                    {
                        tvLikes.setText(Integer.toString(newLikesCount));
                        likeOrLikes.setText(" Like");
                    }
                    else
                    {
                        tvLikes.setText("0");
                        likeOrLikes.setText(" Likes");
                    }
                    sgcl.get(pos).setLikeCount(newLikesCount);
                    String user = ParseUser.getCurrentUser().getUsername();
                    String post_id = sgcl.get(pos).getPostId();

                    // Same arguments as likeEventually, with the lowered count.
                    LikeWorks.unlikeEventually(user,post_id,newLikesCount,pos,true,false);
                }
            }
            else
            if(v.getId() == R.id.commentsContainer)
            {

                // Opens CommentsExplorer with the five option texts, the post id, the flags
                // from_public=false and from_booth=true, and the row position.
                String option1 = sgcl.get(pos).getOption1();
                String option2 = sgcl.get(pos).getOption2();
                String option3 = sgcl.get(pos).getOption3();
                String option4 = sgcl.get(pos).getOption4();
                String option5 = sgcl.get(pos).getOption5();


                Intent i = new Intent(con, CommentsExplorer.class);
                i.putExtra("option_1", option1);
                i.putExtra("option_2", option2);
                i.putExtra("option_3", option3);
                i.putExtra("option_4", option4);
                i.putExtra("option_5", option5);
                i.putExtra("object_id",sgcl.get(pos).getPostId());
                i.putExtra("from_public",false);
                i.putExtra("from_booth",true);
                // Passes the row position from click time, so the extra names the same sgcl index
                // this holder occupied when tapped.
                i.putExtra("position",pos);


                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                con.startActivity(i);
            }
            else if(v.getId() == R.id.likesView)
            {
                // Opens LikesViewer with the post id under the key post_id.
                Intent i = new Intent(con, LikesViewer.class);
                i.putExtra("post_id", sgcl.get(pos).getPostId());



                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                con.startActivity(i);
            }
            else
            if(v.getId() == R.id.user)
            {
                // Opens UniversalProfileView for the entry's author username.
                Intent i = new Intent(con,UniversalProfileView.class);
                i.putExtra("username",sgcl.get(pos).getUser());
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                con.startActivity(i);

            }
        }


    }
    /**
     * Holder for the carousel row: a nested RecyclerView for the booths and an allDone view that
     * allBoothFollowed can reveal.
     */
    public class MyViewHolder2 extends RecyclerView.ViewHolder {

        /**
         * Gets its LayoutManager and adapter anew on each bind in onBindViewHolder.
         */
        RecyclerView recyclerView;
        LinearLayout allDone;

        public MyViewHolder2(View itemView) {
            super(itemView);

            allDone = (LinearLayout) itemView.findViewById(R.id.allDone);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.boothsRecyclerView);
        }
    }

    /**
     * Applies a vote on a two-option poll. It draws the new percentages, total and bars, writes
     * the new hits and flags into the sgcl entry, then passes the old snapshot and the new values
     * to pollHitsUpdate.
     */
    private void setPercentageAndColor(int oldHit1, int oldHit2, int oldTotal, boolean oldOption1Polled, boolean oldOption2Polled, MyViewHolder holder, int hit1, int hit2, int totalHits, int pos, final int poll_pos, boolean b1, boolean b2) {
        int hit1per = GiveMePercentage.howMuchPercentage(hit1, totalHits);
        int hit2per = GiveMePercentage.howMuchPercentage(hit2, totalHits);
        holder.percentage1.setText(Integer.toString(hit1per) + " %");
        holder.percentage2.setText(Integer.toString(hit2per) + " %");

        // The total shown is the new sum of per-option hits handed in by onClick.
        holder.totalHits.setText(String.valueOf(totalHits));




        // Singular only for exactly one tap; 0 and 2 both read "Taps".
        if(totalHits == 1){
            holder.tapOrTaps.setText(" Tap");
        } else {
            holder.tapOrTaps.setText(" Taps");
        }

        // A percentage of 25 becomes weight 0.25f. The fill colour is set each time, in case the
        // bar was last drawn for an unvoted row.
        float scaleX = (float) hit1per / 100;
        float scaleX2 = (float) hit2per / 100;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (0, LinearLayout.LayoutParams.MATCH_PARENT, scaleX);

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams
                (0, LinearLayout.LayoutParams.MATCH_PARENT, scaleX2);


        holder.llFillable.setBackgroundColor(Color.parseColor("#e9e7e7"));
        holder.llFillable.setLayoutParams(params);
        holder.llFillable2.setBackgroundColor(Color.parseColor("#e9e7e7"));
        holder.llFillable2.setLayoutParams(params2);

        // The entry is updated before the server call, so a rebind of this row draws the vote from
        // sgcl straight away.
        sgcl.get(pos).setOption1Hit(hit1);
        sgcl.get(pos).setOption2Hit(hit2);

        sgcl.get(pos).setTotalHit(totalHits);


        // b1 and b2 become the entry's flags. Every caller passes true only for the tapped option.
        sgcl.get(pos).setOption1Polled(b1);
        sgcl.get(pos).setOption2Polled(b2);

        // Both values are adapter fields, overwritten by every vote in any row.
        poll_id = sgcl.get(pos).getObjectId();
        post_id = sgcl.get(pos).getPostId();

        // Besides the old and new counts and flags, the holder, false, userLoggedIn, the post id
        // (given twice) and poll_id are passed.
        ParseBoothsFeedingWorks.pollHitsUpdate(oldHit1,oldHit2,oldTotal,oldOption1Polled,oldOption2Polled,pos,post_id,holder,false,userLoggedIn,b1
                ,b2,sgcl.get(pos).getPostId(),hit1,hit2,totalHits,poll_id);
    }

    /**
     * Three-option version of the same steps: percentages, total label, bars, entry write-back,
     * then pollHitsUpdate. Option 3 is added at each step.
     */
    private void setPercentageAndColor(int oldHit1, int oldHit2, int oldHit3, int oldTotal, boolean oldOption1Polled, boolean oldOption2Polled, boolean oldOption3Polled, MyViewHolder holder, int hit1, int hit2, int hit3, int totalHits, int pos, final int poll_pos, boolean b1, boolean b2, boolean b3) {
        int hit1per = GiveMePercentage.howMuchPercentage(hit1, totalHits);
        int hit2per = GiveMePercentage.howMuchPercentage(hit2, totalHits);
        int hit3per = GiveMePercentage.howMuchPercentage(hit3, totalHits);

        holder.percentage1.setText(Integer.toString(hit1per) + " %");
        holder.percentage2.setText(Integer.toString(hit2per) + " %");
        holder.percentage3.setText(Integer.toString(hit3per) + " %");
        // Same tap wording rule: a total of 1 reads "1 Tap", anything else "Taps".
        holder.totalHits.setText(String.valueOf(totalHits));
        if(totalHits == 1){
            holder.tapOrTaps.setText(" Tap");
        } else {
            holder.tapOrTaps.setText(" Taps");
        }

        float scaleX = (float) hit1per / 100;
        float scaleX2 = (float) hit2per / 100;
        float scaleX3 = (float) hit3per / 100;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (0, LinearLayout.LayoutParams.MATCH_PARENT, scaleX);

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams
                (0, LinearLayout.LayoutParams.MATCH_PARENT, scaleX2);

        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams
                (0, LinearLayout.LayoutParams.MATCH_PARENT, scaleX3);

        holder.llFillable.setBackgroundColor(Color.parseColor("#e9e7e7"));
        holder.llFillable.setLayoutParams(params);
        holder.llFillable2.setBackgroundColor(Color.parseColor("#e9e7e7"));
        holder.llFillable2.setLayoutParams(params2);
        holder.llFillable3.setBackgroundColor(Color.parseColor("#e9e7e7"));
        holder.llFillable3.setLayoutParams(params3);

        // The new hits and total are stored before the flags, and all of it happens before the
        // server call.
        sgcl.get(pos).setOption1Hit(hit1);
        sgcl.get(pos).setOption2Hit(hit2);

        sgcl.get(pos).setOption3hit(hit3);

        sgcl.get(pos).setTotalHit(totalHits);

        sgcl.get(pos).setOption1Polled(b1);
        sgcl.get(pos).setOption2Polled(b2);
        sgcl.get(pos).setOption3Polled(b3);

        poll_id = sgcl.get(pos).getObjectId();
        post_id = sgcl.get(pos).getPostId();

        // Old and new values for three options go out in one call, in the same order as the
        // two-option version.
        ParseBoothsFeedingWorks.pollHitsUpdate(oldHit1,oldHit2,oldHit3, oldTotal,oldOption1Polled,oldOption2Polled,oldOption3Polled,pos,post_id,holder,false,userLoggedIn,b1
                ,b2,b3, sgcl.get(pos).getPostId(),hit1,hit2,hit3,totalHits,poll_id);

    }
    /**
     * Four-option version; called when the entry's extras is 2.
     */
    private void setPercentageAndColor(int oldHit1, int oldHit2, int oldHit3, int oldHit4, int oldTotal, boolean oldOption1Polled, boolean oldOption2Polled, boolean oldOption3Polled, boolean oldOption4Polled,MyViewHolder holder, int hit1, int hit2, int hit3, int hit4, int totalHits, int pos, final int poll_pos, boolean b1, boolean b2, boolean b3, boolean b4) {
        int hit1per = GiveMePercentage.howMuchPercentage(hit1, totalHits);
        int hit2per = GiveMePercentage.howMuchPercentage(hit2, totalHits);
        int hit3per = GiveMePercentage.howMuchPercentage(hit3, totalHits);
        int hit4per = GiveMePercentage.howMuchPercentage(hit4, totalHits);
        holder.percentage1.setText(Integer.toString(hit1per) + " %");
        holder.percentage2.setText(Integer.toString(hit2per) + " %");
        holder.percentage3.setText(Integer.toString(hit3per) + " %");
        holder.percentage4.setText(Integer.toString(hit4per) + " %");

        // The total comes from the four new hits. For example, 1, 2, 3 and 4 show "10 Taps".
        holder.totalHits.setText(String.valueOf(totalHits));
        if(totalHits == 1){
            holder.tapOrTaps.setText(" Tap");
        } else {
            holder.tapOrTaps.setText(" Taps");
        }

        float scaleX = (float) hit1per / 100;
        float scaleX2 = (float) hit2per / 100;
        float scaleX3 = (float) hit3per / 100;
        float scaleX4 = (float) hit4per / 100;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (0, LinearLayout.LayoutParams.MATCH_PARENT, scaleX);

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams
                (0, LinearLayout.LayoutParams.MATCH_PARENT, scaleX2);

        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams
                (0, LinearLayout.LayoutParams.MATCH_PARENT, scaleX3);

        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams
                (0, LinearLayout.LayoutParams.MATCH_PARENT, scaleX4);

        holder.llFillable.setBackgroundColor(Color.parseColor("#e9e7e7"));
        holder.llFillable.setLayoutParams(params);
        holder.llFillable2.setBackgroundColor(Color.parseColor("#e9e7e7"));
        holder.llFillable2.setLayoutParams(params2);
        holder.llFillable3.setBackgroundColor(Color.parseColor("#e9e7e7"));
        holder.llFillable3.setLayoutParams(params3);
        holder.llFillable4.setBackgroundColor(Color.parseColor("#e9e7e7"));
        holder.llFillable4.setLayoutParams(params4);

        // Option 5's stored hits and flag are left untouched on this path.
        sgcl.get(pos).setOption1Hit(hit1);
        sgcl.get(pos).setOption2Hit(hit2);

        sgcl.get(pos).setOption3hit(hit3);

        sgcl.get(pos).setOption4hit(hit4);

        sgcl.get(pos).setTotalHit(totalHits);

        sgcl.get(pos).setOption1Polled(b1);
        sgcl.get(pos).setOption2Polled(b2);
        sgcl.get(pos).setOption3Polled(b3);
        sgcl.get(pos).setOption4Polled(b4);

        poll_id = sgcl.get(pos).getObjectId();
        post_id = sgcl.get(pos).getPostId();

        // Old and new values for four options, with the same fixed arguments as the smaller
        // overloads.
        ParseBoothsFeedingWorks.pollHitsUpdate(oldHit1,oldHit2,oldHit3,oldHit4,oldTotal,oldOption1Polled,oldOption2Polled,oldOption3Polled,oldOption4Polled,pos,post_id,holder,false,userLoggedIn,b1
                ,b2,b3,b4, sgcl.get(pos).getPostId(),hit1,hit2,hit3,hit4,totalHits,poll_id);

    }
    /**
     * Five-option version; the only overload reached from a tap on card 5.
     */
    private void setPercentageAndColor(int oldHit1, int oldHit2, int oldHit3, int oldHit4, int oldHit5, int oldTotal, boolean oldOption1Polled, boolean oldOption2Polled, boolean oldOption3Polled, boolean oldOption4Polled, boolean oldOption5Polled, MyViewHolder holder, int hit1, int hit2, int hit3, int hit4, int hit5, int totalHits, int pos, final int poll_pos, boolean b1, boolean b2, boolean b3, boolean b4, boolean b5) {
        int hit1per = GiveMePercentage.howMuchPercentage(hit1, totalHits);
        int hit2per = GiveMePercentage.howMuchPercentage(hit2, totalHits);
        int hit3per = GiveMePercentage.howMuchPercentage(hit3, totalHits);
        int hit4per = GiveMePercentage.howMuchPercentage(hit4, totalHits);
        int hit5per = GiveMePercentage.howMuchPercentage(hit5, totalHits);
        holder.percentage1.setText(Integer.toString(hit1per)+" %");
        holder.percentage2.setText(Integer.toString(hit2per)+" %");
        holder.percentage3.setText(Integer.toString(hit3per)+" %");
        holder.percentage4.setText(Integer.toString(hit4per)+" %");
        holder.percentage5.setText(Integer.toString(hit5per)+" %");


        holder.totalHits.setText(String.valueOf(totalHits));
        if(totalHits == 1){
            holder.tapOrTaps.setText(" Tap");
        } else {
            holder.tapOrTaps.setText(" Taps");
        }


        // With hits 2, 2, 2, 2 and 2, all five percentages and weights come out equal.
        float scaleX = (float) hit1per/100;
        float scaleX2 = (float) hit2per/100;
        float scaleX3 = (float) hit3per/100;
        float scaleX4 = (float) hit4per/100;
        float scaleX5 = (float) hit5per/100;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (0,LinearLayout.LayoutParams.MATCH_PARENT, scaleX);

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams
                (0,LinearLayout.LayoutParams.MATCH_PARENT, scaleX2);

        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams
                (0,LinearLayout.LayoutParams.MATCH_PARENT, scaleX3);

        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams
                (0,LinearLayout.LayoutParams.MATCH_PARENT, scaleX4);

        LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams
                (0,LinearLayout.LayoutParams.MATCH_PARENT, scaleX5);

        holder.llFillable.setBackgroundColor(Color.parseColor("#e9e7e7"));
        holder.llFillable.setLayoutParams(params);
        holder.llFillable2.setBackgroundColor(Color.parseColor("#e9e7e7"));
        holder.llFillable2.setLayoutParams(params2);
        holder.llFillable3.setBackgroundColor(Color.parseColor("#e9e7e7"));
        holder.llFillable3.setLayoutParams(params3);
        holder.llFillable4.setBackgroundColor(Color.parseColor("#e9e7e7"));
        holder.llFillable4.setLayoutParams(params4);
        holder.llFillable5.setBackgroundColor(Color.parseColor("#e9e7e7"));
        holder.llFillable5.setLayoutParams(params5);

        // All five hit counts, the total and all five flags are written back, in that order.
        sgcl.get(pos).setOption1Hit(hit1);
        sgcl.get(pos).setOption2Hit(hit2);

        sgcl.get(pos).setOption3hit(hit3);
        sgcl.get(pos).setOption4hit(hit4);

        sgcl.get(pos).setOption5hit(hit5);

        sgcl.get(pos).setTotalHit(totalHits);


        sgcl.get(pos).setOption1Polled(b1);
        sgcl.get(pos).setOption2Polled(b2);
        sgcl.get(pos).setOption3Polled(b3);
        sgcl.get(pos).setOption4Polled(b4);
        sgcl.get(pos).setOption5Polled(b5);

        poll_id = sgcl.get(pos).getObjectId();
        post_id = sgcl.get(pos).getPostId();

        // Old and new values for five options, plus the same fixed arguments as the other
        // overloads.
        ParseBoothsFeedingWorks.pollHitsUpdate(oldHit1,oldHit2,oldHit3,oldHit4,oldHit5,oldTotal,oldOption1Polled,oldOption2Polled,oldOption3Polled,oldOption4Polled,oldOption5Polled,pos,post_id,holder,false
                ,userLoggedIn,b1,b2,b3,b4,b5, sgcl.get(pos).getPostId(),hit1,hit2,hit3,hit4,hit5,totalHits,poll_id);
    }

    /**
     * Reveals the carousel holder's allDone view; being static, it needs only the holder.
     */
    public static void allBoothFollowed(MyViewHolder2 holder)
    {
        holder.allDone.setVisibility(View.VISIBLE);
    }

    /**
     * Removes link underlines by replacing each URLSpan in the TextView's text with a
     * URLSpanNoUnderline over the same range. It relies on the text being a Spannable buffer.
     */
    private void stripUnderlines(TextView textView) {
        // The cast holds because tvQuestion's text is set with BufferType.SPANNABLE before Linkify
        // runs.
        Spannable s = (Spannable)textView.getText();
        // Collects every URLSpan over the whole text, which here means the hashtag links Linkify
        // added.
        URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
        for (URLSpan span: spans) {
            // Start and end are read before removal, because a span that has been removed no
            // longer has a position in the text.
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            s.removeSpan(span);
            // Only the URL is carried over, so each link keeps its target.
            span = new URLSpanNoUnderline(span.getURL());
            // Flags of 0 attach the replacement at the same start and end as the removed span.
            s.setSpan(span, start, end, 0);
        }
        textView.setText(s);
    }
}
