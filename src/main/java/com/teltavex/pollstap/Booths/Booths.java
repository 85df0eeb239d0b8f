/*
 * Holds the data for one booth as BoothList builds it from Parse Groups objects and hands it to
 * BoothView through boothOpen; the setters store values as given, with no checks.
 */
package com.teltavex.pollstap.Booths;

public class Booths {

    String admin;
    String groupName;
    String groupPicUrl;
    /**
     * Copied from the group's TotalMembers field at load time; nothing here changes it when
     * members are added or removed.
     */
    int totalMembers;
    String groupId;
    String description;
    /**
     * Stays false until setSecret is called.
     */
    boolean secret=false;

    /**
     * This default is kept whenever setProfileUrl is not called, as for booths that BoothList
     * builds from the offline cache.
     */
    String profileUrl="http;//www.site.example";

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupPicUrl(String groupPicUrl) {
        this.groupPicUrl = groupPicUrl;
    }

    public void setTotalMembers(int totalMembers) {
        this.totalMembers = totalMembers;
    }

    public int getTotalMembers() {
        return totalMembers;
    }

    public String getAdmin() {
        return admin;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupPicUrl() {
        return groupPicUrl;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setSecret(boolean secret) {
        this.secret = secret;
    }

    public boolean isSecret() {
        return secret;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public String getProfileUrl() {
        return profileUrl;
    }
}
