/*
 * Plain holder for one notification row: MyActivity copies each fetched Parse "Activity" object's
 * fields into one through the setters, and MyActivityAdapter reads them back to draw the row and
 * to pick the screen a tap opens. Only the default constructor exists, so every field stays null,
 * false or zero until its setter runs.
 */
package com.teltavex.pollstap.PollsTapActivity;

public class Activity {

    String user;
    /**
     * One of the seven Type strings the fragment queries; the adapter compares it with equals, so
     * it must be non-null by the time the row is bound.
     */
    String type;
    boolean read;
    /**
     * Holds Date.toString() text; the adapter splits it on spaces and reads fixed token positions,
     * so text in another format would break binding.
     */
    String timeStamp;
    /**
     * Server id of the row; swipe and open use it to look the object up again before deleting it.
     */
    String objectId;
    String postId;
    String question;
    String comment;
    String group;
    String groupId;
    String userImg;
    /**
     * When exactly 1, opening the row in the adapter deletes it on the server.
     */
    int totalReaders;


    public void setGroup(String group) {
        this.group = group;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setTotalReaders(int totalReaders) {
        this.totalReaders = totalReaders;
    }

    public int getTotalReaders() {
        return totalReaders;
    }

    public String getGroup() {
        return group;
    }

    public String getType() {
        return type;
    }

    public String getUser() {
        return user;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectId() {
        return objectId;
    }

    public boolean isRead() {
        return read;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getQuestion() {
        return question;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public String getUserImg() {
        return userImg;
    }
}
