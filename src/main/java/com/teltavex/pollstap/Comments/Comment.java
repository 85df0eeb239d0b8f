/*
 * Plain holder for one comment: author name, text, time, comment id, author picture URL and
 * mention data. hasMentions and mentions are set separately, and nothing here keeps them in step.
 * mentions stays null until setMentions is called.
 */
package com.teltavex.pollstap.Comments;

public class Comment {
    private String name;
    private String comment;
    private String time;
    private String commentId;
    private String imageUrl;
    private boolean hasMentions;
    /**
     * The array is stored and returned as given, not copied, so a change made through either
     * reference shows in both.
     */
    private String[] mentions;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isHasMentions() {
        return hasMentions;
    }

    public void setHasMentions(boolean hasMentions) {
        this.hasMentions = hasMentions;
    }

    public String[] getMentions() {
        return mentions;
    }

    public void setMentions(String[] mentions) {
        this.mentions = mentions;
    }
}
