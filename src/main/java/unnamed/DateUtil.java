/*
 * Formats either the current moment or a millisecond timestamp with SimpleDateFormat in the
 * default locale. Each call builds its own formatter, so concurrent calls share no formatter
 * state.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    /**
     * 获取系统当前时间
     *
     * @return yyyy-MM-dd  HH:mm:ss
     */
    public static String getCurrentTime() {
        return formatNow("yyyy-MM-dd  HH:mm:ss");
    }

    /**
     * 格式化 当前时间
     */
    public static String formatNow(String pattern) {
        Date nowTime = new Date();

        // An invalid pattern throws IllegalArgumentException here, and it reaches the caller
        // uncaught.
        SimpleDateFormat timeFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        return timeFormat.format(nowTime);

    }

    /**
     * 格式化时间
     *
     * @param longTime 时间戳,毫秒为单位
     * @param pattern  需要的时间格式
     */
    public static String formatTime(long longTime, String pattern) {
        String timeString = "";
        try {
            Date date = new Date(longTime);
            SimpleDateFormat timeFormat = new SimpleDateFormat(pattern, Locale.getDefault());
            timeString = timeFormat.format(date);
        } catch (Exception e) {
            // Any failure, such as an invalid pattern, goes to Logger.logException, and the empty
            // string from above is returned.
            Logger.logException(e);
        }

        return timeString;
    }

    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH/dd HH:mm:ss", Locale.getDefault());
}
