/*
 * Draws a multi-day minute price chart, with an optional volume panel below it, and reports the
 * point under a long press to a listener. refreshData creates a ChartPoller with this view as its
 * callback and starts it. Key/value pairs passed to onPairReceived are forwarded to that poller.
 * drawMainLayer sizes the price and volume rectangles and fills the bound and label arrays.
 * drawOverlay then draws the grid, the price, average and volume content, and the labels, in that
 * order, using those rectangles, bounds and labels. drawContent rebuilds the `points` list and
 * `lastX`, and onLongPressAt searches them to pick the touched minute.
 */
package com.netease.plugincharts.view.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.netease.lede.patchbase.LedeIncementalChange;
import com.netease.ntespm.publicservice.Goods;
import com.netease.ntespm.servicerepo.PluginServiceRepo;
import com.netease.pluginbasiclib.common.util.Arith;
import com.netease.plugincharts.kline.ChartPoller;
import com.netease.plugincharts.kline.MinuteChartPresenter;
import com.netease.plugincharts.model.NPMMinTimeItem;
import com.netease.plugincharts.utils.ChartEventListener;
import com.netease.plugincharts.utils.KeyValueCallback;
import com.netease.plugincharts.utils.LastChartTracker;
import com.netease.plugincharts.utils.TradeTimeUtils;
import com.netease.plugincharts.view.charts.params.ChartScale;

import java.util.ArrayList;
import java.util.List;

public class TrendChart extends BaseChartView implements KeyValueCallback {
    // 热补丁入口，由补丁框架按名称注入
    static LedeIncementalChange $ledeIncementalChange;

    /**
     * Looked up in the constructor and looked up again in drawContent while it is still null; its
     * trade time decides how many minutes a day slice holds.
     */
    private Goods goods;

    /**
     * Edges of the price area, recomputed from the view size on each drawMainLayer call.
     */
    protected float mainLeft;
    protected float mainTop;
    protected float mainBottom;
    protected float mainRight;

    /**
     * Vertical edges of the volume area; when hasSlave is false both equal the view height, so the
     * area has zero height.
     */
    protected float slaveTop;
    protected float slaveBottom;

    protected Paint chartPaint;

    protected Path gridPath = new Path();
    protected Path linePath = new Path();
    protected Path areaPath = new Path();
    protected Path averagePath = new Path();

    /**
     * One entry per plotted minute, in drawing order, so pointX rises along the list. drawContent
     * clears and refills it, and findIndex relies on that order.
     */
    protected List<MinutePoint> points = new ArrayList<MinutePoint>();

    private ChartPoller model;

    /**
     * Price values at the top and bottom edges of mainRect, set symmetrically around the previous
     * close in drawMainLayer.
     */
    protected float upperBound;
    protected float lowerBound;
    protected float viewWidth;
    protected float viewHeight;

    /**
     * Five labels for the top, quarter, middle, three-quarter and bottom grid lines; slaveLabels
     * holds the top, middle and bottom of the volume axis.
     */
    protected String[] priceLabels = new String[5];
    protected String[] percentLabels = new String[5];
    protected String[] slaveLabels = new String[3];
    /**
     * Set on each drawContent pass and read by drawLabels; it is false when there is no volume
     * panel or the largest volume is not positive.
     */
    private boolean drawSlave = true;

    /**
     * Fixed at construction from the partner id. It decides whether the layout reserves a volume
     * panel at all.
     */
    private boolean hasSlave = false;

    private MinutePoint currentPoint;
    private MinutePoint selectedPoint;
    private RectF mainRect;
    private RectF slaveRect;
    /**
     * Last clamped long-press position; while it is non-null, drawOverlay replays the long press
     * after every redraw.
     */
    private PointF touchPoint;
    /**
     * X of the last plotted point, or 0 before any point is drawn; long presses are clamped to it.
     */
    protected float lastX;
    /**
     * Holds the price and volume rectangles, bounds and pixel scales from the latest drawContent
     * pass, and is exposed through getParamRepertory.
     */
    private ChartScale paramRepertory;

    public TrendChart(Context context, String partnerId, String productId, ChartEventListener chartEventListener) {
        super(context, partnerId, productId, chartEventListener);
        this.chartType = BaseChartView.ChartType.TIME_5DAY;
        chartPaint = new Paint();
        chartPaint.setAntiAlias(true);
        chartPaint.setTextSize(fontSize);

        // Only these four partner ids get a volume panel.
        if("njs".equals(partnerId) || "sge".equals(partnerId) || "sz".equals(partnerId) ||
                "sh".equals(partnerId)){
            hasSlave =true;
        }

        paramRepertory = new ChartScale();
        this.partnerId = partnerId;
        this.productId = productId;
        // This may return null; drawContent retries the lookup before plotting.
        goods = PluginServiceRepo.getNPMTradePartnerService().getGoodsById(partnerId, productId);
    }

