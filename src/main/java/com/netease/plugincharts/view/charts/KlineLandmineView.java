/*
 * Draws a crosshair overlay for a MinuteChart: lines through the touched point, a highlighted dot,
 * value labels at the chart's left and right edges, and a time label along the top. updateChart
 * stores the MinutePoint and a visibility flag. onDraw passes them to drawMarker, which uses the
 * point's y to choose the price branch or the volume branch, then calls the circle and label
 * helpers. Every helper shares one Paint, so each one sets its own color and style before drawing.
 * The text size and stroke width set in drawMarker carry into every label measurement.
 */
package com.netease.plugincharts.view.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.netease.pluginbasiclib.common.util.Tools;
import com.netease.plugincharts.R;

public class KlineLandmineView extends ChartView {
    /**
     * Shared by all draw helpers. setColor also replaces the alpha, which is how the translucency
     * left by drawCircles is cleared before the next fill.
     */
    private Paint paint = new Paint();
    private Path path = new Path();
    private MinuteChart config;
    /**
     * Dot radii are read from dimension resources once, in the constructor. The inside radius is
     * drawn opaque and the outside one translucent.
     */
    private float insideRadius, outsideRadius;
    private int circleColor;
    /**
     * The point last passed to updateChart. It stays null until then, which makes onDraw draw
     * nothing.
     */
    private MinutePoint currentPoint;
    /**
     * When false, drawMarker returns before drawing anything, but currentPoint is kept.
     */
    private boolean visible;

    public KlineLandmineView(MinuteChart config) {
        super(config.getContext());
        this.config = config;
        insideRadius = getResources().getDimension(R.dimen.landmine_inside_circle_radius);
        outsideRadius = getResources().getDimension(R.dimen.landmine_outside_circle_radius);
        circleColor = getResources().getColor(R.color.chart_realtime_price_circle);

    }

    /**
     * The text size of config.bottomMargin set below is what measureText uses in every label, so
     * changing it changes every label's width.
     */
    private void drawMarker(Canvas canvas) {
        if (!visible) {
            return;
        }

        paint.setAntiAlias(true);
        paint.setColor(config.indicatorColor);
        paint.setTextSize(config.bottomMargin);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(config.lineWidth);

        path.reset();

        // A y at or above priceBottom is the price area. Lower y values belong to the volume area,
        // drawn only when isDrawSlave() is true.
        if (Float.compare(currentPoint.y, config.priceBottom) <= 0) {
            // This branch is taken when y is not greater than priceBottom, including y equal to
            // it. Float.compare orders NaN above every number, so a NaN y goes to the else branch.
            canvas.drawLine(currentPoint.pointX, config.priceTop, currentPoint.pointX, config.priceBottom, paint);
            canvas.drawLine(config.chartLeft, currentPoint.y, config.chartRight, currentPoint.y, paint);
            if (config.isDrawSlave()) {
                // Extends the vertical line through the volume area, so the crosshair crosses both
                // panes.
                canvas.drawLine(currentPoint.pointX, config.volumeTop, currentPoint.pointX, config.volumeBottom, paint);
            }
            // The dot sits at circleY, the data value's position, while the lines follow y, so the
            // dot and the horizontal line can be apart.
            drawCircles(canvas, currentPoint);

            // Must come before the labels, because getTextColor and drawRightLabel read
            // currentPoint.price. The labels therefore show the price at the cursor y. This also
            // overwrites price on the same MinutePoint object the caller passed to updateChart.
            currentPoint.setPrice(config.getParamRepertory().getPriceAt(currentPoint.y));
            drawLeftLabel(canvas, currentPoint);
            drawRightLabel(canvas, currentPoint);
        } else {
            // When isDrawSlave() is false, a point below priceBottom draws only the time label.
            if (config.isDrawSlave()) {
                canvas.drawLine(currentPoint.pointX, config.priceTop, currentPoint.pointX, config.priceBottom, paint);
                canvas.drawLine(currentPoint.pointX, config.volumeTop, currentPoint.pointX, config.volumeBottom, paint);
                canvas.drawLine(config.chartLeft, currentPoint.y, config.chartRight, currentPoint.y, paint);
                drawCircles(canvas, currentPoint);

                // Stores a volume, not a price, in the price field for drawValueLabel to format.
                currentPoint.setPrice(config.getParamRepertory().getVolumeAt(currentPoint.y));
                drawValueLabel(canvas, currentPoint);
            }
        }

        // Drawn in both branches, even when the else branch draws nothing else.
        drawTimeLabel(canvas, currentPoint);
    }

