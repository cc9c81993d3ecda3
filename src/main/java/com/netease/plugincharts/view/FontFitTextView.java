/*
 * Shrinks a TextView's font so its text fits on one line of the view's width, stepping down from a
 * maximum size toward a minimum one. The bounds come from the FontFitText styled attributes, with
 * fallbacks of 10 and 30, or from the setters. A private Paint copy measures candidate sizes, so
 * the view's own paint is not touched while searching. Fitting runs whenever the width changes and
 * whenever the text changes, and the chosen size is applied in pixels. Each guarded method first
 * offers its call to the static patch dispatcher and skips its own body when the dispatcher takes
 * it.
 */
package com.netease.plugincharts.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.netease.lede.patchbase.LedeIncementalChange;
import com.netease.plugincharts.R;

/**
 * 可自适应Font大小的TextView
 */
public class FontFitTextView extends TextView {
    /**
     * Patch dispatcher shared by all instances; while it is null, every guarded method runs its
     * own body.
     */
    static LedeIncementalChange $ledeIncementalChange;
    private static final String TAG = FontFitTextView.class.getSimpleName();

    private float minTextSize;
    private float maxTextSize;
    /**
     * Last size chosen by fitText, in pixels; it is reset to maxTextSize at the start of each fit.
     */
    private float currentTextSize;
    /**
     * Separate measuring paint; fitText changes only its text size, never the view's own paint.
     */
    private Paint paint;
    private Canvas canvas;
    private Context context;

    public FontFitTextView(final Context context) {
        super(context);
        this.context = context;
        initFromAttributes(null);
    }

