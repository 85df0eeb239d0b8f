/*
 * Shows one poll post and lets the user vote, like, edit, invite to or delete it, keeping the
 * screen and a shared in-memory copy of the post in step. onCreate reads the post id and starts
 * three chained background queries: the post, then the user's Polls row, then the user's Likes
 * row. Each query fills one SetterGetterClass, and setupEverything renders it once all three are
 * done. That object sits in the static field upEverthing, which click handling, the vote helpers
 * and the static callbacks all read and change. A vote moves one hit between options locally,
 * redraws the bars, then hands the old and new counts to
 * ParseFeedingWorksSingleton.pollHitsUpdate.
 */
package com.teltavex.pollstap;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.parse.DeleteCallback;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.pkmmte.view.CircularImageView;
import com.squareup.picasso.Picasso;
import com.teltavex.pollstap.Algos.GiveMePercentage;
import com.teltavex.pollstap.Comments.CommentsExplorer;
import com.teltavex.pollstap.DateUtils.TimeAgo;
import com.teltavex.pollstap.Hashtags.Hashtag;
import com.teltavex.pollstap.Invites.InviteSender;
import com.teltavex.pollstap.Likes.LikesViewer;
import com.teltavex.pollstap.Links.URLSpanNoUnderline;
import com.teltavex.pollstap.ParseWorks.LikeWorks;
import com.teltavex.pollstap.ParseWorks.ParseFeedingWorks;
import com.teltavex.pollstap.ParseWorks.ParseFeedingWorksSingleton;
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
 * The activity is its own click listener for the avatar, like icon, comment and like counters, tap
 * counter and the five answer cards; onClick tells them apart by view id.
 */
public class SinglePostView extends AppCompatActivity implements View.OnClickListener{

