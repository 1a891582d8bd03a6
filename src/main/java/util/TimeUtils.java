package util;

import java.util.Formatter;
import java.util.Locale;

public class TimeUtils {

    /**
     * Example: 3,725,000 ms gives "1:02:05" and 65,000 ms gives "01:05". Hours are not wrapped,
     * and digits follow the default locale's Formatter rules.
     */
    public static String formatDuration(int timeInMillis) {
        // Calculate seconds, minutes, and hours from milliseconds
        int seconds = (timeInMillis / 1000) % 60;
        int minutes = (timeInMillis / (1000 * 60)) % 60;
        int hours = (timeInMillis / (1000 * 60 * 60));

        StringBuilder formatBuilder = new StringBuilder();
        Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
        formatBuilder.setLength(0);

        // Format based on hours, minutes, seconds
        return hours > 0
                ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }
}
