// Small replacement for the RapidFloatingActionButton library, written for this project.
package com.wangjie.rapidfloatingactionbutton.contentimpl.labellist;

import android.graphics.drawable.Drawable;

// One menu entry: a label and a round icon.
public class RFACLabelItem<T> {

    String label;
    int resId;
    int iconNormalColor;
    int iconPressedColor;
    int labelColor;
    int labelSizeSp;
    Drawable labelBackgroundDrawable;
    T wrapper;

    public RFACLabelItem<T> setLabel(String label) {
        this.label = label;
        return this;
    }

    public RFACLabelItem<T> setResId(int resId) {
        this.resId = resId;
        return this;
    }

    public RFACLabelItem<T> setIconNormalColor(int iconNormalColor) {
        this.iconNormalColor = iconNormalColor;
        return this;
    }

    public RFACLabelItem<T> setIconPressedColor(int iconPressedColor) {
        this.iconPressedColor = iconPressedColor;
        return this;
    }

    public RFACLabelItem<T> setLabelColor(int labelColor) {
        this.labelColor = labelColor;
        return this;
    }

    public RFACLabelItem<T> setLabelSizeSp(int labelSizeSp) {
        this.labelSizeSp = labelSizeSp;
        return this;
    }

    public RFACLabelItem<T> setLabelBackgroundDrawable(Drawable labelBackgroundDrawable) {
        this.labelBackgroundDrawable = labelBackgroundDrawable;
        return this;
    }

    public RFACLabelItem<T> setWrapper(T wrapper) {
        this.wrapper = wrapper;
        return this;
    }
}