    public FontFitTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initFromAttributes(attrs);
    }

    private void initFromAttributes(AttributeSet attrs) {
        // When the dispatcher claims this method id, the dispatched code replaces the whole body
        // and nothing below runs; the same pattern opens the other guarded methods.
        if (null != $ledeIncementalChange && $ledeIncementalChange.isNeedPatch(this, -1832146921, new Object[]{attrs})) {
            $ledeIncementalChange.accessDispatch(this, -1832146921, new Object[]{attrs});
            return;
        }
        paint = new Paint();
        // Copies the view's paint as it stands after the superclass constructor, so measurements
        // use the same typeface and flags as the drawn text.
        paint.set(this.getPaint());
        maxTextSize = 30;
        minTextSize = 10;

        if (attrs != null) {
            // Index 0 is read as the minimum and index 1 as the maximum; getDimension converts
            // units such as sp or dp to pixels, while the 10 and 30 fallbacks are taken as pixels.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FontFitText);
            minTextSize = a.getDimension(0, 10);
            maxTextSize = a.getDimension(1, 30);
            a.recycle();
            // Only attribute-supplied bounds are clamped here: with a minimum of 24 and a maximum
            // of 18, the maximum becomes 24, so fitText settles on 24.
            if (maxTextSize < minTextSize)
                maxTextSize = minTextSize;
        }
    }

    /**
     * Resize the text size with specified width
     * 
     * @param text The text to fit in
     * @param textWidth The width of the text view, which may be the size of
     *        parent
     */
    private void fitText(String text, int textWidth) {
        if (null != $ledeIncementalChange && $ledeIncementalChange.isNeedPatch(this, -666452623, new Object[]{text,textWidth})) {
            $ledeIncementalChange.accessDispatch(this, -666452623, new Object[]{text,textWidth});
            return;
        }
        // Width is 0 before the first layout, so fitting is skipped and the size stays as it is
        // until onSizeChanged reports a real width.
        if (textWidth <= 0)
            return;
        // Total padding includes compound drawables, so the text must fit the content area: a
        // 200-pixel view with 16 pixels on each side gives a target of 168.
        int targetWidth = textWidth - this.getTotalPaddingLeft() - this.getTotalPaddingRight();

        // Each fit starts again from the maximum, so text that becomes shorter can grow back.
        currentTextSize = maxTextSize;

        paint.setTextSize(currentTextSize);

        //递减尝试
        while (true) {
            // Stops as soon as the text fits or the size has reached the minimum; if the minimum
            // is reached first, the text can still be wider than targetWidth.
            if ((currentTextSize <= minTextSize) || (paint.measureText(text) <= targetWidth))
                break;
            // Steps are 1 pixel: with a range of 30.5 down to 10, sizes go 30.5, 29.5 … 10.5, then
            // 9.5 falls below the minimum and is clamped to 10.
            currentTextSize = currentTextSize - 1f;
            if (currentTextSize < minTextSize) {
                currentTextSize = minTextSize;
                break;
            }
            paint.setTextSize(currentTextSize);
        }

        // Applied as raw pixels because the bounds and the measurements are pixel values.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize);

    }

    // Lets the hot-patch runtime invoke the superclass implementations
    public Object _access$super(Object target, int methodId, Object[] args) {
        // Routes each id to the matching superclass method so that dispatched code can still reach
        // TextView's onTextChanged, onSizeChanged and onDraw; the ids equal those guarding the
        // overrides below. Arguments arrive boxed and are unboxed through Number, any other id
        // does nothing, and the result is always null.
        if (methodId == 1731819568) {
            super.onTextChanged((CharSequence) args[0], ((Number) args[1]).intValue(), ((Number) args[2]).intValue(),
                    ((Number) args[3]).intValue());
        } else if (methodId == 1389530587) {
            super.onSizeChanged(((Number) args[0]).intValue(), ((Number) args[1]).intValue(),
                    ((Number) args[2]).intValue(), ((Number) args[3]).intValue());
        } else if (methodId == -1117127205) {
            super.onDraw((Canvas) args[0]);
        }
        return null;
    }

    /**
     * Returns the maxTextSize.
     * 
     * @return the maximum text size for fontFitTextView
     */
    public float getMaxTextSize() {
        if (null != $ledeIncementalChange && $ledeIncementalChange.isNeedPatch(this, -1250263661, new Object[]{})) {
            return ((Number)$ledeIncementalChange.accessDispatch(this, -1250263661, new Object[]{})).floatValue();
        }
        return maxTextSize;
    }

    /**
     * Returns the minTextSize.
     * 
     * @return the minimum text size for fontFitTextView
     */
    public float getMinTextSize() {
        if (null != $ledeIncementalChange && $ledeIncementalChange.isNeedPatch(this, 1934264705, new Object[]{})) {
            return ((Number)$ledeIncementalChange.accessDispatch(this, 1934264705, new Object[]{})).floatValue();
        }
        return minTextSize;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        if (null != $ledeIncementalChange && $ledeIncementalChange.isNeedPatch(this, -1117127205, new Object[]{canvas})) {
            $ledeIncementalChange.accessDispatch(this, -1117127205, new Object[]{canvas});
            return;
        }
        super.onDraw(canvas);
        this.canvas = canvas;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (null != $ledeIncementalChange && $ledeIncementalChange.isNeedPatch(this, 1389530587, new Object[]{w,h,oldw,oldh})) {
            $ledeIncementalChange.accessDispatch(this, 1389530587, new Object[]{w,h,oldw,oldh});
            return;
        }
        // Only a width change triggers a refit; height-only changes keep the current size.
        if (w != oldw) {
            fitText(getText().toString(), w);
        }

    }

    /**
     * Sets the maxTextSize to the given value
     * 
     * @param maxTextSize the maximum text size to set
     */
    public void setMaxTextSize(float maxTextSize) {
        if (null != $ledeIncementalChange && $ledeIncementalChange.isNeedPatch(this, -1647168631, new Object[]{maxTextSize})) {
            $ledeIncementalChange.accessDispatch(this, -1647168631, new Object[]{maxTextSize});
            return;
        }
        // Only stored; the new bound takes effect on the next fit, triggered by a width or text
        // change.
        this.maxTextSize = maxTextSize;
    }

    /**
     * Sets the minTextSize to the given value
     * 
     * @param minTextSize The minimum text size to set
     */
    public void setMinTextSize(float minTextSize) {
        if (null != $ledeIncementalChange && $ledeIncementalChange.isNeedPatch(this, -1711037093, new Object[]{minTextSize})) {
            $ledeIncementalChange.accessDispatch(this, -1711037093, new Object[]{minTextSize});
            return;
        }
        // Only stored; it is used from the next fit onward.
        this.minTextSize = minTextSize;
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
            final int before, final int after) {
        if (null != $ledeIncementalChange && $ledeIncementalChange.isNeedPatch(this, 1731819568, new Object[]{text,start,before,after})) {
            $ledeIncementalChange.accessDispatch(this, 1731819568, new Object[]{text,start,before,after});
            return;
        }
        // Measures the whole new text, not just the edited range; getWidth is 0 before layout, so
        // fitText returns before using the paint in that case.
        fitText(text.toString(), getWidth());
    }
}
