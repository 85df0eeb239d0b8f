/*
 * Link span drawn like a normal URLSpan, link color included, with the underline turned off after
 * the superclass sets it.
 */
package com.teltavex.pollstap.Links;

import android.text.TextPaint;
import android.text.style.URLSpan;

public class URLSpanNoUnderline extends URLSpan {

    public URLSpanNoUnderline(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
