/*
 * A chart base view that reads its sizes, colors and strings from resources, paints according to a
 * numeric state, and turns raw touches into tap, double-tap, long-press, drag, fling and pinch
 * callbacks that subclasses implement. onDraw stores the canvas it receives, and the touch and
 * scale handlers later pass that same canvas to drawOnTouch, drawScaled and drawRange. A long
 * press is a message posted 400 ms after ACTION_DOWN and cancelled by movement past the touch
 * slop, a double tap or the end of the gesture. The handler, the tap listener and the touch switch
 * all share the hasLongPress flag.
 */
package com.netease.plugincharts.view.charts;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.res.ResourcesCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.netease.lede.bytecode.monitor.Monitor;
import com.netease.lede.bytecode.rewriter.TransformedDCSDK;
import com.netease.ntespm.servicerepo.PluginServiceRepo;
import com.netease.pluginbasiclib.common.util.Arith;
import com.netease.pluginbasiclib.common.util.Tools;
import com.netease.plugincharts.R;
import com.netease.plugincharts.utils.ChartEventListener;

/**
 * Subclasses supply layout, data refresh, the drawn layers and hit testing through the abstract
 * methods; this class owns the state-driven draw switch and gesture decoding.
 */
@SuppressLint("NewApi")
@TargetApi(8)
public abstract class BaseChartView extends View {

    /**
     * Passed to the listener on click and on double tap, so the receiver can tell which chart was
     * touched.
     */
    public enum ChartType {
        TIME_TODAY,
        TIME_5DAY,
        KLINE_DAY,
        KLINE_WEEK,
        KLINE_MONTH,
        KLINE_MINUTE,
        KLINE_3MINUTE,
        KLINE_5MINUTE,
        KLINE_15MINUTE,
        KLINE_30MINUTE,
        KLINE_HOUR,
        KLINE_2HOUR,
        KLINE_3HOUR,
        KLINE_4HOUR;
    }

    /**
     * Returned by getAreaAt and handed to onChartListener.onClick together with the chart type.
     */
    public enum AreaType {
        MASTER_AREA,
        SLAVE_AREA,
        OTHER_AREA;
    }

    //通用设置
    public static final DashPathEffect dashPathEffect = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
    protected Context context;
    /**
     * Replaced on every onDraw and reused by the touch and scale handlers, so it is null until the
     * first draw has run.
     */
    protected Canvas canvas;
    protected ChartEventListener onChartListener;
    private Paint paint;
    /**
     * Obtained on the first event that reaches the tracking stage, then recycled and cleared on
     * ACTION_UP or ACTION_CANCEL, so each gesture collects fresh samples.
     */
    private VelocityTracker velocityTracker;
    private float downX, downY;
    /**
     * Kept squared so isMoveBeyondSlop can compare x*x + y*y directly, without taking a square
     * root.
     */
    private int touchSlopSquared;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    public String partnerId;
    public String productId;

    /**
     * Every public size, color and string field is filled by loadResources here, before the first
     * draw can read it.
     */
    public BaseChartView(Context context,String partnerId,String productId, ChartEventListener listener) {
        super(context);
        this.context = context;
        this.partnerId = partnerId;
        this.productId = productId;
        onChartListener = listener;
        paint = new Paint();
        paint.setAntiAlias(true);
        ViewConfiguration configuration = ViewConfiguration.get(this.context);
        // A scaled slop of 8 px gives 64.
        touchSlopSquared = configuration.getScaledTouchSlop() * configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        loadResources();
        initGestures();
    }

    /**
     * Each delta is truncated to int before squaring. With a slop of 8 (64): a move of 5,6 gives
     * 61 and stays inside, while 6,6 gives 72 and counts as a move.
     */
    private boolean isMoveBeyondSlop(MotionEvent event) {
        int x = (int) (event.getX() - downX);
        int y = (int) (event.getY() - downY);
        return (x * x + y * y) > touchSlopSquared;
    }

