package com.netease.plugincharts.utils;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

/**
 * Builds StaticLayouts for text drawn straight onto a chart canvas.
 */
public final class TextLayoutUtils {

    private TextLayoutUtils() {
    }

    /**
     * Lays out source[bufStart, bufEnd) wrapped to outerWidth. When it needs more than maxLines
     * lines (maxLines > 0), only the text of the first maxLines lines is laid out.
     */
    public static StaticLayout createLayout(CharSequence source, int bufStart, int bufEnd, TextPaint paint, int outerWidth,
                                            Layout.Alignment align, float spacingMult, float spacingAdd, boolean includePad,
                                            TextUtils.TruncateAt ellipsize, int ellipsizedWidth, int maxLines) {
        StaticLayout layout = new StaticLayout(source, bufStart, bufEnd, paint, outerWidth, align, spacingMult, spacingAdd,
                includePad, ellipsize, ellipsizedWidth);
        if (maxLines > 0 && layout.getLineCount() > maxLines) {
            layout = new StaticLayout(source, bufStart, layout.getLineEnd(maxLines - 1), paint, outerWidth, align, spacingMult,
                    spacingAdd, includePad, ellipsize, ellipsizedWidth);
        }
        return layout;
    }
}
