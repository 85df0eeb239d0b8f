/*
 * Keeps a post's like state consistent across the server, the device's local datastore and the
 * static lists behind several feed adapters. Liking and unliking first change every matching
 * in-memory entry and refresh its adapter. They then fetch the post, create or delete a Likes row
 * with saveEventually or deleteEventually, and adjust the post's LikeCount; if the post cannot be
 * fetched, the in-memory change is reversed by one. The loading methods find the current user's
 * Likes for a query of posts, set the liked flag on matching entries of the given list, sometimes
 * repin the results under a label, and then hand the list to a screen's retrieving callback. The
 * static lists ListAdapter.sgcl, ListAdapterBooth.sgcl and ListAdapterBoothView.sgcl and their
 * adapters are shared state, read and written here after a null check on both the adapter and the
 * list.
 */
package com.teltavex.pollstap.ParseWorks;

import android.util.Log;

import com.parse.DeleteCallback;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.teltavex.pollstap.Booths.BoothView;
import com.teltavex.pollstap.GroupFeed;
import com.teltavex.pollstap.ListAdapter;
import com.teltavex.pollstap.ListAdapterBooth;
import com.teltavex.pollstap.ListAdapterBoothView;
import com.teltavex.pollstap.PublicFeed;
import com.teltavex.pollstap.SetterGetters.LikesSetterGetterClass;
import com.teltavex.pollstap.SetterGetters.Peoples;
import com.teltavex.pollstap.SetterGetters.SetterGetterClass;
import com.teltavex.pollstap.SinglePostView;

import java.util.List;

/**
 * Holds only static methods and no fields, so every method works through its parameters and the
 * static lists and adapters of the feed classes.
 */
public class LikeWorks {

