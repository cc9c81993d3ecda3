/*
 * Stand-in for the host's shared plug-in library number formatting (Arith): decimal text with a
 * fixed number of places, rounded half up, no grouping, so the result parses back with
 * Float.valueOf.
 */
package com.netease.pluginbasiclib.common.util;

import java.util.Locale;

public class Arith {

    /** A numeric string with two decimals, e.g. "5838.5" gives "5838.50"; other text is returned as it is. */
    public static String getFormatDoubleString(String numeric) {
        try {
            return formatDoubleString(Double.parseDouble(numeric.trim()), 2);
        } catch (NumberFormatException e) {
            return numeric;
        }
    }

    /** The value with two decimals. */
    public static String getFormatDoubleString(double value) {
        return formatDoubleString(value, 2);
    }

    /** The value with scale decimals; tiny negatives keep their sign, e.g. "-0.000". */
    public static String formatDoubleString(double value, int scale) {
        return String.format(Locale.US, "%." + scale + "f", value);
    }
}
