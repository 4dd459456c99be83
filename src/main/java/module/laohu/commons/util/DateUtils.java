/*
 * Static helpers for dates: parsing and formatting strings with SimpleDateFormat, checking whether
 * a date has passed or lies within an offset of another, and measuring the gap between two dates
 * in a chosen unit. Parse and format fall back to the yyyy-MM-dd HH:mm:ss pattern when the given
 * pattern is blank. Each call builds its own SimpleDateFormat or Calendar, so the methods share no
 * state. Null or blank input and parse failures come back as null rather than as exceptions.
 */
package module.laohu.commons.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

/**
 * 日期相关操作的工具。
 *
 */
@SuppressWarnings("all")
public class DateUtils {

    /**
     * 默认使用的日期时格式。
     */
    public static final String DEFAULT_DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Units for calcDuration. YEAR and MONTH are counted from calendar fields; the others come
     * from the millisecond difference.
     */
    public static enum Field { YEAR, MONTH, DAY, HOUR, MINUTE, SECOND, MILLISECOND };

    /**
     * 本方法用于判断是否某个日期已经过期。
     * @param date 待判断的日期
     * @return true已经过期，否则false
     */
    public static boolean isPassedDate(Date date){
        // A null date counts as not passed. A date equal to the current millisecond is also not
        // passed, because after is strict.
        if(date == null) return false;
        return new Date().after(date);
    }

    /**
     * 本方法用于根据指定的格式串解析字符串中的日期时间。
     *
     * @param dateTimeStr
     *           日期时间字符串
     * @param format
     *           格式串
     * @return 日期时间
     */
    public static Date parseFromString(String dateTimeStr, String format) {
       // Blank input, including whitespace only, returns null before any formatter is built.
       if (StringUtils.isBlank(dateTimeStr)) {
           return null;
       }

       if (StringUtils.isBlank(format)) {
           format = DEFAULT_DATETIME_FORMAT;
       }

       SimpleDateFormat sdf = new SimpleDateFormat(format);
       try{
           // SimpleDateFormat.parse reads from the start of the string and may leave trailing text
           // unread. With the default lenient setting, out-of-range fields roll over, so month 13
           // becomes January of the next year.
           return sdf.parse(dateTimeStr);
       }catch(ParseException e){
           // A parse failure is printed and then returned as null, the same result as blank input.
           e.printStackTrace();
       }
       return null;
    }

    /**
     * 本方法用于解析默认格式串的日期时间字符串。
     *
     * @param dateTimeStr
     *           日期时间字符串
     * @return 日期时间
     */
    public static Date parseFromString(String dateTimeStr) {
        return parseFromString (dateTimeStr, DEFAULT_DATETIME_FORMAT);
    }

