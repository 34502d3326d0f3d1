/*
 * Builds time strings from the device clock through android.text.format.Time: the current time as
 * unpadded hour:minute:second, a timestamp joined by underscores, and an estimated arrival time
 * made by adding a duration in seconds to the current hour and minute. getDurationString splits
 * seconds into hours, minutes and seconds shaped by twoDigitString, and estimated_Time splits that
 * output on colons to read the parts back as numbers.
 */
package co.cyrevex.delivery.Utils;

import android.text.format.Time;

public class Clock {
    public static String getNow() {
        Time time = new Time();
        time.setToNow();
        // Fields are not zero-padded, so five past nine and three seconds prints as 9:5:3;
        // estimated_Time only parses this string, so padding does not matter there.
        return time.hour + ":" + time.minute + ":" + time.second;
    }

    public static String getTimeStamp() {
        Time time = new Time();
        time.setToNow();
        return time.format("%Y_%m_%d_%H_%M_%S");
    }

    /**
     * Only hours and minutes of the duration are added; its minutes are below 60, so a single
     * carry suffices, and hours wrap at 24. Example: at 23:50 with 1500 s (00:25:00) eM is 75,
     * becomes 15 with eH 24, which wraps to 0, giving 0:15 am. Minutes are not padded, hours stay
     * on a 24-hour scale, and pm is used from 12 up.
     */
    public static String estimated_Time(int duration) {
        int h, m, s;
        int hx, mx, sx;
        int eH, eM;
        String time = getNow();
        String duration_time = getDurationString(duration);

        String[] spt_time = time.split(":");
        String[] spt_duration_time = duration_time.split(":");
        h = Integer.valueOf(spt_time[0]);
        m = Integer.valueOf(spt_time[1]);
        s = Integer.valueOf(spt_time[2]);

        hx = Integer.valueOf(spt_duration_time[0]);
        mx = Integer.valueOf(spt_duration_time[1]);
        sx = Integer.valueOf(spt_duration_time[2]);

        eH = h + hx;
        eM = m + mx;

        if (eM >= 60) {
            eM = eM - 60;
            eH = eH + 1;
        }

        eH = eH % 24;
        String eta = eH + ":" + eM;

        if (eH >= 12) {
            eta = eta + " pm";
        } else {
            eta = eta + " am";
        }

        return eta;
    }

    /**
     * Example: 3725 s gives 1, 2 and 5, printed as 01:02:05; zero parts print as a single 0, so 60
     * s gives 0:01:0, which still splits into three numbers.
     */
    public static String getDurationString(int seconds) {

        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        int seconds_1 = seconds % 60;

        return twoDigitString(hours) + ":" + twoDigitString(minutes) + ":" + twoDigitString(seconds_1);
    }

    /**
     * Under one hour returns only minutes, such as 02min for 125 s, or only seconds under a
     * minute, such as 45sec; from one hour up all three parts are printed.
     */
    public static String getDurationString_1(int seconds) {

        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        seconds = seconds % 60;

        if (twoDigitString(hours).equals("0")) {
            if (twoDigitString(minutes).equals("0")) {
                return twoDigitString(seconds) + "sec";
            }
            return twoDigitString(minutes) + "min";
        }

        return twoDigitString(hours) + " h " + twoDigitString(minutes) + " m" + twoDigitString(seconds) + " s ";
    }

    /**
     * Pads single digits with a leading zero but returns a plain 0 for zero, which
     * getDurationString_1 compares against to find empty parts.
     */
    public static String twoDigitString(int number) {

        if (number == 0) {
            return "0";
        }

        if (number / 10 == 0) {
            return "0" + number;
        }

        return String.valueOf(number);
    }

    public static String getEstTIme(int duration) {
        String duration_time = getDurationString_1(duration);

        countOfColons(duration_time);

        return "";
    }

    public static int countOfColons(String input) {
        return 0;
    }

}
