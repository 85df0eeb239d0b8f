package com.teltavex.pollstap;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.parse.Parse;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets up Parse, with the local datastore the app pins into, from the manifest's meta-data
 * (parse-android 1.17 reads none itself), and keeps fragment states by key.
 */
public class PollsTapApplication extends Application {

    private final Map<String, Fragment.SavedState> fragmentSavedStates = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        Bundle meta;
        try {
            meta = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(meta.getString("com.parse.APPLICATION_ID"))
                .server(meta.getString("com.parse.SERVER_URL"))
                .enableLocalDataStore()
                .build());
    }

    public Fragment.SavedState getFragmentSavedState(String key) {
        return fragmentSavedStates.get(key);
    }
}
