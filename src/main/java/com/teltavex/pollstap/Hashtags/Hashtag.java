/*
 * Click span that starts the search screen with the text it covers.
 */
package com.teltavex.pollstap.Hashtags;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.teltavex.pollstap.Search.SearchableActivity;

/**
 * A tappable "#word": a tap opens the search with that tag (extra "hash_tag").
 */
public class Hashtag extends ClickableSpan {

    private Context context;

    public Hashtag(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        Spanned text = (Spanned) ((TextView) widget).getText();
        Intent intent = new Intent(context, SearchableActivity.class);
        // The extra is exactly the text under this span, found from its own start and end; a span
        // over "#vote" in "go #vote now" sends "#vote".
        intent.putExtra("hash_tag", text.subSequence(text.getSpanStart(this), text.getSpanEnd(this)).toString());
        // Starting an activity from a non-Activity context needs the new-task flag.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