    /**
     * Records a like by user on post_id. newLikeCount is the count to display with this like
     * included. The two flags say which screen the tap came from, and so which other lists must be
     * brought into line before the server work starts.
     */
    public static void likeEventually(final String user, final String post_id,
                                      final int newLikeCount, final int pos,
                                      boolean fromBoothFeed, boolean fromBoothView) {
        // With neither flag set, only the ListAdapterBooth list is updated by this step; the
        // ListAdapter list is not touched here.
        if (!fromBoothFeed && !fromBoothView &&
                GroupFeed.listAdapterBooth != null &&
                ListAdapterBooth.sgcl != null) {
            // Linear search by post id. The break stops at the first match, so if a post appears
            // twice only the earlier entry changes. Every entry needs a non-null post id, since
            // getPostId() is the receiver of equals.
            for (int y = 0; y < ListAdapterBooth.sgcl.size(); y++) {
                if (ListAdapterBooth.sgcl.get(y).getPostId().equals(post_id)) {
                    ListAdapterBooth.sgcl.get(y).setLiked(true);
                    ListAdapterBooth.sgcl.get(y).setLikeCount(newLikeCount);
                    // notifyDataSetChanged redraws the adapter from the list just changed, so this
                    // part must run on the main thread, as Android adapters require.
                    GroupFeed.listAdapterBooth.notifyDataSetChanged();
                    break;
                }
            }
        }

        // From the booth feed, only the ListAdapter list is updated.
        if (fromBoothFeed && PublicFeed.listAdapter != null &&
                ListAdapter.sgcl != null) {
            for (int y = 0; y < ListAdapter.sgcl.size(); y++) {
                if (ListAdapter.sgcl.get(y).getPostId().equals(post_id)) {
                    ListAdapter.sgcl.get(y).setLiked(true);
                    ListAdapter.sgcl.get(y).setLikeCount(newLikeCount);
                    PublicFeed.listAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }

        // From the booth view, both feed lists are updated. If fromBoothFeed is also true, the
        // ListAdapter entry is set twice to the same values, which changes nothing.
        if (fromBoothView) {
            if (PublicFeed.listAdapter != null &&
                    ListAdapter.sgcl != null) {
                for (int y = 0; y < ListAdapter.sgcl.size(); y++) {
                    if (ListAdapter.sgcl.get(y).getPostId().equals(post_id)) {
                        ListAdapter.sgcl.get(y).setLiked(true);
                        ListAdapter.sgcl.get(y).setLikeCount(newLikeCount);
                        PublicFeed.listAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }

            if (GroupFeed.listAdapterBooth != null &&
                    ListAdapterBooth.sgcl != null) {
                for (int y = 0; y < ListAdapterBooth.sgcl.size(); y++) {
                    if (ListAdapterBooth.sgcl.get(y).getPostId().equals(post_id)) {
                        ListAdapterBooth.sgcl.get(y).setLiked(true);
                        ListAdapterBooth.sgcl.get(y).setLikeCount(newLikeCount);
                        GroupFeed.listAdapterBooth.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }

        // Read before the background call so the closure carries it into the Likes row.
        // ParseUser.getCurrentUser() must return a logged-in user, or this line throws.
        final String fullName = ParseUser.getCurrentUser().getString("FullName");

        // The post is fetched by object id. The fetched object is both stored as the pointer in
        // the new Likes row and the object whose LikeCount is raised.
        ParseQuery<ParseObject> postQuery = ParseQuery.getQuery("Posts");
        postQuery.getInBackground(post_id, new GetCallback<ParseObject>() {
            @Override
            public void done(final ParseObject parseObject, ParseException e) {
                // Both conditions are needed, because only a fetched post can be stored as a
                // pointer and incremented.
                if (e == null && parseObject != null) {
                    // The row keeps both a pointer (post) and the plain id (post_id). The load
                    // methods match on the pointer through whereMatchesQuery, while the marking
                    // loops and unlikeEventually read or query post_id.
                    final ParseObject likeObject = new ParseObject("Likes");
                    likeObject.put("user", user);
                    likeObject.put("full_name", fullName);
                    likeObject.put("post", parseObject);
                    likeObject.put("post_id", post_id);
                    // saveEventually queues the save while offline and retries later. The
                    // callback, and so the pin and the count change, runs only after the row has
                    // been saved without error.
                    likeObject.saveEventually(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            if (e == null) {
                                // Pinning under off_real_likes puts the row into the local
                                // datastore, where getLikesLocally can find it without the
                                // network. getLikes later replaces everything under this label.
                                likeObject.pinInBackground("off_real_likes");
                                // The count is changed as a server-side increment, so likes saved
                                // from other devices at the same time are kept.
                                parseObject.increment("LikeCount");
                                // The empty callback means nothing reacts to the outcome of the
                                // count save.
                                parseObject.saveEventually(new SaveCallback() {
                                    @Override
                                    public void done(ParseException e) {

                                    }
                                });
                            }
                        }
                    });

                } else {
                    // Reached only when the post lookup fails. The optimistic change is undone in
                    // all three lists by subtracting one from the count that was shown. Example:
                    // newLikeCount 5 was displayed, so each matching entry goes back to 4 and
                    // unliked. A failure while saving the Likes row does not come here.
                    if (PublicFeed.listAdapter != null &&
                            ListAdapter.sgcl != null) {
                        for (int y = 0; y < ListAdapter.sgcl.size(); y++) {
                            if (ListAdapter.sgcl.get(y).getPostId().equals(post_id)) {
                                ListAdapter.sgcl.get(y).setLiked(false);
                                int newLikesCountBack = newLikeCount - 1;
                                ListAdapter.sgcl.get(y).setLikeCount(newLikesCountBack);
                                PublicFeed.listAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }

                    if (GroupFeed.listAdapterBooth != null &&
                            ListAdapterBooth.sgcl != null) {
                        for (int y = 0; y < ListAdapterBooth.sgcl.size(); y++) {
                            if (ListAdapterBooth.sgcl.get(y).getPostId().equals(post_id)) {
                                ListAdapterBooth.sgcl.get(y).setLiked(false);
                                int newLikesCountBack = newLikeCount - 1;
                                ListAdapterBooth.sgcl.get(y).setLikeCount(newLikesCountBack);
                                GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                break;
                            }
                        }
                    }

                    // The rollback also covers the ListAdapterBoothView list, with the same null
                    // guard on its adapter and list as the other two.
                    if (BoothView.listAdapterBoothView != null &&
                            ListAdapterBoothView.sgcl != null) {
                        for (int y = 0; y < ListAdapterBoothView.sgcl.size(); y++) {
                            if (ListAdapterBoothView.sgcl.get(y).getPostId().equals(post_id)) {
                                ListAdapterBoothView.sgcl.get(y).setLiked(false);
                                int newLikesCountBack = newLikeCount - 1;
                                ListAdapterBoothView.sgcl.get(y).setLikeCount(newLikesCountBack);
                                BoothView.listAdapterBoothView.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Marks which posts in SetterGetterClassList the user has liked, caches those Likes rows
     * locally under off_real_likes, and then continues the public feed load through
     * PublicFeed.parseRetreivingCallback. groups, friends, userListFollowing,
     * LikesSetterGetterClassList, is_refreshing and msg are only forwarded, never read here.
     */
    public static void getLikes(final List<String> groups,
                                final List<String> friends,
                                final ParseQuery<ParseObject> postsQuery, final String user,
                                final List<SetterGetterClass> SetterGetterClassList,
                                final List<LikesSetterGetterClass> LikesSetterGetterClassList,
                                final List<Peoples> userListFollowing,
                                final boolean is_refreshing, final String msg) {
        // The same three-clause Likes query (pointer in postsQuery, user equal) is built by every
        // load method below; only the local versions add fromLocalDatastore.
        ParseQuery<ParseObject> likesQuery = ParseQuery.getQuery("Likes");
        // whereMatchesQuery restricts Likes to rows whose post pointer is among the posts
        // postsQuery would return. So only likes for the loaded feed come back, not every like the
        // user has made.
        likesQuery.whereMatchesQuery("post", postsQuery);
        likesQuery.whereEqualTo("user", user);
        likesQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(final List<ParseObject> list, ParseException e) {
                if (e == null) {
                    if (list != null && list.size() > 0) {
                        // Nested search that matches each like against the list by post_id.
                        // Example: 3 likes and 20 posts take at most 60 comparisons. A like whose
                        // post is not in the list marks nothing.
                        for (int y = 0; y < list.size(); y++) {
                            String postId = list.get(y).getString("post_id");
                            for (int r = 0; r < SetterGetterClassList.size(); r++) {
                                if (SetterGetterClassList.get(r).getPostId().equals(postId)) {
                                    SetterGetterClassList.get(r).setLiked(true);
                                    break;
                                }
                            }
                        }
                        // Unpinning comes first, and pinning happens in its callback. This order
                        // replaces the cached set rather than adding to it, so rows for likes
                        // removed elsewhere drop out of the local datastore. The unpin error is
                        // not checked, and pinning goes ahead either way.
                        ParseObject.unpinAllInBackground("off_real_likes", new DeleteCallback() {
                            @Override
                            public void done(ParseException e) {
                                ParseObject.pinAllInBackground("off_real_likes", list, new SaveCallback() {
                                    @Override
                                    public void done(ParseException e) {
                                        // The feed continues only when pinning succeeds. After a
                                        // pin error, the load stops here with the liked flags
                                        // already set.
                                        if (e == null) {
                                            PublicFeed.parseRetreivingCallback(groups,
                                                    friends, SetterGetterClassList,
                                                    LikesSetterGetterClassList,
                                                    userListFollowing, is_refreshing, msg);
                                        }
                                    }
                                });
                            }
                        });
                    } else {
                        // With no likes, the label is still cleared so the local cache matches the
                        // server's empty answer. The feed then continues whether or not the unpin
                        // succeeded.
                        ParseObject.unpinAllInBackground("off_real_likes", new DeleteCallback() {
                            @Override
                            public void done(ParseException e) {
                                PublicFeed.parseRetreivingCallback(groups, friends,
                                        SetterGetterClassList,
                                        LikesSetterGetterClassList,
                                        userListFollowing, is_refreshing, msg);
                            }
                        });
                    }
                } else {
                    // A "no result" error and any other error both continue to the feed, with
                    // the posts left unmarked. A null error message would throw here.
                    if (e.getMessage().contains("no result")) {
                        PublicFeed.parseRetreivingCallback(groups, friends,
                                SetterGetterClassList,
                                LikesSetterGetterClassList,
                                userListFollowing, is_refreshing, msg);
                    } else {
                        PublicFeed.parseRetreivingCallback(groups, friends,
                                SetterGetterClassList,
                                LikesSetterGetterClassList,
                                userListFollowing, is_refreshing, msg);
                    }
                }
            }
        });
    }

    /**
     * Follows the same flow as getLikes for the booth feed, but continues through
     * GroupFeed.parseRetreivingCallback. It caches under its own label, off_real_likes_booths, so
     * clearing one label never removes the other feed's cached likes.
     */
    public static void getLikesForBoothFeed(final ParseQuery<ParseObject> postsQuery,
                                            final String user,
                                            final List<SetterGetterClass> SetterGetterClassList,
                                            final List<LikesSetterGetterClass> LikesSetterGetterClassList,
                                            final boolean is_refreshing,
                                            final String msg) {
        ParseQuery<ParseObject> likesQuery = ParseQuery.getQuery("Likes");
        likesQuery.whereMatchesQuery("post", postsQuery);
        likesQuery.whereEqualTo("user", user);
        // Runs on the network; the booth feed's offline path is getLikesBoothLocally, which reads
        // what this method pins.
        likesQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(final List<ParseObject> list, ParseException e) {
                if (e == null) {
                    if (list != null && list.size() > 0) {
                        for (int y = 0; y < list.size(); y++) {
                            String postId = list.get(y).getString("post_id");
                            for (int r = 0; r < SetterGetterClassList.size(); r++) {
                                if (SetterGetterClassList.get(r).getPostId().equals(postId)) {
                                    SetterGetterClassList.get(r).setLiked(true);
                                    break;
                                }
                            }
                        }
                        // Unpin then pin, as in getLikes, so the booth cache holds only the latest
                        // result. The pin must succeed for GroupFeed to continue.
                        ParseObject.unpinAllInBackground("off_real_likes_booths", new DeleteCallback() {
                            @Override
                            public void done(ParseException e) {
                                ParseObject.pinAllInBackground("off_real_likes_booths", list, new SaveCallback() {
                                    @Override
                                    public void done(ParseException e) {
                                        if (e == null) {
                                            GroupFeed.parseRetreivingCallback(SetterGetterClassList, LikesSetterGetterClassList,
                                                    is_refreshing, msg);
                                        }
                                    }
                                });
                            }
                        });
                    } else {
                        ParseObject.unpinAllInBackground("off_real_likes_booths", new DeleteCallback() {
                            @Override
                            public void done(ParseException e) {
                                GroupFeed.parseRetreivingCallback(SetterGetterClassList, LikesSetterGetterClassList,
                                        is_refreshing, msg);
                            }
                        });
                    }
                } else {
                    // Both branches hand the unmarked list on to GroupFeed, so any lookup failure
                    // just shows the feed without liked flags.
                    if (e.getMessage().contains("no result")) {
                        GroupFeed.parseRetreivingCallback(SetterGetterClassList, LikesSetterGetterClassList,
                                is_refreshing, msg);
                    } else {
                        GroupFeed.parseRetreivingCallback(SetterGetterClassList, LikesSetterGetterClassList,
                                is_refreshing, msg);
                    }
                }
            }
        });
    }

    /**
     * Marks liked posts for the booth view from the server and continues through
     * BoothView.parseRetreivingCallback. Unlike the two feed versions, it pins nothing, so no
     * local cache is filled from here.
     */
    public static void getLikesForBoothView(final ParseQuery<ParseObject> postsQuery,
                                            final String user,
                                            final List<SetterGetterClass> SetterGetterClassList,
                                            final List<LikesSetterGetterClass> LikesSetterGetterClassList,
                                            final boolean is_refreshing,
                                            final String msg) {
        ParseQuery<ParseObject> likesQuery = ParseQuery.getQuery("Likes");
        likesQuery.whereMatchesQuery("post", postsQuery);
        likesQuery.whereEqualTo("user", user);
        likesQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(final List<ParseObject> list, ParseException e) {
                if (e == null) {
                    if (list != null && list.size() > 0) {
                        for (int y = 0; y < list.size(); y++) {
                            String postId = list.get(y).getString("post_id");
                            for (int r = 0; r < SetterGetterClassList.size(); r++) {
                                if (SetterGetterClassList.get(r).getPostId().equals(postId)) {
                                    SetterGetterClassList.get(r).setLiked(true);
                                    break;
                                }
                            }
                        }
                        // The callback is reached in every branch of this method, so the view
                        // always proceeds, with entries marked only when likes were found.
                        BoothView.parseRetreivingCallback(SetterGetterClassList, LikesSetterGetterClassList,
                                is_refreshing, msg);
                    } else {
                        BoothView.parseRetreivingCallback(SetterGetterClassList, LikesSetterGetterClassList,
                                is_refreshing, msg);
                    }
                } else {
                    if (e.getMessage().contains("no result")) {
                        BoothView.parseRetreivingCallback(SetterGetterClassList, LikesSetterGetterClassList,
                                is_refreshing, msg);
                    } else {
                        BoothView.parseRetreivingCallback(SetterGetterClassList, LikesSetterGetterClassList,
                                is_refreshing, msg);
                    }
                }
            }
        });
    }

    /**
     * Offline counterpart of getLikes. The same query runs against the local datastore only, so it
     * finds pinned rows such as those stored by getLikes and likeEventually. It then continues
     * through PublicFeed.parseRetreivingCallbackLocally.
     */
    public static void getLikesLocally(final ParseQuery<ParseObject> postsQuery,
                                       final String user,
                                       final List<SetterGetterClass> SetterGetterClassList,
                                       final List<LikesSetterGetterClass> LikesSetterGetterClassList,
                                       final List<Peoples> peoplesFollowing,
                                       final boolean is_refreshing,
                                       final String msg) {
        // A null list skips the query and is passed straight to the callback, since the marking
        // loop below reads the list without a further check.
        if (SetterGetterClassList != null) {
            ParseQuery<ParseObject> likesQuery = ParseQuery.getQuery("Likes");
            likesQuery.whereMatchesQuery("post", postsQuery);
            likesQuery.whereEqualTo("user", user);
            // fromLocalDatastore makes the query read pinned objects instead of the network; the
            // whereMatchesQuery clause on postsQuery is evaluated locally as well.
            likesQuery.fromLocalDatastore();
            likesQuery.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(final List<ParseObject> list, ParseException e) {
                    if (e == null) {
                        // An empty result and a non-empty one both end in the same callback; only
                        // the marking loop differs.
                        if (list != null && list.size() > 0) {
                            for (int y = 0; y < list.size(); y++) {
                                String postId = list.get(y).getString("post_id");
                                for (int r = 0; r < SetterGetterClassList.size(); r++) {
                                    if (SetterGetterClassList.get(r).getPostId().equals(postId)) {
                                        SetterGetterClassList.get(r).setLiked(true);
                                        break;
                                    }
                                }
                            }

                            PublicFeed.parseRetreivingCallbackLocally(SetterGetterClassList, LikesSetterGetterClassList,
                                    peoplesFollowing, is_refreshing, msg);
                        } else {
                            PublicFeed.parseRetreivingCallbackLocally(SetterGetterClassList, LikesSetterGetterClassList,
                                    peoplesFollowing, is_refreshing, msg);
                        }
                    } else {
                        // Only a no-result error continues the feed. Any other error is logged and
                        // parseRetreivingCallbackLocally is not called, so the local load stops at
                        // this point.
                        if (e.getMessage().contains("no result")) {
                            PublicFeed.parseRetreivingCallbackLocally(SetterGetterClassList, LikesSetterGetterClassList,
                                    peoplesFollowing, is_refreshing, msg);
                        } else {
                            Log.d("Webi", "UH OH CAN NOT FIND " + e.getMessage());
                        }
                    }
                }
            });
        } else {
            PublicFeed.parseRetreivingCallbackLocally(SetterGetterClassList, LikesSetterGetterClassList,
                    peoplesFollowing, is_refreshing, msg);
        }
    }

    /**
     * Offline counterpart of getLikesForBoothFeed, continuing through
     * GroupFeed.parseRetreivingCallbackLocally. SetterGetterClassList must be non-null whenever
     * likes are found, because the marking loop reads it with no check.
     */
    public static void getLikesBoothLocally(final ParseQuery<ParseObject> postsQuery,
                                            final String user,
                                            final List<SetterGetterClass> SetterGetterClassList,
                                            final List<LikesSetterGetterClass> LikesSetterGetterClassList,
                                            final boolean is_refreshing,
                                            final String msg) {
        ParseQuery<ParseObject> likesQuery = ParseQuery.getQuery("Likes");
        likesQuery.whereMatchesQuery("post", postsQuery);
        likesQuery.whereEqualTo("user", user);
        // Reads from the local datastore, which getLikesForBoothFeed fills under the
        // off_real_likes_booths label.
        likesQuery.fromLocalDatastore();
        likesQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(final List<ParseObject> list, ParseException e) {
                if (e == null) {
                    if (list != null && list.size() > 0) {
                        for (int y = 0; y < list.size(); y++) {
                            String postId = list.get(y).getString("post_id");
                            for (int r = 0; r < SetterGetterClassList.size(); r++) {
                                if (SetterGetterClassList.get(r).getPostId().equals(postId)) {
                                    SetterGetterClassList.get(r).setLiked(true);
                                    break;
                                }
                            }
                        }
                        GroupFeed.parseRetreivingCallbackLocally(SetterGetterClassList,
                                LikesSetterGetterClassList, is_refreshing, msg);
                    } else {
                        GroupFeed.parseRetreivingCallbackLocally(SetterGetterClassList,
                                LikesSetterGetterClassList, is_refreshing, msg);
                    }
                } else {
                    // As in getLikesLocally, errors other than no result are only logged, and the
                    // callback is skipped.
                    if (e.getMessage().contains("no result")) {
                        GroupFeed.parseRetreivingCallbackLocally(SetterGetterClassList,
                                LikesSetterGetterClassList, is_refreshing, msg);
                    }else {
                        Log.d("Webi", "UH OH CAN NOT FIND " + e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Mirror of the flagged likeEventually. The lists are set to unliked with newLikeCount, which
     * is the count shown with the like removed. Then the server row is found and deleted, and
     * LikeCount is lowered by one.
     */
    public static void unlikeEventually(final String user,
                                        final String post_id,
                                        final int newLikeCount,
                                        final int pos,
                                        boolean fromBoothFeed,
                                        boolean fromBoothView) {
        // Follows the same flag rules as likeEventually: neither flag updates the ListAdapterBooth
        // list, fromBoothFeed the ListAdapter list, and fromBoothView both.
        if (!fromBoothFeed && !fromBoothView &&
                GroupFeed.listAdapterBooth != null &&
                ListAdapterBooth.sgcl != null) {
            for (int y = 0; y < ListAdapterBooth.sgcl.size(); y++) {
                if (ListAdapterBooth.sgcl.get(y).getPostId().equals(post_id)) {
                    ListAdapterBooth.sgcl.get(y).setLiked(false);
                    ListAdapterBooth.sgcl.get(y).setLikeCount(newLikeCount);
                    GroupFeed.listAdapterBooth.notifyDataSetChanged();
                    break;
                }
            }
        }

        if (fromBoothFeed && PublicFeed.listAdapter != null &&
                ListAdapter.sgcl != null) {
            for (int y = 0; y < ListAdapter.sgcl.size(); y++) {
                if (ListAdapter.sgcl.get(y).getPostId().equals(post_id)) {
                    ListAdapter.sgcl.get(y).setLiked(false);
                    ListAdapter.sgcl.get(y).setLikeCount(newLikeCount);
                    PublicFeed.listAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }

        if (fromBoothView) {
            if (PublicFeed.listAdapter != null &&
                    ListAdapter.sgcl != null) {
                for (int y = 0; y < ListAdapter.sgcl.size(); y++) {
                    if (ListAdapter.sgcl.get(y).getPostId().equals(post_id)) {
                        ListAdapter.sgcl.get(y).setLiked(false);
                        ListAdapter.sgcl.get(y).setLikeCount(newLikeCount);
                        PublicFeed.listAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }

            if (GroupFeed.listAdapterBooth != null &&
                    ListAdapterBooth.sgcl != null) {
                for (int y = 0; y < ListAdapterBooth.sgcl.size(); y++) {
                    if (ListAdapterBooth.sgcl.get(y).getPostId().equals(post_id)) {
                        ListAdapterBooth.sgcl.get(y).setLiked(false);
                        ListAdapterBooth.sgcl.get(y).setLikeCount(newLikeCount);
                        GroupFeed.listAdapterBooth.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }

        Log.d("LIKE", "UNLIKE EVETUALLY");

        ParseQuery<ParseObject> postQuery = ParseQuery.getQuery("Posts");
        // The post is fetched first so its object is at hand for the count decrement once the
        // Likes row is gone.
        postQuery.getInBackground(post_id, new GetCallback<ParseObject>() {
            @Override
            public void done(final ParseObject parseObject, ParseException e) {
                if (e == null && parseObject != null) {
                    // The like is found by the post_id field and the user rather than by the
                    // pointer. getFirstInBackground returns a single row, so each call removes at
                    // most one Likes row for this user and post.
                    ParseQuery<ParseObject> likesQuery = ParseQuery.getQuery("Likes");
                    likesQuery.whereEqualTo("post_id", post_id);
                    likesQuery.whereEqualTo("user", user);
                    likesQuery.getFirstInBackground(new GetCallback<ParseObject>() {
                        @Override
                        public void done(final ParseObject likeObject, ParseException e) {
                            // If no row matches, getFirstInBackground reports an error and nothing
                            // else happens: no delete, no count change and no rollback of the
                            // lists.
                            if (e == null && likeObject != null) {

                                // deleteEventually queues the delete while offline. Its callback,
                                // and so the unpin and the decrement, runs only after the delete
                                // has succeeded.
                                likeObject.deleteEventually(new DeleteCallback() {
                                    @Override
                                    public void done(ParseException e) {
                                        if (e == null) {
                                            likeObject.unpinInBackground();
                                            // As with liking, the count is changed as a server-side
                                            // increment, and only after the delete succeeds.
                                            parseObject.increment("LikeCount", -1);
                                            parseObject.saveEventually(new SaveCallback() {
                                                @Override
                                                public void done(ParseException e) {

                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        }
                    });
                } else {
                    // The post lookup failed, so the unlike is undone by adding one back. Example:
                    // newLikeCount 4 was shown, so each matching entry returns to 5 and liked.
                    // Failures in the later Likes lookup or delete do not come here.
                    if (PublicFeed.listAdapter != null &&
                            ListAdapter.sgcl != null) {
                        for (int y = 0; y < ListAdapter.sgcl.size(); y++) {
                            if (ListAdapter.sgcl.get(y).getPostId().equals(post_id)) {
                                ListAdapter.sgcl.get(y).setLiked(true);
                                int newLikesCountBack = newLikeCount + 1;
                                ListAdapter.sgcl.get(y).setLikeCount(newLikesCountBack);
                                PublicFeed.listAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }

                    if (GroupFeed.listAdapterBooth != null &&
                            ListAdapterBooth.sgcl != null) {
                        for (int y = 0; y < ListAdapterBooth.sgcl.size(); y++) {
                            if (ListAdapterBooth.sgcl.get(y).getPostId().equals(post_id)) {
                                ListAdapterBooth.sgcl.get(y).setLiked(true);
                                int newLikesCountBack = newLikeCount + 1;
                                ListAdapterBooth.sgcl.get(y).setLikeCount(newLikesCountBack);
                                GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                break;
                            }
                        }
                    }

                    // The ListAdapterBoothView list is restored here as well, under the same null
                    // guards.
                    if (BoothView.listAdapterBoothView != null &&
                            ListAdapterBoothView.sgcl != null) {
                        for (int y = 0; y < ListAdapterBoothView.sgcl.size(); y++) {
                            if (ListAdapterBoothView.sgcl.get(y).getPostId()
                                    .equals(post_id)) {
                                ListAdapterBoothView.sgcl.get(y).setLiked(true);
                                int newLikesCountBack = newLikeCount + 1;
                                ListAdapterBoothView.sgcl.get(y).setLikeCount(newLikesCountBack);
                                BoothView.listAdapterBoothView.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
            }
        });
    }


    /*
       * Single Post View
       */

    public static void likeEventually(final String user, final String post_id,
                                      final int newLikeCount) {
        // Single-post variant. With no source flags, both feed lists are updated whenever their
        // adapter and list exist. The same server steps then run as in the flagged likeEventually.
        if (PublicFeed.listAdapter != null &&
                ListAdapter.sgcl != null) {
            for (int y = 0; y < ListAdapter.sgcl.size(); y++) {
                if (ListAdapter.sgcl.get(y).getPostId().equals(post_id)) {
                    ListAdapter.sgcl.get(y).setLiked(true);
                    ListAdapter.sgcl.get(y).setLikeCount(newLikeCount);
                    PublicFeed.listAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }

        if (GroupFeed.listAdapterBooth != null &&
                ListAdapterBooth.sgcl != null) {
            for (int y = 0; y < ListAdapterBooth.sgcl.size(); y++) {
                if (ListAdapterBooth.sgcl.get(y).getPostId().equals(post_id)) {
                    ListAdapterBooth.sgcl.get(y).setLiked(true);
                    ListAdapterBooth.sgcl.get(y).setLikeCount(newLikeCount);
                    GroupFeed.listAdapterBooth.notifyDataSetChanged();
                    break;
                }
            }
        }

        // As in the flagged version, a logged-in user is required here.
        final String fullName = ParseUser.getCurrentUser().getString("FullName");

        ParseQuery<ParseObject> postQuery = ParseQuery.getQuery("Posts");
        postQuery.getInBackground(post_id, new GetCallback<ParseObject>() {
            @Override
            public void done(final ParseObject parseObject, ParseException e) {
                if (e == null && parseObject != null) {
                    final ParseObject likeObject = new ParseObject("Likes");
                    likeObject.put("user", user);
                    likeObject.put("full_name", fullName);
                    likeObject.put("post", parseObject);
                    likeObject.put("post_id", post_id);
                    // Like the flagged version, pinning and the LikeCount change wait for this
                    // save to succeed.
                    likeObject.saveEventually(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            if (e == null) {
                                likeObject.pinInBackground("off_real_likes");
                                parseObject.increment("LikeCount");
                                parseObject.saveEventually(new SaveCallback() {
                                    @Override
                                    public void done(ParseException e) {

                                    }
                                });
                            }
                        }
                    });

                } else {
                    // The rollback also resets the shared upEverthing entry and calls
                    // SinglePostView.editRefresh to redraw it; both are skipped when that field is
                    // null. Example: newLikeCount 3 was shown, so it goes back to 2 and unliked.
                    if (SinglePostView.upEverthing != null) {
                        SinglePostView.upEverthing.setLiked(false);
                        int newLikesCountBack = newLikeCount - 1;
                        SinglePostView.upEverthing.setLikeCount(newLikesCountBack);
                        SinglePostView.editRefresh();
                    }

                    // The two feed lists are then restored the same way, each only if its adapter
                    // and list exist.
                    if (PublicFeed.listAdapter != null &&
                            ListAdapter.sgcl != null) {
                        for (int y = 0; y < ListAdapter.sgcl.size(); y++) {
                            if (ListAdapter.sgcl.get(y).getPostId().equals(post_id)) {
                                ListAdapter.sgcl.get(y).setLiked(false);
                                int newLikesCountBack = newLikeCount - 1;
                                ListAdapter.sgcl.get(y).setLikeCount(newLikesCountBack);
                                PublicFeed.listAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }

                    if (GroupFeed.listAdapterBooth != null &&
                            ListAdapterBooth.sgcl != null) {
                        for (int y = 0; y < ListAdapterBooth.sgcl.size(); y++) {
                            if (ListAdapterBooth.sgcl.get(y).getPostId().equals(post_id)) {
                                ListAdapterBooth.sgcl.get(y).setLiked(false);
                                int newLikesCountBack = newLikeCount - 1;
                                ListAdapterBooth.sgcl.get(y).setLikeCount(newLikesCountBack);
                                GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                break;
                            }
                        }
                    }

                }
            }

        });
    }


    public static void unlikeEventually(final String user, final String post_id,
                                        final int newLikeCount) {

        // Single-post unlike. Both feed lists are set to unliked with newLikeCount whenever their
        // adapter and list exist, without any flag checks.
        if (PublicFeed.listAdapter != null &&
                ListAdapter.sgcl != null) {
            for (int y = 0; y < ListAdapter.sgcl.size(); y++) {
                if (ListAdapter.sgcl.get(y).getPostId().equals(post_id)) {
                    ListAdapter.sgcl.get(y).setLiked(false);
                    ListAdapter.sgcl.get(y).setLikeCount(newLikeCount);
                    PublicFeed.listAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }

        if (GroupFeed.listAdapterBooth != null &&
                ListAdapterBooth.sgcl != null) {
            for (int y = 0; y < ListAdapterBooth.sgcl.size(); y++) {
                if (ListAdapterBooth.sgcl.get(y).getPostId().equals(post_id)) {
                    ListAdapterBooth.sgcl.get(y).setLiked(false);
                    ListAdapterBooth.sgcl.get(y).setLikeCount(newLikeCount);
                    GroupFeed.listAdapterBooth.notifyDataSetChanged();
                    break;
                }
            }
        }

        Log.d("LIKE", "UNLIKE EVETUALLY");

        ParseQuery<ParseObject> postQuery = ParseQuery.getQuery("Posts");
        postQuery.getInBackground(post_id, new GetCallback<ParseObject>() {
            @Override
            public void done(final ParseObject parseObject, ParseException e) {
                if (e == null && parseObject != null) {
                    ParseQuery<ParseObject> likesQuery = ParseQuery.getQuery("Likes");
                    likesQuery.whereEqualTo("post_id", post_id);
                    likesQuery.whereEqualTo("user", user);
                    // As in the flagged unlikeEventually, a missing Likes row ends the work
                    // without a delete, a count change or a rollback.
                    likesQuery.getFirstInBackground(new GetCallback<ParseObject>() {
                        @Override
                        public void done(final ParseObject likeObject, ParseException e) {
                            if (e == null && likeObject != null) {

                                likeObject.deleteEventually(new DeleteCallback() {
                                    @Override
                                    public void done(ParseException e) {
                                        // The unpin and the count decrement wait for the delete to
                                        // succeed, so a queued or failed delete leaves LikeCount
                                        // unchanged.
                                        if (e == null) {
                                            likeObject.unpinInBackground();
                                            parseObject.increment("LikeCount", -1);
                                            parseObject.saveEventually(new SaveCallback() {
                                                @Override
                                                public void done(ParseException e) {

                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        }
                    });
                } else {
                    // The undo adds one back to the single-post entry and to both lists. Example:
                    // a shown count of 2 becomes 3 and liked again. editRefresh redraws that
                    // screen only when upEverthing is set.
                    if (SinglePostView.upEverthing != null) {
                        SinglePostView.upEverthing.setLiked(true);
                        int newLikesCountBack = newLikeCount + 1;
                        SinglePostView.upEverthing.setLikeCount(newLikesCountBack);
                        SinglePostView.editRefresh();
                    }

                    if (PublicFeed.listAdapter != null &&
                            ListAdapter.sgcl != null) {
                        for (int y = 0; y < ListAdapter.sgcl.size(); y++) {
                            if (ListAdapter.sgcl.get(y).getPostId().equals(post_id)) {
                                ListAdapter.sgcl.get(y).setLiked(true);
                                int newLikesCountBack = newLikeCount + 1;
                                ListAdapter.sgcl.get(y).setLikeCount(newLikesCountBack);
                                PublicFeed.listAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }

                    if (GroupFeed.listAdapterBooth != null &&
                            ListAdapterBooth.sgcl != null) {
                        for (int y = 0; y < ListAdapterBooth.sgcl.size(); y++) {
                            if (ListAdapterBooth.sgcl.get(y).getPostId().equals(post_id)) {
                                ListAdapterBooth.sgcl.get(y).setLiked(true);
                                int newLikesCountBack = newLikeCount + 1;
                                ListAdapterBooth.sgcl.get(y).setLikeCount(newLikesCountBack);
                                GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                break;
                            }
                        }
                    }

                }
            }
        });
    }


}
