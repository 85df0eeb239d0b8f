/*
 * Carries the same polling state as LikesSetterGetterClass (a post id, a user, five option flags
 * and an object id) in a form Java serialization can write and read. The two classes share no
 * code, so a field added to one must be added to the other by hand; the flags start false by
 * Java's defaults.
 */
package com.teltavex.pollstap.SetterGetters;

import java.io.Serializable;

public class LikesSetterGetterClassSerializable implements Serializable {

    /**
     * Serialization compares this id when reading; if it is changed, previously serialized
     * instances can no longer be read back.
     */
    private static final long serialVersionUID = -7060210555600464481L;

    String objectIdPolled;
    String polledUser;
    boolean option1Polled;
    boolean option2Polled;
    boolean option3Polled;
    boolean option4Polled;
    boolean option5Polled;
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
