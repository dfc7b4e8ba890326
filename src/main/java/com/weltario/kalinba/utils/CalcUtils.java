package com.weltario.kalinba.utils;

import java.util.Locale;

public class CalcUtils {

    /**
     * A count as text: below ten thousand the number itself, from there on in units of ten
     * thousand (万) with one decimal, e.g. 12345 gives "1.2万".
     */
    public static String getWanText(long value) {
        if (Math.abs(value) < 10000) {
            return String.valueOf(value);
        }
        return String.format(Locale.US, "%.1f万", value / 10000.0);
    }
}
