/*
 * Holds one poll post for display: the question, two options plus up to three more with their hit
 * counts, a total, author, image and profile-picture URLs, timing, group, comment and like data,
 * and several display flags. It extends LikesSetterGetterClass, so the same object also carries
 * the per-option polled flags and ids for the user. Every value is stored exactly as set, and
 * nothing is derived from anything else.
 */
package com.teltavex.pollstap.SetterGetters;

public class SetterGetterClass extends LikesSetterGetterClass {

    /**
     * Set on its own rather than computed from hit1, hit2 and option3hit to option5hit, so callers
     * must keep it consistent with them.
     */
    int totalHit;
    /**
     * post_time is a number and creationTime a string; neither is filled from the other.
     */
    long post_time;
    String user;
    String question;
    /**
     * Options 1 and 2 use op1/op2 and hit1/hit2, with getters like getOption1Hit. Options 3 to 5
     * use option3 to option5, with getters like getOption3hit that have a lowercase h.
     */
    String op1;
    String op2;
    int hit1;
    int hit2;
    String imgUrl;
    /**
     * Holds "abcd" until setPostId is called.
     */
    String post_id = "abcd";
    /**
     * A plain count stored as given; it is not checked against which of option3 to option5 are
     * set.
     */
    int extraOptions;
    String option3;
    String option4;
    String option5;
    int option3hit;
    int option4hit;
    int option5hit;
    String groupName;
    boolean isWeekly;
    boolean postExpired;
    String creationTime;
    String userProfilePicUrl;
    int commentCount;
    int likeCount;
    /**
     * These flags stay false until their setters run.
     */
    boolean liked = false;
    int likedPosition;
    boolean firstPoll;
    boolean showPeopleSuggestion = false;
    boolean showBoothSuggestion = false;
    boolean fetchLocalImages = false;

    public void setTotalHit(int hit) {
        totalHit = hit;
    }

    public void setPostTime(long time) {
        post_time = time;
    }

    public void setPostId(String id) {
        post_id = id;
    }

    public void setUser(String usr) {
        user = usr;
    }

    /**
     * Writes imgUrl, the post image, which is separate from userProfilePicUrl.
     */
    public void setImageUrl(String url) {
        imgUrl = url;
    }

    public void setQuestion(String q) {
        question = q;
    }

    public void setOption1(String opt1) {
        op1 = opt1;
    }

    public void setOption2(String opt2) {
        op2 = opt2;
    }

    public void setOption1Hit(int hit) {
        hit1 = hit;
    }

    public void setOption2Hit(int hit) {
        hit2 = hit;
    }

    public String getUser() {
        return user;
    }

    public String getQuestion() {
        return question;
    }

    public String getOption1() {
        return op1;
    }

    public String getOption2() {
        return op2;
    }

    public int getOption1Hit() {
        return hit1;
    }

    public int getOption2Hit() {
        return hit2;
    }

    public String getImageUrl() {
        return imgUrl;
    }

    public String getPostId() {
        return post_id;
    }

    public long getPostTime() {
        return post_time;
    }

    public int getTotalHit() {
        return totalHit;
    }

    public void setOption3(String opt) {
        option3 = opt;
    }

    public String getOption3() {
        return option3;
    }

    public void setOption4(String opt) {
        option4 = opt;
    }

    public String getOption4() {
        return option4;
    }

    public void setOption5(String opt) {
        option5 = opt;
    }

    public String getOption5() {
        return option5;
    }

    public int getOption3hit() {
        return option3hit;
    }

    public int getOption4hit() {
        return option4hit;
    }

    public int getOption5hit() {
        return option5hit;
    }

    public void setOption3hit(int hit) {
        option3hit = hit;
    }

    public void setOption4hit(int hit) {
        option4hit = hit;
    }

    public void setOption5hit(int hit) {
        option5hit = hit;
    }

    public void setExtraOptions(int opt) {
        extraOptions = opt;
    }

    public int getExtraOptions() {
        return extraOptions;
    }

    public void setGroupName(String name) {
        groupName = name;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setIsWeekly(boolean weekly) {
        isWeekly = weekly;
    }

    public boolean isWeekly() {
        return isWeekly;
    }

    public void setPostExpired(boolean expired) {
        postExpired = expired;
    }

    public boolean isPostExpired() {
        return postExpired;
    }

    public void setCreationTime(String time) {
        creationTime = time;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public void setUserProfilePicUrl(String url) {
        userProfilePicUrl = url;
    }

    public String getUserProfilePicUrl() {
        return userProfilePicUrl;
    }

    public void setCommentCount(int count) {
        commentCount = count;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setLikeCount(int count) {
        likeCount = count;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLiked(boolean isLiked) {
        liked = isLiked;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLikedPosition(int position) {
        likedPosition = position;
    }

    public int getLikedPosition() {
        return likedPosition;
    }

    public void setFirstPoll(boolean firstPoll) {
        this.firstPoll = firstPoll;
    }

    public boolean isFirstPoll() {
        return firstPoll;
    }

    public void setShowBoothSuggestion(boolean showBoothSuggestion) {
        this.showBoothSuggestion = showBoothSuggestion;
    }

    public boolean isShowBoothSuggestion() {
        return showBoothSuggestion;
    }

    public void setShowPeopleSuggestion(boolean showPeopleSuggestion) {
        this.showPeopleSuggestion = showPeopleSuggestion;
    }

    public boolean isShowPeopleSuggestion() {
        return showPeopleSuggestion;
    }

    public void setFetchLocalImages(boolean fetchLocalImages) {
        this.fetchLocalImages = fetchLocalImages;
    }

    public boolean isFetchLocalImages() {
        return fetchLocalImages;
    }
}
