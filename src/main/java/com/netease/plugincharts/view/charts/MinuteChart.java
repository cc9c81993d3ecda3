/*
 * Draws an intraday minute price chart, with an optional volume pane below it, and lets the user
 * scroll, zoom and long-press it. drawMainLayer lays out the panes, builds a price range that is
 * symmetric around the previous close, and fills the label arrays and pixelsPerMinute. drawOverlay
 * then copies those ranges into the ChartScale and draws the frame, grid, time labels, price and
 * average curves, volume bars and axis labels. The presenter in dataSource supplies the items,
 * scroll offset, extremes and volumes. Drags and flings turn pixel distances into whole-minute
 * scrolls through pixelsPerMinute, keeping the fractional remainder between events.
 */
package com.netease.plugincharts.view.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.Scroller;

import com.netease.ntespm.publicservice.Goods;
import com.netease.ntespm.servicerepo.PluginServiceRepo;
import com.netease.pluginbasiclib.common.util.Arith;
import com.netease.pluginbasiclib.common.util.Tools;
import com.netease.plugincharts.R;
import com.netease.plugincharts.kline.MinuteChartPresenter;
import com.netease.plugincharts.model.NPMMinTimeItem;
import com.netease.plugincharts.utils.ChartEventListener;
import com.netease.plugincharts.utils.KeyValueCallback;
import com.netease.plugincharts.utils.LastChartTracker;
import com.netease.plugincharts.utils.TradeTimeUtils;
import com.netease.plugincharts.view.charts.params.ChartScale;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements KeyValueCallback so that pushed key/value updates reach the presenter, but only once
 * it holds data.
 */
public class MinuteChart extends BaseChartView implements KeyValueCallback {

    // 水平区域宽度
    protected float viewWidth;
    // 水平区域高度
    protected float viewHeight;
    // 左边距
    protected float chartLeft;
    // 右边距
    protected float chartRight;
    // 上边距
    protected float priceTop;
    // 下边距
    protected float priceBottom;
    // 垂直区域顶部
    protected float volumeTop;
    // 垂直区域底部
    protected float volumeBottom;
    /**
     * Top of the displayed price range; drawMainLayer sets it to previous close plus the interval,
     * and prices map to y as priceBottom - (price - minPrice) * priceScale.
     */
    protected float maxPrice;
    protected float minPrice;
    /**
     * Rebuilt from the presenter on each drawTimeAxis call, one label per tick index.
     */
    public String[] timeLabels;
    /**
     * First item index drawn by the last drawPriceCurve; it equals the presenter's scroll offset.
     */
    public int startIndex;
    public int endIndex;

    // 长按的item
    protected MinutePoint selectedItem;
    /**
     * Holds one MinutePoint per item drawn with a nonzero price and average, in drawing order;
     * drawPriceCurve clears and refills it on each draw, and long-press indexes into it.
     */
    protected List<MinutePoint> cursorItems = new ArrayList<MinutePoint>();

    /**
     * x of the last slot visited by drawPriceCurve; long-press x is clamped so the cursor cannot
     * go past the drawn data.
     */
    private float lastX;

    /**
     * Reused for each grid line and reset before each use, so no segments carry over between
     * lines.
     */
    protected Path gridPath = new Path();
    protected Path pricePath = new Path();
    protected Path areaPath = new Path();
    protected Path avgPath = new Path();

    /**
     * Five rows, top to bottom: max, three-quarter, previous close, quarter, min; rateLabels
     * follows the same rows as percentages.
     */
    protected String[] priceLabels = new String[5];
    protected String[] rateLabels = new String[5];
    /**
     * Index 0 is the full max volume, 1 is half of it and 2 is the unit text shown in the tip
     * block.
     */
    protected String[] volumeLabels = new String[3];

    /**
     * Horizontal pixels per minute slot: chart width / minutes in the day * scaleFactor, set by
     * drawMainLayer.
     */
    private float pixelsPerMinute;
    /**
     * Zoom multiplier applied to the per-minute width; drawScaled keeps it within [minScale,
     * maxScale].
     */
    private float scaleFactor;
    private float maxScale;
    private float minScale;

    /**
     * Null until refreshData creates it; setStockCode disposes it and sets it back to null.
     */
    protected MinuteChartPresenter dataSource;

    /**
     * Drag anchor; after each whole-minute scroll it is moved back by the unscrolled fraction so
     * slow drags still add up.
     */
    private float lastTouchX;

    /**
     * Recomputed on each overlay pass: true only when hasSlave is set and the presenter's max
     * volume is positive.
     */
    private boolean drawSlave = true;
    /**
     * The constructor sets this for four partner ids; the setter can override it, and the layout
     * reads it on the next drawMainLayer.
     */
    private boolean hasSlave = false;
    private boolean drawBackground = true;

    /**
     * Set to 2 while a fling runs and reset to 0 on touch down; computeScroll only acts in state
     * 2.
     */
    private int scrollState = 0;
    /**
     * Fling anchor in pixels, used like lastTouchX but driven by the Scroller's current x.
     */
    private float flingX;
    private float flingY;
    protected Paint chartPaint;
    private Scroller scroller;

