/*
 * Stand-in for the host's shared plug-in library cell converter (ObjectFormatter): turns a JSON
 * array cell, a Number or a numeric String, into double, long or int; null or other text gives 0.
 */
package com.netease.pluginbasiclib.common.util;

public class ObjectFormatter {

    public static double objectToDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return Double.parseDouble(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long objectToLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return Long.parseLong(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return (long) objectToDouble(value);
        }
    }

    public static int objectToInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return (int) objectToLong(value);
    }
}
