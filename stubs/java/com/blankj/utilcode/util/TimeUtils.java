/*
 * Stand-in for blankj utilcode's TimeUtils (not served here).
 */
package com.blankj.utilcode.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {
    public static String millis2String(long millis) {
        return millis2String(millis, "yyyy-MM-dd HH:mm:ss");
    }

    public static String millis2String(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String millis2String(long millis, java.text.DateFormat format) {
        return format.format(new Date(millis));
    }

    public static String getFriendlyTimeSpanByNow(String time) {
        try {
            return getFriendlyTimeSpanByNow(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time).getTime());
        } catch (java.text.ParseException e) {
            return time;
        }
    }

    /** "刚刚", "n分钟前", "今天 HH:mm", "昨天 HH:mm" or the date. */
    public static String getFriendlyTimeSpanByNow(long millis) {
        long span = System.currentTimeMillis() - millis;
        if (span < 0) return millis2String(millis, "yyyy-MM-dd");
        if (span < 1000) return "刚刚";
        if (span < 60000) return span / 1000 + "秒前";
        if (span < 3600000) return span / 60000 + "分钟前";
        // The day starts at midnight UTC here, while utilcode counts from local midnight, so "今天"
        // and "昨天" can shift by the zone offset.
        long dayStart = System.currentTimeMillis() / 86400000 * 86400000;
        if (millis >= dayStart) return millis2String(millis, "今天 HH:mm");
        if (millis >= dayStart - 86400000) return millis2String(millis, "昨天 HH:mm");
        return millis2String(millis, "yyyy-MM-dd");
    }
}
