/*
 * Holds a user's name, profile URL and URI, and two sign-up flags, stored and read back through
 * paired setters and getters that do no checks.
 */
package com.teltavex.pollstap;

public class EverthingAboutUser {

    String USERNAME;
    String PROFILE_URL;
    String PROFILE_URI;
    /**
     * Both flags are boxed and start null, and their getters unbox them on return, so the matching
     * setter must be called before either getter.
     */
    Boolean CALLED_BY_SIGN_UP;
    Boolean IF_PROFILE_UPLOADED;


    public void setIfProfileUploaded(boolean IF_PROFILE_UPLOADED) {
        this.IF_PROFILE_UPLOADED = IF_PROFILE_UPLOADED;
    }

    public void setCalledBySign(boolean CALLED_BY_SIGN_UP) {
        this.CALLED_BY_SIGN_UP = CALLED_BY_SIGN_UP;
    }
    public void setUsername(String USERNAME)
    {
        this.USERNAME=USERNAME;
    }
    public void setProfileUrl(String PROFILE_URL)
    {
        this.PROFILE_URL=PROFILE_URL;
    }
    public void setProfileUri(String PROFILE_URI)
    {
        this.PROFILE_URI=PROFILE_URI;
    }
    public String getUsername()
    {
        return USERNAME;
    }
    public String getProfileUrl()
    {
        return this.PROFILE_URL;
    }
    public String getProfileUri()
    {
        return this.PROFILE_URI;
    }
    public boolean getCalledBySign()
    {
        return this.CALLED_BY_SIGN_UP;
    }
    public boolean getIfProfileUploaded()
    {
        return this.IF_PROFILE_UPLOADED;
    }
}
