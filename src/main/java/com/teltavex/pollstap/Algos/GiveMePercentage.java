/*
 * Returns a truncated whole-number percentage, e.g. 1 hit of 3 gives 33, and 0 when the total is
 * zero.
 */
package com.teltavex.pollstap.Algos;

public class GiveMePercentage {
    public static int howMuchPercentage(int currentPollsHit,int totalHit){
        int percentage=0;
        if(totalHit!=0){
            percentage=(currentPollsHit*100)/totalHit;
        }
        return percentage;
    }
}
