/*
 * Declares the contract for a page indicator: set selected and unselected colors, initialize from
 * an int, select a position, and create its view.
 */
package com.teltavex.pollstap.Intro;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

public interface IndicatorController {
    public void setSelectedIndicatorColor(int cl);
    public void setUnselectedIndicatorColor(int cl);
    public void initialize(int s);
    public void selectPosition(int i);
    public View newInstance(@NonNull Context context);
}
