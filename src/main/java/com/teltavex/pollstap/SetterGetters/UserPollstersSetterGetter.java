/*
 * Row data for a pollster entry: user name, profile picture URL and a follow flag that stays true
 * until setFollowable is called.
 */
package com.teltavex.pollstap.SetterGetters;

public class UserPollstersSetterGetter {
    String user;
    String profileUrl;
    Boolean followable = true;

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public String getUser() {
        return user;
    }

    public void setFollowable(Boolean followable) {
        this.followable = followable;
    }

    /**
     * Unboxes the Boolean, so a prior setFollowable(null) makes this throw NullPointerException.
     */
    public boolean isFollowable() {
        return followable;
    }
}
