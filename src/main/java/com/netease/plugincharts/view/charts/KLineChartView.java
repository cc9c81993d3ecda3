/*
 * Draws a candlestick price chart: a main area of candles with three moving-average lines, a sub
 * area of volume or MACD bars with three indicator lines, a row of dates between them, axis
 * labels, and high and low callouts. drawMainLayer lays out the areas and the candle widths. When
 * a controller holds data, drawOverlay syncs the indicator types, fits the price and indicator
 * ranges into a ChartScale, draws everything, then reapplies the long-press crosshair. Drags and
 * flings move the controller's window by whole items. A rightward pull at the data start grows
 * loadMoveDistance, which shifts the data's left edge and drives the pull-to-load states in
 * computeScroll: loadMore fires at the trigger position, and onLoadFinished springs back.
 * drawCandles rebuilds the cursor list that onLongPressAt binary-searches to pick the candle under
 * the finger.
 */
package com.netease.plugincharts.view.charts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.Scroller;

import com.netease.pluginbasiclib.common.util.Arith;
import com.netease.plugincharts.R;
import com.netease.plugincharts.kline.KLineController;
import com.netease.plugincharts.model.NPMKLineItem;
import com.netease.plugincharts.utils.ChartEventListener;
import com.netease.plugincharts.utils.ChartSettings;
import com.netease.plugincharts.utils.LastChartTracker;
import com.netease.plugincharts.view.charts.params.ChartScale;

import java.util.ArrayList;
import java.util.List;

/**
 * K线图（蜡烛图）的View
 */
public class KLineChartView extends BaseChartView {
    private static final String 		TAG = KLineChartView.class.getSimpleName();
    /**
     * These four values are the states of the animation machine that computeScroll runs;
     * drawOnTouch, drawRange and onLoadFinished switch between them, and scrollState holds the
     * current one.
     */
    private static final int            SCROLL_BACK = -1;//回弹到原位
    private static final int            SCROLL_IDLE = 0;//空闲
    private static final int            SCROLL_TO_LOAD = 1;//滑到加载位置后触发加载
    private static final int            SCROLL_FLING = 2;//惯性滑动

    //加载帮助类
    public KLineController kLineController = null;

    /**
     * Shared by drawGrid, drawDataSeries and drawAxisLabels. Each step sets its own color, style,
     * width and alignment, because the step before leaves its settings on this paint.
     */
    private Paint                       textPaint;
    /**
     * Reused for the main grid and then for each date column in drawDateLines, so it is reset
     * before every new shape.
     */
    private Path                        gridPath = new Path();
    /**
     * A rightward pull past the first item builds a load offset only while this is true; it is set
     * through setLoadEnable.
     */
    private boolean                     loadEnable = false;
    private int                         scrollState = SCROLL_IDLE;
    /**
     * Pull-to-load offset in pixels, from 0 up to maxLoadDistance while dragging. drawMainLayer
     * adds it to the left edge of dataRect and dataSubRect, so the candles slide right and the
     * loading indicator shows in the gap.
     */
    private float                       loadMoveDistance;
    /**
     * Scroller x that fling progress is measured from. It keeps the part of a movement that is
     * less than one item, so slow flings still add up to whole-item scrolls.
     */
    private float                       lastScrollX;
    private float                       lastFlingX;
    /**
     * Previous move x. It gives the direction and size of each step while the view is pulled for
     * loading.
     */
    private float                       lastTouchX;
    /**
     * Touch x that whole-item drag steps are measured from. It is moved by whole items only, so
     * leftover distance carries into the next move event.
     */
    private float                       dragAnchorX;
    /**
     * Decoded once in the constructor and drawn above the loading text in drawLoadingIndicator.
     */
    private Bitmap                      loadingIcon;
    /**
     * Drives both flings and the spring-back and to-trigger animations; computeScroll reads it
     * according to scrollState.
     */
    private Scroller                    scroller;
    /**
     * For a known stock, drawMainLayer keeps reporting the third band through locationCallback
     * until this is true, and then drops the callback.
     */
    private boolean                     receivedDeliveryInfo = false;

    //MainRect
    private RectF                       mainRect;
    //SubRect
    private RectF                       subRect;
    //主图数据区（含加载偏移）
    private RectF                       dataRect;
    //副图数据区（含加载偏移）
    private RectF                       dataSubRect;

    /**
     * Area edges in view pixels, recomputed on every drawMainLayer call. The main area spans
     * mainTop..mainBottom and the sub area spans subTop..subBottom, with the date row between
     * them.
     */
    public float                        chartLeft;
    public float                        chartRight;
    public float                        mainTop;
    public float                        mainBottom;
    public float                        subTop;
    /**
     * The third band is laid out and outlined only while no data is loaded; once data arrives
     * these keep their last values but are not used for drawing.
     */
    public float                        thirdTop;
    public float                        thirdBottom;
    public float                        subBottom;
    //柱状宽度，柱状的一半
    private float                       bodyHalfWidth;
    //影线宽度
    private float                       wickHalfWidth;
    //每根K线占用的宽度
    private float                       itemWidth;
    /**
     * Candle under the crosshair. drawCandles also assigns it once per drawn candle, so after a
     * draw it holds the last candle until onLongPressAt picks another.
     */
    private ChartPoint				    selectedCursor;
    //最后一根K线的x坐标
    private float				        lastItemX;
    /**
     * One entry per drawn candle, in left-to-right order, so its left values ascend. drawCandles
     * clears and refills it on every draw, and findCursorIndex relies on that order.
     */
    private List<ChartPoint>            cursors = new ArrayList<>();
    //放大系数修正
    private float                       scaleFactor = 1;
    //指标显示参数上次的记录值
    private ChartSettings.IndexType     lastIndexType;
    /**
     * Together with lastIndexType, this records the types that indicators were last computed for,
     * so setIndexAndPriceType can detect a change.
     */
    private ChartSettings.PriceIndicator lastPriceType;
    //指标显示参数（当前显示类型）
    private ChartSettings.IndexType     currentIndexType = ChartSettings.IndexType.INDEX_VOL;
    private ChartSettings.PriceIndicator currentPriceType = ChartSettings.PriceIndicator.PRICE_PMA;
    /**
     * Set to false by updateIndexSupport when the price or indicator range is flat or zero. While
     * false, the sub-area value labels and indicator lines are not drawn.
     */
    private boolean                     indexSupport = true;
    /**
     * True from the moment the pull reaches the trigger position until the spring-back ends. While
     * true, touch, fling, zoom and the crosshair are ignored.
     */
    private boolean                     loading = false;
    /**
     * Time label text copied from the controller on each drawDateLines call, in the same order as
     * the controller's label indexes.
     */
    public String[]                     labels;
    public float[]                labelOffsets;
    private float                       labelWidth;
    /**
     * Pull limit, twice the width of the wider loading text.
     */
    private float                       maxLoadDistance;
    /**
     * A pull released or flung to at least this distance starts a load. It is also the width of
     * the strip that drawLoadingIndicator draws into, left of dataRect.
     */
    private float                       loadTriggerDistance;
    /**
     * Last clamped crosshair point. drawOverlay passes it back to onLongPressAt on every frame so
     * the crosshair follows data changes; null means no crosshair.
     */
    private PointF selectedPoint;
    private LocationCallback locationCallback;
    /**
     * Holds the price and volume rectangles, ranges and pixel scales written by
     * calculatePriceRange; drawCandles and drawSubChartBars read their scales from here.
     */
    private ChartScale paramRepertory;

    /**
     * Receives the third band's left and top as coordinates, but its right and bottom as distances
     * from the view's right and bottom edges.
     */
    public interface LocationCallback {
        //定位回调
        void onLocationChanged(float left, float top, float right, float bottom);
    }

