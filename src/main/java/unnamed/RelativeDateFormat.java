package unnamed;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 获取人性化的日期<br/>
 * 今天: 下午 14:08
 * 昨天/前天: 昨天 下午 14:08
 * 本周内: 周二 下午 14:08
 * 今年: 3月20日 下午 14:08
 * 往年: 2014年3月20日 下午 14:08
 */
public class RelativeDateFormat extends SimpleDateFormat {
    private static Locale locale = Locale.CHINA;
    private static String[] weekNames = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private static String[] periodNames = {"中午", "凌晨", "早上", "下午", "晚上"};
    private String mFormat = "%s";

    /**
     * 构造<br/>
     *
     * @param formatYear 年份格式, 如 yyyy年
     * @param formatDate 日期格式, 如 M月d日
     * @param formatTime 时间格式, 如 HH:mm
     */
    public RelativeDateFormat(String formatYear, String formatDate, String formatTime) {
        // The three patterns are joined by single spaces so format() can split the output into
        // year, date and time. A pattern containing a space would shift those indices.
        super(String.format(locale, "%s %s %s", formatYear, formatDate, formatTime), locale);
    }

    /**
     * 使用默认格式 yyyy年 M月d日 HH:mm<br/>
     */
    public RelativeDateFormat() {
        // "%s" as mFormat leaves the relative text unchanged.
        this("%s", "yyyy年", "M月d日", "HH:mm");
    }

    public RelativeDateFormat(String mFormat) {
        this();
        this.mFormat = mFormat;
    }

    public RelativeDateFormat(String mFormat, String formatYear, String formatDate, String formatTime) {
        this(formatYear, formatDate, formatTime);
        this.mFormat = mFormat;
    }

    @Override
    public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
        int start = toAppendTo.length();
        StringBuffer defaultRet = super.format(date, toAppendTo, pos);
        // The inherited calendar holds the date only after super.format has run, so it must be
        // read afterwards.
        Calendar dateCalendar = calendar;
        Calendar nowCalendar = Calendar.getInstance();
        int hours = dateCalendar.get(Calendar.HOUR_OF_DAY);
        String[] dateTimes = defaultRet.substring(start).split(" ");

        // Hour 12 gives 中午. Otherwise the index is 1 + hours / 6: 0–5 凌晨, 6–11 早上, 12–17 下午, 18–23
        // 晚上. Example: 14 gives 1 + 2 = 3, which is 下午.
        String time = (hours == 12 ? periodNames[0] : periodNames[1 + hours / 6]) + " " + dateTimes[2];   // 中午 12:06
        String monthDayTime = dateTimes[1] + " " + time; // 6月4日 中午 12:06
        String fullDateTime = dateTimes[0] + monthDayTime;        // 2013年6月4日 中午 12:06
        int len = defaultRet.length();
        // Only this date's text is cleared; what the caller had already put in toAppendTo stays.
        defaultRet.delete(start, len);
        // 获取今年信息
        if (nowCalendar.get(Calendar.YEAR) == dateCalendar.get(Calendar.YEAR)) {
            // 获取本月的日期信息
            int nowMonth = nowCalendar.get(Calendar.MONTH);
            if (nowMonth == dateCalendar.get(Calendar.MONTH)) {
                // Day difference is counted only within the same month. Dates in an earlier month
                // fall through to monthDayTime.
                int day = nowCalendar.get(Calendar.DATE) - dateCalendar.get(Calendar.DATE);
                switch (day) {
                    case 0:
                        defaultRet.append(time);
                        break;
                    case 1:
                        defaultRet.append("昨天 ");
                        defaultRet.append(time);
                        break;
                    case 2:
                        defaultRet.append("前天 ");
                        defaultRet.append(time);
                        break;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        //当天与date是同一周 的情况 周日 放到 默认值
                        boolean isSameWeek = dateCalendar.get(Calendar.WEEK_OF_MONTH) == nowCalendar.get(Calendar.WEEK_OF_MONTH);
                        if (isSameWeek) {
                            if (dateCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                                defaultRet.append(monthDayTime);
                            } else {
                                // DAY_OF_WEEK runs 1 (Sunday) to 7, so subtracting 1 indexes
                                // weekNames.
                                defaultRet.append(weekNames[dateCalendar.get(Calendar.DAY_OF_WEEK) - 1]);
                                defaultRet.append(' ');
                                defaultRet.append(time);
                            }
                        } else {
                            defaultRet.append(monthDayTime);
                        }
                        break;
                    default:
                        defaultRet.append(monthDayTime);
                        break;
                }
            } else {
                defaultRet.append(monthDayTime);
            }
        } else {
            defaultRet.append(fullDateTime);
        }
        len = defaultRet.length();
        // Appends the mFormat-wrapped text after the plain text, then deletes the plain text, so
        // only the wrapped result remains.
        defaultRet.append(String.format(locale, mFormat, defaultRet.substring(start)));
        defaultRet.delete(start, len);
        return defaultRet;
    }
}
