/*
 * Activity that only shows the activity_licences layout, with no logic of its own.
 */
package com.teltavex.pollstap;

import android.app.Activity;
import android.os.Bundle;

public class Licences extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_licences);
    }


}
