/*
 * Feeds a RecyclerView timeline of polls that mixes poll cards with rows of people or booth
 * suggestions, chosen per item by flags on its SetterGetterClass entry. Binding reads each entry
 * in the static sgcl list to fill a card: counters, a question with clickable hashtags and links,
 * two to five options, and either vote shares with weighted fill bars or '::' placeholders when
 * the user has not voted. A tap on an option card runs MyViewHolder.onClick, which works out the
 * new hit counts from the entry and hands them to one of four setPercentageAndColor overloads.
 * That overload redraws the card, writes the counts and polled flags back into the entry, and
 * passes the old and new values to ParseFeedingWorks.pollHitsUpdate. Other taps open likes,
 * comments, tappers and profile screens, the overflow dialogs, or toggle the like before calling
 * LikeWorks. The lists and the option*Polled flags are static, so every adapter instance shares
 * whichever values were set last.
 */
package com.teltavex.pollstap;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.pkmmte.view.CircularImageView;
import com.squareup.picasso.Picasso;
import com.teltavex.pollstap.Algos.GiveMePercentage;
import com.teltavex.pollstap.Booths.Booths;
import com.teltavex.pollstap.Comments.CommentsExplorer;
import com.teltavex.pollstap.DateUtils.TimeAgo;
import com.teltavex.pollstap.DrawerActions.Profile_Activity;
import com.teltavex.pollstap.Educator.Educate;
import com.teltavex.pollstap.Hashtags.Hashtag;
import com.teltavex.pollstap.Invites.InviteSender;
import com.teltavex.pollstap.Likes.LikesViewer;
import com.teltavex.pollstap.Links.URLSpanNoUnderline;
import com.teltavex.pollstap.ParseWorks.LikeWorks;
import com.teltavex.pollstap.ParseWorks.ParseCalls;
import com.teltavex.pollstap.ParseWorks.ParseFeedingWorks;
import com.teltavex.pollstap.Profile.UniversalProfileView;
import com.teltavex.pollstap.SetterGetters.LikesSetterGetterClass;
import com.teltavex.pollstap.SetterGetters.Peoples;
import com.teltavex.pollstap.SetterGetters.SetterGetterClass;
import com.teltavex.pollstap.Suggestions.BoothsSuggestionAdapter;
import com.teltavex.pollstap.Suggestions.PeopleSuggestionAdapter;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * this ListAdapter class actually controls timeline view in real
 */
