// Stand-in for the Facebook sign-in service, written for this project: a local account, no network.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    // Answers on the main thread with the account's id, name and email, or an error without a token.
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token == null) {
                    callback.onCompleted(null, new GraphResponse(new FacebookRequestError(
                            FacebookRequestError.Category.LOGIN_RECOVERABLE, "No signed-in account")));
                    return;
                }
                Map<String, String> me = new HashMap<>();
                me.put("id", token.userId);
                me.put("name", token.name);
                me.put("email", token.email);
                callback.onCompleted(new JSONObject(me), new GraphResponse(null));
            }
        });
    }
}
