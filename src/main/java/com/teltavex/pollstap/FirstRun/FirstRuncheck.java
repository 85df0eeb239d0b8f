/*
 * Stores two separate yes/no flags in private preferences: "second_time" in "second_run" for the
 * app, and "second_time_booth" in "second_run_booth" for the booth. The getters read a flag with
 * false as the default, the setThisSecond* methods store true and the setThisFirst* methods store
 * false again.
 */
package com.teltavex.pollstap.FirstRun;

import android.content.Context;
import android.content.SharedPreferences;

public class FirstRuncheck {
    /**
     * Returns false until setThisSecondRun has stored true, including on a fresh install or after
     * setThisFirstRun.
     */
    public boolean isThisSecondRun(Context con){
        boolean state=false;
        SharedPreferences sharedPref = con.getSharedPreferences("second_run", Context.MODE_PRIVATE);
        state=sharedPref.getBoolean("second_time",state);

        return state;
    }
    /**
     * Works like isThisSecondRun, but for the separate booth flag.
     */
    public boolean isThisSecondRunBooth(Context con){
        boolean state=false;
        SharedPreferences sharedPref = con.getSharedPreferences("second_run_booth", Context.MODE_PRIVATE);
        state=sharedPref.getBoolean("second_time_booth",state);

        return state;
    }
    /**
     * Stores true with a synchronous commit(). It returns false in every case, so callers read the
     * flag through isThisSecondRunBooth.
     */
    public boolean setThisSecondRunBooth(Context con){
        boolean state=false;
        SharedPreferences sharedPref=con.getSharedPreferences("second_run_booth", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPref.edit();
        editor.putBoolean("second_time_booth",true);
        editor.commit();

        return state;
    }
    /**
     * Stores true for the app flag. Like the booth setter, it returns false whatever was written.
     */
    public boolean setThisSecondRun(Context con){
        boolean state=false;
        SharedPreferences sharedPref=con.getSharedPreferences("second_run", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPref.edit();
        editor.putBoolean("second_time",true);
        editor.commit();
        return state;
    }
    /**
     * Resets the app flag so isThisSecondRun reports false again.
     */
    public void setThisFirstRun(Context con){
        SharedPreferences sharedPref=con.getSharedPreferences("second_run", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPref.edit();
        editor.putBoolean("second_time",false);
        editor.commit();
    }
    /**
     * Resets the booth flag so isThisSecondRunBooth reports false again.
     */
    public void setThisFirstRunBooth(Context con){
        SharedPreferences sharedPref=con.getSharedPreferences("second_run_booth", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPref.edit();
        editor.putBoolean("second_time_booth",false);
        editor.commit();
    }
}
