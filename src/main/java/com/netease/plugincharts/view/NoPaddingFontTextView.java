/*
 * Draws a single line of text itself, centred vertically on the font's top-to-bottom box, and
 * sizes the view tightly to that text instead of using TextView's own layout. A private Paint is
 * built once, after the superclass has applied the XML text size. That paint's size and font
 * metrics serve both measuring and drawing, while its colour is refreshed on every draw.
 */
package com.netease.plugincharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.netease.lede.patchbase.LedeIncementalChange;

public class NoPaddingFontTextView extends TextView {
    static LedeIncementalChange $ledeIncementalChange;
    private Paint paint;
    /**
     * Metrics are captured once at the construction-time text size; both onMeasure and onDraw read
     * them.
     */
    Paint.FontMetricsInt fontMetrics;

    public NoPaddingFontTextView(Context context) {
        super(context);
        initPaint();
    }

    public NoPaddingFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint(){
        if (null != $ledeIncementalChange && $ledeIncementalChange.isNeedPatch(this, 267248023, new Object[]{})) {
            $ledeIncementalChange.accessDispatch(this, 267248023, new Object[]{});
            return;
        }
        paint = new Paint();
        paint.setTextSize(getTextSize());
        paint.setAntiAlias(true);
        fontMetrics = paint.getFontMetricsInt();
        paint.setColor(getCurrentTextColor());
    }

    // Lets the hot-patch runtime invoke the superclass implementations
    public Object _access$super(Object target, int methodId, Object[] args) {
        if (methodId == 650865254) {
            super.onMeasure(((Number) args[0]).intValue(), ((Number) args[1]).intValue());
        } else if (methodId == -1117127205) {
            super.onDraw((Canvas) args[0]);
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (null != $ledeIncementalChange && $ledeIncementalChange.isNeedPatch(this, -1117127205, new Object[]{canvas})) {
            $ledeIncementalChange.accessDispatch(this, -1117127205, new Object[]{canvas});
            return;
        }
        paint.setColor(getCurrentTextColor());

        // top is negative and bottom positive, so this puts the middle of the top–bottom box at
        // half the height: height 60, top -40 and bottom 10 give (60 - 10 + 40) / 2 = 45.
        int baseLine = (getHeight() - fontMetrics.bottom - fontMetrics.top) / 2;
        // Replaces TextView's drawing entirely, since super.onDraw is not called; only the left
        // padding is applied.
        canvas.drawText(getText().toString(), getPaddingLeft(), baseLine, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (null != $ledeIncementalChange && $ledeIncementalChange.isNeedPatch(this, 650865254, new Object[]{widthMeasureSpec,heightMeasureSpec})) {
            $ledeIncementalChange.accessDispatch(this, 650865254, new Object[]{widthMeasureSpec,heightMeasureSpec});
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // ascent is negative, so leading 0 and ascent -37 give a height of 37 pixels; descent is
        // not added.
        int recHeight = fontMetrics.leading - fontMetrics.ascent;
        float recWidth = paint.measureText(getText().toString()) + getPaddingLeft() + getPaddingRight();
        if (heightSize < 0 || heightSize == recHeight) {
            recHeight = heightSize;
        }
        // Overrides whatever super.onMeasure set, and truncates the width toward zero.
        setMeasuredDimension((int) (recWidth), recHeight);
    }
}
