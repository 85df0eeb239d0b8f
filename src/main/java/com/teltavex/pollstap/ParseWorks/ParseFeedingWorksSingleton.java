/*
 * Applies a user's vote on a two-, three-, four- or five-option poll to the shared feed rows at
 * once, then writes it to the Parse backend in the background and restores the earlier counts if a
 * write fails. Each pollHitsUpdate overload follows the same path: it updates the matching rows in
 * the public and group feeds, chooses between creating a new Polls row and updating an existing
 * one, saves that row, and finally adds the count differences to the Posts row. All state lives in
 * static fields of the feed adapters and the single-post screen. editQuestion saves a changed
 * question text for one post and reports the result on the single-post screen.
 */
package com.teltavex.pollstap.ParseWorks;

import android.util.Log;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;
import com.teltavex.pollstap.GroupFeed;
import com.teltavex.pollstap.ListAdapter;
import com.teltavex.pollstap.ListAdapterBooth;
import com.teltavex.pollstap.PublicFeed;
import com.teltavex.pollstap.SinglePostView;

/**
 * Holds no state of its own: every method is static and works on static fields owned by the feed,
 * adapter and single-post classes. Callers therefore need no instance, but they do depend on those
 * fields being set, or null, consistently with what is on screen. Any of those fields may be null
 * when its screen has not been built, and every write in this class checks for that before
 * touching it.
 */
public class ParseFeedingWorksSingleton {



