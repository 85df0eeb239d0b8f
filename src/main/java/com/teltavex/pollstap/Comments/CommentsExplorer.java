/*
 * Hosts the comment screen for one poll post: one tab per poll option, a text box with @mention
 * suggestions from the friend list, and posting and deleting of comments on Parse. onCreate reads
 * the post id, up to five option texts and the friend list from the Intent, wires mention
 * suggestions when friends exist, and builds the tabs. onClick gathers the text and mentions and
 * calls sendComment, tagging the comment with the current tab's 1-based option number. sendComment
 * and deleteComment chain Parse callbacks that save or delete the comment and then update the
 * post's CommentCount. On success they change the matching ShowCommentsN fragment's static list
 * and adjust the counts held in the static lists of PublicFeed, GroupFeed, SinglePostView and
 * BoothView.
 */
package com.teltavex.pollstap.Comments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.linkedin.android.spyglass.mentions.MentionSpan;
import com.linkedin.android.spyglass.mentions.MentionsEditable;
import com.linkedin.android.spyglass.suggestions.SuggestionsResult;
import com.linkedin.android.spyglass.suggestions.interfaces.Suggestible;
import com.linkedin.android.spyglass.suggestions.interfaces.SuggestionsResultListener;
import com.linkedin.android.spyglass.suggestions.interfaces.SuggestionsVisibilityManager;
import com.linkedin.android.spyglass.tokenization.QueryToken;
import com.linkedin.android.spyglass.tokenization.impl.WordTokenizer;
import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver;
import com.linkedin.android.spyglass.ui.MentionsEditText;
import com.parse.DeleteCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseRelation;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.teltavex.pollstap.Booths.BoothView;
import com.teltavex.pollstap.Fragments.ShowComments1;
import com.teltavex.pollstap.Fragments.ShowComments2;
import com.teltavex.pollstap.Fragments.ShowComments3;
import com.teltavex.pollstap.Fragments.ShowComments4;
import com.teltavex.pollstap.Fragments.ShowComments5;
import com.teltavex.pollstap.GroupFeed;
import com.teltavex.pollstap.ListAdapter;
import com.teltavex.pollstap.ListAdapterBooth;
import com.teltavex.pollstap.ListAdapterBoothView;
import com.teltavex.pollstap.Mentions.PersonMentionAdapter;
import com.teltavex.pollstap.PagerAdapter;
import com.teltavex.pollstap.PublicFeed;
import com.teltavex.pollstap.R;
import com.teltavex.pollstap.SetterGetters.Peoples;
import com.teltavex.pollstap.SinglePostView;
import com.teltavex.pollstap.View.CustomLinearLayoutManager;

import java.util.Arrays;
import java.util.List;

/**
 * Listens for the send button's clicks and acts as the mention library's query receiver,
 * suggestion result listener and visibility manager for etComment.
 */
