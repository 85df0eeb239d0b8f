/*
 * Walks the user through up to three tooltips, one after another, and records in the private
 * "poll_educator" preferences which ones have been closed. pollEducator starts the chain. When a
 * step's flag is already set, that step calls the next one straight away, from poll to like to
 * taps. Otherwise it shows a tooltip with itself as the callback. When that tooltip closes,
 * onTooltipClose stores the step's flag and calls the next step, with ids 100, 101 and 102 linking
 * each tooltip to its flag and its successor. Closing the last tooltip also sets "all_learnt",
 * sets the static ListAdapter.all_learnt and refreshes the public feed's list.
 */
package com.teltavex.pollstap.Educator;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.teltavex.pollstap.ListAdapter;
import com.teltavex.pollstap.PublicFeed;
import com.teltavex.pollstap.R;

import it.sephiroth.android.library.tooltip.Tooltip;

//This class shows application features to the user through a chain of tooltips.
public class Educate implements Tooltip.Callback{

    /**
     * Used to open the preferences, load the tooltip text and create or remove tooltips.
     */
    Context con;

    /**
     * Anchors for the chain: view1 for the poll step, view2 for like and view3 for taps.
     */
    View view1;
    View view2;
    View view3;
    View view4;

    public Educate(Context con, View view1,View view2,View view3, View view4){
        this.con=con;
        this.view1 = view1;
        this.view2 = view2;
        this.view3 = view3;
        this.view4 = view4;
    }

//Show the create poll tooltip unless the user has already seen it
    public void pollEducator() throws Exception{
        // A missing key reads as false, so on a fresh install every step counts as not yet seen.
        boolean state=false;
        SharedPreferences sharedPref=con.getSharedPreferences("poll_educator", Context.MODE_PRIVATE);
        state=sharedPref.getBoolean("learnt_poll",state);
        if (!state){
            // With no anchor nothing is shown, and the chain stops here, because only closing a
            // tooltip moves it on.
            if(view1!=null && con!= null){
                    // Id 100 is what onTooltipClose matches on. The tooltip closes on a touch
                    // inside or outside it, or after the 8000 ms timeout, and appears after a 300
                    // ms show delay.
                    Tooltip.make(con,
                            new Tooltip.Builder(100)
                                    .anchor(view1, Tooltip.Gravity.RIGHT)
                                    .closePolicy(new Tooltip.ClosePolicy()
                                            .insidePolicy(true, false)
                                            .outsidePolicy(true, false), 8000)
                                    .activateDelay(800)
                                    .showDelay(300)
                                    .text(con.getString(R.string.learn_poll))
                                    .maxWidth(400)
                                    .withArrow(true)
                                    .withOverlay(true)
                                    .floatingAnimation(Tooltip.AnimationBuilder.DEFAULT)
                                    .withCallback(this)
                                    .build()
                    ).show();
            }
        }else{
            // Already seen, so skip ahead and let the user resume at the first step they have not
            // closed.
            likeEducator();
        }
    }

//    Show the like tooltip unless the user has already seen it
    public void likeEducator() throws Exception{

        boolean state=false;
        SharedPreferences sharedPref=con.getSharedPreferences("poll_educator", Context.MODE_PRIVATE);
        // Same default-false read as the poll step, under the "learnt_like" key.
        state=sharedPref.getBoolean("learnt_like",state);

        if (!state){

            if(view2!=null && con!= null){
                    // Id 101, anchored above view2 with a narrower 300-pixel width. Its close
                    // leads on to tapsEducator.
                    Tooltip.make(con,
                            new Tooltip.Builder(101)
                                    .anchor(view2, Tooltip.Gravity.TOP)
                                    .closePolicy(new Tooltip.ClosePolicy()
                                            .insidePolicy(true, false)
                                            .outsidePolicy(true, false), 8000)
                                    .activateDelay(800)
                                    .showDelay(300)
                                    .text(con.getString(R.string.learn_like))
                                    .maxWidth(300)
                                    .withArrow(true)
                                    .withOverlay(true)
                                    .floatingAnimation(Tooltip.AnimationBuilder.DEFAULT)
                                    .withCallback(this)
                                    .build()
                    ).show();
            }
        }else{
            // The like step is done, so go on to the taps step.
            tapsEducator();
        }
    }

//    Show the taps tooltip unless the user has already seen it
    public void tapsEducator() throws Exception{
        boolean state=false;
        SharedPreferences sharedPref=con.getSharedPreferences("poll_educator", Context.MODE_PRIVATE);
        // Reads "learnt_tap", the flag for the last step in the chain.
        state=sharedPref.getBoolean("learnt_tap",state);
        if (!state){

            if(view3!=null && con!= null){
                    // Id 102. When it closes, the whole chain is marked finished.
                    Tooltip.make(con,
                            new Tooltip.Builder(102)
                                    .anchor(view3, Tooltip.Gravity.TOP)
                                    .closePolicy(new Tooltip.ClosePolicy()
                                            .insidePolicy(true, false)
                                            .outsidePolicy(true, false), 8000)
                                    .activateDelay(800)
                                    .showDelay(300)
                                    .text(con.getString(R.string.learn_taps))
                                    .maxWidth(300)
                                    .withArrow(true)
                                    .withOverlay(true)
                                    .floatingAnimation(Tooltip.AnimationBuilder.DEFAULT)
                                    .withCallback(this)
                                    .build()
                    ).show();
            }
        }else{
           // Every step has been seen, so clear any tooltips still attached to this context.
           Tooltip.removeAll(con);
        }
    }

    /**
     * Runs when one of these tooltips closes. Storing the flag here keeps the closed tooltip from
     * showing again on later runs.
     */
    @Override
    public void onTooltipClose(Tooltip.TooltipView view, boolean fromUser, boolean containsTouch) {
        // Ids other than 100, 101 and 102 fall through with no effect.
        switch(view.getTooltipId()){
            case 100:
                SharedPreferences sharedPref=con.getSharedPreferences("poll_educator", Context.MODE_PRIVATE);
                // commit() writes synchronously before the next step reads its own flag.
                sharedPref.edit().putBoolean("learnt_poll", true).commit();
                try {
                    // If "learnt_like" is already set, likeEducator goes straight on to
                    // tapsEducator, so one close can step through several stages.
                    likeEducator();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 101:
                SharedPreferences sharedPref2=con.getSharedPreferences("poll_educator", Context.MODE_PRIVATE);
                // Marks the like step done, then moves on to the taps step.
                sharedPref2.edit().putBoolean("learnt_like", true).commit();
                try {
                    tapsEducator();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 102:
                SharedPreferences sharedPref3=con.getSharedPreferences("poll_educator", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor=sharedPref3.edit();
                // "learnt_tap" and "all_learnt" are saved together in one apply() write.
                editor.putBoolean("learnt_tap", true);
                editor.putBoolean("all_learnt", true).apply();
                // The static flag is read by ListAdapter. notifyDataSetChanged makes the feed
                // rebind its rows so they reflect it.
                ListAdapter.all_learnt = true;
                // The feed's adapter may not exist yet, so the refresh is skipped in that case.
                if (PublicFeed.listAdapter != null) {
                    PublicFeed.listAdapter.notifyDataSetChanged();
                }
                try {
                    Tooltip.removeAll(con);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * The failed, shown and hidden events need no action; only a close moves the chain forward.
     */
    @Override
    public void onTooltipFailed(Tooltip.TooltipView view) {
    }

    @Override
    public void onTooltipShown(Tooltip.TooltipView view) {
    }

    @Override
    public void onTooltipHidden(Tooltip.TooltipView view) {
    }

}
