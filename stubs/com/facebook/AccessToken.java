// Stand-in for the Facebook sign-in service, written for this project: a local account, no network.
package com.facebook;

public class AccessToken {

    private static AccessToken current;

    // id is numeric, as Facebook's user ids are.
    final String userId;
    final String name;
    final String email;

    public AccessToken(String userId, String name, String email) {
        this.userId = userId;
        this.name = name;
        this.email = email;
    }

    public String getUserId() {
        return userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    // Signs the account in (null signs out).
    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }
}
