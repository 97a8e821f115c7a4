package uit.quocnguyen.automaticcallrecorder.commons;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeUtils {
    private static final int number_days= 2;
    /**
     * Seconds to mm:ss, for example 125 gives "02:05". Minutes do not wrap at 60, so 3725 gives
     * "62:05".
     */
    public static String secondsToString(int pTime) {
        return String.format("%02d:%02d", pTime / 60, pTime % 60);
    }

    /**
     * Both parts wrap at 60, so hours are dropped: 3,725,000 ms gives "02:05".
     */
    public static String getMinutesSeconds(int milliseconds) {
        long seconds = (milliseconds / 1000) % 60;
        long  minutes = (milliseconds / (1000 * 60)) % 60;
        return String.format("%02d:%02d",minutes, seconds);
    }
    public static String getDate(long milliSeconds) {
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat(Constant.DATE_FORMAT);
        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    /**
     * True only for strictly more than number_days days. With 2 days the limit is 172,800,000 ms,
     * which still fits in int.
     */
    public static boolean isMoreThanNumberDays(long milliseconds){
        if(milliseconds > ( number_days* 24 * 60 * 60 * 1000)){
            return true;
        }else{
            return false;
        }
    }
}
