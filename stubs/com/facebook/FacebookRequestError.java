// Stand-in for the Facebook sign-in service, written for this project: a local account, no network.
package com.facebook;

public class FacebookRequestError {

    public enum Category { LOGIN_RECOVERABLE, TRANSIENT, OTHER }

    private final Category category;
    private final String message;

    FacebookRequestError(Category category, String message) {
        this.category = category;
        this.message = message;
    }

    public Category getCategory() {
        return category;
    }

    @Override
    public String toString() {
        return category + ": " + message;
    }
}
