/*
 * Holds one poll post as a plain serializable bean: question text, up to five option labels with
 * their vote counts, a total, the poster, an image URL, a post id and time, a group name and a
 * weekly flag. Each field is set and read only through its own accessors, with no constructor or
 * validation, so unset fields stay null, 0 or false. No field is derived from another: totalHit is
 * not summed from the per-option counts, and extraOptions is not tied to which of option3 to
 * option5 are set, so callers must keep them consistent.
 */
package com.teltavex.pollstap.SetterGetters;

import java.io.Serializable;

public class SetterGetterClassSerializable implements Serializable {


    /**
     * Fixed stream version id; serialized copies stay readable only while this value is unchanged.
     */
    private static final long serialVersionUID = -7060210544600464481L;

    String user;
    String question;
    String op1;
    String op2;
    /**
     * Read through isWeekly() and written through setIsWeekly(), not a get/set pair.
     */
    boolean isWeekly;
    String option3;
    String option4;
    String option5;
    String imgUrl;
    String post_id;
    /**
     * Stored as a raw long with no unit conversion; setPostTime and getPostTime pass it through
     * unchanged.
     */
    long post_time;
    int totalHit;
    String groupName;
    int hit1;
    int hit2;
    int option3hit;
    int option4hit;
    int option5hit;
    /**
     * A bare count kept beside option3 to option5; nothing here checks it against how many of
     * those labels are non-null.
     */
    int extraOptions;

    public void setTotalHit(int totalHit) {
        this.totalHit = totalHit;
    }

    public void setPostTime(long post_time) {
        this.post_time = post_time;
    }

    public void setPostId(String post_id) {
        this.post_id = post_id;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setImageUrl(String url) {
        this.imgUrl = url;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setOption1(String option1) {
        this.op1 = option1;
    }

    public void setOption2(String option2) {
        this.op2 = option2;
    }

    public void setOption1Hit(int hit1) {
        this.hit1 = hit1;
    }

    public void setOption2Hit(int hit2) {
        this.hit2 = hit2;
    }


    public String getUser() {
        return this.user;
    }

    public String getQuestion() {
        return this.question;
    }

    public String getOption1() {
        return this.op1;
    }

    public String getOption2() {
        return this.op2;
    }

    public int getOption1Hit() {
        return this.hit1;
    }

    public int getOption2Hit() {
        return this.hit2;
    }

    public String getImageUrl() {
        return this.imgUrl;
    }

    public String getPostId(){
        return this.post_id;
    }

    public long getPostTime(){
        return this.post_time;
    }

    public int getTotalHit(){
        return this.totalHit;
    }

    public void setOption3(String option3){
        this.option3=option3;
    }

    public String getOption3(){
        return this.option3;
    }

    public void setOption4(String option4){
        this.option4=option4;
    }

    public String getOption4(){
        return this.option4;
    }

    public void setOption5(String option5){
        this.option5=option5;
    }

    public String getOption5(){
        return this.option5;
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

    public void setOption3hit(int option3hit) {
        this.option3hit = option3hit;
    }

    public void setOption4hit(int option4hit) {
        this.option4hit = option4hit;
    }

    public void setOption5hit(int option5hit) {
        this.option5hit = option5hit;
    }

    public void setExtraOptions(int extraOptions) {
        this.extraOptions = extraOptions;
    }

    public int getExtraOptions() {
        return extraOptions;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setIsWeekly(boolean isWeekly) {
        this.isWeekly = isWeekly;
    }

    public boolean isWeekly() {
        return isWeekly;
    }
}
