// Small replacement for the RapidFloatingActionButton library, written for this project.
package com.wangjie.rapidfloatingactionbutton;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

// Holds the button (a direct child); while open, a veil over the rest and the item list above the button.
public class RapidFloatingActionLayout extends RelativeLayout {

    private View veil;
    private View button;
    private View content;
    private int iconSize;

    public RapidFloatingActionLayout(Context context) {
        super(context);
    }

    public RapidFloatingActionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setup(View button, View content, int iconSize) {
        this.button = button;
        this.content = content;
        this.iconSize = iconSize;
        if (button.getId() == NO_ID) {
            button.setId(ViewCompat.generateViewId());
        }
        veil = new View(getContext());
        // The veil colour is fixed in this stub, while the library's layout takes its frame colour
        // and alpha from XML attributes; here the attributes only go to RelativeLayout.
        veil.setBackgroundColor(0xB3FFFFFF);
        veil.setVisibility(GONE);
        veil.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleContent();
            }
        });
        addView(veil, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ABOVE, button.getId());
        params.addRule(ALIGN_RIGHT, button.getId());
        content.setVisibility(GONE);
        addView(content, params);
        button.bringToFront();
    }

    void toggleContent() {
        boolean open = content.getVisibility() != VISIBLE;
        // Centres the icons over the button.
        ((LayoutParams) content.getLayoutParams()).rightMargin = (button.getWidth() - iconSize) / 2;
        veil.setVisibility(open ? VISIBLE : GONE);
        content.setVisibility(open ? VISIBLE : GONE);
        button.animate().rotation(open ? 45 : 0);
    }
}
