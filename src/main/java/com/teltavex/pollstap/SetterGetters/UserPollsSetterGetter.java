/*
 * Row data for a list of one user's polls: question text, a hit count kept as a String rather than
 * a number, and an object id, each stored and returned unchanged.
 */
package com.teltavex.pollstap.SetterGetters;

public class UserPollsSetterGetter {
    String question;
    String hits;
    String objectId;

    public void setHits(String hits) {
        this.hits = hits;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getHits() {
        return hits;
    }

    public String getQuestion() {
        return question;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectId() {
        return objectId;
    }
}
