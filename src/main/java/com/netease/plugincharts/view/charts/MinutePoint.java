/*
 * Holds one minute of chart data: screen coordinates supplied by the caller plus values copied
 * from an NPMMinTimeItem in the constructor. KlineLandmineView and MinuteLandmineView read pointX,
 * circleY, y and minuteLabel, and write the cursor's value into price through setPrice.
 */
package com.netease.plugincharts.view.charts;

import com.netease.plugincharts.model.NPMMinTimeItem;

public class MinutePoint {

    /**
     * Not set by the constructor, so it stays 0 until setPrice is called. It is separate from
     * closePrice.
     */
    public float price;
    public float pointX;
    /**
     * The cursor y, set through setY. It stays 0 until then.
     */
    public float y;
    public float avgY;
    public float volumeY;
    public float circleY;
    public String minuteLabel;
    public String increase;
    public String year;
    public String date;
    public double volume = 0;
    public double closePrice = 0;
    public double avgPrice = 0;
    public double change = 0;
    public double changeRatio = 0;

    public float touchX;

    public MinutePoint(float pointX, float circleY, float avgY, float volumeY, NPMMinTimeItem minTimeItem) {
        this.pointX = pointX;
        this.circleY = circleY;
        this.avgY = avgY;
        this.volumeY = volumeY;
        this.minuteLabel = minTimeItem.getMinString();
        this.closePrice = minTimeItem.getPrice();
        this.avgPrice = minTimeItem.getAvgPrice();
        this.change = minTimeItem.getChange();
        this.increase = minTimeItem.getIncrease();
        // Change relative to the previous price: price 10.5 with change 0.5 gives 0.5 / 10 = 0.05.
        // The denominator is zero when price equals change.
        this.changeRatio = minTimeItem.getChange() / (minTimeItem.getPrice() - minTimeItem.getChange());
        this.volume = minTimeItem.getVolum();
        this.date = minTimeItem.getDate();
        this.year = minTimeItem.getYear();
    }

    public float getCircleY() {
        return circleY;
    }

    public void setCircleY(float circleY) {
        this.circleY = circleY;
    }

    public void setIncrease(String increase) {
        this.increase = increase;
    }

    public float getPrice() {
        return price;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setTouchX(float touchX) {
        this.touchX = touchX;
    }

    public void setPrice(float price) {
        this.price = price;
    }
}
