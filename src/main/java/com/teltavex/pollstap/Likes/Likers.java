/*
 * Plain holder for one liker: display name, username and picture URL, each with its own getter and
 * setter.
 */
package com.teltavex.pollstap.Likes;

public class Likers {
    private String name;
    private String username;
    private String imageUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
