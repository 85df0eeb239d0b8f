/*
 * Rebuilds a poll post from the string and boolean extras of the incoming intent and passes it to
 * ParseFeedingWorks.uploadPostToParse, choosing the overload by the integer extra ToCall. Missing
 * string extras come back null and missing booleans come back false, so an intent that lacks them
 * still reaches the upload call.
 */
package com.teltavex.pollstap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.teltavex.pollstap.ParseWorks.ParseFeedingWorks;

// Uploads a failed post again from the extras of its "RETRY" notification action.
public class RetryReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context con, Intent i) {
        String user = i.getStringExtra("User"), question = i.getStringExtra("Question");
        String groupId = i.getStringExtra("GroupId"), groupName = i.getStringExtra("GroupName");
        String op1 = i.getStringExtra("Option1"), op2 = i.getStringExtra("Option2"), op3 = i.getStringExtra("Option3");
        String op4 = i.getStringExtra("Option4"), op5 = i.getStringExtra("Option5");
        boolean first = i.getBooleanExtra("first_post", false), fromBooth = i.getBooleanExtra("FromBoothView", false);
        boolean weekly = i.getBooleanExtra("IsWeekly", false), secret = i.getBooleanExtra("secret", false);
        // ToCall sets how many options are sent: 1 sends Option1 and Option2, 2 adds Option3, and
        // so on up to 4, which sends all five. Any other value, including the default 0 when the
        // extra is absent, uploads nothing.
        switch (i.getIntExtra("ToCall", 0)) {
            case 1:
                ParseFeedingWorks.uploadPostToParse(con, user, question, op1, op2, null, first, groupId, groupName, fromBooth, weekly, secret);
                break;
            case 2:
                ParseFeedingWorks.uploadPostToParse(con, user, question, op1, op2, op3, null, first, groupId, groupName, fromBooth, weekly, secret);
                break;
            case 3:
                ParseFeedingWorks.uploadPostToParse(con, user, question, op1, op2, op3, op4, null, first, groupId, groupName, fromBooth, weekly, secret);
                break;
            case 4:
                ParseFeedingWorks.uploadPostToParse(con, user, question, op1, op2, op3, op4, op5, null, first, groupId, groupName, fromBooth, weekly, secret);
                break;
        }
    }
}
