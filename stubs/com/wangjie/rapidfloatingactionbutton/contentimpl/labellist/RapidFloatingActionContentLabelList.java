// Small replacement for the RapidFloatingActionButton library, written for this project.
package com.wangjie.rapidfloatingactionbutton.contentimpl.labellist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

// The menu: one row per item, its label then its round icon; both report taps with the item's position.
public class RapidFloatingActionContentLabelList extends LinearLayout {

    public interface OnRapidFloatingActionContentLabelListListener {
        void onRFACItemLabelClick(int position, RFACLabelItem item);

        void onRFACItemIconClick(int position, RFACLabelItem item);
    }

    private OnRapidFloatingActionContentLabelListListener listener;
    private List<RFACLabelItem> items = new ArrayList<>();
    private int shadowRadius;
    private int shadowColor;
    private int shadowDy;

    public RapidFloatingActionContentLabelList(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.RIGHT);
    }

    public void setOnRapidFloatingActionContentLabelListListener(OnRapidFloatingActionContentLabelListListener listener) {
        this.listener = listener;
    }

    public RapidFloatingActionContentLabelList setItems(List<RFACLabelItem> items) {
        this.items = items;
        return this;
    }

    public RapidFloatingActionContentLabelList setIconShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
        return this;
    }

    public RapidFloatingActionContentLabelList setIconShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        return this;
    }

    public RapidFloatingActionContentLabelList setIconShadowDy(int shadowDy) {
        this.shadowDy = shadowDy;
        return this;
    }

    // Makes the rows; returns the icons' size in pixels.
    public int buildRows() {
        float dp = getResources().getDisplayMetrics().density;
        int inset = shadowRadius + shadowDy;
        int size = (int) (40 * dp) + 2 * inset;
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            final RFACLabelItem item = items.get(i);
            TextView label = new TextView(getContext());
            label.setText(item.label);
            label.setTextColor(item.labelColor);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.labelSizeSp);
            label.setBackground(item.labelBackgroundDrawable);
            label.setPadding((int) (8 * dp), (int) (4 * dp), (int) (8 * dp), (int) (4 * dp));
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRFACItemLabelClick(position, item);
                }
            });
            StateListDrawable circle = new StateListDrawable();
            circle.addState(new int[]{android.R.attr.state_pressed}, circle(item.iconPressedColor, inset));
            circle.addState(new int[0], circle(item.iconNormalColor, inset));
            ImageView icon = new ImageView(getContext());
            icon.setLayerType(LAYER_TYPE_SOFTWARE, null);
            icon.setBackground(circle);
            icon.setPadding(inset + (int) (10 * dp), inset + (int) (10 * dp), inset + (int) (10 * dp), inset + (int) (10 * dp));
            icon.setImageResource(item.resId);
            icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRFACItemIconClick(position, item);
                }
            });
            LinearLayout row = new LinearLayout(getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            labelParams.rightMargin = (int) (8 * dp);
            row.addView(label, labelParams);
            row.addView(icon, new LayoutParams(size, size));
            addView(row);
        }
        return size;
    }

    private Drawable circle(int color, int inset) {
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(color);
        circle.getPaint().setShadowLayer(shadowRadius, 0, shadowDy, shadowColor);
        return new InsetDrawable(circle, inset);
    }
}