    @Override
    protected AreaType getAreaAt(MotionEvent motionEvent) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1432571821, new Object[]{motionEvent})) {
            return (AreaType) $ledeIncementalChange.accessDispatch(this, 1432571821, new Object[]{motionEvent});
        } else {
            // Without a patch, no touch area is reported.
            return null;
        }
    }

    @Override
    protected void drawMainLayer(Canvas canvas) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1107228159, new Object[]{canvas})) {
            $ledeIncementalChange.accessDispatch(this, 1107228159, new Object[]{canvas});
            return;
        }
        // The top strip of the view below marginVertical is left empty in both branches;
        // bottomSize is the band for the time labels under the price area.
        float bottomSize;
        viewWidth = getWidth();
        viewHeight = getHeight();

        mainLeft = marginHorizontal;
        mainRight = viewWidth - marginHorizontal;

        mainTop = marginVertical;
        // With a volume panel, the price area takes three quarters of the height left after the
        // time band. For example, height 400, marginVertical 10 and bottomSize 30 give slaveBottom
        // 390, mainBottom 10 + 350 × 0.75 = 272.5 and slaveTop 302.5.
        if (hasSlave) {
            bottomSize = klineTimeFontSize + timeZoneSpan;
            slaveBottom = viewHeight - marginVertical;
            mainBottom = mainTop + (slaveBottom - mainTop - bottomSize) * 0.75f;
            slaveTop = mainBottom + bottomSize;
        } else {
            bottomSize = klineTimeFontSize + timeZoneSpan;
            mainBottom = viewHeight - bottomSize;
            slaveBottom = viewHeight;
            slaveTop = slaveBottom;
        }

        // protectHeight pixels are kept free at the top and bottom of the price area so the
        // extreme prices do not touch the border.
        float usableT = mainTop + protectHeight;
        float usableB = mainBottom - protectHeight;


        float yestClose = getYestClose();
        float unitHeight;
        // unitHeight is pixels per price unit. When every price is equal, the range would be zero,
        // so a nominal range of 0.04 is used instead.
        if (0 != Double.compare(model.getMaxValue(), model.getMinValue())) {
            unitHeight = (float) ((usableB - usableT) / (model.getMaxValue() - model.getMinValue()));
        } else {
            unitHeight = (usableB - usableT) / 0.04f;
        }

        // Converts the pixel padding into a price amount. A zero unitHeight makes this infinite,
        // which the range check catches, and a quarter of the price range is used instead.
        float protectHeightNum = protectHeight / unitHeight;
        if (protectHeightNum >= Integer.MAX_VALUE || protectHeightNum <= Integer.MIN_VALUE) {
            protectHeightNum = (float) (model.getMaxValue() - model.getMinValue()) / 4;
        }

        // Negative extremes are clamped to 0 before padding.
        double maxModifyValue = model.getMaxValue() < 0 ? 0 : model.getMaxValue();
        double minModifyValue = model.getMinValue() < 0 ? 0 : model.getMinValue();

        // The padded maximum is rounded up to cents and the padded minimum rounded down. For
        // example, max 10.234 with padding 0.05 becomes ceil(1028.4)/100 = 10.29, and min 9.80
        // becomes floor(975)/100 = 9.75.
        float priceUpMax = Float.valueOf(Arith.getFormatDoubleString(Math.ceil((maxModifyValue + protectHeightNum) * 100) / 100));
        float priceDownMin = Float.valueOf(Arith.getFormatDoubleString(Math.floor((minModifyValue - protectHeightNum) * 100) / 100));

        float stockNum = (float) model.getMaxAmount();
        String stockNumStr = model.getFormattedMax();

        // The larger distance from the previous close to either padded extreme becomes the
        // half-range, so the close always sits on the middle line.
        float diff = Math.abs(yestClose - priceDownMin);

        float diff2 = Math.abs(priceUpMax - yestClose);

        diff = diff > diff2 ? diff : diff2;

        // A zero half-range becomes 0.02. An odd number of cents is bumped by one so that diff/2
        // is a whole cent. For example, with close 10.00, the distances 0.25 and 0.29 give 0.29,
        // which becomes 0.30, and the bounds become 10.30 and 9.70.
        if (diff < 0.00001f) {
            diff = 0.02f;
        } else {
            int prec = Math.round(diff * 100);
            if (prec % 2 == 1) {
                diff = diff + 0.01f;
            }
        }

        upperBound = yestClose + diff;
        lowerBound = yestClose - diff;

        // With the example bounds, the labels read 10.30, 10.15, 10.00, 9.85 and 9.70.
        priceLabels[0] = formatValue(upperBound);
        priceLabels[1] = formatValue(upperBound - diff / 2);
        priceLabels[2] = formatValue(yestClose);
        priceLabels[3] = formatValue(lowerBound + diff / 2);
        priceLabels[4] = formatValue(lowerBound);

        // The percentages are taken against the previous close, so 0.30 on 10.00 gives the 3%
        // label and the 1.5% mid label; the lower two are the same strings with a minus sign.
        String upRangeStr = formatPercent(diff / yestClose);
        String midRangeStr = formatPercent(diff / yestClose * 0.5);

        percentLabels[0] = upRangeStr;
        percentLabels[1] = midRangeStr;
        percentLabels[2] = "0.00%";
        percentLabels[3] = "-" + midRangeStr;
        percentLabels[4] = "-" + upRangeStr;

        // Both volume labels are formatted in the unit of the formatted maximum, so the axis shows
        // one unit.
        slaveLabels[0] = ChartPoller.formatWithUnit(stockNum / 2 * 2, model.getFormattedMax());
        slaveLabels[1] = ChartPoller.formatWithUnit(stockNum / 2, model.getFormattedMax());
        slaveLabels[2] = stockNumStr;

        // These rectangles are read by drawContent, drawGrid and onLongPressAt, so drawMainLayer
        // must run before them.
        mainRect = new RectF(mainLeft, mainTop, mainRight, mainBottom);
        slaveRect = new RectF(mainLeft, slaveTop, mainRight, slaveBottom);
    }

    /**
     * Plots every minute of every day slice. It accumulates the price and average paths across the
     * slices, fills an area under each slice, draws a volume bar per minute, and rebuilds
     * `points`.
     */
    protected void drawContent(Canvas canvas, Paint paint) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 2065256416, new Object[]{canvas, paint})) {
            $ledeIncementalChange.accessDispatch(this, 2065256416, new Object[]{canvas, paint});
            return;
        }
        if (model.isEmpty()) {
            return;
        }

        // Default minutes per slice; it is replaced per slice when the trade time yields a session
        // length.
        int totalMinutes = (int) getTotalMinutes();

        float gridSpan = mainRect.bottom - mainRect.top;
        float scaleItem = 0f;
        // scaleItem is pixels per price unit and stays 0 when the bounds coincide. volumeSpan is
        // pixels per volume unit and is only set when the panel exists and the maximum volume is
        // positive.
        if (upperBound > lowerBound) {
            scaleItem = gridSpan / (upperBound - lowerBound);
        }
        float volumeSpan = 0f;
        if (hasSlave) {
            if (model.getMaxAmount() > 0) {
                volumeSpan = (slaveRect.bottom - slaveRect.top) / (float) model.getMaxAmount();
                setDrawSlave(true);
            } else {
                setDrawSlave(false);
            }
        } else {
            setDrawSlave(false);
        }

        // These values are published for readers of getParamRepertory; they are refreshed on every
        // draw.
        paramRepertory.setPriceRect(mainRect);
        paramRepertory.setPriceMax(upperBound);
        paramRepertory.setPriceMin(lowerBound);
        paramRepertory.setPriceScale(scaleItem);

        paramRepertory.setVolumeRect(slaveRect);
        paramRepertory.setVolumeMax((float) model.getMaxAmount());
        paramRepertory.setVolumeMin(0f);
        paramRepertory.setVolumeScale(volumeSpan);


        // 只有一个价格
        boolean hasOnePrice = (0 == Double.compare(upperBound, lowerBound));
        // With a single price, every point is drawn on the vertical middle of the price area
        // instead of through scaleItem.
        float baseY = mainBottom;
        if (hasOnePrice) {
            baseY -= (mainBottom - mainTop) / 2;
        }

        float currY = 0f;
        float avgY = 0f;
        float lastPrice = 0f;

        // The paths and point list are rebuilt from scratch, so repeated draws do not stack old
        // segments.
        linePath.reset();
        averagePath.reset();
        points.clear();
        float xStep;
        float lastClose = 0f;
        float barWidth;
        float itemXStep;

        float currX = 0;

        float dayCount = model.size();

        // Each item of the poller gets an equal-width slice. For example, a 500 px area with 5
        // items gives xStep 100.
        xStep = (mainRect.right - mainRect.left) / dayCount;
        if (goods == null) {
            goods = PluginServiceRepo.getNPMTradePartnerService().getGoodsById(partnerId, productId);
        }
        for (int i = 0; i < dayCount; i++) {
            MinuteChartPresenter minuteChartPresenter = model.getItem(i);
            if (null == minuteChartPresenter || minuteChartPresenter.isEmpty()) {
                continue;
            }

            // The number of minutes per slice depends on the trading session. The first item's
            // hour is compared with the opening hour to pick "summer" or "winter" session
            // lengths. Without goods or trade time, the total from getTotalMinutes is used.
            if (goods != null && goods.getTradeTime() != null) {  //根据交易时段来计算总的点数
                String marketFlag = TradeTimeUtils.getOpeningHour(goods.getTradeTime());
                String todayMarketFlag = minuteChartPresenter.getItem(0).getHour();
                if (todayMarketFlag != null && marketFlag != null) {
                    String marketType = todayMarketFlag.equals(marketFlag) ? "summer" : "winter";
                    totalMinutes = (int) PluginServiceRepo.getNPMTradePartnerService().minutesLenthWithForPartner(partnerId, productId, marketType);
                    // itemXStep is the width of one minute. For example, xStep 100 over 240
                    // minutes gives about 0.417 px, and each volume bar is half that wide.
                    itemXStep = xStep / totalMinutes;
                }else{
                    itemXStep = xStep / totalMinutes;
                }
            } else {
                itemXStep = xStep / totalMinutes;
            }
            barWidth = itemXStep / 2;
            lastClose = minuteChartPresenter.getLastClosePrice();

            // The area path restarts for each slice. Because linePath and averagePath also begin
            // with moveTo whenever areaPath is empty, the lines break between days instead of
            // joining the previous day's last minute.
            areaPath.reset();

            int len = minuteChartPresenter.getItems().size();
            for (int j = 0; j < len; j++) {
                NPMMinTimeItem minTimeItem = minuteChartPresenter.getItem(j);
                float currPrice = (float) minTimeItem.getPrice();
                float currAvgPrice = (float) minTimeItem.getAvgPrice();
                float currVolume = (float) minTimeItem.getVolum();

                // Minutes whose price or average is exactly 0 are skipped and produce no point or
                // bar.
                if (0 != Float.compare(currPrice, 0) && 0 != Float.compare(currAvgPrice, 0)) {
                    // For example, slice 2, minute 30 with xStep 100 and 240 minutes lands at left
                    // + 200 + 12.5.
                    currX = mainRect.left + i * xStep + j * itemXStep;
                    int color;

                    if (hasOnePrice) {
                        currY = baseY;
                        avgY = baseY;
                    } else {
                        // Y grows downward, so higher prices sit closer to the top. A price equal
                        // to lowerBound lands exactly on the bottom edge.
                        currY = mainRect.bottom - (currPrice - lowerBound) * scaleItem;
                        avgY = mainRect.bottom - (currAvgPrice - lowerBound) * scaleItem;
                    }
                    if (areaPath.isEmpty()) {
                        linePath.moveTo(currX, currY);
                        areaPath.moveTo(currX, currY);

                        averagePath.moveTo(currX, avgY);
                    } else {
                        linePath.lineTo(currX, currY);
                        areaPath.lineTo(currX, currY);

                        averagePath.lineTo(currX, avgY);
                    }

                    // The first minute of a slice is coloured against that slice's previous close;
                    // each later minute is coloured against the price plotted just before it.
                    if (j == 0) {
                        color = (currPrice >= lastClose) ? upColor : downColor;

                    } else {
                        color = (currPrice >= lastPrice) ? upColor : downColor;
                    }


                    // Bar height is volume times volumeSpan. When volumeSpan is 0, every bar has
                    // zero height.
                    float volumeY = slaveRect.bottom - (currVolume * volumeSpan);
                    currentPoint = new MinutePoint(currX, currY, avgY, volumeY, minTimeItem);
                    points.add(currentPoint);

                    paint.setColor(color);
                    paint.setStyle(Paint.Style.FILL);

                    // The very first bar is stretched left to the edge of the price area.
                    if (0 == i && 0 == j) {

                        canvas.drawRect(mainLeft, volumeY, currX + barWidth, slaveRect.bottom, paint);
                    } else if (i == model.size() - 1 && j == totalMinutes) {
                        canvas.drawRect(currX - barWidth, volumeY, currX + barWidth, slaveRect.bottom, paint);
                    } else {
                        canvas.drawRect(currX - barWidth, volumeY, currX + barWidth, slaveRect.bottom, paint);
                    }
                    lastPrice = currPrice;
                }
            }
            // The filled area runs from the slice's last point down to the bottom edge, then back
            // to the slice's left edge. Since itemXStep × totalMinutes equals xStep, that edge is
            // left + i × xStep.
            if (!areaPath.isEmpty()) {
                areaPath.lineTo(currX, mainBottom);
                if (i == 0) {
                    areaPath.lineTo(mainRect.left, mainBottom);
                } else {
                    areaPath.lineTo(mainRect.left + i * itemXStep * totalMinutes, mainBottom);
                }
                areaPath.close();
                paint.setColor(timePriceAreaColor);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawPath(areaPath, paint);
            }
        }
        // Stored for onLongPressAt; it remains 0 when nothing was plotted.
        lastX = currX;

        paint.setColor(timePriceLineColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(indexStrokeWidth);
        canvas.drawPath(linePath, paint);

        // The average line is skipped when all prices are equal.
        if (0 != Double.compare(model.getMaxValue(), model.getMinValue())) {
            paint.setColor(timeAvgPriceLineColor);
            paint.setStrokeWidth(indexStrokeWidth);
            canvas.drawPath(averagePath, paint);
        }
    }

    @Override
    protected void drawRange(Canvas canvas, int screenX, int screenY, int velocityX, int velocityY) {
    }

    @Override
    protected void drawScaled(Canvas canvas, float ratio) {
    }

    @Override
    protected void drawOnTouch(Canvas canvas, MotionEvent motionEvent) {
    }

    /**
     * Grid, content and labels are drawn in this order. drawContent sets drawSlave, which
     * drawLabels reads, and it rebuilds the points that the replayed long press then searches.
     */
    @Override
    protected void drawOverlay(Canvas canvas) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1990115324, new Object[]{canvas})) {
            $ledeIncementalChange.accessDispatch(this, -1990115324, new Object[]{canvas});
            return;
        }

        try {
            drawGrid(canvas, chartPaint);
            drawContent(canvas, chartPaint);
            drawLabels(canvas, chartPaint);
            // Replaying the stored touch re-selects a point from the freshly rebuilt list and
            // notifies the listener again.
            if (null != touchPoint) {
                onLongPressAt(touchPoint);
            }
        } catch (Exception e) {
        }
    }

    protected void drawGrid(Canvas canvas, Paint paint) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 177125685, new Object[]{canvas, paint})) {
            $ledeIncementalChange.accessDispatch(this, 177125685, new Object[]{canvas, paint});
            return;
        }

        // 先绘制边框
        paint.setColor(axisColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
        // One column per label. For example, 5 labels on a 500 px area give 100 px columns, with
        // the text centred at 50, 150 and so on.
        List<String> labels = model.getLabels();

        float labelCount = labels.size();

        float columnWidth = (mainRight - mainLeft) / labelCount;

        float mainH = mainBottom - mainTop;
        float slaveH = slaveBottom - slaveTop;
        // Time labels sit one text height plus two chartSpan below the price area, inside the band
        // reserved by drawMainLayer.
        float baseY = mainBottom + klineTimeFontSize + 2 * chartSpan;

        float xOffset;
        gridPath.reset();
        int labelLen = labels.size();
        // 绘制平行线

        canvas.drawRect(mainLeft, mainTop, mainRight, mainBottom, paint);
        if (hasSlave) {
            canvas.drawRect(mainLeft, slaveTop, mainRight, slaveBottom, paint);
        }
        // The solid middle line is later drawn over by the dashed baseline at the end of this
        // method.
        canvas.drawLine(mainLeft, mainTop + mainH / 2, mainRight, mainTop + mainH / 2, paint);

        paint.setTextAlign(Align.CENTER);
        for (int i = 0; i < labelLen; i++) {

            xOffset = mainLeft + i * columnWidth;

            // Column 0 needs no divider because the border rectangle already forms its left edge.
            if (i > 0) {
                gridPath.moveTo(xOffset, mainTop);
                gridPath.lineTo(xOffset, mainBottom);
                if (hasSlave) {
                    gridPath.moveTo(xOffset, slaveTop);
                    gridPath.lineTo(xOffset, slaveBottom);
                }
                paint.setColor(gridColor);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(lineWidth);
                paint.setPathEffect(dashPathEffect);
                canvas.drawPath(gridPath, paint);
                paint.setPathEffect(null);
            }

            // 绘制时间轴
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(timeFontColor);
            paint.setTextSize(klineTimeFontSize);
            canvas.drawText(labels.get(i), xOffset + columnWidth / 2, baseY, paint);

        }
        paint.setColor(gridColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
        paint.setPathEffect(dashPathEffect);
        gridPath.reset();
        // Dashed lines at one and three quarters of the price height line up with priceLabels[1]
        // and priceLabels[3].
        gridPath.moveTo(mainLeft, mainTop + mainH / 4);
        gridPath.lineTo(mainRight, mainTop + mainH / 4);
        canvas.drawPath(gridPath, paint);
        gridPath.reset();
        gridPath.moveTo(mainLeft, mainTop + 3 * (mainH / 4));
        gridPath.lineTo(mainRight, mainTop + 3 * (mainH / 4));
        canvas.drawPath(gridPath, paint);
        gridPath.reset();
        if (hasSlave) {
            gridPath.moveTo(mainLeft, slaveTop + slaveH / 2);
            gridPath.lineTo(mainRight, slaveTop + slaveH / 2);
            canvas.drawPath(gridPath, paint);
            gridPath.reset();
        }
        paint.setPathEffect(null);

        gridPath.reset();
        gridPath.moveTo(mainLeft, mainTop + mainH / 2);
        gridPath.lineTo(mainRight, mainTop + mainH / 2);
        paint.setColor(middleBaselineColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
        paint.setPathEffect(dashPathEffect);
        canvas.drawPath(gridPath, paint);
        paint.setPathEffect(null);
    }

    /**
     * Draws price labels along the left edge and percentage labels along the right edge of the
     * price area. When volumes are shown, it also draws the top and bottom volume labels.
     */
    private void drawLabels(Canvas canvas, Paint paint) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1066208430, new Object[]{canvas, paint})) {
            $ledeIncementalChange.accessDispatch(this, 1066208430, new Object[]{canvas, paint});
            return;
        }

        float mainH = mainBottom - mainTop;
        float slaveH = slaveBottom - slaveTop;
        paint.setTextSize(fontSize);
        paint.setStyle(Paint.Style.FILL);
        float offsetV;
        float offsetV2;

        paint.setTextAlign(Align.LEFT);
        paint.setColor(upColor);
        //显示5个比例
        FontMetricsInt fmi = paint.getFontMetricsInt();
        offsetV = (fmi.bottom - fmi.top) / 2;
        canvas.drawText(priceLabels[0], mainLeft + marginVertical / 2, mainTop + offsetV + 5 * dpUnit, paint);
        canvas.drawText(priceLabels[1], mainLeft + marginVertical / 2, mainTop + offsetV / 2 + (mainH / 4), paint);
        paint.setColor(fontColor);
        canvas.drawText(priceLabels[2], mainLeft + marginVertical / 2, mainTop + offsetV / 2 + (mainH / 4) * 2, paint);
        paint.setColor(downColor);
        canvas.drawText(priceLabels[3], mainLeft + marginVertical / 2, mainTop + offsetV / 2 + (mainH / 4) * 3, paint);
        canvas.drawText(priceLabels[4], mainLeft + marginVertical / 2, mainBottom - 4 * dpUnit, paint);

        paint.setTextAlign(Align.RIGHT);
        paint.setColor(upColor);
        canvas.drawText(percentLabels[0], mainRight - marginVertical / 2, mainTop + offsetV + 5 * dpUnit, paint);
        canvas.drawText(percentLabels[1], mainRight - marginVertical / 2, mainTop + offsetV / 2 + (mainH / 4), paint);
        paint.setColor(fontColor);
        canvas.drawText(percentLabels[2], mainRight - marginVertical / 2, mainTop + offsetV / 2 + (mainH / 4) * 2, paint);
        paint.setColor(downColor);
        canvas.drawText(percentLabels[3], mainRight - marginVertical / 2, mainTop + offsetV / 2 + (mainH / 4) * 3, paint);
        canvas.drawText(percentLabels[4], mainRight - marginVertical / 2, mainBottom - 4 * dpUnit, paint);

        // drawSlave comes from the latest drawContent pass, so no volume labels appear when the
        // maximum volume is not positive.
        if (!hasSlave || !drawSlave) {
            return;
        }
        paint.setTextAlign(Align.LEFT);
        paint.setColor(fontColor);
        canvas.drawText(slaveLabels[0], mainLeft + marginVertical / 2, slaveTop + marginVertical / 2 + 2 * chartSpan, paint);

        // The box behind the bottom volume label is sized to its measured text width. Alpha 204
        // out of 255 leaves the box partly transparent.
        offsetV2 = paint.measureText(slaveLabels[2]);
        paint.setColor(tipColor);
        paint.setAlpha(204);
        canvas.drawRect(mainLeft + marginVertical / 2, slaveBottom - marginVertical - dpUnit - chartSpan, mainLeft + marginVertical / 2 + offsetV2 + dpUnit, slaveBottom - marginVertical / 2 + chartSpan, paint);
        paint.setColor(fontColor);
        canvas.drawText(slaveLabels[2], mainLeft + marginVertical / 2, slaveBottom - marginVertical / 2, paint);
    }
    @Override
    protected boolean isLocked() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -242754226, new Object[0])) {
            return (Boolean) $ledeIncementalChange.accessDispatch(this, -242754226, new Object[0]);
        } else if (null == model) {
            return true;
        } else {
            return model.isEmpty();
        }
    }
    @Override
    protected void onDetachedFromWindow() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 949399698, new Object[0])) {
            $ledeIncementalChange.accessDispatch(this, 949399698, new Object[0]);
            return;
        }
        super.onDetachedFromWindow();
        // The poller is released here but the reference is kept, so a later refreshData reuses the
        // released instance.
        if (model != null) {
            model.release();
        }
    }
    @Override
    public void refreshData() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 2045648361, new Object[0])) {
            $ledeIncementalChange.accessDispatch(this, 2045648361, new Object[0]);
            return;
        }

        LastChartTracker.getInstance().recordChart(this);

        // A state of 0 is moved to 1; state 3 asks the poller for newer data, and every other
        // state restarts it.
        if (0 == state) {
            state = 1;
        }

        // The poller is created lazily with this view as its owner, and only once for the life of
        // the view.
        if (null == model) {
            model = new ChartPoller(this, partnerId, productId, chartType);
        }

        if (3 == state) {
            model.loadNewer();
        } else {
            model.start();
        }
    }
    @Override
    protected void onLongPressEnd(PointF pointF) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -697037625, new Object[]{pointF})) {
            $ledeIncementalChange.accessDispatch(this, -697037625, new Object[]{pointF});
            return;
        }

        // Clearing touchPoint stops drawOverlay from replaying the press; the listener is then
        // told that nothing is selected.
        touchPoint = null;
        if (null != onChartListener && showIndicator) {
            onChartListener.onItemUpdate(chartType, null);
        }
    }
    @Override
    protected void onLongPressAt(PointF touch) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1679726421, new Object[]{touch})) {
            $ledeIncementalChange.accessDispatch(this, -1679726421, new Object[]{touch});
            return;
        }

        if (!showIndicator) {
            return;
        }
        float currX = touch.x;
        float currY = touch.y;

        // lastX below mainLeft means no point has been plotted yet.
        if (lastX < mainLeft) {
            return;
        }

        // X is clamped between the price area's left edge and the last plotted point.
        if (0 > Float.compare(currX, mainLeft)) {// 左溢出
            currX = mainLeft;
        }
        if (0 < Float.compare(currX, lastX)) {// 右溢出
            currX = lastX;
        }

        if (0 >= Float.compare(currY, mainRect.top)) {// 上溢出
            currY = mainRect.top;
        }
        // 落在主图与成交量图之间的空隙
        if (0 <= Float.compare(currY, mainRect.bottom) && 0 >= Float.compare(currY, slaveRect.top)) {
            // A touch in the gap snaps to the nearer edge. For example, with mainBottom 272.5 and
            // slaveTop 302.5, the midpoint is 287.5, so y 295 goes to slaveTop and y 280 goes to
            // mainBottom.
            if (hasSlave && 0 < Float.compare(currY, (mainRect.bottom + slaveRect.top) / 2)) {
                currY = slaveRect.top;
            } else {
                currY = mainRect.bottom;
            }
        }
        if (0 <= Float.compare(currY, slaveRect.bottom)) {// 下溢出
            currY = hasSlave ? (slaveRect.bottom) : (mainRect.bottom);
        }

        int pointCount = points.size();
        if (0 == pointCount) {
            return;
        }

        // Touches at or beyond either end take the first or last point. Otherwise findIndex
        // returns the point at or just left of x, and the last point is the fallback when nothing
        // is found.
        if (currX <= points.get(0).pointX) {
            currentPoint = points.get(0);
        } else if (currX >= points.get(pointCount - 1).pointX) {
            currentPoint = points.get(pointCount - 1);
        } else {
            int idx = findIndex(points, currX);
            boolean found = false;
            if (-1 != idx) {
                currentPoint = points.get(idx);
                found = true;
            }
            if (!found) {
                currentPoint = points.get(pointCount - 1);
            }
        }

        selectedPoint = currentPoint;

        if (null != onChartListener) {
            // The change is measured from the previous close. For example, a close of 10.15
            // against 10.00 gives (0.15 / 10.00) = 1.5%.
            selectedPoint.setIncrease(formatPercent((currentPoint.closePrice - getYestClose()) / getYestClose()));
            currentPoint.setTouchX(currX);
            currentPoint.setY(currY);
            touchPoint = new PointF(currX, currY);
            onChartListener.onItemChange(chartType, selectedPoint, true);
        }
    }

    /**
     * Lets a patch reach the superclass versions of onDraw, formatVolume and onDetachedFromWindow,
     * keyed by the same ids those methods pass to isNeedPatch; any other id returns null.
     */
    public Object _access$super(Object obj, int methodId, Object[] args) {
        // 供补丁调用父类方法
        if (methodId == -1117127205) {
            super.onDraw((Canvas) args[0]);
            return null;
        } else if (methodId == -482761702) {
            return super.formatVolume(((Number) args[0]).doubleValue());
        } else if (methodId == 949399698) {
            super.onDetachedFromWindow();
            return null;
        }
        return null;
    }

    @Override
    public void updateLayout() {
    }

    public boolean isDrawSlave() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -775890700, new Object[0])) {
            return ((Boolean) $ledeIncementalChange.accessDispatch(this, -775890700, new Object[0])).booleanValue();
        }

        return drawSlave;
    }

    @Override
    public String formatVolume(double value) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -482761702, new Object[]{new Double(value)})) {
            return (String) $ledeIncementalChange.accessDispatch(this, -482761702, new Object[]{new Double(value)});
        }

        // Uses the same unit as the formatted maximum, so every volume on the chart reads in one
        // unit.
        return ChartPoller.formatWithUnit(value, model.getFormattedMax());
    }

    public void setDrawSlave(boolean drawSlave) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1983751452, new Object[]{new Boolean(drawSlave)})) {
            $ledeIncementalChange.accessDispatch(this, 1983751452, new Object[]{new Boolean(drawSlave)});
            return;
        }

        this.drawSlave = drawSlave;
    }

    /**
     * Binary search over points sorted by pointX. It returns the exact match or, when checkX falls
     * between two points, the left one. For xs 0, 10, 20 and checkX 15, it moves to index 2, sees
     * that 15 lies after 10, and returns 1. If no match is found, it returns -1.
     */
    public int findIndex(List<MinutePoint> points, float checkX) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1100867219, new Object[]{points, new Float(checkX)})) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, 1100867219, new Object[]{points, new Float(checkX)})).intValue();
        }

        int low = 0;
        int high = points.size() - 1;

        while (low <= high) {
            int i = (low + high) / 2;
            if (checkX < points.get(i).pointX) { //特殊保护
                if ((i - 1 >= 0) && (checkX > points.get(i - 1).pointX)) {
                    return i - 1;
                }
                high = i - 1;
            } else if (checkX > points.get(i).pointX) { //特殊保护
                low = i + 1;
            } else {
                return i;
            }
        }
        return -1;
    }
    @Override
    public void onPairReceived(String key, String value) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 313298288, new Object[]{key, value})) {
            $ledeIncementalChange.accessDispatch(this, 313298288, new Object[]{key, value});
            return;
        }

        if (isLocked()) {
            return;
        }
        // Only reached once a non-empty poller exists, because isLocked guards it.
        model.onPairReceived(key, value);
    }
    public float getYestClose() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1896178380, new Object[0])) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, 1896178380, new Object[0])).floatValue();
        }

        // The first item with a positive previous close supplies the reference price; if none has
        // one, the method returns 0.
        for (MinuteChartPresenter minuteChartPresenter : model.getItems()) {
            if (1 == Float.compare(minuteChartPresenter.getLastClosePrice(), 0f)) {
                return minuteChartPresenter.getLastClosePrice();
            }
        }
        return 0;
    }
    @Override
    public void onDraw(Canvas canvas) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1117127205, new Object[]{canvas})) {
            $ledeIncementalChange.accessDispatch(this, -1117127205, new Object[]{canvas});
            return;
        }

        super.onDraw(canvas);
    }

    /**
     * Returns the scale object that drawContent fills on every pass.
     */
    public ChartScale getParamRepertory() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1301903601, new Object[0])) {
            return (ChartScale) $ledeIncementalChange.accessDispatch(this, -1301903601, new Object[0]);
        }
        return paramRepertory;
    }

    public void setParamRepertory(ChartScale paramRepertory) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1573493821, new Object[]{paramRepertory})) {
            $ledeIncementalChange.accessDispatch(this, 1573493821, new Object[]{paramRepertory});
        } else {
            this.paramRepertory = paramRepertory;
        }
    }
}
