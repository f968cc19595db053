/*
 * Formats millisecond durations as mm:ss, or as hh:mm:ss once they reach an hour.
 */
package com.dalridor.procodevideodownloder;

public abstract class Utility {

    public static String timeConversion(Long value) {
        String videoTime = null;
        if (value != null) {
            // For example, 3,725,000 ms gives 3725 s, then 1 h, 2 min, 5 s and 01:02:05, while
            // 65,000 ms gives 01:05. Hours wrap at 24, and null input returns null.
            Long duration = value / 1000L;
            Long hours = duration / 3600L % 24;
            Long minutes = duration / 60L % 60;
            Long seconds = duration % 60;
            if (hours > 0) {
                videoTime = String.format("%02d:%02d:%02d", hours, minutes, seconds);
            } else {
                videoTime = String.format("%02d:%02d", minutes, seconds);
            }
        }
        return videoTime;
    }

}