    boolean isThisFirstPollOfUser = true;
    /**
     * post_id starts as a single space, is replaced from the intent in onCreate, and is rewritten
     * on every vote. userLoggedIn stays a single space when no user is logged in, and the Polls
     * and Likes queries then match against that value.
     */
    private String post_id = " ", poll_id = " ", userLoggedIn = " ";
    /**
     * True when the intent extra from_notification was set; the up arrow and the back key then
     * start Dashboard before finishing.
     */
    boolean fromNotification = false;
    private Toolbar toolbar;
    private TextView tvUser, PostTime, visibilityIn, leftTime, tvLikes, likeOrLikes, tvComments, commentOrComments, tvTotalHits, tapOrTaps;
    private CircularImageView ivUser;
    private TextView tvQuestion, tvOption1, tvOption2, tvOption3, tvOption4, tvOption5;
    private ImageView like;
    private LinearLayout likesView, commentsContainer, likeContainer, knowTaps;
    /**
     * Static reference to the activity, set in onCreate and onResume. onClick, the menu dialogs, the static
     * callbacks and editRefresh reach the live screen through it, and editRefresh casts it back to
     * SinglePostView.
     */
    static Context con;
    private PopupMenu popup;
    private ImageButton show_popup;
    private TextView percentage1, percentage2, percentage3, percentage4, percentage5;
    /**
     * Mirror the current user's choice for options one to five. setupEverything and every card tap
     * reload them from upEverthing before use, so they reflect the last render or tap.
     */
    static boolean option1Polled = false, option2Polled = false, option3Polled = false, option4Polled = false, option5Polled = false;
    /**
     * Static so showSnackbar and parsePollsUpdateCallback can reach them without an instance.
     * forHiding wraps the post content and anchors every snackbar; cardChoice1 to 5 are the
     * tappable answer rows.
     */
    static RelativeLayout forHiding, cardChoice1, cardChoice2, cardChoice3, cardChoice4, cardChoice5;
    /**
     * Result bars behind each answer. Each bar's LinearLayout weight is set to its option's
     * percentage divided by 100, or to 0 before the user votes.
     */
    LinearLayout llFillable, llFillable2, llFillable3, llFillable4, llFillable5;
    /**
     * Spinner shown while the query chain runs; every success and failure path hides it again.
     */
    RelativeLayout singlePostProgress;
    /**
     * Progress dialog shown once the user confirms an edit; this static field is the only
     * reference to it that outlives the Done listener.
     */
    public static ProgressDialog mProgressDialog;
    /**
     * Read from the friend_list extra and forwarded unchanged to CommentsExplorer; null when the
     * extra is absent.
     */
    List<Peoples> friendFollowing;
    /**
     * Check marks beside each answer; static so the update callbacks can show the confirmed
     * choice.
     */
    private static ImageView done1, done2, done3, done4, done5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_post_view);
        // The toolbar becomes the action bar with the up arrow enabled, so a tap on that arrow
        // arrives in onOptionsItemSelected as android.R.id.home.
        toolbar = (Toolbar)findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Post");
        // con must be set before any query callback or click can run, because onClick, the menu
        // dialogs and the static callbacks start activities and show toasts through it.
        con = this;

        // View lookups must finish before the load starts below, since the callbacks write into
        // these fields.
        forHiding = (RelativeLayout)findViewById(R.id.forHiding);
        knowTaps = (LinearLayout)findViewById(R.id.knowTapps);
        tapOrTaps = (TextView)findViewById(R.id.tapOrTaps);
        like = (ImageView)findViewById(R.id.likeIcon);
        likeContainer = (LinearLayout)findViewById(R.id.likeContainer);
        commentsContainer = (LinearLayout)findViewById(R.id.commentsContainer);
        likesView = (LinearLayout)findViewById(R.id.likesView);
        singlePostProgress = (RelativeLayout)findViewById(R.id.singlePostProgress);
        visibilityIn = (TextView)findViewById(R.id.visibilityInValue);
        leftTime = (TextView)findViewById(R.id.typeInValue);
        tvLikes = (TextView)findViewById(R.id.tvLikes);
        likeOrLikes = (TextView)findViewById(R.id.likeOrLikes);
        tvComments = (TextView)findViewById(R.id.tvComments);
        commentOrComments = (TextView)findViewById(R.id.commentOrComments);
        tvUser = (TextView)findViewById(R.id.tvUser);
        tvTotalHits = (TextView)findViewById(R.id.tvTotalHits);
        PostTime = (TextView)findViewById(R.id.tvPostTime);
        ivUser = (CircularImageView)findViewById(R.id.user);
        tvQuestion = (TextView)findViewById(R.id.tvPstQuestion);
        tvOption1 = (TextView)findViewById(R.id.tvOptionOne);
        tvOption2 = (TextView)findViewById(R.id.tvOptionTwo);
        tvOption3 = (TextView)findViewById(R.id.tvOptionThree);
        tvOption4 = (TextView)findViewById(R.id.tvOptionFour);
        tvOption5 = (TextView)findViewById(R.id.tvOptionFive);

        percentage1 = (TextView)findViewById(R.id.percentage1);
        percentage2 = (TextView)findViewById(R.id.percentage2);
        percentage3 = (TextView)findViewById(R.id.percentage3);
        percentage4 = (TextView)findViewById(R.id.percentage4);
        percentage5 = (TextView)findViewById(R.id.percentage5);

        cardChoice1 = (RelativeLayout)findViewById(R.id.cardChoice1);
        cardChoice2 = (RelativeLayout)findViewById(R.id.cardChoice2);
        cardChoice3 = (RelativeLayout)findViewById(R.id.cardChoice3);
        cardChoice4 = (RelativeLayout)findViewById(R.id.cardChoice4);
        cardChoice5 = (RelativeLayout)findViewById(R.id.cardChoice5);

        llFillable = (LinearLayout)findViewById(R.id.llFillable);
        llFillable2 = (LinearLayout)findViewById(R.id.llFillable2);
        llFillable3 = (LinearLayout)findViewById(R.id.llFillable3);
        llFillable4 = (LinearLayout)findViewById(R.id.llFillable4);
        llFillable5 = (LinearLayout)findViewById(R.id.llFillable5);

        done1 = (ImageView)findViewById(R.id.done1);
        done2 = (ImageView)findViewById(R.id.done2);
        done3 = (ImageView)findViewById(R.id.done3);
        done4 = (ImageView)findViewById(R.id.done4);
        done5 = (ImageView)findViewById(R.id.done5);


        // The menu button gets its listener only in setupEverything, so it does nothing until a
        // post has loaded.
        show_popup = (ImageButton)findViewById(R.id.btShowPopup);

        // May be null or blank; the check below then skips loading entirely.
        post_id = getIntent().getStringExtra("post_id");
        // Unchecked cast of the serializable extra; the sender must put a List of Peoples, or
        // nothing.
        friendFollowing = (List<Peoples>) getIntent().getSerializableExtra("friend_list");
        fromNotification = getIntent().getBooleanExtra("from_notification", false);

        // The content stays hidden until setupEverything has filled every field, so a half-filled
        // layout is never shown.
        forHiding.setVisibility(View.GONE);

        // Only a non-blank id starts the load chain. With a missing or blank id, the spinner is
        // hidden, nothing loads, and the content stays hidden.
        if(post_id != null && post_id.trim().length() > 0){
            singlePostProgress.setVisibility(View.VISIBLE);
            getEverything(post_id);
        }else{
            singlePostProgress.setVisibility(View.GONE);
        }


       // All these views route to onClick below, which switches on view id.
       cardChoice1.setOnClickListener(this);
       cardChoice2.setOnClickListener(this);
       cardChoice3.setOnClickListener(this);
        cardChoice4.setOnClickListener(this);
        cardChoice5.setOnClickListener(this);

        knowTaps.setOnClickListener(this);
        knowTaps.setOnClickListener(this);
        knowTaps.setTag(this);
        like.setOnClickListener(this);
        commentsContainer.setOnClickListener(this);
        likesView.setOnClickListener(this);
        ivUser.setOnClickListener(this);

        // Parse delivers callbacks on the main thread after onCreate returns, so getPollsStatus
        // and haveLiked, which run from those callbacks, already see this name.
        ParseUser parseUser = ParseUser.getCurrentUser();
        if(parseUser != null){ userLoggedIn = parseUser.getUsername(); }
    }


    /**
     * Shared copy of the loaded post. setupEverything stores it, and onClick, the vote helpers,
     * the menu and refresh all read or update it. Being static, it outlives this activity and is
     * replaced on the next load.
     */
    public static SetterGetterClass upEverthing;
    /**
     * Carried through the load chain only so refresh can hand it back to setupEverything;
     * getPollsStatus always passes null for it.
     */
    public static LikesSetterGetterClass  pollsupEverything;
    /**
     * This screen's own copies of the objects above, put back into the static fields on resume.
     */
    private SetterGetterClass thisPost;
    private LikesSetterGetterClass thisLikes;

    /**
     * Set only in getEverything, for weekly posts older than seven days. setupEverything then
     * disables all five answer cards.
     */
    private  boolean expired = false;
    /**
     * Fetches the post row by id, copies every column into a new SetterGetterClass and passes it
     * on to getPollsStatus. A null row or an error hides the spinner, shows a snackbar and ends
     * the chain there.
     */
    private void getEverything(String post_id) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Posts");
        // Loads the linked UserProfile row in the same request, so getParseObject below returns a
        // filled object whose ImageFile can be read without a second fetch.
        query.include("UserProfile");
        query.getInBackground(post_id, new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject retrievedUserObject, ParseException e) {
                if(e==null){
                    if(retrievedUserObject != null){
                        Log.d("Webi", "GOT THE QUESTION");
                        SetterGetterClass setterGetter = new SetterGetterClass();

                        // Fallback avatar URL, used when the profile row or its ImageFile is
                        // missing, so Picasso always receives a non-null address.
                        String profileUrl = "http://www.google.com";
                        ParseObject userProfileObject = retrievedUserObject.getParseObject("UserProfile");
                        if(userProfileObject != null) {
                            ParseFile userPicFile = userProfileObject.getParseFile("ImageFile");
                            if (userPicFile != null) {
                                profileUrl = userPicFile.getUrl();
                            }
                        }//profile image url ends here


                        // Missing columns read as null for strings and 0 for numbers. A null
                        // Option3, Option4 or Option5 is how setupEverything knows the post has
                        // fewer answers.
                        String question = retrievedUserObject.getString("Question");
                        String groupName = retrievedUserObject.getString("GroupName");
                        // getBoolean gives false for a missing IsWeekly column, so such posts
                        // never expire.
                        boolean isWeekly = retrievedUserObject.getBoolean("IsWeekly");
                        int commentCount = retrievedUserObject.getInt("CommentCount");
                        int likeCount = retrievedUserObject.getInt("LikeCount");
                        String option1 = retrievedUserObject.getString("Option1");
                        String option2 = retrievedUserObject.getString("Option2");
                        String option3 = retrievedUserObject.getString("Option3");
                        String option4= retrievedUserObject.getString("Option4");
                        String option5 = retrievedUserObject.getString("Option5");
                        int option1Hit = retrievedUserObject.getInt("Option1Hit");
                        int option2Hit = retrievedUserObject.getInt("Option2Hit");
                        int option3hit = retrievedUserObject.getInt("Option3Hit");
                        int option4hit = retrievedUserObject.getInt("Option4Hit");
                        int option5hit = retrievedUserObject.getInt("Option5Hit");
                        int totalHit = retrievedUserObject.getInt("TotalHit");
                        // A missing PostTime reads as 0, which makes the age equal to the whole
                        // current epoch time; a weekly post without it therefore counts as
                        // expired.
                        long post_time = retrievedUserObject.getLong("PostTime");
                        // The local post_id shadows the field; the field keeps the intent value
                        // until a vote rewrites it.
                        String post_id = retrievedUserObject.getObjectId().toString();
                        // Every post row must carry a User value, because toString is called on it
                        // directly.
                        String user = retrievedUserObject.getString("User").toString();

                        // Age in milliseconds; PostTime must hold epoch milliseconds for this
                        // subtraction to mean anything.
                        long time_diff = System.currentTimeMillis() - post_time;

                        // 7*24*60*60*1000 = 604,800,000 ms, which still fits in an int.
                        long aWeek = 7*24*60*60*1000; //days*hours*minutes*seconds in millisec
                        // For a weekly post eight days old, time_diff is 691,200,000 and the
                        // difference is -86,400,000, so expired becomes true. At six days the
                        // difference is +86,400,000 and the post stays open. Exactly seven days
                        // also counts as expired, because the test is <= 0.
                        if(aWeek - time_diff <=0 && isWeekly) expired = true;
                        // Every column goes into the holder before the next query, so
                        // setupEverything can render from one object.
                        setterGetter.setUser(user);
                        setterGetter.setQuestion(question);
                        setterGetter.setGroupName(groupName);
                        setterGetter.setIsWeekly(isWeekly);
                        setterGetter.setCommentCount(commentCount);
                        setterGetter.setLikeCount(likeCount);
                        setterGetter.setOption1(option1);
                        setterGetter.setOption2(option2);
                        setterGetter.setOption3(option3);
                        setterGetter.setOption4(option4);
                        setterGetter.setOption5(option5);
                        setterGetter.setOption1Hit(option1Hit);
                        setterGetter.setOption2Hit(option2Hit);
                        setterGetter.setOption3hit(option3hit);
                        setterGetter.setOption4hit(option4hit);
                        setterGetter.setOption5hit(option5hit);
                        setterGetter.setUserProfilePicUrl(profileUrl);
                        setterGetter.setPostTime(post_time);
                        setterGetter.setPostId(post_id);
                        setterGetter.setTotalHit(totalHit);


                        // Passes the fetched row itself, because the Polls query matches on the
                        // post pointer rather than on the id string.
                        getPollsStatus(retrievedUserObject, setterGetter, userLoggedIn, post_id);

                    }else {  singlePostProgress.setVisibility(View.GONE); showSnackbar("No such post found !");}
                }else{
                    // Any fetch error, such as an unknown id or no network, ends the chain here
                    // with the error text in a snackbar.
                    Log.d("Webi", "HAVENT GOT THE QUESTION");
                    singlePostProgress.setVisibility(View.GONE);
                    showSnackbar(e.getMessage());
                }
            }
        });
    }

    /**
     * Static so the static callbacks can report errors too. It anchors on forHiding, so it only
     * works after onCreate has bound that view.
     */
    public static void showSnackbar(String message) {
        Snackbar.make(forHiding, message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Looks up this user's Polls row for the post. If one exists, its five OptionNPolled flags and
     * its objectId go into setterGetter; in every non-error case the chain continues to haveLiked.
     * The stored objectId later becomes poll_id for pollHitsUpdate.
     */
    private void getPollsStatus(final ParseObject retrievedUserObject, final SetterGetterClass setterGetter, final String user, final String post_id) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Polls");
        query.whereEqualTo("post", retrievedUserObject);
        query.whereEqualTo("polledUser", user);
        query.getFirstInBackground(new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject retrievedObject, ParseException e) {
                if (e == null) {
                    //the user has already polled on this post
                    if (retrievedObject != null) {
                            retrievedObject.getString("objectIdPolled");
                            String objectId = retrievedObject.getObjectId();
                            boolean op1Polled = retrievedObject.getBoolean("Option1Polled");
                            boolean op2Polled = retrievedObject.getBoolean("Option2Polled");
                            boolean op3Polled = retrievedObject.getBoolean("Option3Polled");
                            boolean op4Polled = retrievedObject.getBoolean("Option4Polled");
                            boolean op5Polled = retrievedObject.getBoolean("Option5Polled");

                            // When several flags are true, setupEverything and the vote handlers
                            // both act on the first true one in option order.
                            setterGetter.setOption1Polled(op1Polled);
                            setterGetter.setOption2Polled(op2Polled);
                            setterGetter.setOption3Polled(op3Polled);
                            setterGetter.setOption4Polled(op4Polled);
                            setterGetter.setOption5Polled(op5Polled);
                            // The poll row's id is kept so setPercentageAndColor can read it back
                            // as poll_id when the user votes again.
                            setterGetter.setObjectId(objectId);


                            // The found and null cases both continue with haveLiked; they differ
                            // only in whether the polled flags were filled.
                            haveLiked(retrievedUserObject,  setterGetter, null);
                    } else {
                        haveLiked(retrievedUserObject, setterGetter, null);
                    }
                } else {
                    // getFirstInBackground reports an empty result as an exception rather than a
                    // null object. The message check treats that as "not voted yet" and carries
                    // on, while any other error stops the chain.
                    if (e.getMessage().contains("no result")) {
                        haveLiked(retrievedUserObject, setterGetter, null);
                    } else {
                        // A real query error stops the chain, so setupEverything never runs and
                        // the content stays hidden.
                        singlePostProgress.setVisibility(View.GONE);
                        showSnackbar(e.getMessage());
                    }
                }
            }
        });

    }


    /**
     * Looks for a Likes row linking this post and userLoggedIn. Finding one sets liked to true, an
     * empty result sets it to false, and both cases go on to setupEverything. The third argument
     * is passed straight through.
     */
    private void haveLiked(ParseObject retrieverParseObject, final SetterGetterClass setterGetter, final LikesSetterGetterClass likeSetterGetter) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Likes");
        query.whereEqualTo("post", retrieverParseObject);
        query.whereEqualTo("user", userLoggedIn);
        query.getFirstInBackground(new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject parseObject, ParseException e) {
                if (e == null) {
                    //the user has liked this post
                    if (parseObject != null) {
                        // Both branches end in setupEverything; only the liked flag differs.
                        setterGetter.setLiked(true);
                        setupEverything(setterGetter, likeSetterGetter);
                    } else {
                        setterGetter.setLiked(false);
                        setupEverything(setterGetter, likeSetterGetter);
                    }
                } else {
                    // Same empty-result rule as in getPollsStatus: a "no result" error means the
                    // user has not liked the post.
                    if (e.getMessage().contains("no result")) {
                        setterGetter.setLiked(false);
                        setupEverything(setterGetter, likeSetterGetter);
                    } else {
                        // Any other error leaves the screen hidden behind the snackbar message.
                        singlePostProgress.setVisibility(View.GONE);
                        showSnackbar(e.getMessage());
                    }
                }
            }
        });
    }


    /**
     * Renders everything from setterGetter: counts, the question with hashtag and link spans, the
     * visible answer rows, the menu button, result bars or placeholders, the like icon and the
     * expired lock. It stores the object in upEverthing first, because every later step and all
     * click handling read it from there. refresh calls it again to redraw.
     */
    private void setupEverything(SetterGetterClass setterGetter, LikesSetterGetterClass likeSetterGetter) {
       upEverthing = setterGetter;
       pollsupEverything = likeSetterGetter;
       thisPost = setterGetter;
       thisLikes = likeSetterGetter;

        // One TimeAgo formats the same age twice: as the relative post time and as the time left,
        // which is shown only for weekly posts.
        TimeAgo ta = new TimeAgo();
        // Age is measured at render time, so a refresh also updates both time texts.
        long time_diff = System.currentTimeMillis() - upEverthing.getPostTime();
        String postTime = ta.toDuration(time_diff);
        String lTime = ta.leftTime(time_diff);

        // User and Question must be non-null here, since toString is called on them directly.
        String user = upEverthing.getUser().toString();
        tvUser.setText(user);

        String question = upEverthing.getQuestion().toString();
        tvQuestion.setText(question, TextView.BufferType.SPANNABLE);

        // Counts pick a singular or plural label. 1 gives "1" and " Comment", 3 gives "3" and "
        // Comments", and 0 or a negative value shows "0" with the plural.
        int commentCount = upEverthing.getCommentCount();
        if(commentCount > 1){
            tvComments.setText(Integer.toString(commentCount));
            commentOrComments.setText(" Comments");
        }else if(commentCount ==1){
            tvComments.setText(Integer.toString(commentCount));
            commentOrComments.setText(" Comment");
        }
        else{
            tvComments.setText("0");
            commentOrComments.setText(" Comments");
        }

        // Same label rule for likes. tvLikes must hold a plain integer, because the like toggle in
        // onClick parses it back.
        int likeCount = upEverthing.getLikeCount();
        if(likeCount >1){
            tvLikes.setText(Integer.toString(likeCount));
            likeOrLikes.setText(" Likes");
        }else if(likeCount == 1){
            tvLikes.setText(Integer.toString(likeCount));
            likeOrLikes.setText(" Like");
        }
        else{
            tvLikes.setText("0");
            likeOrLikes.setText(" Likes");
        }


        // The stored TotalHit drives the tap counter here; after a vote, the helpers overwrite it
        // with their own sum.
        int tappersCount = upEverthing.getTotalHit();
        if(tappersCount > 1){
            tvTotalHits.setText(Integer.toString(tappersCount));
            tapOrTaps.setText(" Taps");
        }else if(tappersCount == 1){
            tvTotalHits.setText("1");
            tapOrTaps.setText(" Tap");
        }
        else{
            tvTotalHits.setText("0");
            tapOrTaps.setText(" Taps");
        }


        //now we have to add spans in question :)
        //========================starting span for hastags==================
        ArrayList<int[]> hashtagSpans;
        // Finds every "#word" in the question. For "vote #red or #blue", the spans are [5,9) and
        // [13,18), and each gets a Hashtag span.
        hashtagSpans = getSpans(question, '#');
        // Spans go on a fresh SpannableString copy, which then replaces the plain text set just
        // above.
        SpannableString questionContent = new SpannableString(question);
        for (int i = 0; i < hashtagSpans.size(); i++) {
            int[] span = hashtagSpans.get(i);
            int hashTagStart = span[0];
            int hashTagEnd = span[1];
            questionContent.setSpan(new Hashtag(con), hashTagStart, hashTagEnd, 0);
        }

        // LinkMovementMethod makes clickable spans respond to taps; without it, neither hashtags
        // nor links would react.
        tvQuestion.setMovementMethod(LinkMovementMethod.getInstance());
        tvQuestion.setText(questionContent);
        // Linkify adds web, email, phone and map links over the same text, then stripUnderlines
        // swaps each resulting URLSpan for one drawn without an underline. The order matters:
        // stripping first would find no URLSpans to replace.
        Linkify.addLinks(tvQuestion, Linkify.ALL);
        stripUnderlines(tvQuestion);



        // GroupName is shown as is; a null value leaves the view empty.
        visibilityIn.setText(upEverthing.getGroupName());
        // Only weekly posts show the time left.
        if(upEverthing.isWeekly()){
            leftTime.setText(lTime);
            leftTime.setVisibility(View.VISIBLE);
        }else {
            leftTime.setVisibility(View.GONE);
        }
        tvOption1.setText(upEverthing.getOption1());
        tvOption2.setText(upEverthing.getOption2());
        String option3 = upEverthing.getOption3();
        String option4 = upEverthing.getOption4();
        String option5 = upEverthing.getOption5();

        // Counts the answers beyond the first two. The rows are nested: option 4 is only
        // considered when option 3 exists, and option 5 only when option 4 does. Options 3 and 4
        // present with option 5 null gives 2. Each shown row is placed below the previous card
        // with its percentage visible, and the unused trailing rows are hidden.
        int moreOptionToShow = 0;
        if(option3 != null){
            moreOptionToShow++;
            tvOption3.setText(option3);
            // Anchoring each row under the previous card keeps the rows stacked in order;
            // requestLayout applies the edited params.
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams)cardChoice3.getLayoutParams();
            params2.addRule(RelativeLayout.BELOW, R.id.cardChoice2);
            cardChoice3.requestLayout();
            percentage3.setVisibility(View.VISIBLE);
            cardChoice3.setVisibility(View.VISIBLE);
            // Option 4 is only read inside option 3's branch, so a post with Option4 but no
            // Option3 shows just two answers.
            if(option4 != null){
                moreOptionToShow++;
                tvOption4.setText(option4);
                RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams)cardChoice4.getLayoutParams();
                params4.addRule(RelativeLayout.BELOW, R.id.cardChoice3);
                cardChoice4.requestLayout();
                percentage4.setVisibility(View.VISIBLE);
                cardChoice4.setVisibility(View.VISIBLE);
                if(option5 != null){
                    moreOptionToShow++;
                    tvOption5.setText(option5);
                    RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams)cardChoice5.getLayoutParams();
                    params6.addRule(RelativeLayout.BELOW, R.id.cardChoice4);
                    cardChoice5.requestLayout();
                    percentage5.setVisibility(View.VISIBLE);
                    cardChoice5.setVisibility(View.VISIBLE);
                }else {cardChoice5.setVisibility(View.GONE);}
            }else {cardChoice4.setVisibility(View.GONE); cardChoice5.setVisibility(View.GONE); }
        }else{cardChoice3.setVisibility(View.GONE); cardChoice4.setVisibility(View.GONE); cardChoice5.setVisibility(View.GONE); }

        Log.d("Webi", "More Options to show" + moreOptionToShow);
        // extras, from 0 to 3, picks both the render branch below and the setPercentageAndColor
        // overload a vote uses.
        upEverthing.setExtraOptions(moreOptionToShow);
        // Relative post time computed at the start of this method.
        PostTime.setText(postTime);

        try{
            // Picasso loads the avatar URL chosen in getEverything without a placeholder; any
            // exception while starting the load is only printed.
            Picasso.with(this).load(upEverthing.getUserProfilePicUrl()).noPlaceholder().into(ivUser);
        }catch (Exception e){e.printStackTrace();}

            // The popup button is rebound on every render, and its dialog reads upEverthing when
            // tapped, so it always acts on the current post.
            show_popup.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View view) {
                                                  // Menu entries are matched by position. "Likes" is
                                                  // always index 0, and only the post's author also
                                                  // gets Edit, Invite to poll and Delete at 1, 2 and
                                                  // 3. Adding or reordering entries means changing the
                                                  // switch below to match.
                                                  AlertDialog.Builder builderSingle = new AlertDialog.Builder(con);
                                                  // simple_list_item_1 gives one plain text row per
                                                  // entry.
                                                  final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(con, android.R.layout.simple_list_item_1);
                                                  arrayAdapter.add("Likes");
                                                  ParseUser parseUser = ParseUser.getCurrentUser();
                                                  if(parseUser != null){
                                                      // The author check compares the logged-in username
                                                      // with the post's User value; with no logged-in user
                                                      // only "Likes" is offered.
                                                      if(parseUser.getUsername().equals(upEverthing.getUser())){
                                                      arrayAdapter.add("Edit");
                                                      arrayAdapter.add("Invite to poll");
                                                      arrayAdapter.add("Delete");
                                                      }
                                                  }


                                                  // setAdapter passes the tapped row's position as i,
                                                  // which the switch maps to an action.
                                                  builderSingle.setAdapter(
                                                                  arrayAdapter,
                                                                  new DialogInterface.OnClickListener() {
                                                                      public void onClick(DialogInterface dialog, int i) {
                                                                          switch (i){
                                                                              case 0:
                                                                                  // LikesViewer receives only the post id, under the
                                                                                  // post_id key.
                                                                                  Intent intent = new Intent(con, LikesViewer.class);
                                                                                  intent.putExtra("post_id", upEverthing.getPostId());
                                                                                  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                                  con.startActivity(intent);
                                                                                  break;
                                                                              case 1:
                                                                                  android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(SinglePostView.this);

                                                                                  // Setting Dialog Title
                                                                                  alertDialog.setTitle("Edit");

                                                                                  // Setting an editable field with the current question
                                                                                  final EditText input = new EditText(con);
                                                                                  // The input sits in a FrameLayout so the side
                                                                                  // margins set on its LayoutParams take effect inside
                                                                                  // the dialog.
                                                                                  FrameLayout container = new FrameLayout(con);
                                                                                  FrameLayout.LayoutParams params = new  FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                                                                                  params.leftMargin = 30;
                                                                                  params.rightMargin = 50;
                                                                                  input.setLayoutParams(params);

                                                                                  // Prefills the current question and places the
                                                                                  // cursor at its end, so the user edits rather than
                                                                                  // retypes.
                                                                                  final String puttingText = upEverthing.getQuestion();
                                                                                  input.setText(puttingText);
                                                                                  input.setTextColor(Color.parseColor("#303030"));
                                                                                  input.setSelection(puttingText.length());
                                                                                  input.requestFocus();

                                                                                  container.addView(input);
                                                                                  alertDialog.setView(container);


                                                                                  // Setting "Done" Button
                                                                                  alertDialog.setPositiveButton("Done", new DialogInterface.OnClickListener() {
                                                                                      public void onClick(DialogInterface dialog, int which) {
                                                                                          // The edit dialog closes first; a progress dialog
                                                                                          // then stays up while editQuestion runs.
                                                                                          dialog.cancel();
                                                                                          mProgressDialog = new ProgressDialog(SinglePostView.this);
                                                                                          mProgressDialog.setMessage("Working...");
                                                                                          // setCancelable(false) keeps the back key from
                                                                                          // closing the progress dialog.
                                                                                          mProgressDialog.setCancelable(false);
                                                                                          mProgressDialog.show();
                                                                                          String newPuttingText = input.getText().toString();
                                                                                          // The text is sent exactly as typed, with no
                                                                                          // trimming and no empty check, together with the
                                                                                          // post id.
                                                                                          ParseFeedingWorksSingleton.editQuestion(upEverthing.getPostId(), newPuttingText);
                                                                                      }
                                                                                  });

                                                                                  // Setting "Cancel" Button
                                                                                  alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                                                      public void onClick(DialogInterface dialog, int which) {
                                                                                          dialog.cancel();
                                                                                      }
                                                                                  });

                                                                                  // Showing the dialog
                                                                                  alertDialog.show();
                                                                                  break;
                                                                              case 2:
                                                                                  //invite polls
                                                                                  Intent inviteIntent = new Intent(con, InviteSender.class);
                                                                                  // InviteSender receives the post id, its author and
                                                                                  // its question text.
                                                                                  inviteIntent.putExtra("post_id", upEverthing.getPostId());
                                                                                  inviteIntent.putExtra("user", upEverthing.getUser());
                                                                                  inviteIntent.putExtra("question", upEverthing.getQuestion());
                                                                                  inviteIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                                  con.startActivity(inviteIntent);
                                                                                  break;
                                                                              case 3:
                                                                                  // The positive button is labelled Cancel and only
                                                                                  // closes the dialog; the negative button, labelled
                                                                                  // Delete, is the one that calls deletePostFromParse.
                                                                                  android.app.AlertDialog.Builder adb=new android.app.AlertDialog.Builder(SinglePostView.this);
                                                                                  adb.setTitle("Delete post");
                                                                                  adb.setMessage("Are you sure you want to delete this post?");
                                                                                  adb.setPositiveButton("Cancel", null);
                                                                                  adb.setNegativeButton("Delete", new DialogInterface.OnClickListener() {
                                                                                      public void onClick(DialogInterface dialog, int which) {
                                                                                          // Passes this activity as the context, so the toasts
                                                                                          // and the feed reload in deletePostFromParse use it.
                                                                                          deletePostFromParse(upEverthing.getPostId(), SinglePostView.this);
                                                                                      }});
                                                                                  Dialog pdialog = adb.create();
                                                                                  pdialog.show();
                                                                                  break;
                                                                              default:
                                                                                  break;

                                                                          }
                                                                      }
                                                                  });
                                                  // Builds and shows the menu dialog again on each tap
                                                  // of the popup button.
                                                  builderSingle.show();
                                              }
                                          }
            );

        // Captured here because the rendering branches below depend on how many answers are shown.
        int extras = upEverthing.getExtraOptions();
        // Reloads the static polled flags from the shared object.
        option1Polled = upEverthing.getOption1Polled();
        option2Polled = upEverthing.getOption2Polled();
        option3Polled = upEverthing.getOption3Polled();
        option4Polled = upEverthing.getOption4Polled();
        option5Polled = upEverthing.getOption5Polled();

        boolean polled = false;
        // Any true flag means the user has already voted; setFirstPoll records whether this is the
        // first vote.
        if((option1Polled || option2Polled || option3Polled || option4Polled || option5Polled)){
            polled = true;
            upEverthing.setFirstPoll(false);
        }else {upEverthing.setFirstPoll(true);}


        // Percentages and bars are revealed only after the user has voted; otherwise every row
        // shows "::" and an empty bar.
        if(polled){
           if(extras == 0){
                // Two-answer case. The first true flag gets the check mark, and the other visible
                // mark is hidden.
                if (option1Polled) {

                    done1.setVisibility(View.VISIBLE);
                    done2.setVisibility(View.GONE);
                }else if(option2Polled){
                    done1.setVisibility(View.GONE);
                    done2.setVisibility(View.VISIBLE);
                }

                int hit1 = upEverthing.getOption1Hit();
                int hit2 = upEverthing.getOption2Hit();
                // The total is the sum of the shown options' hits, not TotalHit, so all bars share
                // one denominator.
                int totalHit = hit1 + hit2;

                // Example: hits 3 and 1 make a total of 4. If howMuchPercentage returns 75 and 25,
                // the labels read "75 %" and "25 %".
                int hit1per = GiveMePercentage.howMuchPercentage(hit1, totalHit);
                int hit2per = GiveMePercentage.howMuchPercentage(hit2, totalHit);
                percentage1.setText(Integer.toString(hit1per)  + " %");
                percentage2.setText(Integer.toString(hit2per)  + " %");

                // Dividing by 100 turns a percentage into a weight: 75 becomes 0.75.
                float scaleX = hit1per/(float)100;
                float scaleX2 = hit2per/(float)100;

                // Width 0 combined with a weight makes each bar's width follow its weight instead
                // of its content.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, scaleX);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, scaleX2);

                // Bars get their fill colour only when there is a result to show.
                llFillable.setBackgroundColor(Color.parseColor("#e9e7e7"));
                llFillable.setLayoutParams(params);
                llFillable2.setBackgroundColor(Color.parseColor("#e9e7e7"));
                llFillable2.setLayoutParams(params2);


            } else if(extras == 1){
                // Three-answer case: same steps as above, with option 3 added to the shared total.
                if (option1Polled) {
                    done1.setVisibility(View.VISIBLE);
                    done2.setVisibility(View.GONE);
                    done3.setVisibility(View.GONE);
                }else if(option2Polled){
                    done1.setVisibility(View.GONE);
                    done3.setVisibility(View.GONE);
                    done2.setVisibility(View.VISIBLE);
                }else if(option3Polled){
                    done1.setVisibility(View.GONE);
                    done2.setVisibility(View.GONE);
                    done3.setVisibility(View.VISIBLE);
                }

                // For example, hits 2, 1 and 1 make a total of 4.
                int hit1 = upEverthing.getOption1Hit();
                int hit2 = upEverthing.getOption2Hit();
                int hit3 = upEverthing.getOption3hit();
                int totalHit = hit1 + hit2 + hit3;

                int hit1per = GiveMePercentage.howMuchPercentage(hit1, totalHit);
                int hit2per = GiveMePercentage.howMuchPercentage(hit2, totalHit);
                int hit3per = GiveMePercentage.howMuchPercentage(hit3, totalHit);
                percentage1.setText(Integer.toString(hit1per)  + " %");
                percentage2.setText(Integer.toString(hit2per)  + " %");
                percentage3.setText(Integer.toString(hit3per)  + " %");

                float scaleX = hit1per/(float)100;
                float scaleX2 = hit2per/(float)100;
                float scaleX3 = hit3per/(float)100;

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, scaleX);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, scaleX2);
                LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, scaleX3);

                llFillable.setBackgroundColor(Color.parseColor("#e9e7e7"));
                llFillable.setLayoutParams(params);
                llFillable2.setBackgroundColor(Color.parseColor("#e9e7e7"));
                llFillable2.setLayoutParams(params2);
                llFillable3.setBackgroundColor(Color.parseColor("#e9e7e7"));
                llFillable3.setLayoutParams(params3);


            }else if(extras == 2){
                // Four-answer case; only the first true flag in option order gets its mark.
                if (option1Polled) {
                    done1.setVisibility(View.VISIBLE);
                    done2.setVisibility(View.GONE);
                    done3.setVisibility(View.GONE);
                    done4.setVisibility(View.GONE);
                }else if(option2Polled){
                    done2.setVisibility(View.VISIBLE);
                    done1.setVisibility(View.GONE);
                    done3.setVisibility(View.GONE);
                    done4.setVisibility(View.GONE);
                }else if(option3Polled){
                    done3.setVisibility(View.VISIBLE);
                    done1.setVisibility(View.GONE);
                    done2.setVisibility(View.GONE);
                    done4.setVisibility(View.GONE);
                }else if(option4Polled){
                    done4.setVisibility(View.VISIBLE);
                    done1.setVisibility(View.GONE);
                    done2.setVisibility(View.GONE);
                    done3.setVisibility(View.GONE);
                }

                int hit1 = upEverthing.getOption1Hit();
                int hit2 = upEverthing.getOption2Hit();
                int hit3 = upEverthing.getOption3hit();
                int hit4 = upEverthing.getOption4hit();
                // The total again covers only the four shown options.
                int totalHit = hit1 + hit2 + hit3 + hit4;

                int hit1per = GiveMePercentage.howMuchPercentage(hit1, totalHit);
                int hit2per = GiveMePercentage.howMuchPercentage(hit2, totalHit);
                int hit3per = GiveMePercentage.howMuchPercentage(hit3, totalHit);
                int hit4per = GiveMePercentage.howMuchPercentage(hit4, totalHit);
                percentage1.setText(Integer.toString(hit1per)  + " %");
                percentage2.setText(Integer.toString(hit2per)  + " %");
                percentage3.setText(Integer.toString(hit3per)  + " %");
                percentage4.setText(Integer.toString(hit4per)  + " %");

                float scaleX = hit1per/(float)100;
                float scaleX2 = hit2per/(float)100;
                float scaleX3 = hit3per/(float)100;
                float scaleX4 = hit4per/(float)100;

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, scaleX);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, scaleX2);
                LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, scaleX3);
                LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, scaleX4);

                llFillable.setBackgroundColor(Color.parseColor("#e9e7e7"));
                llFillable.setLayoutParams(params);
                llFillable2.setBackgroundColor(Color.parseColor("#e9e7e7"));
                llFillable2.setLayoutParams(params2);
                llFillable3.setBackgroundColor(Color.parseColor("#e9e7e7"));
                llFillable3.setLayoutParams(params3);
                llFillable4.setBackgroundColor(Color.parseColor("#e9e7e7"));
                llFillable4.setLayoutParams(params4);

            }else if(extras == 3){
                // Five-answer case. If no flag matches, the check marks keep the visibility they
                // had before this render.
                if (option1Polled) {
                    done1.setVisibility(View.VISIBLE);
                    done2.setVisibility(View.GONE);
                    done3.setVisibility(View.GONE);
                    done4.setVisibility(View.GONE);
                    done5.setVisibility(View.GONE);
                }else if(option2Polled){
                    done2.setVisibility(View.VISIBLE);
                    done1.setVisibility(View.GONE);
                    done3.setVisibility(View.GONE);
                    done4.setVisibility(View.GONE);
                    done5.setVisibility(View.GONE);
                }else if(option3Polled){
                    done3.setVisibility(View.VISIBLE);
                    done1.setVisibility(View.GONE);
                    done2.setVisibility(View.GONE);
                    done4.setVisibility(View.GONE);
                    done5.setVisibility(View.GONE);
                }else if(option4Polled){
                    done4.setVisibility(View.VISIBLE);
                    done1.setVisibility(View.GONE);
                    done2.setVisibility(View.GONE);
                    done3.setVisibility(View.GONE);
                    done5.setVisibility(View.GONE);
                }
                else if(option5Polled){
                    done5.setVisibility(View.VISIBLE);
                    done1.setVisibility(View.GONE);
                    done2.setVisibility(View.GONE);
                    done3.setVisibility(View.GONE);
                    done4.setVisibility(View.GONE);
                }

                int hit1 = upEverthing.getOption1Hit();
                int hit2 = upEverthing.getOption2Hit();
                int hit3 = upEverthing.getOption3hit();
                int hit4 = upEverthing.getOption4hit();
                int hit5 = upEverthing.getOption5hit();
                // With hits 4, 3, 2, 1 and 0, the total is 10.
                int totalHit = hit1 + hit2 + hit3 + hit4 + hit5;

                int hit1per = GiveMePercentage.howMuchPercentage(hit1, totalHit);
                int hit2per = GiveMePercentage.howMuchPercentage(hit2, totalHit);
                int hit3per = GiveMePercentage.howMuchPercentage(hit3, totalHit);
                int hit4per = GiveMePercentage.howMuchPercentage(hit4, totalHit);
                int hit5per = GiveMePercentage.howMuchPercentage(hit5, totalHit);
                percentage1.setText(Integer.toString(hit1per)  + " %");
                percentage2.setText(Integer.toString(hit2per)  + " %");
                percentage3.setText(Integer.toString(hit3per)  + " %");
                percentage4.setText(Integer.toString(hit4per)  + " %");
                percentage5.setText(Integer.toString(hit5per)  + " %");

                float scaleX = hit1per/(float)100;
                float scaleX2 = hit2per/(float)100;
                float scaleX3 = hit3per/(float)100;
                float scaleX4 = hit4per/(float)100;
                float scaleX5 = hit5per/(float)100;

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, scaleX);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, scaleX2);
                LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, scaleX3);
                LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, scaleX4);
                LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, scaleX5);

                llFillable.setBackgroundColor(Color.parseColor("#e9e7e7"));
                llFillable.setLayoutParams(params);
                llFillable2.setBackgroundColor(Color.parseColor("#e9e7e7"));
                llFillable2.setLayoutParams(params2);
                llFillable3.setBackgroundColor(Color.parseColor("#e9e7e7"));
                llFillable3.setLayoutParams(params3);
                llFillable4.setBackgroundColor(Color.parseColor("#e9e7e7"));
                llFillable4.setLayoutParams(params4);
                llFillable5.setBackgroundColor(Color.parseColor("#e9e7e7"));
                llFillable5.setLayoutParams(params5);
            }
       }else if(!polled){
           // Not voted yet: every check mark is hidden and every percentage shows "::".
           done1.setVisibility(View.GONE);
           done2.setVisibility(View.GONE);
           done3.setVisibility(View.GONE);
           done4.setVisibility(View.GONE);
           done5.setVisibility(View.GONE);
            percentage1.setText("::");
            percentage2.setText("::");
            percentage3.setText("::");
            percentage4.setText("::");
            percentage5.setText("::");

           // Weight 0 on every bar empties all five, hiding any earlier result on a refresh.
           LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (float)0);
           LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (float)0);
           LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (float)0);
           LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (float)0);
           LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (float)0);
           llFillable.setLayoutParams(params);
           llFillable2.setLayoutParams(params2);
           llFillable3.setLayoutParams(params3);
           llFillable4.setLayoutParams(params4);
           llFillable5.setLayoutParams(params5);

       }



        // The icon reflects the liked flag set by haveLiked or by the last toggle.
        if(upEverthing.isLiked()){
            like.setImageResource(R.drawable.ic_heart_filled);
        }else{
            like.setImageResource(R.drawable.ic_heart_unfilled);
        }


        // Expired weekly posts keep their results visible, but taps on the cards are ignored.
        // parsePollsUpdateCallback enables all cards again after a successful update.
        if(expired){
            cardChoice1.setEnabled(false);
            cardChoice2.setEnabled(false);
            cardChoice3.setEnabled(false);
            cardChoice4.setEnabled(false);
            cardChoice5.setEnabled(false);

        }

        // Last step: replace the spinner with the filled content.
        singlePostProgress.setVisibility(View.GONE);
        forHiding.setVisibility(View.VISIBLE);
    }


    /**
     * Deletes the post, then every Polls row whose objectIdPolled equals its id, with an
     * indeterminate progress notification under id 2 in the meantime. Success cancels the
     * notification, shows a toast, reloads the current user's feed through ParseFeedingWorks and
     * finishes this activity, whether or not poll rows existed. A failed fetch or delete cancels
     * the notification with an error toast and leaves the screen open.
     */
    public void deletePostFromParse(final String objectID, final Context con){
        //showing a progress notification while deleting
        final Drawable drawable = con.getResources().getDrawable(R.mipmap.ic_launcher);
        // The cast requires the launcher icon resource to be a bitmap.
        BitmapDrawable bdrawable = (BitmapDrawable)drawable;
        Bitmap icon = bdrawable.getBitmap();
        // The manager and builder are final so the nested callbacks can all cancel the same
        // notification.
        final NotificationManager mNotifyManager = (NotificationManager)con.getSystemService(con.NOTIFICATION_SERVICE);
        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(con);
        mBuilder.setContentTitle("PollsTap").setContentText("Deleting post.").setLargeIcon(icon).setSmallIcon(R.drawable.ic_notif_mini);
        // setProgress(0, 0, true) shows an indeterminate bar. Every cancel below uses the same id
        // 2, so each path clears this notification.
        mBuilder.setProgress(0, 0, true);
        mNotifyManager.notify(2, mBuilder.build());

        ParseQuery<ParseObject> query = ParseQuery.getQuery("Posts");
        // The post is fetched first because deleteInBackground needs the ParseObject, not just its
        // id.
        query.getInBackground(objectID, new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject post, ParseException e) {
                if(e == null){
                    //deleting the post
                    post.deleteInBackground(new DeleteCallback() {
                        @Override
                        public void done(ParseException e) {
                            // Only after the post row is gone are its Polls rows looked up.
                            if(e == null){
                                //search and delete the polls for this post
                                ParseQuery<ParseObject> query = ParseQuery.getQuery("Polls");
                                // Polls rows are matched here through the objectIdPolled string,
                                // not through the post pointer that getPollsStatus uses.
                                query.whereEqualTo("objectIdPolled", objectID);
                                query.findInBackground(new FindCallback<ParseObject>() {
                                    @Override
                                    public void done(List<ParseObject> list, ParseException e) {
                                        // An empty list or a query error skips the bulk delete and
                                        // goes straight to the same finishing steps.
                                        if(e == null && list.size() > 0){
                                            // Finishes the same way whatever the bulk delete's
                                            // result is.
                                            ParseObject.deleteAllInBackground(list, new DeleteCallback() {
                                                @Override
                                                public void done(ParseException e) {
                                                    Log.d("Webi", "deleted post");
                                                    mNotifyManager.cancel(2);
                                                    Toast.makeText(con, "Post successfully deleted.", Toast.LENGTH_SHORT).show();
                                                    // Requires a logged-in user, because the feed reload
                                                    // uses the current username and user object.
                                                    ParseFeedingWorks.retrievePostFromParse(con, true, ParseUser.getCurrentUser().getUsername(), ParseUser.getCurrentUser());
                                                    // The toast uses the context passed in, while finish
                                                    // closes this activity itself.
                                                    SinglePostView.this.finish();
                                                }
                                            });
                                        }else{
                                            Log.d("Webi", "deleted post");
                                            mNotifyManager.cancel(2);
                                            Toast.makeText(con, "Post successfully deleted.", Toast.LENGTH_SHORT).show();
                                            ParseFeedingWorks.retrievePostFromParse(con, true, ParseUser.getCurrentUser().getUsername(), ParseUser.getCurrentUser());
                                            SinglePostView.this.finish();
                                        }
                                    }
                                });

                            }else{
                                // The post row is still there, so the screen stays open for
                                // another try.
                                mNotifyManager.cancel(2);
                                Toast.makeText(con, "Can't delete the post.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }else{
                    // A fetch error, such as an id that no longer exists, cancels the notification
                    // and stops.
                    Log.d("Webi", "post not found online");
                    mNotifyManager.cancel(2);
                    Toast.makeText(con, "Post not found.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }



    /**
     * Dispatches on view id. The avatar, like icon, comments, likes list and tap counter each have
     * a branch; any other id reaches the final else, which handles the answer cards.
     */
    @Override
    public void onClick(View v) {

        if(v.getId() == R.id.user) {
            // Opens another user's profile only. Tapping your own avatar does nothing, and with no
            // logged-in user nothing happens either.
            if(ParseUser.getCurrentUser()!=null) {
                if (!ParseUser.getCurrentUser().getUsername().equals(upEverthing.getUser())) {
                    Intent intent = new Intent(SinglePostView.con, UniversalProfileView.class);
                    intent.putExtra("username", upEverthing.getUser());
                    // Every launch from this handler goes through the static con with
                    // FLAG_ACTIVITY_NEW_TASK added.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    SinglePostView.con.startActivity(intent);
                }
            }
        }else if(v.getId() == R.id.likeIcon){
            // The shake plays on every tap, before the state flips.
            YoYo.with(Techniques.Shake)
                    .duration(700)
                    .playOn(like);

             // The toggle is applied at once, on screen and in upEverthing, then sent through
             // LikeWorks.likeEventually or unlikeEventually with the new count. The count is
             // parsed from tvLikes, so "4" becomes 5 on a like and 3 on an unlike.
             if (!upEverthing.isLiked()) {
                upEverthing.setLiked(true);
                like.setImageResource(R.drawable.ic_heart_filled);
                 // Integer.valueOf needs tvLikes to hold digits only; setupEverything and this
                 // branch only ever write integers there.
                 int newLikesCount = Integer.valueOf(tvLikes.getText().toString()) +1 ;

                // Same singular and plural rule as in setupEverything.
                if(newLikesCount > 1){
                    tvLikes.setText(Integer.toString(newLikesCount));
                    likeOrLikes.setText(" Likes");
                }else if(newLikesCount == 1){
                    tvLikes.setText(Integer.toString(newLikesCount));
                    likeOrLikes.setText(" Like");
                }
                else{
                    tvLikes.setText("0");
                    likeOrLikes.setText(" Likes");
                }

                 upEverthing.setLikeCount(newLikesCount);

                 // Requires a logged-in user, because getCurrentUser is used without a null check
                 // on this path.
                 String user = ParseUser.getCurrentUser().getUsername();
                 String post_id = upEverthing.getPostId();

                 LikeWorks.likeEventually(user, post_id, newLikesCount);

            } else if (upEverthing.isLiked()) {
                upEverthing.setLiked(false);
                like.setImageResource(R.drawable.ic_heart_unfilled);
                // Any result below one is displayed as "0" with " Likes".
                int newLikesCount = Integer.valueOf(tvLikes.getText().toString()) -1 ;

                if(newLikesCount > 1){
                    tvLikes.setText(Integer.toString(newLikesCount));
                    likeOrLikes.setText(" Likes");
                }else if(newLikesCount == 1){
                    tvLikes.setText(Integer.toString(newLikesCount));
                    likeOrLikes.setText(" Like");
                }
                else{
                    tvLikes.setText("0");
                    likeOrLikes.setText(" Likes");
                }
                upEverthing.setLikeCount(newLikesCount);
                String user = ParseUser.getCurrentUser().getUsername();
                String post_id = upEverthing.getPostId();

                // Sends the count shown after the decrement.
                LikeWorks.unlikeEventually(user, post_id, newLikesCount);

            }

        }else if(v.getId()== R.id.commentsContainer){

            // CommentsExplorer gets all five option texts, with null for absent options, plus the
            // friend list and the post id under object_id.
            String option1 = upEverthing.getOption1();
            String option2= upEverthing.getOption2();
            String option3  = upEverthing.getOption3();
            String option4 = upEverthing.getOption4();
            String option5 = upEverthing.getOption5();

            Intent intent = new Intent(SinglePostView.con, CommentsExplorer.class);
            intent.putExtra("option_1", option1);
            intent.putExtra("option_2", option2);
            intent.putExtra("option_3", option3);
            intent.putExtra("option_4", option4);
            intent.putExtra("option_5", option5);
            // The cast to Serializable picks the right putExtra overload; a null list is passed as
            // null.
            intent.putExtra("friend_list", (Serializable) friendFollowing);
            intent.putExtra("object_id", upEverthing.getPostId());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SinglePostView.con.startActivity(intent);

        }else if(v.getId() == R.id.likesView){
                // Same launch as the menu's "Likes" entry.
                Intent intent = new Intent(SinglePostView.con, LikesViewer.class);
                intent.putExtra("post_id", upEverthing.getPostId());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SinglePostView.con.startActivity(intent);

        }else if(v.getId() == R.id.knowTapps){

            // Builds per-option counts and percentages for TappersExplorer. Unlike
            // setupEverything, the percentages use the stored TotalHit as the denominator.
            String option1 = upEverthing.getOption1();
            String option2= upEverthing.getOption2();
            String option3  = upEverthing.getOption3();
            String option4 = upEverthing.getOption4();
            String option5 = upEverthing.getOption5();

            int count1 = upEverthing.getOption1Hit();
            int count2  = upEverthing.getOption2Hit();
            int count3 = upEverthing.getOption3hit();
            int count4 = upEverthing.getOption4hit();
            int count5 = upEverthing.getOption5hit();

            int totalCount = upEverthing.getTotalHit();

            int per1 = 0, per2 = 0, per3 = 0, per4 = 0, per5 = 0;
            // Options 1 and 2 always get a percentage. An option whose text is null keeps 0, and
            // the nested ifs repeat earlier calls so that per3 and per4 are set whichever later
            // option exists.
            per1 = GiveMePercentage.howMuchPercentage(count1, totalCount);
            per2 = GiveMePercentage.howMuchPercentage(count2, totalCount);

            if(option3 != null){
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



            // Hits are sent for all five options even when an option is absent; the matching text
            // extra is then null.
            Intent intent = new Intent(SinglePostView.con, TappersExplorer.class);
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

            // The post id goes under object_id, matching the key CommentsExplorer receives.
            intent.putExtra("object_id", upEverthing.getPostId());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SinglePostView.con.startActivity(intent);

        }else{
            // Answer cards: all check marks are cleared, then the tapped card's mark is shown in
            // its case below.
            done1.setVisibility(View.GONE);
            done2.setVisibility(View.GONE);
            done3.setVisibility(View.GONE);
            done4.setVisibility(View.GONE);
            done5.setVisibility(View.GONE);

            // The flags are re-read from upEverthing, which the previous vote updated, so a second
            // tap moves the vote away from the newly chosen option.
            option1Polled = upEverthing.getOption1Polled();
            option2Polled = upEverthing.getOption2Polled();
            option3Polled = upEverthing.getOption3Polled();
            option4Polled = upEverthing.getOption4Polled();
            option5Polled = upEverthing.getOption5Polled();
            int oldHit1, oldHit2, oldTotal, oldHit3, oldHit4, oldHit5;
            int extras = upEverthing.getExtraOptions();

            // The old hits, total and flags are captured before any change, so pollHitsUpdate
            // receives both the before and the after state.
            oldHit1 = upEverthing.getOption1Hit();
            oldHit2 = upEverthing.getOption2Hit();
            oldHit3 = upEverthing.getOption3hit();
            oldHit4 = upEverthing.getOption4hit();
            oldHit5 = upEverthing.getOption5hit();

            // oldTotal is the stored TotalHit and may differ from the sum of the old option hits;
            // the new total is always the sum of the new hits.
            oldTotal = upEverthing.getTotalHit();

            // Each case finds the option that held the vote, takes one hit from it and gives one
            // to the tapped option, so the total stays the same. With no earlier vote, the tapped
            // option gains one and the total grows by one. Tapping the option already voted for
            // only shows its mark. The check on extras chooses the overload with 2, 3, 4 or 5
            // counts.
            switch (v.getId()) {
                case R.id.cardChoice1:
                    done1.setVisibility(View.VISIBLE);
                    // Two answers. If option 2 held the vote with hits 5 and 3, tapping card 1
                    // gives 6 and 2 with a total of 8. As a first vote it gives 6 and 3 with a
                    // total of 9. The last two booleans are the new flags, option 1 true.
                    if(extras == 0) {
                        if (!option1Polled) {
                            //the user is voting for a different option than before.
                            if (option2Polled) {
                                //move the hit away from option 2
                                int hit1 = upEverthing.getOption1Hit() + 1;
                                int hit2 = upEverthing.getOption2Hit() - 1;
                                int totalHits = hit1 + hit2;
                                setPercentageAndColor(oldHit1, oldHit2, oldTotal, option1Polled, option2Polled, hit1, hit2, totalHits, true, false);
                            } else if (!option2Polled) { //first poll
                                int hit1 = upEverthing.getOption1Hit() + 1;
                                int hit2 = upEverthing.getOption2Hit();
                                int totalHits = hit1 + hit2;
                                setPercentageAndColor(oldHit1, oldHit2,oldTotal, option1Polled, option2Polled, hit1, hit2, totalHits, true, false);
                            }
                        }
                    }else if(extras == 1) {
                        // Three answers: the vote moves from whichever of option 2 or 3 held it;
                        // otherwise it counts as a first vote.
                        if (!option1Polled) {
                            if (option2Polled) {
                                int hit1 = upEverthing.getOption1Hit() + 1;
                                int hit2 = upEverthing.getOption2Hit() - 1;
                                int hit3 = upEverthing.getOption3hit();
                                int totalHits = hit1 + hit2 + hit3;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldTotal, option1Polled, option2Polled, option3Polled, hit1, hit2, hit3, totalHits, true, false, false);
                            } else if(option3Polled) {
                                int hit1 = upEverthing.getOption1Hit() + 1;
                                int hit2 = upEverthing.getOption2Hit();
                                int hit3 = upEverthing.getOption3hit() - 1;
                                int totalHits = hit1 + hit2 + hit3;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldTotal, option1Polled, option2Polled, option3Polled, hit1, hit2, hit3, totalHits, true, false, false);
                            }else if (!option2Polled && !option3Polled){
                                int hit1 = upEverthing.getOption1Hit() + 1;
                                int hit2 = upEverthing.getOption2Hit();
                                int hit3 = upEverthing.getOption3hit();
                                int totalHits = hit1 + hit2 + hit3;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldTotal, option1Polled, option2Polled, option3Polled, hit1, hit2, hit3, totalHits, true, false, false);
                            }
                        }
                    }else if(extras == 2) {
                        // Four answers: the vote moves from option 2, 3 or 4, and the final else
                        // covers a first vote.
                        if (!option1Polled) {
                            if (option2Polled) {
                                int hit1 = upEverthing.getOption1Hit() + 1;
                                int hit2 = upEverthing.getOption2Hit() - 1;
                                int hit3 = upEverthing.getOption3hit();
                                int hit4 = upEverthing.getOption4hit();
                                int totalHits = hit1 + hit2 + hit3 + hit4;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, hit1, hit2, hit3, hit4, totalHits, true, false, false, false);
                            } else if(option3Polled) {
                                int hit1 = upEverthing.getOption1Hit() + 1;
                                int hit2 = upEverthing.getOption2Hit();
                                int hit3 = upEverthing.getOption3hit() - 1;
                                int hit4 = upEverthing.getOption4hit();
                                int totalHits = hit1 + hit2 + hit3 + hit4;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, hit1, hit2, hit3, hit4, totalHits, true, false, false, false);
                            }else if(option4Polled) {
                                int hit1 = upEverthing.getOption1Hit() + 1;
                                int hit2 = upEverthing.getOption2Hit();
                                int hit3 = upEverthing.getOption3hit();
                                int hit4 = upEverthing.getOption4hit() - 1;
                                int totalHits = hit1 + hit2 + hit3 + hit4;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, hit1, hit2, hit3, hit4, totalHits, true, false, false, false);
                            } else {// default choice if no other option was polled
                                int hit1 = upEverthing.getOption1Hit() + 1;
                                int hit2 = upEverthing.getOption2Hit();
                                int hit3 = upEverthing.getOption3hit();
                                int hit4 = upEverthing.getOption4hit();
                                int totalHits = hit1 + hit2 + hit3 + hit4;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, hit1, hit2, hit3, hit4, totalHits, true, false, false, false);
                            }
                        }
                    }else if(extras == 3) {
                        // Five answers: same pattern, checking options 2 to 5 in order.
                        if (!option1Polled) {
                            if (option2Polled) {
                                int hit1 = upEverthing.getOption1Hit() + 1;
                                int hit2 = upEverthing.getOption2Hit() - 1;
                                int hit3 = upEverthing.getOption3hit();
                                int hit4 = upEverthing.getOption4hit();
                                int hit5 = upEverthing.getOption5hit();
                                int totalHits = hit1 + hit2 + hit3 + hit4 + hit5;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, hit1, hit2, hit3, hit4, hit5, totalHits, true, false, false, false, false);
                            } else if(option3Polled) {
                                int hit1 = upEverthing.getOption1Hit() + 1;
                                int hit2 = upEverthing.getOption2Hit();
                                int hit3 = upEverthing.getOption3hit() - 1;
                                int hit4 = upEverthing.getOption4hit();
                                int hit5 = upEverthing.getOption5hit();
                                int totalHits = hit1 + hit2 + hit3 + hit4 + hit5;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, hit1, hit2, hit3, hit4, hit5, totalHits, true, false, false, false, false);
                            }else if(option4Polled) {
                                int hit1 = upEverthing.getOption1Hit() + 1;
                                int hit2 = upEverthing.getOption2Hit();
                                int hit3 = upEverthing.getOption3hit();
                                int hit4 = upEverthing.getOption4hit() - 1;
                                int hit5 = upEverthing.getOption5hit();
                                int totalHits = hit1 + hit2 + hit3 + hit4 + hit5;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, hit1, hit2, hit3, hit4, hit5, totalHits, true, false, false, false, false);
                            }
                            else if(option5Polled) {
                                int hit1 = upEverthing.getOption1Hit() + 1;
                                int hit2 = upEverthing.getOption2Hit();
                                int hit3 = upEverthing.getOption3hit();
                                int hit4 = upEverthing.getOption4hit();
                                int hit5 = upEverthing.getOption5hit() - 1;
                                int totalHits = hit1 + hit2 + hit3 + hit4 + hit5;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, hit1, hit2, hit3, hit4, hit5, totalHits, true, false, false, false, false);
                            } else {// default choice if no other option was polled
                                int hit1 = upEverthing.getOption1Hit() + 1;
                                int hit2 = upEverthing.getOption2Hit();
                                int hit3 = upEverthing.getOption3hit();
                                int hit4 = upEverthing.getOption4hit();
                                int hit5 = upEverthing.getOption5hit();
                                int totalHits = hit1 + hit2 + hit3 + hit4 + hit5;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, hit1, hit2, hit3, hit4, hit5, totalHits, true, false, false, false, false);

                            }
                        }
                    }
                    break;
                case R.id.cardChoice2:
                    // Card 2 mirrors card 1 with the roles swapped. A vote held by option 1 moves
                    // over, so hits 5 and 3 become 4 and 4.
                    done2.setVisibility(View.VISIBLE);
                    if(extras == 0) {
                        if (!option2Polled) {
                            //the user is voting for a different option than before.
                            if (option1Polled) {
                                //move the hit away from option 1
                                int hit1 = upEverthing.getOption1Hit() - 1;
                                int hit2 = upEverthing.getOption2Hit() + 1;
                                int totalHits = hit1 + hit2;
                                setPercentageAndColor(oldHit1, oldHit2, oldTotal, option1Polled, option2Polled, hit1, hit2, totalHits, false, true);
                            } else if (!option1Polled) { //first poll
                                int hit1 = upEverthing.getOption1Hit();
                                int hit2 = upEverthing.getOption2Hit() + 1;
                                int totalHits = hit1 + hit2;
                                setPercentageAndColor(oldHit1, oldHit2, oldTotal, option1Polled, option2Polled, hit1, hit2, totalHits, false, true);
                            }
                        }
                    }else if(extras == 1) {
                        // Three answers: the vote moves from option 1 or 3, or counts as a first
                        // vote.
                        if (!option2Polled) {
                            if (option1Polled) {
                                int hit1 = upEverthing.getOption1Hit() - 1;
                                int hit2 = upEverthing.getOption2Hit() + 1;
                                int hit3 = upEverthing.getOption3hit();
                                int totalHits = hit1 + hit2 + hit3;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldTotal, option1Polled, option2Polled, option3Polled, hit1, hit2, hit3, totalHits, false, true, false);
                            } else if(option3Polled) {
                                int hit1 = upEverthing.getOption1Hit();
                                int hit2 = upEverthing.getOption2Hit() + 1;
                                int hit3 = upEverthing.getOption3hit() - 1;
                                int totalHits = hit1 + hit2 + hit3;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldTotal, option1Polled, option2Polled, option3Polled, hit1, hit2, hit3, totalHits, false, true, false);
                            }else if (!option1Polled && !option3Polled){
                                int hit1 = upEverthing.getOption1Hit();
                                int hit2 = upEverthing.getOption2Hit() + 1;
                                int hit3 = upEverthing.getOption3hit();
                                int totalHits = hit1 + hit2 + hit3;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldTotal, option1Polled, option2Polled, option3Polled, hit1, hit2, hit3, totalHits, false, true, false);
                            }
                        }
                    }else if(extras == 2) {
                        // Four answers: the previous holder is searched among options 1, 3 and 4.
                        if (!option2Polled) {
                            if (option1Polled) {
                                int hit1 = upEverthing.getOption1Hit() - 1;
                                int hit2 = upEverthing.getOption2Hit() + 1;
                                int hit3 = upEverthing.getOption3hit();
                                int hit4 = upEverthing.getOption4hit();
                                int totalHits = hit1 + hit2 + hit3 + hit4;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, hit1, hit2, hit3, hit4, totalHits, false, true, false, false);
                            } else if(option3Polled) {
                                int hit1 = upEverthing.getOption1Hit();
                                int hit2 = upEverthing.getOption2Hit() + 1;
                                int hit3 = upEverthing.getOption3hit() - 1;
                                int hit4 = upEverthing.getOption4hit();
                                int totalHits = hit1 + hit2 + hit3 + hit4;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, hit1, hit2, hit3, hit4, totalHits, false, true, false, false);
                            }else if(option4Polled) {
                                int hit1 = upEverthing.getOption1Hit();
                                int hit2 = upEverthing.getOption2Hit() + 1;
                                int hit3 = upEverthing.getOption3hit();
                                int hit4 = upEverthing.getOption4hit() - 1;
                                int totalHits = hit1 + hit2 + hit3 + hit4;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, hit1, hit2, hit3, hit4, totalHits, false, true, false, false);
                            } else {// default choice if no other option was polled
                                int hit1 = upEverthing.getOption1Hit();
                                int hit2 = upEverthing.getOption2Hit() + 1;
                                int hit3 = upEverthing.getOption3hit();
                                int hit4 = upEverthing.getOption4hit();
                                int totalHits = hit1 + hit2 + hit3 + hit4;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, hit1, hit2, hit3, hit4, totalHits, false, true, false, false);
                            }
                        }
                    }else if(extras == 3) {
                        // Five answers: the previous holder is searched among options 1, 3, 4 and
                        // 5.
                        if (!option2Polled) {
                            if (option1Polled) {
                                int hit1 = upEverthing.getOption1Hit() - 1;
                                int hit2 = upEverthing.getOption2Hit() + 1;
                                int hit3 = upEverthing.getOption3hit();
                                int hit4 = upEverthing.getOption4hit();
                                int hit5 = upEverthing.getOption5hit();
                                int totalHits = hit1 + hit2 + hit3 + hit4 + hit5;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, hit1, hit2, hit3, hit4, hit5, totalHits, false, true, false, false, false);
                            } else if(option3Polled) {
                                int hit1 = upEverthing.getOption1Hit();
                                int hit2 = upEverthing.getOption2Hit() + 1;
                                int hit3 = upEverthing.getOption3hit() - 1;
                                int hit4 = upEverthing.getOption4hit();
                                int hit5 = upEverthing.getOption5hit();
                                int totalHits = hit1 + hit2 + hit3 + hit4 + hit5;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, hit1, hit2, hit3, hit4, hit5, totalHits, false, true, false, false, false);
                            }else if(option4Polled) {
                                int hit1 = upEverthing.getOption1Hit();
                                int hit2 = upEverthing.getOption2Hit() + 1;
                                int hit3 = upEverthing.getOption3hit();
                                int hit4 = upEverthing.getOption4hit() - 1;
                                int hit5 = upEverthing.getOption5hit();
                                int totalHits = hit1 + hit2 + hit3 + hit4 + hit5;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, hit1, hit2, hit3, hit4, hit5, totalHits, false, true, false, false, false);
                            }
                            else if(option5Polled) {
                                int hit1 = upEverthing.getOption1Hit();
                                int hit2 = upEverthing.getOption2Hit() + 1;
                                int hit3 = upEverthing.getOption3hit();
                                int hit4 = upEverthing.getOption4hit();
                                int hit5 = upEverthing.getOption5hit() - 1;
                                int totalHits = hit1 + hit2 + hit3 + hit4 + hit5;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, hit1, hit2, hit3, hit4, hit5, totalHits, false, true, false, false, false);
                            } else {// default choice if no other option was polled
                                int hit1 = upEverthing.getOption1Hit();
                                int hit2 = upEverthing.getOption2Hit() + 1;
                                int hit3 = upEverthing.getOption3hit();
                                int hit4 = upEverthing.getOption4hit();
                                int hit5 = upEverthing.getOption5hit();
                                int totalHits = hit1 + hit2 + hit3 + hit4 + hit5;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, hit1, hit2, hit3, hit4, hit5, totalHits, false, true, false, false, false);

                            }
                        }

                    }
                    break;
                case R.id.cardChoice3:
                    // Card 3 is only shown when extras is 1 or more, so there is no two-answer
                    // branch here.
                    done3.setVisibility(View.VISIBLE);
                    if(extras == 1) {
                        // Three answers: with hits 2, 2 and 1 and option 1 voted, the result is 1,
                        // 2 and 2.
                        if (!option3Polled) {
                            if (option1Polled) {
                                int hit1 = upEverthing.getOption1Hit() - 1;
                                int hit2 = upEverthing.getOption2Hit();
                                int hit3 = upEverthing.getOption3hit() + 1;
                                int totalHits = hit1 + hit2 + hit3;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldTotal, option1Polled, option2Polled, option3Polled, hit1, hit2, hit3, totalHits, false, false, true);
                            } else if(option2Polled) {
                                int hit1 = upEverthing.getOption1Hit();
                                int hit2 = upEverthing.getOption2Hit() - 1;
                                int hit3 = upEverthing.getOption3hit() + 1;
                                int totalHits = hit1 + hit2 + hit3;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldTotal, option1Polled, option2Polled, option3Polled, hit1, hit2, hit3, totalHits, false, false, true);
                            }else if (!option1Polled && !option2Polled){
                                int hit1 = upEverthing.getOption1Hit();
                                int hit2 = upEverthing.getOption2Hit();
                                int hit3 = upEverthing.getOption3hit() + 1;
                                int totalHits = hit1 + hit2 + hit3;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldTotal, option1Polled, option2Polled, option3Polled, hit1, hit2, hit3, totalHits, false, false, true);
                            }
                        }
                    }else if(extras == 2) {
                        // Four answers: the previous holder is searched among options 1, 2 and 4.
                        if (!option3Polled) {
                            if (option1Polled) {
                                int hit1 = upEverthing.getOption1Hit() - 1;
                                int hit2 = upEverthing.getOption2Hit();
                                int hit3 = upEverthing.getOption3hit() + 1;
                                int hit4 = upEverthing.getOption4hit();
                                int totalHits = hit1 + hit2 + hit3 + hit4;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, hit1, hit2, hit3, hit4, totalHits, false, false, true, false);
                            } else if(option2Polled) {
                                int hit1 = upEverthing.getOption1Hit();
                                int hit2 = upEverthing.getOption2Hit() - 1;
                                int hit3 = upEverthing.getOption3hit() + 1;
                                int hit4 = upEverthing.getOption4hit();
                                int totalHits = hit1 + hit2 + hit3 + hit4;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, hit1, hit2, hit3, hit4, totalHits, false, false, true, false);
                            }else if(option4Polled) {
                                int hit1 = upEverthing.getOption1Hit();
                                int hit2 = upEverthing.getOption2Hit();
                                int hit3 = upEverthing.getOption3hit() + 1;
                                int hit4 = upEverthing.getOption4hit() - 1;
                                int totalHits = hit1 + hit2 + hit3 + hit4;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, hit1, hit2, hit3, hit4, totalHits, false, false, true, false);
                            } else {// default choice if no other option was polled
                                int hit1 = upEverthing.getOption1Hit();
                                int hit2 = upEverthing.getOption2Hit();
                                int hit3 = upEverthing.getOption3hit() + 1;
                                int hit4 = upEverthing.getOption4hit();
                                int totalHits = hit1 + hit2 + hit3 + hit4;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, hit1, hit2, hit3, hit4, totalHits, false, false, true, false);
                            }
                        }
                    }else if(extras == 3) {
                        // Five answers: the previous holder is searched among options 1, 2, 4 and
                        // 5.
                        if (!option3Polled) {
                            if (option1Polled) {
                                int hit1 = upEverthing.getOption1Hit() - 1;
                                int hit2 = upEverthing.getOption2Hit();
                                int hit3 = upEverthing.getOption3hit() + 1;
                                int hit4 = upEverthing.getOption4hit();
                                int hit5 = upEverthing.getOption5hit();
                                int totalHits = hit1 + hit2 + hit3 + hit4 + hit5;

                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, hit1, hit2, hit3, hit4, hit5, totalHits, false, false, true, false, false);
                            } else if(option2Polled) {
                                int hit1 = upEverthing.getOption1Hit();
                                int hit2 = upEverthing.getOption2Hit() - 1;
                                int hit3 = upEverthing.getOption3hit() + 1;
                                int hit4 = upEverthing.getOption4hit();
                                int hit5 = upEverthing.getOption5hit();
                                int totalHits = hit1 + hit2 + hit3 + hit4 + hit5;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, hit1, hit2, hit3, hit4, hit5, totalHits, false, false, true, false, false);
                            }else if(option4Polled) {
                                int hit1 = upEverthing.getOption1Hit();
                                int hit2 = upEverthing.getOption2Hit();
                                int hit3 = upEverthing.getOption3hit() + 1;
                                int hit4 = upEverthing.getOption4hit() - 1;
                                int hit5 = upEverthing.getOption5hit();
                                int totalHits = hit1 + hit2 + hit3 + hit4 + hit5;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, hit1, hit2, hit3, hit4, hit5, totalHits, false, false, true, false, false);
                            }
                            else if(option5Polled) {
                                int hit1 = upEverthing.getOption1Hit();
                                int hit2 = upEverthing.getOption2Hit();
                                int hit3 = upEverthing.getOption3hit() + 1;
                                int hit4 = upEverthing.getOption4hit();
                                int hit5 = upEverthing.getOption5hit() - 1;
                                int totalHits = hit1 + hit2 + hit3 + hit4 + hit5;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, hit1, hit2, hit3, hit4, hit5, totalHits, false, false, true, false, false);
                            } else {// default choice if no other option was polled
                                int hit1 = upEverthing.getOption1Hit();
                                int hit2 = upEverthing.getOption2Hit();
                                int hit3 = upEverthing.getOption3hit() + 1;
                                int hit4 = upEverthing.getOption4hit();
                                int hit5 = upEverthing.getOption5hit();
                                int totalHits = hit1 + hit2 + hit3 + hit4 + hit5;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, hit1, hit2, hit3, hit4, hit5, totalHits, false, false, true, false, false);

                            }
                        }

                    }
                    break;
                case R.id.cardChoice4:
                    // Card 4 is only shown when extras is 2 or 3.
                    done4.setVisibility(View.VISIBLE);
                    if(extras == 2) {
                        if (!option4Polled) {
                            if (option1Polled) {
                                int hit1 = upEverthing.getOption1Hit() - 1;
                                int hit2 = upEverthing.getOption2Hit();
                                int hit3 = upEverthing.getOption3hit();
                                int hit4 = upEverthing.getOption4hit() + 1;
                                int totalHits = hit1 + hit2 + hit3 + hit4;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, hit1, hit2, hit3, hit4, totalHits, false, false, false, true);
                            } else if(option2Polled) {
                                int hit1 = upEverthing.getOption1Hit();
                                int hit2 = upEverthing.getOption2Hit() - 1;
                                int hit3 = upEverthing.getOption3hit();
                                int hit4 = upEverthing.getOption4hit() + 1;
                                int totalHits = hit1 + hit2 + hit3 + hit4;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, hit1, hit2, hit3, hit4, totalHits, false, false, false, true);
                            }else if(option3Polled) {
                                int hit1 = upEverthing.getOption1Hit();
                                int hit2 = upEverthing.getOption2Hit();
                                int hit3 = upEverthing.getOption3hit() - 1;
                                int hit4 = upEverthing.getOption4hit() + 1;
                                int totalHits = hit1 + hit2 + hit3 + hit4;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, hit1, hit2, hit3, hit4, totalHits, false, false, false, true);
                            } else {// default choice if no other option was polled
                                int hit1 = upEverthing.getOption1Hit();
                                int hit2 = upEverthing.getOption2Hit();
                                int hit3 = upEverthing.getOption3hit();
                                int hit4 = upEverthing.getOption4hit() + 1;
                                int totalHits = hit1 + hit2 + hit3 + hit4;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, hit1, hit2, hit3, hit4, totalHits, false, false, false, true);

                            }
                        }
                    }else if(extras == 3) {
                        // Five answers: the previous holder is searched among options 1, 2, 3 and
                        // 5.
                        if (!option4Polled) {
                            if (option1Polled) {
                                int hit1 = upEverthing.getOption1Hit() - 1;
                                int hit2 = upEverthing.getOption2Hit();
                                int hit3 = upEverthing.getOption3hit();
                                int hit4 = upEverthing.getOption4hit() + 1;
                                int hit5 = upEverthing.getOption5hit();
                                int totalHits = hit1 + hit2 + hit3 + hit4 + hit5;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, hit1, hit2, hit3, hit4, hit5, totalHits, false, false, false, true, false);
                            } else if(option2Polled) {
                                int hit1 = upEverthing.getOption1Hit();
                                int hit2 = upEverthing.getOption2Hit() - 1;
                                int hit3 = upEverthing.getOption3hit();
                                int hit4 = upEverthing.getOption4hit() + 1;
                                int hit5 = upEverthing.getOption5hit();
                                int totalHits = hit1 + hit2 + hit3 + hit4 + hit5;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, hit1, hit2, hit3, hit4, hit5, totalHits, false, false, false, true, false);
                            }else if(option3Polled) {
                                int hit1 = upEverthing.getOption1Hit();
                                int hit2 = upEverthing.getOption2Hit();
                                int hit3 = upEverthing.getOption3hit() - 1;
                                int hit4 = upEverthing.getOption4hit() + 1;
                                int hit5 = upEverthing.getOption5hit();
                                int totalHits = hit1 + hit2 + hit3 + hit4 + hit5;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, hit1, hit2, hit3, hit4, hit5, totalHits, false, false, false, true, false);
                            }
                            else if(option5Polled) {
                                int hit1 = upEverthing.getOption1Hit();
                                int hit2 = upEverthing.getOption2Hit();
                                int hit3 = upEverthing.getOption3hit();
                                int hit4 = upEverthing.getOption4hit() + 1;
                                int hit5 = upEverthing.getOption5hit() - 1;
                                int totalHits = hit1 + hit2 + hit3 + hit4 + hit5;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, hit1, hit2, hit3, hit4, hit5, totalHits, false, false, false, true, false);
                            } else {// default choice if no other option was polled
                                int hit1 = upEverthing.getOption1Hit();
                                int hit2 = upEverthing.getOption2Hit();
                                int hit3 = upEverthing.getOption3hit();
                                int hit4 = upEverthing.getOption4hit() + 1;
                                int hit5 = upEverthing.getOption5hit();
                                int totalHits = hit1 + hit2 + hit3 + hit4 + hit5;
                                setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, hit1, hit2, hit3, hit4, hit5, totalHits, false, false, false, true, false);
                            }
                        }
                    }
                    break;
                case R.id.cardChoice5:
                    // Card 5 is only shown when all five answers exist, so there is no extras
                    // check here. A previous vote moves from options 1 to 4; otherwise this is a
                    // first vote.
                    done5.setVisibility(View.VISIBLE);
                    if (!option5Polled) {
                        if (option1Polled) {
                            int hit1 = upEverthing.getOption1Hit() - 1;
                            int hit2 = upEverthing.getOption2Hit();
                            int hit3 = upEverthing.getOption3hit();
                            int hit4 = upEverthing.getOption4hit();
                            int hit5 = upEverthing.getOption5hit() + 1;
                            int totalHits = hit1 + hit2 + hit3 + hit4 + hit5;

                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, hit1, hit2, hit3, hit4, hit5, totalHits, false, false, false, false, true);
                        } else if(option2Polled) {
                            int hit1 = upEverthing.getOption1Hit();
                            int hit2 = upEverthing.getOption2Hit() - 1;
                            int hit3 = upEverthing.getOption3hit();
                            int hit4 = upEverthing.getOption4hit();
                            int hit5 = upEverthing.getOption5hit() + 1;
                            int totalHits = hit1 + hit2 + hit3 + hit4 + hit5;
                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, hit1, hit2, hit3, hit4, hit5, totalHits, false, false, false, false, true);
                        }else if(option3Polled) {
                            int hit1 = upEverthing.getOption1Hit();
                            int hit2 = upEverthing.getOption2Hit();
                            int hit3 = upEverthing.getOption3hit() - 1;
                            int hit4 = upEverthing.getOption4hit();
                            int hit5 = upEverthing.getOption5hit() + 1;
                            int totalHits = hit1 + hit2 + hit3 + hit4 + hit5;
                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, hit1, hit2, hit3, hit4, hit5, totalHits, false, false, false, false, true);
                        }else if(option4Polled) {
                            int hit1 = upEverthing.getOption1Hit();
                            int hit2 = upEverthing.getOption2Hit();
                            int hit3 = upEverthing.getOption3hit();
                            int hit4 = upEverthing.getOption4hit() - 1;
                            int hit5 = upEverthing.getOption5hit() + 1;
                            int totalHits = hit1 + hit2 + hit3 + hit4 + hit5;
                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, hit1, hit2, hit3, hit4, hit5, totalHits, false, false, false, false, true);
                        }
                        else { //default choice if no other option was polled
                            int hit1 = upEverthing.getOption1Hit();
                            int hit2 = upEverthing.getOption2Hit();
                            int hit3 = upEverthing.getOption3hit();
                            int hit4 = upEverthing.getOption4hit();
                            int hit5 = upEverthing.getOption5hit() + 1;
                            int totalHits = hit1 + hit2 + hit3 + hit4 + hit5;
                            setPercentageAndColor(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, option1Polled, option2Polled, option3Polled, option4Polled, option5Polled, hit1, hit2, hit3, hit4, hit5, totalHits, false, false, false, false, true);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Two-answer update. It redraws the percentages, tap counter and bars from the new hits,
     * animates the cards, writes the new hits, total and flags into upEverthing, then passes the
     * old and new state to pollHitsUpdate. Example: hits 6 and 2 out of 8, if howMuchPercentage
     * returns 75 and 25, give bar weights 0.75 and 0.25 and the label "8 Taps".
     */
    private void setPercentageAndColor(int oldHit1, int oldHit2, int oldTotal, boolean oldOption1Polled, boolean oldOption2Polled,  int hit1, int hit2, int totalHits, boolean b1, boolean b2) {
        int hit1per = GiveMePercentage.howMuchPercentage(hit1, totalHits);
        int hit2per = GiveMePercentage.howMuchPercentage(hit2, totalHits);
        percentage1.setText(Integer.toString(hit1per) + " %");
        percentage2.setText(Integer.toString(hit2per) + " %");
        // The tap counter shows the new sum: up by one after a first vote, unchanged after a moved
        // vote.
        tvTotalHits.setText(String.valueOf(totalHits));
        // Singular only for exactly one tap; 0 and anything above 1 read " Taps".
        if(totalHits == 1){
            tapOrTaps.setText(" Tap");
        }else {
            tapOrTaps.setText(" Taps");
        }

        float scaleX = hit1per/(float)100;
        float scaleX2 = hit2per/(float)100;

        // The Landing animation replays on each visible card while the new weights are applied.
        YoYo.with(Techniques.Landing)
                .duration(700)
                .playOn(cardChoice1);
        YoYo.with(Techniques.Landing)
                .duration(700)
                .playOn(cardChoice2);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, scaleX);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, scaleX2);

        // Colour and weights are set together, so a bar left empty before the first vote fills at
        // once.
        llFillable.setBackgroundColor(Color.parseColor("#e9e7e7"));
        llFillable.setLayoutParams(params);
        llFillable2.setBackgroundColor(Color.parseColor("#e9e7e7"));
        llFillable2.setLayoutParams(params2);


        // The new state is stored before the server call, so the next tap and any refresh start
        // from it whatever the update's outcome.
        upEverthing.setOption1Hit(hit1);
        upEverthing.setOption2Hit(hit2);
        upEverthing.setTotalHit(totalHits);
        upEverthing.setOption1Polled(b1);
        upEverthing.setOption2Polled(b2);

        // poll_id is the Polls row id found by getPollsStatus and stays unset if the user had no
        // row; post_id is refreshed from the shared object.
        poll_id = upEverthing.getObjectId();
        post_id = upEverthing.getPostId();

        // The false after the old flags and the userLoggedIn argument are the same in every
        // overload; the post id is passed twice, once directly and once through the field.
        ParseFeedingWorksSingleton.pollHitsUpdate(oldHit1, oldHit2, oldTotal, oldOption1Polled, oldOption2Polled, false, userLoggedIn, b1, b2,  upEverthing.getPostId(), hit1, hit2, totalHits, poll_id, post_id);
    }

    /**
     * Three-answer version of the update above; it also animates and fills row 3 and stores option
     * 3's hits and flag.
     */
    private void setPercentageAndColor(int oldHit1, int oldHit2, int oldHit3, int oldTotal, boolean oldOption1Polled, boolean oldOption2Polled, boolean oldOption3Polled, int hit1, int hit2, int hit3, int totalHits, boolean b1, boolean b2, boolean b3) {
        int hit1per = GiveMePercentage.howMuchPercentage(hit1, totalHits);
        int hit2per = GiveMePercentage.howMuchPercentage(hit2, totalHits);
        int hit3per = GiveMePercentage.howMuchPercentage(hit3, totalHits);
        percentage1.setText(Integer.toString(hit1per) + " %");
        percentage2.setText(Integer.toString(hit2per) + " %");
        percentage3.setText(Integer.toString(hit3per) + " %");
        tvTotalHits.setText(String.valueOf(totalHits));
        // Same " Tap" or " Taps" rule as the two-answer version.
        if(totalHits == 1){
            tapOrTaps.setText(" Tap");
        }else {
            tapOrTaps.setText(" Taps");
        }

        float scaleX = hit1per/(float)100;
        float scaleX2 = hit2per/(float)100;
        float scaleX3 = hit3per/(float)100;

        YoYo.with(Techniques.Landing)
                .duration(700)
                .playOn(cardChoice1);
        YoYo.with(Techniques.Landing)
                .duration(700)
                .playOn(cardChoice2);
        YoYo.with(Techniques.Landing)
                .duration(700)
                .playOn(cardChoice3);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, scaleX);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, scaleX2);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, scaleX3);

        llFillable.setBackgroundColor(Color.parseColor("#e9e7e7"));
        llFillable.setLayoutParams(params);
        llFillable2.setBackgroundColor(Color.parseColor("#e9e7e7"));
        llFillable2.setLayoutParams(params2);
        llFillable3.setBackgroundColor(Color.parseColor("#e9e7e7"));
        llFillable3.setLayoutParams(params3);

        // The shared object takes all three new counts before the server call.
        upEverthing.setOption1Hit(hit1);
        upEverthing.setOption2Hit(hit2);
        upEverthing.setOption3hit(hit3);
        upEverthing.setTotalHit(totalHits);
        upEverthing.setOption1Polled(b1);
        upEverthing.setOption2Polled(b2);
        upEverthing.setOption3Polled(b3);

        poll_id = upEverthing.getObjectId();
        post_id = upEverthing.getPostId();

        ParseFeedingWorksSingleton.pollHitsUpdate(oldHit1, oldHit2, oldHit3,  oldTotal, oldOption1Polled,oldOption2Polled, oldOption3Polled, false, userLoggedIn, b1, b2, b3, upEverthing.getPostId(), hit1, hit2, hit3, totalHits, poll_id, post_id);
    }

    /**
     * Four-answer version of the same update, covering rows 1 to 4.
     */
    private void setPercentageAndColor(int oldHit1, int oldHit2, int oldHit3, int oldHit4, int oldTotal, boolean oldOption1Polled, boolean oldOption2Polled, boolean oldOption3Polled,
                                       boolean oldOption4Polled, int hit1, int hit2, int hit3, int hit4, int totalHits, boolean b1, boolean b2, boolean b3, boolean b4) {
        int hit1per = GiveMePercentage.howMuchPercentage(hit1, totalHits);
        int hit2per = GiveMePercentage.howMuchPercentage(hit2, totalHits);
        int hit3per = GiveMePercentage.howMuchPercentage(hit3, totalHits);
        int hit4per = GiveMePercentage.howMuchPercentage(hit4, totalHits);

        percentage1.setText(Integer.toString(hit1per) + " %");
        percentage2.setText(Integer.toString(hit2per) + " %");
        percentage3.setText(Integer.toString(hit3per) + " %");
        percentage4.setText(Integer.toString(hit4per) + " %");
        tvTotalHits.setText(String.valueOf(totalHits));
        if(totalHits == 1){
            tapOrTaps.setText(" Tap");
        }else {
            tapOrTaps.setText(" Taps");
        }

        float scaleX = hit1per/(float)100;
        float scaleX2 = hit2per/(float)100;
        float scaleX3 = hit3per/(float)100;
        float scaleX4 = hit4per/(float)100;

        YoYo.with(Techniques.Landing)
                .duration(700)
                .playOn(cardChoice1);
        YoYo.with(Techniques.Landing)
                .duration(700)
                .playOn(cardChoice2);
        YoYo.with(Techniques.Landing)
                .duration(700)
                .playOn(cardChoice3);
        YoYo.with(Techniques.Landing)
                .duration(700)
                .playOn(cardChoice4);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, scaleX);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, scaleX2);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, scaleX3);
        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, scaleX4);

        llFillable.setBackgroundColor(Color.parseColor("#e9e7e7"));
        llFillable.setLayoutParams(params);
        llFillable2.setBackgroundColor(Color.parseColor("#e9e7e7"));
        llFillable2.setLayoutParams(params2);
        llFillable3.setBackgroundColor(Color.parseColor("#e9e7e7"));
        llFillable3.setLayoutParams(params3);
        llFillable4.setBackgroundColor(Color.parseColor("#e9e7e7"));
        llFillable4.setLayoutParams(params4);

        // The new hits and flags replace the old ones in upEverthing, ready for the next tap.
        upEverthing.setOption1Hit(hit1);
        upEverthing.setOption2Hit(hit2);
        upEverthing.setOption3hit(hit3);
        upEverthing.setOption4hit(hit4);
        upEverthing.setTotalHit(totalHits);
        upEverthing.setOption1Polled(b1);
        upEverthing.setOption2Polled(b2);
        upEverthing.setOption3Polled(b3);
        upEverthing.setOption4Polled(b4);

        poll_id = upEverthing.getObjectId();
        post_id = upEverthing.getPostId();

        ParseFeedingWorksSingleton.pollHitsUpdate(oldHit1, oldHit2, oldHit3, oldHit4, oldTotal, oldOption1Polled, oldOption2Polled, oldOption3Polled,
                oldOption4Polled, false, userLoggedIn, b1, b2, b3, b4, upEverthing.getPostId(), hit1, hit2, hit3, hit4, totalHits, poll_id, post_id);
    }

    /**
     * Five-answer version of the same update, covering every row.
     */
    private void setPercentageAndColor(int oldHit1, int oldHit2, int oldHit3, int oldHit4, int oldHit5, int oldTotal, boolean oldOption1Polled, boolean oldOption2Polled, boolean oldOption3Polled,
                                       boolean oldOption4Polled, boolean oldOption5Polled, int hit1, int hit2, int hit3, int hit4, int hit5, int totalHits, boolean b1, boolean b2, boolean b3, boolean b4, boolean b5) {
        int hit1per = GiveMePercentage.howMuchPercentage(hit1, totalHits);
        int hit2per = GiveMePercentage.howMuchPercentage(hit2, totalHits);
        int hit3per = GiveMePercentage.howMuchPercentage(hit3, totalHits);
        int hit4per = GiveMePercentage.howMuchPercentage(hit4, totalHits);
        int hit5per = GiveMePercentage.howMuchPercentage(hit5, totalHits);

        percentage1.setText(Integer.toString(hit1per) + " %");
        percentage2.setText(Integer.toString(hit2per) + " %");
        percentage3.setText(Integer.toString(hit3per) + " %");
        percentage4.setText(Integer.toString(hit4per) + " %");
        percentage5.setText(Integer.toString(hit5per) + " %");
        tvTotalHits.setText(String.valueOf(totalHits));
        if(totalHits == 1){
            tapOrTaps.setText(" Tap");
        }else {
            tapOrTaps.setText(" Taps");
        }
        float scaleX = hit1per/(float)100;
        float scaleX2 = hit2per/(float)100;
        float scaleX3 = hit3per/(float)100;
        float scaleX4 = hit4per/(float)100;
        float scaleX5 = hit5per/(float)100;

        YoYo.with(Techniques.Landing)
                .duration(700)
                .playOn(cardChoice1);
        YoYo.with(Techniques.Landing)
                .duration(700)
                .playOn(cardChoice2);
        YoYo.with(Techniques.Landing)
                .duration(700)
                .playOn(cardChoice3);
        YoYo.with(Techniques.Landing)
                .duration(700)
                .playOn(cardChoice4);
        YoYo.with(Techniques.Landing)
                .duration(700)
                .playOn(cardChoice5);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, scaleX);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, scaleX2);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, scaleX3);
        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, scaleX4);
        LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, scaleX5);

        llFillable.setBackgroundColor(Color.parseColor("#e9e7e7"));
        llFillable.setLayoutParams(params);
        llFillable2.setBackgroundColor(Color.parseColor("#e9e7e7"));
        llFillable2.setLayoutParams(params2);
        llFillable3.setBackgroundColor(Color.parseColor("#e9e7e7"));
        llFillable3.setLayoutParams(params3);
        llFillable4.setBackgroundColor(Color.parseColor("#e9e7e7"));
        llFillable4.setLayoutParams(params4);
        llFillable5.setBackgroundColor(Color.parseColor("#e9e7e7"));
        llFillable5.setLayoutParams(params5);

        // All five counts and flags are written back before the server call.
        upEverthing.setOption1Hit(hit1);
        upEverthing.setOption2Hit(hit2);
        upEverthing.setOption3hit(hit3);
        upEverthing.setOption4hit(hit4);
        upEverthing.setOption5hit(hit5);
        upEverthing.setTotalHit(totalHits);
        upEverthing.setOption1Polled(b1);
        upEverthing.setOption2Polled(b2);
        upEverthing.setOption3Polled(b3);
        upEverthing.setOption4Polled(b4);
        upEverthing.setOption5Polled(b5);

        poll_id = upEverthing.getObjectId();
        post_id = upEverthing.getPostId();

        ParseFeedingWorksSingleton.pollHitsUpdate(oldHit1, oldHit2, oldHit3, oldHit4, oldHit5, oldTotal, oldOption1Polled, oldOption2Polled, oldOption3Polled,
                oldOption4Polled, oldOption5Polled, false, userLoggedIn, b1, b2, b3, b4, b5, upEverthing.getPostId(), hit1, hit2, hit3, hit4, hit5, totalHits, poll_id, post_id);
    }


    /**
     * Result callback for a three-flag update; static, it works on the views of the most recent
     * SinglePostView through the static fields. On failure it shows a toast and check mark 1. On
     * success it shows the mark of the first true flag, falling back to option 3, and enables all
     * five cards.
     */
    public static void parsePollsUpdateCallback(boolean b, String objectId, int hit1, int hit2, int totalHit, String msg, String polledUser, boolean op1Polled, boolean op2Polled, boolean op3Polled) {
        if(!b){
            Toast.makeText(con, "Can't poll rightnow.", Toast.LENGTH_SHORT).show();
            done1.setVisibility(View.VISIBLE);
        }else {
            if (op1Polled){
                done1.setVisibility(View.VISIBLE);
            }else if(op2Polled){
                done2.setVisibility(View.VISIBLE);
            }else {
                done3.setVisibility(View.VISIBLE);
            }
            // Enables all five cards after every success, whatever their state was before,
            // including on an expired post.
            cardChoice1.setEnabled(true);
            cardChoice2.setEnabled(true);
            cardChoice3.setEnabled(true);
            cardChoice4.setEnabled(true);
            cardChoice5.setEnabled(true);

        }
    }

    /**
     * Four-flag version: on success the mark falls back to option 4 when flags 1 to 3 are false.
     */
    public static void parsePollsUpdateCallback(boolean b, String objectId, int hit1, int hit2, int totalHit, String msg, String polledUser, boolean op1Polled, boolean op2Polled, boolean op3Polled, boolean op4Polled) {
        if(!b){
            Toast.makeText(con, "Can't poll rightnow.", Toast.LENGTH_SHORT).show();
            done1.setVisibility(View.VISIBLE);
        }else {
            if(op1Polled){
                done1.setVisibility(View.VISIBLE);
            }else if(op2Polled){
                done2.setVisibility(View.VISIBLE);
            }
            else if(op3Polled){
                done3.setVisibility(View.VISIBLE);
            }else{
                done4.setVisibility(View.VISIBLE);
            }
            cardChoice1.setEnabled(true);
            cardChoice2.setEnabled(true);
            cardChoice3.setEnabled(true);
            cardChoice4.setEnabled(true);
            cardChoice5.setEnabled(true);
        }
    }

    /**
     * Five-flag version: on success the mark falls back to option 5 when flags 1 to 4 are false.
     */
    public static void parsePollsUpdateCallback(boolean b, String objectId, int hit1, int hit2, int totalHit, String msg, String polledUser, boolean op1Polled, boolean op2Polled, boolean op3Polled, boolean op4Polled, boolean op5Polled) {
        if(!b){
            Toast.makeText(con, "Can't poll rightnow.", Toast.LENGTH_SHORT).show();
            done1.setVisibility(View.VISIBLE);
        }else {
            if(op1Polled){
                done1.setVisibility(View.VISIBLE);
            }else if(op2Polled){
                done2.setVisibility(View.VISIBLE);
            }
            else if(op3Polled){
                done3.setVisibility(View.VISIBLE);
            }
            else if(op4Polled){
                done4.setVisibility(View.VISIBLE);
            }else{
                done5.setVisibility(View.VISIBLE);
            }
            cardChoice1.setEnabled(true);
            cardChoice2.setEnabled(true);
            cardChoice3.setEnabled(true);
            cardChoice4.setEnabled(true);
            cardChoice5.setEnabled(true);
        }
    }

    /**
     * Two-flag version: on success, mark 1 shows when op1Polled is true, otherwise mark 2.
     */
    public static void parsePollsUpdateCallback(boolean b, String objectId, int hit1, int hit2, int totalHit, String msg, String polledUser, boolean op1Polled, boolean op2Polled) {
        if(!b){
            Toast.makeText(con, "Can't poll rightnow.", Toast.LENGTH_SHORT).show();
            done1.setVisibility(View.VISIBLE);
        }else {
            if(op1Polled){
                done1.setVisibility(View.VISIBLE);
            }else{
                done2.setVisibility(View.VISIBLE);
            }
            cardChoice1.setEnabled(true);
            cardChoice2.setEnabled(true);
            cardChoice3.setEnabled(true);
            cardChoice4.setEnabled(true);
            cardChoice5.setEnabled(true);
        }
    }



    /**
     * Redraws from the current upEverthing without any query, so counts changed locally are kept.
     */
    public void refresh(){ setupEverything(upEverthing, pollsupEverything); }
    /**
     * Static entry point that casts con to SinglePostView and redraws it; con must hold a
     * SinglePostView when it is called.
     */
    public static void editRefresh(){
        ((SinglePostView) SinglePostView.con).refresh(); }

    /**
     * Handles only the up arrow, with the same Dashboard rule as onBackPressed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                if(fromNotification){
                    startActivity(new Intent(this, Dashboard.class));
                    finish();
                }else{
                    finish();
                }
                break;
            default:
                break;
        }
        // Returns true for every item, including those not handled in the switch.
        return true;
    }

    /**
     * Replaces every URLSpan in the view's text with a URLSpanNoUnderline for the same URL and
     * range. The cast needs Spannable text, which setupEverything provides by setting a
     * SpannableString and running Linkify first.
     */
    private void stripUnderlines(TextView textView) {
        Spannable s = (Spannable)textView.getText();
        // Searching the full length returns every URLSpan, including those Linkify has just added.
        URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
        for (URLSpan span: spans) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            s.removeSpan(span);
            // The new span keeps the old span's URL, so a tap still opens the same target.
            span = new URLSpanNoUnderline(span.getURL());
            s.setSpan(span, start, end, 0);
        }
        // Setting the text again makes the view show the swapped spans.
        textView.setText(s);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Another post screen may have replaced the shared fields; point them back at this one.
        con = this;
        forHiding = (RelativeLayout)findViewById(R.id.forHiding);
        cardChoice1 = (RelativeLayout)findViewById(R.id.cardChoice1);
        cardChoice2 = (RelativeLayout)findViewById(R.id.cardChoice2);
        cardChoice3 = (RelativeLayout)findViewById(R.id.cardChoice3);
        cardChoice4 = (RelativeLayout)findViewById(R.id.cardChoice4);
        cardChoice5 = (RelativeLayout)findViewById(R.id.cardChoice5);
        done1 = (ImageView)findViewById(R.id.done1);
        done2 = (ImageView)findViewById(R.id.done2);
        done3 = (ImageView)findViewById(R.id.done3);
        done4 = (ImageView)findViewById(R.id.done4);
        done5 = (ImageView)findViewById(R.id.done5);
        if(thisPost != null){
            upEverthing = thisPost;
            pollsupEverything = thisLikes;
        }
    }

    @Override
    public void onBackPressed() {
        // Opened from a notification, back starts Dashboard and closes this screen; otherwise
        // normal back handling applies.
        if(fromNotification){
            startActivity(new Intent(this, Dashboard.class));
            finish();
        }else{
            super.onBackPressed();
        }
    }


    //start and end positions of every word in body that begins with prefix
    public ArrayList<int[]> getSpans(String body, char prefix) {
        // Returns a [start, end) pair for every word in body that begins with prefix.
        ArrayList<int[]> spans = new ArrayList<int[]>();

        // The prefix is joined into the regex unescaped, so it must not be a regex metacharacter.
        // '#' gives "#\w+": a hash followed by letters, digits or underscores, so "#red!" matches
        // only "#red".
        Pattern pattern = Pattern.compile(prefix + "\\w+");
        Matcher matcher = pattern.matcher(body);

        // Check all occurrences
        while (matcher.find()) {
            int[] currentSpan = new int[2];
            // start is inclusive and end exclusive, the same convention setSpan uses.
            currentSpan[0] = matcher.start();
            currentSpan[1] = matcher.end();
            spans.add(currentSpan);
        }

        // The list is empty when nothing matches; a null body throws inside matcher.
        return spans;
    }

}
