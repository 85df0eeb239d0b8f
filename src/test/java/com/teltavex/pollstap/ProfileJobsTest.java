/*
 * Robolectric tests that sign real users up through ParseTestHelper, seed Parse classes such as
 * Posts and Friends, then drive the profile screens and check both the views and the stored rows.
 * Server results arrive after the action, so each check on them goes through
 * ParseTestHelper.waitFor with a Callable built by the helpers here. ListView rows only exist
 * after the row helper forces a layout. Screens opened from a menu or list are read from the
 * shadow's queue of started activities and, where needed, built from that intent by next.
 */
package com.teltavex.pollstap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.teltavex.pollstap.DrawerActions.Profile_Activity;
import com.teltavex.pollstap.Profile.ChangeProfilePic;
import com.teltavex.pollstap.Profile.EditProfile;
import com.teltavex.pollstap.Profile.UniversalProfileView;
import com.teltavex.pollstap.Profile.UserPolls;
import com.teltavex.pollstap.Profile.UserPollsters;
import com.teltavex.pollstap.Profile.UserPollstersBy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** One's own profile (its menu, lists, picture, password, email) and another user's profile. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * Reads a TextView's current text as a String; throws ClassCastException if the id is not a
     * TextView and NullPointerException if the activity has no view with that id.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Builds a wait condition that reads the view again on every call, so it turns true only once
     * the view shows exactly value.
     */
    static Callable<Boolean> textIs(final Activity a, final int id, final String value) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return value.equals(text(a, id));
            }
        };
    }

    /**
     * Looks for the design library's snackbar text anywhere in the window's decor view; it stays
     * false while no snackbar is shown, so the condition waits for one with exactly this message.
     */
    static Callable<Boolean> snackbar(final Activity a, final String message) {
        return new Callable<Boolean>() {
            public Boolean call() {
                View v = a.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
                return v != null && message.equals(((TextView) v).getText().toString());
            }
        };
    }

    /**
     * A ListView creates child views only during layout, so the list is first measured and laid
     * out at a fixed 1080 by 1920 pixels. Position is a child index, which matches the adapter
     * position here because a fresh layout starts at the first item. Returns null when the list
     * has fewer children.
     */
    static View row(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position);
    }

    /**
     * Pops the next intent the activity started, checks that it targets screen, and builds that
     * screen from it through onCreate, onStart and onResume; because the queue is consumed, any
     * started intent not read earlier would be taken instead and fail the class-name check.
     */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Clicks the first entry of a support-library list dialog with no view; a framework
     * AlertDialog here would throw ClassCastException.
     */
    static void pickFirst(Dialog d) {
        ((android.support.v7.app.AlertDialog) d).getListView().performItemClick(null, 0, 0);
    }

    /**
     * Saves a Friends row synchronously; as the lists and counts below use it, the row means that
     * friendOf follows username.
     */
    static ParseObject friends(String username, String friendOf) throws Exception {
        ParseObject f = new ParseObject("Friends");
        f.put("username", username);
        f.put("friendOf", friendOf);
        f.save();
        return f;
    }

    /**
     * Counts rows of cls matching both equalities through a blocking server query.
     */
    static int count(String cls, String key, Object value, String key2, Object value2) throws Exception {
        return ParseQuery.getQuery(cls).whereEqualTo(key, value).whereEqualTo(key2, value2).count();
    }

    @Test
    public void ownProfileShowsCountsSavesBioAndItsMenuListsAct() throws Exception {
        String bob = ParseTestHelper.signUp("bob").getUsername();
        final String cat = ParseTestHelper.signUp("cat").getUsername();
        ParseUser me = ParseTestHelper.signUp("ann");
        final String ann = me.getUsername();
        ParseObject post = new ParseObject("Posts");
        post.put("User", ann);
        post.put("Question", "Tea or coffee?");
        post.put("TotalHit", 3);
        post.save();
        // The relation row for bob makes the you-follow count 1; the row with friendOf cat is not
        // added to any relation and makes the followed-by count 1, while the one post makes the
        // polls count 1.
        me.getRelation("Friends").add(friends(bob, ann));
        me.save();
        friends(ann, cat);

        final Profile_Activity profile = Robolectric.buildActivity(Profile_Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), Profile_Activity.class)
                        .putExtra("username", ann).putExtra("full_name", "ann")).setup().get();
        // The three counts load separately, so each is awaited before the header is read.
        ParseTestHelper.waitFor(textIs(profile, R.id.fill_poll, "1"));
        ParseTestHelper.waitFor(textIs(profile, R.id.fill_you_follow, "1"));
        ParseTestHelper.waitFor(textIs(profile, R.id.fill_followed_by, "1"));
        assertEquals(ann, text(profile, R.id.tvProfileTextUser));
        // Pollster is the bio shown while the user has no Bio saved.
        assertEquals("Pollster", text(profile, R.id.userBio));

        // The bio dialog's positive button saves the text; after the view updates, the user is
        // read back from the server to confirm the stored Bio field.
        profile.findViewById(R.id.changeBio).performClick();
        AlertDialog bio = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) bio.findViewById(R.id.newBio)).setText("Polls all day");
        bio.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ParseTestHelper.waitFor(textIs(profile, R.id.userBio, "Polls all day"));
        assertEquals("Polls all day", ParseUser.getQuery().get(me.getObjectId()).getString("Bio"));

        // The toolbar's menu reaches the three lists and EditProfile.
        Toolbar toolbar = (Toolbar) profile.findViewById(R.id.toolbar);
        // The EditProfile intent is only checked, not built, but reading it also removes it from
        // the queue, so the next call sees the UserPolls intent.
        toolbar.getMenu().performIdentifierAction(R.id.action_edit, 0);
        assertEquals(EditProfile.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());

        toolbar.getMenu().performIdentifierAction(R.id.action_polls, 0);
        final UserPolls polls = next(profile, UserPolls.class);
        final ListView pollList = (ListView) polls.findViewById(R.id.user_polls_list);
        // The adapter is set only after the user's posts load, so rows are not read before then.
        ParseTestHelper.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pollList.getAdapter() != null;
            }
        });
        View pollRow = row(pollList, 0);
        // A long-press opens a list dialog whose first entry deletes the poll; the list must empty
        // and Posts must hold no post by this user.
        pollList.getOnItemLongClickListener().onItemLongClick(pollList, pollRow, 0, 0);
        pickFirst(ShadowDialog.getLatestDialog());
        ParseTestHelper.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pollList.getAdapter().getCount() == 0;
            }
        });
        assertEquals(0, ParseQuery.getQuery("Posts").whereEqualTo("User", ann).count());

        toolbar.getMenu().performIdentifierAction(R.id.action_you_follow, 0);
        UserPollsters following = next(profile, UserPollsters.class);
        final ListView followList = (ListView) following.findViewById(R.id.user_pollsters_list);
        ParseTestHelper.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return followList.getAdapter() != null;
            }
        });
        // The only row is the followed user; a tap opens that user's profile with the username
        // extra, and a long-press with the first dialog entry unfollows, which must delete the
        // Friends row.
        View bobRow = row(followList, 0);
        assertEquals(bob, ((TextView) bobRow.findViewById(R.id.pollsters_item_single_view)).getText().toString());
        followList.performItemClick(bobRow, 0, 0);
        Intent open = shadowOf(following).getNextStartedActivity();
        assertEquals(UniversalProfileView.class.getName(), open.getComponent().getClassName());
        assertEquals(bob, open.getStringExtra("username"));
        followList.getOnItemLongClickListener().onItemLongClick(followList, bobRow, 0, 0);
        pickFirst(ShadowDialog.getLatestDialog());
        ParseTestHelper.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return followList.getAdapter().getCount() == 0;
            }
        });
        assertEquals(0, count("Friends", "username", bob, "friendOf", ann));

        toolbar.getMenu().performIdentifierAction(R.id.action_followed_by, 0);
        UserPollstersBy followers = next(profile, UserPollstersBy.class);
        final ListView byList = (ListView) followers.findViewById(R.id.user_pollsters_list);
        ParseTestHelper.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return byList.getAdapter() != null;
            }
        });
        View catRow = row(byList, 0);
        assertEquals(cat, ((TextView) catRow.findViewById(R.id.pollsters_item_single_view)).getText().toString());
        // Following back from the followers list adds a Friends row for that follower to the
        // current user's relation; the wait checks the relation and the count checks the class
        // itself.
        catRow.findViewById(R.id.btFollow).performClick();
        ParseTestHelper.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return ParseUser.getCurrentUser().getRelation("Friends").getQuery().whereEqualTo("username", cat).count() == 1;
            }
        });
        assertEquals(1, count("Friends", "username", cat, "friendOf", ann));
        // The row is laid out again through row so the updated button is read; once followed, the
        // button is hidden but keeps its space.
        assertEquals(View.INVISIBLE, row(byList, 0).findViewById(R.id.btFollow).getVisibility());
    }

    @Test
    public void editProfileChangesPasswordAndEmail() throws Exception {
        ParseUser me = ParseTestHelper.signUp("ann");
        String ann = me.getUsername();
        // EditProfile is opened with no extras and acts on the current user.
        EditProfile edit = Robolectric.buildActivity(EditProfile.class).setup().get();

        // A trailing space is part of the new password, so these two differ.
        changePassword(edit, "better ", "better");
        // Mismatched entries must show this snackbar instead of changing the password.
        ParseTestHelper.waitFor(snackbar(edit, "New password should match."));
        changePassword(edit, "better", "better");
        ParseTestHelper.waitFor(snackbar(edit, "Password changed successfully."));

        // The address field of the email dialog has the id oldPassword and opens filled with the
        // current email.
        edit.findViewById(R.id.btChangeEmail).performClick();
        AlertDialog email = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText address = (EditText) email.findViewById(R.id.oldPassword);
        assertEquals(ann + "@mail.example", address.getText().toString());
        address.setText("new" + ann + "@mail.example");
        email.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ParseTestHelper.waitFor(snackbar(edit, "Email changed successfully."));

        // Logging out and in again with the new password, then reading the email from that login,
        // shows both changes reached the server and not only the cached user.
        ParseUser.logOut();
        assertEquals("new" + ann + "@mail.example", ParseUser.logIn(ann, "better").getEmail());
    }

    /**
     * Fills the password dialog with secret as the old password, the password the test users log
     * in with elsewhere in these tests, and submits; the outcome shows only as a snackbar.
     */
    private static void changePassword(EditProfile edit, String newPassword, String again) {
        edit.findViewById(R.id.btChangePassword).performClick();
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.oldPassword)).setText("secret");
        ((EditText) form.findViewById(R.id.newPassword)).setText(newPassword);
        ((EditText) form.findViewById(R.id.newPasswordAgain)).setText(again);
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void changeProfilePicCropsAPickedImageAndUploadsIt() throws Exception {
        final String ann = ParseTestHelper.signUp("ann").getUsername();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ChangeProfilePic change = Robolectric.buildActivity(ChangeProfilePic.class).setup().get();
        // Even with the picture folder withheld by the helper, a gallery tap must still start an
        // activity for a result.
        ParseTestHelper.withoutPictureFolder(() -> change.findViewById(R.id.changeFromGallery).performClick());
        assertNotNull(shadowOf(change).getNextStartedActivityForResult());

        // A second tap with the folder present goes through picking and cropping, and the cropped
        // image must end up in the ibImage view.
        change.findViewById(R.id.changeFromGallery).performClick();
        LauncherJobsTest.pickAndCrop(change);
        assertNotNull(((ImageView) change.findViewById(R.id.ibImage)).getDrawable());

        change.findViewById(R.id.btSaveImage).performClick();
        // The test waits for the camera button to be enabled again and takes that as the end of
        // the upload.
        final View camera = change.findViewById(R.id.changeWithCamera);
        ParseTestHelper.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return camera.isEnabled();
            }
        });
        // The upload must leave a Profiles row for the user with an ImageFile, and the user's
        // UserProfile pointer, fetched fresh from the server, must point at that same row.
        ParseObject profile = ParseQuery.getQuery("Profiles").whereEqualTo("User", ann).getFirst();
        assertNotNull(profile.getParseFile("ImageFile"));
        assertEquals(profile.getObjectId(), ParseUser.getCurrentUser().fetch().getParseObject("UserProfile").getObjectId());
    }

    @Test
    public void anotherUsersProfileFollowsAndUnfollows() throws Exception {
        // The profiled user gets a bio and one post before the viewing user signs up.
        ParseUser bobUser = ParseTestHelper.signUp("bob");
        bobUser.put("Bio", "Bob polls");
        bobUser.save();
        String bob = bobUser.getUsername();
        ParseObject post = new ParseObject("Posts");
        post.put("User", bob);
        post.save();
        String ann = ParseTestHelper.signUp("ann").getUsername();

        UniversalProfileView view = Robolectric.buildActivity(UniversalProfileView.class,
                new Intent(RuntimeEnvironment.getApplication(), UniversalProfileView.class)
                        .putExtra("username", bob).putExtra("full_name", "bob")).setup().get();
        // The follow button is awaited until visible before the header and button text are read.
        final View follow = view.findViewById(R.id.UserFollow);
        ParseTestHelper.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return follow.getVisibility() == View.VISIBLE;
            }
        });
        ParseTestHelper.waitFor(textIs(view, R.id.fill_poll, "1"));
        assertEquals("Bob polls", text(view, R.id.bioText));
        assertEquals("FOLLOW", text(view, R.id.UserFollow));

        // Following adds a Friends row with the viewed user as username and the viewer as
        // friendOf, links it into the viewer's Friends relation and flips the label to UNFOLLOW.
        follow.performClick();
        ParseTestHelper.waitFor(textIs(view, R.id.UserFollow, "UNFOLLOW"));
        assertEquals(1, count("Friends", "username", bob, "friendOf", ann));
        assertEquals(1, ParseUser.getCurrentUser().getRelation("Friends").getQuery().whereEqualTo("username", bob).count());

        // A second tap on the same button unfollows, deleting that row and restoring the FOLLOW
        // label.
        follow.performClick();
        ParseTestHelper.waitFor(textIs(view, R.id.UserFollow, "FOLLOW"));
        assertEquals(0, count("Friends", "username", bob, "friendOf", ann));
    }
}
