/*
 * Binds a feed of poll posts to a RecyclerView and turns taps on a row into vote, like, menu and
 * navigation actions. onBindViewHolder draws each SetterGetterClass item from the static sgcl list
 * and stores in it how many options beyond the first two it has. MyViewHolder.onClick uses that
 * count and the item's poll flags to work out new option counts. One of four setPercentageAndColor
 * overloads, for two to five options, then redraws the bars, writes the counts back into the item
 * and passes old and new values to ParseWorksForBooths.pollHitsUpdate. The item lists and the five
 * option flags are static, so every instance shares them.
 */
package com.teltavex.pollstap;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.parse.ParseUser;
import com.pkmmte.view.CircularImageView;
import com.squareup.picasso.Picasso;
import com.teltavex.pollstap.Algos.GiveMePercentage;
import com.teltavex.pollstap.Booths.BoothView;
import com.teltavex.pollstap.Booths.Booths;
import com.teltavex.pollstap.Comments.CommentsExplorer;
import com.teltavex.pollstap.DateUtils.TimeAgo;
import com.teltavex.pollstap.DrawerActions.Profile_Activity;
import com.teltavex.pollstap.Hashtags.Hashtag;
import com.teltavex.pollstap.Invites.InviteSender;
import com.teltavex.pollstap.Likes.LikesViewer;
import com.teltavex.pollstap.Links.URLSpanNoUnderline;
import com.teltavex.pollstap.ParseWorks.LikeWorks;
import com.teltavex.pollstap.ParseWorks.ParseBoothsFeedingWorks;
import com.teltavex.pollstap.ParseWorks.ParseCalls;
import com.teltavex.pollstap.ParseWorks.ParseWorksForBooths;
import com.teltavex.pollstap.Profile.UniversalProfileView;
import com.teltavex.pollstap.SetterGetters.LikesSetterGetterClass;
import com.teltavex.pollstap.SetterGetters.Peoples;
import com.teltavex.pollstap.SetterGetters.SetterGetterClass;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves one kind of row: getItemViewType reports type 1 for every position, so onCreateViewHolder
 * builds a MyViewHolder and onBindViewHolder runs its post branch. The context con builds every
 * dialog here, starts every activity here and feeds Picasso. Each activity intent carries
 * FLAG_ACTIVITY_NEW_TASK, which lets con be a non-activity context.
 */