    /**
     * Measures both loading texts at loadingTextSize to size the pull distances. For example, a
     * labelWidth of 50 px gives a maximum pull of 100 px and a trigger at 70 px.
     */
    public KLineChartView(Context context, String partnerId, String productId, ChartEventListener onChartListener, ChartType chartType) {
        super(context, partnerId, productId, onChartListener);
        this.chartType = chartType;
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(loadingTextSize);
        labelWidth = Math.max(textPaint.measureText(loadMoreText), textPaint.measureText(loadingText));
        maxLoadDistance = labelWidth * 2;
        loadTriggerDistance = labelWidth * 1.4f;
        loadingIcon = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.chart_loading_icon);
        scroller = new Scroller(getContext());
        paramRepertory = new ChartScale();
        this.partnerId = partnerId;
        this.productId = productId;

    }
    /**
     * Returns the rightmost candle drawn in the last frame, or null before any candle has been
     * drawn.
     */
    public ChartPoint getTheLastCursor() {
        if (cursors != null && cursors.size() > 0) {
            return cursors.get(cursors.size() - 1);
        }
        return null;
    }
    /**
     * Moves only x from start to end over the Scroller's default duration. invalidate lets
     * computeScroll step through the animation, which runs according to whatever scrollState the
     * caller set first.
     */
    private void startScrollAnimation(int start, int end) {
        scroller.startScroll(start, 0, end - start, 0);
        invalidate();
    }
    /**
     *
     *  判断触摸点所在区域
     */
    @Override
    protected AreaType getAreaAt(MotionEvent e) {
        // Uses the rectangles from the last drawMainLayer, so a layout pass must come first. Main
        // wins over sub, and a touch in the date row between them is OTHER_AREA.
        float x = e.getX();
        float y = e.getY();
        return
                (mainRect.contains(x, y)
                        ? AreaType.MASTER_AREA
                        : (subRect.contains(x, y) ? AreaType.SLAVE_AREA : AreaType.OTHER_AREA));
    }

    /**
     * 计算各绘制区域的坐标与K线宽度
     */
    @Override
    protected void drawMainLayer(Canvas canvas) {

        // The canvas is never used: this only recomputes geometry, which is why
        // getDisplayDataCount can call it with null.
        int w = getWidth();
        int h = getHeight();
        textPaint.setTextSize(fontSize);
        //左轴
        chartLeft = marginHorizontal;
        //右轴
        chartRight = (w - marginHorizontal);
        //时间行高度
        float infoTextH = klineTimeFontSize + timeZoneSpan;
        //上轴
        mainTop = marginVertical;
        //下轴
        subBottom = h - marginVertical;
        //分界线
        mainBottom = mainTop + (subBottom - mainTop - infoTextH) * 0.75f;
        // mainBottom gets 75% of the height from mainTop to subBottom after the date row is taken
        // out. For example, mainTop 10, subBottom 410 and a 20 px row give mainBottom = 10 + 380 ×
        // 0.75 = 295. Without data, a third band is inserted below the date row and the sub area
        // starts beneath it.
        if (!isDataLoaded()) {
            // Height of the third band; for example, marginVertical 20 and chartSpan 4 give 60 − 8
            // = 52 px.
            float rectHeight = marginVertical * 3f - (chartSpan * 2);
            thirdTop = mainBottom + infoTextH;
            thirdBottom = thirdTop + rectHeight;
            subTop = thirdBottom;
            // Reports the band on every layout while no data is loaded. The callback is dropped
            // after the first report for an unknown stock, and for a known stock only after
            // delivery info has been received.
            if (locationCallback != null) {
                locationCallback.onLocationChanged(chartLeft, thirdTop, w - chartRight, h - thirdBottom);
                if (!ChartSettings.isKnownStock(partnerId, productId)) {
                    locationCallback = null;
                } else if (receivedDeliveryInfo) {
                    locationCallback = null;
                }
            }
        } else {
            // With data there is no third band, so the sub area begins right under the date row.
            subTop = mainBottom + infoTextH;
        }
        // Body width follows the zoom factor but never falls below the minimum; it has no upper
        // clamp here. The wick is clamped on both sides.
        bodyHalfWidth = klineColumnOpenCloseWidth * scaleFactor;
        if (bodyHalfWidth < klineColumnOpenCloseMinWidth) {
            bodyHalfWidth = klineColumnOpenCloseMinWidth;
        }
        wickHalfWidth = klineColumnHighLowWidth * scaleFactor;
        if (wickHalfWidth > klineColumnHighLowMaxWidth) {
            wickHalfWidth = klineColumnHighLowMaxWidth;
        } else if (wickHalfWidth < klineColumnHighLowMinWidth) {
            wickHalfWidth = klineColumnHighLowMinWidth;
        }
        // Slot width for one candle is the full body plus the gap. For example, a half-body of 4
        // and a gap of 2 give 10 px. updateItemWidth may stretch this when the window is full.
        itemWidth = (bodyHalfWidth * 2) + klineColumnSpaceWidth;
        mainRect = new RectF(chartLeft, mainTop, chartRight, mainBottom);
        subRect = new RectF(chartLeft, subTop, chartRight, subBottom);
        // Only the data rectangles are shifted by the pull offset; mainRect and subRect keep the
        // full width for hit tests and crosshair clamping.
        dataRect = new RectF(chartLeft + loadMoveDistance, mainTop, chartRight, mainBottom);
        dataSubRect = new RectF(chartLeft + loadMoveDistance, subTop, chartRight, subBottom);
    }

    /**
     * 绘制网格样式
     */
    private void drawGrid(Canvas canvas, Paint paint) {
        // Main area is split into quarters and sub area into halves, matching the five price
        // labels and the sub labels in drawAxisLabels.
        float interval = (mainBottom - mainTop) / 4;
        float indexInterval = (subBottom - subTop) / 2;
        paint.setColor(axisColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
        //未加载完成时多绘制一个区域
        if (!isDataLoaded()) {
            // Without data, the third band is outlined as well as the main and sub areas.
            canvas.drawRect(chartLeft, mainTop, chartRight, mainBottom, paint);
            canvas.drawRect(chartLeft, subTop, chartRight, subBottom, paint);
            canvas.drawRect(chartLeft, thirdTop, chartRight, thirdBottom, paint);
        } else {
            canvas.drawRect(chartLeft, mainTop, chartRight, mainBottom, paint);
            canvas.drawRect(chartLeft, subTop, chartRight, subBottom, paint);
        }
        //k线主图横向网格线
        gridPath.reset();
        // Three inner lines at 1/4, 2/4 and 3/4 of the main height; the outer edges come from the
        // rectangles above.
        for (int i = 1; i < 4; i++) {
            float y = mainTop + i * interval;
            gridPath.moveTo(chartLeft, y);
            gridPath.lineTo(chartRight, y);
        }
        // The condition inside lets only i == 1 through, so each indicator type gets exactly one
        // line: the midline for VOL, RSI and KDJ, and the zero line for MACD.
        for (int i = 1; i <= 2; i++) {
            float lineY = subTop + i * indexInterval;
            switch (currentIndexType) {
                case INDEX_MACD:
                    //MACD在0值处画线
                    if (i != 0 && i != 2) {
                        float macdScale = (float) ((subBottom - subTop) / (kLineController.getMaxMacd() - kLineController.getMinMacd()));
                        float zeroLineY = (float) (subBottom - ((0 - kLineController.getMinMacd()) * macdScale));
                        gridPath.moveTo(chartLeft, zeroLineY);
                        gridPath.lineTo(chartRight, zeroLineY);
                    }
                    break;
                case INDEX_VOL:
                    if (i != 0 && i != 2) {
                        gridPath.moveTo(chartLeft, lineY);
                        gridPath.lineTo(chartRight, lineY);
                    }
                    break;
                case INDEX_RSI:
                    if (i != 0 && i != 2) {
                        gridPath.moveTo(chartLeft, lineY);
                        gridPath.lineTo(chartRight, lineY);
                    }
                    break;
                case INDEX_KDJ:
                    if (i != 0 && i != 2) {
                        gridPath.moveTo(chartLeft, lineY);
                        gridPath.lineTo(chartRight, lineY);
                    }
                    break;
            }
        }
        // Grid lines are dashed. The path effect is cleared right after, so the date columns and
        // later strokes start solid.
        paint.setColor(gridColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
        //虚线画笔
        paint.setPathEffect(dashPathEffect);
        //绘制网格虚线
        canvas.drawPath(gridPath, paint);
        paint.setPathEffect(null);
        //K线的时间行
        drawDateLines(canvas, paint);
    }

    /**
     * 绘制可见区间最高价与最低价的标注
     */
    private void drawHighLowLabels(Canvas canvas, Paint paint, float maxXp, float maxYp, float minXp, float minYp, double max, double min) {

        // Box and leader positions for both sides are computed up front, and the x tests below
        // choose one side for the high and one for the low.
        float inOutDis = chartSpan * 2;
        String maxValue = formatValue(max);
        // A right-hand label starts inOutDis + marginVertical right of the point; its box is the
        // text width plus inOutDis. A left-hand label mirrors this.
        float maxRightLabelLeft = inOutDis + maxXp + marginVertical;
        float maxRightLabelRight = maxRightLabelLeft + paint.measureText(maxValue) + inOutDis;
        float maxLeftLabelRight = maxXp - marginVertical - inOutDis;
        float maxLeftLabelLeft = maxLeftLabelRight - inOutDis - paint.measureText(maxValue);
        // The box is vertically centred on the point, with a height of fontSize + chartSpan.
        float maxLabelTop = maxYp - fontSize / 2.0f - chartSpan / 2.0f;
        float maxLabelBottom = fontSize + maxLabelTop + chartSpan;
        String minValue = formatValue(min);
        float minRightLabelLeft = inOutDis + (minXp) + marginVertical;
        float minRightLabelRight = minRightLabelLeft + paint.measureText(minValue) + inOutDis;
        float minLeftLabelRight = minXp - marginVertical - inOutDis;
        float minLeftLabelLeft = minLeftLabelRight - inOutDis - paint.measureText(minValue);
        float minLabelTop = minYp - fontSize / 2.0f - chartSpan / 2.0f;
        float minLabelBottom = fontSize + minLabelTop + chartSpan;
        //位于图左半边时标注画在右侧
        if (maxXp < (chartRight / 2f)) {
            // A point left of chartRight / 2 gets its label on the right, so the box grows toward
            // the wider side. Text is right-aligned, chartSpan inside the box's right and bottom
            // edges.
            paint.setColor(indicatorColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawLine(maxXp, maxYp, maxRightLabelLeft, maxYp, paint);
            canvas.drawRect(maxRightLabelLeft, maxLabelTop, maxRightLabelRight, maxLabelBottom, paint);
            paint.setColor(Color.WHITE);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(maxValue, maxRightLabelRight - chartSpan, maxLabelBottom - chartSpan, paint);
        } else {
            //位于图右半边时标注画在左侧
            paint.setColor(indicatorColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawLine(maxXp, maxYp, maxLeftLabelRight, maxYp, paint);
            canvas.drawRect(maxLeftLabelLeft, maxLabelTop, maxLeftLabelRight, maxLabelBottom, paint);
            paint.setColor(Color.WHITE);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(maxValue, maxLeftLabelRight - chartSpan, maxLabelBottom - chartSpan, paint);
        }

        // The low uses the same side rule, on its own x, so the high and low labels can land on
        // opposite sides.
        if (minXp < (chartRight / 2f)) {
            paint.setColor(indicatorColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawLine(minXp, minYp, minRightLabelLeft, minYp, paint);
            canvas.drawRect(minRightLabelLeft, minLabelTop, minRightLabelRight, minLabelBottom, paint);
            paint.setColor(Color.WHITE);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(minValue, minRightLabelRight - chartSpan, minLabelBottom - chartSpan, paint);
        } else {
            paint.setColor(indicatorColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawLine(minXp, minYp, minLeftLabelRight, minYp, paint);
            canvas.drawRect(minLeftLabelLeft, minLabelTop, minLeftLabelRight, minLabelBottom, paint);
            paint.setColor(Color.WHITE);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(minValue, minLeftLabelRight - chartSpan, minLabelBottom - chartSpan, paint);
        }
    }

    /**
     * 绘制loading提示信息
     */
    private void drawLoadingIndicator(Canvas canvas, String str) {
        // Uses its own paint, so textPaint's state is left untouched.
        Paint paint = new Paint();
        paint.setColor(fontColor);
        paint.setAntiAlias(true);
        paint.setTextSize(loadingTextSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // Save and restore confine the clip to this indicator. When loadMoveDistance is 0, the
        // strip lies wholly left of chartLeft and is clipped away, so calling this on every frame
        // shows nothing until the view is pulled.
        canvas.save();
        //只在图表左右边界内绘制
        canvas.clipRect(chartLeft, 0, chartRight, this.getMeasuredHeight());
        Rect bounds = new Rect();
        paint.getTextBounds(str, 0, str.length(), bounds);
        //图标和文字的大小
        float itemHeight = bounds.height() + loadingIcon.getHeight() + marginVertical / 3.0f;
        //图标和文字的总范围
        RectF rectF = new RectF(dataRect.left - loadTriggerDistance, (mainBottom + mainTop) / 2.0f - (itemHeight / 2.0f), dataRect.left, itemHeight / 2.0f + (mainBottom + mainTop) / 2.0f);
        // The strip ends at dataRect.left and is loadTriggerDistance wide, vertically centred on
        // the main area. At a pull of exactly the trigger distance it spans chartLeft to
        // dataRect.left and is fully visible. The icon is centred at the top and the text baseline
        // sits on the bottom.
        canvas.drawBitmap(loadingIcon, rectF.left + ((rectF.width() - loadingIcon.getWidth()) / 2.0f), rectF.top, paint);
        canvas.drawText(str, rectF.centerX(), rectF.bottom, paint);
        canvas.restore();
    }

    /**
     * 绘制k线图
     */
    @Override
    protected void drawOverlay(Canvas canvas) {
        // Any exception thrown while drawing is caught and dropped, so the frame simply stops
        // where it failed.
        try {
            // With no controller or no data, only the layout from drawMainLayer happens. The order
            // below matters: updateDrawParams fills the ranges and paramRepertory that the grid,
            // the series and the labels read, and drawCandles must refill cursors before
            // onLongPressAt searches them.
            if (!isLocked()) {
                // Settings are read again on each frame; indicators are recomputed only when a
                // type actually changed.
                setIndexAndPriceType(ChartSettings.getIndexType(), ChartSettings.getPriceType());

                //更新参数
                updateDrawParams();

                //绘制外围网格
                drawGrid(canvas, textPaint);

                //绘制K线及副图
                drawDataSeries(canvas, textPaint);

                //绘制刷新的loading
                if (loading) {
                    // Shows the loading text while a load is running, and the load-more text while
                    // the view is only being pulled.
                    drawLoadingIndicator(canvas, loadingText);
                } else {
                    drawLoadingIndicator(canvas, loadMoreText);
                }

                //绘制左侧的价格与指标刻度
                drawAxisLabels(canvas, textPaint);

                //更新十字光标
                this.onLongPressAt(selectedPoint);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Slot width goes first, because it uses dataRect. The support flag and price range read the
     * controller's minimum and maximum after updateScaleRange, and calculatePriceRange writes the
     * rounded price bounds back into the controller.
     */
    private void updateDrawParams() {
        updateItemWidth();
        kLineController.updateScaleRange();
        updateIndexSupport();
        calculatePriceRange();
    }

    private void updateItemWidth() {

        // getDisplayDataCount re-runs drawMainLayer, which resets itemWidth and bodyHalfWidth from
        // scaleFactor, so this stretch starts from fresh values and does not pile up across
        // frames.
        int currentDisplayDataCount = kLineController.getEndIndex() - kLineController.getStartIndex() + 1;
        if (currentDisplayDataCount == getDisplayDataCount()) {
            // When the window exactly fills the view, slots are stretched to use the leftover
            // width. For example, a dataRect 1000 px wide with 96 items gives itemWidth = 10.42.
            // If the counts differ, the width from drawMainLayer stays.
            itemWidth = (dataRect.width()) / (getDisplayDataCount());
            bodyHalfWidth = (itemWidth - klineColumnSpaceWidth) / 2;
        }
    }

    private void updateIndexSupport() {
        //成交量,K线各为0的情形
        float mainMin = kLineController.getPriceMin();
        float mainMax = kLineController.getPriceMax();
        float subMin = (float) kLineController.getIndexMin();
        float subMax = (float) kLineController.getIndexMax();
        if (((Float.compare(subMax, 0f) == 0) && (Float.compare(subMin, 0f) == 0))//面积都是0
                ||
                ((Float.compare(mainMax, 0f) == 0) && (Float.compare(mainMin, 0f) == 0))//k线都是0
                ||
                Float.compare(subMax, subMin) == 0
                ) {//副图最大最小值相等
            if (onChartListener != null) {
                onChartListener.onItemShow(chartType);
            }
            this.setIndexSupport(false);
        } else {
            this.setIndexSupport(true);
        }
    }

    /**
     * Pads the visible price range so that candles keep protectHeight pixels clear at the top and
     * bottom, rounds it to cents, and makes its span divisible into four equal grid steps.
     */
    private void calculatePriceRange() {
        float mainMin = kLineController.getPriceMin();
        float mainMax = kLineController.getPriceMax();
        float subMin = (float) kLineController.getIndexMin();
        float subMax = (float) kLineController.getIndexMax();
        float max;
        float min;
        max = mainMax;
        if (mainMax < mainMin) {
            max = mainMin;
        }
        min = mainMin;
        float mTop = mainTop + protectHeight;
        float mBottom = mainBottom - protectHeight;
        // Pixels per price unit over the padded inner height; a flat range is treated as 0.04 wide
        // to avoid dividing by zero. For example, a 200 px inner height and prices from 10 to 12
        // give 100 px per unit.
        float mainChartRate = (mBottom - mTop) / ((Float.compare(max, min) == 0) ? 0.04f : (max - min));
        // Price distance that protectHeight covers: 10 px at 100 px per unit is 0.1, so the range
        // becomes 9.9..12.1 after rounding outward.
        float maxAdj = protectHeight / (mainChartRate);
        // A zero inner height makes the rate 0 and this value infinite; the range then falls back
        // to padding by a quarter of its span.
        if (maxAdj >= Integer.MAX_VALUE || maxAdj <= Integer.MIN_VALUE) {
            maxAdj = (max - min) / 4;
        }
        //上下各留出保护高度对应的价格，并取到两位小数
        max = (float) Math.ceil((max + maxAdj) * 100) / 100;
        min = (float) Math.floor((min - maxAdj) * 100) / 100;
        max = Float.valueOf(Arith.getFormatDoubleString(max));
        min = Float.valueOf(Arith.getFormatDoubleString(min));
        // If rounding collapsed the range, it is widened by 0.02 on each side.
        if (Float.compare(max, min) == 0) {
            //避免min=max的情形
            max = max + 0.02f;
            min = min - 0.02f;
        } else {
            // Span in cents, modulo 4. For example, a span of 2.21 gives 221 % 4 = 1, so delta is
            // 3: max rises by 0.02 and min falls by 0.01, making 2.24, whose quarter step of 0.56
            // lands on whole cents.
            int deltaScale = Math.round(100 * (max - min)) % 4;
            // 0,1,2,3
            if (deltaScale != 0) {
                //将上边距跟下边距相差量调整为4的整数倍
                int delta = 4 - deltaScale; //1,2,3
                max = (float) (max + (Math.ceil(delta / 2.0) / 100)); //1 1 2
                min = (float) (min - (Math.floor(delta / 2.0) / 100)); //0 1  1
                max = Float.valueOf(Arith.getFormatDoubleString(max));
                min = Float.valueOf(Arith.getFormatDoubleString(min));
            }
        }
        float formattedMax = Float.valueOf(Arith.getFormatDoubleString(max));
        float formattedMin = Float.valueOf(Arith.getFormatDoubleString(min));
        kLineController.setPriceMax(formattedMax);
        kLineController.setPriceMin(formattedMin);
        // 自上往下:与标尺坐标相反
        float scale = (float) ((mainBottom - mainTop) / (max - min));
        // Zero when the indicator range is flat or inverted, so every sub-area value maps onto
        // subBottom.
        float volumeScale = ((subMax > subMin) ? (float) ((subBottom - subTop) / (subMax - subMin)) : 0);
        paramRepertory.setPriceRect(mainRect);
        paramRepertory.setPriceMax(formattedMax);
        paramRepertory.setPriceMin(formattedMin);
        paramRepertory.setPriceScale(scale);
        paramRepertory.setVolumeRect(subRect);
        paramRepertory.setVolumeMax(subMax);
        paramRepertory.setVolumeMin(subMin);
        paramRepertory.setVolumeScale(volumeScale);
    }

    /**
     * 绘制左侧的价格刻度与副图指标刻度
     */
    private void drawAxisLabels(Canvas canvas, Paint paint) {
        // Quarter step between the five price labels, taken from the controller bounds that
        // calculatePriceRange already rounded. For example, 9.9..12.1 gives 0.55 and labels 12.1,
        // 11.55, 11.0, 10.45 and 9.9.
        float interval = Float.valueOf(Arith.getFormatDoubleString((this.kLineController.getPriceMax() - this.kLineController.getPriceMin()) / 4.0f));
        float gridInterval = (mainBottom - mainTop) / 4;
        float indexInterval = (subBottom - subTop) / 2;
        paint.setColor(fontColor);
        paint.setTextSize(fontSize);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        float fontHeight = (fontMetrics.bottom - fontMetrics.top) / 2;
        float startX = chartLeft + marginVertical / 2f;
        for (int i = 0; i <= 4; i++) {
            float lineY = mainTop + i * gridInterval;
            paint.setTextAlign(Paint.Align.LEFT);
            float textY = 0;
            float priceValue = 0;
            if (i == 0) {
                // The top label is pushed below the top line and the bottom label lifted above the
                // bottom line, so both stay inside the area; inner labels are centred on their
                // lines.
                textY = lineY + fontHeight + unitSize * 5f;
                priceValue = this.kLineController.getPriceMax();
            } else if (i == 4) {
                textY = lineY - unitSize * 4;
                priceValue = this.kLineController.getPriceMin();
            } else {
                textY = lineY + fontHeight / 2f;
                priceValue = Float.valueOf(Arith.getFormatDoubleString(this.kLineController.getPriceMax() - (interval * i)));
            }
            canvas.drawText(formatValue(priceValue), startX, textY, paint);
        }
        // The sub area has three lines (k = 0, 1, 2), but only the top and bottom get labels, and
        // only while indicators are supported.
        boolean indexSupported = this.isIndexSupport();
        for (int k = 0; k <= 2; k++) {
            float startH = subTop + k * indexInterval;
            float indexValue;
            switch (currentIndexType) {
                case INDEX_VOL://成交量
                    // Half of the volume span above the floor. At k = 0, (2 − 0) × interval +
                    // floor equals the maximum volume; at k = 2, the unit tag is drawn instead of
                    // a number.
                    float intervalVol = (float) ((this.kLineController.getMaxVolume() - this.kLineController.getVolumeFloor()) / 2.0);
                    if (indexSupported) {
                        if (k == 2 || k == 0) {
                            if (k == 2) {
                                float tipTop = startH - marginVertical;
                                paint.setColor(tipColor);
                                // 204 of 255 draws the tag background at 80% opacity.
                                paint.setAlpha(204);
                                canvas.drawRect(chartLeft + marginVertical / 2f, tipTop, chartLeft + marginVertical / 2f + paint.measureText(this.kLineController.getVolumeLabel()) + unitSize, startH, paint);
                                paint.setColor(fontColor);
                                canvas.drawText(this.kLineController.getVolumeLabel(), chartLeft + marginVertical / 2f + unitSize, startH - chartSpan, paint);
                            } else {
                                indexValue = (float) ((2 - k) * intervalVol + this.kLineController.getVolumeFloor());
                                float labelY = startH + marginVertical / 2f + chartSpan * 2;
                                canvas.drawText(KLineController.formatWithUnit(indexValue, this.kLineController.getVolumeLabel()), startX, labelY, paint);
                            }
                        }
                    }
                    break;
                case INDEX_MACD://macd
                    float intervalMacd = (float) ((this.kLineController.getMaxMacd() - this.kLineController.getMinMacd()) / 2);
                    // At k = 0 this gives the MACD maximum and at k = 2 the minimum;
                    // formatSignedValue keeps the sign visible.
                    indexValue = (float) ((2 - k) * (intervalMacd) + this.kLineController.getMinMacd());
                    if (indexSupported) {
                        if (k == 0 || k == 2) {
                            if (k == 0) {
                                startH = startH + marginVertical / 2f + chartSpan * 2;
                            } else {
                                startH = startH - chartSpan - unitSize;
                            }
                            canvas.drawText(formatSignedValue(indexValue), startX, startH, paint);
                        }
                    }
                    break;
                case INDEX_RSI:
                    // RSI labels follow the MACD layout: the maximum is pushed below the top line
                    // and the minimum is lifted above the bottom line.
                    float intervalRsi = (float) ((this.kLineController.getMaxRsi() - this.kLineController.getMinRsi()) / 2);
                    if (indexSupported) {
                        if (k == 0 || k == 2) {
                            indexValue = (float) ((2 - k) * (intervalRsi) + this.kLineController.getMinRsi());
                            if (k == 0) {
                                startH = startH + marginVertical / 2f + chartSpan * 2;
                            } else {
                                startH = startH - chartSpan - unitSize;
                            }
                            canvas.drawText(formatValue(indexValue), startX, startH, paint);
                        }
                    }
                    break;
                case INDEX_KDJ:
                    // KDJ labels use the same top and bottom rule over the controller's KDJ
                    // minimum and maximum.
                    float intervalKdj = (float) ((this.kLineController.getMaxKdj() - this.kLineController.getMinKdj()) / 2);
                    if (indexSupported) {
                        if (k == 0 || k == 2) {
                            indexValue = (float) ((2 - k) * intervalKdj + this.kLineController.getMinKdj());
                            if (k == 0) {
                                startH = startH + marginVertical / 2f + chartSpan * 2;
                            } else {
                                startH = startH - chartSpan - unitSize;
                            }
                            canvas.drawText(formatValue(indexValue), startX, startH, paint);
                        }
                    }
                    break;
            }

        }

    }


    private void drawDataSeries(Canvas canvas, Paint paint) {
        // Candles are drawn first, which refills cursors and lastItemX before anything else can
        // use them.
        drawCandles(canvas, paint);
        drawSubChartBars(canvas, paint);
    }

    @Override
    public String formatVolume(double v) {
        return KLineController.formatWithUnit(v, this.kLineController.getVolumeLabel());
    }

    public String formatPrice(double v) {
        // Formats with the same volume unit label as formatVolume.
        return KLineController.formatWithUnit(v, this.kLineController.getVolumeLabel());
    }

    /**
     * Uses the same slot positions as drawCandles, so each bar sits under its candle.
     */
    private void drawSubChartBars(Canvas canvas, Paint paint) {

        if(kLineController.isEmpty()) {
            return;
        }
        Path maV1 = new Path();
        Path maV2 = new Path();
        Path maV3 = new Path();
        int start = kLineController.getStartIndex();
        int end = kLineController.getEndIndex();
        float dataMin = paramRepertory.getVolumeMin();
        float scale = paramRepertory.getVolumeScale();
        int barColor = klineVolumeUpColor;
        int borderColor = barColor;
        int downColor = klineVolumeDownColor;
        int borderColorDown = klineVolumeBorderDownColor;
        for (int i = start; i <= end; i++) {
            NPMKLineItem item = kLineController.getItem(i);
            if (item == null) {
                continue;
            }
            item.formatItemData(this);
            // Centre of the item's slot. For example, dataRect.left 20, itemWidth 10 and the item
            // third after start give 20 + 30 + 5 = 55.
            float left = dataRect.left + itemWidth * (i - kLineController.getStartIndex()) + itemWidth / 2f;
            // Items with a zero high or low get no bar and no line point; the lines join straight
            // across the gap.
            if (Double.compare(item.getHigh(), 0) == 0 || Double.compare(item.getLow(), 0) == 0) {
                continue;
            } else {
                //画成交量的时候依然需要判断涨跌的颜色
                if (item.getClose() >= item.getOpen()) {
                    barColor = klineVolumeUpColor;
                    borderColor = klineVolumeBorderUpColor;
                } else {
                    barColor = downColor;
                    borderColor = borderColorDown;
                }
                paint.setStyle(Paint.Style.FILL);
                if (item.isDrawVolumeStick()) {
                    //成交量
                    if (item.getVolum() > Integer.MIN_VALUE) {
                        // Bar height is volume times the scale, measured up from subBottom, and
                        // the bar is inset 1 px on each side of the body width. The fill and the
                        // outline are drawn over the same rectangle.
                        float volumeTop = subBottom - (item.getVolum() * (scale));
                        paint.setColor(barColor);
                        canvas.drawRect(left - bodyHalfWidth + 1, volumeTop, left + bodyHalfWidth - 1, subBottom, paint);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setColor(borderColor);
                        paint.setStrokeWidth(1f);
                        canvas.drawRect(left - bodyHalfWidth + 1, volumeTop, left + bodyHalfWidth - 1, subBottom, paint);
                    }
                }
                if (item.isDrawMacdStick()) {
                    if (item.getMacd() > Integer.MIN_VALUE) {
                        // Baseline is the y of zero in the indicator range. Positive values rise
                        // from it in the up color and negative ones hang below it in the down
                        // color, with a width of twice indexStrokeWidth.
                        float startPoint = subBottom - (0 - dataMin) * scale;
                        float macdTop;
                        if (item.getMacd() >= 0) {
                            paint.setColor(klineVolumeUpColor);
                            macdTop = (float) (startPoint - (item.getMacd() * (scale)));
                            canvas.drawRect(left - indexStrokeWidth, macdTop, left + indexStrokeWidth, startPoint, paint);
                        } else {
                            paint.setColor(klineVolumeDownColor);
                            macdTop = (float) (startPoint - (item.getMacd() * (scale)));
                            canvas.drawRect(left - indexStrokeWidth, startPoint, left + indexStrokeWidth, macdTop, paint);
                        }
                    }
                }
                    // Each indicator line starts with moveTo at its first valid point and
                    // continues with lineTo, so a line with no valid values stays empty.
                    if (Math.round(item.getVolumeAreaMA1()) > (float) Integer.MIN_VALUE) {
                        float volumeAreaMA1 = (float) (subBottom - (item.getVolumeAreaMA1() - dataMin) * (scale));
                        if (maV1.isEmpty()) {
                            maV1.moveTo(left, volumeAreaMA1);
                        } else {
                            maV1.lineTo(left, volumeAreaMA1);
                        }
                    }
                    if (Math.round(item.getVolumeAreaMA2()) > (float) Integer.MIN_VALUE) {
                        float volumeAreaMA2 = (float) (subBottom - (item.getVolumeAreaMA2() - dataMin) * (scale));
                        if (maV2.isEmpty()) {
                            maV2.moveTo(left, volumeAreaMA2);
                        } else {
                            maV2.lineTo(left, volumeAreaMA2);
                        }
                    }
                    if (Math.round(item.getVolumeAreaMA3()) > (float) Integer.MIN_VALUE) {
                        float volumeAreaMA3 = (float) (subBottom - (item.getVolumeAreaMA3() - dataMin) * (scale));
                        if (maV3.isEmpty()) {
                            maV3.moveTo(left, volumeAreaMA3);
                        } else {
                            maV3.lineTo(left, volumeAreaMA3);
                        }
                    }
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(indexStrokeWidth);
        // Indicator lines are drawn only while supported, and the listener is told when all three
        // came out empty.
        if (isIndexSupport()) {
            if ((maV1.isEmpty() && maV2.isEmpty() && maV3.isEmpty())) {
                if (onChartListener != null) {
                    onChartListener.onItemShow(chartType);
                }
            }
            paint.setColor(klineIndex1Color);
            canvas.drawPath(maV1, paint);
            paint.setColor(klineIndex2Color);
            canvas.drawPath(maV2, paint);
            paint.setColor(klineIndex3Color);
            canvas.drawPath(maV3, paint);
        }
    }

    /**
     * 绘制k线图的数据的时间轴，虚线部分
     */
    private void drawDateLines(Canvas canvas, Paint paint) {
        // Pairs the n-th label index with the n-th time label and draws, for each one, a dashed
        // vertical line through the main and sub areas plus the text in the date row.
        if(kLineController.isEmpty()) {
            return;
        }


        //时间列表
        List<String> listLabels = kLineController.getTimeLabels();
        this.labels = new String[listLabels.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = listLabels.get(i);
        }


        labelOffsets = new float[listLabels.size()];
        //绘制横坐标，日期等
        List<Integer> labelIndexes = kLineController.getLabelIndexes();
        int idx = 0;
        // With no labels, nothing is drawn even if label indexes exist.
        if (labels.length > 0) {
            for (int i : labelIndexes) {
                // Same slot centre formula as the candles, so each date line passes through its
                // candle.
                float x = dataRect.left + itemWidth * (i - kLineController.getStartIndex()) + itemWidth / 2f;
                paint.setColor(fontColor);
                paint.setTextSize(fontSize);
                paint.setStyle(Paint.Style.FILL);
                paint.setTextAlign(Paint.Align.CENTER);
                float startTimeText = mainBottom + klineTimeFontSize + chartSpan * 2;//画时间的Y坐标
                // gridPath already holds the grid that drawGrid just drew, so it is cleared before
                // each column.
                gridPath.reset();
                paint.setTextSize(klineTimeFontSize);
                paint.setStyle(Paint.Style.FILL);
                gridPath.moveTo(x, mainTop);
                gridPath.lineTo(x, mainBottom);
                gridPath.moveTo(x, subTop);
                gridPath.lineTo(x, subBottom);
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setColor(gridColor);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(lineWidth);
                paint.setPathEffect(dashPathEffect);
                canvas.drawPath(gridPath, paint);

                //恢复
                paint.setPathEffect(null);


                paint.setColor(timeFontColor);
                paint.setTextSize(klineTimeFontSize);
                paint.setStyle(Paint.Style.FILL);
                // Extra indexes beyond the label count still get their vertical line, but no text.
                if(idx < labels.length) {
                    canvas.drawText(labels[idx], x, startTimeText, paint);
                }
                gridPath.reset();
                idx++;
            }
        }
    }

    /**
     * 绘制K线,MA
     */
    private void drawCandles(Canvas canvas, Paint paint) {

        if(kLineController.isEmpty()) {
            return;
        }

        //三条均线
        Path maK1 = new Path();
        Path maK2 = new Path();
        Path maK3 = new Path();
        // Rebuilt on every draw, so the crosshair can only pick candles that are visible now.
        cursors.clear();
        //上一根K线的收盘价
        float lastCandlePosClose = -1;
        //可见区间的最高价、最低价及其位置
        double max = 0;
        // The high starts at 0 and the low at 0; the min == 0 check below seeds the low from the
        // first drawn candle.
        float maxXp = 0;
        double min = 0;
        float minXp= 0;
        float minYp= 0;
        int start = kLineController.getStartIndex();
        int end = kLineController.getEndIndex();
        float dataMin = paramRepertory.getPriceMin();
        float scale = paramRepertory.getPriceScale();
        float maxYp = 0;

        int itemCount = kLineController.getItemCount();
        float left = 0;
        // Bounded by both the window end and the item count, so a window reaching past the data
        // stops at the last item.
        for (int i = start; (i < itemCount && i <= end); i++) {
            NPMKLineItem item = kLineController.getItem(i);
            if (item == null) {
                continue;
            }
            item.formatItemData(this);
            // left is set before the zero check, so lastItemX ends at the last slot visited, even
            // if that item was skipped.
            left = dataRect.left + itemWidth * (i - kLineController.getStartIndex()) + itemWidth / 2f;
            if (Double.compare(item.getHigh(), 0) == 0 || Double.compare(item.getLow(), 0) == 0) {
                //没有数据跳过
                continue;
            } else {
                // Price to y. For example, mainBottom 295, a minimum of 9.9, a scale of 100 and an
                // open of 11 give 295 − 110 = 185.
                float openYPos = (float) (mainBottom - (item.getOpen() - dataMin) * (scale));
                float closeYPos = (float) (mainBottom - (item.getClose() - dataMin) * (scale));
                float highYPos = (float) (mainBottom - (item.getHigh() - dataMin) * (scale));
                float lowYPos = (float) (mainBottom - (item.getLow() - dataMin) * (scale));
                //开收盘价过于接近时，实体按最小高度绘制
                boolean equal = false;
                // A body shorter than the minimum height in pixels is drawn as a filled bar of
                // that height, with one wick across the whole high-to-low span.
                if(Math.abs(closeYPos - openYPos) < klineColumnOpenCloseMinHeight){
                    equal = true;
                }
                float startPoint;
                int candleColor;
                //k 线实体
                if (item.getClose() >= item.getOpen()) {
                    // Rising candles are outlined in the up color and falling ones filled in the
                    // down color; the flat case is filled either way.
                    candleColor = klineUpColor;
                    startPoint = closeYPos;
                    //空心柱子
                    paint.setStyle(Paint.Style.STROKE);
                } else {
                    candleColor = klineDownColor;
                    startPoint = openYPos;
                    //实心柱子
                    paint.setStyle(Paint.Style.FILL);
                }
                paint.setTextSize(fontSize);
                paint.setColor(candleColor);

                if (item.getClose() >= item.getOpen()) {
                    if(equal) {
                        paint.setStyle(Paint.Style.FILL);
                        canvas.drawRect(left - bodyHalfWidth, startPoint, left + bodyHalfWidth, startPoint + klineColumnOpenCloseMinHeight, paint);
                        //影线
                        canvas.drawRect(left - wickHalfWidth, highYPos, left + wickHalfWidth, lowYPos, paint);

                    } else {
                        //空心实体的边框宽度
                        paint.setStrokeWidth(lineWidth);
                        // The hollow body runs from close (top) to open, and the wicks stop at its
                        // edges so they do not cross the unfilled inside.
                        canvas.drawRect(left - bodyHalfWidth, closeYPos, left + bodyHalfWidth, openYPos, paint);

                        paint.setStyle(Paint.Style.FILL);
                        //绘制上下影线
                        canvas.drawRect(left - wickHalfWidth, highYPos, left + wickHalfWidth, closeYPos, paint);
                        canvas.drawRect(left - wickHalfWidth, openYPos, left + wickHalfWidth, lowYPos, paint);
                    }
                } else {
                    if(equal) {
                        //阴线
                        paint.setStyle(Paint.Style.FILL);
                        canvas.drawRect(left - bodyHalfWidth, openYPos, left + bodyHalfWidth, openYPos + klineColumnOpenCloseMinHeight, paint);
                        //影线
                        canvas.drawRect(left - wickHalfWidth, highYPos, left + wickHalfWidth, lowYPos, paint);
                    } else {
                        paint.setStyle(Paint.Style.FILL);
                        // The filled falling body runs from open (top) to close, with the wicks
                        // above the open and below the close.
                        canvas.drawRect(left - bodyHalfWidth, openYPos, left + bodyHalfWidth, closeYPos, paint);
                        canvas.drawRect(left - wickHalfWidth, highYPos, left + wickHalfWidth, openYPos, paint);
                        canvas.drawRect(left - wickHalfWidth, closeYPos, left + wickHalfWidth, lowYPos, paint);
                    }
                }
                    // Using >= means a tie moves the mark to the later candle. The high is marked
                    // at the wick's left edge and the low at its right edge.
                    if (item.getHigh() >= max) {
                        //记录最高价位置
                        max = item.getHigh();
                        maxXp = left - wickHalfWidth;
                        maxYp = highYPos;
                    }
                    if (item.getLow() <= min) {
                        min = item.getLow();
                        minXp = left + wickHalfWidth;
                        minYp = lowYPos;
                    }
                    // For positive lows, the <= test above fails against the starting 0, so this
                    // takes the first drawn low; after that the test tracks it.
                    if (min == 0) {
                        min = item.getLow();
                        minXp = left + wickHalfWidth;
                        minYp = lowYPos;
                    }
                    // Moving-average lines start at their first valid value, like the sub-area
                    // lines.
                    if (item.getPriceMA1() > Integer.MIN_VALUE) {
                        float priceMA1Pos = (float) (mainBottom - (item.getPriceMA1() - dataMin) * (scale));
                        if (maK1.isEmpty()) {
                            maK1.moveTo(left, priceMA1Pos);
                        } else {
                            maK1.lineTo(left, priceMA1Pos);
                        }
                    }
                    if (item.getPriceMA2() > Integer.MIN_VALUE) {
                        float priceMA2Pos = (float) (mainBottom - (item.getPriceMA2() - dataMin) * (scale));
                        if (maK2.isEmpty()) {
                            maK2.moveTo(left, priceMA2Pos);
                        } else {
                            maK2.lineTo(left, priceMA2Pos);
                        }
                    }
                    if (item.getPriceMA3() > Integer.MIN_VALUE) {
                        float priceMA3Pos = (float) (mainBottom - (item.getPriceMA3() - dataMin) * (scale));
                        if (maK3.isEmpty()) {
                            maK3.moveTo(left, priceMA3Pos);
                        } else {
                            maK3.lineTo(left, priceMA3Pos);
                        }
                    }


                    //每一列
                    selectedCursor = new ChartPoint(left, lastCandlePosClose, closeYPos, 0f, item);
                    // Each drawn candle appends its x, the previous drawn candle's close (−1 for
                    // the first), its close y and the item.
                    cursors.add(selectedCursor);
                    // 记录上一个项目的点
                    lastCandlePosClose = (float) item.getClose();

            }
        }
        // 记住最后一个蜡烛
        lastItemX = left;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(indexStrokeWidth);
        // The listener is told when both the first and second moving-average lines came out empty.
        if ((maK1.isEmpty() && maK2.isEmpty())) {
            if (onChartListener != null) {
                onChartListener.onItemShow(chartType);
            }
        }
        paint.setColor(klineMa5Color);
        canvas.drawPath(maK1, paint);
        paint.setColor(klineMa10Color);
        canvas.drawPath(maK2, paint);
        paint.setColor(klineMa20Color);
        canvas.drawPath(maK3, paint);
        //绘制蜡烛图最值点
        drawHighLowLabels(canvas, paint, maxXp, maxYp, minXp, minYp, max, min);
    }

    /**
     * 二分查找x坐标所在的K线，找不到时返回-1
     */
    public int findCursorIndex(List<ChartPoint> cursorList, float x) {
        // Returns the candle whose left is the largest one at or below x. For example, with lefts
        // 5, 15, 25, 35 and x = 20: mid 1 (15) moves min to 2, then mid 2 (25) steps back to 1 and
        // returns it because 20 > 15. An x below the first left or past the last gives −1.
        int min = 0;
        int max = cursorList.size() - 1;

        while (min <= max) {
            int mid = (max + min) / 2;
            if (x < cursorList.get(mid).left) {
                mid--;
                //落在前一根与当前K线之间时取前一根
                if (mid >= 0 && x > cursorList.get(mid).left) {
                    return mid;
                }
                // mid has already been decremented, so the upper bound excludes the probe
                // that was just rejected.
                max = mid;
            } else {
                // An exact match on a left returns that candle.
                if (!(x > cursorList.get(mid).left)) {
                    return mid;
                }
                min = mid + 1;
            }
        }

        return -1;
    }

    /**
     * 更新当前十字架对象值
     * 重写父类方法
     */
    @Override
    protected void onLongPressAt(PointF point) {
        // Does nothing while the indicator is hidden or a load is running.
        if(!showIndicator || loading) {
            return;
        }

        // A null point tells the listener that no item is selected.
        if (point != null) {
            float mx = point.x;
            float my = point.y;
            // lastItemX left of chartLeft means no candle is on screen.
            if (lastItemX < chartLeft) {
                // 屏幕上没有可用的K线
                return;
            }
            // x is clamped to the span from chartLeft to the last candle, so the crosshair never
            // passes the data.
            if (Float.compare(mx, chartLeft) < 0) {
                mx = chartLeft;
            }
            if (Float.compare(mx, lastItemX) > 0) {
                mx = lastItemX;
            }
            // y is clamped to the main and sub areas. In the date row it snaps to the nearer edge:
            // with mainBottom 295 and subTop 315 the midpoint is 305, so y 300 goes to 295 and y
            // 310 to 315.
            if (Float.compare(my, mainRect.top) <= 0) {
                my = mainRect.top;
            }
            if (Float.compare(my, mainRect.bottom) >= 0 && Float.compare(my, subRect.top) <= 0) {
                //落在主图与副图之间时吸附到较近的一侧
                if (Float.compare(my, (mainRect.bottom + subRect.top) / 2f) <= 0) {
                    //on main
                    my = mainRect.bottom;
                } else {
                    //on sub
                    my = subRect.top;
                }
            }
            if (Float.compare(my, subRect.bottom) >= 0) {
                my = subRect.bottom;
            }

            int size = cursors.size();
            if (cursors == null || size == 0) {
                return;
            } else if (mx <= cursors.get(0).left) {
                selectedCursor = cursors.get(0);
            } else if (mx >= cursors.get(size - 1).left) {
                selectedCursor = cursors.get(size - 1);
            } else {
                int index = findCursorIndex(cursors, mx);
                boolean found = index != -1;
                if (found) {
                    selectedCursor = cursors.get(index);
                }
                // If the search finds nothing, the last candle is used.
                if (!found) {
                    selectedCursor = cursors.get(size - 1);
                }
            }
                // The clamped y is stored through setTouchY, and the clamped x through
                // setTouchX.
                selectedCursor.setTouchX(mx);
                selectedCursor.setTouchY(my);
                // Keeping the clamped point lets drawOverlay reapply the same crosshair after each
                // redraw.
                selectedPoint = new PointF(mx,my);
                if (onChartListener != null) {
                    onChartListener.onItemChange(chartType, selectedCursor, true);
                }

        } else if(onChartListener != null) {
            onChartListener.onItemChange(chartType, null, false);
        }

    }

    @Override
    protected void onLongPressEnd(PointF point) {

        // Clearing this stops drawOverlay from reapplying the crosshair; the listener's
        // onItemUpdate receives null.
        this.selectedPoint = null;
        if(onChartListener != null) {
            onChartListener.onItemUpdate(chartType, null);
        }

    }

    @Override
    public void updateLayout() {
    }

    @Override
    protected boolean isLocked() {
        // While this is true, drawOverlay draws nothing.
        return (kLineController == null || kLineController.isEmpty());
    }

    @Override
    public void refreshData() {

        // Records this chart with the tracker before any loading starts.
        LastChartTracker.getInstance().recordChart(this);

        //未初始化时切换为初始化状态
        if(state == 0) {
            state = 1;
        }

        // Created once and kept for later refreshes.
        if (this.kLineController == null) {
            this.kLineController = new KLineController(this, partnerId, productId, chartType);
        }
        //设置当前显示类型
        this.setIndexAndPriceType(ChartSettings.getIndexType(), ChartSettings.getPriceType());
        // State 3 asks the controller for newer data; any other state reloads.
        if(state == 3) {
            kLineController.loadNewer();
        } else {
            kLineController.load();
        }
    }
    /**
     * The current types are always stored. Indicators are recomputed only when a controller exists
     * and a type differs from the last computed pair, so a change made before the controller
     * exists is applied on the first call after it is created.
     */
    public void setIndexAndPriceType(ChartSettings.IndexType type, ChartSettings.PriceIndicator priceType) {
        this.currentIndexType = type;
        this.currentPriceType = priceType;
        if (this.kLineController != null && ((this.currentIndexType != this.lastIndexType) || (this.currentPriceType != this.lastPriceType))) {
            this.lastIndexType = type;
            this.lastPriceType = priceType;
            this.kLineController.computeIndicators();
            //指标类型变化后取消十字光标
            onLongPressEnd(null);
        }
    }

    public void onLoadFinished() {
        // The spring-back waits 100 ms on a Handler bound to the calling thread's looper.
        // SCROLL_BACK clears loading when it ends; with a zero offset only the state goes idle.
        if (loading) {
            //加载结束后延时回弹
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Float.compare(loadMoveDistance, 0) != 0) {
                        scrollState = SCROLL_BACK;
                        startScrollAnimation((int) loadMoveDistance, 0);
                    } else {
                        scrollState = SCROLL_IDLE;
                    }
                }
            }, 100);
        }
    }

    @Override
    protected void drawScaled(Canvas canvas, float ratio) {
        // Zoom is ignored while disabled or loading.
        if (!zoomable || loading) {
            return;
        }
        int currentDisplayCount = getDisplayDataCount();
        // The zoom factor is multiplied by each ratio and clamped to 0.2..5; for example, 4 × 1.5
        // = 6 becomes 5.
        scaleFactor *= ratio;
        if (scaleFactor > 5) {
            scaleFactor = 5;
        } else if (scaleFactor < 0.2f) {
            scaleFactor = 0.2f;
        }
        // getDisplayDataCount re-runs layout, so this count reflects the new factor; the
        // controller shifts its window from the old count to the new one.
        int newDisplayCount = getDisplayDataCount();
        kLineController.scrollByDrag(currentDisplayCount, newDisplayCount);
    }

    @Override
    protected void drawRange(Canvas canvas,int screenX,int screenY,int velocityX,int velocityY) {
        if (movable && !loading) {
            scrollState = SCROLL_FLING;
            lastScrollX = screenX;
            lastFlingX = screenY;
            // Flings only along x, with no x bounds; computeScroll turns the scroller's progress
            // into whole-item scrolls.
            scroller.fling(screenX, 0,velocityX,0, -Integer.MAX_VALUE, Integer.MAX_VALUE, 0, 0);
            invalidate();
        }
    }

    @Override
    protected void drawOnTouch(Canvas canvas, MotionEvent event) {
        if (movable && !loading) {
            float cx = event.getX();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A new touch sets the state to idle, so computeScroll stops acting on any
                    // running fling or spring.
                    scrollState = SCROLL_IDLE;
                    dragAnchorX = cx;
                    lastTouchX = cx;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float direction = (cx - lastTouchX);
                    // The pull branch runs when moving right at the data start with loading
                    // enabled, or whenever an offset already exists, so a leftward move can take
                    // it back.
                    if ((kLineController.isAtStart() && loadEnable && (direction > 0)) || (loadMoveDistance > 0)){
                        if (direction < 0) {
                            loadMoveDistance += direction;
                        } else {
                            // Rightward pulls meet 30% resistance, so a 100 px drag adds 30 px;
                            // leftward moves remove the full distance. The offset is then kept
                            // between 0 and maxLoadDistance.
                            loadMoveDistance += direction * 0.3f;
                        }
                        //防止回弹太远
                        loadMoveDistance = Math.max(0, loadMoveDistance);
                        //限制最大拉动距离
                        loadMoveDistance = Math.min(loadMoveDistance, maxLoadDistance);
                        lastTouchX = cx;
                        kLineController.updateWindow();
                    } else {
                        // The drag is converted into whole items. For example, with itemWidth 10
                        // and a 25 px drag, d = 2.5, the view scrolls 2 items and dragAnchorX keeps
                        // the 5 px remainder.
                        float d = (dragAnchorX - cx) / itemWidth;
                        // Moving right gives a negative d, so the window scrolls back toward
                        // earlier items.
                        if ((d >= 1 || d <= -1)) {
                            int intd = (int) d;
                            //保留不足一根K线的余量，避免移动越来越快
                            dragAnchorX = cx + ((d - intd) * itemWidth);
                            kLineController.scrollBy(intd);
                        }
                        lastTouchX = cx;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // On release, a pull at or past the trigger animates to the trigger position
                    // and then loads; a shorter pull springs back to 0.
                    if (loadMoveDistance > 0) {
                        if (loadMoveDistance >= loadTriggerDistance) {
                            //结束后滑动到加载位置
                            scrollState = SCROLL_TO_LOAD;
                            startScrollAnimation((int) loadMoveDistance, ((int) loadTriggerDistance));
                        } else {
                            scrollState = SCROLL_BACK;
                            startScrollAnimation((int) loadMoveDistance, 0);
                        }
                    }
                    break;
            }
        }
    }
    /**
     *
     * 主动移动滚动条,动画处理的
     */
    @Override
    public void computeScroll() {
        // Each step copies the scroller's x into the offset or the window and calls updateWindow;
        // the finishing branch of each state runs once the scroller is done.
        switch (scrollState) {
            case SCROLL_BACK:
                if (scroller.computeScrollOffset()) {
                    loadMoveDistance = scroller.getCurrX();
                    kLineController.updateWindow();
                    break;
                }
                //回弹结束
                loading = false;
                scrollState = SCROLL_IDLE;
                loadMoveDistance = 0;
                kLineController.updateWindow();
                break;
            case SCROLL_TO_LOAD:
                if (scroller.computeScrollOffset()) {
                    loadMoveDistance = scroller.getCurrX();
                    kLineController.updateWindow();
                    break;
                }
                //到达加载位置后开始加载
                scrollState = SCROLL_IDLE;
                // The offset is pinned at the trigger distance while loading, so the loading
                // indicator stays visible until onLoadFinished springs it back.
                loadMoveDistance = loadTriggerDistance;
                loading = true;
                kLineController.updateWindow();

                // loadMore is skipped when there is no data yet.
                if(kLineController != null && !kLineController.isEmpty()) {
                    kLineController.loadMore();
                }
                break;
            case SCROLL_FLING:
                if (scroller.computeScrollOffset()) {
                    float d = (scroller.getCurrX() - lastScrollX);
                    // A fling that reaches the data start turns into a pull, with the same 30%
                    // resistance. Unlike a drag, it has no maxLoadDistance cap; it is cut off at
                    // the trigger instead.
                    if ((kLineController.isAtStart() && loadEnable && d > 0) || (loadMoveDistance > 0)) {
                        if (d < 0) {
                            loadMoveDistance += d;
                        } else {
                            loadMoveDistance += d * 0.3f;
                        }
                        //防止回弹太远
                        loadMoveDistance = Math.max(0, loadMoveDistance);
                        // Below the trigger, the fling keeps going. Past it, the fling is stopped
                        // and the offset animates back to the trigger position.
                        if (loadMoveDistance <= loadTriggerDistance) {
                            lastScrollX = scroller.getCurrX();
                            kLineController.updateWindow();
                            break;
                        }
                        //超过加载距离，停止惯性并滑到加载位置
                        lastScrollX = scroller.getCurrX();
                        scrollState = SCROLL_TO_LOAD;
                        if (!scroller.isFinished()) {
                            scroller.abortAnimation();
                        }
                        startScrollAnimation((int) loadMoveDistance, ((int) loadTriggerDistance));
                        break;
                    }
                    // Scroller movement in items. For example, lastScrollX 500, current x 475 and
                    // itemWidth 10 give 2.5, so the window scrolls 2 items and lastScrollX becomes
                    // 480, keeping the 5 px remainder.
                    float percent = (lastScrollX - scroller.getCurrX()) / itemWidth;
                    // Movements smaller than one item stay pending in lastScrollX and do not scroll yet.
                    if (!(percent >= 1) && !(percent <= -1)) {
                        break;
                    }
                    int intPercent = (int) percent;
                    lastScrollX = scroller.getCurrX() + (percent - intPercent) * itemWidth;
                    kLineController.scrollBy(intPercent);
                    break;
                }
                //惯性滑动结束
                if (loadMoveDistance > 0 && !loading) {
                    if (loadMoveDistance >= loadTriggerDistance) {
                        scrollState = SCROLL_TO_LOAD;
                        startScrollAnimation((int) loadMoveDistance, ((int) loadTriggerDistance));
                        break;
                    }
                    scrollState = SCROLL_BACK;
                    startScrollAnimation((int) loadMoveDistance, 0);
                    break;
                }
                scrollState = SCROLL_IDLE;
                break;
        }

    }


    public float getLoadMoveDistance() {
        return loadMoveDistance;
    }

    public void setLoadMoveDistance(float loadMoveDistance) {
        this.loadMoveDistance = loadMoveDistance;
    }

    public boolean isIndexSupport() {
        return indexSupport;
    }

    public void setIndexSupport(boolean indexSupport) {
        this.indexSupport = indexSupport;
    }

    public KLineController getKLineController() {
        return kLineController;
    }

    public void setKLineController(KLineController kLineController) {
        this.kLineController = kLineController;
    }

    public ChartScale getParamRepertory() {
        return paramRepertory;
    }

    public void setParamRepertory(ChartScale paramRepertory) {
        this.paramRepertory = paramRepertory;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public ChartSettings.IndexType getCurrentIndexType() {
        return currentIndexType;
    }

    public void setCurrentIndexType(ChartSettings.IndexType currentIndexType) {
        setIndexAndPriceType(currentIndexType,this.currentPriceType);
    }

    public ChartSettings.PriceIndicator getCurrentPriceType() {
        return currentPriceType;
    }

    public void setCurrentPriceType(ChartSettings.PriceIndicator currentPriceType) {
        setIndexAndPriceType(this.currentIndexType, currentPriceType);
    }

    /**
     * Re-runs layout, then floors the slot count. For example, 1000 / 10.4 = 96.15 gives 96. A
     * pull narrows dataRect, so fewer items fit while the view is pulled.
     */
    public int getDisplayDataCount() {
        //更新当前视图范围
        drawMainLayer(null);
        return (int) ((dataRect.width()) / itemWidth);
    }

    public LocationCallback getLocationCallback() {
        return locationCallback;
    }

    /**
     * The callback is reported on each no-data layout and dropped by drawMainLayer under the rules
     * there.
     */
    public void setLocationCallback(LocationCallback locationCallback) {
        this.locationCallback = locationCallback;
    }

    public boolean isReceivedDeliveryInfo() {
        return receivedDeliveryInfo;
    }

    public void setReceivedDeliveryInfo(boolean receivedDeliveryInfo) {
        this.receivedDeliveryInfo = receivedDeliveryInfo;
    }

    public void setLoadEnable(boolean loadEnable) {
        this.loadEnable = loadEnable;
    }

     @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the controller when the view leaves the window.
        if(kLineController != null){
            kLineController.release();
        }
    }
}