public class CommentsExplorer extends AppCompatActivity implements View.OnClickListener, QueryTokenReceiver, SuggestionsResultListener, SuggestionsVisibilityManager {
    /**
     * Parse objectId of the post whose comments are shown. It is stored as each new comment's
     * post_id, used to fetch the post when sending or deleting, and matched against feed items to
     * adjust their counts.
     */
    public String object_id;
    /**
     * Slot i holds the Intent extra "option_{i+1}". Absent extras stay null, and
     * setupViewPagerAndTabs uses which slots are non-null to choose the number of tabs.
     */
    public String[] options = new String[5];
    public ViewPager viewPager;
    /**
     * Static, so every instance shares one reference and the latest onCreate replaces it. It
     * anchors every Snackbar here and is cleared after a successful send.
     */
    public static MentionsEditText etComment;
    /**
     * Static list that shows mention suggestions. onReceiveSuggestionsResult swaps in a new
     * adapter on every query.
     */
    public static RecyclerView mentionRecyclerView;
    private FrameLayout btSendComment;
    private static final String MY_PREFS_COMM = "my_prefs_comments_explorer";
    private SharedPreferences prefs;
    private List<Peoples> friendList;
    /**
     * Built only when the friend list is non-empty. Only then is this activity registered as the
     * query receiver, so onQueryReceived can use it.
     */
    private Peoples.PeoplesLoader peoples;
    private TabLayout tabLayout;
    /**
     * Static array of the display strings of the mention spans, rebuilt in onClick whenever the
     * editable reports a span list. It is passed to sendComment and stored on the saved comment.
     */
    public static String[] mentionedUsers;
    Toolbar toolbar;
    /**
     * The initial true does not last: onCreate overwrites it with the "from_public" extra, which
     * defaults to false when absent.
     */
    boolean fromPublicFeed = true;
    boolean fromBooth = false;
    /**
     * The "position" extra, default 0. deleteComment's parameter of the same name hides this field
     * inside that method.
     */
    int pos;
    /**
     * Progress spinner for sending. onClick creates a new one for each send, and sendComment
     * dismisses it on success or on any failure.
     */
    ProgressDialog dialog;
    /**
     * Bucket name passed through the mention library. The same constant is returned from
     * onQueryReceived and given to onReceiveSuggestionsResult, so the two sides agree.
     */
    private static final String BUCKET = "users-memory";
    /**
     * Progress spinner for the delete chain. It is created when "Delete" is chosen and dismissed
     * on success or on any reported failure.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before the Intent is read, because the mention wiring below calls
        // into etComment.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments_explorer);
        toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        // Shows the toolbar's up arrow. Its android.R.id.home click is handled in
        // onOptionsItemSelected by finishing the activity.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        btSendComment = (FrameLayout) findViewById(R.id.btSendComment);
        etComment = (MentionsEditText) findViewById(R.id.etComment);
        btSendComment.setOnClickListener(this);
        mentionRecyclerView = (RecyclerView) findViewById(R.id.mentionRecyclerView);
        // The mention list needs a layout manager before any suggestion adapter is swapped in.
        CustomLinearLayoutManager cllm = new CustomLinearLayoutManager(this);
        mentionRecyclerView.setLayoutManager(cllm);

        Intent intent = getIntent();
        // getExtras is null when the Intent carries no extras. The null check below protects the
        // friend list read.
        Bundle bundle = intent.getExtras();
        object_id = intent.getStringExtra("object_id");
        fromPublicFeed = intent.getBooleanExtra("from_public", false);
        pos = intent.getIntExtra("position", 0);
        fromBooth = intent.getBooleanExtra("from_booth", false);

        options[0] = intent.getStringExtra("option_1");
        options[1] = intent.getStringExtra("option_2");
        options[2] = intent.getStringExtra("option_3");
        options[3] = intent.getStringExtra("option_4");
        options[4] = intent.getStringExtra("option_5");


        // The friend list arrives as a Serializable extra. Without extras it stays null, and
        // mention suggestions are not wired at all.
        if (bundle != null) {
            friendList = (List<Peoples>) bundle.getSerializable("friend_list");
        }

        // Mention suggestions are enabled only with at least one friend. WordTokenizer finds the
        // query token, this activity answers it, and this activity also takes the visibility
        // calls. With an empty or missing list, etComment works as plain text and peoples stays
        // null.
        if (friendList != null && friendList.size() > 0) {
            peoples = new Peoples.PeoplesLoader(friendList);
            etComment.setTokenizer(new WordTokenizer());
            etComment.setQueryTokenReceiver(this);
            etComment.setSuggestionsVisibilityManager(this);
        }

        // Must run after the options are read, since the tab count depends on them.
        setupViewPagerAndTabs();

    }

    /**
     * Builds the pager's tabs. Options 1 and 2 always get tabs, and the highest non-null slot
     * among options[4], [3] and [2] sets how many more are added. For example, options[2]="A" with
     * [3] and [4] null gives three tabs, and options[4] set gives five tabs whatever [2] and [3]
     * hold. Tab index i is later read as option i+1.
     */
    private void setupViewPagerAndTabs() {
        if (viewPager != null) {
            PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new ShowComments1(), "Option 1");
            adapter.addFragment(new ShowComments2(), "Option 2");
            // Checks run from the highest slot down, so only the last filled option matters and
            // the slots in between are not checked.
            if (options[4] != null) {
                adapter.addFragment(new ShowComments3(), "Option 3");
                adapter.addFragment(new ShowComments4(), "Option 4");
                adapter.addFragment(new ShowComments5(), "Option 5");
            } else if (options[3] != null) {
                adapter.addFragment(new ShowComments3(), "Option 3");
                adapter.addFragment(new ShowComments4(), "Option 4");
            } else if (options[2] != null) {
                adapter.addFragment(new ShowComments3(), "Option 3");
            }

            viewPager.setAdapter(adapter);
        }
        // Links the tabs to the pager's adapter titles ("Option 1"… ). It runs even if the
        // viewpager view was not found.
        tabLayout.setupWithViewPager(viewPager);
        // Normal tab text is light grey and the selected tab is white.
        tabLayout.setTabTextColors(Color.parseColor("#eeeeee"), Color.parseColor("#ffffff"));
        tabLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden first so the Snackbar or progress dialog that follows is not
        // covered.
        hideKeybord(view);
        // The plain text includes the display text of any inserted mentions, so a comment made
        // only of a mention still counts as non-empty.
        String comment = etComment.getText().toString();

