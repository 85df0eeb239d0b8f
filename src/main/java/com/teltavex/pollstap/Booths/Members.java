/*
 * Plain holder for one member: display name, username and picture URL, each with its own accessor
 * pair. The username pair is spelled getusername and setusername.
 */
package com.teltavex.pollstap.Booths;

public class Members {
    private String name;
    private String username;
    private String imageUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getusername() {
        return username;
    }

    public void setusername(String username) {
        this.username = username;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
