// Small replacement for the RapidFloatingActionButton library, written for this project.
package com.wangjie.rapidfloatingactionbutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;

// A floating action button showing a white "+"; RapidFloatingActionHelper makes it open its menu.
public class RapidFloatingActionButton extends FloatingActionButton {

    public RapidFloatingActionButton(Context context) {
        this(context, null);
    }

    public RapidFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(android.R.drawable.ic_input_add);
        setSupportImageTintList(ColorStateList.valueOf(Color.WHITE));
    }
}
