/*
 * Holds one user's polling state for one post: the polled object id, the user, and a separate flag
 * for each of five options, all false until set. Each setter overwrites only its own field and
 * each getter returns it unchanged. SetterGetterClass extends it to add the post details.
 */
package com.teltavex.pollstap.SetterGetters;

public class LikesSetterGetterClass {

    String objectIdPolled;
    String polledUser;
    boolean option1Polled = false;
    boolean option2Polled = false;
    boolean option3Polled = false;
    boolean option4Polled = false;
    boolean option5Polled = false;
    /**
     * Separate from objectIdPolled; setting either leaves the other unchanged.
     */
    String objectId;

    public void setObjectIdPolled(String id_polled) {
        objectIdPolled = id_polled;
    }

    public void setPolledUser(String user) {
        polledUser = user;
    }

    public void setOption1Polled(boolean polled) {
        option1Polled = polled;
    }

    public void setOption2Polled(boolean polled) {
        option2Polled = polled;
    }

    public String getObjectIdPolled() {
        return objectIdPolled;
    }

    public String getPolledUser() {
        return polledUser;
    }

    public boolean getOption1Polled() {
        return option1Polled;
    }

    public boolean getOption2Polled() {
        return option2Polled;
    }

    public void setObjectId(String id) {
        objectId = id;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setOption3Polled(boolean polled) {
        option3Polled = polled;
    }

    public void setOption4Polled(boolean polled) {
        option4Polled = polled;
    }

    public void setOption5Polled(boolean polled) {
        option5Polled = polled;
    }

    public boolean getOption3Polled() {
        return option3Polled;
    }

    public boolean getOption4Polled() {
        return option4Polled;
    }

    public boolean getOption5Polled() {
        return option5Polled;
    }
}
