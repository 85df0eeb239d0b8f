package com.teltavex.pollstap;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseUser;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/** Posts as the app writes them, and the public feed's card of one post. */
public class FeedTestHelper {

    public static ParseObject newPost(String user, String question, String... options) throws ParseException {
        ParseObject post = new ParseObject("Posts");
        post.put("User", user);
        post.put("PostTime", System.currentTimeMillis());
        post.put("Question", question);
        post.put("GroupName", "Public");
        post.put("IsWeekly", false);
        post.put("secret", false);
        post.put("TotalHit", 0);
        for (int i = 0; i < options.length; i++) {
            post.put("Option" + (i + 1), options[i]);
            post.put("Option" + (i + 1) + "Hit", 0);
        }
        post.save();
        return post;
    }

    /** A booth with a banner, not yet saved: the caller adds what else its test needs, then saves it. */
    public static ParseObject booth(String name, String admin, boolean secret) {
        ParseObject booth = new ParseObject("Groups");
        booth.put("GroupName", name);
        booth.put("Admin", admin);
        booth.put("secret", secret);
        booth.put("GroupPic", new ParseFile("booth.png", new byte[]{1}));
        return booth;
    }

    /** A two-option post in the booth, as Post_Activity saves one from the booth view; returns its objectId. */
    public static String boothPost(ParseObject booth, String user, String question) throws ParseException {
        ParseObject post = new ParseObject("Posts");
        post.put("User", user);
        post.put("PostTime", System.currentTimeMillis());
        post.put("Question", question);
        post.put("GroupId", booth.getObjectId());
        post.put("GroupName", booth.getString("GroupName"));
        post.put("Option1", "Yes");
        post.put("Option1Hit", 0);
        post.put("Option2", "No");
        post.put("Option2Hit", 0);
        post.put("TotalHit", 0);
        post.put("IsWeekly", false);
        post.put("secret", booth.getBoolean("secret"));
        post.save();
        return post.getObjectId();
    }

    /** The signed-in user follows username as the app records it: a Friends row in the user's Friends relation. */
    public static void follow(String username) throws ParseException {
        ParseUser user = ParseUser.getCurrentUser();
        ParseObject friend = new ParseObject("Friends");
        friend.put("username", username);
        friend.put("friendOf", user.getUsername());
        friend.save();
        user.getRelation("Friends").add(friend);
        user.save();
    }

    /** Starts the Dashboard and waits until its feed shows the post and its suggestion cards are in. */
    public static Dashboard openFeed(final String postId) throws Exception {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        ParseTestHelper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return row(postId) >= 0;
            }
        });
        // The suggestion cards come after the posts and rebuild the adapter; wait until it rests.
        for (int quiet = 0; quiet < 40; quiet++) {
            ListAdapter before = PublicFeed.listAdapter;
            int size = ListAdapter.sgcl.size();
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            if (before != PublicFeed.listAdapter || size != ListAdapter.sgcl.size()) quiet = 0;
        }
        return dashboard;
    }

    public static int row(String postId) {
        if (PublicFeed.listAdapter == null || ListAdapter.sgcl == null) return -1;
        for (int i = 0; i < ListAdapter.sgcl.size(); i++)
            if (postId.equals(ListAdapter.sgcl.get(i).getPostId())) return i;
        return -1;
    }

    /** The bound card of the post, laid out in the feed's list. */
    public static ListAdapter.MyViewHolder card(String postId) {
        RecyclerView list = PublicFeed.mListView;
        int row = row(postId);
        list.scrollToPosition(row);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return (ListAdapter.MyViewHolder) list.findViewHolderForAdapterPosition(row);
    }
}
