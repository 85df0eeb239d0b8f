package com.teltavex.pollstap.DateUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TimeAgoTest {

    private static final long HOUR = 60 * 60 * 1000L, DAY = 24 * HOUR;

    @Test
    public void weeklyLeftTimeAndCommentTime() {
        TimeAgo ta = new TimeAgo();
        // WeeklyPollsAdapter reads "N day" (N from 1 to 6) in leftTime as 7 - N days elapsed.
        for (int n = 1; n <= 6; n++) {
            String left = ta.leftTime((7 - n) * DAY - HOUR);
            assertTrue(left, left.contains(n + " day"));
        }
        assertEquals("Poll ended", ta.leftTime(7 * DAY));
        assertEquals("3 hours ago", ta.toDuration(3 * HOUR));
        // CommentsAdapter passes the "HH:mm" of Date.toString() without its colon.
        assertEquals("2:05 PM", ta.postedOnCorrectTime("1405"));
        assertEquals("12:30 AM", ta.postedOnCorrectTime("0030"));
    }
}
