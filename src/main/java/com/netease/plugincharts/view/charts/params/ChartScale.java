/*
 * Holds the numbers that map chart values to pixels and back, for a price area and a volume area
 * that are each drawn in their own RectF. A caller fills the rects, scales and minima through the
 * setters. getPriceAt and getVolumeAt then turn a pixel y back into a value by measuring up from
 * the area's bottom edge, dividing by the scale and adding the minimum. The rect, scale and
 * minimum for an area must all be set before its getXAt method is called: a null rect throws
 * NullPointerException. A zero scale gives an infinite or NaN float rather than an exception.
 */
package com.netease.plugincharts.view.charts.params;

import android.graphics.RectF;

import com.netease.lede.patchbase.LedeIncementalChange;

/**
 * Scale between paint data and rects drawn
 *
 */
public class ChartScale {
    /**
     * When this static hook is non-null and its isNeedPatch returns true for a method's id, every
     * method in this class returns the result of accessDispatch instead of running its own body.
     */
    static transient LedeIncementalChange $ledeIncementalChange;
    /**
     * Pixels per price unit, as getPriceAt implies: it divides a pixel distance by this value to
     * get a price distance.
     */
    private float priceScale;//价格 点与像素的距离比，

    
    /**
     * Pixels per volume unit, used by getVolumeAt in the same way that priceScale is used by
     * getPriceAt.
     */
    private float volumeScale;//总量与交易量柱子的高度比率的比，

    
    /**
     * Stored but never read by anything in this class; the two getXAt methods ignore both maxima.
     */
    private float priceMax;

    
    /**
     * Like priceMax, this is written only by its setter and has no getter.
     */
    private float volumeMax;

    
    /**
     * The price shown at priceRect.bottom: getPriceAt(priceRect.bottom) returns exactly this
     * value.
     */
    private float priceMin;//最小分时价格

    
    private float volumeMin;//最小交易量

    
    /**
     * The setter keeps the caller's RectF reference, so later changes the caller makes to it move
     * the baseline that getPriceAt reads.
     */
    private RectF priceRect;//绘制分时图的rect

    
    /**
     * Only its bottom edge is used, as the zero line for getVolumeAt.
     */
    private RectF volumeRect;//交易量柱状图绘制的rect

    public float getPriceMin() {
        if (ChartScale.$ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1968325636, new Object[0])) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, 1968325636, new Object[0])).floatValue();
        }
        return priceMin;
    }

    public void setPriceMax(float priceMax) {
        if (ChartScale.$ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 906019942, new Object[]{new Float(priceMax)})) {
            $ledeIncementalChange.accessDispatch(this, 906019942, new Object[]{new Float(priceMax)});
            return;
        }
        this.priceMax = priceMax;
    }

    public void setPriceRect(RectF rectF) {
        if (ChartScale.$ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 859885229, new Object[]{rectF})) {
            $ledeIncementalChange.accessDispatch(this, 859885229, new Object[]{rectF});
            return;
        }
        this.priceRect = rectF;
    }

    public float getPriceScale() {
        if (ChartScale.$ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1239693699, new Object[0])) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, -1239693699, new Object[0])).floatValue();
        }
        return priceScale;
    }

    public void setPriceMin(float priceMin) {
        if (ChartScale.$ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -870176712, new Object[]{new Float(priceMin)})) {
            $ledeIncementalChange.accessDispatch(this, -870176712, new Object[]{new Float(priceMin)});
            return;
        }
        this.priceMin = priceMin;
    }

    public void setVolumeRect(RectF rectF) {
        if (ChartScale.$ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1864553634, new Object[]{rectF})) {
            $ledeIncementalChange.accessDispatch(this, -1864553634, new Object[]{rectF});
            return;
        }
        this.volumeRect = rectF;
    }

    public float getVolumeMin() {
        if (ChartScale.$ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -2011405925, new Object[0])) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, -2011405925, new Object[0])).floatValue();
        }
        return volumeMin;
    }

    public void setPriceScale(float priceScale) {
        if (ChartScale.$ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -2018467361, new Object[]{new Float(priceScale)})) {
            $ledeIncementalChange.accessDispatch(this, -2018467361, new Object[]{new Float(priceScale)});
            return;
        }
        this.priceScale = priceScale;
    }

    public float getVolumeScale() {
        if (ChartScale.$ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1054136916, new Object[0])) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, 1054136916, new Object[0])).floatValue();
        }
        return volumeScale;
    }

    public void setVolumeMax(float volumeMax) {
        if (ChartScale.$ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1058741225, new Object[]{new Float(volumeMax)})) {
            $ledeIncementalChange.accessDispatch(this, -1058741225, new Object[]{new Float(volumeMax)});
            return;
        }
        this.volumeMax = volumeMax;
    }

    public void setVolumeMin(float volumeMin) {
        if (ChartScale.$ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1460029417, new Object[]{new Float(volumeMin)})) {
            $ledeIncementalChange.accessDispatch(this, 1460029417, new Object[]{new Float(volumeMin)});
            return;
        }
        this.volumeMin = volumeMin;
    }

    public void setVolumeScale(float volumeScale) {
        if (ChartScale.$ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -368338608, new Object[]{new Float(volumeScale)})) {
            $ledeIncementalChange.accessDispatch(this, -368338608, new Object[]{new Float(volumeScale)});
            return;
        }
        this.volumeScale = volumeScale;
    }

    public float getPriceAt(float y) {
        if (ChartScale.$ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1521644144, new Object[]{new Float(y)})) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, 1521644144, new Object[]{new Float(y)})).floatValue();
        }
        // A smaller y means higher on screen, so bottom minus y is the pixel height above the
        // baseline. For example, bottom 400, y 300, scale 2 and min 10 give 100 / 2 + 10 = 60. A y
        // below the bottom yields a value under the minimum.
        return ((this.priceRect.bottom - y) / this.priceScale) + this.priceMin;
    }

    public float getVolumeAt(float y) {
        if (ChartScale.$ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -2040410135, new Object[]{new Float(y)})) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, -2040410135, new Object[]{new Float(y)})).floatValue();
        }
        // This is the same inverse mapping as getPriceAt, using the volume fields. For example,
        // bottom 200, y 150, scale 0.5 and min 0 give 50 / 0.5 = 100.
        return ((this.volumeRect.bottom - y) / this.volumeScale) + this.volumeMin;
    }
}