public class ListAdapterBoothView extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Items in display order. getItemCount is its size, and positions from binding, from the popup
     * menu and from taps all index into it. Because the field is static, it holds the list passed
     * to the most recent constructor call unless other code replaces it, and code outside the
     * adapter reads and writes the same list object.
     */
    public static List<SetterGetterClass> sgcl;
    /**
     * Kept static like sgcl, so the list handed to the latest adapter can be reached through the
     * class rather than through an instance.
     */
    public static List<LikesSetterGetterClass> lsgcl;
    PopupMenu popup;
    private Context con;
    private Activity activity;
    /**
     * Booth list, also static and set by the constructor, reachable through the class in the same
     * way as sgcl and lsgcl.
     */
    public static List<Booths> boothses;
    /**
     * Forwarded to the comments screen as the friend_list extra; the Serializable cast in onClick
     * puts a rule on which List type may be passed in.
     */
    List<Peoples> peoplesFollowing;
    /**
     * Signed-in user name given to the constructor and passed unchanged to each pollHitsUpdate
     * call made by the setPercentageAndColor overloads.
     */
    String userLoggedIn;
    /**
     * Created and shown by the Edit dialog's Done button just before the edited question is sent.
     * It is public and static so code outside this class can reach the dialog to close it; it is
     * not cancelable, so it stays up until something dismisses it.
     */
    public static ProgressDialog mProgressDialog;

    /**
     * Scratch copies of one item's five poll flags. onBindViewHolder and the vote path in onClick
     * both reload them from the item before reading them, so a value only holds within the call
     * that loaded it. Being static, they are shared by every row and every adapter instance.
     */
    static boolean option1Polled = false, option2Polled=false, option3Polled=false, option4Polled=false, option5Polled=false;
    /**
     * poll_id and post_id are filled from the item just before each pollHitsUpdate call and handed
     * to it; between calls they keep the values of the most recent vote.
     */
    String poll_id = " ";
    private String post_id;
    boolean isThisFirstPollOfUser = true;


    /**
     * Keeps the references it is given. sgcl, lsgcl and boothses are static, so constructing a
     * second adapter replaces the lists the first one reads; two live feeds built from this class
     * share whichever lists came last.
     */
    public ListAdapterBoothView(Context con, Activity activity, List<SetterGetterClass> sgcl,
                                List<LikesSetterGetterClass> lsgcl, List<Booths> boothses,
                                List<Peoples> peoplesFollowing, String userloggedin) {
        this.con = con;
        this.activity = activity;
        this.sgcl = sgcl;
        this.lsgcl = lsgcl;
        this.boothses = boothses;
        this.peoplesFollowing = peoplesFollowing;
        this.userLoggedIn = userloggedin;
    }


    /**
     * Inflates the layout for the view type: 1 gives single_post_ui wrapped in MyViewHolder, 2
     * gives single_booth_follow_view_main_content wrapped in MyViewHolder2. attachToRoot is false
     * because RecyclerView adds the view to the parent itself. Any other type falls through the
     * switch and returns a null holder, so getItemViewType must only report these two values.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        View v;

        switch (viewType){
            case 1:
                 v = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.single_post_ui, viewGroup, false);
                viewHolder = new MyViewHolder(v);
                break;

            case 2:
                 v = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.single_booth_follow_view_main_content, viewGroup, false);
                viewHolder = new MyViewHolder2(v);
                break;
        }
        return viewHolder;
    }

    /**
     * Redraws a possibly recycled row from the sgcl item at this position. Labels, visibility and
     * bar weights are set on each path for the views that path shows, because a holder reused from
     * another row keeps whatever that row left behind. Order matters: the extra option count is
     * stored into the item before the poll flags are read, and the vote path and popup menu later
     * depend on values this method sets.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        switch (viewHolder.getItemViewType()){

            case 1:
                MyViewHolder myViewHolder = (MyViewHolder) viewHolder;
                TimeAgo ta = new TimeAgo();
                // Age of the post in milliseconds, so getPostTime must be an epoch time in
                // milliseconds like System.currentTimeMillis. TimeAgo turns the same difference
                // into both the age label and the time-left label.
                long time_diff = (System.currentTimeMillis() - sgcl.get(position).getPostTime());
                String postTime = ta.toDuration(time_diff);
                String leftTime = ta.leftTime(time_diff);

                // Only weekly posts show the time-left label. The else hides it again, which
                // matters when this holder last showed a weekly post.
                if(sgcl.get(position).isWeekly()){
                    myViewHolder.leftTime.setText(leftTime);
                    myViewHolder.leftTime.setVisibility(View.VISIBLE);
                }
                else {
                    myViewHolder.leftTime.setVisibility(View.GONE);
                }

                // toString is called on the author and on the question, so every item needs both
                // to be non-null.
                String user = sgcl.get(position).getUser().toString();
                String question = sgcl.get(position).getQuestion().toString();

                myViewHolder.tvUser.setText(user);

                // This setText is replaced a few lines down, but passing BufferType.SPANNABLE
                // makes the TextView keep later plain setText calls as Spannable text, which the
                // cast in stripUnderlines relies on.
                myViewHolder.tvQuestion.setText(question,
                        TextView.BufferType.SPANNABLE);

                // Count labels use the singular word at exactly 1. Zero and any negative count
                // print "0" with the plural, so 2 shows "2 Comments", 1 shows "1 Comment" and -1
                // shows "0 Comments". Likes and taps below follow the same three-way rule.
                int commentCount = sgcl.get(position).getCommentCount();
                if(commentCount > 1){
                    myViewHolder.tvComments.setText(Integer.toString(commentCount));
                    myViewHolder.commentOrComments.setText(" Comments");
                }
                else if(commentCount == 1){
                    myViewHolder.tvComments.setText(Integer.toString(commentCount));
                    myViewHolder.commentOrComments.setText(" Comment");
                }
                else{
                    myViewHolder.tvComments.setText("0");
                    myViewHolder.commentOrComments.setText(" Comments");
                }

                int likeCount = sgcl.get(position).getLikeCount();
                if(likeCount > 1){
                    myViewHolder.tvLikes.setText(Integer.toString(likeCount));
                    myViewHolder.likeOrLikes.setText(" Likes");
                }
                else if(likeCount == 1){
                    myViewHolder.tvLikes.setText(Integer.toString(likeCount));
                    myViewHolder.likeOrLikes.setText(" Like");
                }
                else{
                    myViewHolder.tvLikes.setText("0");
                    myViewHolder.likeOrLikes.setText(" Likes");
                }

                // Taps are the item's stored total of votes across all options, the same total
                // setPercentageAndColor writes back after a vote.
                int tappersCount = sgcl.get(position).getTotalHit();

                if(tappersCount > 1){
                    myViewHolder.totalHits.setText(Integer.toString(tappersCount));
                    myViewHolder.tapOrTaps.setText(" Taps");
                }
                else if(tappersCount == 1){
                    myViewHolder.totalHits.setText(Integer.toString(tappersCount));
                    myViewHolder.tapOrTaps.setText(" Tap");
                }
                else{
                    myViewHolder.totalHits.setText("0");
                    myViewHolder.tapOrTaps.setText(" Taps");
                }


                // Finds every #word in the question. Each int[] holds a start index and an
                // exclusive end index, and the range includes the # sign. For "Best #food or #tea"
                // the list is {5,10} then {14,18}.
                ArrayList<int[]> hashtagSpans = getSpans(question, '#');

                SpannableString questionContent = new SpannableString(question);

                for (int i = 0; i < hashtagSpans.size(); i++) {
                    int[] span = hashtagSpans.get(i);
                    int hashTagStart = span[0];
                    int hashTagEnd = span[1];

                    // Each match gets its own Hashtag span built with the adapter's context,
                    // covering the # and the word.
                    questionContent.setSpan(new Hashtag(con), hashTagStart,
                            hashTagEnd, 0);
                }

                // LinkMovementMethod lets taps reach clickable spans in the text, such as the URL
                // spans Linkify adds below; without it the links would be drawn but not respond to
                // touch.
                myViewHolder.tvQuestion.setMovementMethod(LinkMovementMethod.getInstance());

                // The spanned copy replaces the plain text. Since the buffer type is SPANNABLE,
                // the hashtag spans carry over into the view.
                myViewHolder.tvQuestion.setText(questionContent);

                // Scans the text now in the view and adds URL spans for web addresses, e-mail
                // addresses, phone numbers and map addresses, as selected by Linkify.ALL.
                Linkify.addLinks(myViewHolder.tvQuestion, Linkify.ALL);

                // Must run after Linkify because it rewrites the URL spans Linkify just created;
                // run earlier, it would find none and the links would keep their underline.
                stripUnderlines(myViewHolder.tvQuestion);

                myViewHolder.visibilityIn.setText(sgcl.get(position).getGroupName());

                myViewHolder.tvOption1.setText(sgcl.get(position).getOption1());
                myViewHolder.tvOption2.setText(sgcl.get(position).getOption2());


                // A null string means that option does not exist. The checks nest, so option 4 is
                // shown only when option 3 exists and option 5 only when option 4 does. With
                // options 3 and 5 set but 4 null, one extra option is counted and cards 4 and 5
                // stay hidden.
                String option3Str = sgcl.get(position).getOption3();
                String option4Str = sgcl.get(position).getOption4();
                String option5Str = sgcl.get(position).getOption5();

                // Counts shown options beyond the first two, from 0 to 3. It is stored in the item
                // below and later chooses both the results branch here and the
                // setPercentageAndColor overload a tap uses.
                int moreOptionToShow = 0;

                if(option3Str != null){
                    moreOptionToShow++;
                    myViewHolder.tvOption3.setText(option3Str);
                    // Each shown card is anchored below the previous card. The rule is added to
                    // the card's existing layout params, and requestLayout makes the parent apply
                    // it. The percentage label is made visible together with its card.
                    RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) myViewHolder.cardChoice3.getLayoutParams();
                    params2.addRule(RelativeLayout.BELOW, R.id.cardChoice2);
                    myViewHolder.cardChoice3.requestLayout();
                    myViewHolder.percentage3.setVisibility(View.VISIBLE);
                    myViewHolder.cardChoice3.setVisibility(View.VISIBLE);

                    if(option4Str != null) {
                        moreOptionToShow++;
                        myViewHolder.tvOption4.setText(option4Str);

                        RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) myViewHolder.cardChoice4.getLayoutParams();
                        params4.addRule(RelativeLayout.BELOW, R.id.cardChoice3);
                        myViewHolder.cardChoice4.requestLayout();
                        myViewHolder.percentage4.setVisibility(View.VISIBLE);
                        myViewHolder.cardChoice4.setVisibility(View.VISIBLE);

                        if (option5Str != null) {
                            moreOptionToShow++;
                            myViewHolder.tvOption5.setText(option5Str);

                            RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams) myViewHolder.cardChoice5.getLayoutParams();
                            params6.addRule(RelativeLayout.BELOW, R.id.cardChoice4);
                            myViewHolder.cardChoice5.requestLayout();
                            myViewHolder.percentage5.setVisibility(View.VISIBLE);
                            myViewHolder.cardChoice5.setVisibility(View.VISIBLE);
                        }
                        else{
                            myViewHolder.cardChoice5.setVisibility(View.GONE);
                        }
                    }
                    else{
                        myViewHolder.cardChoice4.setVisibility(View.GONE);
                        myViewHolder.cardChoice5.setVisibility(View.GONE);
                    }
                }
                else{
                    // No third option: all three extra cards are hidden, so a recycled holder that
                    // last showed a five-option poll drops them.
                    myViewHolder.cardChoice3.setVisibility(View.GONE);
                    myViewHolder.cardChoice4.setVisibility(View.GONE);
                    myViewHolder.cardChoice5.setVisibility(View.GONE);
                }

                // Stored on the item so the vote path in MyViewHolder.onClick reads the same count
                // this bind used to show cards.
                sgcl.get(position).setExtraOptions(moreOptionToShow);
                myViewHolder.PostTime.setText(postTime);

                // Index captured for the popup menu listeners below. They act on the position the
                // row had when it was bound, while MyViewHolder.onClick asks the holder for its
                // position at tap time.
                final int pos = position;

                // The heart icon follows the item's liked flag, which the heart tap in onClick
                // flips.
                if(sgcl.get(pos).isLiked()){
                    myViewHolder.like.setImageResource(R.drawable.ic_heart_filled);
                }
                else{
                    myViewHolder.like.setImageResource(R.drawable.ic_heart_unfilled);
                    sgcl.get(pos).setLiked(false);
                }


                int extras = sgcl.get(pos).getExtraOptions();

                // Loads this item's poll flags into the shared static fields; the checks that
                // follow read the fields rather than the item.
                option1Polled = sgcl.get(pos).getOption1Polled();
                option2Polled = sgcl.get(pos).getOption2Polled();
                option3Polled = sgcl.get(pos).getOption3Polled();
                option4Polled = sgcl.get(pos).getOption4Polled();
                option5Polled = sgcl.get(pos).getOption5Polled();

                // Any set flag counts as an existing vote, so results are shown; the item's
                // first-poll flag is set to the opposite.
                boolean polled = false;
                if (option1Polled || option2Polled || option3Polled || option4Polled || option5Polled){
                    polled = true;
                    sgcl.get(pos).setFirstPoll(false);
                }
                else{
                    polled = false;
                    sgcl.get(pos).setFirstPoll(true);
                }

                // With a vote, the check mark goes to the first set flag in option order, and each
                // bar is sized from its option's share of the shown options' counts. The extras
                // branch decides how many options take part; cards beyond that count were hidden
                // above, so their marks and bars are left as they are.
                if (polled){
                    if(extras == 0) {
                        if (option1Polled) {
                            myViewHolder.done1.setVisibility(View.VISIBLE);
                            myViewHolder.done2.setVisibility(View.GONE);
                        } else if (option2Polled) {
                            myViewHolder.done1.setVisibility(View.GONE);
                            myViewHolder.done2.setVisibility(View.VISIBLE);
                        }

                        // The total is summed from the shown options' counts here, not read from
                        // getTotalHit. With counts 3 and 1 the total is 4, and GiveMePercentage
                        // turns each count into a percentage of it.
                        int hit1 = sgcl.get(position).getOption1Hit(), hit2 = sgcl.get(position).getOption2Hit();
                        int totalHit = hit1+hit2;

                        int hit1per = GiveMePercentage.howMuchPercentage(hit1, totalHit), hit2per = GiveMePercentage.howMuchPercentage(hit2, totalHit);

                        myViewHolder.percentage1.setText(Integer.toString(hit1per) + " %");
                        myViewHolder.percentage2.setText(Integer.toString(hit2per) + " %");

                        // Percentages become layout weights: a returned 75 gives weight 0.75.
                        // Width 0 with a weight makes the LinearLayout parent size the fill bar
                        // from its share of the weights.
                        float f1 = hit1per/100f, f2 = hit2per/100f;

                        LinearLayout.LayoutParams hit1PerLayout = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT, f1);
                        LinearLayout.LayoutParams hit2PerLayout = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT, f2);

                        // Fill bars get their background colour on this path; the unvoted path
                        // below empties them only by giving them zero weight.
                        myViewHolder.llFillable.setBackgroundColor(Color.parseColor("#e9e7e7"));
                        myViewHolder.llFillable.setLayoutParams(hit1PerLayout);

                        myViewHolder.llFillable2.setBackgroundColor(Color.parseColor("#e9e7e7"));
                        myViewHolder.llFillable2.setLayoutParams(hit2PerLayout);
                    }
                    else if(extras == 1){
                        // Three options: the same steps with a third mark, count and bar. Counts
                        // 2, 1 and 1 give a total of 4.
                        if (option1Polled) {
                            myViewHolder.done1.setVisibility(View.VISIBLE);
                            myViewHolder.done2.setVisibility(View.GONE);
                            myViewHolder.done3.setVisibility(View.GONE);
                        } else if (option2Polled) {
                            myViewHolder.done1.setVisibility(View.GONE);
                            myViewHolder.done3.setVisibility(View.GONE);
                            myViewHolder.done2.setVisibility(View.VISIBLE);
                        }
                        else if (option3Polled) {
                            myViewHolder.done1.setVisibility(View.GONE);
                            myViewHolder.done2.setVisibility(View.GONE);
                            myViewHolder.done3.setVisibility(View.VISIBLE);
                        }

                        int hit1 = sgcl.get(pos).getOption1Hit(), hit2 = sgcl.get(pos).getOption2Hit(), hit3 = sgcl.get(pos).getOption3hit();
                        int totalHit = hit1+hit2+hit3;

                        int hit1per = GiveMePercentage.howMuchPercentage(hit1, totalHit), hit2per = GiveMePercentage.howMuchPercentage(hit2, totalHit),
                                hit3per = GiveMePercentage.howMuchPercentage(hit3, totalHit);
                        myViewHolder.percentage1.setText(Integer.toString(hit1per) + " %");
                        myViewHolder.percentage2.setText(Integer.toString(hit2per) + " %");
                        myViewHolder.percentage3.setText(Integer.toString(hit3per) + " %");

                        float f1 = hit1per/100f, f2 = hit2per/100f, f3 = hit3per/100f;

                        LinearLayout.LayoutParams hit1PerLayout = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT, f1);
                        LinearLayout.LayoutParams hit2PerLayout = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT, f2);
                        LinearLayout.LayoutParams hit3PerLayout = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT, f3);

                        myViewHolder.llFillable.setBackgroundColor(Color.parseColor("#e9e7e7"));
                        myViewHolder.llFillable.setLayoutParams(hit1PerLayout);

                        myViewHolder.llFillable2.setBackgroundColor(Color.parseColor("#e9e7e7"));
                        myViewHolder.llFillable2.setLayoutParams(hit2PerLayout);

                        myViewHolder.llFillable3.setBackgroundColor(Color.parseColor("#e9e7e7"));
                        myViewHolder.llFillable3.setLayoutParams(hit3PerLayout);
                    }
                    else if(extras == 2){
                        // Four options: marks 1 to 4 are set so only the first set flag's mark
                        // shows, and four bars are sized against the total of all four counts.
                        if (option1Polled) {
                            myViewHolder.done1.setVisibility(View.VISIBLE);
                            myViewHolder.done2.setVisibility(View.GONE);
                            myViewHolder.done3.setVisibility(View.GONE);
                            myViewHolder.done4.setVisibility(View.GONE);
                        } else if (option2Polled) {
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

                        int hit1 = sgcl.get(pos).getOption1Hit(), hit2 = sgcl.get(pos).getOption2Hit(),
                                hit3 = sgcl.get(pos).getOption3hit(), hit4 = sgcl.get(pos).getOption4hit();

                        int totalHit = hit1+hit2+hit3+hit4;

                        int hit1per = GiveMePercentage.howMuchPercentage(hit1, totalHit), hit2per = GiveMePercentage.howMuchPercentage(hit2, totalHit),
                                hit3per = GiveMePercentage.howMuchPercentage(hit3, totalHit), hit4per = GiveMePercentage.howMuchPercentage(hit4, totalHit);
                        myViewHolder.percentage1.setText(Integer.toString(hit1per) + " %");
                        myViewHolder.percentage2.setText(Integer.toString(hit2per) + " %");
                        myViewHolder.percentage3.setText(Integer.toString(hit3per) + " %");
                        myViewHolder.percentage4.setText(Integer.toString(hit4per) + " %");

                        float f1 = hit1per/100f, f2 = hit2per/100f, f3 = hit3per/100f, f4 = hit4per/100f;

                        LinearLayout.LayoutParams hit1PerLayout = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT, f1);
                        LinearLayout.LayoutParams hit2PerLayout = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT, f2);
                        LinearLayout.LayoutParams hit3PerLayout = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT, f3);
                        LinearLayout.LayoutParams hit4PerLayout = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT, f4);

                        myViewHolder.llFillable.setBackgroundColor(Color.parseColor("#e9e7e7"));
                        myViewHolder.llFillable.setLayoutParams(hit1PerLayout);

                        myViewHolder.llFillable2.setBackgroundColor(Color.parseColor("#e9e7e7"));
                        myViewHolder.llFillable2.setLayoutParams(hit2PerLayout);

                        myViewHolder.llFillable3.setBackgroundColor(Color.parseColor("#e9e7e7"));
                        myViewHolder.llFillable3.setLayoutParams(hit3PerLayout);

                        myViewHolder.llFillable4.setBackgroundColor(Color.parseColor("#e9e7e7"));
                        myViewHolder.llFillable4.setLayoutParams(hit4PerLayout);

                    }
                    else if(extras == 3){
                        // Five options: all five marks, percentages and bars are set from the
                        // total of all five counts.
                        if (option1Polled) {
                            myViewHolder.done1.setVisibility(View.VISIBLE);
                            myViewHolder.done2.setVisibility(View.GONE);
                            myViewHolder.done3.setVisibility(View.GONE);
                            myViewHolder.done4.setVisibility(View.GONE);
                            myViewHolder.done5.setVisibility(View.GONE);
                        } else if (option2Polled) {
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
                        else if (option5Polled){
                            myViewHolder.done5.setVisibility(View.VISIBLE);
                            myViewHolder.done1.setVisibility(View.GONE);
                            myViewHolder.done2.setVisibility(View.GONE);
                            myViewHolder.done3.setVisibility(View.GONE);
                            myViewHolder.done4.setVisibility(View.GONE);
                        }

                        int hit1 = sgcl.get(pos).getOption1Hit(), hit2 = sgcl.get(pos).getOption2Hit(),
                                hit3 = sgcl.get(pos).getOption3hit(), hit4 = sgcl.get(pos).getOption4hit(),
                                hit5 = sgcl.get(pos).getOption5hit();

                        int totalHit = hit1+hit2+hit3+hit4+hit5;

                        int hit1per = GiveMePercentage.howMuchPercentage(hit1, totalHit), hit2per = GiveMePercentage.howMuchPercentage(hit2, totalHit),
                                hit3per = GiveMePercentage.howMuchPercentage(hit3, totalHit), hit4per = GiveMePercentage.howMuchPercentage(hit4, totalHit),
                                hit5per = GiveMePercentage.howMuchPercentage(hit5, totalHit);
                        myViewHolder.percentage1.setText(Integer.toString(hit1per) + " %");
                        myViewHolder.percentage2.setText(Integer.toString(hit2per) + " %");
                        myViewHolder.percentage3.setText(Integer.toString(hit3per) + " %");
                        myViewHolder.percentage4.setText(Integer.toString(hit4per) + " %");
                        myViewHolder.percentage5.setText(Integer.toString(hit5per) + " %");

                        float f1 = hit1per/100f, f2 = hit2per/100f, f3 = hit3per/100f, f4 = hit4per/100f, f5 = hit5per/100f;

                        LinearLayout.LayoutParams hit1PerLayout = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT, f1);
                        LinearLayout.LayoutParams hit2PerLayout = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT, f2);
                        LinearLayout.LayoutParams hit3PerLayout = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT, f3);
                        LinearLayout.LayoutParams hit4PerLayout = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT, f4);
                        LinearLayout.LayoutParams hit5PerLayout = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT, f5);

                        myViewHolder.llFillable.setBackgroundColor(Color.parseColor("#e9e7e7"));
                        myViewHolder.llFillable.setLayoutParams(hit1PerLayout);

                        myViewHolder.llFillable2.setBackgroundColor(Color.parseColor("#e9e7e7"));
                        myViewHolder.llFillable2.setLayoutParams(hit2PerLayout);

                        myViewHolder.llFillable3.setBackgroundColor(Color.parseColor("#e9e7e7"));
                        myViewHolder.llFillable3.setLayoutParams(hit3PerLayout);

                        myViewHolder.llFillable4.setBackgroundColor(Color.parseColor("#e9e7e7"));
                        myViewHolder.llFillable4.setLayoutParams(hit4PerLayout);

                        myViewHolder.llFillable5.setBackgroundColor(Color.parseColor("#e9e7e7"));
                        myViewHolder.llFillable5.setLayoutParams(hit5PerLayout);
                    }

                } else if(!polled){
                    // No vote yet: all five marks are hidden and every percentage label shows "::"
                    // in place of a number, so results stay out of sight until the first tap.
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

                    // Weight 0 on all five bars collapses the fills to zero width, clearing bars
                    // left by the row this holder showed before.
                    LinearLayout.LayoutParams hit1PerLayout = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT, 0);
                    LinearLayout.LayoutParams hit2PerLayout = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT, 0);
                    LinearLayout.LayoutParams hit3PerLayout = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT, 0);
                    LinearLayout.LayoutParams hit4PerLayout = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT, 0);
                    LinearLayout.LayoutParams hit5PerLayout = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT, 0);

                    myViewHolder.llFillable.setLayoutParams(hit1PerLayout);
                    myViewHolder.llFillable2.setLayoutParams(hit2PerLayout);
                    myViewHolder.llFillable3.setLayoutParams(hit3PerLayout);
                    myViewHolder.llFillable4.setLayoutParams(hit4PerLayout);
                    myViewHolder.llFillable5.setLayoutParams(hit5PerLayout);
                }

                // Cancels any image load still pending for this view from the row it showed before
                // recycling, so that picture cannot arrive on this row.
                Picasso.with(con).cancelRequest(myViewHolder.ivUser);

                try {
                    // Loads the author's picture into the round image view, showing no_image while
                    // loading and if loading fails.
                    Picasso.with(con)
                            .load(sgcl.get(pos)
                                    .getUserProfilePicUrl())
                            .placeholder(R.drawable.no_image)
                            .error(R.drawable.no_image)
                            .into(myViewHolder.ivUser);
                }
                catch (Exception e){
                    // A failed load request is logged and the placeholder is shown directly. The
                    // placeholder and error drawables cover the case where the image itself fails.
                    e.printStackTrace();
                    myViewHolder.ivUser.setImageResource(R.drawable.no_image);
                }


                // Builds the list dialog anew on each press, so the entries are chosen from the
                // signed-in user at that moment rather than at bind time.
                myViewHolder.show_popup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builderSingle = new AlertDialog.Builder(con);

                        // simple_list_item_1 gives one text row per entry. The adapter is final so
                        // the click listener can read the tapped title back from it.
                        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(con, android.R.layout.simple_list_item_1);

                        // Likes is added first for everyone, so index 0 is Likes in every list
                        // this builds.
                        arrayAdapter.add("Likes");

                        // Ownership check: it matches when the current username equals the post
                        // author's name. Owners get Edit and Invite.
                        if(ParseUser.getCurrentUser().getUsername().equals(sgcl.get(pos).getUser())){
                            arrayAdapter.add("Edit");
                            arrayAdapter.add("Invite to poll");
                        }

                        // Delete is offered to the owner and to the name held in BoothView.admin,
                        // both by the same exact match.
                        if((ParseUser.getCurrentUser().getUsername().equals(sgcl.get(pos).getUser()))
                                || (ParseUser.getCurrentUser().getUsername().equals(BoothView.admin))){
                            arrayAdapter.add("Delete");
                        }

                        // which is the tapped entry's index in the list built above.
                        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cases follow the owner's full order; "Delete" goes by its
                                // title, as an admin's list skips Edit and Invite.
                                switch (arrayAdapter.getItem(which).equals("Delete") ? 3 : which){
                                    // Likes: opens LikesViewer for this post's id.
                                    case 0:
                                        Intent intent = new Intent(con, LikesViewer.class);
                                        intent.putExtra("post_id", sgcl.get(pos).getPostId());
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        con.startActivity(intent);
                                        break;

                                    case 1:
                                        // Edit: an input dialog prefilled with the current
                                        // question.
                                        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(con);
                                        alertDialog.setTitle("Edit");

                                        final EditText input = new EditText(con);
                                        FrameLayout container = new FrameLayout(con);
                                        FrameLayout.LayoutParams params = new  FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        // Margins are in pixels: 30 on the left and 50 on the
                                        // right. The EditText sits inside a FrameLayout so those
                                        // layout params have a parent that applies them.
                                        params.leftMargin = 30;
                                        params.rightMargin = 50;
                                        input.setLayoutParams(params);

                                        String puttingText = sgcl.get(pos).getQuestion();
                                        input.setText(puttingText);
                                        input.setTextColor(Color.parseColor("#303030"));
                                        // Cursor is placed after the last character, so typing
                                        // continues the existing question.
                                        input.setSelection(puttingText.length());
                                        input.requestFocus();


                                        container.addView(input);
                                        alertDialog.setView(container);

                                        // Done closes the input dialog, shows a blocking progress
                                        // dialog, then sends the text exactly as typed, empty or
                                        // not, to ParseCalls.editQuestionInBoothView.
                                        alertDialog.setPositiveButton("Done",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int whichButton) {
                                                        dialog.cancel();

                                                        // setCancelable(false) keeps back presses and
                                                        // outside taps from closing it, so it stays until
                                                        // code holding mProgressDialog dismisses it.
                                                        mProgressDialog = new ProgressDialog(con);
                                                        mProgressDialog.setMessage("Working...");
                                                        mProgressDialog.setCancelable(false);
                                                        mProgressDialog.show();

                                                        String newPuttingText = input.getText().toString();
                                                        // The bind-time row index goes along with the post
                                                        // id and the new text.
                                                        ParseCalls.editQuestionInBoothView(pos, sgcl.get(pos).getPostId(), newPuttingText);
                                                    }
                                                });

                                        // Cancel only closes the dialog; nothing is sent and the
                                        // question stays as it was.
                                        alertDialog.setNegativeButton("Cancel",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int whichButton) {
                                                        dialog.cancel();
                                                    }
                                                });

                                        alertDialog.show();

                                        break;

                                    // Invite: opens InviteSender with the post id, the author and
                                    // the question.
                                    case 2:
                                        Intent inviteIntent = new Intent(con, InviteSender.class);
                                        inviteIntent.putExtra("post_id", sgcl.get(pos).getPostId());
                                        inviteIntent.putExtra("user", sgcl.get(pos).getUser());
                                        inviteIntent.putExtra("question", sgcl.get(pos).getQuestion());
                                        inviteIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        con.startActivity(inviteIntent);
                                        break;

                                    // Delete: asks for confirmation before anything is removed.
                                    case 3:
                                        android.app.AlertDialog.Builder adb = new android.app.AlertDialog.Builder(con);
                                        adb.setTitle("Delete post");
                                        adb.setMessage("Are you sure you want to delete this post?");
                                        // The positive slot is labelled Cancel and has no
                                        // listener, so it only closes the dialog; the negative
                                        // slot labelled Delete is the one that deletes.
                                        adb.setPositiveButton("Cancel", null);
                                        adb.setNegativeButton("Delete", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int option) {
                                                        // Removes the post through ParseBoothsFeedingWorks,
                                                        // giving it the post id as a string, the context and
                                                        // the bind-time row index.
                                                        ParseBoothsFeedingWorks.deletePostFromParse(sgcl.get(pos).getPostId().toString(), con, pos);
                                                    }});
                                        Dialog pdialog = adb.create();
                                        pdialog.show();
                                        break;
                                }
                            }
                        });
                        builderSingle.show();
                    }
                });

                break;

            case 2:
                break;

        }
    }


    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Row count follows sgcl. Changes to that list must be reported to the adapter before the
     * RecyclerView asks for positions beyond the old size.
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
     * Type 1, the post row, for every position.
     */
    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    /**
     * Two-option vote commit. oldHit1, oldHit2 and oldTotal hold the counts before the tap, and
     * oldOption1Polled and oldOption2Polled the previous poll flags. hit1, hit2 and totalHits are
     * the new counts, and b1 and b2 the new flags. The view is redrawn and the item updated first,
     * then everything is sent to pollHitsUpdate so the server change can be computed against the
     * old values.
     */
    private void setPercentageAndColor(int oldHit1, int oldHit2, int oldTotal, boolean oldOption1Polled, boolean oldOption2Polled, MyViewHolder holder, int hit1,
                                       int hit2, int totalHits, int pos, int poll_pos, boolean b1, boolean b2){

        // Percentages come from the new counts, not the stored ones. With new counts 5 and 5 and
        // total 10, GiveMePercentage gives the two values that label the options and size the
        // bars.
        int hit1per = GiveMePercentage.howMuchPercentage(hit1, totalHits), hit2per = GiveMePercentage.howMuchPercentage(hit2, totalHits);
        holder.percentage1.setText(Integer.toString(hit1per) + " %");
        holder.percentage2.setText(Integer.toString(hit2per) + " %");
        // The tap counter shows the new total at once, before the server update is sent.
        holder.totalHits.setText(String.valueOf(totalHits));

        // Singular only at exactly 1, so a first vote on an empty poll reads "1 Tap".
        if(totalHits == 1){
            holder.tapOrTaps.setText(" Tap");
        }
        else {
            holder.tapOrTaps.setText(" Taps");
        }

        // A returned 50 becomes weight 0.5 on its bar, as in the bind path.
        float f1 = hit1per/100f, f2 = hit2per/100f;

        // Each card of this poll size plays the Landing animation for 700 ms.
        YoYo.with(Techniques.Landing)
                .duration(700)
                .playOn(holder.cardChoice1);

        YoYo.with(Techniques.Landing)
                .duration(700)
                .playOn(holder.cardChoice2);

        LinearLayout.LayoutParams hit1PerLayout = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT, f1);
        LinearLayout.LayoutParams hit2PerLayout = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT, f2);

        holder.llFillable.setBackgroundColor(Color.parseColor("#e9e7e7"));
        holder.llFillable.setLayoutParams(hit1PerLayout);

        holder.llFillable2.setBackgroundColor(Color.parseColor("#e9e7e7"));
        holder.llFillable2.setLayoutParams(hit2PerLayout);

        // The item is updated after the redraw and before pollHitsUpdate, so the next bind or tap
        // of this row starts from the new counts and flags, whatever the server call does.
        sgcl.get(pos).setOption1Hit(hit1);
        sgcl.get(pos).setOption2Hit(hit2);
        sgcl.get(pos).setTotalHit(totalHits);
        sgcl.get(pos).setOption1Polled(b1);
        sgcl.get(pos).setOption2Polled(b2);
        // poll_id comes from the item's object id and post_id from its post id; post_id is passed
        // twice in the call below.
        poll_id = sgcl.get(pos).getObjectId();
        post_id = sgcl.get(pos).getPostId();

        // Receives the old counts and flags, the row position, the holder, the signed-in user name
        // and the new counts and flags. The fixed false argument is passed the same way by every
        // overload.
        ParseWorksForBooths.pollHitsUpdate(oldHit1, oldHit2, oldTotal, oldOption1Polled, oldOption2Polled, pos, post_id, holder, false, userLoggedIn,
                b1, b2, post_id, hit1, hit2, totalHits, poll_id);

    }


    /**
     * Three-option version of the commit: the same order of redraw, item update and pollHitsUpdate
     * call, with option 3's count and flag added beside options 1 and 2.
     */
    private void setPercentageAndColor(int oldHit1, int oldHit2, int oldHit3, int oldTotal, boolean oldOption1Polled, boolean oldOption2Polled, boolean oldOption3Polled,
                                       MyViewHolder holder, int hit1,
                                       int hit2, int hit3, int totalHits, int pos, int poll_pos, boolean b1,
                                       boolean b2, boolean b3){

        int hit1per = GiveMePercentage.howMuchPercentage(hit1, totalHits), hit2per = GiveMePercentage.howMuchPercentage(hit2, totalHits),
                hit3per = GiveMePercentage.howMuchPercentage(hit3, totalHits);

        holder.percentage1.setText(Integer.toString(hit1per) + " %");
        holder.percentage2.setText(Integer.toString(hit2per) + " %");
        holder.percentage3.setText(Integer.toString(hit3per) + " %");
        holder.totalHits.setText(String.valueOf(totalHits));

        if(totalHits == 1){
            holder.tapOrTaps.setText(" Tap");
        }
        else {
            holder.tapOrTaps.setText(" Taps");
        }

        // Weights follow the percentages as in the two-option version; three cards animate.
        float f1 = hit1per/100f, f2 = hit2per/100f, f3 = hit3per/100f;

        YoYo.with(Techniques.Landing)
                .duration(700)
                .playOn(holder.cardChoice1);

        YoYo.with(Techniques.Landing)
                .duration(700)
                .playOn(holder.cardChoice2);

        YoYo.with(Techniques.Landing)
                .duration(700)
                .playOn(holder.cardChoice3);

        LinearLayout.LayoutParams hit1PerLayout = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT, f1);
        LinearLayout.LayoutParams hit2PerLayout = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT, f2);
        LinearLayout.LayoutParams hit3PerLayout = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT, f3);

        holder.llFillable.setBackgroundColor(Color.parseColor("#e9e7e7"));
        holder.llFillable.setLayoutParams(hit1PerLayout);

        holder.llFillable2.setBackgroundColor(Color.parseColor("#e9e7e7"));
        holder.llFillable2.setLayoutParams(hit2PerLayout);

        holder.llFillable3.setBackgroundColor(Color.parseColor("#e9e7e7"));
        holder.llFillable3.setLayoutParams(hit3PerLayout);

        // Counts, total and all three flags are written back, so the item matches what was just
        // drawn.
        sgcl.get(pos).setOption1Hit(hit1);
        sgcl.get(pos).setOption2Hit(hit2);
        sgcl.get(pos).setOption3hit(hit3);
        sgcl.get(pos).setTotalHit(totalHits);
        sgcl.get(pos).setOption1Polled(b1);
        sgcl.get(pos).setOption2Polled(b2);
        sgcl.get(pos).setOption3Polled(b3);
        poll_id = sgcl.get(pos).getObjectId();
        post_id = sgcl.get(pos).getPostId();

        // The old values were captured in onClick before any change and go out beside the new
        // ones, option by option in the same order.
        ParseWorksForBooths.pollHitsUpdate(oldHit1, oldHit2, oldHit3, oldTotal, oldOption1Polled, oldOption2Polled, oldOption3Polled, pos, post_id, holder, false, userLoggedIn,
                b1, b2, b3, post_id, hit1, hit2, hit3, totalHits, poll_id);
    }



    /**
     * Four-option version: redraws four percentages, animates four cards, sizes four bars, writes
     * four counts, the total and four flags into the item, then calls the four-option
     * pollHitsUpdate.
     */
    private void setPercentageAndColor(int oldHit1, int oldHit2, int oldHit3, int oldHit4, int oldTotal, boolean oldOption1Polled, boolean oldOption2Polled, boolean oldOption3Polled,
                                       boolean oldOption4Polled, MyViewHolder holder, int hit1, int hit2,
                                       int hit3, int hit4, int totalHits, int pos, int poll_pos, boolean b1, boolean b2, boolean b3, boolean b4){

        int hit1per = GiveMePercentage.howMuchPercentage(hit1, totalHits), hit2per = GiveMePercentage.howMuchPercentage(hit2, totalHits),
                hit3per = GiveMePercentage.howMuchPercentage(hit3, totalHits), hit4per = GiveMePercentage.howMuchPercentage(hit4, totalHits);

        holder.percentage1.setText(Integer.toString(hit1per) + " %");
        holder.percentage2.setText(Integer.toString(hit2per) + " %");
        holder.percentage3.setText(Integer.toString(hit3per) + " %");
        holder.percentage4.setText(Integer.toString(hit4per) + " %");
        holder.totalHits.setText(String.valueOf(totalHits));

        if(totalHits == 1){
            holder.tapOrTaps.setText(" Tap");
        }
        else {
            holder.tapOrTaps.setText(" Taps");
        }


        float f1 = hit1per/100f, f2 = hit2per/100f, f3 = hit3per/100f, f4 = hit4per/100f;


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

        LinearLayout.LayoutParams hit1PerLayout = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT, f1);
        LinearLayout.LayoutParams hit2PerLayout = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT, f2);
        LinearLayout.LayoutParams hit3PerLayout = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT, f3);
        LinearLayout.LayoutParams hit4PerLayout = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT, f4);

        holder.llFillable.setBackgroundColor(Color.parseColor("#e9e7e7"));
        holder.llFillable.setLayoutParams(hit1PerLayout);

        holder.llFillable2.setBackgroundColor(Color.parseColor("#e9e7e7"));
        holder.llFillable2.setLayoutParams(hit2PerLayout);

        holder.llFillable3.setBackgroundColor(Color.parseColor("#e9e7e7"));
        holder.llFillable3.setLayoutParams(hit3PerLayout);

        holder.llFillable4.setBackgroundColor(Color.parseColor("#e9e7e7"));
        holder.llFillable4.setLayoutParams(hit4PerLayout);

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

        // Old and new values go out in the same order as the smaller overloads, with option 4
        // placed after option 3 in each group.
        ParseWorksForBooths.pollHitsUpdate(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, oldOption1Polled, oldOption2Polled, oldOption3Polled, oldOption4Polled, pos, post_id, holder, false, userLoggedIn,
                b1, b2, b3, b4, post_id, hit1, hit2, hit3, hit4, totalHits, poll_id);
    }


    /**
     * Five-option version, used when the row has three extra options. Its steps and their order
     * match the smaller overloads.
     */
    private void setPercentageAndColor(int oldHit1, int oldHit2, int oldHit3, int oldHit4, int oldHit5, int oldTotal, boolean oldOption1Polled, boolean oldOption2Polled, boolean oldOption3Polled,
                                       boolean oldOption4Polled, boolean oldOption5Polled, MyViewHolder holder, int hit1, int hit2,
                                       int hit3, int hit4, int hit5, int totalHits, int pos, int poll_pos,
                                       boolean b1, boolean b2, boolean b3, boolean b4, boolean b5){

        int hit1per = GiveMePercentage.howMuchPercentage(hit1, totalHits), hit2per = GiveMePercentage.howMuchPercentage(hit2, totalHits),
                hit3per = GiveMePercentage.howMuchPercentage(hit3, totalHits), hit4per = GiveMePercentage.howMuchPercentage(hit4, totalHits),
                hit5per = GiveMePercentage.howMuchPercentage(hit5, totalHits);

        holder.percentage1.setText(Integer.toString(hit1per) + " %");
        holder.percentage2.setText(Integer.toString(hit2per) + " %");
        holder.percentage3.setText(Integer.toString(hit3per) + " %");
        holder.percentage4.setText(Integer.toString(hit4per) + " %");
        holder.percentage5.setText(Integer.toString(hit5per) + " %");
        holder.totalHits.setText(String.valueOf(totalHits));

        if(totalHits == 1){
            holder.tapOrTaps.setText(" Tap");
        }
        else {
            holder.tapOrTaps.setText(" Taps");
        }

        float f1 = hit1per/100f, f2 = hit2per/100f, f3 = hit3per/100f, f4 = hit4per/100f, f5 = hit5per/100f;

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

        YoYo.with(Techniques.Landing)
                .duration(700)
                .playOn(holder.cardChoice5);

        LinearLayout.LayoutParams hit1PerLayout = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT, f1);
        LinearLayout.LayoutParams hit2PerLayout = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT, f2);
        LinearLayout.LayoutParams hit3PerLayout = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT, f3);
        LinearLayout.LayoutParams hit4PerLayout = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT, f4);
        LinearLayout.LayoutParams hit5PerLayout = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT, f5);

        holder.llFillable.setBackgroundColor(Color.parseColor("#e9e7e7"));
        holder.llFillable.setLayoutParams(hit1PerLayout);

        holder.llFillable2.setBackgroundColor(Color.parseColor("#e9e7e7"));
        holder.llFillable2.setLayoutParams(hit2PerLayout);

        holder.llFillable3.setBackgroundColor(Color.parseColor("#e9e7e7"));
        holder.llFillable3.setLayoutParams(hit3PerLayout);

        holder.llFillable4.setBackgroundColor(Color.parseColor("#e9e7e7"));
        holder.llFillable4.setLayoutParams(hit4PerLayout);

        holder.llFillable5.setBackgroundColor(Color.parseColor("#e9e7e7"));
        holder.llFillable5.setLayoutParams(hit5PerLayout);

        // All five counts, the total and all five flags go back into the item before the server
        // call.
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

        // Old values from before the tap come first, then position, holder and user name, then the
        // new flags, counts and total.
        ParseWorksForBooths.pollHitsUpdate(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, oldOption1Polled, oldOption2Polled, oldOption3Polled, oldOption4Polled, oldOption5Polled,
                pos, post_id, holder, false, userLoggedIn, b1, b2, b3, b4, b5, post_id, hit1, hit2, hit3, hit4, hit5, totalHits, poll_id);

    }


    /**
     * Holds the views of one post row and handles taps on its five option cards, tap counter,
     * heart, comments area, likes list and avatar. It is an inner class, so it reads the adapter's
     * context, lists and fields directly.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvUser, totalHits,PostTime;
        CircularImageView ivUser;
        TextView visibilityIn;
        TextView leftTime, tapOrTaps;
        public TextView tvLikes, likeOrLikes;
        public TextView tvComments, commentOrComments;
        TextView tvQuestion;
        TextView tvOption1, tvOption2, tvOption3, tvOption4, tvOption5, percentage1, percentage2, percentage3, percentage4, percentage5;
        public RelativeLayout cardChoice1, cardChoice2, cardChoice3, cardChoice4, cardChoice5;
        LinearLayout llFillable, llFillable2, llFillable3, llFillable4, llFillable5, commentsContainer, likeContainer, likesView,
                knowTaps;
        private ImageView like;
        public ImageView done1, done2, done3, done4, done5;
        private ImageButton show_popup;

        /**
         * Looks up each view by id once. The ids must all exist in single_post_ui, or the casts
         * and listener calls below fail.
         */
        MyViewHolder(View itemView) {
            super(itemView);
            knowTaps = (LinearLayout) itemView.findViewById(R.id.knowTapps);
            like = (ImageView) itemView.findViewById(R.id.likeIcon);
            likeContainer = (LinearLayout) itemView.findViewById(R.id.likeContainer);
            commentsContainer = (LinearLayout) itemView.findViewById(R.id.commentsContainer);
            likesView = (LinearLayout) itemView.findViewById(R.id.likesView);

            tvUser = (TextView) itemView.findViewById(R.id.tvUser);
            totalHits = (TextView) itemView.findViewById(R.id.tvTotalHits);
            PostTime = (TextView) itemView.findViewById(R.id.tvPostTime);
            ivUser = (CircularImageView) itemView.findViewById(R.id.user);
            visibilityIn = (TextView) itemView.findViewById(R.id.visibilityInValue);
            leftTime = (TextView) itemView.findViewById(R.id.typeInValue);
            tapOrTaps = (TextView) itemView.findViewById(R.id.tapOrTaps);

            tvLikes = (TextView) itemView.findViewById(R.id.tvLikes);
            likeOrLikes = (TextView) itemView.findViewById(R.id.likeOrLikes);

            tvComments = (TextView) itemView.findViewById(R.id.tvComments);
            commentOrComments = (TextView) itemView.findViewById(R.id.commentOrComments);

            tvQuestion = (TextView) itemView.findViewById(R.id.tvPstQuestion);

            tvOption1 = (TextView) itemView.findViewById(R.id.tvOptionOne);
            tvOption2 = (TextView) itemView.findViewById(R.id.tvOptionTwo);
            tvOption3 = (TextView) itemView.findViewById(R.id.tvOptionThree);
            tvOption4 = (TextView) itemView.findViewById(R.id.tvOptionFour);
            tvOption5 = (TextView) itemView.findViewById(R.id.tvOptionFive);

            percentage1 = (TextView) itemView.findViewById(R.id.percentage1);
            percentage2 = (TextView) itemView.findViewById(R.id.percentage2);
            percentage3 = (TextView) itemView.findViewById(R.id.percentage3);
            percentage4 = (TextView) itemView.findViewById(R.id.percentage4);
            percentage5 = (TextView) itemView.findViewById(R.id.percentage5);

            cardChoice1 = (RelativeLayout) itemView.findViewById(R.id.cardChoice1);
            cardChoice2 = (RelativeLayout) itemView.findViewById(R.id.cardChoice2);
            cardChoice3 = (RelativeLayout) itemView.findViewById(R.id.cardChoice3);
            cardChoice4 = (RelativeLayout) itemView.findViewById(R.id.cardChoice4);
            cardChoice5 = (RelativeLayout) itemView.findViewById(R.id.cardChoice5);

            llFillable = (LinearLayout) itemView.findViewById(R.id.llFillable);
            llFillable2 = (LinearLayout) itemView.findViewById(R.id.llFillable2);
            llFillable3 = (LinearLayout) itemView.findViewById(R.id.llFillable3);
            llFillable4 = (LinearLayout) itemView.findViewById(R.id.llFillable4);
            llFillable5 = (LinearLayout) itemView.findViewById(R.id.llFillable5);

            done1 = (ImageView) itemView.findViewById(R.id.done1);
            done2 = (ImageView) itemView.findViewById(R.id.done2);
            done3 = (ImageView) itemView.findViewById(R.id.done3);
            done4 = (ImageView) itemView.findViewById(R.id.done4);
            done5 = (ImageView) itemView.findViewById(R.id.done5);

            show_popup = (ImageButton) itemView.findViewById(R.id.btShowPopup);

            // Each clickable view gets this holder as both its click listener and its tag; onClick
            // reads the holder back from the tag.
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
         * Handles each tap on the row. The five option cards share one vote path; the five other
         * views each open a screen or toggle the like. The row index is read at tap time, so it
         * reflects moves since the row was bound.
         */
        @Override
        public void onClick(View view) {
            // The tag is this same holder, set in the constructor.
            MyViewHolder holder = (MyViewHolder) view.getTag();
            // Position at tap time; every read and write of sgcl below uses it.
            int pos = getPosition();
            // Fixed at 0 and forwarded to setPercentageAndColor.
            int poll_pos = 0;

            // A view that is none of these five is one of the option cards, so this branch is the
            // vote path.
            if (view.getId() != R.id.knowTapps && view.getId() != R.id.likeIcon && view.getId() != R.id.commentsContainer
                    && view.getId() != R.id.likesView && view.getId() != R.id.user) {
                // All marks are cleared and the tapped card's mark is set again below, even when
                // the tap repeats the existing vote.
                holder.done1.setVisibility(View.GONE);
                holder.done2.setVisibility(View.GONE);
                holder.done3.setVisibility(View.GONE);
                holder.done4.setVisibility(View.GONE);
                holder.done5.setVisibility(View.GONE);

                // The flags are reloaded from this item because the static fields may hold another
                // row's flags from a later bind.
                option1Polled = sgcl.get(pos).getOption1Polled();
                option2Polled = sgcl.get(pos).getOption2Polled();
                option3Polled = sgcl.get(pos).getOption3Polled();
                option4Polled = sgcl.get(pos).getOption4Polled();
                option5Polled = sgcl.get(pos).getOption5Polled();

                // The count bind stored: 0 for two options up to 3 for five. It selects the branch
                // and the overload.
                int extras = sgcl.get(pos).getExtraOptions();


                // Counts before the tap, handed to setPercentageAndColor as the old values.
                int oldHit1 = sgcl.get(pos).getOption1Hit();
                int oldHit2 = sgcl.get(pos).getOption2Hit();
                int oldHit3 = sgcl.get(pos).getOption3hit();
                int oldHit4 = sgcl.get(pos).getOption4hit();
                int oldHit5 = sgcl.get(pos).getOption5hit();
                int oldTotal = sgcl.get(pos).getTotalHit();

                switch (view.getId()) {
                    // Vote for option 1. Nothing is counted if option 1 already holds the vote.
                    // Otherwise option 1 gains one, and the option that held the previous vote,
                    // found by checking the flags in order, loses one, so the total only grows on
                    // a first vote.
                    case R.id.cardChoice1:
                        holder.done1.setVisibility(View.VISIBLE);

                        if(extras == 0) {
                            if (!option1Polled) {
                                if (option2Polled) {
                                    // Vote moves from option 2: counts 4 and 6 become 5 and 5, and
                                    // the total stays 10.
                                    int hit1 = sgcl.get(pos).getOption1Hit()+1, hit2 = sgcl.get(pos).getOption2Hit()-1,
                                            totalHits = hit1+hit2;
                                    setPercentageAndColor(oldHit1, oldHit2, oldTotal, option1Polled, option2Polled, holder,
                                            hit1, hit2, totalHits, pos, poll_pos, true, false);
                                } else {
                                    // First vote: counts 4 and 6 become 5 and 6, total 11.
                                    int hit1 = sgcl.get(pos).getOption1Hit()+1, hit2 = sgcl.get(pos).getOption2Hit(),
                                            totalHits = hit1+hit2;
                                    setPercentageAndColor(oldHit1, oldHit2, oldTotal, option1Polled, option2Polled, holder,
                                            hit1, hit2, totalHits, pos, poll_pos, true, false);
                                }
                            }
                        }
                        else if(extras == 1){
                            // Three options: option 2's flag is checked before option 3's to find
                            // the vote being moved.
                            if(!option1Polled) {
                                if(!option2Polled){
                                    if(!option3Polled){
                                        int hit1 = sgcl.get(pos).getOption1Hit()+1, hit2 = sgcl.get(pos).getOption2Hit(),
                                                hit3 = sgcl.get(pos).getOption3hit(), totalHits = hit1+hit2+hit3;
                                        setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldTotal, option1Polled, option2Polled,
                                                option3Polled, holder, hit1, hit2, hit3, totalHits, pos, poll_pos, true, false, false);
                                    }
                                    else{
                                        // Vote moves from option 3: counts 2, 1 and 3 become 3, 1
                                        // and 2, total still 6.
                                        int hit1 = sgcl.get(pos).getOption1Hit()+1, hit2 = sgcl.get(pos).getOption2Hit(),
                                                hit3 = sgcl.get(pos).getOption3hit()-1, totalHits = hit1+hit2+hit3;
                                        setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldTotal, option1Polled, option2Polled,
                                                option3Polled, holder, hit1, hit2, hit3, totalHits, pos, poll_pos, true, false, false);
                                    }
                                }
                                else{
                                    int hit1 = sgcl.get(pos).getOption1Hit()+1, hit2 = sgcl.get(pos).getOption2Hit()-1,
                                            hit3 = sgcl.get(pos).getOption3hit(), totalHits = hit1+hit2+hit3;
                                    setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldTotal, option1Polled, option2Polled,
                                            option3Polled, holder, hit1, hit2, hit3, totalHits, pos, poll_pos, true, false, false);
                                }
                            }
                        }
                        else if(extras == 2){
                            // Four options: flags 2, 3 and 4 are checked in that order.
                            if(!option1Polled) {
                                if (!option2Polled){
                                    if(!option3Polled){
                                        if(!option4Polled){
                                            int hit1 = sgcl.get(pos).getOption1Hit()+1, hit2 = sgcl.get(pos).getOption2Hit(),
                                                    hit3 = sgcl.get(pos).getOption3hit(), hit4 = sgcl.get(pos).getOption4hit(),
                                                    totalHits = hit1+hit2+hit3+hit4;

                                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled,
                                                    option2Polled, option3Polled, option4Polled, holder, hit1, hit2, hit3, hit4,
                                                    totalHits, pos, poll_pos, true, false, false, false);
                                        }
                                        else{
                                            int hit1 = sgcl.get(pos).getOption1Hit()+1, hit2 = sgcl.get(pos).getOption2Hit(),
                                                    hit3 = sgcl.get(pos).getOption3hit(), hit4 = sgcl.get(pos).getOption4hit()-1,
                                                    totalHits = hit1+hit2+hit3+hit4;

                                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled,
                                                    option2Polled, option3Polled, option4Polled, holder, hit1, hit2, hit3, hit4,
                                                    totalHits, pos, poll_pos, true, false, false, false);
                                        }
                                    }
                                    else{
                                        int hit1 = sgcl.get(pos).getOption1Hit()+1, hit2 = sgcl.get(pos).getOption2Hit(),
                                                hit3 = sgcl.get(pos).getOption3hit()-1, hit4 = sgcl.get(pos).getOption4hit(),
                                                totalHits = hit1+hit2+hit3+hit4;

                                        setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled,
                                                option2Polled, option3Polled, option4Polled, holder, hit1, hit2, hit3, hit4,
                                                totalHits, pos, poll_pos, true, false, false, false);
                                    }
                                }
                                else{
                                    int hit1 = sgcl.get(pos).getOption1Hit()+1, hit2 = sgcl.get(pos).getOption2Hit()-1,
                                            hit3 = sgcl.get(pos).getOption3hit(), hit4 = sgcl.get(pos).getOption4hit(),
                                            totalHits = hit1+hit2+hit3+hit4;

                                    setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled,
                                            option2Polled, option3Polled, option4Polled, holder, hit1, hit2, hit3, hit4,
                                            totalHits, pos, poll_pos, true, false, false, false);
                                }
                            }

                        }
                        else if(extras == 3){
                            // Five options: flags 2 to 5 are checked in that order.
                            if(!option1Polled) {
                                if (!option2Polled){
                                    if(!option3Polled){
                                        if(!option4Polled){
                                            if(!option5Polled){
                                                int hit1 = sgcl.get(pos).getOption1Hit()+1, hit2 = sgcl.get(pos).getOption2Hit(),
                                                        hit3 = sgcl.get(pos).getOption3hit(), hit4 = sgcl.get(pos).getOption4hit(),
                                                        hit5 = sgcl.get(pos).getOption5hit(), totalHits = hit1+hit2+hit3+hit4+hit5;

                                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal,
                                                        option1Polled, option2Polled, option3Polled, option4Polled, option5Polled,
                                                        holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos,
                                                        true, false, false, false, false);
                                            }
                                            else{
                                                // Vote moves from option 5: counts 1, 0, 0, 2, 4
                                                // become 2, 0, 0, 2, 3, total still 7.
                                                int hit1 = sgcl.get(pos).getOption1Hit()+1, hit2 = sgcl.get(pos).getOption2Hit(),
                                                        hit3 = sgcl.get(pos).getOption3hit(), hit4 = sgcl.get(pos).getOption4hit(),
                                                        hit5 = sgcl.get(pos).getOption5hit()-1, totalHits = hit1+hit2+hit3+hit4+hit5;

                                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal,
                                                        option1Polled, option2Polled, option3Polled, option4Polled, option5Polled,
                                                        holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos, true,
                                                        false, false, false, false);
                                            }
                                        }
                                        else{
                                            int hit1 = sgcl.get(pos).getOption1Hit()+1, hit2 = sgcl.get(pos).getOption2Hit(),
                                                    hit3 = sgcl.get(pos).getOption3hit(), hit4 = sgcl.get(pos).getOption4hit()-1,
                                                    hit5 = sgcl.get(pos).getOption5hit(), totalHits = hit1+hit2+hit3+hit4+hit5;

                                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal,
                                                    option1Polled, option2Polled, option3Polled, option4Polled, option5Polled,
                                                    holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos, true,
                                                    false, false, false, false);
                                        }
                                    }
                                    else{
                                        int hit1 = sgcl.get(pos).getOption1Hit()+1, hit2 = sgcl.get(pos).getOption2Hit(),
                                                hit3 = sgcl.get(pos).getOption3hit()-1, hit4 = sgcl.get(pos).getOption4hit(),
                                                hit5 = sgcl.get(pos).getOption5hit(), totalHits = hit1+hit2+hit3+hit4+hit5;

                                        setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal,
                                                option1Polled, option2Polled, option3Polled, option4Polled, option5Polled,
                                                holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos, true,
                                                false, false, false, false);
                                    }
                                }
                                else{
                                    int hit1 = sgcl.get(pos).getOption1Hit()+1, hit2 = sgcl.get(pos).getOption2Hit()-1,
                                            hit3 = sgcl.get(pos).getOption3hit(), hit4 = sgcl.get(pos).getOption4hit(),
                                            hit5 = sgcl.get(pos).getOption5hit(), totalHits = hit1+hit2+hit3+hit4+hit5;

                                    setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal,
                                            option1Polled, option2Polled, option3Polled, option4Polled, option5Polled,
                                            holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos, true,
                                            false, false, false, false);
                                }
                            }
                        }

                        break;

                    // Vote for option 2. Same rule as option 1, with option 1's flag checked first
                    // for the previous vote.
                    case R.id.cardChoice2:
                        holder.done2.setVisibility(View.VISIBLE);
                        if(extras == 0){
                            if(!option2Polled) {
                                if (!option1Polled) {
                                    int hit1 = sgcl.get(pos).getOption1Hit(), hit2 = sgcl.get(pos).getOption2Hit()+1,
                                            totalHits = hit1+hit2;
                                    setPercentageAndColor(oldHit1, oldHit2, oldTotal, option1Polled, option2Polled, holder,
                                            hit1, hit2, totalHits, pos, poll_pos, false, true);
                                } else {
                                    // Vote moves from option 1: counts 5 and 3 become 4 and 4.
                                    int hit1 = sgcl.get(pos).getOption1Hit()-1, hit2 = sgcl.get(pos).getOption2Hit() + 1,
                                            totalHits = hit1+hit2;
                                    setPercentageAndColor(oldHit1, oldHit2, oldTotal, option1Polled, option2Polled, holder,
                                            hit1, hit2, totalHits, pos, poll_pos, false, true);
                                }
                            }
                        }
                        else if(extras == 1){
                            if(!option2Polled) {
                                if (!option1Polled) {
                                    if(!option3Polled){
                                        int hit1 = sgcl.get(pos).getOption1Hit(), hit2 = sgcl.get(pos).getOption2Hit()+1,
                                                hit3 = sgcl.get(pos).getOption3hit(), totalHits = hit1+hit2+hit3;
                                        setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldTotal, option1Polled, option2Polled,
                                                option3Polled, holder, hit1, hit2, hit3, totalHits, pos, poll_pos, false, true, false);
                                    }
                                    else{
                                        int hit1 = sgcl.get(pos).getOption1Hit(), hit2 = sgcl.get(pos).getOption2Hit()+1,
                                                hit3 = sgcl.get(pos).getOption3hit()-1, totalHits = hit1+hit2+hit3;
                                        setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldTotal, option1Polled, option2Polled,
                                                option3Polled, holder, hit1, hit2, hit3, totalHits, pos, poll_pos, false, true, false);
                                    }
                                }
                                else{
                                    int hit1 = sgcl.get(pos).getOption1Hit()-1, hit2 = sgcl.get(pos).getOption2Hit()+1,
                                            hit3 = sgcl.get(pos).getOption3hit(), totalHits = hit1+hit2+hit3;
                                    setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldTotal, option1Polled, option2Polled,
                                            option3Polled, holder, hit1, hit2, hit3, totalHits, pos, poll_pos, false, true, false);
                                }
                            }
                        }
                        else if(extras == 2){
                            if(!option2Polled) {
                                if (!option1Polled) {
                                    if(!option3Polled) {
                                        if(!option4Polled) {
                                            int hit1 = sgcl.get(pos).getOption1Hit(), hit2 = sgcl.get(pos).getOption2Hit() + 1,
                                                    hit3 = sgcl.get(pos).getOption3hit(), hit4 = sgcl.get(pos).getOption4hit(),
                                                    totalHits = hit1+hit2+hit3+hit4;

                                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled,
                                                    option2Polled, option3Polled, option4Polled, holder, hit1, hit2, hit3, hit4,
                                                    totalHits, pos, poll_pos, false, true, false, false);
                                        }
                                        else{
                                            int hit1 = sgcl.get(pos).getOption1Hit(), hit2 = sgcl.get(pos).getOption2Hit() + 1,
                                                    hit3 = sgcl.get(pos).getOption3hit(), hit4 = sgcl.get(pos).getOption4hit() - 1,
                                                    totalHits = hit1+hit2+hit3+hit4;

                                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled,
                                                    option2Polled, option3Polled, option4Polled, holder, hit1, hit2, hit3, hit4,
                                                    totalHits, pos, poll_pos, false, true, false, false);
                                        }
                                    }
                                    else{
                                        int hit1 = sgcl.get(pos).getOption1Hit(), hit2 = sgcl.get(pos).getOption2Hit() + 1,
                                                hit3 = sgcl.get(pos).getOption3hit() - 1, hit4 = sgcl.get(pos).getOption4hit(),
                                                totalHits = hit1+hit2+hit3+hit4;

                                        setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled,
                                                option2Polled, option3Polled, option4Polled, holder, hit1, hit2, hit3, hit4,
                                                totalHits, pos, poll_pos, false, true, false, false);
                                    }
                                }
                                else{
                                    int hit1 = sgcl.get(pos).getOption1Hit()-1, hit2 = sgcl.get(pos).getOption2Hit() + 1,
                                            hit3 = sgcl.get(pos).getOption3hit(), hit4 = sgcl.get(pos).getOption4hit(),
                                            totalHits = hit1+hit2+hit3+hit4;

                                    setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled,
                                            option2Polled, option3Polled, option4Polled, holder, hit1, hit2, hit3, hit4,
                                            totalHits, pos, poll_pos, false, true, false, false);
                                }
                            }
                        }
                        else if(extras == 3){
                            if(!option2Polled) {
                                if (!option1Polled) {
                                    if(!option3Polled){
                                        if(!option4Polled){
                                            if(!option5Polled){
                                                int hit1 = sgcl.get(pos).getOption1Hit(), hit2 = sgcl.get(pos).getOption2Hit()+1,
                                                        hit3 = sgcl.get(pos).getOption3hit(), hit4 = sgcl.get(pos).getOption4hit(),
                                                        hit5 = sgcl.get(pos).getOption5hit(), totalHits = hit1+hit2+hit3+hit4+hit5;

                                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal,
                                                        option1Polled, option2Polled, option3Polled, option4Polled, option5Polled,
                                                        holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos,
                                                        false, true, false, false, false);
                                            }
                                            else{
                                                int hit1 = sgcl.get(pos).getOption1Hit(), hit2 = sgcl.get(pos).getOption2Hit()+1,
                                                        hit3 = sgcl.get(pos).getOption3hit(), hit4 = sgcl.get(pos).getOption4hit(),
                                                        hit5 = sgcl.get(pos).getOption5hit()-1, totalHits = hit1+hit2+hit3+hit4+hit5;

                                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal,
                                                        option1Polled, option2Polled, option3Polled, option4Polled, option5Polled,
                                                        holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos,
                                                        false, true, false, false, false);
                                            }
                                        }
                                        else{
                                            int hit1 = sgcl.get(pos).getOption1Hit(), hit2 = sgcl.get(pos).getOption2Hit()+1,
                                                    hit3 = sgcl.get(pos).getOption3hit(), hit4 = sgcl.get(pos).getOption4hit()-1,
                                                    hit5 = sgcl.get(pos).getOption5hit(), totalHits = hit1+hit2+hit3+hit4+hit5;

                                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal,
                                                    option1Polled, option2Polled, option3Polled, option4Polled, option5Polled,
                                                    holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos,
                                                    false, true, false, false, false);
                                        }
                                    }
                                    else{
                                        int hit1 = sgcl.get(pos).getOption1Hit(), hit2 = sgcl.get(pos).getOption2Hit()+1,
                                                hit3 = sgcl.get(pos).getOption3hit()-1, hit4 = sgcl.get(pos).getOption4hit(),
                                                hit5 = sgcl.get(pos).getOption5hit(), totalHits = hit1+hit2+hit3+hit4+hit5;

                                        setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal,
                                                option1Polled, option2Polled, option3Polled, option4Polled, option5Polled,
                                                holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos,
                                                false, true, false, false, false);
                                    }
                                }
                                else{
                                    int hit1 = sgcl.get(pos).getOption1Hit()-1, hit2 = sgcl.get(pos).getOption2Hit()+1,
                                            hit3 = sgcl.get(pos).getOption3hit(), hit4 = sgcl.get(pos).getOption4hit(),
                                            hit5 = sgcl.get(pos).getOption5hit(), totalHits = hit1+hit2+hit3+hit4+hit5;

                                    setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal,
                                            option1Polled, option2Polled, option3Polled, option4Polled, option5Polled,
                                            holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos,
                                            false, true, false, false, false);
                                }
                            }
                        }


                        break;

                    // Vote for option 3. Only the three-, four- and five-option branches exist,
                    // because the card is hidden on two-option rows.
                    case R.id.cardChoice3:
                        holder.done3.setVisibility(View.VISIBLE);

                        if(extras == 1) {
                            if (!option3Polled) {
                                if (!option1Polled) {
                                    if (!option2Polled) {
                                        int hit1 = sgcl.get(pos).getOption1Hit(), hit2 = sgcl.get(pos).getOption2Hit(),
                                                hit3 = sgcl.get(pos).getOption3hit() + 1, totalHits = hit1 + hit2 + hit3;
                                        setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldTotal, option1Polled, option2Polled,
                                                option3Polled, holder, hit1, hit2, hit3, totalHits, pos, poll_pos, false, false, true);
                                    } else {
                                        int hit1 = sgcl.get(pos).getOption1Hit(), hit2 = sgcl.get(pos).getOption2Hit() - 1,
                                                hit3 = sgcl.get(pos).getOption3hit() + 1, totalHits = hit1 + hit2 + hit3;
                                        setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldTotal, option1Polled, option2Polled,
                                                option3Polled, holder, hit1, hit2, hit3, totalHits, pos, poll_pos, false, false, true);
                                    }
                                } else {
                                    // Vote moves from option 1: counts 3, 2, 0 become 2, 2, 1.
                                    int hit1 = sgcl.get(pos).getOption1Hit() - 1, hit2 = sgcl.get(pos).getOption2Hit(),
                                            hit3 = sgcl.get(pos).getOption3hit() + 1, totalHits = hit1 + hit2 + hit3;
                                    setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldTotal, option1Polled, option2Polled,
                                            option3Polled, holder, hit1, hit2, hit3, totalHits, pos, poll_pos, false, false, true);
                                }
                            }
                        }
                        else if(extras == 2){
                            if (!option3Polled){
                                if(!option1Polled){
                                    if(!option2Polled){
                                        if(!option4Polled){
                                            int hit1 = sgcl.get(pos).getOption1Hit(), hit2 = sgcl.get(pos).getOption2Hit(),
                                                    hit3 = sgcl.get(pos).getOption3hit() + 1, hit4 = sgcl.get(pos).getOption4hit(),
                                                    totalHits = hit1+hit2+hit3+hit4;

                                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled,
                                                    option2Polled, option3Polled, option4Polled, holder, hit1, hit2, hit3, hit4,
                                                    totalHits, pos, poll_pos, false, false, true, false);
                                        }
                                        else{
                                            int hit1 = sgcl.get(pos).getOption1Hit(), hit2 = sgcl.get(pos).getOption2Hit(),
                                                    hit3 = sgcl.get(pos).getOption3hit() + 1, hit4 = sgcl.get(pos).getOption4hit()-1,
                                                    totalHits = hit1+hit2+hit3+hit4;

                                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled,
                                                    option2Polled, option3Polled, option4Polled, holder, hit1, hit2, hit3, hit4,
                                                    totalHits, pos, poll_pos, false, false, true, false);
                                        }
                                    }
                                    else{
                                        int hit1 = sgcl.get(pos).getOption1Hit(), hit2 = sgcl.get(pos).getOption2Hit()-1,
                                                hit3 = sgcl.get(pos).getOption3hit() + 1, hit4 = sgcl.get(pos).getOption4hit(),
                                                totalHits = hit1+hit2+hit3+hit4;

                                        setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled,
                                                option2Polled, option3Polled, option4Polled, holder, hit1, hit2, hit3, hit4,
                                                totalHits, pos, poll_pos, false, false, true, false);
                                    }
                                }
                                else{
                                    int hit1 = sgcl.get(pos).getOption1Hit()-1, hit2 = sgcl.get(pos).getOption2Hit(),
                                            hit3 = sgcl.get(pos).getOption3hit() + 1, hit4 = sgcl.get(pos).getOption4hit(),
                                            totalHits = hit1+hit2+hit3+hit4;

                                    setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled,
                                            option2Polled, option3Polled, option4Polled, holder, hit1, hit2, hit3, hit4,
                                            totalHits, pos, poll_pos, false, false, true, false);
                                }

                            }
                        }
                        else if(extras == 3){
                            if(!option3Polled){
                                if(!option1Polled){
                                    if(!option2Polled){
                                        if(!option4Polled){
                                            if(!option5Polled){
                                                int hit1 = sgcl.get(pos).getOption1Hit(), hit2 = sgcl.get(pos).getOption2Hit(),
                                                        hit3 = sgcl.get(pos).getOption3hit() + 1, hit4 = sgcl.get(pos).getOption4hit(),
                                                        hit5 = sgcl.get(pos).getOption5hit(), totalHits = hit1+hit2+hit3+hit4+hit5;

                                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal,
                                                        option1Polled, option2Polled, option3Polled, option4Polled, option5Polled,
                                                        holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos,
                                                        false, false, true, false, false);
                                            }
                                            else{
                                                int hit1 = sgcl.get(pos).getOption1Hit(), hit2 = sgcl.get(pos).getOption2Hit(),
                                                        hit3 = sgcl.get(pos).getOption3hit() + 1, hit4 = sgcl.get(pos).getOption4hit(),
                                                        hit5 = sgcl.get(pos).getOption5hit()-1, totalHits = hit1+hit2+hit3+hit4+hit5;

                                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal,
                                                        option1Polled, option2Polled, option3Polled, option4Polled, option5Polled,
                                                        holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos,
                                                        false, false, true, false, false);
                                            }
                                        }
                                        else{
                                            int hit1 = sgcl.get(pos).getOption1Hit(), hit2 = sgcl.get(pos).getOption2Hit(),
                                                    hit3 = sgcl.get(pos).getOption3hit() + 1, hit4 = sgcl.get(pos).getOption4hit()-1,
                                                    hit5 = sgcl.get(pos).getOption5hit(), totalHits = hit1+hit2+hit3+hit4+hit5;

                                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal,
                                                    option1Polled, option2Polled, option3Polled, option4Polled, option5Polled,
                                                    holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos,
                                                    false, false, true, false, false);
                                        }
                                    }
                                    else{
                                        int hit1 = sgcl.get(pos).getOption1Hit(), hit2 = sgcl.get(pos).getOption2Hit()-1,
                                                hit3 = sgcl.get(pos).getOption3hit() + 1, hit4 = sgcl.get(pos).getOption4hit(),
                                                hit5 = sgcl.get(pos).getOption5hit(), totalHits = hit1+hit2+hit3+hit4+hit5;

                                        setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal,
                                                option1Polled, option2Polled, option3Polled, option4Polled, option5Polled,
                                                holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos,
                                                false, false, true, false, false);
                                    }
                                }
                                else{
                                    int hit1 = sgcl.get(pos).getOption1Hit()-1, hit2 = sgcl.get(pos).getOption2Hit(),
                                            hit3 = sgcl.get(pos).getOption3hit() + 1, hit4 = sgcl.get(pos).getOption4hit(),
                                            hit5 = sgcl.get(pos).getOption5hit(), totalHits = hit1+hit2+hit3+hit4+hit5;

                                    setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal,
                                            option1Polled, option2Polled, option3Polled, option4Polled, option5Polled,
                                            holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos,
                                            false, false, true, false, false);
                                }

                            }
                        }

                        break;

                    // Vote for option 4, handled for four and five options; the card is hidden on
                    // smaller polls.
                    case R.id.cardChoice4:
                        holder.done4.setVisibility(View.VISIBLE);

                        if(extras == 2){
                            if (!option4Polled){
                                if(!option1Polled){
                                    if(!option2Polled){
                                        if(!option3Polled){
                                            int hit1 = sgcl.get(pos).getOption1Hit(), hit2 = sgcl.get(pos).getOption2Hit(),
                                                    hit3 = sgcl.get(pos).getOption3hit(), hit4 = sgcl.get(pos).getOption4hit() + 1,
                                                    totalHits = hit1+hit2+hit3+hit4;

                                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled,
                                                    option2Polled, option3Polled, option4Polled, holder, hit1, hit2, hit3, hit4,
                                                    totalHits, pos, poll_pos, false, false, false, true);
                                        }
                                        else{
                                            int hit1 = sgcl.get(pos).getOption1Hit(), hit2 = sgcl.get(pos).getOption2Hit(),
                                                    hit3 = sgcl.get(pos).getOption3hit()-1, hit4 = sgcl.get(pos).getOption4hit() +1,
                                                    totalHits = hit1+hit2+hit3+hit4;

                                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled,
                                                    option2Polled, option3Polled, option4Polled, holder, hit1, hit2, hit3, hit4,
                                                    totalHits, pos, poll_pos, false, false, false, true);
                                        }
                                    }
                                    else{
                                        int hit1 = sgcl.get(pos).getOption1Hit(), hit2 = sgcl.get(pos).getOption2Hit()-1,
                                                hit3 = sgcl.get(pos).getOption3hit(), hit4 = sgcl.get(pos).getOption4hit()+1,
                                                totalHits = hit1+hit2+hit3+hit4;

                                        setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled,
                                                option2Polled, option3Polled, option4Polled, holder, hit1, hit2, hit3, hit4,
                                                totalHits, pos, poll_pos, false, false, false, true);
                                    }
                                }
                                else{
                                    // Vote moves from option 1: counts 2, 1, 1, 0 become 1, 1, 1,
                                    // 1, total still 4.
                                    int hit1 = sgcl.get(pos).getOption1Hit()-1, hit2 = sgcl.get(pos).getOption2Hit(),
                                            hit3 = sgcl.get(pos).getOption3hit(), hit4 = sgcl.get(pos).getOption4hit()+1,
                                            totalHits = hit1+hit2+hit3+hit4;

                                    setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled,
                                            option2Polled, option3Polled, option4Polled, holder, hit1, hit2, hit3, hit4,
                                            totalHits, pos, poll_pos, false, false, false, true);
                                }

                            }
                        }
                        else if(extras == 3){
                            if(!option4Polled){
                                if(!option1Polled){
                                    if(!option2Polled){
                                        if(!option3Polled){
                                            if(!option5Polled){
                                                int hit1 = sgcl.get(pos).getOption1Hit(), hit2 = sgcl.get(pos).getOption2Hit(),
                                                        hit3 = sgcl.get(pos).getOption3hit(), hit4 = sgcl.get(pos).getOption4hit()+1,
                                                        hit5 = sgcl.get(pos).getOption5hit(), totalHits = hit1+hit2+hit3+hit4+hit5;
                                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal,
                                                        option1Polled, option2Polled, option3Polled, option4Polled, option5Polled,
                                                        holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos,
                                                        false, false, false, true, false);
                                            }
                                            else{
                                                int hit1 = sgcl.get(pos).getOption1Hit(), hit2 = sgcl.get(pos).getOption2Hit(),
                                                        hit3 = sgcl.get(pos).getOption3hit(), hit4 = sgcl.get(pos).getOption4hit()+1,
                                                        hit5 = sgcl.get(pos).getOption5hit()-1, totalHits = hit1+hit2+hit3+hit4+hit5;
                                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal,
                                                        option1Polled, option2Polled, option3Polled, option4Polled, option5Polled,
                                                        holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos,
                                                        false, false, false, true, false);
                                            }
                                        }
                                        else{
                                            int hit1 = sgcl.get(pos).getOption1Hit(), hit2 = sgcl.get(pos).getOption2Hit(),
                                                    hit3 = sgcl.get(pos).getOption3hit()-1, hit4 = sgcl.get(pos).getOption4hit()+1,
                                                    hit5 = sgcl.get(pos).getOption5hit(), totalHits = hit1+hit2+hit3+hit4+hit5;
                                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal,
                                                    option1Polled, option2Polled, option3Polled, option4Polled, option5Polled,
                                                    holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos,
                                                    false, false, false, true, false);
                                        }
                                    }
                                    else{
                                        int hit1 = sgcl.get(pos).getOption1Hit(), hit2 = sgcl.get(pos).getOption2Hit()-1,
                                                hit3 = sgcl.get(pos).getOption3hit(), hit4 = sgcl.get(pos).getOption4hit()+1,
                                                hit5 = sgcl.get(pos).getOption5hit(), totalHits = hit1+hit2+hit3+hit4+hit5;
                                        setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal,
                                                option1Polled, option2Polled, option3Polled, option4Polled, option5Polled,
                                                holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos,
                                                false, false, false, true, false);
                                    }
                                }
                                else{
                                    int hit1 = sgcl.get(pos).getOption1Hit()-1, hit2 = sgcl.get(pos).getOption2Hit(),
                                            hit3 = sgcl.get(pos).getOption3hit(), hit4 = sgcl.get(pos).getOption4hit()+1,
                                            hit5 = sgcl.get(pos).getOption5hit(), totalHits = hit1+hit2+hit3+hit4+hit5;
                                    setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal,
                                            option1Polled, option2Polled, option3Polled, option4Polled, option5Polled,
                                            holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos,
                                            false, false, false, true, false);
                                }

                            }
                        }

                        break;

                    // Vote for option 5 has no extras check: the card is visible only when bind
                    // counted three extra options, so the five-option overload fits.
                    case R.id.cardChoice5:
                        holder.done5.setVisibility(View.VISIBLE);
                        if(!option5Polled){
                            if(!option1Polled){
                                if(!option2Polled){
                                    if(!option3Polled){
                                        if(!option4Polled){
                                            int hit1 = sgcl.get(pos).getOption1Hit(), hit2 = sgcl.get(pos).getOption2Hit(),
                                                    hit3 = sgcl.get(pos).getOption3hit(), hit4 = sgcl.get(pos).getOption4hit(),
                                                    hit5 = sgcl.get(pos).getOption5hit()+1, totalHits = hit1+hit2+hit3+hit4+hit5;
                                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal,
                                                    option1Polled, option2Polled, option3Polled, option4Polled, option5Polled,
                                                    holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos,
                                                    false, false, false, false, true);
                                        }
                                        else{
                                            int hit1 = sgcl.get(pos).getOption1Hit(), hit2 = sgcl.get(pos).getOption2Hit(),
                                                    hit3 = sgcl.get(pos).getOption3hit(), hit4 = sgcl.get(pos).getOption4hit()-1,
                                                    hit5 = sgcl.get(pos).getOption5hit()+1, totalHits = hit1+hit2+hit3+hit4+hit5;
                                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal,
                                                    option1Polled, option2Polled, option3Polled, option4Polled, option5Polled,
                                                    holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos,
                                                    false, false, false, false, true);
                                        }
                                    }
                                    else{
                                        int hit1 = sgcl.get(pos).getOption1Hit(), hit2 = sgcl.get(pos).getOption2Hit(),
                                                hit3 = sgcl.get(pos).getOption3hit()-1, hit4 = sgcl.get(pos).getOption4hit(),
                                                hit5 = sgcl.get(pos).getOption5hit()+1, totalHits = hit1+hit2+hit3+hit4+hit5;
                                        setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal,
                                                option1Polled, option2Polled, option3Polled, option4Polled, option5Polled,
                                                holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos,
                                                false, false, false, false, true);
                                    }
                                }
                                else{
                                    int hit1 = sgcl.get(pos).getOption1Hit(), hit2 = sgcl.get(pos).getOption2Hit()-1,
                                            hit3 = sgcl.get(pos).getOption3hit(), hit4 = sgcl.get(pos).getOption4hit(),
                                            hit5 = sgcl.get(pos).getOption5hit()+1, totalHits = hit1+hit2+hit3+hit4+hit5;
                                    setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal,
                                            option1Polled, option2Polled, option3Polled, option4Polled, option5Polled,
                                            holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos,
                                            false, false, false, false, true);
                                }
                            }
                            else{
                                // Vote moves from option 1: counts 1, 1, 1, 1, 1 become 0, 1, 1,
                                // 1, 2.
                                int hit1 = sgcl.get(pos).getOption1Hit()-1, hit2 = sgcl.get(pos).getOption2Hit(),
                                        hit3 = sgcl.get(pos).getOption3hit(), hit4 = sgcl.get(pos).getOption4hit(),
                                        hit5 = sgcl.get(pos).getOption5hit()+1, totalHits = hit1+hit2+hit3+hit4+hit5;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal,
                                        option1Polled, option2Polled, option3Polled, option4Polled, option5Polled,
                                        holder, hit1, hit2, hit3, hit4, hit5, totalHits, pos, poll_pos,
                                        false, false, false, false, true);
                            }
                        }

                        break;
                }
            } else if (view.getId() == R.id.knowTapps) {
                // Tap counter: opens TappersExplorer with each option's text, count and
                // percentage. Options that do not exist go as null text with their count as
                // stored.
                String option1 = sgcl.get(pos).getOption1(),
                        option2 = sgcl.get(pos).getOption2(),
                        option3 = sgcl.get(pos).getOption3(),
                        option4 = sgcl.get(pos).getOption4(),
                        option5 = sgcl.get(pos).getOption5();


                int count1 = sgcl.get(pos).getOption1Hit(),
                        count2 = sgcl.get(pos).getOption2Hit(),
                        count3 = sgcl.get(pos).getOption3hit(),
                        count4 = sgcl.get(pos).getOption4hit(),
                        count5 = sgcl.get(pos).getOption5hit(),
                        totalCount = sgcl.get(pos).getTotalHit();


                // per3 to per5 stay 0 for options that do not exist.
                int per1, per2, per3=0, per4=0, per5=0;

                // Percentages here divide by the item's stored total rather than a sum of the
                // counts.
                per1 = GiveMePercentage.howMuchPercentage(count1, totalCount);
                per2 = GiveMePercentage.howMuchPercentage(count2, totalCount);
                // per3 is worked out under each of the three checks, so it is set whenever any of
                // options 3 to 5 exists, and per4 whenever option 4 or 5 exists.
                if (option3 != null) {
                    per3 = GiveMePercentage.howMuchPercentage(count3, totalCount);
                }

                if(option4 != null){
                    per3 = GiveMePercentage.howMuchPercentage(count3, totalCount);
                    per4 = GiveMePercentage.howMuchPercentage(count4, totalCount);
                }

                if(option5 != null){
                    per3 = GiveMePercentage.howMuchPercentage(count3, totalCount);
                    per4 = GiveMePercentage.howMuchPercentage(count4, totalCount);
                    per5 = GiveMePercentage.howMuchPercentage(count5, totalCount);
                }



                // The extras use fixed keys: option_N, hit_N and per_N for N from 1 to 5.
                Intent intent = new Intent(con, TappersExplorer.class);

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

                // object_id carries the post id here, as it does in the comments intent.
                intent.putExtra("object_id", sgcl.get(pos).getPostId());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                con.startActivity(intent);
            }
            else if(view.getId() == R.id.likeIcon){
                // Heart tap: shakes the icon, flips the item's liked flag, moves the shown count
                // by one and sends the change.
                YoYo.with(Techniques.Shake)
                        .duration(700)
                        .playOn(like);

                if(!sgcl.get(pos).isLiked()){
                    sgcl.get(pos).setLiked(true);
                    like.setImageResource(R.drawable.ic_heart_filled);
                    // The new count starts from the number on screen, not from the item, so the
                    // label must hold a plain integer; bind and this handler only write integers
                    // there.
                    int newLikesCount = Integer.valueOf(tvLikes.getText().toString());
                    newLikesCount++;
                    if(newLikesCount > 1){
                        tvLikes.setText(Integer.toString(newLikesCount));
                        likeOrLikes.setText(" Likes");
                    }
                    else if(newLikesCount == 1){
                        tvLikes.setText(Integer.toString(newLikesCount));
                        likeOrLikes.setText(" Like");
                    }
                    else{
                        tvLikes.setText("0");
                        likeOrLikes.setText(" Likes");
                    }

                    // Item count kept in line with the label so a later bind shows the same
                    // number.
                    sgcl.get(pos).setLikeCount(newLikesCount);

                    String user = ParseUser.getCurrentUser().getUsername();
                    String post_id = sgcl.get(pos).getPostId();

                    // Sends the like with the user name, post id, new count and row index; the two
                    // booleans are passed as false and true here.
                    LikeWorks.likeEventually(user, post_id, newLikesCount, pos, false, true);
                }
                else if(sgcl.get(pos).isLiked()){
                    // Unlike: the same steps in reverse, with one taken off the shown count.
                    sgcl.get(pos).setLiked(false);
                    like.setImageResource(R.drawable.ic_heart_unfilled);
                    int newLikesCount = Integer.valueOf(tvLikes.getText().toString());
                    // Shown "1 Like" while liked becomes 0 and reads "0 Likes".
                    newLikesCount--;

                    if(newLikesCount > 1){
                        tvLikes.setText(Integer.toString(newLikesCount));
                        likeOrLikes.setText(" Likes");
                    }
                    else if(newLikesCount == 1){
                        tvLikes.setText(Integer.toString(newLikesCount));
                        likeOrLikes.setText(" Like");
                    }
                    else{
                        tvLikes.setText("0");
                        likeOrLikes.setText(" Likes");
                    }

                    sgcl.get(pos).setLikeCount(newLikesCount);
                    String user = ParseUser.getCurrentUser().getUsername();
                    String post_id = sgcl.get(pos).getPostId();

                    // Same arguments as the like call, sent to unlikeEventually.
                    LikeWorks.unlikeEventually(user, post_id, newLikesCount, pos, false, true);
                }
            }

            else if(view.getId() == R.id.commentsContainer){

                // Comments area: opens CommentsExplorer with the options, the post id, from_public
                // set to false and the followed people list.
                String option1 = sgcl.get(pos).getOption1(),
                        option2 = sgcl.get(pos).getOption2(),
                        option3 = sgcl.get(pos).getOption3(),
                        option4 = sgcl.get(pos).getOption4(),
                        option5 = sgcl.get(pos).getOption5();


                Intent intent = new Intent(con, CommentsExplorer.class);
                intent.putExtra("option_1", option1);
                intent.putExtra("option_2", option2);
                intent.putExtra("option_3", option3);
                intent.putExtra("option_4", option4);
                intent.putExtra("option_5", option5);
                intent.putExtra("object_id", sgcl.get(pos).getPostId());
                intent.putExtra("from_public", false);
                // The cast requires peoplesFollowing to be a Serializable list such as ArrayList;
                // any other List type throws ClassCastException here.
                intent.putExtra("friend_list", (Serializable) peoplesFollowing);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                con.startActivity(intent);
            }

            else if(view.getId() == R.id.likesView){
                // Likes view: opens LikesViewer, the same screen as the menu's Likes entry.
                Intent intent = new Intent(con, LikesViewer.class);
                intent.putExtra("post_id", sgcl.get(pos).getPostId());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                con.startActivity(intent);
            }

            else if(view.getId() == R.id.user){
                // Avatar: the viewer's own avatar opens Profile_Activity, and anyone else's opens
                // UniversalProfileView for the author.
                String USERNAME = ParseUser.getCurrentUser().getUsername();
                // Exact equality here, as in the menu's owner check.
                if((USERNAME.equals(sgcl.get(pos).getUser()))){
                    Intent profile_intent = new Intent(con, Profile_Activity.class);
                    profile_intent.putExtra("called_by_signup", Dashboard.CALLED_BY_SIGN_UP);
                    // After sign-up the profile also gets the upload flag, and the image URI when
                    // a picture was uploaded; otherwise it gets only username and full name. The
                    // values come from Dashboard's static fields.
                    if(Dashboard.CALLED_BY_SIGN_UP){
                        profile_intent.putExtra("username", USERNAME);
                        profile_intent.putExtra("full_name", Dashboard.FULL_NAME);
                        profile_intent.putExtra("profile_uploaded", Dashboard.PROFILE_UPLOADED);
                        if(Dashboard.PROFILE_UPLOADED){
                            profile_intent.putExtra("image_uri", Dashboard.PROFILE_URI);
                        }
                    }
                    else{
                        profile_intent.putExtra("username", USERNAME);
                        profile_intent.putExtra("full_name", Dashboard.FULL_NAME);
                    }
                    profile_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    con.startActivity(profile_intent);
                }
                else{
                    // Other authors: only their username is passed to UniversalProfileView.
                    Intent intent = new Intent(con, UniversalProfileView.class);
                    intent.putExtra("username", sgcl.get(pos).getUser());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    con.startActivity(intent);
                }
            }
        }
    }


    /**
     * Holder for the booth-follow layout; only the allDone view is looked up.
     */
    public class MyViewHolder2 extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;
        LinearLayout allDone;

        public MyViewHolder2(View itemView) {
            super(itemView);

            allDone = (LinearLayout) itemView.findViewById(R.id.allDone);

        }
    }


    /**
     * Static, so it can be called with a MyViewHolder2 without an adapter instance. It only makes
     * allDone visible; nothing here hides it again.
     */
    public static void allBoothFollowed(MyViewHolder2 holder){
        holder.allDone.setVisibility(View.VISIBLE);
    }


    /**
     * Swaps each URLSpan in the view's text for a URLSpanNoUnderline with the same URL and range,
     * then sets the text again so the view redraws.
     */
    private void stripUnderlines(TextView textView) {
        // The cast relies on the text being Spannable, which the SPANNABLE buffer type set during
        // bind provides.
        Spannable s = (Spannable) textView.getText();
        URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            // The URL is read after removal; removeSpan leaves the span object intact, so getURL
            // still returns it.
            s.removeSpan(span);
            span = new URLSpanNoUnderline(span.getURL());
            // Flags 0, as for the hashtag spans.
            s.setSpan(span, start, end, 0);
        }
        // Setting the same Spannable again makes the view pick up the replaced spans.
        textView.setText(s);
    }


    /**
     * Returns the start and exclusive end of each match of the prefix followed by word characters
     * in body, in text order, or an empty list when there is none.
     */
    public ArrayList<int[]> getSpans(String body, char prefix) {
        ArrayList<int[]> spans = new ArrayList<int[]>();

        // The char is joined to the pattern text, so '#' gives "#\\w+". \w matches letters, digits
        // and underscore, so "#ice-cream" yields only "#ice" and a lone "#" gives no match. A
        // prefix that is a regex metacharacter would change the pattern's meaning.
        Pattern pattern = Pattern.compile(prefix + "\\w+");
        Matcher matcher = pattern.matcher(body);

        // Check all occurrences
        while (matcher.find()) {
            // A fresh array per match, so list entries never share storage.
            int[] currentSpan = new int[2];
            currentSpan[0] = matcher.start();
            currentSpan[1] = matcher.end();
            spans.add(currentSpan);
        }

        return spans;
    }

}