    /**
     * Minute count set by initZoom; drawTimeAxis right-aligns the label whose tick equals it.
     */
    private int totalMinutes;
    /**
     * Rebuilt on each drawMainLayer; long-press clamping and the ChartScale both read these
     * rectangles.
     */
    private RectF priceRect;
    private RectF volumeRect;

    private ChartScale paramRepertory;

    private List<Integer> timeIndexes;
    private Goods goods;
    /**
     * Last long-press point; drawOverlay replays it after each redraw so the selection follows
     * fresh data, and it is cleared when the press ends.
     */
    private PointF pressPoint;

    public MinuteChart(Context context, String partnerId, String productId, ChartEventListener listener) {
        super(context, partnerId, productId, listener);
        chartType = ChartType.TIME_TODAY;
        chartPaint = new Paint();
        chartPaint.setAntiAlias(true);
        scroller = new Scroller(getContext());
        chartPaint.setTextSize(fontSize);
        // Only these partner ids get the volume pane by default; all others draw the price pane
        // alone.
        if ("njs".equals(partnerId)
                || "sge".equals(partnerId)
                || "sz".equals(partnerId)
                || "sh".equals(partnerId)) {
            hasSlave = true;
        }
        paramRepertory = new ChartScale();
        this.partnerId = partnerId;
        this.productId = productId;
        // May return null; drawMarketTimeMarks looks it up again if so.
        goods = PluginServiceRepo.getNPMTradePartnerService().getGoodsById(partnerId, productId);
    }

