package com.torbetia.topic.unti;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * A server time (seconds since the epoch) as display text, e.g. "2026-08-01 08:30".
     */
    public static String converTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time * 1000));
    }
}
