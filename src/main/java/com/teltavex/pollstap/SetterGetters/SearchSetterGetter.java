/*
 * Holds one user found by a search: the profile URL, the username, the full name, and whether that
 * user is already a friend, which stays false until setAlreadyFriend is called. Each setter simply
 * stores its value.
 */
package com.teltavex.pollstap.SetterGetters;

public class SearchSetterGetter {

    String seachUserProfileUrl;
    String searchUser;
    boolean alreadyFriend;
    String userFullName;

    public void setSeachUserProfileUrl(String url) {
        seachUserProfileUrl = url;
    }

    public void setSearchUser(String user) {
        searchUser = user;
    }

    public String getSeachUserProfileUrl() {
        return seachUserProfileUrl;
    }

    public String getSearchUser() {
        return searchUser;
    }

    public void setAlreadyFriend(boolean isFriend) {
        alreadyFriend = isFriend;
    }

    public boolean isAlreadyFriend() {
        return alreadyFriend;
    }

    public void setUserFullName(String name) {
        userFullName = name;
    }

    public String getUserFullName() {
        return userFullName;
    }

}