    // 绘制垂直时间标签
    private void drawTimeAxis(Canvas canvas, Paint paint) {
        // Tick indexes count minutes from the start of the day, so x subtracts the scroll offset
        // and ticks move with scrolling. Example: chartLeft 20, pixelsPerMinute 2, tick 60, offset
        // 10 gives x = 20 + 2 * 50 = 120.
        if (dataSource.isEmpty()) return;
        List<String> labelList = dataSource.getTimeLabels();

        timeIndexes = dataSource.getTickIndexes();
        timeLabels = new String[labelList.size()];
        for (int j = 0; j < timeLabels.length; j++) {
            timeLabels[j] = labelList.get(j);
        }
        // i walks timeLabels in step with the tick list, so the presenter must return both lists
        // at the same length.
        int i = 0;
        for (int tick : timeIndexes) {
            float x = chartLeft + pixelsPerMinute * (tick - dataSource.getScrollOffset());
            paint.setColor(fontColor);
            paint.setTextSize(fontSize);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            float y = priceBottom + klineTimeFontSize + 2 * chartSpan;
            // 画网格
            gridPath.reset();
            paint.setTextSize(klineTimeFontSize);
            paint.setStyle(Paint.Style.FILL);
            gridPath.moveTo(x, priceTop);
            gridPath.lineTo(x, priceBottom);
            gridPath.moveTo(x, volumeTop);
            gridPath.lineTo(x, volumeBottom);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(gridColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(lineWidth);
            paint.setPathEffect(dashPathEffect);
            canvas.drawPath(gridPath, paint);
            // The dash effect is cleared so that the label text drawn next is not dashed.
            paint.setPathEffect(null); //置空
            paint.setColor(timeFontColor);
            paint.setTextSize(klineTimeFontSize);
            paint.setStyle(Paint.Style.FILL);
            // The first label of an unscrolled day is shifted right by half its width, so that it
            // starts at the left frame edge instead of being centred on it.
            if (tick == 0 && startIndex == 0) {
                x += paint.measureText(timeLabels[i]) / 2;
            }
            // The label at the day's final minute is placed so that it ends at chartRight and
            // stays inside the frame.
            if (timeIndexes.get(i) == totalMinutes) {
                x = chartRight - paint.measureText(timeLabels[i]) / 2;
            }
            canvas.drawText(timeLabels[i], x, y, paint);
            i += 1;
        }
    }

    private void drawMarketTimeMarks(Canvas canvas, Paint paint) {
        // Reads item 0, so this needs loaded data.
        NPMMinTimeItem timeItem = dataSource.getItem(0);
        if (goods == null) {
            goods = PluginServiceRepo.getNPMTradePartnerService().getGoodsById(partnerId, productId);
        }
        String marketType = null;
        String[] labels;
        // Without trade times the partner-level marks are used. Otherwise the first item's hour is
        // compared with the opening hour to choose the "summer" or "winter" schedule; marketType
        // stays null if either value is null.
        if (goods == null || goods.getTradeTime() == null) {
            labels = PluginServiceRepo.getNPMTradePartnerService().marketChartTimeMarkForPartner(partnerId);
        } else {
            String marketTimeSpt = TradeTimeUtils.getOpeningHour(goods.getTradeTime());
            String time = timeItem.getHour();
            if (time != null && marketTimeSpt != null) {
                if (time.equals(marketTimeSpt)) {
                    marketType = "summer";
                } else {
                    marketType = "winter";
                }
            }
            labels = PluginServiceRepo.getNPMTradePartnerService().goodsTimeMarkForPartner(partnerId, productId, marketType);
        }
        float y = priceBottom + klineTimeFontSize + chartSpan * 2;
        int cnt = labels.length;
        for (int i = 0; i < cnt; i++) {
            // Positions come from each label's minute offset with no scroll offset, so these marks
            // stay fixed while the data scrolls.
            float x = chartLeft + pixelsPerMinute * PluginServiceRepo.getNPMTradePartnerService().minutesLocationWithTimeAndPartner(labels[i], partnerId, productId, marketType);

            // The first and last marks sit on the frame edges and get no grid line; interior marks
            // get a dashed vertical line, which extends through the volume pane only when
            // hasSlave.
            if (i == 0) {
                paint.setTextAlign(Paint.Align.CENTER);
            } else if (i == cnt - 1) {
                paint.setTextAlign(Paint.Align.CENTER);
            } else {
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setColor(gridColor);
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(lineWidth);
                gridPath.reset();
                gridPath.moveTo(x, priceTop);
                gridPath.lineTo(x, priceBottom);
                if (hasSlave) {
                    gridPath.moveTo(x, volumeTop);
                    gridPath.lineTo(x, volumeBottom);
                }
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setColor(gridColor);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(lineWidth);
                paint.setPathEffect(dashPathEffect);
                canvas.drawPath(gridPath, paint);
                paint.setPathEffect(null); //置空
            }
            // Marks ending in NOTEXT keep their grid line but draw no text.
            if (labels[i].endsWith("NOTEXT")) continue;
            paint.setColor(timeFontColor);
            paint.setTextSize(klineTimeFontSize);
            paint.setStyle(Paint.Style.FILL);
            // The end labels are pushed inward by 6 * chartSpan - dpUnit so that their centred
            // text stays inside the frame.
            if (i == 0) {
                x += chartSpan * 6 - dpUnit;
            } else if (i == cnt - 1) {
                x -= chartSpan * 6 - dpUnit;
            }
            canvas.drawText(labels[i], x, y, paint);
        }
    }

    private void drawPriceAxis(Canvas canvas, Paint paint) {
        // Rows sit on the quarter lines. The top row is lowered by the text height plus 5 dp and
        // the bottom row is raised by 4 dp, so that neither crosses the frame.
        float verticalHeight = (priceBottom - priceTop) / 4;

        // 左侧价格/昨收
        paint.setTextSize(fontSize);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.LEFT);
        // Rows above the close use upColor, the close row uses fontColor, and rows below it use
        // downColor.
        paint.setColor(upColor);
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // This is integer arithmetic on font metrics, so an odd text height rounds down before the
        // half is taken.
        float middleBias = (fontMetrics.bottom - fontMetrics.top) / 2;
        canvas.drawText(priceLabels[0], chartLeft + marginVertical / 2, priceTop + middleBias + dpUnit * 5, paint);
        canvas.drawText(priceLabels[1], chartLeft + marginVertical / 2, priceTop + middleBias / 2 + verticalHeight, paint);
        paint.setColor(fontColor);
        canvas.drawText(priceLabels[2], chartLeft + marginVertical / 2, priceTop + middleBias / 2 + 2 * verticalHeight, paint);
        paint.setColor(downColor);
        canvas.drawText(priceLabels[3], chartLeft + marginVertical / 2, priceTop + middleBias / 2 + 3 * verticalHeight, paint);
        canvas.drawText(priceLabels[4], chartLeft + marginVertical / 2, priceBottom - dpUnit * 4, paint);

        // 右侧涨幅/跌幅
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setColor(upColor);
        canvas.drawText(rateLabels[0], chartRight - marginVertical / 2, priceTop + middleBias + dpUnit * 5, paint);
        canvas.drawText(rateLabels[1], chartRight - marginVertical / 2, priceTop + middleBias / 2 + verticalHeight, paint);
        paint.setColor(fontColor);
        canvas.drawText(rateLabels[2], chartRight - marginVertical / 2, priceTop + middleBias / 2 + 2 * verticalHeight, paint);
        paint.setColor(downColor);
        canvas.drawText(rateLabels[3], chartRight - marginVertical / 2, priceTop + middleBias / 2 + 3 * verticalHeight, paint);
        canvas.drawText(rateLabels[4], chartRight - marginVertical / 2, priceBottom - dpUnit * 4, paint);

        // Volume labels are drawn only when the pane exists and updateParamRepertory found a
        // positive max volume.
        if (hasSlave && isDrawSlave()) {
            // 左侧下方的成交量
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setColor(fontColor);
            canvas.drawText(volumeLabels[0], chartLeft + marginVertical / 2, volumeTop + marginVertical / 2 + chartSpan * 2, paint);

            // 绘制成交量单位提示块
            paint.setColor(tipColor);
            // setAlpha must follow setColor, because setColor resets alpha; the next setColor
            // restores it to opaque for the text.
            paint.setAlpha(0xCC);
            canvas.drawRect(chartLeft + marginVertical / 2, volumeBottom - marginVertical - chartSpan - dpUnit,
                    chartLeft + marginVertical / 2 + paint.measureText(volumeLabels[2]) + dpUnit,
                    volumeBottom - marginVertical / 2 + chartSpan, paint);
            paint.setColor(fontColor);
            canvas.drawText(volumeLabels[2], chartLeft + marginVertical / 2, volumeBottom - marginVertical / 2, paint);
        }
    }

