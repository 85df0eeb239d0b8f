/*
 * Plain data holder for one search hit: nine private fields, each read and written only through
 * its own getter and setter, with no logic linking any of them.
 */
package com.teltavex.pollstap.Search;

/**
 * Fields hold Java defaults, null for the strings and 0 for number and boothCount, until set.
 * Setters store values as given with no checks, so nulls and negative counts pass through
 * unchanged.
 */
public class SearchResult {
    private int number;
    private String title;
    private String subtitle;
    private String label;
    private String imageUrl;
    private String postId;
    /**
     * boothId, boothDisc and boothCount are independent of postId; nothing here requires either
     * group to be filled.
     */
    private String boothId;
    private String boothDisc;
    private int boothCount;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getBoothId() {
        return boothId;
    }

    public void setBoothId(String boothId) {
        this.boothId = boothId;
    }

    public String getBoothDisc() {
        return boothDisc;
    }

    public void setBoothDisc(String boothDisc) {
        this.boothDisc = boothDisc;
    }

    public int getBoothCount() {
        return boothCount;
    }

    public void setBoothCount(int boothCount) {
        this.boothCount = boothCount;
    }
}