    /**
     * getDimension returns values already converted to pixels for the current density, so all the
     * float fields below are in pixels.
     */
    private void loadResources() {
        Resources res = getContext().getResources();
        dpUnit = res.getDimension(R.dimen.dpUnit);
        marginVertical = res.getDimension(R.dimen.chart_margin_vertical);
        marginHorizontal = res.getDimension(R.dimen.chart_margin_horizontal);
        chartSpan = res.getDimension(R.dimen.chart_span);
        lineWidth = res.getDimension(R.dimen.chart_line_width);
        // Reads the same resource as dpUnit, so the two fields always start equal.
        unitSize = res.getDimension(R.dimen.dpUnit);
        indexStrokeWidth = res.getDimension(R.dimen.chart_index_stroke_width);
        upColor = res.getColor(R.color.chart_up_color);
        downColor = res.getColor(R.color.chart_down_color);
        klineUpColor = res.getColor(R.color.chart_kline_up_color);
        klineDownColor = res.getColor(R.color.chart_kline_down_color);
        klineVolumeUpColor = res.getColor(R.color.chart_kline_volume_up_color);
        klineVolumeDownColor = res.getColor(R.color.chart_kline_volume_down_color);
        klineVolumeBorderUpColor = res.getColor(R.color.chart_kline_volume_border_up_color);
        klineVolumeBorderDownColor = res.getColor(R.color.chart_kline_volume_border_down_color);
        fontColor = res.getColor(R.color.chart_font_color);
        fontSize = res.getDimension(R.dimen.chart_font_size);

        emptyDataColor = res.getColor(R.color.chart_empty_text);
        emptyDataTextSize = res.getDimension(R.dimen.public_size_12);

        timeFontColor = res.getColor(R.color.chart_timefont_color);
        klineTimeFontSize = res.getDimension(R.dimen.chart_font_size);
        loadingTextSize = res.getDimension(R.dimen.public_size_28);
        bottomMargin = res.getDimension(R.dimen.public_size_40);
        tipColor = res.getColor(R.color.chart_volume_tip_bg);

        axisColor = res.getColor(R.color.chart_axis_color);
        gridColor = res.getColor(R.color.chart_grid_color);
        indicatorColor = res.getColor(R.color.chart_indicator_color);
        middleBaselineColor = res.getColor(R.color.chart_middle_baseline_color);
        maInfoBgColor = res.getColor(R.color.chart_ma_info_bg_color);

        timePriceAreaColor = res.getColor(R.color.chart_time_price_area_color);
        timePriceLineColor = res.getColor(R.color.chart_time_price_line_color);
        timeAvgPriceLineColor = res.getColor(R.color.chart_time_avg_price_line_color);

        klineMa5Color = res.getColor(R.color.chart_kline_ma_5_color);
        klineMa10Color = res.getColor(R.color.chart_kline_ma_10_color);
        klineMa20Color = res.getColor(R.color.chart_kline_ma_20_color);
        klineMa30Color = res.getColor(R.color.chart_kline_ma_30_color);

        klineIndexTypeColor = res.getColor(R.color.chart_kline_index_type_color);
        klineIndex1Color = res.getColor(R.color.chart_kline_index1_color);
        klineIndex2Color = res.getColor(R.color.chart_kline_index2_color);
        klineIndex3Color = res.getColor(R.color.chart_kline_index3_color);

        timeZoneSpan = res.getDimension(R.dimen.chart_time_zone_span);
        klineColumnOpenCloseWidth = res.getDimension(R.dimen.chart_kline_column_open_close_width);
        klineColumnOpenCloseMinWidth = res.getDimension(R.dimen.chart_kline_column_open_close_min_width);
        klineColumnOpenCloseMinHeight = res.getDimension(R.dimen.chart_kline_column_open_close_min_height);
        klineColumnHighLowWidth = res.getDimension(R.dimen.chart_kline_column_high_low_width);
        klineColumnHighLowMaxWidth = res.getDimension(R.dimen.chart_kline_column_high_low_max_width);
        klineColumnHighLowMinWidth = res.getDimension(R.dimen.chart_kline_column_high_low_min_width);
        klineColumnSpaceWidth = res.getDimension(R.dimen.chart_kline_column_space_width);
        protectHeight = res.getDimension(R.dimen.chart_protect_height);
        klineIndexTabHeight = res.getDimension(R.dimen.chart_kline_index_tab_height);
        labelHeight = res.getDimension(R.dimen.chart_label_height);
        // Derived from marginVertical, so it must stay after that field is read.
        halfMarginVertical = marginVertical / 2;

        loadMoreText = res.getString(R.string.chart_load_more);
        loadingText = res.getString(R.string.chart_loading);

        dataLoadingText = res.getString(R.string.chart_data_loding);
        noDataText = res.getString(R.string.chart_no_data);
    }

