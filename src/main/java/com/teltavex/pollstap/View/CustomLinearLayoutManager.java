package com.teltavex.pollstap.View;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/** A vertical list layout; it measures to its items, so a wrap_content list shrinks to them. */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }
}
