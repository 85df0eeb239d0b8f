package com.teltavex.pollstap.DateUtils;

/**
 * Wording of post ages, of the time left of a 7-day weekly poll ("N day(s) left", which
 * WeeklyPollsAdapter parses) and of a comment's time of day.
 */
public class TimeAgo {

    private static final long MINUTE = 60 * 1000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;
    private static final long[] UNITS = {365 * DAY, 30 * DAY, DAY, HOUR, MINUTE};
    private static final String[] NAMES = {"year", "month", "day", "hour", "minute"};

    /** "N unit(s)" of the largest whole unit, or null under a minute. */
    private String span(long ms) {
        for (int i = 0; i < UNITS.length; i++) {
            long n = ms / UNITS[i];
            if (n > 0) return n + " " + NAMES[i] + (n > 1 ? "s" : "");
        }
        return null;
    }

    public String toDuration(long msSincePost) {
        String s = span(msSincePost);
        return s == null ? "just now" : s + " ago";
    }

    public String leftTime(long msSincePost) {
        long left = 7 * DAY - msSincePost;
        if (left <= 0) return "Poll ended";
        String s = span(left);
        return s == null ? "less than a minute left" : s + " left";
    }

    /** "HHmm" (24-hour) to "h:mm AM/PM", e.g. "1405" to "2:05 PM". */
    public String postedOnCorrectTime(String hhmm) {
        int h = Integer.parseInt(hhmm.substring(0, 2));
        return (h % 12 == 0 ? 12 : h % 12) + ":" + hhmm.substring(2, 4) + (h < 12 ? " AM" : " PM");
    }
}
