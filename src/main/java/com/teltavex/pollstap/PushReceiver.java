/*
 * Reads the push payload and starts the matching screen as a new task.
 */
package com.teltavex.pollstap;

import android.content.Context;
import android.content.Intent;

import com.parse.ParsePushBroadcastReceiver;
import com.teltavex.pollstap.Booths.BoothView;
import com.teltavex.pollstap.Profile.UniversalProfileView;

import org.json.JSONObject;

import java.io.Serializable;

// Opens the post, booth or user that a tapped push notification names, with the Activity row keys.
public class PushReceiver extends ParsePushBroadcastReceiver {

    @Override
    protected void onPushOpen(Context context, Intent intent) {
        JSONObject data = getPushData(intent);
        Intent open;
        // PostId is checked first and GroupId second, so a payload carrying both opens the post. A
        // payload with neither is treated as naming a user.
        if (data.has("PostId")) {
            open = new Intent(context, SinglePostView.class).putExtra("post_id", data.optString("PostId"));
        } else if (data.has("GroupId")) {
            open = new Intent(context, BoothView.class).putExtra("from_activity", true).putExtra("booth_id", data.optString("GroupId"));
        } else {
            open = new Intent(context, UniversalProfileView.class).putExtra("username", data.optString("User")).putExtra("image_url", " ");
        }
        // These extras go on all three destinations alike.
        open.putExtra("from_notification", true).putExtra("friend_list", (Serializable) Dashboard.usersFriendList);
        // NEW_TASK is needed because the receiver's context is not an Activity.
        context.startActivity(open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
