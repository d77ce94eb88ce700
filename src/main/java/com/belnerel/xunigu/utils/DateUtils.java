/*
 * Date and time helpers: an age from a birthday, the time left until one hour after a given
 * moment, seconds as hh:mm:ss, and conversions between date strings, Unix seconds and formatted
 * text. Each call builds its own SimpleDateFormat and uses the device time zone.
 */
package com.belnerel.xunigu.utils;

import com.belnerel.sdk.util.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static int getAge(Calendar birthDay) throws Exception {
        Calendar eCal = Calendar.getInstance();

        // Throws if the birthday lies after the current moment.
        if (eCal.before(birthDay)) {
            throw new IllegalArgumentException(
                    "The birthDay is before Now.It's unbelievable!");
        }
        // 取出系统当前时间的 年、月、日部分
        int yearNow = eCal.get(Calendar.YEAR);
        int monthNow = eCal.get(Calendar.MONTH);
        int dayOfMonthNow = eCal.get(Calendar.DAY_OF_MONTH);

        // 取出出生日期的 年、月、日部分
        int yearBirth = birthDay.get(Calendar.YEAR);
        int monthBirth = birthDay.get(Calendar.MONTH);
        int dayOfMonthBirth = birthDay.get(Calendar.DAY_OF_MONTH);

        // 当前年份与出生年份相减，初步计算年龄
        int age = yearNow - yearBirth;

        // 当前月份与出生日期的月份相比，
        // 如果月份小于出生月份，则年龄上减1
        // 如果月份大于出生月份，则不需要减1
        // 如果月份等于出生月份，则需要比较日，
        // 如果当前日小于出生日，则年龄上减1
        // 如果当前日大于或等于出生日，则不需要减1
        if (monthNow <= monthBirth) {
            // Example: a person born on month 4, day 20, checked on month 4, day 19 thirty years
            // later, gets age 29; on day 20 the age stays 30.
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth)
                    age--;
            } else {
                age--;
            }
        }
        return age;
    }


    public static long getRemainingMillis(String beforeTime) {
        long now;
        long before;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // The current time is formatted and parsed back so that both sides have whole-second
        // precision, which drops milliseconds.
        String nowTime = sdf.format(new Date());
        try {
            now = sdf.parse(nowTime).getTime();
            Logger.log("当前时间：" + nowTime + "---" + now);
            // The target is beforeTime plus one hour, so a beforeTime 20 minutes ago leaves
            // 2,400,000 ms.
            before = sdf.parse(beforeTime).getTime() + 1 * 60 * 60 * 1000;
            Logger.log("下次开宝箱时间：" + beforeTime + "---再加一小时");
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        long time = before - now;
        if (time <= 0) {
            return 0;
        }
        return time;
    }

    /**
     * 将秒数转换为 小时:分钟:秒 的格式输出
     *
     * @param seconds 秒数
     */
    public static String formatDuration(int seconds) {
        String duration = "";
        int hour = 0;
        int minute = 0;
        int second = 0;
        int s = seconds;
        // Example: 3725 seconds gives hour 1, remainder 125, minute 2 and second 5, printed as
        // 01:02:05. Hours are not capped, so 360000 prints as 100:00:00.
        if (s >= 3600) {
            // 不少于60分钟
            hour = s / 3600;
            int h1 = s % 3600;
            if (h1 == 0) {
                minute = 0;
                second = 0;
            } else if (h1 >= 60) {
                minute = h1 / 60;
                int ms = h1 % 60;
                if (ms == 0) {
                    second = 0;
                } else {
                    second = ms;
                }
            } else {
                second = h1;
            }
        } else {
            hour = 0;
            minute = s / 60;
            int ms = s % 60;
            if (ms == 0) {
                second = 0;
            } else {
                second = ms;
            }
        }
        // 小时不足两位时补零
        if (hour >= 10) {
            duration = hour + "";
        } else {
            duration = "0" + hour;
        }
        duration += ":";
        // 判断分钟是否不小于10
        if (minute >= 10) {
            duration += minute;
        } else {
            duration += "0" + minute;
        }
        duration += ":";
        // 判断秒是否不小于10
        if (second >= 10) {
            duration += second;
        } else {
            duration += "0" + second;
        }
        duration += "";
        return duration;
    }

    /**
     * 时间转秒
     */
    public static long parseDateToSeconds(String date) {
        // Parsing uses the device time zone, so the result is local midnight of that day in Unix
        // seconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        Date date1 = null;
        try {
            date1 = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date1.getTime() / 1000;
    }

    /**
     * timestamp is decimal Unix seconds; it is scaled to milliseconds and formatted with pattern
     * in the device time zone. A non-numeric string throws NumberFormatException.
     */
    public static String formatTimestamp(String timestamp, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(new Date(Long.parseLong(timestamp) * 1000));
    }
}