    @Override
    protected AreaType getAreaAt(MotionEvent event) {
        return null;
    }

    /**
     * Minutes in the trading day, from the first item's schedule when a presenter exists, else
     * from getTotalMinutes; this value is the divisor for every slot width.
     */
    private int getAllDayMinCount() {
        return dataSource != null ?
                TradeTimeUtils.getMinutesLength(dataSource.getItem(0), partnerId, productId) : (int) getTotalMinutes();
    }

    private void updateDrawParams() {
        updateParamRepertory();
    }

    private void updateParamRepertory() {
        // Pixels per price unit, left at 0 for an empty or inverted range. Example: a 300 px pane
        // with range 9.8 to 10.2 gives 750.
        float priceFactor = 0;
        if (maxPrice > minPrice) {
            priceFactor = (priceBottom - priceTop) / (maxPrice - minPrice);
        }
        float volumeFactor = 0;
        // Also decides drawSlave: the volume pane is drawn only when hasSlave and the max volume
        // is positive, and otherwise volumeFactor stays 0.
        if (hasSlave) {
            if ((float) dataSource.getMaxVolume() > 0) {
                volumeFactor = (volumeBottom - volumeTop) / (float) dataSource.getMaxVolume();
                setDrawSlave(true);
            } else {
                setDrawSlave(false);
            }
        } else {
            setDrawSlave(false);
        }
        // priceRect and volumeRect come from drawMainLayer, so that method must have run first.
        paramRepertory.setPriceRect(priceRect);
        paramRepertory.setPriceMax(maxPrice);
        paramRepertory.setPriceMin(minPrice);
        paramRepertory.setPriceScale(priceFactor);
        paramRepertory.setVolumeRect(volumeRect);
        paramRepertory.setVolumeMax((float) dataSource.getMaxVolume());
        paramRepertory.setVolumeMin(0);
        paramRepertory.setVolumeScale(volumeFactor);
    }

    @Override
    protected void drawMainLayer(Canvas canvas) {
        // This computes layout and labels only and never touches the canvas; getDisplayDataCount
        // calls it with null.
        viewWidth = getWidth();
        viewHeight = getHeight();
        chartLeft = marginHorizontal;
        chartRight = viewWidth - marginHorizontal;
        priceTop = marginVertical;
        // With a volume pane, the height minus the time band is split 3:1. Example: height 400,
        // margin 10, band 30 gives volumeBottom 390, priceBottom (390-10-30)*0.75+10 = 272.5 and
        // volumeTop 302.5. Without the pane, volumeTop equals volumeBottom, so that pane has no
        // height.
        if (hasSlave) {
            volumeBottom = viewHeight - marginVertical;
            priceBottom = ((volumeBottom - priceTop - (klineTimeFontSize + timeZoneSpan)) * 0.75f) + priceTop;
            volumeTop = priceBottom + (klineTimeFontSize + timeZoneSpan);
        } else {
            volumeBottom = viewHeight;
            priceBottom = volumeBottom - (klineTimeFontSize + timeZoneSpan);//分区1和分区2中间高度分割线
            volumeTop = volumeBottom;
        }
        // protectHeight is inner padding, so the extremes do not touch the frame.
        float top = priceTop + protectHeight;
        float bottom = priceBottom - protectHeight;
        float lastClose = dataSource.getLastClosePrice();
        //计算每单位价格对应的高度
        float unitHeight;
        // A flat series is treated as spanning 0.04 so that unitHeight stays finite.
        if (Double.compare(dataSource.getMaxPrice(), dataSource.getMinPrice()) == 0) {
            unitHeight = (bottom - top) / 0.04f;
        } else {
            unitHeight = (float) ((bottom - top) / (dataSource.getMaxPrice() - dataSource.getMinPrice()));
        }
        //计算最大/最小值的单位价格
        float unitAbsPrice = protectHeight / unitHeight;

        // Catches an infinite or huge padding price, such as after a zero-height pane, and falls
        // back to a quarter of the data range.
        if (unitAbsPrice >= Integer.MAX_VALUE || unitAbsPrice <= Integer.MIN_VALUE) {
            unitAbsPrice = (float) (dataSource.getMaxPrice() - dataSource.getMinPrice()) / 4;
        }
        double dataMax = dataSource.getMaxPrice() < 0 ? 0.0f : dataSource.getMaxPrice();
        double dataMin = dataSource.getMinPrice() < 0 ? 0.0f : dataSource.getMinPrice();
        // The padded extremes are rounded outward to whole hundredths: ceil for the max and floor
        // for the min.
        float scaleMax = Float.valueOf(Arith.getFormatDoubleString(Math.ceil((dataMax + unitAbsPrice) * 100) / 100));
        float scaleMin = Float.valueOf(Arith.getFormatDoubleString(Math.floor((dataMin - unitAbsPrice) * 100) / 100));
        float maxVolume = (float) dataSource.getMaxVolume();
        String unitVolume = dataSource.getVolumeLabel();

        //新的最大值/最小值基于昨收价格对称
        float maxHalfVolume = maxVolume / 2;
        float interval = 0.00f;
        // Takes the larger distance from the close to either padded extreme, so the range is
        // symmetric and the close lies on the middle grid line.
        if (Math.abs(lastClose - scaleMin) > Math.abs(scaleMax - lastClose)) {
            interval = Math.abs(lastClose - scaleMin);
        } else {
            interval = Math.abs(scaleMax - lastClose);
        }

        // Near-zero intervals become 0.02, and an odd number of hundredths is raised by 0.01 so
        // that the half-interval rows land on whole hundredths. Example: 0.07 rounds to 7, which
        // is odd, so it becomes 0.08 and the half-interval is 0.04.
        if (interval < 0.00001f) {
            interval = 0.02f;
        } else if (Math.round(interval * 100) % 2 == 1) {
            interval += 0.01f;
        }

        maxPrice = lastClose + interval;
        minPrice = lastClose - interval;
        // If adding the interval does not separate the bounds, they are widened by 1.0 on each
        // side and the labels use an interval of 1.0.
        if (Float.compare(maxPrice, minPrice) == 0) {
            maxPrice += 1.0f;
            minPrice -= 1.0f;
            interval = 1.0f;
            priceLabels[0] = formatValue(maxPrice);
            priceLabels[1] = formatValue(maxPrice - interval / 2.0f);
            priceLabels[2] = formatValue(lastClose);
            priceLabels[3] = formatValue(minPrice + interval / 2.0f);
            priceLabels[4] = formatValue(minPrice);
        } else {
            priceLabels[0] = formatValue(maxPrice);
            priceLabels[1] = formatValue(maxPrice - interval / 2.0f);
            priceLabels[2] = formatValue(lastClose);
            priceLabels[3] = formatValue(minPrice + interval / 2.0f);
            priceLabels[4] = formatValue(minPrice);

        }
        //塞入涨跌幅
        String maxPercent = formatPercent(interval / lastClose);
        String medPercent = formatPercent((interval / lastClose) * 0.5);
        rateLabels[0] = maxPercent;
        rateLabels[1] = medPercent;
        rateLabels[2] = "0.00%";
        rateLabels[3] = "-" + medPercent;
        rateLabels[4] = "-" + maxPercent;

        // 成交量标签
        volumeLabels[0] = MinuteChartPresenter.formatWithUnit(2 * maxHalfVolume, dataSource.getVolumeLabel());
        volumeLabels[1] = MinuteChartPresenter.formatWithUnit(maxHalfVolume, dataSource.getVolumeLabel());
        volumeLabels[2] = unitVolume;

        // 计算最大标签长度
        float valueMaxLabelWidth = 0f;
        for (int i = 0; i < rateLabels.length; ++i) {
            float valueLabelWidth = chartPaint.measureText(rateLabels[i]);
            if (valueMaxLabelWidth < valueLabelWidth) {
                valueMaxLabelWidth = valueLabelWidth;
            }
        }
        // Example: a width of 600, 240 minutes and a scaleFactor of 1 give 2.5 px per minute.
        int cnt = getAllDayMinCount();
        pixelsPerMinute = (chartRight - chartLeft) / cnt * scaleFactor;
        priceRect = new RectF(chartLeft, priceTop, chartRight, priceBottom);
        volumeRect = new RectF(chartLeft, volumeTop, chartRight, volumeBottom);
    }

