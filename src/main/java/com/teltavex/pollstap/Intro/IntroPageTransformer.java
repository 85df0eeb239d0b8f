/*
 * Reacts to ViewPager scroll offsets, where position 0 is the centered page and -1 or 1 are fully
 * off screen. Only pages strictly between those bounds, excluding the centered one, are changed.
 */
package com.teltavex.pollstap.Intro;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.teltavex.pollstap.R;

public class IntroPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {

        // The page's tag has to hold an Integer, otherwise the cast and unboxing fail.
        int pageIndex = (int)page.getTag();
        int pageWidth = page.getWidth();

        float horizPosition = pageWidth * position;
        float absPosition = Math.abs(position);

        if (position <= -1.0f || position >= 1.0f) {

        } else if (position == 0.0f) {

        } else {
            // Page is partly on screen: fade the title, slide and fade the description
            View title = page.findViewById(R.id.title);
            title.setAlpha(1.0f - absPosition);

            View description = page.findViewById(R.id.description);
            // Example: width 1000 and position 0.5 give translationY -250 and alpha 0.5.
            description.setTranslationY(-horizPosition/2f);
            description.setAlpha(1.0f - absPosition);

            View image = page.findViewById(R.id.computer);
        }
    }
}