    /**
     * Two-option overload. The old values are a snapshot taken before the tap and are used only to
     * roll back and to compute differences. The new values and polled flags are the state after
     * the tap. pid is the Posts objectId used for backend lookups, post_id is compared against
     * feed rows, poll_id names an existing Polls row and is read only on the update path, and
     * userLoggedIn is stored only when a new Polls row is created. The call returns at once,
     * because all backend work runs in callbacks.
     */
    public static void pollHitsUpdate(final int oldHit1,final int oldHit2, final int oldTotal, final boolean oldOption1Polled, final boolean oldOption2Polled, final boolean
            isThisFirstPollOfUser, final String userLoggedIn,
                                      final boolean polled1, final boolean polled2, final String pid, final int newHit1, final int newHit2, final int newTotalhit,
                                      final String poll_id,
                                      final String post_id){

        // Optimistic step: the public feed row changes before any network call, so the list shows
        // the new counts without waiting. Both the adapter and its backing list must be non-null.
        // If the feed screen has not been built, this step is skipped and the backend work still
        // runs.
        if(PublicFeed.listAdapter!= null && ListAdapter.sgcl!= null){
            for(int i=0;i<ListAdapter.sgcl.size();i++){
                // Rows are matched by post id, and the loop breaks after the first match, so only
                // one row per list changes even if the same post appears twice. A null post_id
                // never matches, because equals(null) is false. An empty list changes nothing.
                if(ListAdapter.sgcl.get(i).getPostId().equals(post_id)){
                    ListAdapter.sgcl.get(i).setOption1Hit(newHit1);
                    ListAdapter.sgcl.get(i).setOption2Hit(newHit2);
                    ListAdapter.sgcl.get(i).setTotalHit(newTotalhit);
                    ListAdapter.sgcl.get(i).setOption1Polled(polled1);
                    ListAdapter.sgcl.get(i).setOption2Polled(polled2);
                    // The row objects were changed in place, so the adapter must be told before
                    // the visible list redraws. Without this call the screen would keep the old
                    // counts until some other change triggered a redraw.
                    PublicFeed.listAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }

        // The group feed keeps its own list, separate from the public feed. A post shown in both
        // places has to be updated in each, and each check stands alone, so one screen being
        // absent does not stop the other from updating.
        if(GroupFeed.listAdapterBooth!= null && ListAdapterBooth.sgcl!= null){
            for(int i=0;i<ListAdapterBooth.sgcl.size();i++){
                if(ListAdapterBooth.sgcl.get(i).getPostId().equals(post_id)){
                    ListAdapterBooth.sgcl.get(i).setOption1Hit(newHit1);
                    ListAdapterBooth.sgcl.get(i).setOption2Hit(newHit2);
                    ListAdapterBooth.sgcl.get(i).setTotalHit(newTotalhit);
                    ListAdapterBooth.sgcl.get(i).setOption1Polled(polled1);
                    ListAdapterBooth.sgcl.get(i).setOption2Polled(polled2);
                    GroupFeed.listAdapterBooth.notifyDataSetChanged();
                    break;
                }
            }
        }

        // Chooses the create path only when the single-post object exists and still reports its
        // first poll. The flag is cleared before the asynchronous fetch starts, so a second tap
        // arriving while this request is pending takes the update path instead of creating a
        // second Polls row. When upEverthing is null, every call goes to the update path.
        if(SinglePostView.upEverthing != null && SinglePostView.upEverthing.isFirstPoll()) {
            SinglePostView.upEverthing.setFirstPoll(false);

            // Fetches the post by pid. The fetched object is needed twice: as the pointer stored
            // on the new Polls row, and as the target of the count increments once that row is
            // saved.
            ParseQuery<ParseObject> postQuery = ParseQuery.getQuery("Posts");
            postQuery.getInBackground(pid, new GetCallback<ParseObject>() {
                @Override
                public void done(ParseObject parseObject, ParseException e) {
                    // Both a null error and a non-null object are required. Any other result falls
                    // through to the full rollback at the end of this callback, and no Polls row
                    // is written.
                    if (e == null && parseObject!=null) {

                        // Builds a new Polls row that records who voted, the post's id as a plain
                        // string, a pointer to the post, and which options are chosen. The option
                        // flags are stored as they arrive, so with polled1 true and polled2 false
                        // the row records a vote for option one only.
                        final ParseObject pollsObject = new ParseObject("Polls");
                        pollsObject.put("polledUser", userLoggedIn);
                        pollsObject.put("objectIdPolled", pid);
                        pollsObject.put("post", parseObject);
                        pollsObject.put("Option1Polled", polled1);
                        pollsObject.put("Option2Polled", polled2);

                        // saveEventually queues the save on the device and sends it when a
                        // connection is available, so this callback can run long after the method
                        // returned. The post counters are only changed inside the success branch,
                        // which means they never move unless the vote row itself was stored.
                        pollsObject.saveEventually(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {
                                if (e == null) {

                                    if (SinglePostView.upEverthing != null) {
                                        // Once this callback runs without an error, the backend
                                        // has assigned the new row's objectId, and that id is
                                        // copied onto the single-post object. The object is
                                        // checked for null again because the screen may have been
                                        // closed while the save was pending.
                                        SinglePostView.upEverthing.setObjectId(pollsObject.getObjectId());
                                    }

                                    // Pins the saved vote row into the local datastore under the
                                    // label off_polls. This keeps a device-side copy that can
                                    // later be queried or unpinned under the same label.
                                    pollsObject.pinInBackground("off_polls");

                                    // Counts are sent as differences, not as absolute values, so
                                    // the backend's atomic increment adds onto whatever other
                                    // users have voted in the meantime. Example: old 4/3 with
                                    // total 7, and a first vote for option one giving 5/3 with
                                    // total 8, sends +1, 0 and +1.
                                    parseObject.increment("Option1Hit", newHit1 - oldHit1);
                                    parseObject.increment("Option2Hit", newHit2 - oldHit2);
                                    parseObject.increment("TotalHit", newTotalhit - oldTotal);
                                    // Sends the counter increments with the same queued save. Its
                                    // callback only writes a log entry, and on this path nothing
                                    // on screen depends on the result.
                                    parseObject.saveEventually(new SaveCallback() {
                                        @Override
                                        public void done(ParseException e) {
                                            Log.d("LIKE", "Changed post count after polling");
                                        }
                                    });

                                } else {
                                    // The Polls save failed, so e is non-null here. Everything
                                    // changed optimistically is put back to the snapshot values so
                                    // the screen matches what the backend holds.
                                    Log.d("LIKE","revert poll bcz "+e.getMessage());
                                    if(SinglePostView.upEverthing != null){
                                        // Re-arms the first-poll flag that was cleared before the
                                        // fetch. Because no Polls row was created, the next tap
                                        // has to take the create path again, not try to update a
                                        // row that does not exist.
                                        SinglePostView.upEverthing.setFirstPoll(true);
                                        SinglePostView.upEverthing.setOption1Hit(oldHit1);
                                        SinglePostView.upEverthing.setOption2Hit(oldHit2);
                                        SinglePostView.upEverthing.setTotalHit(oldTotal);
                                        SinglePostView.upEverthing.setOption1Polled(oldOption1Polled);
                                        SinglePostView.upEverthing.setOption2Polled(oldOption2Polled);
                                        if(SinglePostView.upEverthing != null){
                                            // Redraws the single-post screen from upEverthing
                                            // after its fields are restored. Without this call the
                                            // restored counts would not be visible.
                                            SinglePostView.editRefresh();
                                        }
                                    }

                                    // Puts the public feed row back to its pre-tap counts and
                                    // flags, found by the same post-id match used in the
                                    // optimistic step.
                                    if(PublicFeed.listAdapter!= null && ListAdapter.sgcl!= null){
                                        for(int i=0;i<ListAdapter.sgcl.size();i++){
                                            if(ListAdapter.sgcl.get(i).getPostId().equals(post_id)){
                                                // On this path the feed row's first-poll flag is
                                                // also set back to true, in line with the
                                                // single-post object, so the same post can create
                                                // its vote row again on a later tap.
                                                ListAdapter.sgcl.get(i).setFirstPoll(true);
                                                ListAdapter.sgcl.get(i).setOption1Hit(oldHit1);
                                                ListAdapter.sgcl.get(i).setOption2Hit(oldHit2);
                                                ListAdapter.sgcl.get(i).setTotalHit(oldTotal);
                                                ListAdapter.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                                ListAdapter.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                                PublicFeed.listAdapter.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    }

                                    // Rolls back the group feed row in the same way, restoring the
                                    // first-poll flag together with the counts and polled flags.
                                    if(GroupFeed.listAdapterBooth!= null && ListAdapterBooth.sgcl!= null){
                                        for(int i=0;i<ListAdapterBooth.sgcl.size();i++){
                                            if(ListAdapterBooth.sgcl.get(i).getPostId().equals(post_id)){
                                                ListAdapterBooth.sgcl.get(i).setFirstPoll(true);
                                                ListAdapterBooth.sgcl.get(i).setOption1Hit(oldHit1);
                                                ListAdapterBooth.sgcl.get(i).setOption2Hit(oldHit2);
                                                ListAdapterBooth.sgcl.get(i).setTotalHit(oldTotal);
                                                ListAdapterBooth.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                                ListAdapterBooth.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                                GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }else{
                        // The post could not be fetched, or was null, so nothing was written to
                        // the backend. The same rollback as for a failed Polls save runs: the
                        // first-poll flag is re-armed and the single-post object and both feed
                        // rows are restored.
                        Log.d("LIKE","Can't poll at this time.");
                        if(SinglePostView.upEverthing != null){
                            SinglePostView.upEverthing.setFirstPoll(true);
                            SinglePostView.upEverthing.setOption1Hit(oldHit1);
                            SinglePostView.upEverthing.setOption2Hit(oldHit2);
                            SinglePostView.upEverthing.setTotalHit(oldTotal);
                            SinglePostView.upEverthing.setOption1Polled(oldOption1Polled);
                            SinglePostView.upEverthing.setOption2Polled(oldOption2Polled);
                            if(SinglePostView.upEverthing != null) {
                                SinglePostView.editRefresh();
                            }
                        }

                        if(PublicFeed.listAdapter!= null && ListAdapter.sgcl!= null){
                            for(int i=0;i<ListAdapter.sgcl.size();i++){
                                if(ListAdapter.sgcl.get(i).getPostId().equals(post_id)){
                                    ListAdapter.sgcl.get(i).setFirstPoll(true);
                                    ListAdapter.sgcl.get(i).setOption1Hit(oldHit1);
                                    ListAdapter.sgcl.get(i).setOption2Hit(oldHit2);
                                    ListAdapter.sgcl.get(i).setTotalHit(oldTotal);
                                    ListAdapter.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                    ListAdapter.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                    PublicFeed.listAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                        if(GroupFeed.listAdapterBooth!= null && ListAdapterBooth.sgcl!= null){
                            for(int i=0;i<ListAdapterBooth.sgcl.size();i++){
                                if(ListAdapterBooth.sgcl.get(i).getPostId().equals(post_id)){
                                    ListAdapterBooth.sgcl.get(i).setFirstPoll(true);
                                    ListAdapterBooth.sgcl.get(i).setOption1Hit(oldHit1);
                                    ListAdapterBooth.sgcl.get(i).setOption2Hit(oldHit2);
                                    ListAdapterBooth.sgcl.get(i).setTotalHit(oldTotal);
                                    ListAdapterBooth.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                    ListAdapterBooth.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                    GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    }
                }
            });

        }else {
            // Update path: the user already has a Polls row, named by poll_id, and the code
            // changes that row instead of creating a new one. The post is still fetched first
            // because its counters receive the increments after the vote row is saved.
            ParseQuery<ParseObject> postQuery = ParseQuery.getQuery("Posts");
            postQuery.getInBackground(pid, new GetCallback<ParseObject>() {
                @Override
                public void done(final ParseObject parseObject, ParseException e) {
                    if (e == null && parseObject!=null) {

                        // Loads the existing vote row by poll_id. This request starts only after
                        // the post fetch has succeeded, so the two lookups always run one after
                        // the other.
                        ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("Polls");
                        parseQuery.getInBackground(poll_id, new GetCallback<ParseObject>() {
                            @Override
                            public void done(final ParseObject pollsObject, ParseException e) {

                                // The condition tests e together with the post object from the
                                // outer callback. When e is null the fetched vote row is then
                                // changed and saved; otherwise control goes to the rollback below.
                                if(e == null && parseObject != null) {

                                    // Only the option flags are overwritten. polledUser,
                                    // objectIdPolled and the post pointer set when the row was
                                    // created stay as they are.
                                    pollsObject.put("Option1Polled", polled1);
                                    pollsObject.put("Option2Polled", polled2);

                                    pollsObject.saveEventually(new SaveCallback() {
                                        @Override
                                        public void done(ParseException e) {
                                            if (e == null) {

                                                // Pins the updated row under the same off_polls
                                                // label as new rows, so the local copy reflects the
                                                // changed choice.
                                                pollsObject.pinInBackground("off_polls");

                                                // Here the differences can be negative. Example: old
                                                // 5/3 with total 8, where the user moves from option
                                                // one to option two, gives new 4/4 with total 8 and
                                                // sends -1, +1 and 0. The total stays the same
                                                // because a vote was moved, not added.
                                                parseObject.increment("Option1Hit", newHit1 - oldHit1);
                                                parseObject.increment("Option2Hit", newHit2 - oldHit2);
                                                parseObject.increment("TotalHit", newTotalhit - oldTotal);
                                                parseObject.saveEventually(new SaveCallback() {
                                                    @Override
                                                    public void done(ParseException e) {
                                                        Log.d("LIKE", "Changed post count after polling");
                                                    }
                                                });

                                            } else {
                                                // Rollback for a failed save of an existing vote
                                                // row. Unlike the create path it leaves every
                                                // first-poll flag untouched, because this path never
                                                // cleared one.
                                                Log.d("LIKE","revert poll bcz "+e.getMessage());

                                                if(SinglePostView.upEverthing != null){
                                                    SinglePostView.upEverthing.setOption1Hit(oldHit1);
                                                    SinglePostView.upEverthing.setOption2Hit(oldHit2);
                                                    SinglePostView.upEverthing.setTotalHit(oldTotal);
                                                    SinglePostView.upEverthing.setOption1Polled(oldOption1Polled);
                                                    SinglePostView.upEverthing.setOption2Polled(oldOption2Polled);
                                                    if(SinglePostView.upEverthing != null){
                                                        SinglePostView.editRefresh();
                                                    }
                                                }
                                                if(PublicFeed.listAdapter!= null && ListAdapter.sgcl!= null){
                                                    for(int i=0;i<ListAdapter.sgcl.size();i++){
                                                        if(ListAdapter.sgcl.get(i).getPostId().equals(post_id)){
                                                            ListAdapter.sgcl.get(i).setOption1Hit(oldHit1);
                                                            ListAdapter.sgcl.get(i).setOption2Hit(oldHit2);
                                                            ListAdapter.sgcl.get(i).setTotalHit(oldTotal);
                                                            ListAdapter.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                                            ListAdapter.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                                            PublicFeed.listAdapter.notifyDataSetChanged();
                                                            break;
                                                        }
                                                    }
                                                }

                                                if(GroupFeed.listAdapterBooth!= null && ListAdapterBooth.sgcl!= null){
                                                    for(int i=0;i<ListAdapterBooth.sgcl.size();i++){
                                                        if(ListAdapterBooth.sgcl.get(i).getPostId().equals(post_id)){
                                                            ListAdapterBooth.sgcl.get(i).setOption1Hit(oldHit1);
                                                            ListAdapterBooth.sgcl.get(i).setOption2Hit(oldHit2);
                                                            ListAdapterBooth.sgcl.get(i).setTotalHit(oldTotal);
                                                            ListAdapterBooth.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                                            ListAdapterBooth.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                                            GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    });

                                }else{
                                    // The existing vote row could not be loaded. Only the
                                    // optimistic screen changes have to be undone, because nothing
                                    // was saved to the backend.
                                    if(SinglePostView.upEverthing != null){
                                        SinglePostView.upEverthing.setOption1Hit(oldHit1);
                                        SinglePostView.upEverthing.setOption2Hit(oldHit2);
                                        SinglePostView.upEverthing.setTotalHit(oldTotal);
                                        SinglePostView.upEverthing.setOption1Polled(oldOption1Polled);
                                        SinglePostView.upEverthing.setOption2Polled(oldOption2Polled);
                                        if(SinglePostView.upEverthing != null){
                                            SinglePostView.editRefresh();
                                        }
                                    }
                                    if(PublicFeed.listAdapter!= null && ListAdapter.sgcl!= null){
                                        for(int i=0;i<ListAdapter.sgcl.size();i++){
                                            if(ListAdapter.sgcl.get(i).getPostId().equals(post_id)){
                                                ListAdapter.sgcl.get(i).setOption1Hit(oldHit1);
                                                ListAdapter.sgcl.get(i).setOption2Hit(oldHit2);
                                                ListAdapter.sgcl.get(i).setTotalHit(oldTotal);
                                                ListAdapter.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                                ListAdapter.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                                PublicFeed.listAdapter.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    }
                                    if(GroupFeed.listAdapterBooth!= null && ListAdapterBooth.sgcl!= null){
                                        for(int i=0;i<ListAdapterBooth.sgcl.size();i++){
                                            if(ListAdapterBooth.sgcl.get(i).getPostId().equals(post_id)){
                                                ListAdapterBooth.sgcl.get(i).setOption1Hit(oldHit1);
                                                ListAdapterBooth.sgcl.get(i).setOption2Hit(oldHit2);
                                                ListAdapterBooth.sgcl.get(i).setTotalHit(oldTotal);
                                                ListAdapterBooth.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                                ListAdapterBooth.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                                GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        });


                    }else{
                        // The post itself could not be loaded. The vote row was never requested,
                        // and the local state goes back to the snapshot values with all first-poll
                        // flags left as they were.
                        Log.d("LIKE","Can't poll at this time.");

                        if(SinglePostView.upEverthing != null){
                            SinglePostView.upEverthing.setOption1Hit(oldHit1);
                            SinglePostView.upEverthing.setOption2Hit(oldHit2);
                            SinglePostView.upEverthing.setTotalHit(oldTotal);
                            SinglePostView.upEverthing.setOption1Polled(oldOption1Polled);
                            SinglePostView.upEverthing.setOption2Polled(oldOption2Polled);
                            if(SinglePostView.upEverthing != null) {
                                SinglePostView.editRefresh();
                            }
                        }

                        if(PublicFeed.listAdapter!= null && ListAdapter.sgcl!= null){
                            for(int i=0;i<ListAdapter.sgcl.size();i++){
                                if(ListAdapter.sgcl.get(i).getPostId().equals(post_id)){
                                    ListAdapter.sgcl.get(i).setOption1Hit(oldHit1);
                                    ListAdapter.sgcl.get(i).setOption2Hit(oldHit2);
                                    ListAdapter.sgcl.get(i).setTotalHit(oldTotal);
                                    ListAdapter.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                    ListAdapter.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                    PublicFeed.listAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }

                        }
                        if(GroupFeed.listAdapterBooth!= null && ListAdapterBooth.sgcl!= null){
                            for(int i=0;i<ListAdapterBooth.sgcl.size();i++){
                                if(ListAdapterBooth.sgcl.get(i).getPostId().equals(post_id)){
                                    ListAdapterBooth.sgcl.get(i).setOption1Hit(oldHit1);
                                    ListAdapterBooth.sgcl.get(i).setOption2Hit(oldHit2);
                                    ListAdapterBooth.sgcl.get(i).setTotalHit(oldTotal);
                                    ListAdapterBooth.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                    ListAdapterBooth.sgcl.get(i).setOption2Polled(oldOption2Polled);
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





    /**
     * Three-option overload. It takes the same path as the two-option version, and each old, new
     * and polled argument gains a third member, which is carried through every optimistic write,
     * the Polls fields, the increments and every rollback. The argument order is positional and
     * easy to get wrong: all old hits, then the old total, then the old flags, then the user, the
     * new flags, pid, the new hits, the new total and the two ids.
     */
    public static void pollHitsUpdate(final int oldHit1,final int oldHit2,final int oldHit3, final int oldTotal, final boolean oldOption1Polled, final boolean oldOption2Polled,
                                      final boolean oldOption3Polled, final boolean
            isThisFirstPollOfUser, final String userLoggedIn,
                                      final boolean polled1, final boolean polled2, final boolean polled3,final String pid, final int newHit1, final int newHit2, final int newHit3, final int newTotalhit,
                                      final String poll_id,
                                      final String post_id){




        // The optimistic public feed write now covers three hit counts and three polled flags.
        // Leaving out any one of them would show a row whose option counts no longer add up to its
        // total.
        if(PublicFeed.listAdapter!= null && ListAdapter.sgcl!= null){
            for(int i=0;i<ListAdapter.sgcl.size();i++){
                if(ListAdapter.sgcl.get(i).getPostId().equals(post_id)){
                    ListAdapter.sgcl.get(i).setOption1Hit(newHit1);
                    ListAdapter.sgcl.get(i).setOption2Hit(newHit2);
                    // The third and later hit setters are spelled with a lowercase h, unlike the
                    // first two. The spelling must match the row class exactly, or the call will
                    // not compile.
                    ListAdapter.sgcl.get(i).setOption3hit(newHit3);
                    ListAdapter.sgcl.get(i).setTotalHit(newTotalhit);
                    ListAdapter.sgcl.get(i).setOption1Polled(polled1);
                    ListAdapter.sgcl.get(i).setOption2Polled(polled2);
                    ListAdapter.sgcl.get(i).setOption3Polled(polled3);
                    PublicFeed.listAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }

        // The group feed row receives the same three-option write. The two feed lists are
        // separate, so a post in both is updated twice, once per adapter.
        if(GroupFeed.listAdapterBooth!= null && ListAdapterBooth.sgcl!= null){
            for(int i=0;i<ListAdapterBooth.sgcl.size();i++){
                if(ListAdapterBooth.sgcl.get(i).getPostId().equals(post_id)){
                    ListAdapterBooth.sgcl.get(i).setOption1Hit(newHit1);
                    ListAdapterBooth.sgcl.get(i).setOption2Hit(newHit2);
                    ListAdapterBooth.sgcl.get(i).setOption3hit(newHit3);
                    ListAdapterBooth.sgcl.get(i).setTotalHit(newTotalhit);
                    ListAdapterBooth.sgcl.get(i).setOption1Polled(polled1);
                    ListAdapterBooth.sgcl.get(i).setOption2Polled(polled2);
                    ListAdapterBooth.sgcl.get(i).setOption3Polled(polled3);
                    GroupFeed.listAdapterBooth.notifyDataSetChanged();
                    break;
                }
            }
        }



        // The same branch test as in the other overloads. The first-poll flag lives on the
        // single-post object alone, so a vote cast only from a feed list while that object is null
        // always goes to the update path.
        if(SinglePostView.upEverthing != null && SinglePostView.upEverthing.isFirstPoll()) {

            SinglePostView.upEverthing.setFirstPoll(false);

            ParseQuery<ParseObject> postQuery = ParseQuery.getQuery("Posts");
            postQuery.getInBackground(pid, new GetCallback<ParseObject>() {
                @Override
                public void done(ParseObject parseObject, ParseException e) {
                    if (e == null && parseObject!=null) {


                        // The new vote row carries a third flag, Option3Polled. The create and
                        // update paths have to write the same set of option fields, or rows
                        // created here and rows updated later would differ in shape.
                        final ParseObject pollsObject = new ParseObject("Polls");
                        pollsObject.put("polledUser", userLoggedIn);
                        pollsObject.put("objectIdPolled", pid);
                        pollsObject.put("post", parseObject);
                        pollsObject.put("Option1Polled", polled1);
                        pollsObject.put("Option2Polled", polled2);
                        // Option3Polled is written before the save is queued. Any field put after
                        // saveEventually is called would not be part of this queued save.
                        pollsObject.put("Option3Polled", polled3);
                        pollsObject.saveEventually(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {
                                if (e == null) {

                                    if (SinglePostView.upEverthing != null) {
                                        SinglePostView.upEverthing.setObjectId(pollsObject.getObjectId());
                                    }

                                    pollsObject.pinInBackground("off_polls");

                                    parseObject.increment("Option1Hit", newHit1 - oldHit1);
                                    parseObject.increment("Option2Hit", newHit2 - oldHit2);
                                    // Example with three options: old 2/5/1 with total 8, and the
                                    // user moves from option two to option three, so new 2/4/2
                                    // with total 8. The increments sent are 0, -1, +1 and 0 for
                                    // the total.
                                    parseObject.increment("Option3Hit", newHit3 - oldHit3);
                                    parseObject.increment("TotalHit", newTotalhit - oldTotal);
                                    parseObject.saveEventually(new SaveCallback() {
                                        @Override
                                        public void done(ParseException e) {
                                            Log.d("LIKE", "Changed post count after polling");
                                        }
                                    });
                                } else {

                                    Log.d("LIKE","revert poll bcz "+e.getMessage());

                                    if(SinglePostView.upEverthing != null){
                                        // Restores all three hit counts and all three polled
                                        // flags, and re-arms first poll, since the new vote row
                                        // was never stored.
                                        SinglePostView.upEverthing.setFirstPoll(true);
                                        SinglePostView.upEverthing.setOption1Hit(oldHit1);
                                        SinglePostView.upEverthing.setOption2Hit(oldHit2);
                                        SinglePostView.upEverthing.setOption3hit(oldHit3);
                                        SinglePostView.upEverthing.setTotalHit(oldTotal);
                                        SinglePostView.upEverthing.setOption1Polled(oldOption1Polled);
                                        SinglePostView.upEverthing.setOption2Polled(oldOption2Polled);
                                        SinglePostView.upEverthing.setOption3Polled(oldOption3Polled);
                                        if(SinglePostView.upEverthing != null){
                                            SinglePostView.editRefresh();
                                        }
                                    }

                                    if(PublicFeed.listAdapter!= null && ListAdapter.sgcl!= null){
                                        for(int i=0;i<ListAdapter.sgcl.size();i++){
                                            if(ListAdapter.sgcl.get(i).getPostId().equals(post_id)){
                                                // The public feed row rollback includes the third
                                                // count and the third flag. Each restored field
                                                // matches one field that the optimistic step set
                                                // earlier.
                                                ListAdapter.sgcl.get(i).setFirstPoll(true);
                                                ListAdapter.sgcl.get(i).setOption1Hit(oldHit1);
                                                ListAdapter.sgcl.get(i).setOption2Hit(oldHit2);
                                                ListAdapter.sgcl.get(i).setOption3hit(oldHit3);
                                                ListAdapter.sgcl.get(i).setTotalHit(oldTotal);
                                                ListAdapter.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                                ListAdapter.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                                ListAdapter.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                                PublicFeed.listAdapter.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    }

                                    // Group feed rollback for three options, again re-arming first
                                    // poll on the row so it matches the single-post object.
                                    if(GroupFeed.listAdapterBooth!= null && ListAdapterBooth.sgcl!= null){
                                        for(int i=0;i<ListAdapterBooth.sgcl.size();i++){
                                            if(ListAdapterBooth.sgcl.get(i).getPostId().equals(post_id)){
                                                ListAdapterBooth.sgcl.get(i).setFirstPoll(true);
                                                ListAdapterBooth.sgcl.get(i).setOption1Hit(oldHit1);
                                                ListAdapterBooth.sgcl.get(i).setOption2Hit(oldHit2);
                                                ListAdapterBooth.sgcl.get(i).setOption3hit(oldHit3);
                                                ListAdapterBooth.sgcl.get(i).setTotalHit(oldTotal);
                                                ListAdapterBooth.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                                ListAdapterBooth.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                                ListAdapterBooth.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                                GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }else{
                        // The post fetch failed on the create path. Three-option rollback with
                        // first poll re-armed, because no Polls row exists yet.
                        Log.d("LIKE","Can't poll at this time.");
                        if(SinglePostView.upEverthing != null){
                            SinglePostView.upEverthing.setFirstPoll(true);
                            SinglePostView.upEverthing.setOption1Hit(oldHit1);
                            SinglePostView.upEverthing.setOption2Hit(oldHit2);
                            SinglePostView.upEverthing.setOption3hit(oldHit3);
                            SinglePostView.upEverthing.setTotalHit(oldTotal);
                            SinglePostView.upEverthing.setOption1Polled(oldOption1Polled);
                            SinglePostView.upEverthing.setOption2Polled(oldOption2Polled);
                            SinglePostView.upEverthing.setOption3Polled(oldOption3Polled);
                            if(SinglePostView.upEverthing != null){
                                SinglePostView.editRefresh();
                            }
                        }
                        // Public feed rollback after the post fetch failed: the first-poll flag
                        // and all three counts and flags go back to their snapshot values.
                        if(PublicFeed.listAdapter!= null && ListAdapter.sgcl!= null){
                            for(int i=0;i<ListAdapter.sgcl.size();i++){
                                if(ListAdapter.sgcl.get(i).getPostId().equals(post_id)){
                                    ListAdapter.sgcl.get(i).setFirstPoll(true);
                                    ListAdapter.sgcl.get(i).setOption1Hit(oldHit1);
                                    ListAdapter.sgcl.get(i).setOption2Hit(oldHit2);
                                    ListAdapter.sgcl.get(i).setOption3hit(oldHit3);
                                    ListAdapter.sgcl.get(i).setTotalHit(oldTotal);
                                    ListAdapter.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                    ListAdapter.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                    ListAdapter.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                    PublicFeed.listAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                        // Group feed rollback after the post fetch failed, carrying the same
                        // fields as the public feed rollback above.
                        if(GroupFeed.listAdapterBooth!= null && ListAdapterBooth.sgcl!= null){
                            for(int i=0;i<ListAdapterBooth.sgcl.size();i++){
                                if(ListAdapterBooth.sgcl.get(i).getPostId().equals(post_id)){
                                    ListAdapterBooth.sgcl.get(i).setFirstPoll(true);
                                    ListAdapterBooth.sgcl.get(i).setOption1Hit(oldHit1);
                                    ListAdapterBooth.sgcl.get(i).setOption2Hit(oldHit2);
                                    ListAdapterBooth.sgcl.get(i).setOption3hit(oldHit3);
                                    ListAdapterBooth.sgcl.get(i).setTotalHit(oldTotal);
                                    ListAdapterBooth.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                    ListAdapterBooth.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                    ListAdapterBooth.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                    GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    }
                }
            });

        }else {
            // Three-option update path: the post is fetched first, then the existing vote row, and
            // the row is saved before any post counter changes.
            ParseQuery<ParseObject> postQuery = ParseQuery.getQuery("Posts");
            postQuery.getInBackground(pid, new GetCallback<ParseObject>() {
                @Override
                public void done(final ParseObject parseObject, ParseException e) {
                    if (e == null && parseObject!=null) {

                        ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("Polls");
                        // The existing Polls row is looked up by poll_id. Only a successful post
                        // fetch reaches this request.
                        parseQuery.getInBackground(poll_id, new GetCallback<ParseObject>() {
                            @Override
                            public void done(final ParseObject pollsObject, ParseException e) {
                                if(e == null && parseObject != null) {

                                    pollsObject.put("Option1Polled", polled1);
                                    pollsObject.put("Option2Polled", polled2);
                                    // Adds the third option flag to the existing row. If the row
                                    // had no Option3Polled field before, the put creates it.
                                    pollsObject.put("Option3Polled", polled3);

                                    pollsObject.saveEventually(new SaveCallback() {
                                        @Override
                                        public void done(ParseException e) {
                                            if (e == null) {

                                                pollsObject.pinInBackground("off_polls");

                                                parseObject.increment("Option1Hit", newHit1 - oldHit1);
                                                parseObject.increment("Option2Hit", newHit2 - oldHit2);
                                                // Sends the third option's difference. Example: a
                                                // user with a vote on option one who switches to
                                                // option three, from 3/0/1 with total 4 to 2/0/2
                                                // with total 4, sends -1, 0, +1 and 0.
                                                parseObject.increment("Option3Hit", newHit3 - oldHit3);
                                                parseObject.increment("TotalHit", newTotalhit - oldTotal);
                                                parseObject.saveEventually(new SaveCallback() {
                                                    @Override
                                                    public void done(ParseException e) {
                                                        Log.d("LIKE", "Changed post count after polling");
                                                    }
                                                });

                                            } else {
                                                // A failed save of an existing row restores three
                                                // counts and three flags on the single-post object
                                                // and both feed rows, with first-poll flags left
                                                // unchanged.
                                                Log.d("LIKE","revert poll bcz "+e.getMessage());

                                                if(SinglePostView.upEverthing != null){
                                                    SinglePostView.upEverthing.setOption1Hit(oldHit1);
                                                    SinglePostView.upEverthing.setOption2Hit(oldHit2);
                                                    SinglePostView.upEverthing.setOption3hit(oldHit3);
                                                    SinglePostView.upEverthing.setTotalHit(oldTotal);
                                                    SinglePostView.upEverthing.setOption1Polled(oldOption1Polled);
                                                    SinglePostView.upEverthing.setOption2Polled(oldOption2Polled);
                                                    SinglePostView.upEverthing.setOption3Polled(oldOption3Polled);
                                                    if(SinglePostView.upEverthing != null){
                                                        SinglePostView.editRefresh();
                                                    }
                                                }
                                                if(PublicFeed.listAdapter!= null && ListAdapter.sgcl!= null){
                                                    for(int i=0;i<ListAdapter.sgcl.size();i++){
                                                        if(ListAdapter.sgcl.get(i).getPostId().equals(post_id)){
                                                            ListAdapter.sgcl.get(i).setOption1Hit(oldHit1);
                                                            ListAdapter.sgcl.get(i).setOption2Hit(oldHit2);
                                                            ListAdapter.sgcl.get(i).setOption3hit(oldHit3);
                                                            ListAdapter.sgcl.get(i).setTotalHit(oldTotal);
                                                            ListAdapter.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                                            ListAdapter.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                                            ListAdapter.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                                            PublicFeed.listAdapter.notifyDataSetChanged();
                                                            break;
                                                        }
                                                    }
                                                }

                                                if(GroupFeed.listAdapterBooth!= null && ListAdapterBooth.sgcl!= null){
                                                    for(int i=0;i<ListAdapterBooth.sgcl.size();i++){
                                                        if(ListAdapterBooth.sgcl.get(i).getPostId().equals(post_id)){
                                                            ListAdapterBooth.sgcl.get(i).setOption1Hit(oldHit1);
                                                            ListAdapterBooth.sgcl.get(i).setOption2Hit(oldHit2);
                                                            ListAdapterBooth.sgcl.get(i).setOption3hit(oldHit3);
                                                            ListAdapterBooth.sgcl.get(i).setTotalHit(oldTotal);
                                                            ListAdapterBooth.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                                            ListAdapterBooth.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                                            ListAdapterBooth.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                                            GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    });

                                }else {

                                    // The existing vote row could not be loaded, so the screen
                                    // goes back to the snapshot for all three options and nothing
                                    // on the backend needs undoing.
                                    if(SinglePostView.upEverthing != null){
                                        SinglePostView.upEverthing.setOption1Hit(oldHit1);
                                        SinglePostView.upEverthing.setOption2Hit(oldHit2);
                                        SinglePostView.upEverthing.setOption3hit(oldHit3);
                                        SinglePostView.upEverthing.setTotalHit(oldTotal);
                                        SinglePostView.upEverthing.setOption1Polled(oldOption1Polled);
                                        SinglePostView.upEverthing.setOption2Polled(oldOption2Polled);
                                        SinglePostView.upEverthing.setOption3Polled(oldOption3Polled);
                                        if(SinglePostView.upEverthing != null){
                                            SinglePostView.editRefresh();
                                        }
                                    }
                                    if(PublicFeed.listAdapter!= null && ListAdapter.sgcl!= null){
                                        for(int i=0;i<ListAdapter.sgcl.size();i++){
                                            if(ListAdapter.sgcl.get(i).getPostId().equals(post_id)){
                                                ListAdapter.sgcl.get(i).setOption1Hit(oldHit1);
                                                ListAdapter.sgcl.get(i).setOption2Hit(oldHit2);
                                                ListAdapter.sgcl.get(i).setOption3hit(oldHit3);
                                                ListAdapter.sgcl.get(i).setTotalHit(oldTotal);
                                                ListAdapter.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                                ListAdapter.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                                ListAdapter.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                                PublicFeed.listAdapter.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    }
                                    if(GroupFeed.listAdapterBooth!= null && ListAdapterBooth.sgcl!= null){
                                        for(int i=0;i<ListAdapterBooth.sgcl.size();i++){
                                            if(ListAdapterBooth.sgcl.get(i).getPostId().equals(post_id)){
                                                ListAdapterBooth.sgcl.get(i).setOption1Hit(oldHit1);
                                                ListAdapterBooth.sgcl.get(i).setOption2Hit(oldHit2);
                                                ListAdapterBooth.sgcl.get(i).setOption3hit(oldHit3);
                                                ListAdapterBooth.sgcl.get(i).setTotalHit(oldTotal);
                                                ListAdapterBooth.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                                ListAdapterBooth.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                                ListAdapterBooth.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                                GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        });


                    }else{
                        // The post fetch on the update path failed. Every optimistic change for
                        // the three options is restored, and no backend request beyond that fetch
                        // was made.
                        Log.d("LIKE","Can't poll at this time.");

                        if(SinglePostView.upEverthing != null){
                            SinglePostView.upEverthing.setOption1Hit(oldHit1);
                            SinglePostView.upEverthing.setOption2Hit(oldHit2);
                            SinglePostView.upEverthing.setOption3hit(oldHit3);
                            SinglePostView.upEverthing.setTotalHit(oldTotal);
                            SinglePostView.upEverthing.setOption1Polled(oldOption1Polled);
                            SinglePostView.upEverthing.setOption2Polled(oldOption2Polled);
                            SinglePostView.upEverthing.setOption3Polled(oldOption3Polled);
                            if(SinglePostView.upEverthing != null){
                                SinglePostView.editRefresh();
                            }
                        }
                        if(PublicFeed.listAdapter!= null && ListAdapter.sgcl!= null){
                            for(int i=0;i<ListAdapter.sgcl.size();i++){
                                if(ListAdapter.sgcl.get(i).getPostId().equals(post_id)){
                                    ListAdapter.sgcl.get(i).setOption1Hit(oldHit1);
                                    ListAdapter.sgcl.get(i).setOption2Hit(oldHit2);
                                    ListAdapter.sgcl.get(i).setOption3hit(oldHit3);
                                    ListAdapter.sgcl.get(i).setTotalHit(oldTotal);
                                    ListAdapter.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                    ListAdapter.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                    ListAdapter.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                    PublicFeed.listAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                        if(GroupFeed.listAdapterBooth!= null && ListAdapterBooth.sgcl!= null){
                            for(int i=0;i<ListAdapterBooth.sgcl.size();i++){
                                if(ListAdapterBooth.sgcl.get(i).getPostId().equals(post_id)){
                                    ListAdapterBooth.sgcl.get(i).setOption1Hit(oldHit1);
                                    ListAdapterBooth.sgcl.get(i).setOption2Hit(oldHit2);
                                    ListAdapterBooth.sgcl.get(i).setOption3hit(oldHit3);
                                    ListAdapterBooth.sgcl.get(i).setTotalHit(oldTotal);
                                    ListAdapterBooth.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                    ListAdapterBooth.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                    ListAdapterBooth.sgcl.get(i).setOption3Polled(oldOption3Polled);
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



    /**
     * Four-option overload, with the same flow as the smaller ones. The fourth old flag parameter
     * is named oldOption4polled with a lowercase p, and every rollback below uses that exact name.
     * The callbacks read the final parameters directly, so after the call returns those values
     * stay fixed for the whole chain of requests.
     */
    public static void pollHitsUpdate(final int oldHit1,final int oldHit2,final int oldHit3, final int oldHit4, final int oldTotal, final boolean oldOption1Polled, final
    boolean oldOption2Polled,
                                      final boolean oldOption3Polled, final boolean oldOption4polled, final boolean
            isThisFirstPollOfUser, final String userLoggedIn,
                                      final boolean polled1, final boolean polled2, final boolean polled3,final boolean polled4, final String pid, final int newHit1, final int newHit2, final int newHit3, final int newHit4, final int newTotalhit,
                                      final String poll_id,
                                      final String post_id){


        // The public feed row gets four hit counts, four polled flags and the new total in one
        // pass, then a single adapter notification. The break stops at the first row with this
        // post id.
        if(PublicFeed.listAdapter!= null && ListAdapter.sgcl!= null){
            for(int i=0;i<ListAdapter.sgcl.size();i++){
                if(ListAdapter.sgcl.get(i).getPostId().equals(post_id)){
                    ListAdapter.sgcl.get(i).setOption1Hit(newHit1);
                    ListAdapter.sgcl.get(i).setOption2Hit(newHit2);
                    ListAdapter.sgcl.get(i).setOption3hit(newHit3);
                    ListAdapter.sgcl.get(i).setOption4hit(newHit4);
                    ListAdapter.sgcl.get(i).setTotalHit(newTotalhit);
                    ListAdapter.sgcl.get(i).setOption1Polled(polled1);
                    ListAdapter.sgcl.get(i).setOption2Polled(polled2);
                    ListAdapter.sgcl.get(i).setOption3Polled(polled3);
                    ListAdapter.sgcl.get(i).setOption4Polled(polled4);
                    PublicFeed.listAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }

        // The group feed row gets the same four-option values, notified through the group adapter.
        if(GroupFeed.listAdapterBooth!= null && ListAdapterBooth.sgcl!= null){
            for(int i=0;i<ListAdapterBooth.sgcl.size();i++){
                if(ListAdapterBooth.sgcl.get(i).getPostId().equals(post_id)){
                    ListAdapterBooth.sgcl.get(i).setOption1Hit(newHit1);
                    ListAdapterBooth.sgcl.get(i).setOption2Hit(newHit2);
                    ListAdapterBooth.sgcl.get(i).setOption3hit(newHit3);
                    ListAdapterBooth.sgcl.get(i).setOption4hit(newHit4);
                    ListAdapterBooth.sgcl.get(i).setTotalHit(newTotalhit);
                    ListAdapterBooth.sgcl.get(i).setOption1Polled(polled1);
                    ListAdapterBooth.sgcl.get(i).setOption2Polled(polled2);
                    ListAdapterBooth.sgcl.get(i).setOption3Polled(polled3);
                    ListAdapterBooth.sgcl.get(i).setOption4Polled(polled4);
                    GroupFeed.listAdapterBooth.notifyDataSetChanged();
                    break;
                }
            }
        }

        // The create path is chosen by the single-post object's first-poll flag, which is set to
        // false right away so that a quick repeat tap does not create a second Polls row.
        if(SinglePostView.upEverthing != null && SinglePostView.upEverthing.isFirstPoll()) {
            SinglePostView.upEverthing.setFirstPoll(false);

            ParseQuery<ParseObject> postQuery = ParseQuery.getQuery("Posts");
            postQuery.getInBackground(pid, new GetCallback<ParseObject>() {
                @Override
                public void done(ParseObject parseObject, ParseException e) {
                    if (e == null && parseObject!=null) {


                        // New vote row for four options: voter, post id string, post pointer, and
                        // four option flags, all set before the queued save.
                        final ParseObject pollsObject = new ParseObject("Polls");
                        pollsObject.put("polledUser", userLoggedIn);
                        pollsObject.put("objectIdPolled", pid);
                        pollsObject.put("post", parseObject);
                        pollsObject.put("Option1Polled", polled1);
                        pollsObject.put("Option2Polled", polled2);
                        pollsObject.put("Option3Polled", polled3);
                        pollsObject.put("Option4Polled", polled4);
                        // The queued save may finish long after the user leaves the screen. The
                        // success branch checks upEverthing for null again before storing the new
                        // id on it.
                        pollsObject.saveEventually(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {
                                if (e == null) {

                                    if (SinglePostView.upEverthing != null) {
                                        SinglePostView.upEverthing.setObjectId(pollsObject.getObjectId());
                                    }
                                    pollsObject.pinInBackground("off_polls");

                                    parseObject.increment("Option1Hit", newHit1 - oldHit1);
                                    parseObject.increment("Option2Hit", newHit2 - oldHit2);
                                    parseObject.increment("Option3Hit", newHit3 - oldHit3);
                                    // Example with four options on a first vote: old 1/0/3/2 with
                                    // total 6, and a vote for option four gives 1/0/3/3 with total
                                    // 7. The increments sent are 0, 0, 0, +1 and +1 for the total.
                                    parseObject.increment("Option4Hit", newHit4 - oldHit4);
                                    parseObject.increment("TotalHit", newTotalhit - oldTotal);
                                    parseObject.saveEventually(new SaveCallback() {
                                        @Override
                                        public void done(ParseException e) {
                                            Log.d("LIKE", "Changed post count after polling");
                                        }
                                    });

                                } else {

                                    // The new row's save failed. All four counts and flags are
                                    // restored on every copy on screen, and first poll is re-armed
                                    // so a later tap creates the row again.
                                    Log.d("LIKE","revert poll bcz "+e.getMessage());

                                    if(SinglePostView.upEverthing != null){
                                        SinglePostView.upEverthing.setFirstPoll(true);
                                        SinglePostView.upEverthing.setOption1Hit(oldHit1);
                                        SinglePostView.upEverthing.setOption2Hit(oldHit2);
                                        SinglePostView.upEverthing.setOption3hit(oldHit3);
                                        SinglePostView.upEverthing.setOption4hit(oldHit4);
                                        SinglePostView.upEverthing.setTotalHit(oldTotal);
                                        SinglePostView.upEverthing.setOption1Polled(oldOption1Polled);
                                        SinglePostView.upEverthing.setOption2Polled(oldOption2Polled);
                                        SinglePostView.upEverthing.setOption3Polled(oldOption3Polled);
                                        SinglePostView.upEverthing.setOption4Polled(oldOption4polled);

                                        // The refresh is nested inside the block that restored
                                        // upEverthing, so the single-post screen is redrawn only
                                        // when that object exists.
                                        if(SinglePostView.upEverthing != null){
                                            SinglePostView.editRefresh();
                                        }
                                    }


                                    // Public feed rollback for four options, including the
                                    // re-armed first-poll flag on the row.
                                    if (PublicFeed.listAdapter != null && ListAdapter.sgcl != null) {
                                        for (int i = 0; i < ListAdapter.sgcl.size(); i++) {
                                            if (ListAdapter.sgcl.get(i).getPostId().equals(post_id)) {
                                                ListAdapter.sgcl.get(i).setFirstPoll(true);
                                                ListAdapter.sgcl.get(i).setOption1Hit(oldHit1);
                                                ListAdapter.sgcl.get(i).setOption2Hit(oldHit2);
                                                ListAdapter.sgcl.get(i).setOption3hit(oldHit3);
                                                ListAdapter.sgcl.get(i).setOption4hit(oldHit4);
                                                ListAdapter.sgcl.get(i).setTotalHit(oldTotal);
                                                ListAdapter.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                                ListAdapter.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                                ListAdapter.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                                ListAdapter.sgcl.get(i).setOption4Polled(oldOption4polled);
                                                PublicFeed.listAdapter.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    }

                                    // Group feed rollback for four options, mirroring the public
                                    // feed rollback field for field.
                                    if(GroupFeed.listAdapterBooth!= null && ListAdapterBooth.sgcl!= null){
                                        for(int i=0;i<ListAdapterBooth.sgcl.size();i++){
                                            if(ListAdapterBooth.sgcl.get(i).getPostId().equals(post_id)){
                                                ListAdapterBooth.sgcl.get(i).setFirstPoll(true);
                                                ListAdapterBooth.sgcl.get(i).setOption1Hit(oldHit1);
                                                ListAdapterBooth.sgcl.get(i).setOption2Hit(oldHit2);
                                                ListAdapterBooth.sgcl.get(i).setOption3hit(oldHit3);
                                                ListAdapterBooth.sgcl.get(i).setOption4hit(oldHit4);
                                                ListAdapterBooth.sgcl.get(i).setTotalHit(oldTotal);
                                                ListAdapterBooth.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                                ListAdapterBooth.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                                ListAdapterBooth.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                                ListAdapterBooth.sgcl.get(i).setOption4Polled(oldOption4polled);
                                                GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }else{

                        // The post could not be loaded while creating a vote. Nothing reached the
                        // backend, so only local state is restored, four options wide.
                        Log.d("LIKE","Can't poll at this time.");

                        if(SinglePostView.upEverthing != null){
                            SinglePostView.upEverthing.setFirstPoll(true);
                            SinglePostView.upEverthing.setOption1Hit(oldHit1);
                            SinglePostView.upEverthing.setOption2Hit(oldHit2);
                            SinglePostView.upEverthing.setOption3hit(oldHit3);
                            SinglePostView.upEverthing.setOption4hit(oldHit4);
                            SinglePostView.upEverthing.setTotalHit(oldTotal);
                            SinglePostView.upEverthing.setOption1Polled(oldOption1Polled);
                            SinglePostView.upEverthing.setOption2Polled(oldOption2Polled);
                            SinglePostView.upEverthing.setOption3Polled(oldOption3Polled);
                            SinglePostView.upEverthing.setOption4Polled(oldOption4polled);
                            if(SinglePostView.upEverthing != null) {
                                SinglePostView.editRefresh();
                            }
                        }

                        // Puts the public feed row back to the four-option snapshot and re-arms
                        // its first-poll flag.
                        if (PublicFeed.listAdapter != null && ListAdapter.sgcl != null) {
                            for (int i = 0; i < ListAdapter.sgcl.size(); i++) {
                                if (ListAdapter.sgcl.get(i).getPostId().equals(post_id)) {
                                    ListAdapter.sgcl.get(i).setFirstPoll(true);
                                    ListAdapter.sgcl.get(i).setOption1Hit(oldHit1);
                                    ListAdapter.sgcl.get(i).setOption2Hit(oldHit2);
                                    ListAdapter.sgcl.get(i).setOption3hit(oldHit3);
                                    ListAdapter.sgcl.get(i).setOption4hit(oldHit4);
                                    ListAdapter.sgcl.get(i).setTotalHit(oldTotal);
                                    ListAdapter.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                    ListAdapter.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                    ListAdapter.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                    ListAdapter.sgcl.get(i).setOption4Polled(oldOption4polled);
                                    PublicFeed.listAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                        // Puts the group feed row back to the four-option snapshot and re-arms its
                        // first-poll flag.
                        if(GroupFeed.listAdapterBooth!= null && ListAdapterBooth.sgcl!= null){
                            for(int i=0;i<ListAdapterBooth.sgcl.size();i++){
                                if(ListAdapterBooth.sgcl.get(i).getPostId().equals(post_id)){
                                    ListAdapterBooth.sgcl.get(i).setFirstPoll(true);
                                    ListAdapterBooth.sgcl.get(i).setOption1Hit(oldHit1);
                                    ListAdapterBooth.sgcl.get(i).setOption2Hit(oldHit2);
                                    ListAdapterBooth.sgcl.get(i).setOption3hit(oldHit3);
                                    ListAdapterBooth.sgcl.get(i).setOption4hit(oldHit4);
                                    ListAdapterBooth.sgcl.get(i).setTotalHit(oldTotal);
                                    ListAdapterBooth.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                    ListAdapterBooth.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                    ListAdapterBooth.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                    ListAdapterBooth.sgcl.get(i).setOption4Polled(oldOption4polled);
                                    GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    }
                }
            });

        }else {
            // Four-option update path: the post is fetched, then the existing Polls row by
            // poll_id, then the row's flags are rewritten, and only after that save succeeds do
            // the counters change.
            ParseQuery<ParseObject> postQuery = ParseQuery.getQuery("Posts");
            postQuery.getInBackground(pid, new GetCallback<ParseObject>() {
                @Override
                public void done(final ParseObject parseObject, ParseException e) {
                    if (e == null && parseObject!=null) {

                        ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("Polls");
                        parseQuery.getInBackground(poll_id, new GetCallback<ParseObject>() {
                            @Override
                            public void done(final ParseObject pollsObject, ParseException e) {
                                if(e == null && parseObject != null) {

                                    pollsObject.put("Option1Polled", polled1);
                                    pollsObject.put("Option2Polled", polled2);
                                    pollsObject.put("Option3Polled", polled3);
                                    // Writes all four option flags onto the existing row, so every
                                    // earlier choice is replaced by the new set.
                                    pollsObject.put("Option4Polled", polled4);

                                    pollsObject.saveEventually(new SaveCallback() {
                                        @Override
                                        public void done(ParseException e) {
                                            if (e == null) {

                                                pollsObject.pinInBackground("off_polls");

                                                parseObject.increment("Option1Hit", newHit1 - oldHit1);
                                                parseObject.increment("Option2Hit", newHit2 - oldHit2);
                                                parseObject.increment("Option3Hit", newHit3 - oldHit3);
                                                // The fourth counter gets its own difference.
                                                // Example: from 2/2/1/4 with total 9, moving from
                                                // option four to option one gives 3/2/1/3 with total
                                                // 9 and sends +1, 0, 0, -1 and 0.
                                                parseObject.increment("Option4Hit", newHit4 - oldHit4);
                                                parseObject.increment("TotalHit", newTotalhit - oldTotal);
                                                parseObject.saveEventually(new SaveCallback() {
                                                    @Override
                                                    public void done(ParseException e) {
                                                        Log.d("LIKE", "Changed post count after polling");
                                                    }
                                                });

                                            } else {
                                                // A failed save of an existing row undoes the
                                                // optimistic four-option state on every copy on
                                                // screen and leaves the first-poll flags as they
                                                // were.
                                                Log.d("LIKE","revert poll bcz "+e.getMessage());
                                                if(SinglePostView.upEverthing != null){
                                                    SinglePostView.upEverthing.setOption1Hit(oldHit1);
                                                    SinglePostView.upEverthing.setOption2Hit(oldHit2);
                                                    SinglePostView.upEverthing.setOption3hit(oldHit3);
                                                    SinglePostView.upEverthing.setOption4hit(oldHit4);
                                                    SinglePostView.upEverthing.setTotalHit(oldTotal);
                                                    SinglePostView.upEverthing.setOption1Polled(oldOption1Polled);
                                                    SinglePostView.upEverthing.setOption2Polled(oldOption2Polled);
                                                    SinglePostView.upEverthing.setOption3Polled(oldOption3Polled);
                                                    SinglePostView.upEverthing.setOption4Polled(oldOption4polled);
                                                    if(SinglePostView.upEverthing != null){
                                                        SinglePostView.editRefresh();
                                                    }
                                                }


                                                // Public feed rollback on the update path, with no
                                                // first-poll change, since this path never cleared
                                                // that flag.
                                                if(PublicFeed.listAdapter!= null && ListAdapter.sgcl!= null){
                                                    for(int i=0;i<ListAdapter.sgcl.size();i++){
                                                        if(ListAdapter.sgcl.get(i).getPostId().equals(post_id)){
                                                            ListAdapter.sgcl.get(i).setOption1Hit(oldHit1);
                                                            ListAdapter.sgcl.get(i).setOption2Hit(oldHit2);
                                                            ListAdapter.sgcl.get(i).setOption3hit(oldHit3);
                                                            ListAdapter.sgcl.get(i).setOption4hit(oldHit4);
                                                            ListAdapter.sgcl.get(i).setTotalHit(oldTotal);
                                                            ListAdapter.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                                            ListAdapter.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                                            ListAdapter.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                                            ListAdapter.sgcl.get(i).setOption4Polled(oldOption4polled);
                                                            PublicFeed.listAdapter.notifyDataSetChanged();
                                                            break;
                                                        }
                                                    }
                                                }

                                                if(GroupFeed.listAdapterBooth!= null && ListAdapterBooth.sgcl!= null){
                                                    for(int i=0;i<ListAdapterBooth.sgcl.size();i++){
                                                        if(ListAdapterBooth.sgcl.get(i).getPostId().equals(post_id)){
                                                            ListAdapterBooth.sgcl.get(i).setOption1Hit(oldHit1);
                                                            ListAdapterBooth.sgcl.get(i).setOption2Hit(oldHit2);
                                                            ListAdapterBooth.sgcl.get(i).setOption3hit(oldHit3);
                                                            ListAdapterBooth.sgcl.get(i).setOption4hit(oldHit4);
                                                            ListAdapterBooth.sgcl.get(i).setTotalHit(oldTotal);
                                                            ListAdapterBooth.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                                            ListAdapterBooth.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                                            ListAdapterBooth.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                                            ListAdapterBooth.sgcl.get(i).setOption4Polled(oldOption4polled);
                                                            GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    });

                                }else {

                                    // The existing vote row could not be fetched, so the
                                    // four-option screen state is restored and no increments are
                                    // sent.
                                    if(SinglePostView.upEverthing != null){
                                        SinglePostView.upEverthing.setOption1Hit(oldHit1);
                                        SinglePostView.upEverthing.setOption2Hit(oldHit2);
                                        SinglePostView.upEverthing.setOption3hit(oldHit3);
                                        SinglePostView.upEverthing.setOption4hit(oldHit4);
                                        SinglePostView.upEverthing.setTotalHit(oldTotal);
                                        SinglePostView.upEverthing.setOption1Polled(oldOption1Polled);
                                        SinglePostView.upEverthing.setOption2Polled(oldOption2Polled);
                                        SinglePostView.upEverthing.setOption3Polled(oldOption3Polled);
                                        SinglePostView.upEverthing.setOption4Polled(oldOption4polled);
                                        if(SinglePostView.upEverthing != null){
                                            SinglePostView.editRefresh();
                                        }
                                    }

                                    if(PublicFeed.listAdapter!= null && ListAdapter.sgcl!= null){
                                        for(int i=0;i<ListAdapter.sgcl.size();i++){
                                            if(ListAdapter.sgcl.get(i).getPostId().equals(post_id)){
                                                ListAdapter.sgcl.get(i).setOption1Hit(oldHit1);
                                                ListAdapter.sgcl.get(i).setOption2Hit(oldHit2);
                                                ListAdapter.sgcl.get(i).setOption3hit(oldHit3);
                                                ListAdapter.sgcl.get(i).setOption4hit(oldHit4);
                                                ListAdapter.sgcl.get(i).setTotalHit(oldTotal);
                                                ListAdapter.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                                ListAdapter.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                                ListAdapter.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                                ListAdapter.sgcl.get(i).setOption4Polled(oldOption4polled);
                                                PublicFeed.listAdapter.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    }
                                    if(GroupFeed.listAdapterBooth!= null && ListAdapterBooth.sgcl!= null){
                                        for(int i=0;i<ListAdapterBooth.sgcl.size();i++){
                                            if(ListAdapterBooth.sgcl.get(i).getPostId().equals(post_id)){
                                                ListAdapterBooth.sgcl.get(i).setOption1Hit(oldHit1);
                                                ListAdapterBooth.sgcl.get(i).setOption2Hit(oldHit2);
                                                ListAdapterBooth.sgcl.get(i).setOption3hit(oldHit3);
                                                ListAdapterBooth.sgcl.get(i).setOption4hit(oldHit4);
                                                ListAdapterBooth.sgcl.get(i).setTotalHit(oldTotal);
                                                ListAdapterBooth.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                                ListAdapterBooth.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                                ListAdapterBooth.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                                ListAdapterBooth.sgcl.get(i).setOption4Polled(oldOption4polled);
                                                GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        });

                    }else{
                        // The post fetch failed on the update path. The rollback covers the
                        // single-post object and both feed lists, each only if it is present.
                        Log.d("LIKE","Can't poll at this time.");
                        if(SinglePostView.upEverthing != null){
                            SinglePostView.upEverthing.setOption1Hit(oldHit1);
                            SinglePostView.upEverthing.setOption2Hit(oldHit2);
                            SinglePostView.upEverthing.setOption3hit(oldHit3);
                            SinglePostView.upEverthing.setOption4hit(oldHit4);
                            SinglePostView.upEverthing.setTotalHit(oldTotal);
                            SinglePostView.upEverthing.setOption1Polled(oldOption1Polled);
                            SinglePostView.upEverthing.setOption2Polled(oldOption2Polled);
                            SinglePostView.upEverthing.setOption3Polled(oldOption3Polled);
                            SinglePostView.upEverthing.setOption4Polled(oldOption4polled);
                            if(SinglePostView.upEverthing != null){
                                SinglePostView.editRefresh();
                            }
                        }
                        if(PublicFeed.listAdapter!= null && ListAdapter.sgcl!= null){
                            for(int i=0;i<ListAdapter.sgcl.size();i++){
                                if(ListAdapter.sgcl.get(i).getPostId().equals(post_id)){
                                    ListAdapter.sgcl.get(i).setOption1Hit(oldHit1);
                                    ListAdapter.sgcl.get(i).setOption2Hit(oldHit2);
                                    ListAdapter.sgcl.get(i).setOption3hit(oldHit3);
                                    ListAdapter.sgcl.get(i).setOption4hit(oldHit4);
                                    ListAdapter.sgcl.get(i).setTotalHit(oldTotal);
                                    ListAdapter.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                    ListAdapter.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                    ListAdapter.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                    ListAdapter.sgcl.get(i).setOption4Polled(oldOption4polled);
                                    PublicFeed.listAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                        if(GroupFeed.listAdapterBooth!= null && ListAdapterBooth.sgcl!= null){
                            for(int i=0;i<ListAdapterBooth.sgcl.size();i++){
                                if(ListAdapterBooth.sgcl.get(i).getPostId().equals(post_id)){
                                    ListAdapterBooth.sgcl.get(i).setOption1Hit(oldHit1);
                                    ListAdapterBooth.sgcl.get(i).setOption2Hit(oldHit2);
                                    ListAdapterBooth.sgcl.get(i).setOption3hit(oldHit3);
                                    ListAdapterBooth.sgcl.get(i).setOption4hit(oldHit4);
                                    ListAdapterBooth.sgcl.get(i).setTotalHit(oldTotal);
                                    ListAdapterBooth.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                    ListAdapterBooth.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                    ListAdapterBooth.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                    ListAdapterBooth.sgcl.get(i).setOption4Polled(oldOption4polled);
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







    /**
     * Five-option overload, the widest one and the same flow again. It needs twenty-nine arguments
     * in a fixed order, so swapping two ints of the same type still compiles and silently sends
     * the wrong differences. The fifth old flag is oldOption5Polled, with a capital P, unlike
     * oldOption4polled.
     */
    public static void pollHitsUpdate(final int oldHit1,final int oldHit2,final int oldHit3, final int oldHit4,final int oldHit5, final int oldTotal, final boolean oldOption1Polled, final
    boolean oldOption2Polled,
                                      final boolean oldOption3Polled, final boolean oldOption4polled, final boolean oldOption5Polled, final boolean
            isThisFirstPollOfUser, final String userLoggedIn,
                                      final boolean polled1, final boolean polled2, final boolean polled3,final boolean polled4,final boolean polled5, final String pid, final int newHit1, final int newHit2, final int newHit3, final int newHit4, final int newHit5, final int newTotalhit,
                                      final String poll_id,
                                      final String post_id){


        // The public feed row receives five counts, five flags and the new total before any
        // backend call. After that, the adapter is notified once.
        if(PublicFeed.listAdapter!= null && ListAdapter.sgcl!= null){
            for(int i=0;i<ListAdapter.sgcl.size();i++){
                if(ListAdapter.sgcl.get(i).getPostId().equals(post_id)){
                    ListAdapter.sgcl.get(i).setOption1Hit(newHit1);
                    ListAdapter.sgcl.get(i).setOption2Hit(newHit2);
                    ListAdapter.sgcl.get(i).setOption3hit(newHit3);
                    ListAdapter.sgcl.get(i).setOption4hit(newHit4);
                    ListAdapter.sgcl.get(i).setOption5hit(newHit5);
                    ListAdapter.sgcl.get(i).setTotalHit(newTotalhit);
                    ListAdapter.sgcl.get(i).setOption1Polled(polled1);
                    ListAdapter.sgcl.get(i).setOption2Polled(polled2);
                    ListAdapter.sgcl.get(i).setOption3Polled(polled3);
                    ListAdapter.sgcl.get(i).setOption4Polled(polled4);
                    ListAdapter.sgcl.get(i).setOption5Polled(polled5);
                    PublicFeed.listAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }

        // The same five-option optimistic write goes to the group feed row, which is found by post
        // id separately from the public feed row.
        if(GroupFeed.listAdapterBooth != null && ListAdapterBooth.sgcl!= null){
            for(int i=0;i<ListAdapterBooth.sgcl.size();i++){
                if(ListAdapterBooth.sgcl.get(i).getPostId().equals(post_id)){
                    ListAdapterBooth.sgcl.get(i).setOption1Hit(newHit1);
                    ListAdapterBooth.sgcl.get(i).setOption2Hit(newHit2);
                    ListAdapterBooth.sgcl.get(i).setOption3hit(newHit3);
                    ListAdapterBooth.sgcl.get(i).setOption4hit(newHit4);
                    ListAdapterBooth.sgcl.get(i).setOption5hit(newHit5);
                    ListAdapterBooth.sgcl.get(i).setTotalHit(newTotalhit);
                    ListAdapterBooth.sgcl.get(i).setOption1Polled(polled1);
                    ListAdapterBooth.sgcl.get(i).setOption2Polled(polled2);
                    ListAdapterBooth.sgcl.get(i).setOption3Polled(polled3);
                    ListAdapterBooth.sgcl.get(i).setOption4Polled(polled4);
                    ListAdapterBooth.sgcl.get(i).setOption5Polled(polled5);
                    GroupFeed.listAdapterBooth.notifyDataSetChanged();
                    break;
                }
            }
        }

        // The create-or-update decision is the same as in the smaller overloads. The flag is
        // cleared synchronously here, and only reset on a failure path.
        if(SinglePostView.upEverthing != null && SinglePostView.upEverthing.isFirstPoll()) {
            SinglePostView.upEverthing.setFirstPoll(false);

            ParseQuery<ParseObject> postQuery = ParseQuery.getQuery("Posts");
            postQuery.getInBackground(pid, new GetCallback<ParseObject>() {
                @Override
                public void done(ParseObject parseObject, ParseException e) {
                    if (e == null && parseObject!=null) {


                        // New five-option vote row. All five flags are put before the queued save,
                        // so the stored row reflects the full choice made by this tap.
                        final ParseObject pollsObject = new ParseObject("Polls");
                        pollsObject.put("polledUser", userLoggedIn);
                        pollsObject.put("objectIdPolled", pid);
                        pollsObject.put("post", parseObject);
                        pollsObject.put("Option1Polled", polled1);
                        pollsObject.put("Option2Polled", polled2);
                        pollsObject.put("Option3Polled", polled3);
                        pollsObject.put("Option4Polled", polled4);
                        pollsObject.put("Option5Polled", polled5);

                        pollsObject.saveEventually(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {
                                if (e == null) {

                                    if (SinglePostView.upEverthing != null) {
                                        // Stores the backend-assigned id of the new row on the
                                        // single-post object, once the queued save has completed
                                        // without an error.
                                        SinglePostView.upEverthing.setObjectId(pollsObject.getObjectId());
                                    }
                                    pollsObject.pinInBackground("off_polls");

                                    parseObject.increment("Option1Hit", newHit1 - oldHit1);
                                    parseObject.increment("Option2Hit", newHit2 - oldHit2);
                                    parseObject.increment("Option3Hit", newHit3 - oldHit3);
                                    parseObject.increment("Option4Hit", newHit4 - oldHit4);
                                    // Example with five options: old 0/1/0/2/0 with total 3, and a
                                    // first vote for option five gives 0/1/0/2/1 with total 4. The
                                    // increments sent are 0, 0, 0, 0, +1 and +1 for the total.
                                    parseObject.increment("Option5Hit", newHit5 - oldHit5);
                                    parseObject.increment("TotalHit", newTotalhit - oldTotal);
                                    parseObject.saveEventually(new SaveCallback() {
                                        @Override
                                        public void done(ParseException e) {
                                            Log.d("LIKE", "Changed post count after polling");
                                        }
                                    });

                                } else {

                                    // The new row's save failed. The single-post object and both
                                    // feed rows go back to the five-option snapshot, and first
                                    // poll is re-armed on each.
                                    Log.d("LIKE","revert poll bcz "+e.getMessage());

                                    if(SinglePostView.upEverthing != null){
                                        SinglePostView.upEverthing.setFirstPoll(true);
                                        SinglePostView.upEverthing.setOption1Hit(oldHit1);
                                        SinglePostView.upEverthing.setOption2Hit(oldHit2);
                                        SinglePostView.upEverthing.setOption3hit(oldHit3);
                                        SinglePostView.upEverthing.setOption4hit(oldHit4);
                                        SinglePostView.upEverthing.setOption5hit(oldHit5);
                                        SinglePostView.upEverthing.setTotalHit(oldTotal);
                                        SinglePostView.upEverthing.setOption1Polled(oldOption1Polled);
                                        SinglePostView.upEverthing.setOption2Polled(oldOption2Polled);
                                        SinglePostView.upEverthing.setOption3Polled(oldOption3Polled);
                                        SinglePostView.upEverthing.setOption4Polled(oldOption4polled);
                                        SinglePostView.upEverthing.setOption5Polled(oldOption5Polled);

                                        if(SinglePostView.upEverthing != null){
                                            SinglePostView.editRefresh();
                                        }
                                    }
                                    // Public feed rollback for five options on the create path,
                                    // with the first-poll flag set back to true.
                                    if(PublicFeed.listAdapter!= null && ListAdapter.sgcl!= null){
                                        for(int i=0;i<ListAdapter.sgcl.size();i++){
                                            if(ListAdapter.sgcl.get(i).getPostId().equals(post_id)){
                                                ListAdapter.sgcl.get(i).setFirstPoll(true);
                                                ListAdapter.sgcl.get(i).setOption1Hit(oldHit1);
                                                ListAdapter.sgcl.get(i).setOption2Hit(oldHit2);
                                                ListAdapter.sgcl.get(i).setOption3hit(oldHit3);
                                                ListAdapter.sgcl.get(i).setOption4hit(oldHit4);
                                                ListAdapter.sgcl.get(i).setOption5hit(oldHit5);
                                                ListAdapter.sgcl.get(i).setTotalHit(oldTotal);
                                                ListAdapter.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                                ListAdapter.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                                ListAdapter.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                                ListAdapter.sgcl.get(i).setOption4Polled(oldOption4polled);
                                                ListAdapter.sgcl.get(i).setOption5Polled(oldOption5Polled);
                                                PublicFeed.listAdapter.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    }

                                    // Group feed rollback for five options on the create path,
                                    // matching the public feed rollback above.
                                    if(GroupFeed.listAdapterBooth!= null && ListAdapterBooth.sgcl!= null){
                                        for(int i=0;i<ListAdapterBooth.sgcl.size();i++){
                                            if(ListAdapterBooth.sgcl.get(i).getPostId().equals(post_id)){
                                                ListAdapterBooth.sgcl.get(i).setFirstPoll(true);
                                                ListAdapterBooth.sgcl.get(i).setOption1Hit(oldHit1);
                                                ListAdapterBooth.sgcl.get(i).setOption2Hit(oldHit2);
                                                ListAdapterBooth.sgcl.get(i).setOption3hit(oldHit3);
                                                ListAdapterBooth.sgcl.get(i).setOption4hit(oldHit4);
                                                ListAdapterBooth.sgcl.get(i).setOption5hit(oldHit5);
                                                ListAdapterBooth.sgcl.get(i).setTotalHit(oldTotal);
                                                ListAdapterBooth.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                                ListAdapterBooth.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                                ListAdapterBooth.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                                ListAdapterBooth.sgcl.get(i).setOption4Polled(oldOption4polled);
                                                ListAdapterBooth.sgcl.get(i).setOption5Polled(oldOption5Polled);
                                                GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }else{

                        // The post could not be loaded on the create path. All three local copies
                        // are reset to the five-option snapshot and first poll is re-armed on
                        // each.
                        Log.d("LIKE","Can't poll at this time.");

                        if(SinglePostView.upEverthing != null){
                            SinglePostView.upEverthing.setFirstPoll(true);
                            SinglePostView.upEverthing.setOption1Hit(oldHit1);
                            SinglePostView.upEverthing.setOption2Hit(oldHit2);
                            SinglePostView.upEverthing.setOption3hit(oldHit3);
                            SinglePostView.upEverthing.setOption4hit(oldHit4);
                            SinglePostView.upEverthing.setOption5hit(oldHit5);
                            SinglePostView.upEverthing.setTotalHit(oldTotal);
                            SinglePostView.upEverthing.setOption1Polled(oldOption1Polled);
                            SinglePostView.upEverthing.setOption2Polled(oldOption2Polled);
                            SinglePostView.upEverthing.setOption3Polled(oldOption3Polled);
                            SinglePostView.upEverthing.setOption4Polled(oldOption4polled);
                            SinglePostView.upEverthing.setOption5Polled(oldOption5Polled);
                            if(SinglePostView.upEverthing != null) {
                                SinglePostView.editRefresh();
                            }
                        }

                        if (PublicFeed.listAdapter != null && ListAdapter.sgcl != null) {
                            for (int i = 0; i < ListAdapter.sgcl.size(); i++) {
                                if (ListAdapter.sgcl.get(i).getPostId().equals(post_id)) {
                                    ListAdapter.sgcl.get(i).setFirstPoll(true);
                                    ListAdapter.sgcl.get(i).setOption1Hit(oldHit1);
                                    ListAdapter.sgcl.get(i).setOption2Hit(oldHit2);
                                    ListAdapter.sgcl.get(i).setOption3hit(oldHit3);
                                    ListAdapter.sgcl.get(i).setOption4hit(oldHit4);
                                    ListAdapter.sgcl.get(i).setOption5hit(oldHit5);
                                    ListAdapter.sgcl.get(i).setTotalHit(oldTotal);
                                    ListAdapter.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                    ListAdapter.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                    ListAdapter.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                    ListAdapter.sgcl.get(i).setOption4Polled(oldOption4polled);
                                    ListAdapter.sgcl.get(i).setOption5Polled(oldOption5Polled);
                                    PublicFeed.listAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                        if(GroupFeed.listAdapterBooth!= null && ListAdapterBooth.sgcl!= null){
                            for(int i=0;i<ListAdapterBooth.sgcl.size();i++){
                                if(ListAdapterBooth.sgcl.get(i).getPostId().equals(post_id)){
                                    ListAdapterBooth.sgcl.get(i).setFirstPoll(true);
                                    ListAdapterBooth.sgcl.get(i).setOption1Hit(oldHit1);
                                    ListAdapterBooth.sgcl.get(i).setOption2Hit(oldHit2);
                                    ListAdapterBooth.sgcl.get(i).setOption3hit(oldHit3);
                                    ListAdapterBooth.sgcl.get(i).setOption4hit(oldHit4);
                                    ListAdapterBooth.sgcl.get(i).setOption5hit(oldHit5);
                                    ListAdapterBooth.sgcl.get(i).setTotalHit(oldTotal);
                                    ListAdapterBooth.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                    ListAdapterBooth.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                    ListAdapterBooth.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                    ListAdapterBooth.sgcl.get(i).setOption4Polled(oldOption4polled);
                                    ListAdapterBooth.sgcl.get(i).setOption5Polled(oldOption5Polled);
                                    GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    }
                }
            });

        }else {
            // Five-option update path: two lookups in sequence, then the row save, then the
            // counter increments. Any failure along the way restores the snapshot without touching
            // first-poll flags.
            ParseQuery<ParseObject> postQuery = ParseQuery.getQuery("Posts");
            postQuery.getInBackground(pid, new GetCallback<ParseObject>() {
                @Override
                public void done(final ParseObject parseObject, ParseException e) {
                    if (e == null && parseObject!=null) {

                        ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("Polls");
                        parseQuery.getInBackground(poll_id, new GetCallback<ParseObject>() {
                            @Override
                            public void done(final ParseObject pollsObject, ParseException e) {
                                if(e == null && parseObject != null) {

                                    pollsObject.put("Option1Polled", polled1);
                                    pollsObject.put("Option2Polled", polled2);
                                    pollsObject.put("Option3Polled", polled3);
                                    pollsObject.put("Option4Polled", polled4);
                                    // Rewrites all five option flags on the existing vote row. The
                                    // voter, post pointer and post id string are kept from
                                    // creation.
                                    pollsObject.put("Option5Polled", polled5);

                                    pollsObject.saveEventually(new SaveCallback() {
                                        @Override
                                        public void done(ParseException e) {
                                            if (e == null) {

                                                pollsObject.pinInBackground("off_polls");


                                                parseObject.increment("Option1Hit", newHit1 - oldHit1);
                                                parseObject.increment("Option2Hit", newHit2 - oldHit2);
                                                parseObject.increment("Option3Hit", newHit3 - oldHit3);
                                                parseObject.increment("Option4Hit", newHit4 - oldHit4);
                                                // Example: from 1/1/1/1/2 with total 6, switching
                                                // from option five to option two gives 1/2/1/1/1
                                                // with total 6 and sends 0, +1, 0, 0, -1 and 0. The
                                                // differences on a switch always cancel out to a
                                                // zero total change.
                                                parseObject.increment("Option5Hit", newHit5 - oldHit5);
                                                parseObject.increment("TotalHit", newTotalhit - oldTotal);
                                                parseObject.saveEventually(new SaveCallback() {
                                                    @Override
                                                    public void done(ParseException e) {
                                                        Log.d("LIKE", "Changed post count after polling");
                                                    }
                                                });

                                            } else {

                                                // The existing row's save failed. The five-option
                                                // optimistic state is undone everywhere on screen
                                                // and first-poll flags are left as they are.
                                                Log.d("LIKE","revert poll bcz "+e.getMessage());

                                                if(SinglePostView.upEverthing != null){
                                                    SinglePostView.upEverthing.setOption1Hit(oldHit1);
                                                    SinglePostView.upEverthing.setOption2Hit(oldHit2);
                                                    SinglePostView.upEverthing.setOption3hit(oldHit3);
                                                    SinglePostView.upEverthing.setOption4hit(oldHit4);
                                                    SinglePostView.upEverthing.setOption5hit(oldHit5);
                                                    SinglePostView.upEverthing.setTotalHit(oldTotal);
                                                    SinglePostView.upEverthing.setOption1Polled(oldOption1Polled);
                                                    SinglePostView.upEverthing.setOption2Polled(oldOption2Polled);
                                                    SinglePostView.upEverthing.setOption3Polled(oldOption3Polled);
                                                    SinglePostView.upEverthing.setOption4Polled(oldOption4polled);
                                                    SinglePostView.upEverthing.setOption5Polled(oldOption5Polled);
                                                    if(SinglePostView.upEverthing != null){
                                                        SinglePostView.editRefresh();
                                                    }
                                                }

                                                if(PublicFeed.listAdapter!= null && ListAdapter.sgcl!= null){
                                                    for(int i=0;i<ListAdapter.sgcl.size();i++){
                                                        if(ListAdapter.sgcl.get(i).getPostId().equals(post_id)){
                                                            ListAdapter.sgcl.get(i).setOption1Hit(oldHit1);
                                                            ListAdapter.sgcl.get(i).setOption2Hit(oldHit2);
                                                            ListAdapter.sgcl.get(i).setOption3hit(oldHit3);
                                                            ListAdapter.sgcl.get(i).setOption4hit(oldHit4);
                                                            ListAdapter.sgcl.get(i).setOption5hit(oldHit5);
                                                            ListAdapter.sgcl.get(i).setTotalHit(oldTotal);
                                                            ListAdapter.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                                            ListAdapter.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                                            ListAdapter.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                                            ListAdapter.sgcl.get(i).setOption4Polled(oldOption4polled);
                                                            ListAdapter.sgcl.get(i).setOption5Polled(oldOption5Polled);
                                                            PublicFeed.listAdapter.notifyDataSetChanged();
                                                            break;
                                                        }
                                                    }
                                                }

                                                if(GroupFeed.listAdapterBooth!= null && ListAdapterBooth.sgcl!= null){
                                                    for(int i=0;i<ListAdapterBooth.sgcl.size();i++){
                                                        if(ListAdapterBooth.sgcl.get(i).getPostId().equals(post_id)){
                                                            ListAdapterBooth.sgcl.get(i).setOption1Hit(oldHit1);
                                                            ListAdapterBooth.sgcl.get(i).setOption2Hit(oldHit2);
                                                            ListAdapterBooth.sgcl.get(i).setOption3hit(oldHit3);
                                                            ListAdapterBooth.sgcl.get(i).setOption4hit(oldHit4);
                                                            ListAdapterBooth.sgcl.get(i).setOption5hit(oldHit5);
                                                            ListAdapterBooth.sgcl.get(i).setTotalHit(oldTotal);
                                                            ListAdapterBooth.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                                            ListAdapterBooth.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                                            ListAdapterBooth.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                                            ListAdapterBooth.sgcl.get(i).setOption4Polled(oldOption4polled);
                                                            ListAdapterBooth.sgcl.get(i).setOption5Polled(oldOption5Polled);
                                                            GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    });

                                }else {

                                    // The existing vote row could not be loaded, so only local
                                    // five-option state needs restoring, and no increments are
                                    // sent.
                                    if(SinglePostView.upEverthing != null){
                                        SinglePostView.upEverthing.setOption1Hit(oldHit1);
                                        SinglePostView.upEverthing.setOption2Hit(oldHit2);
                                        SinglePostView.upEverthing.setOption3hit(oldHit3);
                                        SinglePostView.upEverthing.setOption4hit(oldHit4);
                                        SinglePostView.upEverthing.setOption5hit(oldHit5);
                                        SinglePostView.upEverthing.setTotalHit(oldTotal);
                                        SinglePostView.upEverthing.setOption1Polled(oldOption1Polled);
                                        SinglePostView.upEverthing.setOption2Polled(oldOption2Polled);
                                        SinglePostView.upEverthing.setOption3Polled(oldOption3Polled);
                                        SinglePostView.upEverthing.setOption4Polled(oldOption4polled);
                                        SinglePostView.upEverthing.setOption5Polled(oldOption5Polled);
                                        if(SinglePostView.upEverthing != null){
                                            SinglePostView.editRefresh();
                                        }
                                    }

                                    if(PublicFeed.listAdapter!= null && ListAdapter.sgcl!= null){
                                        for(int i=0;i<ListAdapter.sgcl.size();i++){
                                            if(ListAdapter.sgcl.get(i).getPostId().equals(post_id)){
                                                ListAdapter.sgcl.get(i).setOption1Hit(oldHit1);
                                                ListAdapter.sgcl.get(i).setOption2Hit(oldHit2);
                                                ListAdapter.sgcl.get(i).setOption3hit(oldHit3);
                                                ListAdapter.sgcl.get(i).setOption4hit(oldHit4);
                                                ListAdapter.sgcl.get(i).setOption5hit(oldHit5);
                                                ListAdapter.sgcl.get(i).setTotalHit(oldTotal);
                                                ListAdapter.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                                ListAdapter.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                                ListAdapter.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                                ListAdapter.sgcl.get(i).setOption4Polled(oldOption4polled);
                                                ListAdapter.sgcl.get(i).setOption5Polled(oldOption5Polled);
                                                PublicFeed.listAdapter.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    }
                                    if(GroupFeed.listAdapterBooth!= null && ListAdapterBooth.sgcl!= null){
                                        for(int i=0;i<ListAdapterBooth.sgcl.size();i++){
                                            if(ListAdapterBooth.sgcl.get(i).getPostId().equals(post_id)){
                                                ListAdapterBooth.sgcl.get(i).setOption1Hit(oldHit1);
                                                ListAdapterBooth.sgcl.get(i).setOption2Hit(oldHit2);
                                                ListAdapterBooth.sgcl.get(i).setOption3hit(oldHit3);
                                                ListAdapterBooth.sgcl.get(i).setOption4hit(oldHit4);
                                                ListAdapterBooth.sgcl.get(i).setOption5hit(oldHit5);
                                                ListAdapterBooth.sgcl.get(i).setTotalHit(oldTotal);
                                                ListAdapterBooth.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                                ListAdapterBooth.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                                ListAdapterBooth.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                                ListAdapterBooth.sgcl.get(i).setOption4Polled(oldOption4polled);
                                                ListAdapterBooth.sgcl.get(i).setOption5Polled(oldOption5Polled);
                                                GroupFeed.listAdapterBooth.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        });

                    }else{
                        // The post fetch failed on the update path. Restores the snapshot on the
                        // single-post object and on whichever feed lists exist.
                        Log.d("LIKE","Can't poll at this time.");
                        if(SinglePostView.upEverthing != null){
                            SinglePostView.upEverthing.setOption1Hit(oldHit1);
                            SinglePostView.upEverthing.setOption2Hit(oldHit2);
                            SinglePostView.upEverthing.setOption3hit(oldHit3);
                            SinglePostView.upEverthing.setOption4hit(oldHit4);
                            SinglePostView.upEverthing.setOption5hit(oldHit5);
                            SinglePostView.upEverthing.setTotalHit(oldTotal);
                            SinglePostView.upEverthing.setOption1Polled(oldOption1Polled);
                            SinglePostView.upEverthing.setOption2Polled(oldOption2Polled);
                            SinglePostView.upEverthing.setOption3Polled(oldOption3Polled);
                            SinglePostView.upEverthing.setOption4Polled(oldOption4polled);
                            SinglePostView.upEverthing.setOption5Polled(oldOption5Polled);
                            if(SinglePostView.upEverthing != null){
                                SinglePostView.editRefresh();
                            }
                        }
                        if(PublicFeed.listAdapter!= null && ListAdapter.sgcl!= null){
                            for(int i=0;i<ListAdapter.sgcl.size();i++){
                                if(ListAdapter.sgcl.get(i).getPostId().equals(post_id)){
                                    ListAdapter.sgcl.get(i).setOption1Hit(oldHit1);
                                    ListAdapter.sgcl.get(i).setOption2Hit(oldHit2);
                                    ListAdapter.sgcl.get(i).setOption3hit(oldHit3);
                                    ListAdapter.sgcl.get(i).setOption4hit(oldHit4);
                                    ListAdapter.sgcl.get(i).setOption5hit(oldHit5);
                                    ListAdapter.sgcl.get(i).setTotalHit(oldTotal);
                                    ListAdapter.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                    ListAdapter.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                    ListAdapter.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                    ListAdapter.sgcl.get(i).setOption4Polled(oldOption4polled);
                                    ListAdapter.sgcl.get(i).setOption5Polled(oldOption5Polled);
                                    PublicFeed.listAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }

                        if(GroupFeed.listAdapterBooth!= null && ListAdapterBooth.sgcl!= null){
                            for(int i=0;i<ListAdapterBooth.sgcl.size();i++){
                                if(ListAdapterBooth.sgcl.get(i).getPostId().equals(post_id)){
                                    ListAdapterBooth.sgcl.get(i).setOption1Hit(oldHit1);
                                    ListAdapterBooth.sgcl.get(i).setOption2Hit(oldHit2);
                                    ListAdapterBooth.sgcl.get(i).setOption3hit(oldHit3);
                                    ListAdapterBooth.sgcl.get(i).setOption4hit(oldHit4);
                                    ListAdapterBooth.sgcl.get(i).setOption5hit(oldHit5);
                                    ListAdapterBooth.sgcl.get(i).setTotalHit(oldTotal);
                                    ListAdapterBooth.sgcl.get(i).setOption1Polled(oldOption1Polled);
                                    ListAdapterBooth.sgcl.get(i).setOption2Polled(oldOption2Polled);
                                    ListAdapterBooth.sgcl.get(i).setOption3Polled(oldOption3Polled);
                                    ListAdapterBooth.sgcl.get(i).setOption4Polled(oldOption4polled);
                                    ListAdapterBooth.sgcl.get(i).setOption5Polled(oldOption5Polled);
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



    /**
     * Replaces a post's question text on the backend and reports the outcome on the single-post
     * screen. The caller must have SinglePostView.mProgressDialog non-null, because every outcome
     * dismisses it without a null check. A successful save also needs upEverthing non-null. Unlike
     * the vote methods, nothing changes on screen until the save succeeds.
     */
    public static void editQuestion(final String postId, final String newPuttingText){

        ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("Posts");
        // The post is fetched by postId first, so the new text is applied to the stored object and
        // then saved back.
        parseQuery.getInBackground(postId, new GetCallback<ParseObject>() {
            @Override
            public void done(final ParseObject parseObject, ParseException e) {
                // Both a null error and a non-null object are required before editing. Any other
                // result skips the save and goes straight to dismissing the dialog and showing a
                // message.
                if(e == null && parseObject != null){

                    // Only the Question field is overwritten. All other fields of the fetched post
                    // are saved back as they were loaded.
                    parseObject.put("Question",newPuttingText);
                    // saveInBackground is used here, not saveEventually, so the result is known
                    // right away and the progress dialog can close with either success or an error
                    // message.
                    parseObject.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            if(e == null){

                                // The dialog is dismissed before the local text changes, so the
                                // spinner closes however the later steps turn out.
                                SinglePostView.mProgressDialog.dismiss();
                                // The local single-post object takes the new text only after the
                                // backend accepted it, so the screen never shows an edit that was
                                // not stored. editRefresh then redraws from that object.
                                SinglePostView.upEverthing.setQuestion(newPuttingText);
                                SinglePostView.editRefresh();
                                // The confirmation text is passed straight to showSnackbar.
                                SinglePostView.showSnackbar("Done");

                            }else{
                                // On a failed save the text shown on screen stays unchanged, and
                                // the backend's error message is shown to the user.
                                SinglePostView.mProgressDialog.dismiss();
                                SinglePostView.showSnackbar(e.getMessage());
                            }

                        }
                    });

                }else{
                    // Reached when the fetch reported an error or returned no object. The dialog
                    // is closed and the error message is shown.
                    SinglePostView.mProgressDialog.dismiss();
                    SinglePostView.showSnackbar(e.getMessage());
                }
            }
        });
    }

}