    @Override
    protected void drawScaled(Canvas canvas, float ratio) {
        // The visible count is measured before and after clamping the new factor, and each
        // measurement runs a layout pass, so the presenter can shift the scroll offset to keep the
        // view anchored. Example: scaleFactor 2 with ratio 1.5 becomes 3, unless 3 exceeds
        // maxScale.
        if (!zoomable) return;
        int currentDisplayCount = getDisplayDataCount();

        this.scaleFactor *= ratio;
        if (this.scaleFactor > maxScale) {
            this.scaleFactor = maxScale;
        } else if (this.scaleFactor < minScale) {
            this.scaleFactor = minScale;
        }

        int newDisplayCount = getDisplayDataCount();
        dataSource.scrollByPixels(currentDisplayCount, newDisplayCount);
    }

    /* X,Y,速度变量，暂不支持Y轴 */
    @Override
    protected void drawRange(Canvas canvas, int screenX, int screenY, int velocityX, int velocityY) {
        // Starts a horizontal fling with unbounded x and y fixed at 0; computeScroll turns its
        // progress into minute scrolls.
        if (!movable) return;
        scrollState = 2;
        flingX = screenX;
        flingY = screenY;
        scroller.fling(screenX, 0, velocityX, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE, 0, 0);
        invalidate();
    }