public class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    //Context
    private Context con;

    /**
     * Passed on only once, as a Serializable extra named friend_list when the comments row opens
     * CommentsExplorer. The caller's list must therefore be a Serializable type such as ArrayList,
     * or the cast in onClick throws ClassCastException.
     */
    List<Peoples> usersFriendList;

    //List
    public static List<SetterGetterClass> sgcl;
    /**
     * These lists are static but are assigned through this in the constructor, so building a new
     * adapter replaces sgcl, lsgcl, peoplesList and boothsList for every adapter instance.
     * getItemCount, binding and the click handlers of an older adapter then read the newer lists.
     * sgcl holds both the polls and the suggestion placeholders, since getItemViewType picks the
     * row type from flags on its entries.
     */
    public static List<LikesSetterGetterClass> lsgcl;
    public static List<Peoples> peoplesList;
    public static List<Booths> boothsList;

    //Usual stuffs
    String poll_id = " ";
    /**
     * Set together with poll_id by each setPercentageAndColor overload just before pollHitsUpdate,
     * and overwritten on every option tap. poll_id holds the entry's object id and post_id its
     * post id; poll_id keeps its single-space start value until the first tap.
     */
    private String post_id;
    /**
     * Passed unchanged to every pollHitsUpdate call. The ownership, like and avatar checks in this
     * class read ParseUser.getCurrentUser() instead.
     */
    String userLoggedIn;
    /**
     * Opened on the private poll_educator preferences file in the constructor and read once for
     * all_learnt; this class never writes through it.
     */
    SharedPreferences sharedPref;
    PopupMenu popup;
    /**
     * Parent for the edit dialog, its progress dialog and the delete confirmation, which use the
     * framework AlertDialog on this Activity, while the overflow list itself is built on con.
     */
    private Activity activity;
    /**
     * Created and shown, not cancelable, when an edit is confirmed. Nothing in this class
     * dismisses it; it is public static, so it is the one shown last that code outside the adapter
     * can reach.
     */
    public static ProgressDialog mProgressDialog;

    /**
     * Polled state of each option of the poll currently being bound or tapped
     */
    static boolean option1Polled = false;
    /**
     * Being static, the five flags are shared by every holder and every adapter. Each poll bind
     * and each option tap copies them afresh from the entry before using them, so their values
     * only describe the row handled most recently and must not be read as belonging to any other
     * row.
     */
    static boolean option2Polled = false;
    static boolean option3Polled = false;
    static boolean option4Polled = false;
    static boolean option5Polled = false;

    /**
     * Constructor
     * @param context
     * @param activity
     * @param sgcl
     * @param lsgcl
     * @param peoplesList
     * @param boothList
     * @param userLoggedIn
     * @param usersFriendList
     */
    public static boolean all_learnt =  false;
    /**
     * Created on the first poll card this adapter binds while the tutorial is unfinished. It is
     * never cleared here, so one adapter starts the tutorial at most once, no matter how many
     * cards it binds later.
     */
    private Educate educate;
    /**
     * Keeps the caller's lists by reference, not as copies, so later changes to them show in rows
     * bound afterwards. Reads the tutorial flag from preferences with false as the default, so a
     * fresh install starts the tutorial on the first poll card.
     */
    public ListAdapter(Context context, Activity activity, List<SetterGetterClass> sgcl,
                       List<LikesSetterGetterClass> lsgcl,
                       List<Peoples> peoplesList, List<Booths> boothList, String userLoggedIn,
                       List<Peoples> usersFriendList) {
        con = context;
        this.activity = activity;
        this.sgcl = sgcl;
        this.lsgcl = lsgcl;
        this.peoplesList = peoplesList;
        this.boothsList = boothList;
        this.userLoggedIn = userLoggedIn;
        this.usersFriendList = usersFriendList;

        //Let's see if the user user all knew about the App
        sharedPref =  con.getSharedPreferences("poll_educator", Context.MODE_PRIVATE);
        // all_learnt is static, so this read also changes what adapters built earlier see on their
        // next bind; it is read only here, once per adapter.
        all_learnt = sharedPref.getBoolean("all_learnt", false);

    }

    /**
     * i is the type from getItemViewType: 1 inflates the poll card, 2 the people suggestion row
     * and 3 the booth suggestion row. Inflating with attachToRoot false leaves attaching the view
     * to RecyclerView, which requires it. Any other type would return null, and getItemViewType
     * never produces one.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder viewHolder = null;

        if (i==1){
            //for MyViewHolder

            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_post_ui, viewGroup, false);
            viewHolder = new MyViewHolder(view);
        }
        else if (i==2){
            //for MyViewHolder2
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_people_follow_view_main_content, viewGroup, false);
            viewHolder = new MyViewHolder2(view);
        }else if (i==3){
            //fro MyViewHolder3
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_booth_follow_view_main_content, viewGroup, false);
            viewHolder = new MyViewHolder3(view);
        }

        return viewHolder;
    }

    /**
     * Switches on the holder's own view type, which matches the layout chosen in
     * onCreateViewHolder, so each cast below fits the holder. Poll cards are refilled field by
     * field because holders are recycled: any view this pass does not set keeps whatever an
     * earlier row left in it.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        switch (viewHolder.getItemViewType()) {

            case 1:
                /**
                 * for general polling timeline view , which are normal
                 */
                final MyViewHolder myViewHolder = (MyViewHolder)viewHolder;
                // The feature tutorial runs on the first poll until all its steps are learnt. The
                // feed runs one tutorial: a new adapter takes it over from the feed's last one.
                if (!all_learnt && educate == null) {
                    Tooltip.removeAll(con);
                    // The tutorial is anchored to this card's first option, like icon and taps
                    // row. Any exception while it starts is printed and swallowed, so binding
                    // carries on without the tutorial rather than failing the row.
                    educate = new Educate(con, myViewHolder.cardChoice1, myViewHolder.like, myViewHolder.knowTaps, null);
                    try {
                        educate.pollEducator();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                //Time ago from time stamp
                TimeAgo ta = new TimeAgo();
                // Milliseconds between now and the post time. TimeAgo turns this one value into
                // both the age text shown on every card and the time-left text shown only for
                // weekly polls below.
                long time_diff = System.currentTimeMillis() - sgcl.get(position).getPostTime();
                String postTime = ta.toDuration(time_diff);
                String leftTime = ta.leftTime(time_diff);

                //Post User
                String user = sgcl.get(position).getUser().toString();
                // The poster name shown here is also the key for the offline profile query and the
                // ownership checks in the overflow and avatar taps.
                myViewHolder.tvUser.setText(user);

                //Question
                final String question = sgcl.get(position).getQuestion().toString();
                myViewHolder.tvQuestion.setText(question, TextView.BufferType.SPANNABLE);

                /** comments and likes count */
                int commentCount = sgcl.get(position).getCommentCount();
                // Each counter shows the plural word above 1, the singular at exactly 1, and
                // otherwise '0' with the plural, so a negative count is displayed as 0. The likes
                // and taps counters below follow the same three-way rule; the like tap later
                // parses the number written here.
                if (commentCount > 1){
                    myViewHolder.tvComments.setText(Integer.toString(commentCount));
                    myViewHolder.commentOrComments.setText(" Comments");
                }else if (commentCount == 1){
                    myViewHolder.tvComments.setText(Integer.toString(commentCount));
                    myViewHolder.commentOrComments.setText(" Comment");
                }else {
                    myViewHolder.tvComments.setText("0");
                    myViewHolder.commentOrComments.setText(" Comments");
                }

                int likeCount = sgcl.get(position).getLikeCount();
                if (likeCount > 1){
                    myViewHolder.tvLikes.setText(Integer.toString(likeCount));
                    myViewHolder.likeOrLikes.setText(" Likes");
                }else if (likeCount == 1){
                    myViewHolder.tvLikes.setText(Integer.toString(likeCount));
                    myViewHolder.likeOrLikes.setText(" Like");
                }else {
                    myViewHolder.tvLikes.setText("0");
                    myViewHolder.likeOrLikes.setText(" Likes");
                }

                // The taps counter comes from the stored total. After a vote,
                // setPercentageAndColor writes the sum of the per-option hits instead, which is
                // what the stored total is then set to.
                int totalHits = sgcl.get(position).getTotalHit();
                if (totalHits > 1){
                    myViewHolder.totalHits.setText(Integer.toString(totalHits));
                    myViewHolder.tapOrTaps.setText(" Taps");
                }else if (totalHits == 1){
                    myViewHolder.totalHits.setText(Integer.toString(totalHits));
                    myViewHolder.tapOrTaps.setText(" Tap");
                }else {
                    myViewHolder.totalHits.setText("0");
                    myViewHolder.tapOrTaps.setText(" Taps");
                }

                // Finds each '#' followed by word characters; for the question 'Best #tea ever'
                // this yields one span [5, 9]. Each span then gets its own Hashtag span over
                // exactly that range, so tapping the tag text is what the Hashtag span handles.
                ArrayList<int[]> hashtagSpans = getSpans(question,'#');
                SpannableString questionContent = new SpannableString(question);

                //most important step Go through the list of Spans and add its link.
                for(int i = 0; i < hashtagSpans.size(); i++) {
                    int[] span = hashtagSpans.get(i);
                    int hashTagStart = span[0];
                    int hashTagEnd = span[1];
                    // Flags 0 is passed for every hashtag span; the range comes straight from
                    // Matcher.start and Matcher.end, so the span covers the '#' and the word but
                    // not the following space.
                    questionContent.setSpan(
                            new Hashtag(con), hashTagStart, hashTagEnd, 0);
                }

                // Setting the movement method before setText makes the TextView store its text as
                // a Spannable. That lets the hashtag and link spans receive clicks, and it is what
                // makes the cast in stripUnderlines hold even when Linkify finds nothing to add.
                myViewHolder.tvQuestion.setMovementMethod(LinkMovementMethod.getInstance());
                myViewHolder.tvQuestion.setText(questionContent);

                // Linkify.ALL adds URL spans for web addresses, email addresses, phone numbers and
                // map addresses it finds in the text; stripUnderlines then swaps each of those URL
                // spans for a URLSpanNoUnderline over the same range.
                Linkify.addLinks(myViewHolder.tvQuestion, Linkify.ALL);
                stripUnderlines(myViewHolder.tvQuestion);

                //Visibility in
                myViewHolder.visibilityIn.setText(sgcl.get(position).getGroupName());

                //weeklyPoll
                if (sgcl.get(position).isWeekly() == true){

                    // setting left time
                    myViewHolder.leftTime.setText(leftTime);
                    myViewHolder.leftTime.setVisibility(View.VISIBLE);

                }else{
                    // Hidden with GONE for polls that are not weekly, so a recycled card from a
                    // weekly poll does not keep its time-left text and takes no space.
                    myViewHolder.leftTime.setVisibility(View.GONE);
                }

                //Option 1 and option 2 always must have values
                myViewHolder.tvOption1.setText(sgcl.get(position).getOption1());
                // Options 1 and 2 are set without a null check; the extra options below are shown
                // only when present.
                myViewHolder.tvOption2.setText(sgcl.get(position).getOption2());
                
                //Options 3 and 4 and 5 may be available or not so setting and hiding
                String option3 = sgcl.get(position).getOption3();
                String option4 = sgcl.get(position).getOption4();
                String option5 = sgcl.get(position).getOption5();

                // moreOptionToShow counts the options beyond the first two and is stored on the
                // entry with setExtraOptions; binding and tapping both branch on it as extras.
                // Each extra option is only looked at when the one before it exists, so with
                // option3 set, option4 null and option5 set, the count is 1 and the fifth card
                // stays hidden.
                int moreOptionToShow = 0;
                if (option3 != null){
                    moreOptionToShow ++;

                    myViewHolder.tvOption3.setText(option3);

                    RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams)myViewHolder.cardChoice3.
                            getLayoutParams();

                    // Chaining each shown card BELOW the one before it stacks the choices in
                    // order. The rule is added to the params the card already holds, so
                    // requestLayout is needed to make the view measure and lay out again with it.
                    params3.addRule(RelativeLayout.BELOW, R.id.cardChoice2);

                    myViewHolder.cardChoice3.requestLayout();
                    myViewHolder.percentage3.setVisibility(View.VISIBLE);
                    myViewHolder.cardChoice3.setVisibility(View.VISIBLE);

                    // Nested inside the option3 check, so a fourth card appears only when a third
                    // exists; the same nesting governs the fifth card below.
                    if (option4 != null){
                        moreOptionToShow ++;

                        myViewHolder.tvOption4.setText(option4);

                        RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams)myViewHolder.cardChoice4.
                                getLayoutParams();
                        params4.addRule(RelativeLayout.BELOW, R.id.cardChoice3);

                        myViewHolder.cardChoice4.requestLayout();
                        myViewHolder.percentage4.setVisibility(View.VISIBLE);
                        myViewHolder.cardChoice4.setVisibility(View.VISIBLE);

                        if (option5 != null){
                            moreOptionToShow ++;

                            myViewHolder.tvOption5.setText(option5);

                            RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams)myViewHolder.cardChoice5.
                                    getLayoutParams();
                            params5.addRule(RelativeLayout.BELOW, R.id.cardChoice4);

                            myViewHolder.cardChoice5.requestLayout();
                            myViewHolder.percentage5.setVisibility(View.VISIBLE);
                            myViewHolder.cardChoice5.setVisibility(View.VISIBLE);
                        }else{
                            myViewHolder.cardChoice5.setVisibility(View.GONE);
                        }

                    }else{
                        myViewHolder.cardChoice4.setVisibility(View.GONE);
                        myViewHolder.cardChoice5.setVisibility(View.GONE);
                    }

                }else{
                    // With no third option, all three extra cards are hidden with GONE so they
                    // take no space and, being gone, cannot be tapped; this is what lets onClick
                    // skip extras it cannot reach.
                    myViewHolder.cardChoice3.setVisibility(View.GONE);
                    myViewHolder.cardChoice4.setVisibility(View.GONE);
                    myViewHolder.cardChoice5.setVisibility(View.GONE);
                }
                sgcl.get(position).setExtraOptions(moreOptionToShow);
                
                //PostTime
                myViewHolder.PostTime.setText(postTime);

                // Captured as final for the listeners created below, so they index sgcl with the
                // position of this bind rather than asking the holder later.
                final int pos = position;
                // The heart follows the entry's liked flag; the else branch also writes false
                // back, so an entry not marked liked ends up holding false rather than an unset
                // value.
                if (sgcl.get(pos).isLiked() == true){
                    myViewHolder.like.setImageResource(R.drawable.ic_heart_filled);
                }else {
                    myViewHolder.like.setImageResource(R.drawable.ic_heart_unfilled);
                    sgcl.get(pos).setLiked(false);
                }
                
                // Read back right after being stored above, so it always equals moreOptionToShow
                // for this bind.
                int extras = sgcl.get(pos).getExtraOptions();

                // Copied into the shared static flags. If any is true the user has voted, results
                // are drawn and the entry is marked as not the first poll; if all five are false
                // it is marked as first poll and the results stay hidden.
                option1Polled = sgcl.get(pos).getOption1Polled();
                option2Polled = sgcl.get(pos).getOption2Polled();
                option3Polled = sgcl.get(pos).getOption3Polled();
                option4Polled = sgcl.get(pos).getOption4Polled();
                option5Polled = sgcl.get(pos).getOption5Polled();

                //mainly the visibility of "done" image view and percentage valued..
                boolean polled;

                if (option1Polled ==false && option2Polled ==false && option3Polled ==false
                        && option4Polled ==false && option5Polled ==false){
                    polled = false;
                    sgcl.get(pos).setFirstPoll(true);
                }else{
                    polled =true;
                    sgcl.get(pos).setFirstPoll(false);
                }

                // Results are drawn for as many options as extras says are visible. Percentages
                // are shares of the summed per-option hits, not of the stored total, so they add
                // up over the shown options only.
                if (polled == true) {

                    // Two options: with hits 3 and 1 the total is 4, and if howMuchPercentage
                    // returns 75 and 25, the labels read '75 %' and '25 %' and the grey fill bars
                    // get layout weights 0.75 and 0.25. The width of 0 in the new LayoutParams
                    // lets the weight alone size each bar.
                    if (extras == 0){
                        // Only the chosen option's done icon is shown and the other is hidden,
                        // since a recycled card may carry another row's icon; icons 3 to 5 are not
                        // touched because those cards are hidden for a two-option poll.
                        if (option1Polled ==true){
                            //done visible accordingly
                            myViewHolder.done1.setVisibility(View.VISIBLE);
                            myViewHolder.done2.setVisibility(View.GONE);
                        }else if(option2Polled ==true){
                            myViewHolder.done1.setVisibility(View.GONE);
                            myViewHolder.done2.setVisibility(View.VISIBLE);
                        }

                        //Now percentages
                        int hit1 = sgcl.get(position).getOption1Hit();
                        int hit2 = sgcl.get(position).getOption2Hit();
                        // Summed from the two hits rather than read from getTotalHit, so a stored
                        // total that includes other hits does not shrink these shares.
                        int totalHits1 = hit1 + hit2;

                        int hit1per = GiveMePercentage.howMuchPercentage(hit1, totalHits1);
                        int hit2per = GiveMePercentage.howMuchPercentage(hit2, totalHits1);

                        //Set percentages
                        myViewHolder.percentage1.setText(Integer.toString(hit1per) + " %");
                        myViewHolder.percentage2.setText(Integer.toString(hit2per) + " %");
                        //Now lets see what percentage value of 1 is
                        float scaleX1 = (float) hit1per / 100;
                        // A whole-number percentage divided by 100 in float gives the weight, e.g.
                        // 25 becomes 0.25; the int is cast before dividing so the fraction is not
                        // lost.
                        float scaleX2 = (float) hit2per / 100;

                        //bottom fill color change and space change
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0,
                                LinearLayout.LayoutParams.MATCH_PARENT, scaleX1);

                        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0,
                                LinearLayout.LayoutParams.MATCH_PARENT, scaleX2);

                        // Fresh LayoutParams objects replace the old ones on each bind, so every
                        // bar's weight is set from this row's hits and never carries over from a
                        // recycled card.
                        myViewHolder.llFillable.setBackgroundColor(Color.parseColor("#e9e7e7"));
                        myViewHolder.llFillable.setLayoutParams(params1);

                        myViewHolder.llFillable2.setBackgroundColor(Color.parseColor("#e9e7e7"));
                        myViewHolder.llFillable2.setLayoutParams(params2);

                    }else if (extras ==1){
                        // Three options: same drawing as the two-option case extended to the third
                        // card. done4 and done5 are left alone because those cards are hidden when
                        // extras is 1.
                        if (option1Polled ==true){
                            //done visible
                            myViewHolder.done1.setVisibility(View.VISIBLE);
                            myViewHolder.done2.setVisibility(View.GONE);
                            myViewHolder.done3.setVisibility(View.GONE);
                        }else if(option2Polled ==true){
                            myViewHolder.done1.setVisibility(View.GONE);
                            myViewHolder.done3.setVisibility(View.GONE);
                            myViewHolder.done2.setVisibility(View.VISIBLE);
                        }else if(option3Polled ==true){
                            myViewHolder.done1.setVisibility(View.GONE);
                            myViewHolder.done2.setVisibility(View.GONE);
                            myViewHolder.done3.setVisibility(View.VISIBLE);
                        }

                        //Now percentages
                        int hit1 = sgcl.get(pos).getOption1Hit();
                        int hit2 = sgcl.get(pos).getOption2Hit();
                        int hit3 = sgcl.get(pos).getOption3hit();

                        // Example: hits 2, 2 and 1 give a total of 5, and each hit count goes with
                        // 5 to howMuchPercentage for its label and bar weight.
                        int totalHits2 = hit1 + hit2 + hit3;

                        int hit1per = GiveMePercentage.howMuchPercentage(hit1, totalHits2);
                        int hit2per = GiveMePercentage.howMuchPercentage(hit2, totalHits2);
                        int hit3per = GiveMePercentage.howMuchPercentage(hit3, totalHits2);

                        //Let's set percentage
                        myViewHolder.percentage1.setText(Integer.toString(hit1per) + " %");
                        myViewHolder.percentage2.setText(Integer.toString(hit2per) + " %");
                        myViewHolder.percentage3.setText(Integer.toString(hit3per) + " %");


                        //Now lets see what percentage value of 1 is
                        float scaleX1 = (float) hit1per / 100;
                        // Each weight is the option's percentage over 100, so the three bars split
                        // their rows in the same proportions as the labels show.
                        float scaleX2 = (float) hit2per / 100;
                        float scaleX3 = (float) hit3per / 100;

                        //bottom fill color change and space change
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0,
                                LinearLayout.LayoutParams.MATCH_PARENT, scaleX1);

                        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0,
                                LinearLayout.LayoutParams.MATCH_PARENT, scaleX2);

                        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(0,
                                LinearLayout.LayoutParams.MATCH_PARENT, scaleX3);

                        myViewHolder.llFillable.setBackgroundColor(Color.parseColor("#e9e7e7"));
                        myViewHolder.llFillable.setLayoutParams(params1);

                        myViewHolder.llFillable2.setBackgroundColor(Color.parseColor("#e9e7e7"));
                        myViewHolder.llFillable2.setLayoutParams(params2);

                        myViewHolder.llFillable3.setBackgroundColor(Color.parseColor("#e9e7e7"));
                        myViewHolder.llFillable3.setLayoutParams(params3);

                    }else if (extras == 2){
                        // Four options: each branch shows one done icon and hides the other three;
                        // done5 is not touched because the fifth card is hidden when extras is 2.
                        if (option1Polled ==true){
                            //done visible
                            myViewHolder.done1.setVisibility(View.VISIBLE);
                            myViewHolder.done2.setVisibility(View.GONE);
                            myViewHolder.done3.setVisibility(View.GONE);
                            myViewHolder.done4.setVisibility(View.GONE);
                        }else if(option2Polled ==true){
                            myViewHolder.done2.setVisibility(View.VISIBLE);
                            myViewHolder.done1.setVisibility(View.GONE);
                            myViewHolder.done3.setVisibility(View.GONE);
                            myViewHolder.done4.setVisibility(View.GONE);
                        }else if (option3Polled ==true){
                            myViewHolder.done3.setVisibility(View.VISIBLE);
                            myViewHolder.done1.setVisibility(View.GONE);
                            myViewHolder.done2.setVisibility(View.GONE);
                            myViewHolder.done4.setVisibility(View.GONE);
                        }else if(option4Polled ==true){
                            myViewHolder.done4.setVisibility(View.VISIBLE);
                            myViewHolder.done1.setVisibility(View.GONE);
                            myViewHolder.done2.setVisibility(View.GONE);
                            myViewHolder.done3.setVisibility(View.GONE);
                        }

                        //Now percentages
                        int hit1 = sgcl.get(pos).getOption1Hit();
                        int hit2 = sgcl.get(pos).getOption2Hit();
                        int hit3 = sgcl.get(pos).getOption3hit();
                        int hit4 = sgcl.get(pos).getOption4hit();

                        // The total covers the four visible options, so a four-option poll never
                        // reads option 5's hits.
                        int totalHits2 = hit1 + hit2 + hit3 + hit4;

                        int hit1per = GiveMePercentage.howMuchPercentage(hit1, totalHits2);
                        int hit2per = GiveMePercentage.howMuchPercentage(hit2, totalHits2);
                        int hit3per = GiveMePercentage.howMuchPercentage(hit3, totalHits2);
                        int hit4per = GiveMePercentage.howMuchPercentage(hit4, totalHits2);

                        //Let's set percentage
                        myViewHolder.percentage1.setText(Integer.toString(hit1per) + " %");
                        myViewHolder.percentage2.setText(Integer.toString(hit2per) + " %");
                        myViewHolder.percentage3.setText(Integer.toString(hit3per) + " %");
                        myViewHolder.percentage4.setText(Integer.toString(hit4per) + " %");


                        //Now lets see what percentage value of 1 is
                        float scaleX1 = (float) hit1per / 100;
                        float scaleX2 = (float) hit2per / 100;
                        float scaleX3 = (float) hit3per / 100;
                        float scaleX4 = (float) hit4per / 100;


                        //bottom fill color change and space change
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0,
                                LinearLayout.LayoutParams.MATCH_PARENT, scaleX1);

                        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0,
                                LinearLayout.LayoutParams.MATCH_PARENT, scaleX2);

                        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(0,
                                LinearLayout.LayoutParams.MATCH_PARENT, scaleX3);

                        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(0,
                                LinearLayout.LayoutParams.MATCH_PARENT, scaleX4);

                        myViewHolder.llFillable.setBackgroundColor(Color.parseColor("#e9e7e7"));
                        myViewHolder.llFillable.setLayoutParams(params1);

                        myViewHolder.llFillable2.setBackgroundColor(Color.parseColor("#e9e7e7"));
                        myViewHolder.llFillable2.setLayoutParams(params2);

                        myViewHolder.llFillable3.setBackgroundColor(Color.parseColor("#e9e7e7"));
                        myViewHolder.llFillable3.setLayoutParams(params3);

                        myViewHolder.llFillable4.setBackgroundColor(Color.parseColor("#e9e7e7"));
                        myViewHolder.llFillable4.setLayoutParams(params4);

                    }else if (extras == 3){
                        // Five options: the only case where all five done icons, labels and bars
                        // are set. Each branch shows the chosen icon and hides the other four.
                        if (option1Polled ==true){
                            //done visible
                            myViewHolder.done1.setVisibility(View.VISIBLE);
                            myViewHolder.done2.setVisibility(View.GONE);
                            myViewHolder.done3.setVisibility(View.GONE);
                            myViewHolder.done4.setVisibility(View.GONE);
                            myViewHolder.done5.setVisibility(View.GONE);
                        }else if(option2Polled ==true){
                            myViewHolder.done2.setVisibility(View.VISIBLE);
                            myViewHolder.done1.setVisibility(View.GONE);
                            myViewHolder.done3.setVisibility(View.GONE);
                            myViewHolder.done4.setVisibility(View.GONE);
                            myViewHolder.done5.setVisibility(View.GONE);
                        }else if (option3Polled ==true){
                            myViewHolder.done3.setVisibility(View.VISIBLE);
                            myViewHolder.done1.setVisibility(View.GONE);
                            myViewHolder.done2.setVisibility(View.GONE);
                            myViewHolder.done4.setVisibility(View.GONE);
                            myViewHolder.done5.setVisibility(View.GONE);
                        }else if(option4Polled ==true){
                            myViewHolder.done4.setVisibility(View.VISIBLE);
                            myViewHolder.done1.setVisibility(View.GONE);
                            myViewHolder.done2.setVisibility(View.GONE);
                            myViewHolder.done3.setVisibility(View.GONE);
                            myViewHolder.done5.setVisibility(View.GONE);
                        }else if(option5Polled ==true){
                            myViewHolder.done5.setVisibility(View.VISIBLE);
                            myViewHolder.done1.setVisibility(View.GONE);
                            myViewHolder.done2.setVisibility(View.GONE);
                            myViewHolder.done3.setVisibility(View.GONE);
                            myViewHolder.done4.setVisibility(View.GONE);
                        }

                        //Now percentages
                        int hit1 = sgcl.get(pos).getOption1Hit();
                        int hit2 = sgcl.get(pos).getOption2Hit();
                        int hit3 = sgcl.get(pos).getOption3hit();
                        int hit4 = sgcl.get(pos).getOption4hit();
                        int hit5 = sgcl.get(pos).getOption5hit();
                        // Example: hits 1, 2, 3, 4 and 0 give a total of 10; each of the five hit
                        // counts goes with 10 to howMuchPercentage for its label and weight.
                        int totalHits2 = hit1 + hit2 + hit3 + hit4 + hit5;

                        int hit1per = GiveMePercentage.howMuchPercentage(hit1, totalHits2);
                        int hit2per = GiveMePercentage.howMuchPercentage(hit2, totalHits2);
                        int hit3per = GiveMePercentage.howMuchPercentage(hit3, totalHits2);
                        int hit4per = GiveMePercentage.howMuchPercentage(hit4, totalHits2);
                        int hit5per = GiveMePercentage.howMuchPercentage(hit5, totalHits2);

                        //Let's set percentage
                        myViewHolder.percentage1.setText(Integer.toString(hit1per) + " %");
                        myViewHolder.percentage2.setText(Integer.toString(hit2per) + " %");
                        myViewHolder.percentage3.setText(Integer.toString(hit3per) + " %");
                        myViewHolder.percentage4.setText(Integer.toString(hit4per) + " %");
                        myViewHolder.percentage5.setText(Integer.toString(hit5per) + " %");

                        //Now lets see what percentage value of 1 is
                        float scaleX1 = (float) hit1per / 100;
                        float scaleX2 = (float) hit2per / 100;
                        float scaleX3 = (float) hit3per / 100;
                        float scaleX4 = (float) hit4per / 100;
                        float scaleX5 = (float) hit5per / 100;

                        //bottom fill color change and space change
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0,
                                LinearLayout.LayoutParams.MATCH_PARENT, scaleX1);

                        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0,
                                LinearLayout.LayoutParams.MATCH_PARENT, scaleX2);

                        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(0,
                                LinearLayout.LayoutParams.MATCH_PARENT, scaleX3);

                        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(0,
                                LinearLayout.LayoutParams.MATCH_PARENT, scaleX4);

                        LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(0,
                                LinearLayout.LayoutParams.MATCH_PARENT, scaleX5);

                        myViewHolder.llFillable.setBackgroundColor(Color.parseColor("#e9e7e7"));
                        myViewHolder.llFillable.setLayoutParams(params1);

                        myViewHolder.llFillable2.setBackgroundColor(Color.parseColor("#e9e7e7"));
                        myViewHolder.llFillable2.setLayoutParams(params2);

                        myViewHolder.llFillable3.setBackgroundColor(Color.parseColor("#e9e7e7"));
                        myViewHolder.llFillable3.setLayoutParams(params3);

                        myViewHolder.llFillable4.setBackgroundColor(Color.parseColor("#e9e7e7"));
                        myViewHolder.llFillable4.setLayoutParams(params4);

                        myViewHolder.llFillable5.setBackgroundColor(Color.parseColor("#e9e7e7"));
                        myViewHolder.llFillable5.setLayoutParams(params5);

                    }

                }else if (polled ==false){
                    //done option1 invisible
                    myViewHolder.done1.setVisibility(View.GONE);
                    // Before any vote all five done icons are hidden, whatever the option count,
                    // so a recycled card from a voted poll loses its icon.
                    myViewHolder.done2.setVisibility(View.GONE);
                    myViewHolder.done3.setVisibility(View.GONE);
                    myViewHolder.done4.setVisibility(View.GONE);
                    myViewHolder.done5.setVisibility(View.GONE);

                    //no percentage as ::
                    myViewHolder.percentage1.setText("::");
                    // Every label reads '::' until the user votes, so shares are never shown
                    // before voting.
                    myViewHolder.percentage2.setText("::");
                    myViewHolder.percentage3.setText("::");
                    myViewHolder.percentage4.setText("::");
                    myViewHolder.percentage5.setText("::");

                    //bottom fill color change and space change
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0,
                            LinearLayout.LayoutParams.MATCH_PARENT, 0);
                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0,
                            LinearLayout.LayoutParams.MATCH_PARENT, 0);
                    LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(0,
                            LinearLayout.LayoutParams.MATCH_PARENT, 0);
                    LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(0,
                            LinearLayout.LayoutParams.MATCH_PARENT, 0);
                    LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(0,
                            LinearLayout.LayoutParams.MATCH_PARENT, 0);

                    // All five bars get weight 0, which empties any fill a recycled card from a
                    // voted poll still had.
                    myViewHolder.llFillable.setLayoutParams(params1);
                    myViewHolder.llFillable2.setLayoutParams(params2);
                    myViewHolder.llFillable3.setLayoutParams(params3);
                    myViewHolder.llFillable4.setLayoutParams(params4);
                    myViewHolder.llFillable5.setLayoutParams(params5);
                }

                // Remote avatar path: Picasso loads the stored URL into ivUser, showing no_image
                // while loading and on failure. Picasso replaces any earlier request bound to the
                // same ImageView, which matters for recycled holders. Any exception while building
                // the request is printed and ignored.
                if (sgcl.get(pos).isFetchLocalImages() == false){
                    //Picasso getting profile image

                    try {
                        Picasso.with(con)
                                .load(sgcl.get(pos).getUserProfilePicUrl())
                                .placeholder(R.drawable.no_image)   // optional
                                .error(R.drawable.no_image)      // optional
                                .into(myViewHolder.ivUser);
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }else{
                    //Now when we need to fetch the image from local data store

                    final ParseQuery<ParseObject> query = ParseQuery.getQuery("Profiles");
                    // Offline path: the query is limited to Profiles objects pinned under
                    // offline_profiles in Parse's local datastore, and matches the User field to
                    // the poster's name; getFirstInBackground delivers the first match, or an
                    // exception, to the callback later.
                    query.fromPin("offline_profiles");
                    query.whereEqualTo("User", sgcl.get(pos).getUser());

                    // The recycled holder drops any earlier request and avatar before the query.
                    Picasso.with(con).cancelRequest(myViewHolder.ivUser);
                    myViewHolder.ivUser.setImageResource(R.drawable.no_image);

                    query.getFirstInBackground(new GetCallback<ParseObject>() {
                        @Override
                        public void done(ParseObject parseObject, ParseException e) {

                            // The holder may have been rebound to another row meanwhile.
                            if (myViewHolder.getAdapterPosition() != pos) {
                                return;
                            }

                            // Used when the matched profile has no ImageFile. On a query error or
                            // when nothing matches, nothing is loaded and the no_image set before
                            // the query remains.
                            String ImageUrl="http://www.webianks.com";

                            if (e == null && parseObject != null){
                                // The ImageFile field is cast to ParseFile; its URL replaces the
                                // fallback only when the field is present.
                                ParseFile profileImage = (ParseFile) parseObject.get("ImageFile");

                                if (profileImage !=null) {
                                    ImageUrl = profileImage.getUrl().toString();
                                }

                                try {
                                    Picasso.with(con)
                                            .load(ImageUrl)
                                            .placeholder(R.drawable.no_image)   // optional
                                            .error(R.drawable.no_image)      // optional
                                            .into(myViewHolder.ivUser);

                                }catch (Exception ex){
                                    ex.printStackTrace();
                                }
                            }

                        }
                    });
                }

                //These Setters
                myViewHolder.show_popup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Builds the overflow list afresh on each tap: 'Likes' for everyone, and
                        // for the poster also Edit, Invite to poll and Delete. Indices 1 to 3
                        // therefore exist only for the poster, and the switch below relies on that
                        // exact order.
                        AlertDialog.Builder builderSingle = new AlertDialog.Builder(con);
                        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(con, android.R.layout.simple_list_item_1);
                        arrayAdapter.add("Likes");
                        // Ownership is decided by comparing the signed-in Parse username with the
                        // poster name stored on the entry.
                        if(ParseUser.getCurrentUser().getUsername().equals(sgcl.get(pos).getUser())) {
                            arrayAdapter.add("Edit");
                            arrayAdapter.add("Invite to poll");
                            arrayAdapter.add("Delete");
                        }
                        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the index of the tapped item in the list built above: 0
                                // Likes, 1 Edit, 2 Invite to poll, 3 Delete.
                                switch (which){
                                    case 0:
                                        Intent intent = new Intent(con, LikesViewer.class);
                                        intent.putExtra("post_id",sgcl.get(pos).getPostId());
                                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when con
                                        // is not an Activity context; every screen this adapter
                                        // opens sets it for that reason.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        con.startActivity(intent);
                                        break;
                                    case 1:
                                        // The edit dialog is built on activity, as a window needs
                                        // an Activity to attach to. The text box is wrapped in a
                                        // FrameLayout so its left and right margins, 30 and 50
                                        // pixels, apply inside the dialog.
                                        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(activity);
                                        alertDialog.setTitle("Edit");

                                        final EditText input = new EditText(con);
                                        FrameLayout container = new FrameLayout(con);
                                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                                        params.leftMargin = 30;
                                        params.rightMargin = 50;
                                        input.setLayoutParams(params);
                                        final String puttingText = sgcl.get(pos).getQuestion();
                                        input.setText(puttingText);
                                        input.setTextColor(Color.parseColor("#303030"));
                                        // The box starts with the current question and the cursor
                                        // placed after its last character, ready for appending.
                                        input.setSelection(puttingText.length());
                                        input.requestFocus();
                                        container.addView(input);
                                        alertDialog.setView(container);

                                        alertDialog.setPositiveButton("Done",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog,
                                                                        int which) {
                                                        // On Done the dialog closes first, then the progress
                                                        // dialog is shown before the update starts. This
                                                        // class does not change the question on the entry
                                                        // itself; it only hands the row index, post id and
                                                        // new text to ParseCalls.editQuestion.
                                                        dialog.cancel();

                                                        // A new ProgressDialog replaces the static reference
                                                        // each time, so only the most recent one stays
                                                        // reachable through mProgressDialog.
                                                        mProgressDialog = new ProgressDialog(activity);
                                                        mProgressDialog.setMessage("Working...");
                                                        mProgressDialog.setCancelable(false);
                                                        mProgressDialog.show();

                                                        String newPuttingText = input.getText().toString();
                                                        ParseCalls.editQuestion(pos, sgcl.get(pos).getPostId(), newPuttingText);
                                                    }
                                                });
                                        alertDialog.setNegativeButton("Cancel",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog,
                                                                        int which) {
                                                        dialog.cancel();
                                                    }
                                                });

                                        //now showding the dialog
                                        alertDialog.show();
                                        break;
                                    case 2:
                                        // The invite screen receives the post id, the poster name
                                        // and the question text as extras.
                                        Intent inviteIntent = new Intent( con, InviteSender.class);
                                        inviteIntent.putExtra("post_id", sgcl.get(pos).getPostId());
                                        inviteIntent.putExtra("user", sgcl.get(pos).getUser());
                                        inviteIntent.putExtra("question", sgcl.get(pos).getQuestion());
                                        inviteIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        con.startActivity(inviteIntent);
                                        break;
                                    case 3:

                                        // Delete asks for confirmation in a framework dialog on
                                        // activity before anything is removed.
                                        android.app.AlertDialog.Builder adb = new android.app.AlertDialog.Builder(activity);

                                        adb.setTitle("Delete post");
                                        adb.setMessage("Are you sure you want to delete this post?");

                                        // The labels sit in swapped slots: the positive button
                                        // reads Cancel and only closes the dialog, while the
                                        // negative button reads Delete.
                                        adb.setPositiveButton("Cancel", null);
                                        adb.setNegativeButton("Delete", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Gets the post id, con and the row index captured
                                                // at bind time; the deletion and any removal of the
                                                // row are left to ParseFeedingWorks.
                                                ParseFeedingWorks.deletePostFromParse(sgcl.get(pos).getPostId().toString(), con, pos);

                                            }});
                                        Dialog dialognew = adb.create();
                                        dialognew.show();
                                        break;
                                }

                            }
                        });
                        builderSingle.show();
                    }
                });

                break;

            case 2:
                // People suggestion row: a fresh LinearLayoutManager and PeopleSuggestionAdapter
                // over the shared peoplesList are made on every bind, so the nested list always
                // shows the current static list.
                final MyViewHolder2 myViewHolder2 = (MyViewHolder2)viewHolder;

                LinearLayoutManager llm = new LinearLayoutManager(con);
                myViewHolder2.recyclerView.setLayoutManager(llm);
                PeopleSuggestionAdapter psa = new PeopleSuggestionAdapter(con, peoplesList);

                // INVISIBLE hides the progress bar but keeps its space in the layout, unlike GONE;
                // it is hidden before the nested adapter is attached.
                myViewHolder2.progressBar.setVisibility(View.INVISIBLE);
                myViewHolder2.recyclerView.setAdapter(psa);

                break;

            case 3:
                // Booth suggestion row, bound like the people row but with BoothsSuggestionAdapter
                // over the shared boothsList.
                final MyViewHolder3 myViewHolder3 = (MyViewHolder3)viewHolder;

                LinearLayoutManager llm2 = new LinearLayoutManager(con);
                myViewHolder3.recyclerView.setLayoutManager(llm2);
                BoothsSuggestionAdapter bsa = new BoothsSuggestionAdapter(con, boothsList);

                myViewHolder3.progressBar.setVisibility(View.INVISIBLE);
                myViewHolder3.recyclerView.setAdapter(bsa);

                break;
        }



    }

    /**
     * Every row reports id 0. Ids only matter when stable ids are turned on, which this class
     * never does.
     */
    @Override
    public long getItemId(int position) {
        return 0L;
    }

    /**
     * The row count is the size of the static sgcl, so suggestion rows are entries in that list
     * too, told apart by isShowBoothSuggestion and isShowPeopleSuggestion.
     */
    @Override
    public int getItemCount() {
        return  sgcl.size();
    }

    /**
     * Only defers to the base class; the adapter keeps no reference to the RecyclerView it is
     * attached to.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**View holder class that hold the view component of each item of RecyclerView*/
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /** Container View */
        LinearLayout knowTaps, likeContainer, commentsContainer ;

        /** Components */
        ImageView like;

        /**
         * The count TextViews and their word labels come in pairs, tvLikes with likeOrLikes,
         * tvComments with commentOrComments and totalHits with tapOrTaps, and are always written
         * together.
         */
        TextView tvLikes, likeOrLikes, totalHits, tapOrTaps, tvComments, commentOrComments, tvUser, PostTime,
                visibilityIn, tvQuestion, tvOption1, tvOption2, tvOption3, tvOption4, tvOption5,
                percentage1, percentage2, percentage3, percentage4, percentage5;
        TextView leftTime;

        ImageView imageBefore;
        CircularImageView ivUser ;

        /**
         * cardChoice1 to cardChoice5 are the tappable option cards; llFillable to llFillable5 are
         * the bars whose layout weight shows each option's share, and done1 to done5 the icons
         * marking the user's choice.
         */
        RelativeLayout cardChoice1, cardChoice2, cardChoice3, cardChoice4, cardChoice5;
        ImageView done1, done2, done3, done4, done5;

        /** Normal Components */
        LinearLayout llFillable ,llFillable2, llFillable3, llFillable4, llFillable5,  likesView;

        private ImageButton show_popup;

        /**
         * Looks up every view once per holder and registers the holder itself as click listener
         * and tag on each tappable view. onClick reads the tag back and tells the views apart by
         * id, so a new tappable view needs both the listener and a matching branch in onClick.
         */
        MyViewHolder(View itemView) {
            super(itemView);

            knowTaps = (LinearLayout)itemView.findViewById(R.id.knowTapps);
            like = (ImageView)itemView.findViewById(R.id.likeIcon);
            likeContainer = (LinearLayout)itemView.findViewById(R.id.likeContainer);
            commentsContainer = (LinearLayout)itemView.findViewById(R.id.commentsContainer);
            likesView = (LinearLayout)itemView.findViewById(R.id.likesView);
            tvLikes = (TextView)itemView.findViewById(R.id.tvLikes);
            likeOrLikes = (TextView)itemView.findViewById(R.id.likeOrLikes);
            tvComments = (TextView)itemView.findViewById(R.id.tvComments);
            commentOrComments = (TextView)itemView.findViewById(R.id.commentOrComments);
            tvUser = (TextView)itemView.findViewById(R.id.tvUser);
            totalHits = (TextView)itemView.findViewById(R.id.tvTotalHits);
            PostTime = (TextView)itemView.findViewById(R.id.tvPostTime);
            leftTime = (TextView)itemView.findViewById(R.id.typeInValue);
            ivUser = (CircularImageView) itemView.findViewById(R.id.user);
            imageBefore = (ImageView) itemView.findViewById(R.id.userBefore);
            visibilityIn = (TextView) itemView.findViewById(R.id.visibilityInValue);
            tapOrTaps = (TextView) itemView.findViewById(R.id.tapOrTaps);

            //Question
            tvQuestion = (TextView)itemView.findViewById(R.id.tvPstQuestion);

            //Options
            tvOption1 = (TextView)itemView.findViewById(R.id.tvOptionOne);
            tvOption2 = (TextView)itemView.findViewById(R.id.tvOptionTwo );
            tvOption3 = (TextView)itemView.findViewById(R.id.tvOptionThree);
            tvOption4 = (TextView)itemView.findViewById(R.id.tvOptionFour);
            tvOption5 = (TextView)itemView.findViewById(R.id.tvOptionFive);

            //Percentages
            percentage1 = (TextView)itemView.findViewById(R.id.percentage1);
            percentage2 = (TextView)itemView.findViewById(R.id.percentage2);
            percentage3 = (TextView)itemView.findViewById(R.id.percentage3);
            percentage4 = (TextView)itemView.findViewById(R.id.percentage4);
            percentage5 = (TextView)itemView.findViewById(R.id.percentage5);

            cardChoice1 = (RelativeLayout)itemView.findViewById(R.id.cardChoice1);
            cardChoice2 = (RelativeLayout)itemView.findViewById(R.id.cardChoice2);
            cardChoice3 = (RelativeLayout)itemView.findViewById(R.id.cardChoice3);

            cardChoice4 = (RelativeLayout)itemView.findViewById(R.id.cardChoice4);
            cardChoice5 = (RelativeLayout)itemView.findViewById(R.id.cardChoice5);

            llFillable = (LinearLayout)itemView.findViewById(R.id.llFillable);
            llFillable2= (LinearLayout)itemView.findViewById(R.id.llFillable2);
            llFillable3= (LinearLayout)itemView.findViewById(R.id.llFillable3);
            llFillable4= (LinearLayout)itemView.findViewById(R.id.llFillable4);
            llFillable5= (LinearLayout)itemView.findViewById(R.id.llFillable5);

            done1 = (ImageView)itemView.findViewById(R.id.done1);
            done2 = (ImageView)itemView.findViewById(R.id.done2);
            done3 = (ImageView)itemView.findViewById(R.id.done3);
            done4 = (ImageView)itemView.findViewById(R.id.done4);
            done5 = (ImageView)itemView.findViewById(R.id.done5);

            show_popup = (ImageButton) itemView.findViewById(R.id.btShowPopup);

            //Setting cli;ckers
            cardChoice1.setOnClickListener(this);
            // The tag on each tappable view is this holder, so onClick can reach the holder's
            // views from whichever view was tapped.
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
         * Taps split in two: the taps row, like icon, comments row, likes row and avatar open
         * screens or toggle the like, and any other registered view is an option card and runs the
         * voting logic below.
         */
        @Override
        public void onClick(View view) {
            // The tag is this same holder, set in the constructor, so holder and this refer to one
            // object here.
            MyViewHolder holder = (MyViewHolder)view.getTag();
            // The holder's position as RecyclerView reports it at tap time, used as the index into
            // sgcl in every branch below.
            int pos = getPosition();

            int done_visible = View.VISIBLE ;
            int done_invisible = View.GONE;

            int hit1, hit2, hit3, hit4, hit5;

            int total_hit= 0;

            int poll_pos =0;

            // These five ids are the views that are not option cards; everything else registered
            // in the constructor is one of the five cards, which the else branch handles.
            if (view.getId() == R.id.knowTapps || view.getId() == R.id.likeIcon ||
                    view.getId() ==  R.id.commentsContainer || view.getId() ==  R.id.likesView ||
                    view.getId() ==  R.id.user){

                if (view.getId() == R.id.knowTapps){
                    //Now lets do the codes for tappers explorer
                    String option1 = sgcl.get(pos).getOption1();
                    String option2 = sgcl.get(pos).getOption2();
                    String option3 = sgcl.get(pos).getOption3();
                    String option4 = sgcl.get(pos).getOption4();
                    String option5 = sgcl.get(pos).getOption5();
                    int count1 = sgcl.get(pos).getOption1Hit();
                    int count2 = sgcl.get(pos).getOption2Hit();
                    int count3 = sgcl.get(pos).getOption3hit();
                    int count4 = sgcl.get(pos).getOption4hit();
                    int count5 = sgcl.get(pos).getOption5hit();
                    // The tapper shares use the stored total rather than the sum of hits that the
                    // card itself shows.
                    int totalCount = sgcl.get(pos).getTotalHit();

                    int per1 =GiveMePercentage.howMuchPercentage(count1, totalCount);
                    int per2 =GiveMePercentage.howMuchPercentage(count2, totalCount);

                    // per3, per4 and per5 stay 0 unless their option is non-null. The later checks
                    // repeat earlier computations with the same inputs, so each present option
                    // ends with the same share it would get once.
                    int per3 = 0; int per4 = 0; int per5 = 0;

                    if (option3 !=null){
                        per3 =GiveMePercentage.howMuchPercentage(count3, totalCount);
                    }
                    if (option4 !=null){
                        per3 =GiveMePercentage.howMuchPercentage(count3, totalCount);
                        per4 =GiveMePercentage.howMuchPercentage(count4, totalCount);
                    }
                    if (option5 !=null){
                        per3 =GiveMePercentage.howMuchPercentage(count3, totalCount);
                        per4 =GiveMePercentage.howMuchPercentage(count4, totalCount);
                        per5 =GiveMePercentage.howMuchPercentage(count5, totalCount);
                    }

                    //Let's start the activity
                    Intent intent = new Intent(con, TappersExplorer.class);

                    // All five options, hits and shares are sent even when an option is null;
                    // putExtra stores the null, so the receiving screen gets null for an absent
                    // option.
                    intent.putExtra("option_1", option1);
                    intent.putExtra("option_2", option2);
                    intent.putExtra("option_3", option3);
                    intent.putExtra("option_4", option4);
                    intent.putExtra("option_5", option5);

                    intent.putExtra("hit_1", count1);
                    intent.putExtra("hit_2", count2);
                    intent.putExtra("hit_3", count3);
                    intent.putExtra("hit_4", count4);
                    intent.putExtra("hit_5", count5);

                    intent.putExtra("per_1", per1);
                    intent.putExtra("per_2", per2);
                    intent.putExtra("per_3", per3);
                    intent.putExtra("per_4", per4);
                    intent.putExtra("per_5", per5);

                    // Alongside the counts, TappersExplorer gets the post id and from_public set
                    // to true.
                    intent.putExtra("object_id", sgcl.get(pos).getPostId());
                    intent.putExtra("from_public", true);

                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    con.startActivity(intent);

                }else if (view.getId() == R.id.likeIcon){

                    // The shake plays on every tap of the heart. The liked flag on the entry flips
                    // before LikeWorks is called, so rows bound later show the new heart without
                    // waiting for it.
                    YoYo.with(Techniques.Shake)
                            .duration(700)
                            .playOn(like);

                    if (sgcl.get(pos).isLiked() == false){
                        sgcl.get(pos).setLiked(true);
                        like.setImageResource(R.drawable.ic_heart_filled);

                        // The new count is parsed from the label rather than from the entry: a
                        // label of '1' becomes 2 and switches the word to ' Likes'. Binding always
                        // writes a whole number there, so the parse has a number to read.
                        int newLikesCount = Integer.valueOf(tvLikes.getText().toString());

                        newLikesCount = newLikesCount +1;


                        // Same three-way label rule as binding, applied to the updated count.
                        if (newLikesCount > 1){
                            tvLikes.setText(Integer.toString(newLikesCount));
                            likeOrLikes.setText(" Likes");
                        }else if (newLikesCount == 1){
                            tvLikes.setText(Integer.toString(newLikesCount));
                            likeOrLikes.setText(" Like");
                        }else {
                            tvLikes.setText("0");
                            likeOrLikes.setText(" Likes");
                        }


                        //Setting the new like count
                        sgcl.get(pos).setLikeCount(newLikesCount);

                        // Only after the label and the entry's count are updated does
                        // LikeWorks.likeEventually get the user, post id, new count and row index.
                        String user = ParseUser.getCurrentUser().getUsername();
                        String post_id = sgcl.get(pos).getPostId();

                        LikeWorks.likeEventually(user, post_id,newLikesCount, pos, false ,false);

                    }
                    else if (sgcl.get(pos).isLiked() == true){
                        // Mirror of the like path: heart emptied, count taken from the label minus
                        // one, label and entry updated, then LikeWorks.unlikeEventually is called
                        // with the same arguments.
                        sgcl.get(pos).setLiked(false);
                        like.setImageResource(R.drawable.ic_heart_unfilled);

                        // Example: a label of '2' becomes 1 and the word switches to ' Like'.
                        int newLikesCount = Integer.valueOf(tvLikes.getText().toString());
                        newLikesCount = newLikesCount -1;



                        if (newLikesCount > 1){
                            tvLikes.setText(Integer.toString(newLikesCount));
                            likeOrLikes.setText(" Likes");
                        }else if (newLikesCount == 1){
                            tvLikes.setText(Integer.toString(newLikesCount));
                            likeOrLikes.setText(" Like");
                        }else {
                            tvLikes.setText("0");
                            likeOrLikes.setText(" Likes");
                        }

                        //Setting the new like count
                        sgcl.get(pos).setLikeCount(newLikesCount);

                        String user = ParseUser.getCurrentUser().getUsername();
                        String post_id = sgcl.get(pos).getPostId();

                        LikeWorks.unlikeEventually(user, post_id,newLikesCount, pos, false, false);
                    }
                }
                else if (view.getId() == R.id.commentsContainer){
                    // CommentsExplorer gets the five options, the friend list, the post id,
                    // from_public set to true and this row's position.
                    String option1 = sgcl.get(pos).getOption1();
                    String option2 = sgcl.get(pos).getOption2();
                    String option3 = sgcl.get(pos).getOption3();
                    String option4 = sgcl.get(pos).getOption4();
                    String option5 = sgcl.get(pos).getOption5();

                    Intent intent = new Intent(con, CommentsExplorer.class);
                    intent.putExtra("option_1", option1);
                    intent.putExtra("option_2", option2);
                    intent.putExtra("option_3", option3);
                    intent.putExtra("option_4", option4);
                    intent.putExtra("option_5", option5);

                    Bundle extras = new Bundle();
                    // The friend list goes in a Bundle through putSerializable, so the cast must
                    // succeed at runtime, which holds for lists such as ArrayList.
                    extras.putSerializable("friend_list", (Serializable) usersFriendList);

                    intent.putExtras(extras);

                    intent.putExtra("object_id",sgcl.get(pos).getPostId());
                    intent.putExtra("from_public", true);
                    intent.putExtra("position", pos);


                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    con.startActivity(intent);
                }else if (view.getId() ==  R.id.likesView){
                    Intent intent = new Intent(con, LikesViewer.class);
                    intent.putExtra("post_id",sgcl.get(pos).getPostId());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    con.startActivity(intent);
                }
                else if(view.getId() ==  R.id.user){
                    // Tapping your own avatar opens Profile_Activity with signup details read from
                    // static fields on Dashboard; image_uri is added only when signup happened and
                    // a profile picture was uploaded. Anyone else's avatar opens
                    // UniversalProfileView for that username.
                    String USERNAME = ParseUser.getCurrentUser().getUsername();

                    if (USERNAME.equals(sgcl.get(pos).getUser())){
                        Intent profile_intent = new Intent(con, Profile_Activity.class);
                        profile_intent.putExtra("called_by_signup", com.teltavex.pollstap.Dashboard.CALLED_BY_SIGN_UP);
                        if (com.teltavex.pollstap.Dashboard.CALLED_BY_SIGN_UP == true) {
                            profile_intent.putExtra("username", USERNAME);
                            profile_intent.putExtra("full_name", com.teltavex.pollstap.Dashboard.FULL_NAME);
                            profile_intent.putExtra("profile_uploaded", com.teltavex.pollstap.Dashboard.PROFILE_UPLOADED);
                            if (com.teltavex.pollstap.Dashboard.PROFILE_UPLOADED == true){
                                profile_intent.putExtra("image_uri", com.teltavex.pollstap.Dashboard.PROFILE_URI);
                            }
                        } else {
                            profile_intent.putExtra("username", USERNAME);
                            profile_intent.putExtra("full_name", com.teltavex.pollstap.Dashboard.FULL_NAME);
                        }
                        profile_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        con.startActivity(profile_intent);
                    }else{
                        Intent intent = new Intent(con, UniversalProfileView.class);
                        intent.putExtra("username", sgcl.get(pos).getUser());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        con.startActivity(intent);
                    }
                }
            }

            else{
                // All five done icons are hidden first and each case shows the tapped card's icon,
                // so exactly one icon is visible after any option tap, even when no vote change
                // follows.
                holder.done1.setVisibility(done_invisible);
                holder.done2.setVisibility(done_invisible);
                holder.done3.setVisibility(done_invisible);
                holder.done4.setVisibility(done_invisible);
                holder.done5.setVisibility(done_invisible);

                // Flags, extras and old hits are read fresh from the entry on every tap, since the
                // static flags may hold another row's state from a later bind.
                option1Polled = sgcl.get(pos).getOption1Polled();
                option2Polled = sgcl.get(pos).getOption2Polled();
                option3Polled = sgcl.get(pos).getOption3Polled();
                option4Polled = sgcl.get(pos).getOption4Polled();
                option5Polled = sgcl.get(pos).getOption5Polled();

                int extras = sgcl.get(pos).getExtraOptions();
                int oldHit1 = sgcl.get(pos).getOption1Hit();
                int oldHit2 = sgcl.get(pos).getOption2Hit();
                int oldHit3 = sgcl.get(pos).getOption3hit();
                int oldHit4 = sgcl.get(pos).getOption4hit();
                int oldHit5 = sgcl.get(pos).getOption5hit();
                // oldTotal comes from the stored total, while the new total passed on is always
                // the sum of the new per-option hits.
                int oldTotal = sgcl.get(pos).getTotalHit();


                switch (view.getId()) {
                    // Voting rules for every card: if nothing is polled yet, the tapped option
                    // gains one hit and the total grows by one; if another option k was polled,
                    // the tapped option gains one, k loses one and the total stays the same; if
                    // the tapped option is already the polled one, no branch matches and only its
                    // done icon is shown.
                    case R.id.cardChoice1:
                        holder.done1.setVisibility(done_visible);
                        // done parts

                        if (extras == 0){

                            // First vote in a two-option poll: hits 3 and 1 become 4 and 1, total
                            // 5.
                            if (option1Polled ==false && option2Polled ==false){
                                //then you can press
                                hit1 = sgcl.get(pos).getOption1Hit();
                                hit1 = hit1 + 1;

                                hit2 = sgcl.get(pos).getOption2Hit();
                                total_hit = hit1 +hit2;

                                // Passing true, false marks option 1 as the new choice; every call
                                // in onClick sets exactly one of these flags to true.
                                setPercentageAndColor(oldHit1, oldHit2, oldTotal, option1Polled, option2Polled,
                                        holder, hit1, hit2, total_hit, pos, poll_pos, true, false);

                            }else if (option1Polled ==false && option2Polled ==true){
                                //then you can press

                                hit1 = sgcl.get(pos).getOption1Hit();
                                hit1 = hit1 + 1;

                                // Switching from option 2: hits 3 and 1 become 4 and 0, and the
                                // total stays at 4.
                                hit2 = sgcl.get(pos).getOption2Hit() - 1;
                                total_hit = hit1 +hit2;

                                setPercentageAndColor(oldHit1, oldHit2, oldTotal, option1Polled, option2Polled,
                                        holder, hit1, hit2, total_hit, pos, poll_pos, true, false);    }}

                        else if (extras ==1){

                            // Three options. Each branch checks only the flags needed to tell the
                            // cases apart; setPercentageAndColor writes exactly one true flag for
                            // the options it covers, so once option 2 is found polled the others
                            // need no check.
                            if (option1Polled ==false && option2Polled ==false && option3Polled==false){
                                //then you can press
                                hit1 = sgcl.get(pos).getOption1Hit();
                                hit1 = hit1 + 1;

                                hit2 = sgcl.get(pos).getOption2Hit();
                                hit3 = sgcl.get(pos).getOption3hit();

                                total_hit = hit1 +hit2 +hit3;

                                // extras of 1 selects the three-option overload, which draws cards
                                // and bars 1 to 3 and leaves options 4 and 5 alone.
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldTotal, option1Polled, option2Polled, option3Polled,
                                        holder, hit1, hit2, hit3, total_hit, pos, poll_pos, true, false, false);

                            }else if (option1Polled ==false && option2Polled ==true){
                                //then you can press

                                hit1 = sgcl.get(pos).getOption1Hit();
                                hit1 = hit1 + 1;

                                // Switching from option 2 in a three-option poll: hits 2, 5 and 1
                                // become 3, 4 and 1, total still 8.
                                hit2 = sgcl.get(pos).getOption2Hit() - 1;

                                hit3 = sgcl.get(pos).getOption3hit();
                                total_hit = hit1 +hit2 + hit3;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldTotal, option1Polled, option2Polled, option3Polled,
                                        holder, hit1, hit2, hit3, total_hit, pos, poll_pos, true, false, false);


                            }else if (option1Polled ==false && option2Polled ==false && option3Polled==true){
                                //then you can press

                                hit1 = sgcl.get(pos).getOption1Hit();
                                hit1 = hit1 + 1;

                                hit2 = sgcl.get(pos).getOption2Hit() ;

                                // Switching from option 3: that option loses its earlier hit while
                                // option 1 gains one.
                                hit3 = sgcl.get(pos).getOption3hit() - 1;

                                total_hit = hit1 +hit2 + hit3;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldTotal, option1Polled, option2Polled, option3Polled, holder, hit1, hit2, hit3, total_hit, pos, poll_pos, true, false, false);

                            }

                        }

                        else if (extras ==2){

                            // Four options: one branch for no earlier vote and one for each
                            // earlier vote on options 2 to 4, so four in all.
                            if (option1Polled ==false && option2Polled ==false && option3Polled==false && option4Polled==false){
                                //then you can press
                                hit1 = sgcl.get(pos).getOption1Hit();
                                hit1 = hit1 + 1;

                                hit2 = sgcl.get(pos).getOption2Hit();
                                hit3 = sgcl.get(pos).getOption3hit();
                                hit4 = sgcl.get(pos).getOption4hit();

                                total_hit = hit1 +hit2 +hit3 + hit4;

                                // The four-option overload draws cards and bars 1 to 4; option 5
                                // fields on the entry are left as they were.
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, holder, hit1, hit2, hit3, hit4, total_hit, pos, poll_pos, true, false, false, false);
                            }else if (option1Polled ==false && option2Polled ==true){
                                //then you can press

                                hit1 = sgcl.get(pos).getOption1Hit();
                                hit1 = hit1 + 1;

                                hit2 = sgcl.get(pos).getOption2Hit() - 1;

                                hit3 = sgcl.get(pos).getOption3hit();
                                hit4 = sgcl.get(pos).getOption4hit();

                                total_hit = hit1 +hit2 + hit3 + hit4;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal,
                                        option1Polled, option2Polled, option3Polled, option4Polled, holder, hit1,
                                        hit2, hit3, hit4, total_hit, pos, poll_pos, true, false, false, false);
                            }else if (option1Polled ==false && option2Polled ==false && option3Polled==true){
                                //then you can press

                                hit1 = sgcl.get(pos).getOption1Hit();
                                hit1 = hit1 + 1;

                                hit2 = sgcl.get(pos).getOption2Hit() ;

                                hit3 = sgcl.get(pos).getOption3hit() - 1;
                                hit4 = sgcl.get(pos).getOption4hit();

                                total_hit = hit1 +hit2 + hit3 + hit4;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, holder, hit1,
                                        hit2, hit3, hit4, total_hit, pos, poll_pos, true, false, false, false);
                            }else if (option1Polled ==false && option2Polled ==false && option3Polled==false && option4Polled==true){
                                //then you can press

                                hit1 = sgcl.get(pos).getOption1Hit();
                                hit1 = hit1 + 1;

                                hit2 = sgcl.get(pos).getOption2Hit();
                                hit3 = sgcl.get(pos).getOption3hit();
                                // Switching from option 4: hits 5, 0, 0 and 2 become 6, 0, 0 and
                                // 1, total still 7.
                                hit4 = sgcl.get(pos).getOption4hit() - 1;

                                total_hit = hit1 +hit2 + hit3 + hit4;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, holder, hit1,
                                        hit2, hit3, hit4, total_hit, pos, poll_pos, true, false, false, false);
                            }



                        }else if (extras== 3){
                            // Five options: five branches, covering no earlier vote and an earlier
                            // vote on each of options 2 to 5.
                            if (option1Polled ==false && option2Polled ==false && option3Polled==false && option4Polled==false && option5Polled==false){
                                //then you can press
                                hit1 = sgcl.get(pos).getOption1Hit();
                                hit1 = hit1 + 1;

                                hit2 = sgcl.get(pos).getOption2Hit();
                                hit3 = sgcl.get(pos).getOption3hit();
                                hit4 = sgcl.get(pos).getOption4hit();
                                hit5 = sgcl.get(pos).getOption5hit();

                                // A first vote raises the total by one; e.g. hits 1, 2, 3, 4 and 0
                                // become 2, 2, 3, 4 and 0 with a total of 11.
                                total_hit = hit1 +hit2 +hit3 + hit4+hit5;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled,
                                        option2Polled, option3Polled, option4Polled, option5Polled, holder,
                                        hit1, hit2, hit3, hit4, hit5, total_hit, pos, poll_pos,
                                        true, false, false, false, false);

                            }else if (option1Polled ==false && option2Polled ==true){
                                //then you can press

                                hit1 = sgcl.get(pos).getOption1Hit();
                                hit1 = hit1 + 1;

                                hit2 = sgcl.get(pos).getOption2Hit() - 1;

                                hit3 = sgcl.get(pos).getOption3hit();
                                hit4 = sgcl.get(pos).getOption4hit();
                                hit5 = sgcl.get(pos).getOption5hit();

                                total_hit = hit1 +hit2 + hit3 + hit4 + hit5;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled,
                                        option2Polled, option3Polled, option4Polled, option5Polled, holder,
                                        hit1, hit2, hit3, hit4, hit5, total_hit, pos, poll_pos,
                                        true, false, false, false, false);
                            }else if (option1Polled ==false && option2Polled ==false && option3Polled==true){
                                //then you can press

                                hit1 = sgcl.get(pos).getOption1Hit();
                                hit1 = hit1 + 1;

                                hit2 = sgcl.get(pos).getOption2Hit() ;

                                hit3 = sgcl.get(pos).getOption3hit() - 1;
                                hit4 = sgcl.get(pos).getOption4hit();
                                hit5 = sgcl.get(pos).getOption5hit();

                                total_hit = hit1 +hit2 + hit3 + hit4 + hit5;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled,
                                        option2Polled, option3Polled, option4Polled, option5Polled, holder,
                                        hit1, hit2, hit3, hit4, hit5, total_hit, pos, poll_pos,
                                        true, false, false, false, false);


                            }else if (option1Polled ==false && option2Polled ==false && option3Polled==false && option4Polled==true){
                                //then you can press

                                hit1 = sgcl.get(pos).getOption1Hit();
                                hit1 = hit1 + 1;

                                hit2 = sgcl.get(pos).getOption2Hit();
                                hit3 = sgcl.get(pos).getOption3hit();
                                hit4 = sgcl.get(pos).getOption4hit() - 1;

                                hit5 = sgcl.get(pos).getOption5hit();

                                total_hit = hit1 +hit2 + hit3 + hit4 + hit5;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled,
                                        option2Polled, option3Polled, option4Polled, option5Polled, holder,
                                        hit1, hit2, hit3, hit4, hit5, total_hit, pos, poll_pos,
                                        true, false, false, false, false);
                            }else if (option1Polled ==false && option2Polled ==false && option3Polled==false && option4Polled==false && option5Polled==true){
                                //then you can press

                                hit1 = sgcl.get(pos).getOption1Hit();
                                hit1 = hit1 + 1;
                                hit2 = sgcl.get(pos).getOption2Hit();
                                hit3 = sgcl.get(pos).getOption3hit();
                                hit4 = sgcl.get(pos).getOption4hit();
                                // Switching from option 5, so its hit count drops by one and the
                                // total is unchanged.
                                hit5 = sgcl.get(pos).getOption5hit() - 1;
                                total_hit = hit1 +hit2 + hit3 + hit4 + hit5;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled,
                                        option2Polled, option3Polled, option4Polled, option5Polled, holder,
                                        hit1, hit2, hit3, hit4, hit5, total_hit, pos, poll_pos,
                                        true, false, false, false, false);
                            }
                        }

                        break;

                    // Option 2 follows the same rules as option 1, with option 2 as the gaining
                    // option and each branch naming the option that loses a hit.
                    case R.id.cardChoice2:
                        // done parts
                        holder.done2.setVisibility(done_visible);

                        // Two options: the tapped option gains a hit, and option 1 gives one back
                        // when it was the earlier choice.
                        if (extras == 0){

                            if (option2Polled ==false && option1Polled ==false){
                                //then you can press

                                hit1 = sgcl.get(pos).getOption1Hit();

                                hit2 = sgcl.get(pos).getOption2Hit();
                                hit2 = hit2 + 1;


                                total_hit = hit1 +hit2;


                                setPercentageAndColor(oldHit1, oldHit2, oldTotal, option1Polled, option2Polled, holder, hit1, hit2, total_hit, pos, poll_pos, false, true);


                            }else if (option2Polled ==false && option1Polled ==true){
                                //then you can press

                                hit1 = sgcl.get(pos).getOption1Hit()-1;

                                // Switching from option 1: hits 3 and 1 become 2 and 2, total
                                // still 4.
                                hit2 = sgcl.get(pos).getOption2Hit() + 1;

                                total_hit = hit1 +hit2;


                                setPercentageAndColor(oldHit1, oldHit2, oldTotal, option1Polled, option2Polled, holder, hit1, hit2, total_hit, pos, poll_pos, false, true);
                            }

                        }

                        else if (extras == 1){

                            // Three options; the branch for an earlier vote on option 1 does not
                            // test option3Polled, since only one flag can be true.
                            if (option2Polled ==false && option1Polled ==false && option3Polled ==false){
                                //then you can press

                                hit1 = sgcl.get(pos).getOption1Hit();

                                hit2 = sgcl.get(pos).getOption2Hit() + 1;

                                hit3 = sgcl.get(pos).getOption3hit();
                                total_hit = hit1 +hit2 +hit3;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldTotal, option1Polled, option2Polled, option3Polled,
                                        holder, hit1, hit2, hit3, total_hit, pos, poll_pos, false, true, false);


                            }else if (option2Polled ==false && option1Polled ==true){
                                //then you can press

                                hit1 = sgcl.get(pos).getOption1Hit() -1;

                                // Example: hits 4, 1 and 1 with option 1 polled become 3, 2 and 1,
                                // total still 6.
                                hit2 = sgcl.get(pos).getOption2Hit() + 1;

                                hit3 = sgcl.get(pos).getOption3hit();
                                total_hit = hit1 +hit2 +hit3;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldTotal, option1Polled, option2Polled, option3Polled,
                                        holder, hit1, hit2, hit3, total_hit, pos, poll_pos, false, true, false);



                            }else if (option2Polled ==false && option1Polled ==false && option3Polled ==true){
                                //then you can press

                                hit1 = sgcl.get(pos).getOption1Hit();

                                hit2 = sgcl.get(pos).getOption2Hit() + 1;

                                hit3 = sgcl.get(pos).getOption3hit() -1;
                                total_hit = hit1 +hit2 +hit3;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldTotal, option1Polled, option2Polled, option3Polled, holder, hit1, hit2, hit3, total_hit, pos, poll_pos, false, true, false);
                            }

                        }

                        else if (extras == 2){
                            // Four options: no earlier vote, or an earlier vote on option 1, 3 or
                            // 4, each taking its hit away from that option.
                            if (option2Polled ==false && option1Polled ==false && option3Polled ==false && option4Polled==false){
                                //then you can press

                                hit1 = sgcl.get(pos).getOption1Hit();
                                hit2 = sgcl.get(pos).getOption2Hit() + 1;
                                hit3 = sgcl.get(pos).getOption3hit();
                                hit4 = sgcl.get(pos).getOption4hit();
                                total_hit = hit1 +hit2 +hit3 + hit4;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled, option2Polled,
                                        option3Polled, option4Polled, holder, hit1, hit2, hit3, hit4, total_hit, pos, poll_pos,
                                        false, true, false, false);

                            }else if (option2Polled ==false && option1Polled ==true){
                                //then you can press
                                hit1 = sgcl.get(pos).getOption1Hit() -1;
                                hit2 = sgcl.get(pos).getOption2Hit() + 1;
                                hit3 = sgcl.get(pos).getOption3hit();
                                hit4 = sgcl.get(pos).getOption4hit();
                                total_hit = hit1 +hit2 +hit3 + hit4;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, holder, hit1, hit2, hit3, hit4, total_hit, pos, poll_pos, false, true, false, false);
                            }else if (option2Polled ==false && option1Polled ==false && option3Polled ==true){
                                //then you can press
                                hit1 = sgcl.get(pos).getOption1Hit();
                                hit2 = sgcl.get(pos).getOption2Hit() + 1;
                                hit3 = sgcl.get(pos).getOption3hit()-1;
                                hit4 = sgcl.get(pos).getOption4hit();
                                total_hit = hit1 +hit2 +hit3 + hit4;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, holder, hit1, hit2, hit3, hit4, total_hit, pos, poll_pos, false, true, false, false);

                            }else if (option2Polled ==false && option1Polled ==false && option3Polled ==false && option4Polled==true){
                                //then you can press
                                hit1 = sgcl.get(pos).getOption1Hit();
                                hit2 = sgcl.get(pos).getOption2Hit() + 1;
                                hit3 = sgcl.get(pos).getOption3hit();
                                hit4 = sgcl.get(pos).getOption4hit() -1;
                                total_hit = hit1 +hit2 +hit3 + hit4;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, holder, hit1, hit2, hit3, hit4, total_hit, pos, poll_pos, false, true, false, false);
                            }

                        }else if (extras== 3){

                            // Five options: the same four switch branches plus one for an earlier
                            // vote on option 5.
                            if (option2Polled ==false && option1Polled ==false && option3Polled==false && option4Polled==false && option5Polled==false){
                                //then you can press
                                hit1 = sgcl.get(pos).getOption1Hit();
                                hit2 = sgcl.get(pos).getOption2Hit() + 1;
                                hit3 = sgcl.get(pos).getOption3hit();
                                hit4 = sgcl.get(pos).getOption4hit();
                                hit5 = sgcl.get(pos).getOption5hit();
                                total_hit = hit1 +hit2 + hit3 + hit4 + hit5;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled,
                                        option2Polled, option3Polled, option4Polled, option5Polled, holder,
                                        hit1, hit2, hit3, hit4, hit5, total_hit, pos, poll_pos,
                                        false, true, false, false, false);

                            }else if (option2Polled ==false && option1Polled ==true){
                                //then you can press
                                hit1 = sgcl.get(pos).getOption1Hit() -1;
                                hit2 = sgcl.get(pos).getOption2Hit() + 1;
                                hit3 = sgcl.get(pos).getOption3hit();
                                hit4 = sgcl.get(pos).getOption4hit();

                                hit5 = sgcl.get(pos).getOption5hit();

                                total_hit = hit1 +hit2 + hit3 + hit4 + hit5;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled,
                                        option2Polled, option3Polled, option4Polled, option5Polled, holder,
                                        hit1, hit2, hit3, hit4, hit5, total_hit, pos, poll_pos,
                                        false, true, false, false, false);
                            }else if (option2Polled ==false && option1Polled ==false && option3Polled==true){
                                //then you can press
                                hit1 = sgcl.get(pos).getOption1Hit();
                                hit2 = sgcl.get(pos).getOption2Hit() + 1;
                                hit3 = sgcl.get(pos).getOption3hit() -1;
                                hit4 = sgcl.get(pos).getOption4hit();
                                hit5 = sgcl.get(pos).getOption5hit();
                                total_hit = hit1 +hit2 + hit3 + hit4 + hit5;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled,
                                        option2Polled, option3Polled, option4Polled, option5Polled, holder,
                                        hit1, hit2, hit3, hit4, hit5, total_hit, pos, poll_pos,
                                        false, true, false, false, false);
                            }else if (option2Polled ==false && option1Polled ==false && option3Polled==false && option4Polled==true){
                                //then you can press
                                hit1 = sgcl.get(pos).getOption1Hit();
                                hit2 = sgcl.get(pos).getOption2Hit()+ 1;
                                hit3 = sgcl.get(pos).getOption3hit();
                                hit4 = sgcl.get(pos).getOption4hit() -1;
                                hit5 = sgcl.get(pos).getOption5hit();
                                total_hit = hit1 +hit2 + hit3 + hit4 + hit5;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled,
                                        option2Polled, option3Polled, option4Polled, option5Polled, holder,
                                        hit1, hit2, hit3, hit4, hit5, total_hit, pos, poll_pos,
                                        false, true, false, false, false);
                            }else if (option2Polled ==false && option1Polled ==false && option3Polled==false && option4Polled==false && option5Polled==true){
                                //then you can press
                                hit1 = sgcl.get(pos).getOption1Hit();
                                hit2 = sgcl.get(pos).getOption2Hit()+ 1;
                                hit3 = sgcl.get(pos).getOption3hit();
                                hit4 = sgcl.get(pos).getOption4hit();
                                hit5 = sgcl.get(pos).getOption5hit() -1;
                                total_hit = hit1 +hit2 + hit3 + hit4 + hit5;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled,
                                        option2Polled, option3Polled, option4Polled, option5Polled, holder,
                                        hit1, hit2, hit3, hit4, hit5, total_hit, pos, poll_pos,
                                        false, true, false, false, false);

                            }
                        }

                        break;

                    // The third card is visible only when extras is at least 1, so the cases for
                    // extras 1, 2 and 3 cover every tap it can receive.
                    case R.id.cardChoice3:

                        // done parts
                        holder.done3.setVisibility(done_visible);

                        // Three options: option 3 gains a hit, and option 1 or 2 loses one when it
                        // was the earlier choice.
                        if (extras == 1){

                            if (option3Polled ==false && option1Polled ==false && option2Polled==false){
                                //then you can press

                                hit1 = sgcl.get(pos).getOption1Hit();
                                hit2 = sgcl.get(pos).getOption2Hit();
                                // First vote on option 3 with hits 4, 4 and 2 gives 4, 4 and 3,
                                // total 11.
                                hit3 = sgcl.get(pos).getOption3hit() + 1;
                                total_hit = hit1 +hit2 +hit3;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldTotal, option1Polled, option2Polled,
                                        option3Polled, holder, hit1, hit2, hit3, total_hit, pos, poll_pos, false, false, true);

                            }else if (option3Polled ==false && option1Polled ==true){
                                //then you can press
                                hit1 = sgcl.get(pos).getOption1Hit()-1;
                                hit2 = sgcl.get(pos).getOption2Hit();
                                hit3 = sgcl.get(pos).getOption3hit()+1;
                                total_hit = hit1 +hit2 +hit3;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldTotal, option1Polled, option2Polled, option3Polled, holder, hit1, hit2, hit3, total_hit, pos, poll_pos, false, false, true);
                            }else if (option3Polled ==false && option1Polled ==false && option2Polled==true){
                                //then you can press
                                hit1 = sgcl.get(pos).getOption1Hit();
                                hit2 = sgcl.get(pos).getOption2Hit() -1;
                                hit3 = sgcl.get(pos).getOption3hit()+ 1;
                                total_hit = hit1 +hit2 +hit3;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldTotal, option1Polled, option2Polled, option3Polled, holder, hit1, hit2, hit3, total_hit, pos, poll_pos, false, false, true);
                            }

                        }

                        else if (extras == 2){

                            // Four options: four branches, for no earlier vote and an earlier vote
                            // on option 1, 2 or 4.
                            if (option3Polled ==false && option1Polled ==false && option2Polled==false &&
                                    option4Polled ==false){
                                //then you can press

                                hit1 = sgcl.get(pos).getOption1Hit();
                                hit2 = sgcl.get(pos).getOption2Hit();
                                hit3 = sgcl.get(pos).getOption3hit()+ 1;
                                hit4 = sgcl.get(pos).getOption4hit();
                                total_hit = hit1 +hit2 +hit3 + hit4;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled,
                                        option2Polled, option3Polled, option4Polled, holder, hit1, hit2, hit3,
                                        hit4, total_hit, pos, poll_pos, false, false, true, false);

                            }else if (option3Polled ==false && option1Polled ==true){
                                //then you can press
                                hit1 = sgcl.get(pos).getOption1Hit()-1;
                                hit2 = sgcl.get(pos).getOption2Hit();
                                hit3 = sgcl.get(pos).getOption3hit()+1;
                                hit4 = sgcl.get(pos).getOption4hit();
                                total_hit = hit1 +hit2 +hit3 + hit4;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, holder, hit1, hit2, hit3, hit4, total_hit, pos, poll_pos, false, false,true,false);
                            }else if (option3Polled ==false && option1Polled ==false && option2Polled==true){
                                //then you can press
                                hit1 = sgcl.get(pos).getOption1Hit();
                                hit2 = sgcl.get(pos).getOption2Hit()-1;
                                hit3 = sgcl.get(pos).getOption3hit()+ 1;
                                hit4 = sgcl.get(pos).getOption4hit();
                                total_hit = hit1 +hit2 +hit3 + hit4;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, holder, hit1, hit2, hit3, hit4, total_hit, pos, poll_pos, false, false, true, false);

                            }else if (option3Polled ==false && option1Polled ==false && option2Polled==false && option4Polled ==true){
                                //then you can press
                                hit1 = sgcl.get(pos).getOption1Hit();
                                hit2 = sgcl.get(pos).getOption2Hit();
                                hit3 = sgcl.get(pos).getOption3hit() + 1;
                                hit4 = sgcl.get(pos).getOption4hit()-1;
                                total_hit = hit1 +hit2 +hit3 + hit4;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, holder, hit1, hit2, hit3, hit4, total_hit, pos, poll_pos, false, false, true, false);
                            }

                        }else if (extras== 3){

                            // Five options: five branches, for no earlier vote and an earlier vote
                            // on option 1, 2, 4 or 5.
                            if (option3Polled ==false && option1Polled ==false && option2Polled==false &&
                                    option4Polled ==false && option5Polled ==false ){
                                //then you can press

                                hit1 = sgcl.get(pos).getOption1Hit();
                                hit2 = sgcl.get(pos).getOption2Hit();
                                hit3 = sgcl.get(pos).getOption3hit()+ 1;
                                hit4 = sgcl.get(pos).getOption4hit();
                                hit5 = sgcl.get(pos).getOption5hit();
                                total_hit = hit1 +hit2 +hit3 + hit4 + hit5;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal,
                                        option1Polled, option2Polled, option3Polled, option4Polled, option5Polled,
                                        holder, hit1, hit2, hit3, hit4, hit5, total_hit, pos, poll_pos,
                                        false, false, true, false, false);

                            }else if (option3Polled ==false && option1Polled ==true){
                                //then you can press
                                hit1 = sgcl.get(pos).getOption1Hit()-1;
                                hit2 = sgcl.get(pos).getOption2Hit();
                                hit3 = sgcl.get(pos).getOption3hit()+1;
                                hit4 = sgcl.get(pos).getOption4hit() ;
                                hit5 = sgcl.get(pos).getOption5hit();
                                total_hit = hit1 +hit2 +hit3 + hit4 + hit5;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal,
                                        option1Polled, option2Polled, option3Polled, option4Polled, option5Polled,
                                        holder, hit1, hit2, hit3, hit4, hit5, total_hit, pos, poll_pos,
                                        false, false, true, false, false);
                            }else if (option3Polled ==false && option1Polled ==false && option2Polled==true){
                                //then you can press
                                hit1 = sgcl.get(pos).getOption1Hit();
                                hit2 = sgcl.get(pos).getOption2Hit() -1;
                                hit3 = sgcl.get(pos).getOption3hit()+ 1;
                                hit4 = sgcl.get(pos).getOption4hit();
                                hit5 = sgcl.get(pos).getOption5hit() ;
                                total_hit = hit1 +hit2 +hit3 + hit4 + hit5;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal,
                                        option1Polled, option2Polled, option3Polled, option4Polled, option5Polled,
                                        holder, hit1, hit2, hit3, hit4, hit5, total_hit, pos, poll_pos,
                                        false, false, true, false, false);
                            }else if (option3Polled ==false && option1Polled ==false && option2Polled==false && option4Polled ==true){
                                //then you can press
                                hit1 = sgcl.get(pos).getOption1Hit();
                                hit2 = sgcl.get(pos).getOption2Hit();
                                hit3 = sgcl.get(pos).getOption3hit() + 1;
                                hit4 = sgcl.get(pos).getOption4hit() - 1;
                                hit5 = sgcl.get(pos).getOption5hit() ;
                                total_hit = hit1 +hit2 +hit3 + hit4 + hit5;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal,
                                        option1Polled, option2Polled, option3Polled, option4Polled, option5Polled,
                                        holder, hit1, hit2, hit3, hit4, hit5, total_hit, pos, poll_pos,
                                        false, false, true, false, false);
                            }else if (option3Polled ==false && option1Polled ==false && option2Polled==false && option4Polled ==false && option5Polled ==true){
                                //then you can press
                                hit1 = sgcl.get(pos).getOption1Hit();
                                hit2 = sgcl.get(pos).getOption2Hit();
                                hit3 = sgcl.get(pos).getOption3hit() + 1;
                                hit4 = sgcl.get(pos).getOption4hit();
                                hit5 = sgcl.get(pos).getOption5hit() - 1;
                                total_hit = hit1 +hit2 +hit3 + hit4 + hit5;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal,
                                        option1Polled, option2Polled, option3Polled, option4Polled, option5Polled,
                                        holder, hit1, hit2, hit3, hit4, hit5, total_hit, pos, poll_pos,
                                        false, false, true, false, false);
                            }
                        }

                        break;

                    // The fourth card is visible only when extras is 2 or 3, so only those two
                    // cases are handled.
                    case R.id.cardChoice4:

                        holder.done4.setVisibility(done_visible);

                        // Four options: four branches for no earlier vote and earlier votes on
                        // options 1 to 3.
                        if (extras == 2){

                            if (option4Polled ==false && option1Polled ==false && option2Polled==false && option3Polled ==false){
                                //then you can press
                                hit1 = sgcl.get(pos).getOption1Hit();
                                hit2 = sgcl.get(pos).getOption2Hit();
                                hit3 = sgcl.get(pos).getOption3hit();
                                hit4 = sgcl.get(pos).getOption4hit() + 1;
                                total_hit = hit1 +hit2 +hit3 + hit4;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled, option2Polled,
                                        option3Polled, option4Polled, holder, hit1, hit2, hit3, hit4, total_hit, pos, poll_pos,
                                        false, false, false, true);


                            }else if (option4Polled ==false && option1Polled ==true){
                                //then you can press

                                hit1 = sgcl.get(pos).getOption1Hit() - 1;
                                hit2 = sgcl.get(pos).getOption2Hit();
                                hit3 = sgcl.get(pos).getOption3hit();
                                // Example: hits 2, 0, 0 and 3 with option 1 polled become 1, 0, 0
                                // and 4, total still 5.
                                hit4 = sgcl.get(pos).getOption4hit() + 1;
                                total_hit = hit1 +hit2 +hit3 + hit4;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, holder, hit1, hit2, hit3, hit4, total_hit, pos, poll_pos,
                                        false, false, false, true);



                            }else if (option4Polled ==false && option1Polled ==false && option2Polled==true){
                                //then you can press
                                hit1 = sgcl.get(pos).getOption1Hit();
                                hit2 = sgcl.get(pos).getOption2Hit()-1;
                                hit3 = sgcl.get(pos).getOption3hit()  ;
                                hit4 = sgcl.get(pos).getOption4hit()+ 1;
                                total_hit = hit1 +hit2 +hit3 + hit4;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, holder, hit1, hit2, hit3, hit4, total_hit, pos, poll_pos,
                                        false, false, false, true);
                            }else if (option4Polled ==false && option1Polled ==false && option2Polled==false && option3Polled ==true){
                                //then you can press
                                hit1 = sgcl.get(pos).getOption1Hit();
                                hit2 = sgcl.get(pos).getOption2Hit() ;
                                hit3 = sgcl.get(pos).getOption3hit()-1;
                                hit4 = sgcl.get(pos).getOption4hit() + 1;
                                total_hit = hit1 +hit2 +hit3 + hit4;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, holder, hit1, hit2, hit3, hit4, total_hit, pos, poll_pos,
                                        false, false, false, true);
                            }

                        }else if (extras== 3) {

                            // Five options: the same branches plus one for an earlier vote on
                            // option 5.
                            if (option4Polled == false && option1Polled == false && option2Polled == false && option3Polled == false && option5Polled ==false) {
                                //then you can press
                                hit1 = sgcl.get(pos).getOption1Hit();
                                hit2 = sgcl.get(pos).getOption2Hit();
                                hit3 = sgcl.get(pos).getOption3hit();
                                hit4 = sgcl.get(pos).getOption4hit() + 1;
                                hit5 = sgcl.get(pos).getOption5hit();
                                total_hit = hit1 + hit2 + hit3 + hit4 + hit5;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal,
                                        option1Polled, option2Polled, option3Polled, option4Polled, option5Polled,
                                        holder, hit1, hit2, hit3, hit4, hit5, total_hit,
                                        pos, poll_pos, false, false, false, true, false);


                            } else if (option4Polled == false && option1Polled == true) {
                                //then you can press

                                hit1 = sgcl.get(pos).getOption1Hit() - 1;
                                hit2 = sgcl.get(pos).getOption2Hit();
                                hit3 = sgcl.get(pos).getOption3hit();
                                hit4 = sgcl.get(pos).getOption4hit() + 1;
                                hit5 = sgcl.get(pos).getOption5hit();
                                total_hit = hit1 + hit2 + hit3 + hit4 + hit5;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal,
                                        option1Polled, option2Polled, option3Polled, option4Polled, option5Polled,
                                        holder, hit1, hit2, hit3, hit4, hit5, total_hit,
                                        pos, poll_pos, false, false, false, true, false);


                            } else if (option4Polled == false && option1Polled == false && option2Polled == true) {
                                //then you can press
                                hit1 = sgcl.get(pos).getOption1Hit();
                                hit2 = sgcl.get(pos).getOption2Hit() - 1;
                                hit3 = sgcl.get(pos).getOption3hit();
                                hit4 = sgcl.get(pos).getOption4hit()+1;
                                hit5 = sgcl.get(pos).getOption5hit();
                                total_hit = hit1 + hit2 + hit3 + hit4 + hit5;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal,
                                        option1Polled, option2Polled, option3Polled, option4Polled, option5Polled,
                                        holder, hit1, hit2, hit3, hit4, hit5, total_hit,
                                        pos, poll_pos, false, false, false, true, false);


                            } else if (option4Polled == false && option1Polled == false && option2Polled == false && option3Polled == true) {
                                //then you can press
                                hit1 = sgcl.get(pos).getOption1Hit();
                                hit2 = sgcl.get(pos).getOption2Hit()  ;
                                hit3 = sgcl.get(pos).getOption3hit()-1;
                                hit4 = sgcl.get(pos).getOption4hit() +1;
                                hit5 = sgcl.get(pos).getOption5hit();
                                total_hit = hit1 + hit2 + hit3 + hit4 + hit5;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal,
                                        option1Polled, option2Polled, option3Polled, option4Polled, option5Polled,
                                        holder, hit1, hit2, hit3, hit4, hit5, total_hit,
                                        pos, poll_pos, false, false, false, true, false);
                            } else if (option4Polled == false && option1Polled == false && option2Polled == false && option3Polled == false && option5Polled == true) {
                                //then you can press
                                hit1 = sgcl.get(pos).getOption1Hit();
                                hit2 = sgcl.get(pos).getOption2Hit();
                                hit3 = sgcl.get(pos).getOption3hit();
                                hit4 = sgcl.get(pos).getOption4hit() + 1;
                                // Switching from option 5 to option 4 moves one hit between them
                                // and leaves the total unchanged.
                                hit5 = sgcl.get(pos).getOption5hit() - 1;
                                total_hit = hit1 + hit2 + hit3 + hit4 + hit5;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal,
                                        option1Polled, option2Polled, option3Polled, option4Polled, option5Polled,
                                        holder, hit1, hit2, hit3, hit4, hit5, total_hit,
                                        pos, poll_pos, false, false, false, true, false);
                            }

                        }

                        break;

                    // The fifth card is visible only for five-option polls, so this case needs no
                    // extras check and always uses the five-option overload.
                    case R.id.cardChoice5:

                        holder.done5.setVisibility(done_visible);

                        // No earlier vote: option 5 gains a hit and the total grows by one.
                        if (option5Polled ==false && option1Polled ==false && option2Polled==false &&
                                option3Polled ==false && option4Polled== false){
                            //then you can press
                            hit1 = sgcl.get(pos).getOption1Hit();
                            hit2 = sgcl.get(pos).getOption2Hit() ;
                            hit3 = sgcl.get(pos).getOption3hit();
                            hit4 = sgcl.get(pos).getOption4hit();
                            // Example: hits 1, 1, 1, 1 and 0 become 1, 1, 1, 1 and 1, total 5.
                            hit5 = sgcl.get(pos).getOption5hit() +1;
                            total_hit = hit1 +hit2 +hit3 + hit4 + hit5;
                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal,
                                    option1Polled, option2Polled, option3Polled, option4Polled, option5Polled,
                                    holder, hit1, hit2, hit3, hit4, hit5, total_hit,
                                    pos, poll_pos, false, false, false, false, true);


                        }else if (option5Polled ==false && option1Polled ==true){
                            //then you can press

                            hit1 = sgcl.get(pos).getOption1Hit() -1;
                            hit2 = sgcl.get(pos).getOption2Hit() ;
                            hit3 = sgcl.get(pos).getOption3hit();
                            hit4 = sgcl.get(pos).getOption4hit();
                            // Switching from option 1: it loses a hit and option 5 gains one,
                            // total unchanged.
                            hit5 = sgcl.get(pos).getOption5hit() +1;

                            total_hit = hit1 +hit2 +hit3 + hit4 + hit5;
                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal,
                                    option1Polled, option2Polled, option3Polled, option4Polled, option5Polled,
                                    holder, hit1, hit2, hit3, hit4, hit5, total_hit,
                                    pos, poll_pos, false, false, false, false, true);


                        }else if (option5Polled ==false && option1Polled ==false && option2Polled==true){
                            //then you can press
                            hit1 = sgcl.get(pos).getOption1Hit();
                            hit2 = sgcl.get(pos).getOption2Hit() -1;
                            hit3 = sgcl.get(pos).getOption3hit()  ;
                            hit4 = sgcl.get(pos).getOption4hit();
                            hit5 = sgcl.get(pos).getOption5hit() +1;

                            total_hit = hit1 +hit2 +hit3 + hit4 + hit5;
                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal,
                                    option1Polled, option2Polled, option3Polled, option4Polled, option5Polled,
                                    holder, hit1, hit2, hit3, hit4, hit5, total_hit,
                                    pos, poll_pos, false, false, false, false, true);


                        }else if (option5Polled ==false && option1Polled ==false && option2Polled==false &&
                                option3Polled ==true){
                            //then you can press
                            hit1 = sgcl.get(pos).getOption1Hit();
                            hit2 = sgcl.get(pos).getOption2Hit() ;
                            hit3 = sgcl.get(pos).getOption3hit() -1;
                            hit4 = sgcl.get(pos).getOption4hit();
                            hit5 = sgcl.get(pos).getOption5hit() +1;

                            total_hit = hit1 +hit2 +hit3 + hit4 + hit5;
                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal,
                                    option1Polled, option2Polled, option3Polled, option4Polled, option5Polled,
                                    holder, hit1, hit2, hit3, hit4, hit5, total_hit,
                                    pos, poll_pos, false, false, false, false, true);
                        }else if (option5Polled ==false && option1Polled ==false && option2Polled==false &&
                                option3Polled ==false && option4Polled== true){
                            //then you can press
                            hit1 = sgcl.get(pos).getOption1Hit();
                            hit2 = sgcl.get(pos).getOption2Hit() ;
                            hit3 = sgcl.get(pos).getOption3hit();
                            hit4 = sgcl.get(pos).getOption4hit() -1;
                            hit5 = sgcl.get(pos).getOption5hit() +1;

                            total_hit = hit1 +hit2 +hit3 + hit4 + hit5;
                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal,
                                    option1Polled, option2Polled, option3Polled, option4Polled, option5Polled,
                                    holder, hit1, hit2, hit3, hit4, hit5, total_hit,
                                    pos, poll_pos, false, false, false, false, true);
                        }

                        break;
                }
            }

        }
    }

    /**
     * Applies a tap result to a two-option card and its entry: labels, total, a 700 ms Landing
     * animation on both cards and the fill weights, then the new hits, total and polled flags
     * written into sgcl. Only after that does pollHitsUpdate receive the old values, the new ones,
     * the post and object ids, the holder and userLoggedIn.
     */
    private void setPercentageAndColor(int oldHit1, int oldHit2, int oldTotal,
                                       boolean oldOption1Polled, boolean oldOption2Polled,
                                       MyViewHolder holder, int hit1, int hit2, int totalHits,
                                       int pos, int poll_pos,
                                       boolean b1, boolean b2) {

        // Shares are taken over the new summed total, e.g. hits 4 and 1 over 5.
        int hit1per = GiveMePercentage.howMuchPercentage (hit1, totalHits);
        int hit2per = GiveMePercentage.howMuchPercentage(hit2, totalHits);

        //Let's set the percentage
        holder.percentage1.setText(Integer.toString(hit1per) + " %");
        holder.percentage2.setText(Integer.toString(hit2per) + " %");
        // The total is written as a plain number, never replaced by '0' as in binding.
        holder.totalHits.setText(String.valueOf(totalHits));

        // Exactly 1 reads ' Tap' and anything else, including 0, reads ' Taps'.
        if (totalHits == 1){
            holder.tapOrTaps.setText(" Tap");
        }else {
            holder.tapOrTaps.setText(" Taps");
        }

        //Now lets see what percentage value of 1 is
        float scaleX1 = (float)hit1per /100;
        // Weights are the percentages over 100, cast to float before dividing so 80 becomes 0.8,
        // not 0.
        float scaleX2 = (float)hit2per /100;

        //Animation
        YoYo.with(Techniques.Landing)
                .duration(700)
                .playOn(holder.cardChoice1);

        // Both cards animate, not just the tapped one, since both shares change.
        YoYo.with(Techniques.Landing)
                .duration(700)
                .playOn(holder.cardChoice2);

        //bottom fill color change and space change
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT, scaleX1);

        // New LayoutParams with width 0 let the weight alone size each bar, as in binding.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT, scaleX2);

        // The grey colour is set again here because a card bound before any vote may not have had
        // it applied.
        holder.llFillable.setBackgroundColor(Color.parseColor("#e9e7e7"));
        holder.llFillable.setLayoutParams(params1);

        holder.llFillable2.setBackgroundColor(Color.parseColor("#e9e7e7"));
        holder.llFillable2.setLayoutParams(params2);

        // The entry is updated before pollHitsUpdate is called, so a rebind shows the vote at
        // once; the old values passed along are the only record here of the state before the tap.
        sgcl.get(pos).setOption1Hit(hit1);
        sgcl.get(pos).setOption2Hit(hit2);
        sgcl.get(pos).setTotalHit(totalHits);

        // b1 and b2 become the stored polled flags; exactly one is true for each call from
        // onClick.
        sgcl.get(pos).setOption1Polled(b1);
        sgcl.get(pos).setOption2Polled(b2);

        // poll_id takes the entry's object id and post_id its post id; both adapter fields are
        // overwritten on every tap.
        poll_id = sgcl.get(pos).getObjectId();
        post_id    = sgcl.get(pos).getPostId();
        //Parsing new data employed here
        ParseFeedingWorks.pollHitsUpdate(oldHit1, oldHit2, oldTotal,
                oldOption1Polled, oldOption2Polled,
                pos, post_id
                ,holder,false, userLoggedIn,
                b1,
                b2,
                sgcl.get(pos).getPostId(),
                hit1,
                hit2,
                totalHits,
                poll_id);

    }

    /**
     * Three-option form of the overload above: the same steps over cards, labels and bars 1 to 3.
     * Option 4 and 5 fields on the entry are left as they were.
     */
    private void setPercentageAndColor(int oldHit1, int oldHit2, int oldHit3, int oldTotal,
                                       boolean oldOption1Polled, boolean oldOption2Polled,
                                       boolean oldOption3Polled,
                                       MyViewHolder holder, int hit1,
                                       int hit2, int hit3,
                                       int totalHits, int pos, int poll_pos, boolean b1, boolean b2,
                                       boolean b3) {

        // Example: new hits 4, 4 and 3 over a total of 11 each go to howMuchPercentage; the
        // results label the three options and, over 100, weight their bars.
        int hit1per = GiveMePercentage.howMuchPercentage (hit1, totalHits);
        int hit2per = GiveMePercentage.howMuchPercentage(hit2, totalHits);
        int hit3per = GiveMePercentage.howMuchPercentage(hit3, totalHits);

        //Let's set the percentage
        holder.percentage1.setText(Integer.toString(hit1per) + " %");
        holder.percentage2.setText(Integer.toString(hit2per) + " %");
        holder.percentage3.setText(Integer.toString(hit3per) + " %");
        // As in the two-option form, the plain summed total replaces the counter.
        holder.totalHits.setText(String.valueOf(totalHits));

        if (totalHits == 1){
            holder.tapOrTaps.setText(" Tap");
        }else {
            holder.tapOrTaps.setText(" Taps");
        }

        //Now lets see what percentage value of 1 is
        float scaleX1 = (float)hit1per /100;
        float scaleX2 = (float)hit2per /100;
        float scaleX3 = (float)hit3per /100;

        //Animation
        YoYo.with(Techniques.Landing)
                .duration(700)
                .playOn(holder.cardChoice1);

        YoYo.with(Techniques.Landing)
                .duration(700)
                .playOn(holder.cardChoice2);

        // The third card animates too, so all three shown cards land together.
        YoYo.with(Techniques.Landing)
                .duration(700)
                .playOn(holder.cardChoice3);

        //bottom fill color change and space change
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT, scaleX1);

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT, scaleX2);

        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT, scaleX3);

        holder.llFillable.setBackgroundColor(Color.parseColor("#e9e7e7"));
        holder.llFillable.setLayoutParams(params1);

        holder.llFillable2.setBackgroundColor(Color.parseColor("#e9e7e7"));
        holder.llFillable2.setLayoutParams(params2);

        holder.llFillable3.setBackgroundColor(Color.parseColor("#e9e7e7"));
        holder.llFillable3.setLayoutParams(params3);

        // New hits and total for options 1 to 3 are stored; option 4 and 5 counts stay untouched.
        sgcl.get(pos).setOption1Hit(hit1);
        sgcl.get(pos).setOption2Hit(hit2);
        sgcl.get(pos).setOption3hit(hit3);
        sgcl.get(pos).setTotalHit(totalHits);


        // Three polled flags are stored, exactly one true for each call from onClick.
        sgcl.get(pos).setOption1Polled(b1);
        sgcl.get(pos).setOption2Polled(b2);
        sgcl.get(pos).setOption3Polled(b3);
        // Both ids are taken from the entry just before the update call that receives them.
        poll_id = sgcl.get(pos).getObjectId();
        post_id    = sgcl.get(pos).getPostId();


        //Parsing new data employed here
        ParseFeedingWorks.pollHitsUpdate(oldHit1, oldHit2, oldHit3, oldTotal,
                oldOption1Polled, oldOption2Polled,
                oldOption3Polled,
                pos, post_id
                ,holder,false,
                userLoggedIn, b1,
                b2,
                b3,
                sgcl.get(pos).getPostId(),
                hit1,
                hit2,
                hit3,
                totalHits,poll_id );

    }

    /**
     * Four-option form: the same steps over cards, labels and bars 1 to 4; option 5 fields on the
     * entry are left as they were.
     */
    private void setPercentageAndColor(int oldHit1, int oldHit2, int oldHit3, int oldHit4, int oldTotal,
                                       boolean oldOption1Polled, boolean oldOption2Polled,
                                       boolean oldOption3Polled, boolean oldOption4Polled,
                                       MyViewHolder holder, int hit1,
                                       int hit2, int hit3, int hit4,
                                       int totalHits, int pos, int  poll_pos, boolean b1, boolean b2,
                                       boolean b3, boolean b4) {

        // Example: hits 6, 0, 0 and 1 over a total of 7 give the four shares passed to the labels
        // and bars.
        int hit1per = GiveMePercentage.howMuchPercentage (hit1, totalHits);
        int hit2per = GiveMePercentage.howMuchPercentage(hit2, totalHits);
        int hit3per = GiveMePercentage.howMuchPercentage(hit3, totalHits);
        int hit4per = GiveMePercentage.howMuchPercentage(hit4, totalHits);

        //Let's set the percentage
        holder.percentage1.setText(Integer.toString(hit1per) + " %");
        holder.percentage2.setText(Integer.toString(hit2per) + " %");
        holder.percentage3.setText(Integer.toString(hit3per) + " %");
        holder.percentage4.setText(Integer.toString(hit4per) + " %");
        holder.totalHits.setText(String.valueOf(totalHits));

        if (totalHits == 1){
            holder.tapOrTaps.setText(" Tap");
        }else {
            holder.tapOrTaps.setText(" Taps");
        }

        //Now lets see what percentage value of 1 is
        float scaleX1 = (float)hit1per /100;
        float scaleX2 = (float)hit2per /100;
        float scaleX3 = (float)hit3per /100;
        float scaleX4 = (float)hit4per /100;

        //Animation
        YoYo.with(Techniques.Landing)
                .duration(700)
                .playOn(holder.cardChoice1);

        YoYo.with(Techniques.Landing)
                .duration(700)
                .playOn(holder.cardChoice2);

        YoYo.with(Techniques.Landing)
                .duration(700)
                .playOn(holder.cardChoice3);

        // Four Landing animations, one per shown card.
        YoYo.with(Techniques.Landing)
                .duration(700)
                .playOn(holder.cardChoice4);

        //bottom fill color change and space change
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT, scaleX1);

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT, scaleX2);

        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT, scaleX3);

        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT, scaleX4);

        holder.llFillable.setBackgroundColor(Color.parseColor("#e9e7e7"));
        holder.llFillable.setLayoutParams(params1);

        holder.llFillable2.setBackgroundColor(Color.parseColor("#e9e7e7"));
        holder.llFillable2.setLayoutParams(params2);

        holder.llFillable3.setBackgroundColor(Color.parseColor("#e9e7e7"));
        holder.llFillable3.setLayoutParams(params3);

        holder.llFillable4.setBackgroundColor(Color.parseColor("#e9e7e7"));
        holder.llFillable4.setLayoutParams(params4);

        // Four hits and the total are stored on the entry before the update call.
        sgcl.get(pos).setOption1Hit(hit1);
        sgcl.get(pos).setOption2Hit(hit2);
        sgcl.get(pos).setOption3hit(hit3);
        sgcl.get(pos).setOption4hit(hit4);
        sgcl.get(pos).setTotalHit(totalHits);

        // Four polled flags are stored, exactly one true per call from onClick.
        sgcl.get(pos).setOption1Polled(b1);
        sgcl.get(pos).setOption2Polled(b2);
        sgcl.get(pos).setOption3Polled(b3);
        sgcl.get(pos).setOption4Polled(b4);

        poll_id = sgcl.get(pos).getObjectId();
        post_id    = sgcl.get(pos).getPostId();

        //Parsing new data employed here
        ParseFeedingWorks.pollHitsUpdate(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal,
                oldOption1Polled, oldOption2Polled,
                oldOption3Polled, oldOption4Polled,
                pos, post_id
                ,holder,false,
                userLoggedIn, b1,
                b2,
                b3,
                b4,
                sgcl.get(pos).getPostId(),
                hit1,
                hit2,
                hit3,
                hit4,
                totalHits,poll_id );

    }

    /**
     * Five-option form: the only overload that redraws and stores all five options, used for every
     * five-option poll and every tap on the fifth card.
     */
    private void setPercentageAndColor(int oldHit1, int oldHit2, int oldHit3, int oldHit4, int oldHit5, int oldTotal,
                                       boolean oldOption1Polled, boolean oldOption2Polled,
                                       boolean oldOption3Polled, boolean oldOption4Polled, boolean oldOption5Polled,
                                       MyViewHolder holder, int hit1, int hit2, int hit3, int hit4,
                                       int hit5, int totalHits, int pos, int poll_pos, boolean b1, boolean b2,
                                       boolean b3, boolean b4, boolean b5) {

        // Example: hits 2, 2, 3, 4 and 0 over a total of 11 give the five shares for the labels
        // and bar weights.
        int hit1per = GiveMePercentage.howMuchPercentage (hit1, totalHits);
        int hit2per = GiveMePercentage.howMuchPercentage(hit2, totalHits);
        int hit3per = GiveMePercentage.howMuchPercentage(hit3, totalHits);
        int hit4per = GiveMePercentage.howMuchPercentage(hit4, totalHits);
        int hit5per = GiveMePercentage.howMuchPercentage(hit5, totalHits);

        //Let's set the percentage
        holder.percentage1.setText(Integer.toString(hit1per) + " %");
        holder.percentage2.setText(Integer.toString(hit2per) + " %");
        holder.percentage3.setText(Integer.toString(hit3per) + " %");
        holder.percentage4.setText(Integer.toString(hit4per) + " %");
        holder.percentage5.setText(Integer.toString(hit5per) + " %");
        // The total label and its Tap or Taps word follow the same rule as the smaller overloads.
        holder.totalHits.setText(String.valueOf(totalHits));

        if (totalHits == 1){
            holder.tapOrTaps.setText(" Tap");
        }else {
            holder.tapOrTaps.setText(" Taps");
        }

        //Now lets see what percentage value of 1 is
        float scaleX1 = (float)hit1per /100;
        float scaleX2 = (float)hit2per /100;
        float scaleX3 = (float)hit3per /100;
        float scaleX4 = (float)hit4per /100;
        float scaleX5 = (float)hit5per /100;

        //Animation
        YoYo.with(Techniques.Landing)
                .duration(700)
                .playOn(holder.cardChoice1);

        YoYo.with(Techniques.Landing)
                .duration(700)
                .playOn(holder.cardChoice2);

        YoYo.with(Techniques.Landing)
                .duration(700)
                .playOn(holder.cardChoice3);

        YoYo.with(Techniques.Landing)
                .duration(700)
                .playOn(holder.cardChoice4);

        // All five cards animate together with the same 700 ms Landing effect.
        YoYo.with(Techniques.Landing)
                .duration(700)
                .playOn(holder.cardChoice5);

        //bottom fill color change and space change
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT, scaleX1);

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT, scaleX2);

        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT, scaleX3);

        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT, scaleX4);

        LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT, scaleX5);

        holder.llFillable.setBackgroundColor(Color.parseColor("#e9e7e7"));
        holder.llFillable.setLayoutParams(params1);

        holder.llFillable2.setBackgroundColor(Color.parseColor("#e9e7e7"));
        holder.llFillable2.setLayoutParams(params2);

        holder.llFillable3.setBackgroundColor(Color.parseColor("#e9e7e7"));
        holder.llFillable3.setLayoutParams(params3);

        holder.llFillable4.setBackgroundColor(Color.parseColor("#e9e7e7"));
        holder.llFillable4.setLayoutParams(params4);

        holder.llFillable5.setBackgroundColor(Color.parseColor("#e9e7e7"));
        holder.llFillable5.setLayoutParams(params5);



        // All five hits and the total are stored on the entry before the update call.
        sgcl.get(pos).setOption1Hit(hit1);
        sgcl.get(pos).setOption2Hit(hit2);
        sgcl.get(pos).setOption3hit(hit3);
        sgcl.get(pos).setOption4hit(hit4);
        sgcl.get(pos).setOption5hit(hit5);
        sgcl.get(pos).setTotalHit(totalHits);

        // All five polled flags are stored, exactly one true per call from onClick.
        sgcl.get(pos).setOption1Polled(b1);
        sgcl.get(pos).setOption2Polled(b2);
        sgcl.get(pos).setOption3Polled(b3);
        sgcl.get(pos).setOption4Polled(b4);
        sgcl.get(pos).setOption5Polled(b5);


        // Ids are taken from the entry and kept in the adapter fields before pollHitsUpdate
        // receives the old and new values.
        poll_id = sgcl.get(pos).getObjectId();
        post_id    = sgcl.get(pos).getPostId();

        //Parsing new data employed here
        ParseFeedingWorks.pollHitsUpdate(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5,
                oldTotal, oldOption1Polled, oldOption2Polled, oldOption3Polled,
                oldOption4Polled, oldOption5Polled,
                pos, post_id ,holder,false, userLoggedIn, b1, b2, b3, b4, b5,
                sgcl.get(pos).getPostId(), hit1, hit2, hit3, hit4, hit5, totalHits, poll_id);

    }



    /**
     * A booth suggestion wins when an entry has both flags, and entries with neither are poll
     * cards. These three values are the only types onCreateViewHolder handles.
     */
    @Override
    public int getItemViewType(int position) {

        int viewType;
        if (sgcl.get(position).isShowBoothSuggestion()){
            viewType = 3;
        }else if (sgcl.get(position).isShowPeopleSuggestion()){
            viewType = 2;
        }else{
            viewType = 1;
        }

        return viewType;
    }


    /** ViewHolder class for people follow sugestion View*/
    public class MyViewHolder2 extends RecyclerView.ViewHolder{
        /**
         * The nested list that shows people suggestions, and the progress bar hidden once that
         * list is bound.
         */
        RecyclerView recyclerView;
        ProgressBar progressBar;

        public MyViewHolder2(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView)itemView.findViewById(R.id.peopleRecyclerView);
            progressBar = (ProgressBar)itemView.findViewById(R.id.peopleProgress);

            // The listener consumes every touch event delivered to the nested list, so its own
            // onTouchEvent handling, such as scrolling, never runs.
            recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }

    /** ViewHolder class for booth follow sugestion View*/
    public class MyViewHolder3 extends RecyclerView.ViewHolder{
        RecyclerView recyclerView;
        ProgressBar progressBar;

        /**
         * Holder for booth suggestions, built exactly like the people holder but on the booth
         * views.
         */
        public MyViewHolder3(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView)itemView.findViewById(R.id.boothsRecyclerView);
            progressBar = (ProgressBar)itemView.findViewById(R.id.boothsProgress);

            // Same touch blocking as the people row, applied to the booth list.
            recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }

    public static void allBoothFollowed(MyViewHolder2 holder){
    }

    /**
     * Swaps every URLSpan in the view's text for a URLSpanNoUnderline with the same URL and range.
     * The span array is fetched once, so the replacement spans added in the loop are not visited
     * again.
     */
    private void stripUnderlines(TextView textView) {
        // The cast holds because the movement method was set before setText during binding, which
        // makes the TextView keep its text as a Spannable.
        Spannable s = (Spannable)textView.getText();
        URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
        for (URLSpan span: spans) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            // The old span is removed before the new one is set, so the range never carries both.
            s.removeSpan(span);
            span = new URLSpanNoUnderline(span.getURL());
            s.setSpan(span, start, end, 0);
        }
        // Setting the text again hands the changed spans back to the view.
        textView.setText(s);
    }

    /**
     * Returns [start, end) pairs, end exclusive as Matcher.end gives it, for each run of the
     * prefix character followed by one or more word characters. Java's \w covers only ASCII
     * letters, digits and underscore by default, so '#café' yields a span for '#caf', and a lone
     * '#' yields none. An empty body gives an empty list.
     */
    public ArrayList<int[]> getSpans(String body, char prefix) {
        ArrayList<int[]> spans = new ArrayList<int[]>();

        // The char is concatenated unescaped into the pattern, so it must not be a regex
        // metacharacter; '#' is taken literally.
        Pattern pattern = Pattern.compile(prefix + "\\w+");
        Matcher matcher = pattern.matcher(body);

        // Check all occurrences
        while (matcher.find()) {
            // Each match gets its own two-element array, so later changes to one span do not
            // affect another.
            int[] currentSpan = new int[2];
            currentSpan[0] = matcher.start();
            currentSpan[1] = matcher.end();
            spans.add(currentSpan);
        }

        // Spans come back in the order they appear in the text.
        return spans;
    }
}