    /**
     * 本方法用于将日期时间按指定的格式串转换为字符串。
     *
     * @param date
     *           日期时间
     * @param format
     *           格式串
     * @return 日期时间字符串
     */
    public static String formatAsString(Date date, String format) {
        // A null date gives null rather than an exception.
        if (date == null) {
            return null;
        }

        if (StringUtils.isBlank(format)) {
            format = DEFAULT_DATETIME_FORMAT;
        }
        // A new formatter is built on each call, so no formatter instance is shared between
        // threads.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    /**
     * 本方法用于将日期时间按默认的日期时格式转换为字符串。
     *
     * @param date
     *           日期时间
     * @return 日期时间字符串
     */
    public static String formatAsString(Date date) {
        return formatAsString(date, DEFAULT_DATETIME_FORMAT);
    }

    /**
     * 判断两个日期是否在指定的偏移量范围内。
     *
     * @param date1 被比较的日期1
     * @param date2 被比较的日期2
     * @param calField 日历字段
     * @param amount 偏移量
     * @return 如果在偏移量内则返回true,否则为false
     */
    public static boolean isInBoundary(Date date1, Date date2, int calField, int amount){
        // Returns true when date1 shifted by amount of calField is the same as or later than
        // date2. Example: date1 is 1 Jan and date2 is 10 Jan. With Calendar.DAY_OF_MONTH and 7,
        // the shifted date is 8 Jan, which is before 10 Jan, so the result is false. With 9 the
        // dates are equal and the result is true. calField takes java.util.Calendar constants, not
        // the Field enum, and a null date throws from setTime.
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTime(date1);
        cal2.setTime(date2);
        cal1.add(calField, amount);
        return !cal1.before(cal2);
    }

    /**
     * 根据指定的时间单位计算两个时间的差值(date2 - date1)。
     *
     * @param date1 第1个时间
     * @param date2 第2个时间
     * @param calField 时间单位字段
     * @return 时间的差值
     */
    public static long calcDuration(Date date1, Date date2, Field calField){
        // The sub-month units divide the signed millisecond difference and round, so the result is
        // negative when date2 precedes date1. A null calField throws at the switch.
        switch (calField) {
            case MILLISECOND: {
                long durMilliSec = date2.getTime() - date1.getTime();
                return durMilliSec;
            }
            case SECOND: {
                long durMilliSec = date2.getTime() - date1.getTime();
                // Example: 1,500 ms is 1.5 s and rounds to 2. -1,500 ms is -1.5 and rounds to -1,
                // because Math.round rounds halves toward positive infinity.
                return Math.round (durMilliSec / 1000.0);
            }
            case MINUTE: {
                long durMilliSec = date2.getTime() - date1.getTime();
                return Math.round (durMilliSec / 1000.0 / 60);
            }
            case HOUR: {
                long durMilliSec = date2.getTime() - date1.getTime();
                return Math.round (durMilliSec / 1000.0 / 60 / 60);
            }
            case DAY: {
                long durMilliSec = date2.getTime() - date1.getTime();
                // A day is taken as exactly 86,400,000 ms, so a 23-hour span gives 0.958 and
                // rounds to 1.
                return Math.round (durMilliSec / 1000.0 / 60 / 60 / 24);
            }
            case MONTH: {
                Calendar starCal = Calendar.getInstance();
                starCal.setTime(date1);
                final int sYear = starCal.get(Calendar.YEAR);
                final int sMonth = starCal.get(Calendar.MONTH);
                final int sDay = starCal.get(Calendar.DAY_OF_MONTH);

                Calendar endCal = Calendar.getInstance();
                endCal.setTime (date2);
                final int eYear = endCal.get (Calendar.YEAR);
                final int eMonth = endCal.get (Calendar.MONTH);
                final int eDay = endCal.get (Calendar.DAY_OF_MONTH);

                // Counts whole months from the year and month fields only, then adds one when the
                // end day-of-month exceeds the start day by more than 15. Example: 10 Jan to 28
                // Mar gives 2, and 28 - 10 = 18 > 15 makes it 3. 28 Jan to 10 Mar stays 2, because
                // a negative day gap subtracts nothing.
                long monthDur = ((eYear - sYear) * 12) + (eMonth - sMonth);
                if (eDay - sDay > 15) {
                    monthDur += 1;
                }
                return monthDur;
            }
            case YEAR: {
                Calendar starCal = Calendar.getInstance();
                starCal.setTime(date1);
                final int sYear = starCal.get(Calendar.YEAR);
                final int sMonth = starCal.get(Calendar.MONTH);

                Calendar endCal = Calendar.getInstance();
                endCal.setTime (date2);
                final int eYear = endCal.get (Calendar.YEAR);
                final int eMonth = endCal.get (Calendar.MONTH);

                // Adds one year when the end month index exceeds the start by more than 6.
                // Example: Feb 2020 to Oct 2022 gives 2, and 9 - 1 = 8 > 6 makes it 3.
                long yearDur = eYear - sYear;
                if (eMonth - sMonth > 6) {
                    yearDur += 1;
                }
                return yearDur;
            }
            default:
                return 0;
        }
    }

    /**
     * 将当前时间格式化为指定的格式的字符串
     *
     * @param format 时间字符串格式
     * @return 当前时间的字符串
     */
    public static String getFormatOfCurrentTime(String format) {
        // Unlike formatAsString, a blank pattern is not replaced by the default here, and a null
        // pattern makes the SimpleDateFormat constructor throw.
        SimpleDateFormat df = new SimpleDateFormat(format);
        return df.format(new Date());
    }

}