    protected void drawChartFrame(Canvas canvas, Paint paint) {
        // The white fill is drawn only when drawBackground is set; the frame and grid are drawn
        // either way.
        paint.setColor(this.getContext().getResources().getColor(R.color.white));
        paint.setStyle(Paint.Style.FILL);
        if (drawBackground) {
            //首先根据画布长宽以及预设值,绘制固定形状矩形
            canvas.drawRect(chartLeft, priceTop, chartRight, priceBottom, paint);
        }
        // 绘制外框,一个矩形
        paint.setColor(axisColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);

        // The dashed lines sit at 1/4 and 3/4 of the price pane and at half of the volume pane;
        // the 2/4 line is drawn separately in the close-line colour.
        float verticalHeight = (priceBottom - priceTop) / 4;
        float slaveHeight = (volumeBottom - volumeTop) / 2;

        canvas.drawRect(chartLeft, priceTop, chartRight, priceBottom, paint);
        if (hasSlave) {
            canvas.drawRect(chartLeft, volumeTop, chartRight, volumeBottom, paint);
        }

        paint.setColor(gridColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
        paint.setPathEffect(dashPathEffect);
        gridPath.reset();
        gridPath.moveTo(chartLeft, priceTop + verticalHeight);
        gridPath.lineTo(chartRight, priceTop + verticalHeight);
        canvas.drawPath(gridPath, paint);

        gridPath.reset();
        gridPath.moveTo(chartLeft, priceTop + 3 * verticalHeight);
        gridPath.lineTo(chartRight, priceTop + 3 * verticalHeight);
        canvas.drawPath(gridPath, paint);
        gridPath.reset();

        if (hasSlave) {
            gridPath.moveTo(chartLeft, volumeTop + slaveHeight);
            gridPath.lineTo(chartRight, volumeTop + slaveHeight);
            canvas.drawPath(gridPath, paint);
            gridPath.reset();
        }
        paint.setPathEffect(null); //置空
        // 中间昨收线
        gridPath.reset();
        gridPath.moveTo(chartLeft, priceTop + 2 * verticalHeight);
        gridPath.lineTo(chartRight, priceTop + 2 * verticalHeight);
        paint.setColor(middleBaselineColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
        paint.setPathEffect(dashPathEffect);
        canvas.drawPath(gridPath, paint);
        paint.setPathEffect(null); //置空

        // Stock partners and two specific products use fixed market-time marks; all others use
        // tick labels that follow the scroll.
        if ("sh".equals(partnerId) || "sz".equals(partnerId)
                || "LSSM1t".equals(productId) || "LSC1t".equals(productId)) {
            drawMarketTimeMarks(canvas, paint);
        } else {
            drawTimeAxis(canvas, paint);
        }
    }

    @Override
    protected void drawOnTouch(Canvas canvas, MotionEvent event) {
        // Drags move the data in whole minutes. Example: pixelsPerMinute 2.5, lastTouchX 100, x 93
        // gives delta 2.8, so it scrolls 2 and sets lastTouchX to 93 + 0.8 * 2.5 = 95, keeping the
        // remainder.
        if (!movable) return;
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //在可移动的情况下
                scrollState = 0;
                lastTouchX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                float delta = (lastTouchX - x) / pixelsPerMinute;
                if (delta >= 1 || delta <= -1) {
                    int scroll = (int) delta;
                    lastTouchX = x + ((delta - scroll) * pixelsPerMinute);
                    dataSource.scrollBy(scroll);
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
    }

    @Override
    protected void onLongPressAt(PointF point) {
        // With nothing drawn there is nothing to select, so the long-press flag is cleared.
        if (cursorItems.isEmpty()) {
            setHasLongPress(false);
            return;
        }
        if (!showIndicator) return;
        float x = point.x;
        float y = point.y;
        // x is clamped to [chartLeft, lastX]; lastX below chartLeft means no slot was reached, so
        // nothing is selected.
        if (lastX < chartLeft) return;
        if (Float.compare(x, chartLeft) < 0) {
            x = chartLeft;
        }
        if (Float.compare(x, lastX) > 0) {
            x = lastX;
        }
        if (Float.compare(y, priceRect.top) <= 0) {
            y = priceRect.top;
        }
        // A point in the gap between the panes snaps to the nearer pane edge; it can reach the
        // volume top only when a volume pane exists.
        if (Float.compare(y, priceRect.bottom) >= 0 && Float.compare(y, volumeRect.top) <= 0) {
            if (hasSlave && Float.compare(y, (priceRect.bottom + volumeRect.top) / 2) > 0) {
                y = volumeRect.top;
            } else {
                y = priceRect.bottom;
            }
        }
        if (Float.compare(y, volumeRect.bottom) >= 0) {
            y = hasSlave ? volumeRect.bottom : priceRect.bottom;
        }
        int cnt = getAllDayMinCount();
        float itemWidth = (chartRight - chartLeft) / cnt * scaleFactor;
        // Slot index = floor((x - chartLeft) / itemWidth); any index past the list selects the
        // last item. Example: itemWidth 2.5 and an offset of 26 px give slot 10.
        int cursorPosition = (int) ((x - chartLeft) / itemWidth);
        boolean found = false;
        if (cursorPosition <= cursorItems.size() - 1) {
            selectedItem = cursorItems.get(cursorPosition);
            found = true;
        }
        if (!found) {
            selectedItem = cursorItems.get(cursorItems.size() - 1);
        }
        // pressPoint is stored only when a listener exists, so only then does drawOverlay replay
        // the selection.
        if (onChartListener != null) {
            selectedItem.setTouchX(x);
            selectedItem.setY(y);
            pressPoint = new PointF(x, y);
            onChartListener.onItemChange(chartType, selectedItem, true);
        }
    }

    @Override
    public void onPairReceived(String method, String key) {
        // Updates are dropped while the presenter is missing or empty.
        if (!isLocked()) {
            dataSource.onPairReceived(method, key);
        }
    }

    @Override
    protected void drawOverlay(Canvas canvas) {
        // The order matters: updateDrawParams fills the scales that drawPriceCurve reads, and
        // drawPriceCurve rebuilds cursorItems before the long press is replayed. Any exception
        // ends the pass, leaving the frame partly drawn.
        try {
            updateDrawParams();
            drawChartFrame(canvas, chartPaint);
            drawPriceCurve(canvas, chartPaint);
            drawPriceAxis(canvas, chartPaint);
            if (pressPoint != null) {
                onLongPressAt(pressPoint);
            }
        } catch (Exception e) {
            // 忽略绘制异常
        }
    }

    // 绘制价格曲线和成交量
    protected void drawPriceCurve(Canvas canvas, Paint paint) {
        // Slot width uses the same formula as pixelsPerMinute; bars are two thirds of a slot wide,
        // barWidth on each side of x.
        if (dataSource.isEmpty()) return;
        int cnt = getAllDayMinCount();
        float itemWidth = (chartRight - chartLeft) / cnt * scaleFactor;
        float barWidth = itemWidth / 3;


        float priceScale = paramRepertory.getPriceScale();
        float volumeScale = paramRepertory.getVolumeScale();
        // With a flat range the lines are drawn along the middle line.
        boolean isConst = Float.compare(maxPrice, minPrice) == 0;
        float bottom = priceBottom;
        if (isConst) {
            // 固定在划线点
            bottom -= (priceBottom - priceTop) / 2;
        }

        pricePath.reset();
        areaPath.reset();
        avgPath.reset();
        cursorItems.clear();
        float yestClose = dataSource.getLastClosePrice();

        int length = dataSource.getItemCount();
        startIndex = dataSource.getScrollOffset();
        // Last index that fits in the width from the scroll offset, capped by the presenter's end
        // index. Example: 600 / 2.5 = 240 slots, so offset 10 gives min(end, 250).
        endIndex = Math.min(dataSource.getEndIndex(), dataSource.getScrollOffset() + (int) ((chartRight - chartLeft) / itemWidth));

        float x = 0;
        float lastPrice = 0;

        for (int i = startIndex; i <= endIndex; ++i) {
            x = chartLeft + (i - dataSource.getScrollOffset()) * itemWidth;
            if (x > chartRight) {
                break;
            }
            // Indexes past the item count draw nothing but still advance x, so lastX can land
            // beyond the data.
            if (i < length) {
                NPMMinTimeItem item = dataSource.getItem(i);

                float minutePrice = (float) item.getPrice();
                float avgPrice = (float) item.getAvgPrice();
                float minuteVolume = (float) item.getVolum();

                // An item with a zero price or average is skipped entirely: no path point, no bar,
                // no cursor entry, and lastPrice is unchanged.
                if (Float.compare(minutePrice, 0.0f) == 0 || Float.compare(avgPrice, 0.0f) == 0) {
                    continue;
                }

                float priceLineY = 0;
                float avgLineY = 0;
                float volumeY = 0;

                if (isConst) {
                    priceLineY = bottom;
                    avgLineY = bottom;
                } else {
                    priceLineY = priceBottom - (minutePrice - this.minPrice) * priceScale;
                    avgLineY = priceBottom - (avgPrice - this.minPrice) * priceScale;
                }

                //价格线与均价线
                if (pricePath.isEmpty()) {
                    pricePath.moveTo(x, priceLineY);
                    avgPath.moveTo(x, avgLineY);
                } else {
                    pricePath.lineTo(x, priceLineY);
                    avgPath.lineTo(x, avgLineY);
                }

                int color = upColor;

                // The first bar's colour compares with the previous close; later bars compare with
                // the last drawn price.
                if (i == startIndex) {
                    color = minutePrice >= yestClose ? upColor : downColor;
                } else {
                    color = minutePrice >= lastPrice ? upColor : downColor;
                }

                // A zero or negative volume gives a flat bar at the pane bottom, and tall bars are
                // clamped to the pane top.
                volumeY = volumeBottom;
                if (minuteVolume > 0) {
                    volumeY = volumeBottom - minuteVolume * volumeScale;
                }
                if (volumeY < volumeTop) {
                    volumeY = volumeTop;
                }

                selectedItem = new MinutePoint(x, priceLineY, avgLineY, volumeY, item);
                cursorItems.add(selectedItem);

                paint.setColor(color);
                paint.setStyle(Paint.Style.FILL);

                //绘制成交量柱
                if (i == startIndex) {
                    canvas.drawRect(chartLeft, volumeY, x + barWidth, volumeBottom, paint);
                } else if (i == endIndex) {
                    canvas.drawRect(x - barWidth, volumeY, chartRight, volumeBottom, paint);
                } else {
                    if (barWidth * 2 < 0.5f) {
                        barWidth = 0.3f;
                    }
                    canvas.drawRect(x - barWidth, volumeY, x + barWidth, volumeBottom, paint);
                }
                lastPrice = minutePrice;
            }
        }

        lastX = x;

        // The fill area follows the price path, drops to the bottom at the data's end or at
        // chartRight, runs back to chartLeft and closes.
        areaPath.addPath(pricePath);
        if (dataSource.getItemCount() - dataSource.getScrollOffset() >= 0) {
            x = chartLeft + (dataSource.getItemCount() - dataSource.getScrollOffset()) * itemWidth;
            if (x <= chartRight) {
                areaPath.lineTo(x, priceBottom);
            } else {
                areaPath.lineTo(chartRight, priceBottom);
            }
        }
        areaPath.lineTo(chartLeft, priceBottom);
        areaPath.close();

        paint.setColor(timePriceAreaColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(areaPath, paint);
        paint.setColor(timePriceLineColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(indexStrokeWidth);
        canvas.drawPath(pricePath, paint);

        // The average line is not drawn when the presenter's max and min prices are equal.
        if (Double.compare(dataSource.getMaxPrice(), dataSource.getMinPrice()) != 0) { // 当最大值极限与最小值极限相等时，不画均价线
            paint.setColor(timeAvgPriceLineColor);
            paint.setStrokeWidth(indexStrokeWidth);
            canvas.drawPath(avgPath, paint);
        }
        onChartListener.onItemRemove(chartType);
    }


    @Override
    protected void onLongPressEnd(PointF point) {
        // Clearing pressPoint stops drawOverlay from replaying the selection.
        pressPoint = null;
        if (onChartListener != null && showIndicator) {
            this.onChartListener.onItemUpdate(chartType, null);
        }
    }

    /**
     * Switching to another product resets the zoom and drops the presenter, so refreshData
     * builds a new one for the new ids.
     */
    public void setStockCode(String market, String code) {
        // Acts only when a stored id is empty or either id differs; repeating the same ids does
        // nothing. state 0 makes refreshData start from state 1 with a full reload.
        if (Tools.isEmpty(this.partnerId) || Tools.isEmpty(this.productId) || !this.partnerId.equals(market) || !this.productId.equals(code)) {
            this.partnerId = market;
            this.productId = code;
            goods = PluginServiceRepo.getNPMTradePartnerService().getGoodsById(partnerId, productId);
            initZoom();
            if (dataSource != null) {
                dataSource.dispose();
            }
            dataSource = null;
            state = 0;
            refreshData();
        }
    }

    @Override
    public void computeScroll() {
        // Applies the same whole-minute and remainder stepping as a drag, using the Scroller's
        // current x.
        switch (scrollState) {
            case 2:
                if (scroller.computeScrollOffset()) {
                    float delta = (flingX - scroller.getCurrX()) / pixelsPerMinute;
                    if (delta >= 1 || delta <= -1) {
                        int scroll = (int) delta;
                        flingX = scroller.getCurrX() + ((delta - scroll) * pixelsPerMinute);
                        dataSource.scrollBy(scroll);
                    }
                }
                break;
        }
    }

    @Override
    public String formatVolume(double v) {
        return MinuteChartPresenter.formatWithUnit(v, dataSource.getVolumeLabel());
    }

    @Override
    public void updateLayout() {
    }

    @Override
    public void refreshData() {
        LastChartTracker.getInstance().recordChart(this);
        // The presenter is created on first use. State 3 loads only newer data; every other state
        // reloads everything.
        if (state == 0) {
            state = 1;
        }
        if (dataSource == null) {
            dataSource = new MinuteChartPresenter(this, partnerId, productId, chartType);
        }
        if (state == 3) {
            dataSource.loadNewer();
        } else {
            dataSource.reloadData();
        }
    }

    @Override
    protected boolean isLocked() {
        return dataSource == null || dataSource.isEmpty();
    }

    public void initZoom() {
        // totalMinutes / 60 is integer division. Example: 600 minutes gives 10 units, so
        // scaleFactor 1.0, maxScale 2.5 and minScale 1.0.
        totalMinutes = (int) getTotalMinutes();
        float unitCount = totalMinutes / 60;

        scaleFactor = unitCount / 10;
        maxScale = unitCount / 4;
        minScale = 1.0f;
    }

    public List<MinutePoint> getCursorItems() {
        return cursorItems;
    }


    public int getDisplayDataCount() {
        // Runs a layout pass with a null canvas to refresh pixelsPerMinute, then counts the whole
        // minute slots that fit in the width.
        drawMainLayer(null);
        return (int) ((chartRight - chartLeft) / pixelsPerMinute);
    }

    public ChartScale getParamRepertory() {
        return paramRepertory;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public float getYestClose() {
        return dataSource.getLastClosePrice();
    }

    public boolean isDrawSlave() {
        return drawSlave;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the presenter when the view leaves the window.
        if (dataSource != null) {
            dataSource.dispose();
        }
    }
    /**
     * The list set here is cleared and refilled by the next drawPriceCurve.
     */
    public void setCursorItems(List<MinutePoint> cursorItems) {
        this.cursorItems = cursorItems;
    }

    public void setDrawBackground(boolean drawBackground) {
        this.drawBackground = drawBackground;
    }

    public void setDrawSlave(boolean drawSlave) {
        this.drawSlave = drawSlave;
    }

    public void setIsHasSlave(boolean hasSlave) {
        this.hasSlave = hasSlave;
    }

    public void setParamRepertory(ChartScale paramRepertory) {
        this.paramRepertory = paramRepertory;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

}
