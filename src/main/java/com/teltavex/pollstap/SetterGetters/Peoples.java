/*
 * Describes a person both as a mention suggestion and as a profile record. The Mentionable
 * methods, the loader and the parcel code use only mName and mImageUrl, which are set by the
 * two-argument constructor. fullName, username, bio, imageUrl and profileUrl are filled through
 * setters and are carried by neither the loader nor the parcel.
 */
package com.teltavex.pollstap.SetterGetters;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.linkedin.android.spyglass.mentions.Mentionable;

import java.io.Serializable;
import java.util.List;

public class Peoples implements Mentionable, Serializable {
    /**
     * The single-space default keeps the name non-null for instances built with the no-arg
     * constructor, so the hashCode call in getSuggestibleId does not fail on them.
     */
    private String mName = " ";
    private String mImageUrl = " ";
    private String profileUrl;

    /**
     * Separate from mImageUrl: getImageUrl returns this field, while getmImageUrl returns the
     * constructor's value.
     */
    String imageUrl;
    String fullName;
    String username;
    String bio;

    public Peoples() {
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getBio() {
        return bio;
    }

    public void setImageUrl(String imgUrl) {
        imageUrl = imgUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Peoples(String name, String imageUrl) {
        mName = name;
        mImageUrl = imageUrl;
    }

    public String getName() {
        return mName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String name) {
        fullName = name;
    }

    public String getmImageUrl() {
        return mImageUrl;
    }

    public void setUsername(String name) {
        username = name;
    }

    public String getUsername() {
        return username;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    @NonNull
    @Override
    public String getTextForDisplayMode(MentionDisplayMode mode) {
        // Only FULL mode shows the name; PARTIAL and NONE show empty text.
        switch (mode) {
            case FULL:
                return mName;
            case PARTIAL:
            case NONE:
                return "";
            default:
                return "";
        }
    }

    @Override
    public MentionDeleteStyle getDeleteStyle() {
        // Choose a delete style.
        return MentionDeleteStyle.PARTIAL_NAME_DELETE;
    }

    /**
     * The id comes from the name's hash, so two people with the same name get the same id.
     */
    @Override
    public int getSuggestibleId() {
        return mName.hashCode();
    }

    @Override
    public String getSuggestiblePrimaryText() {
        return mName;
    }

    public static class PeoplesLoader extends MentionsLoader<Peoples> {

        private static final String TAG = PeoplesLoader.class.getSimpleName();

        public PeoplesLoader(List<Peoples> friendList) {
            super(friendList);
        }

        /**
         * Copies each person into a new instance holding only name and mImageUrl; the profile
         * fields are dropped, and an empty list gives an empty array.
         */
        @Override
        public Peoples[] loadData(List<Peoples> friendList) {
            Peoples[] data = new Peoples[friendList.size()];
            for (int i = 0; i < data.length; i++) {
                data[i] = new Peoples(friendList.get(i).getName(), friendList.get(i).getmImageUrl());
            }
            return data;
        }
    }

    /**
     * Reads back the single string writeToParcel writes; mImageUrl keeps its " " default and the
     * other fields stay null.
     */
    public Peoples(Parcel in) {
        mName = in.readString();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);

    }

    public static final Parcelable.Creator<Peoples> CREATOR = new Parcelable.Creator<Peoples>() {
        @Override
        public Peoples createFromParcel(Parcel in) {
            return new Peoples(in);
        }

        @Override
        public Peoples[] newArray(int size) {
            return new Peoples[size];
        }
    };
}
