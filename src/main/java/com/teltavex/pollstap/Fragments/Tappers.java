/*
 * Plain holder for one tapper: name, date and picture URL. The date is kept as text, exactly as
 * set.
 */
package com.teltavex.pollstap.Fragments;

public class Tappers {
    private String name;
    private String date;
    private String imageUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