    /**
     * When true, ACTION_DOWN immediately asks the parent not to intercept, instead of waiting for
     * movement past the slop.
     */
    private boolean chartThumb = false;
    /**
     * Uses the looper of the thread that builds the view. It receives the what = 1 message posted
     * 400 ms after ACTION_DOWN. If no slop-breaking move, double tap or gesture end removes the
     * message first, it sets hasLongPress and reports the down point.
     */
    private final Handler longPressHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    // Only messages carrying the PointF built in onTouchEvent start a long press.
                    if (message.obj instanceof PointF) {
                        hasLongPress = true;
                        onLongPressAt((PointF) message.obj);
                    }
            }
        }
    };

    /**
     * 绘制Loading状态的文字
     */
    private void drawLoadingText() {
        paint.setColor(fontColor);
        paint.setTextSize(loadingTextSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // The y value is the text baseline, so the text sits just above the vertical center.
        canvas.drawText(dataLoadingText, getWidth() / 2f, getHeight() / 2f, paint);
    }

    public float marginVertical;
    public float marginHorizontal;
    public float chartSpan;
    public float halfMarginVertical;
    public float labelHeight;
    public float bottomMargin;
    public float lineWidth;
    public float dpUnit;
    public float unitSize;
    public float indexStrokeWidth;
    public int upColor;
    public int downColor;
    public int klineUpColor;
    public int klineDownColor;
    public int klineVolumeUpColor;
    public int klineVolumeDownColor;
    public int klineVolumeBorderUpColor;
    public int klineVolumeBorderDownColor;
    public int fontColor;
    public float fontSize;
    /**
     * 空数据文字颜色
     */
    public int emptyDataColor;
    /**
     * 空数据文字大小
     */
    public float emptyDataTextSize;
    public float loadingTextSize;
    public int timeFontColor;
    public float klineTimeFontSize;
    public int tipColor;
    public int axisColor;
    public int gridColor;
    public int indicatorColor;
    public int middleBaselineColor;
    public int timePriceAreaColor;
    public int timePriceLineColor;
    public int timeAvgPriceLineColor;
    public int maInfoBgColor;
    public int klineMa5Color;
    public int klineMa10Color;
    public int klineMa20Color;
    public int klineMa30Color;
    public int klineIndexTypeColor;
    public int klineIndex1Color;
    public int klineIndex2Color;
    public int klineIndex3Color;
    public float timeZoneSpan;
    public float klineColumnOpenCloseWidth;
    public float klineColumnOpenCloseMinWidth;
    public float klineColumnOpenCloseMinHeight;
    public float klineColumnHighLowWidth;
    public float klineColumnHighLowMaxWidth;
    public float klineColumnHighLowMinWidth;
    public float klineColumnSpaceWidth;
    public float protectHeight;
    public float klineIndexTabHeight;

    /**
     * Selects what onDraw paints: 0 or 1 the loading text, 2 the empty-data view, 3 the main and
     * overlay layers; any other value paints nothing.
     */
    protected int state = 0;
    /**
     * Only stored and read through its accessors here; onDraw decides by state alone.
     */
    protected boolean dataLoaded = false;
    /**
     * Set by the delayed handler message and cleared by a confirmed single tap or by any action
     * outside down, move, up and cancel. While it is true, drags move the long-press point instead
     * of scrolling, and flings are ignored.
     */
    protected boolean hasLongPress = false;
    /**
     * True between onScaleBegin and onScaleEnd. While it is set, touch events skip velocity
     * tracking and the action switch.
     */
    public boolean scaling = false;

    protected ChartType chartType;
    protected boolean movable;
    protected boolean zoomable;
    protected boolean showIndicator;
    private ScaleGestureDetector scaleGestureDetector;
    private GestureDetector gestureDetector = null;
    protected String loadMoreText;
    protected String loadingText;
    protected String dataLoadingText;
    protected String noDataText;

    /**
     * 格式化输出小数
     */
    public String formatValue(double value) {
        return Arith.formatDoubleString(value, 2);
    }

    /**
     * 格式化输出百分比
     */
    public String formatPercent(double value) {
        // For 0.1234, the value 12.34 is formatted with 2 decimals and "%" is appended.
        return Arith.formatDoubleString(value * 100, 2) + "%";
    }

    /**
     * 格式化输出三位小数，-0.000 显示为 0.000
     */
    public String formatSignedValue(double value) {
        String str = Arith.formatDoubleString(value, 3);
        return "-0.000".equals(str) ? "0.000" : str;
    }

    public void refresh() {
        // postInvalidate may be called from any thread; the repaint runs later on the UI thread.
        postInvalidate();
    }

    public abstract void updateLayout();

    public abstract void refreshData();

    protected abstract void onLongPressAt(PointF point);

    protected abstract void onLongPressEnd(PointF point);

    /**
     * 根据点击绘制图表联动
     */
    protected abstract void drawOnTouch(Canvas canvas, MotionEvent event);

    protected abstract void drawOverlay(Canvas canvas);

    protected abstract void drawMainLayer(Canvas canvas);

    /**
     * On views taller than 260 dp, a 96 dp wide icon is drawn from 59 dp above to 37 dp below the
     * center, and the text baseline is placed 59 dp below the center, under the icon. Shorter
     * views get only the centered text.
     */
    public void drawEmptyData() {
        paint.setColor(emptyDataColor);
        paint.setTextSize(emptyDataTextSize);
        paint.setTextAlign(Paint.Align.CENTER);
        if (getHeight() > Tools.getPixelByDip(context, 260)) {
            int left = getWidth() / 2 - Tools.getPixelByDip(context, 48);
            int top = getHeight() / 2 - Tools.getPixelByDip(context, 59);
            int right = getWidth() / 2 + Tools.getPixelByDip(context, 48);
            int bottom = getHeight() / 2 + Tools.getPixelByDip(context, 37);
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_empty_data, null);
            if (drawable != null) {
                drawable.setBounds(left, top, right, bottom);
                drawable.draw(canvas);
            }
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f + Tools.getPixelByDip(context, 59), paint);
        } else {
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
        }

    }

    /**
     * 锁定触摸与缩放功能
     */
    protected abstract boolean isLocked();

    /**
     * 缩放之后的绘制
     */
    protected abstract void drawScaled(Canvas canvas, float ratio);

    /**
     * 拖动之后的绘制
     */
    protected abstract void drawRange(Canvas canvas, int screenX, int screenY, int velocityX, int velocityY);

    protected abstract AreaType getAreaAt(MotionEvent motionEvent);

    public boolean isDataLoaded() {
        return dataLoaded;
    }

    public void setDataLoaded(boolean dataLoaded) {
        this.dataLoaded = dataLoaded;
    }

    public ChartType getChartType() {
        return chartType;
    }

    public ChartEventListener getOnChartListener() {
        return onChartListener;
    }

    public int getState() {
        return state;
    }

    public float getTotalMinutes(){
        // Delegates to the partner service with this view's partnerId and productId and a null
        // third argument; the result is widened to float.
        return PluginServiceRepo.getNPMTradePartnerService().minutesLenthWithForPartner(partnerId,productId,null);
    }

    public String formatVolume(double value) {
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Kept so that gesture callbacks, which run outside onDraw, can draw on the last canvas.
        this.canvas = canvas;
        // 0、1：加载中；2：无数据；3：绘制图表
        switch (state) {
            case 0:
            case 1:
                drawLoadingText();
                break;
            case 2:
                drawEmptyData();
                break;
            case 3:
                // The main layer is drawn first, so the overlay paints on top of it.
                drawMainLayer(canvas);
                drawOverlay(canvas);
                break;
        }
    }


    /**
     * Builds both detectors once; onTouchEvent feeds every event to the gesture detector first and
     * to the scale detector second.
     */
    private void initGestures() {
        gestureDetector = new GestureDetector(getContext(),
                new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        // Pending long-press messages are dropped only when a listener exists; the
                        // tap is consumed either way.
                        if (onChartListener != null) {
                            longPressHandler.removeMessages(1);
                            onChartListener.onItemFocus(chartType);
                        }
                        // Returning true makes the gesture detector report the second tap's down
                        // as handled, so onTouchEvent returns before posting a new long-press
                        // message.
                        return true;
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        if (onChartListener != null && !hasLongPress) {
                            onChartListener.onClick(chartType, getAreaAt(e));
                        }
                        if (hasLongPress) {
                            onLongPressEnd(null);
                        }
                        hasLongPress = false;
                        return false;
                    }
                });

        scaleGestureDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.OnScaleGestureListener() {

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                scaling = false;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                scaling = true;
                // Stops a scrolling parent from taking the pinch once it starts.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Returning false leaves the scale factor accumulating in the detector until a
                // later event is accepted.
                if (isLocked()) return false;
                // Factors at or below 0.01 are rejected rather than passed on as a near-zero zoom.
                if (detector.getScaleFactor() > 0.01) {
                    drawScaled(canvas, detector.getScaleFactor());
                    return true;
                } else return false;
            }
        });
    }

    @TransformedDCSDK
    @Override
    @SuppressLint("NewApi")
    @TargetApi(8)
    public boolean onTouchEvent(MotionEvent event) {
        // When Monitor.onTouchEvent returns true, the event is dropped here and reported as not
        // consumed.
        if (Monitor.onTouchEvent(this, event)) {
            return false;
        }
        // A locked chart falls back to the default View handling, so none of the gestures below
        // run.
        if (isLocked()) return super.onTouchEvent(event);
        // Once a long press is active, the parent is kept from intercepting for the rest of the
        // gesture.
        if (hasLongPress) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Events that the gesture detector reports as handled, such as the second tap of a double
        // tap, stop here.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        // During a pinch, events go to the default handler and never reach the velocity tracker or
        // the action switch.
        if (scaleGestureDetector.onTouchEvent(event) && scaling) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        // Raw screen coordinates are captured for drawRange; the local x and y are used for slop
        // checks and long-press points.
        float screenX = event.getRawX();
        float screenY = event.getRawY();

        switch (event.getActionMasked()) {
            // Records the origin for the slop test, draws the touch feedback, and restarts the 400
            // ms long-press timer from this point.
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                drawOnTouch(canvas, event);
                if (chartThumb) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // 重置长按事件
                longPressHandler.removeMessages(1);
                // Any earlier pending message is removed first, so only one long press can be
                // armed at a time.
                Message message = longPressHandler.obtainMessage();
                message.what = 1;
                message.obj = new PointF(event.getX(), event.getY());
                longPressHandler.sendMessageDelayed(message, 400);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves inside the slop are ignored, so a slight finger jitter still lets the long
                // press fire.
                if (isMoveBeyondSlop(event)) {
                    if (hasLongPress) {
                        onLongPressAt(new PointF(event.getX(), event.getY()));
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(true);
                        drawOnTouch(canvas, event);
                    }
                    // Once the finger leaves the slop, the pending long press is cancelled,
                    // whether the move extended an active press or started a drag.
                    longPressHandler.removeMessages(1);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 计算滑动速度
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                // The velocity is in pixels per second, capped at maxFlingVelocity. Only the
                // horizontal component is used, and drawRange gets 0 for both y values.
                float velocityX = velocityTracker.getXVelocity();
                // A fling needs horizontal speed above the system minimum and no active long
                // press; otherwise the release is drawn as an ordinary touch.
                if (Math.abs(velocityX) > minFlingVelocity
                        && !hasLongPress) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    drawRange(canvas, (int) screenX, 0, (int) velocityX, 0);
                } else {
                    drawOnTouch(canvas, event);
                }
                if (velocityTracker != null) {
                    // 释放速度跟踪器
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                // 重置长按事件
                longPressHandler.removeMessages(1);
                break;
            // Any other action, such as a second pointer going down or up, ends the long press at
            // the event's position and clears the flag.
            default:
                hasLongPress = false;

                // 重置长按事件
                longPressHandler.removeMessages(1);
                onLongPressEnd(new PointF(event.getX(), event.getY()));
        }
        return true;
    }

    public void setChartThumb(boolean chartThumb) {
        this.chartThumb = chartThumb;
    }

    public void setChartType(ChartType chartType) {
        this.chartType = chartType;
    }

    /**
     * Lets outside code end or force the long-press mode that controls drag and fling handling.
     */
    public void setHasLongPress(boolean hasLongPress) {
        this.hasLongPress = hasLongPress;
    }

    public void setMovable(boolean movable) {
        this.movable = movable;
    }

    public void setOnChartListener(ChartEventListener onChartListener) {
        this.onChartListener = onChartListener;
    }

    public void setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
    }

    /**
     * Does not invalidate; call refresh so the next draw picks up the new state.
     */
    public void setState(int state) {
        this.state = state;
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
    }
}