    /**
     * 绘制左侧价格标签
     */
    private void drawLeftLabel(Canvas canvas, MinutePoint minutePoint) {
        // The box starts at chartLeft and is as wide as the text plus halfMarginVertical on each
        // side, vertically centred on y. For example, text 40 wide with halfMarginVertical 4 spans
        // chartLeft to chartLeft + 48.
        String price = config.formatValue(minutePoint.getPrice());
        float left = config.chartLeft;
        float top = minutePoint.y - config.labelHeight / 2;
        float right = left + config.halfMarginVertical * 2 + paint.measureText(price);
        float bottom = top + config.labelHeight;

        // draw background
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);

        RectF r = new RectF(left, top, right, bottom);
        // Fill first, then stroke the same rect, so the border sits on top of the white
        // background.
        canvas.drawRoundRect(r, 1.5f, 1.5f, paint);

        // draw border
        paint.setColor(config.indicatorColor);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(r, 1.5f, 1.5f, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getTextColor());
        paint.setTextAlign(Paint.Align.RIGHT);

        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // FontMetricsInt.top is negative, so this centres the text in the box. With labelHeight
        // 30, top -20 and bottom 5, (30 - 5 + 20) = 45 is cast to int and then integer-divided to
        // 22, so the baseline is top + 22.
        int dy = (int) (config.labelHeight - fontMetricsInt.bottom - fontMetricsInt.top) / 2;
        // With right alignment, the text ends halfMarginVertical inside the box's right edge.
        canvas.drawText(price, right - config.halfMarginVertical, top + dy, paint);
    }

    /**
     * 绘制右侧百分比标签
     */
    private void drawRightLabel(Canvas canvas, MinutePoint minutePoint) {
        // Cursor price relative to yesterday's close: price 10.5 with close 10 gives 0.05. This is
        // floating-point arithmetic, so a zero close yields Infinity or NaN rather than an
        // exception.
        String percents = Tools.formatPercent((minutePoint.price - config.getYestClose()) / config.getYestClose());
        float right = config.chartRight;
        // Mirror image of the left label: this box ends at chartRight and grows leftward with the
        // text width.
        float left = right - paint.measureText(percents) - config.halfMarginVertical * 2;
        float top = minutePoint.y - config.labelHeight / 2;
        float bottom = top + config.labelHeight;

        // draw background
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        RectF r = new RectF(left, top, right, bottom);
        canvas.drawRoundRect(r, 1.5f, 1.5f, paint);
        // draw border
        paint.setColor(config.indicatorColor);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(r, 1.5f, 1.5f, paint);

        paint.setStyle(Paint.Style.FILL);
        int color = getTextColor();
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.RIGHT);

        // 下跌时添加"-"
        if (color == config.downColor && !percents.startsWith("-")) {
            // The startsWith check keeps a sign already produced by formatPercent from being
            // doubled.
            percents = "-" + percents;
        }
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        int dy = (int) (config.labelHeight - fontMetricsInt.bottom - fontMetricsInt.top) / 2;
        canvas.drawText(percents, right - config.halfMarginVertical, top + dy, paint);
    }

    private void drawValueLabel(Canvas canvas, MinutePoint minutePoint) {
        // The lower-area value is formatted with formatVolume and drawn in black.
        String price = config.formatVolume(minutePoint.price);
        // Placed the same way as drawLeftLabel, at chartLeft and centred on the cursor y.
        float left = config.chartLeft;
        float top = minutePoint.y - config.labelHeight / 2;
        float right = left + config.halfMarginVertical * 2 + paint.measureText(price);
        float bottom = top + config.labelHeight;

        // draw bg
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);

        RectF r = new RectF(left, top, right, bottom);
        canvas.drawRoundRect(r, 1.5f, 1.5f, paint);

        // draw border
        paint.setColor(config.indicatorColor);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(r, 1.5f, 1.5f, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.RIGHT);

        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        int dy = (int) (config.labelHeight - fontMetricsInt.bottom - fontMetricsInt.top) / 2;
        canvas.drawText(price, right - config.halfMarginVertical, top + dy, paint);
    }

    /**
     * 绘制时间标签
     */
    private void drawTimeLabel(Canvas canvas, MinutePoint minutePoint) {
        // A top of 0 pins the time label to the top edge of this view, whatever the cursor y.
        float top = 0;
        // Half the box width: half the text width plus halfMarginVertical of padding, centred on
        // pointX.
        float marginHalf = paint.measureText(minutePoint.minuteLabel) / 2 + config.halfMarginVertical;

        float x = minutePoint.pointX;
        float fromX = x - marginHalf;
        float toX = x + marginHalf;
        float bottom = top + config.labelHeight;

        // For example, chartLeft 10, pointX 15 and marginHalf 20 give fromX -5, so the box shifts
        // to 10..50 and keeps its width.
        if (fromX < config.chartLeft) {
            fromX = config.chartLeft;
            toX = config.chartLeft + marginHalf * 2;
        }

        // Checked after the left clamp, so a label wider than the chart ends flush with chartRight
        // and may start left of chartLeft.
        if (toX > config.chartRight) {
            fromX = config.chartRight - (marginHalf * 2);
            toX = config.chartRight;
        }

        // draw bg
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        RectF r = new RectF(fromX, top, toX, bottom);
        canvas.drawRoundRect(r, 1.5f, 1.5f, paint);

        // draw border
        paint.setColor(config.indicatorColor);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(r, 1.5f, 1.5f, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.RIGHT);

        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        int dy = (int) (config.labelHeight - fontMetricsInt.bottom - fontMetricsInt.top) / 2;
        // The text is right-aligned to toX minus padding, so it follows the box after clamping.
        canvas.drawText(minutePoint.minuteLabel, toX - config.halfMarginVertical, top + dy, paint);
    }

    /**
     * 绘制高亮折线圆点
     */
    private void drawCircles(Canvas canvas, MinutePoint minutePoint) {
        paint.setColor(circleColor);
        paint.setStyle(Paint.Style.FILL);

        // Alpha is set after setColor because setColor would reset it. 0x4d is 77 of 255, so the
        // outer circle is a translucent halo around the opaque inner dot.
        paint.setAlpha(255);
        canvas.drawCircle(minutePoint.pointX, minutePoint.circleY, insideRadius, paint);
        paint.setAlpha(0x4d);
        canvas.drawCircle(minutePoint.pointX, minutePoint.circleY, outsideRadius, paint);
    }

    /**
     * Equal prices count as up, and a NaN price compares greater, so it also gets upColor.
     * fontColor is returned only when Float.compare yields something other than -1, 0 or 1.
     */
    private int getTextColor() {
        switch (Float.compare(currentPoint.price, config.getYestClose())) {
            case 1:
                return config.upColor;
            case 0:
                return config.upColor;
            case -1:
                return config.downColor;
        }

        return config.fontColor;
    }

    @Override
    public void updateChart(Object data, boolean visible) {
        // Data that is not a MinutePoint, null included, leaves the previous point in place, but
        // visibility is always replaced.
        if (data instanceof MinutePoint) {
            this.currentPoint = (MinutePoint) data;
        }

        this.visible = visible;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Skips drawing until a MinutePoint has arrived through updateChart.
        if (currentPoint == null) {
            return;
        }

        drawMarker(canvas);
    }
}