        // Collects the mention spans in order of insertion into the editable. For example,
        // mentions of two friends give a two-element mentionedUsers holding their display strings.
        MentionsEditable mentionsEditable = etComment.getMentionsText();
        List<MentionSpan> mentionSpans = mentionsEditable.getMentionSpans();
        if (mentionSpans != null) {
            mentionedUsers = new String[mentionSpans.size()];
            for (int i = 0; i < mentionSpans.size(); i++) {
                mentionedUsers[i] = mentionSpans.get(i).getDisplayString();
            }
        }

        // Whitespace-only input is rejected with a Snackbar and nothing is sent. Accepted text is
        // trimmed before sending.
        if (comment != null && comment.trim().length() > 0) {
            String commentToSend = comment.trim();
            dialog = new ProgressDialog(this);
            dialog.setIndeterminate(true);
            dialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
            dialog.setMessage("Sending comment..");
            dialog.show();

            // The pager index is 0-based and option numbers are 1-based, so the third tab (index
            // 2) posts its comment as option 3.
            sendComment(object_id, commentToSend, mentionedUsers, ParseUser.getCurrentUser().getUsername(), viewPager.getCurrentItem() + 1);

        } else {
            Snackbar.make(etComment, "Please write something.", Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs four steps in order: save the Comment, fetch its Post by postId, add the comment to the
     * post's "Comments" relation and increment "CommentCount", then save the post. Each step
     * starts only inside the previous one's success callback, and a failure at any step stops the
     * chain, dismisses the spinner and shows a message. The local lists and counts change only after the post save
     * succeeds, so the screen matches what was stored.
     */
    private void sendComment(final String postId, final String commentToSend, final String[] mentionedUsers, final String username, final int optionNo) {
        final ParseObject newComment = new ParseObject("Comments");
        newComment.put("user", username);
        newComment.put("comment", commentToSend);
        newComment.put("post_id", postId);
        // Stored 1-based, matching the option number the tab was built for.
        newComment.put("whichOptionComment", optionNo);
        // "HasMentions" and "Mentions" are set only when at least one mention exists. Otherwise
        // the saved object has neither field.
        if (mentionedUsers != null && mentionedUsers.length > 0) {
            newComment.put("HasMentions", true);
            newComment.put("Mentions", Arrays.asList(mentionedUsers));
        }
        // The comment must be saved first, because it needs an objectId before it can be added to
        // the post's relation.
        newComment.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e == null) {
                    ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("Posts");
                    parseQuery.getInBackground(postId, new GetCallback<ParseObject>() {
                        @Override
                        public void done(ParseObject parseObject, ParseException e) {
                            if (e == null && parseObject != null) {
                                // The relation add and the increment go into the single post save
                                // below. increment sends an increment operation instead of a fixed
                                // number, so comments saved by others in the meantime are not
                                // overwritten.
                                ParseRelation relation = parseObject.getRelation("Comments");
                                relation.add(newComment);
                                parseObject.increment("CommentCount");
                                parseObject.saveInBackground(new SaveCallback() {
                                    @Override
                                    public void done(ParseException e) {
                                        if (e == null) {
                                            // The local Comment is built from the values just
                                            // sent. The time comes from the server createdAt,
                                            // which is set only after the save above.
                                            Comment comment = new Comment();
                                            comment.setName(username);
                                            comment.setComment(commentToSend);
                                            comment.setTime(newComment.getCreatedAt().toString());
                                            comment.setCommentId(newComment.getObjectId());
                                            comment.setMentions(mentionedUsers);
                                            if (mentionedUsers != null && mentionedUsers.length > 0) {
                                                comment.setHasMentions(true);
                                            }
                                            dialog.dismiss();
                                            // The text box is cleared only on full success, so on
                                            // any failure the typed text stays for a retry.
                                            etComment.setText("");
                                            // Chooses the fragment list by the same 1-based option
                                            // number that was saved. Each case puts the comment at
                                            // index 0 so it is shown first and hides the "no
                                            // comments" view. If that tab has no adapter yet, one
                                            // is built over the static list and attached.
                                            // Otherwise only the insertion at 0 is announced.
                                            switch (optionNo) {
                                                case 1:
                                                    ShowComments1.localComments.add(0, comment);
                                                    ShowComments1.noComments.setVisibility(View.INVISIBLE);
                                                    if (ShowComments1.adapter == null) {
                                                        ShowComments1.adapter = new CommentsAdapter(CommentsExplorer.this, ShowComments1.localComments);
                                                        ShowComments1.recyclerView.setAdapter(ShowComments1.adapter);
                                                    } else {
                                                        ShowComments1.adapter.notifyItemInserted(0);
                                                    }
                                                    break;
                                                case 2:
                                                    ShowComments2.localComments.add(0, comment);
                                                    ShowComments2.noComments.setVisibility(View.INVISIBLE);
                                                    if (ShowComments2.adapter == null) {
                                                        ShowComments2.adapter = new CommentsAdapter(CommentsExplorer.this, ShowComments2.localComments);
                                                        ShowComments2.recyclerView.setAdapter(ShowComments2.adapter);
                                                    } else {
                                                        ShowComments2.adapter.notifyItemInserted(0);
                                                    }
                                                    break;
                                                case 3:
                                                    ShowComments3.localComments.add(0, comment);
                                                    ShowComments3.noComments.setVisibility(View.INVISIBLE);
                                                    if (ShowComments3.adapter == null) {
                                                        ShowComments3.adapter = new CommentsAdapter(CommentsExplorer.this, ShowComments3.localComments);
                                                        ShowComments3.recyclerView.setAdapter(ShowComments3.adapter);
                                                    } else {
                                                        ShowComments3.adapter.notifyItemInserted(0);
                                                    }
                                                    break;
                                                case 4:
                                                    ShowComments4.localComments.add(0, comment);
                                                    ShowComments4.noComments.setVisibility(View.INVISIBLE);
                                                    if (ShowComments4.adapter == null) {
                                                        ShowComments4.adapter = new CommentsAdapter(CommentsExplorer.this, ShowComments4.localComments);
                                                        ShowComments4.recyclerView.setAdapter(ShowComments4.adapter);
                                                    } else {
                                                        ShowComments4.adapter.notifyItemInserted(0);
                                                    }
                                                    break;
                                                case 5:
                                                    ShowComments5.localComments.add(0, comment);
                                                    ShowComments5.noComments.setVisibility(View.INVISIBLE);
                                                    if (ShowComments5.adapter == null) {
                                                        ShowComments5.adapter = new CommentsAdapter(CommentsExplorer.this, ShowComments5.localComments);
                                                        ShowComments5.recyclerView.setAdapter(ShowComments5.adapter);
                                                    } else {
                                                        ShowComments5.adapter.notifyItemInserted(0);
                                                    }
                                                    break;
                                            }


                                            //change the comment count in the main post view screen
                                            if (PublicFeed.listAdapter != null) {
                                                // Finds the first feed item whose post id equals
                                                // object_id, raises its count by one, and refreshes
                                                // the public feed. break stops at the first match,
                                                // so a post listed twice changes only once.
                                                if (ListAdapter.sgcl != null) {
                                                    for (int i = 0; i < ListAdapter.sgcl.size(); i++) {
                                                        if (ListAdapter.sgcl.get(i).getPostId().equals(object_id)) {
                                                            int currentCount = ListAdapter.sgcl.get(i).getCommentCount();
                                                            ListAdapter.sgcl.get(i).setCommentCount(currentCount + 1);
                                                            PublicFeed.listAdapter.notifyDataSetChanged();
                                                            break;
                                                        }
                                                    }
                                                }
                                            }

                                            // Does the same count update for the group feed's
                                            // static list, guarded by the feed adapter being
                                            // non-null.
                                            if (GroupFeed.listAdapterBooth != null) {
                                                if (ListAdapterBooth.sgcl != null) {
                                                    for (int i = 0; i < ListAdapterBooth.sgcl.size(); i++) {
                                                        if (ListAdapterBooth.sgcl.get(i).getPostId().equals(object_id)) {
                                                            int currentCount = ListAdapterBooth.sgcl.get(i).getCommentCount();
                                                            ListAdapterBooth.sgcl.get(i).setCommentCount(currentCount + 1);
                                                            GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                                            break;
                                                        }
                                                    }
                                                }
                                            }

                                            // If a single post view is open, its post's count is
                                            // raised and that screen is redrawn through its static
                                            // editRefresh.
                                            if (SinglePostView.upEverthing != null) {
                                                int currentCount = SinglePostView.upEverthing.getCommentCount();
                                                SinglePostView.upEverthing.setCommentCount(currentCount + 1);
                                                SinglePostView.editRefresh();
                                            }

                                            // Does the same count update for the booth view's
                                            // list, so every open screen showing this post shows
                                            // the new total.
                                            if (BoothView.listAdapterBoothView != null) {
                                                if (ListAdapterBoothView.sgcl != null) {
                                                    for (int i = 0; i < ListAdapterBoothView.sgcl.size(); i++) {
                                                        if (ListAdapterBoothView.sgcl.get(i).getPostId().equals(object_id)) {
                                                            int currentCount = ListAdapterBoothView.sgcl.get(i).getCommentCount();
                                                            ListAdapterBoothView.sgcl.get(i).setCommentCount(currentCount + 1);
                                                            BoothView.listAdapterBoothView.notifyDataSetChanged();
                                                            break;
                                                        }
                                                    }
                                                }
                                            }

                                            // Shown only at the end of the full success path. Each
                                            // failure path of the send chain shows its own
                                            // message.
                                            Snackbar.make(etComment, "Comment saved.", Snackbar.LENGTH_SHORT).show();

                                        } else {
                                            dialog.dismiss();
                                            Snackbar.make(etComment, "Can't save comment.", Snackbar.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            } else {
                                dialog.dismiss();
                                Snackbar.make(etComment, "Can't save comment.", Snackbar.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    dialog.dismiss();
                    Snackbar.make(etComment, "Can't save comment.", Snackbar.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Hides the soft keyboard using the window token of the currently focused view, and passes a
     * null token when nothing has focus. HIDE_NOT_ALWAYS leaves a keyboard that the user opened
     * explicitly.
     */
    public void hideKeybord(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow((null == getCurrentFocus()) ? null : getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Shows a one-item chooser, and choosing "Delete" starts this chain: fetch the comment by
     * commentId, delete it, fetch the post, decrement CommentCount, then save the post. pos
     * is the comment's index in the list of the tab on screen when "Delete" is chosen. A
     * failed fetch, delete, post fetch or post save dismisses the spinner with a message.
     */
    public void deleteComment(final String commentId, final int pos) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        // The chooser's only entry, so any click on the list means delete.
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        arrayAdapter.add("Delete");
        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                final int currentTab = viewPager.getCurrentItem();
                progressDialog = new ProgressDialog(CommentsExplorer.this);
                progressDialog.setMessage("Deleting...");
                progressDialog.setIndeterminate(true);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.show();
                ParseQuery<ParseObject> query = ParseQuery.getQuery("Comments");
                // Any fetch error, not only a missing object, leads to the "Comment not found."
                // branch.
                query.getInBackground(commentId, new GetCallback<ParseObject>() {
                    @Override
                    public void done(ParseObject parseObject, ParseException e) {
                        if (e == null) {
                            parseObject.deleteInBackground(new DeleteCallback() {
                                @Override
                                public void done(ParseException e) {
                                    if (e == null) {
                                        ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("Posts");
                                        parseQuery.getInBackground(object_id, new GetCallback<ParseObject>() {
                                            @Override
                                            public void done(ParseObject parseObject, ParseException e) {
                                                if (e == null && parseObject != null) {
                                                    // Sends a decrement operation, like the increment
                                                    // used when sending, so comments saved by others
                                                    // in the meantime are not overwritten.
                                                    parseObject.increment("CommentCount", -1);
                                                    parseObject.saveInBackground(new SaveCallback() {
                                                        @Override
                                                        public void done(ParseException e) {
                                                            if (e == null) {
                                                                progressDialog.dismiss();
                                                                Snackbar.make(etComment, "Comment deleted.", Snackbar.LENGTH_SHORT).show();
                                                                // Here the pager index is used 0-based (case 0 is
                                                                // option 1), while sendComment switches on the
                                                                // 1-based option number. The item is removed at pos
                                                                // and announced at the same index so the
                                                                // RecyclerView animates that row away.
                                                                switch (currentTab) {
                                                                    case 0:
                                                                        ShowComments1.localComments.remove(pos);
                                                                        ShowComments1.adapter.notifyItemRemoved(pos);
                                                                        break;
                                                                    case 1:
                                                                        ShowComments2.localComments.remove(pos);
                                                                        ShowComments2.adapter.notifyItemRemoved(pos);
                                                                        break;
                                                                    case 2:
                                                                        ShowComments3.localComments.remove(pos);
                                                                        ShowComments3.adapter.notifyItemRemoved(pos);
                                                                        break;
                                                                    case 3:
                                                                        ShowComments4.localComments.remove(pos);
                                                                        ShowComments4.adapter.notifyItemRemoved(pos);
                                                                        break;
                                                                    case 4:
                                                                        ShowComments5.localComments.remove(pos);
                                                                        ShowComments5.adapter.notifyItemRemoved(pos);
                                                                        break;
                                                                }

                                                                //change the comment count in the main post view screen
                                                                if (PublicFeed.listAdapter != null) {
                                                                    // Lowers the count by one on the first public feed
                                                                    // item for this post and refreshes that feed. This
                                                                    // mirrors the increase in sendComment.
                                                                    if (ListAdapter.sgcl != null) {
                                                                        for (int i = 0; i < ListAdapter.sgcl.size(); i++) {
                                                                            if (ListAdapter.sgcl.get(i).getPostId().equals(object_id)) {
                                                                                int currentCount = ListAdapter.sgcl.get(i).getCommentCount();
                                                                                ListAdapter.sgcl.get(i).setCommentCount(currentCount - 1);
                                                                                PublicFeed.listAdapter.notifyDataSetChanged();
                                                                                break;
                                                                            }
                                                                        }
                                                                    }
                                                                }

                                                                if (GroupFeed.listAdapterBooth != null) {
                                                                    // Does the same decrease for the group feed's static
                                                                    // list.
                                                                    if (ListAdapterBooth.sgcl != null) {
                                                                        for (int i = 0; i < ListAdapterBooth.sgcl.size(); i++) {
                                                                            if (ListAdapterBooth.sgcl.get(i).getPostId().equals(object_id)) {
                                                                                int currentCount = ListAdapterBooth.sgcl.get(i).getCommentCount();
                                                                                ListAdapterBooth.sgcl.get(i).setCommentCount(currentCount - 1);
                                                                                GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                                                                break;
                                                                            }
                                                                        }
                                                                    }
                                                                }

                                                                // If a single post view is open, its post's count is
                                                                // lowered and that screen is redrawn.
                                                                if (SinglePostView.upEverthing != null) {
                                                                    int currentCount = SinglePostView.upEverthing.getCommentCount();
                                                                    SinglePostView.upEverthing.setCommentCount(currentCount - 1);
                                                                    SinglePostView.editRefresh();
                                                                }

                                                                if (BoothView.listAdapterBoothView != null) {
                                                                    // Does the same decrease for the booth view's static
                                                                    // list.
                                                                    if (ListAdapterBoothView.sgcl != null) {
                                                                        for (int i = 0; i < ListAdapterBoothView.sgcl.size(); i++) {
                                                                            if (ListAdapterBoothView.sgcl.get(i).getPostId().equals(object_id)) {
                                                                                int currentCount = ListAdapterBoothView.sgcl.get(i).getCommentCount();
                                                                                ListAdapterBoothView.sgcl.get(i).setCommentCount(currentCount - 1);
                                                                                BoothView.listAdapterBoothView.notifyDataSetChanged();
                                                                                break;
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            } else {
                                                                progressDialog.dismiss();
                                                                Snackbar.make(etComment, "Can't update comment count.", Snackbar.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                    });
                                                } else {
                                                    progressDialog.dismiss();
                                                    Snackbar.make(etComment, "Can't update comment count.", Snackbar.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                    } else {
                                        // Reached when the delete call reports an error. The
                                        // comment stays on the server and in the list.
                                        progressDialog.dismiss();
                                        Snackbar.make(etComment, "Can't delete comment.", Snackbar.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        } else {
                            // Reached when the comment fetch fails. Nothing was deleted.
                            progressDialog.dismiss();
                            Snackbar.make(etComment, "Comment not found.", Snackbar.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        // Only the chooser is shown here. No Parse work starts until "Delete" is picked.
        builderSingle.show();
    }


    @Override
    public List<String> onQueryReceived(@NonNull QueryToken queryToken) {
        Log.d("MENTION", "Query Recieved");
        // The returned bucket names must match the bucket given with the result below, or the
        // library would keep waiting for that bucket.
        List<String> buckets = Arrays.asList(BUCKET);
        List<Peoples> suggestions = peoples.getSuggestions(queryToken);
        SuggestionsResult result = new SuggestionsResult(queryToken, suggestions);
        onReceiveSuggestionsResult(result, BUCKET);
        return buckets;
    }

    @Override
    public void onReceiveSuggestionsResult(@NonNull SuggestionsResult result, @NonNull String bucket) {
        List<? extends Suggestible> suggestions = result.getSuggestions();

        perMenAdapter = new PersonMentionAdapter(this, result.getSuggestions());
        mentionRecyclerView.swapAdapter(perMenAdapter, true);
        // Display is true only for a non-null, non-empty list. For example, a token that matches
        // no friend gives false.
        boolean display = suggestions != null && suggestions.size() > 0;
        displaySuggestions(display);

    }

    @Override
    public boolean isDisplayingSuggestions() {
        return false;
    }

    /**
     * Replaced on every suggestion result and used only to feed mentionRecyclerView.
     */
    private PersonMentionAdapter perMenAdapter;

    @Override
    public void displaySuggestions(boolean shouldDisplay) {

    }
}
