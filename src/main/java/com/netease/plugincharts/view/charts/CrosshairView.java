/*
 * Draws the touch crosshair overlay for a K-line chart, made up of the crosshair lines, their
 * value and date labels, and a legend strip at the top of both the main and the sub pane.
 * updateChart stores the selected ChartPoint and whether the crosshair is shown, and onDraw reads
 * that state. onDraw refreshes the point's labels, draws the price legend, then the index legend,
 * then the crosshair. All geometry, colors and value formatters come from the owning
 * KLineChartView, and a single Paint is shared, so each drawing step sets the paint state it
 * needs. Each method first offers its call to $ledeIncementalChange, and if isNeedPatch accepts
 * it, the arguments go to accessDispatch and the method's own body is skipped.
 */
package com.netease.plugincharts.view.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.netease.lede.patchbase.LedeIncementalChange;
import com.netease.pluginbasiclib.common.util.Tools;
import com.netease.plugincharts.activity.ChooseIndicatorsActivity;
import com.netease.plugincharts.config.ChartPreference;
import com.netease.plugincharts.utils.ChartSettings;

import java.util.Map;

/**
 * 十字线区域View, 包括十字线, 形态信息, 指标信息
 */
public class CrosshairView extends ChartView {
    // 热修复补丁入口
    static LedeIncementalChange $ledeIncementalChange;

    /**
     * One Paint is reused by every drawing method, so style, color, alignment and text size carry
     * over from one step to the next. Any step that depends on a setting must set it itself or
     * rely on the call order in onDraw.
     */
    private Paint paint = new Paint();
    private Path path = new Path();
    /**
     * A scratch rectangle that getTextBounds fills in both legend methods. Each call overwrites
     * it, and only its height is read, to size the legend background and place the baseline.
     */
    private Rect textBounds = new Rect();

    /**
     * The last ChartPoint passed to updateChart. It stays null until the first such call, and
     * drawCrosshair also writes the cursor value back onto it.
     */
    private ChartPoint selectedPoint;
    private boolean showCrosshair;
    /**
     * The owning chart, which supplies pane bounds, margins, colors, the current price and index
     * types, the number formatters and the value lookups used to turn a touch y into a value.
     */
    private KLineChartView chartView;

    /**
     * The view takes its Context from the owning chart, so it must be built after that chart
     * exists.
     */
    public CrosshairView(KLineChartView chartView) {
        super(chartView.getContext());
        setWillNotDraw(false);// 调用子视图的draw方法必须设置为false, 否则子视图不调用draw方法
        this.chartView = chartView;
    }

    /**
     * Draws the vertical line through both panes and a horizontal line at the touch y. It then
     * computes the value under the touch, stores it on the point and draws the matching y-axis
     * label, followed by the date label.
     */
    private void drawCrosshair(Canvas canvas) {
        // When the patch field is set and accepts this id, the whole body is replaced by
        // accessDispatch. The same guard pattern opens every method below.
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1803074668, new Object[]{canvas})) {
            $ledeIncementalChange.accessDispatch(this, 1803074668, new Object[]{canvas});
        } else {
            // When showCrosshair is false nothing is drawn at all, including labels, and only the
            // legends drawn earlier in onDraw remain.
            if (!showCrosshair) {
                return;
            }
            paint.setColor(chartView.indicatorColor);
            // The label text size is bottomMargin, which differs from the legends' fontSize. The
            // label methods and drawTimeLabel measure text with this size, so they must run after
            // this line.
            paint.setTextSize(chartView.bottomMargin);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(chartView.lineWidth);

            // At or above mainBottom the touch y is read as a price in the main chart, below it as
            // an index value in the sub chart.
            if (Float.compare(selectedPoint.touchY, chartView.mainBottom) <= 0) {
                // 垂直直线
                canvas.drawLine(selectedPoint.left, chartView.mainTop, selectedPoint.left, chartView.mainBottom, paint);
                // 水平直线
                canvas.drawLine(chartView.chartLeft, selectedPoint.touchY, chartView.chartRight, selectedPoint.touchY, paint);
                // 垂直直线
                canvas.drawLine(selectedPoint.left, chartView.subTop, selectedPoint.left, chartView.subBottom, paint);
                // y轴标签
                selectedPoint.setCursorValue(chartView.getParamRepertory().getPriceAt(selectedPoint.touchY));
                // The cursor value must be stored on selectedPoint before drawPriceLabel runs,
                // because that method reads it back through getCursorValue.
                drawPriceLabel(canvas, selectedPoint);
            } else {
                // 垂直直线
                canvas.drawLine(selectedPoint.left, chartView.mainTop, selectedPoint.left, chartView.mainBottom, paint);
                // 垂直直线
                canvas.drawLine(selectedPoint.left, chartView.subTop, selectedPoint.left, chartView.subBottom, paint);
                // 水平直线
                canvas.drawLine(chartView.chartLeft, selectedPoint.touchY, chartView.chartRight, selectedPoint.touchY, paint);
                // y轴标签
                selectedPoint.setCursorValue(chartView.getParamRepertory().getVolumeAt(selectedPoint.touchY));
                // In the sub pane the touch y is converted with getVolumeAt whatever the current
                // index type is, and only the label formatting differs by type.
                drawIndexLabel(canvas, selectedPoint);
            }
            // x轴标签
            drawTimeLabel(canvas, selectedPoint);
        }
    }

    /**
     * Draws a rounded label box pinned to chartLeft and vertically centred on the touch y. The box
     * is filled white, outlined in indicatorColor, and holds the formatted cursor value in black.
     */
    private void drawPriceLabel(Canvas canvas, ChartPoint selectedPoint) {
        if ($ledeIncementalChange != null
                && $ledeIncementalChange.isNeedPatch(this, 1388263167, new Object[]{canvas, selectedPoint})) {
            $ledeIncementalChange.accessDispatch(this, 1388263167, new Object[]{canvas, selectedPoint});
        } else {
            String text = chartView.formatValue(selectedPoint.getCursorValue());
            float labelLeft = chartView.chartLeft;// 标签x轴开始坐标
            float top = selectedPoint.touchY - (chartView.labelHeight / 2.0F);// 标签y轴开始坐标
            // The width is the text width plus halfMarginVertical on each side. For example, text
            // 50 wide with halfMarginVertical 6 from chartLeft 0 gives right = 62.
            float right = labelLeft + (2 * chartView.halfMarginVertical) + paint.measureText(text);// 标签x轴结束坐标
            float bottom = top + chartView.labelHeight;// 标签y轴结束坐标

            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);
            // The same rectangle is drawn twice, first filled and then stroked, so the outline
            // lies on top of the white fill.
            final RectF labelRect = new RectF(labelLeft, top, right, bottom);// 设置个新的长方形，扫描测量
            canvas.drawRoundRect(labelRect, 1.5f, 1.5f, paint);

            paint.setColor(chartView.indicatorColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(labelRect, 1.5f, 1.5f, paint);

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLACK);
            // The text is right-aligned at right - halfMarginVertical, so it ends one half margin
            // inside the right edge. Since the box width includes both half margins, the text also
            // starts one half margin after the left edge.
            paint.setTextAlign(Paint.Align.RIGHT);
            Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
            // This offset centres the glyph box vertically, because fmi.top is negative. For
            // example, with labelHeight 40, top -30 and bottom 8, textY = (40 - 8 + 30) / 2 = 31,
            // so the glyphs span label rows 1 to 39. The cast to int truncates before the
            // division.
            int textY = (int) (chartView.labelHeight - fmi.bottom - fmi.top) / 2;
            canvas.drawText(text, right - chartView.halfMarginVertical, top + textY, paint);
        }
    }

    /**
     * Works like drawPriceLabel for a touch in the sub pane. Only the text formatting differs, and
     * it is chosen from the current index type.
     */
    private void drawIndexLabel(Canvas canvas, ChartPoint selectedPoint) {
        if ($ledeIncementalChange != null
                && $ledeIncementalChange.isNeedPatch(this, 330700870, new Object[]{canvas, selectedPoint})) {
            $ledeIncementalChange.accessDispatch(this, 330700870, new Object[]{canvas, selectedPoint});
        } else {
            String text;
            // VOL values go through formatVolume, MACD values keep their sign, and all others use
            // the plain value format.
            if (chartView.getCurrentIndexType() == ChartSettings.IndexType.INDEX_VOL) {
                text = chartView.formatVolume(selectedPoint.cursorValue);
            } else if (chartView.getCurrentIndexType() == ChartSettings.IndexType.INDEX_MACD) {
                text = chartView.formatSignedValue(selectedPoint.cursorValue);
            } else {
                text = chartView.formatValue(selectedPoint.cursorValue);
            }

            // The geometry, colors and centring repeat drawPriceLabel exactly, so a change to the
            // label style needs to be made in all three label methods.
            float labelLeft = chartView.chartLeft;// 标签x轴开始坐标
            float top = selectedPoint.touchY - (chartView.labelHeight / 2.0F);// 标签y轴开始坐标
            float right = labelLeft + (2 * chartView.halfMarginVertical) + paint.measureText(text);// 标签x轴结束坐标
            float bottom = top + chartView.labelHeight;// 标签y轴结束坐标

            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);
            final RectF labelRect = new RectF(labelLeft, top, right, bottom);// 设置个新的长方形，扫描测量
            canvas.drawRoundRect(labelRect, 1.5f, 1.5f, paint);

            paint.setColor(chartView.indicatorColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(labelRect, 1.5f, 1.5f, paint);

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.RIGHT);
            Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
            int textY = (int) (chartView.labelHeight - fmi.bottom - fmi.top) / 2;
            canvas.drawText(text, right - chartView.halfMarginVertical, top + textY, paint);
        }
    }

    /**
     * Draws the date of the selected point in a box at the top of the view, centred horizontally
     * on the point's x and kept inside chartLeft..chartRight.
     */
    private void drawTimeLabel(Canvas canvas, ChartPoint selectedPoint) {
        if ($ledeIncementalChange != null
                && $ledeIncementalChange.isNeedPatch(this, 573973427, new Object[]{canvas, selectedPoint})) {
            $ledeIncementalChange.accessDispatch(this, 573973427, new Object[]{canvas, selectedPoint});
        } else if (!Tools.isEmpty(selectedPoint.dateText)) {
            float textWidth = paint.measureText(selectedPoint.dateText);
            // padding is half the box width: half the text width plus halfMarginVertical. The box
            // spans point.left ± padding.
            float padding = textWidth / 2 + chartView.halfMarginVertical;
            float labelLeft = selectedPoint.left - padding;// 标签x轴开始坐标
            // The box sits at y 0, the top of this view, rather than at a pane boundary.
            float top = 0;// 标签y轴开始坐标
            float right = selectedPoint.left + padding;// 标签x轴结束坐标
            float bottom = top + chartView.labelHeight;// 标签y轴结束坐标

            // The box is shifted rather than shrunk, so its width stays 2 * padding. For example,
            // with chartLeft 0, left 10 and padding 30, labelLeft -20 becomes 0 and right becomes
            // 60.
            if (labelLeft < chartView.chartLeft) {
                labelLeft = chartView.chartLeft;
                right = labelLeft + padding * 2;
            }
            // The right clamp runs second, so for a box wider than the chart the right edge wins
            // and labelLeft can end up left of chartLeft.
            if (right > chartView.chartRight) {
                right = chartView.chartRight;
                labelLeft = right - padding * 2;
            }

            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);
            final RectF labelRect = new RectF(labelLeft, top, right, bottom);// 设置个新的长方形，扫描测量
            canvas.drawRoundRect(labelRect, 1.5f, 1.5f, paint);

            paint.setColor(chartView.indicatorColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(labelRect, 1.5f, 1.5f, paint);

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.RIGHT);
            Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
            int textY = (int) (chartView.labelHeight - fmi.bottom - fmi.top) / 2;
            canvas.drawText(selectedPoint.dateText, right - chartView.halfMarginVertical, top + textY, paint);
        }
    }

    /**
     * Draws the legend strip at the top of the main pane. While the crosshair is hidden, or when
     * there is no point, it shows the configured MA or BOLL parameters. Otherwise it shows the
     * point's price labels laid out right to left.
     */
    public void drawPriceLegend(Canvas canvas, ChartPoint point) {
        if ($ledeIncementalChange != null
                && $ledeIncementalChange.isNeedPatch(this, 1099340919, new Object[]{canvas, point})) {
            $ledeIncementalChange.accessDispatch(this, 1099340919, new Object[]{canvas, point});
        } else {
            // A non-null point with showPriceLabels false suppresses the whole price legend, but a
            // null point falls through to the default text.
            if (point != null && !point.showPriceLabels) {
                return;
            }
            // 参数
            paint.setAntiAlias(true);
            paint.setTextSize(chartView.fontSize);
            paint.setStyle(Paint.Style.FILL);

            if (!showCrosshair || point == null) { // 显示配置默认值
                // Indicator periods are read from ChartPreference. If no map is stored yet,
                // saveDefaultValue is called first and the map is read again.
                Map<String, Integer> indicators = ChartPreference.getInstance().getIndicators();
                if (indicators == null) {
                    ChooseIndicatorsActivity.saveDefaultValue();
                    indicators = ChartPreference.getInstance().getIndicators();
                }
                int ma1Indicator = indicators.get("macycle1_indicator");
                int ma2Indicator = indicators.get("macycle2_indicator");
                int ma3Indicator = indicators.get("macycle3_indicator");
                int bollCycle = indicators.get("boll_cycle");
                int bollDeviation = indicators.get("boll_deviation");

                String decoratedStr = null;
                // Only PRICE_PMA and PRICE_BOLL produce text, and the result is drawn with
                // klineIndexTypeColor.
                switch (chartView.getCurrentPriceType()) {
                    case PRICE_PMA:
                        decoratedStr = "MA(" + ma1Indicator + "," + ma2Indicator + "," + ma3Indicator + ")";
                        break;
                    case PRICE_BOLL:
                        decoratedStr = "BOLL(" + bollCycle + "," + bollDeviation + ")";
                        break;
                }
                paint.setStyle(Paint.Style.FILL);
                paint.setTextAlign(Paint.Align.LEFT);
                paint.setColor(chartView.klineIndexTypeColor);
                // The x is computed so the text ends marginVertical / 2 left of chartRight even
                // though the alignment is LEFT. The baseline sits fontSize + chartSpan + dpUnit
                // below mainTop.
                canvas.drawText(decoratedStr, chartView.chartRight - paint.measureText(decoratedStr) - chartView.marginVertical / 2.0F, chartView.mainTop + chartView.fontSize + chartView.chartSpan + chartView.dpUnit, paint);
            } else { // 显示点击值
                // priceLabel3 and priceLabel4 share one slot. The third label is drawn when it is
                // non-empty, otherwise the fourth.
                String price4Label = point.priceLabel4;
                String price3Label = point.priceLabel3;
                String price2Label = point.priceLabel2;
                String price1Label = point.priceLabel1;
                String price0Label = point.priceTitle;

                // The text height of priceLabel1 sets the strip height for all the labels.
                paint.getTextBounds(price1Label, 0, price1Label.length(), textBounds);

                // 背景
                float top = chartView.mainTop;
                // The text baseline: label text height plus a chartSpan above and below, plus one
                // dpUnit.
                float baselineY = textBounds.height() + top + chartView.chartSpan * 2 + chartView.dpUnit;
                // The right x edge of the legend background; items are laid out right to left from
                // here.
                float legendRight = chartView.chartRight - chartView.chartSpan;
                float price2X;
                float price3X;
                float price4X;
                // The occupied slot is measured from legendRight with a gap of 3 chartSpans, and
                // the fourth label gets an extra dpUnit. The unused x is set to 0 and never read.
                if (Tools.isNotEmpty(price3Label)) {
                    price3X = legendRight - paint.measureText(price3Label) - chartView.chartSpan * 3;
                    price2X = price3X - paint.measureText(price2Label) - chartView.chartSpan * 4;
                    price4X = 0;
                } else {
                    price4X = legendRight - paint.measureText(price4Label) - chartView.chartSpan * 3 - chartView.dpUnit;
                    price2X = price4X - paint.measureText(price2Label) - chartView.chartSpan * 4;
                    price3X = 0;
                }
                // Each earlier item is placed left of the next with a gap of 4 chartSpans. For
                // example, with legendRight 296, chartSpan 4 and labels 40 wide, price3X = 244,
                // price2X = 188 and price1X = 132.
                float price1X = price2X - paint.measureText(price1Label) - chartView.chartSpan * 4;
                // 背景
                float titleX;
                float legendLeft;
                // With no title, the background starts two chartSpans left of the first label and
                // titleX stays 0, so the empty title is drawn at x 0.
                if (Tools.isNotEmpty(price0Label)) {
                    titleX = price1X - paint.measureText(price0Label) - chartView.chartSpan * 4;
                    legendLeft = titleX - chartView.chartSpan;
                } else {
                    legendLeft = price1X - 2 * chartView.chartSpan;
                    titleX = 0;
                }
                // The background is drawn before any text so that the labels paint over it.
                paint.setColor(chartView.maInfoBgColor);
                paint.setStyle(Paint.Style.FILL);
                // The background height is text height plus two chartSpans, matching the baseline
                // offset used for baselineY.
                canvas.drawRect(legendLeft, top, legendRight, (2 * chartView.chartSpan) + (textBounds.height() + top), paint);

                // 文字
                paint.setStyle(Paint.Style.FILL);
                paint.setTextAlign(Paint.Align.LEFT);

                paint.setColor(chartView.klineIndexTypeColor);
                canvas.drawText(price0Label, titleX, baselineY, paint);

                paint.setColor(chartView.klineMa5Color);
                // Each value gets a colored dot of radius dpUnit, centred dpUnit left of its x and
                // raised fontSize / 3 above the baseline. The text then starts dpUnit right of x.
                canvas.drawCircle(price1X - chartView.dpUnit, baselineY - chartView.fontSize / 3.0F, chartView.dpUnit, paint);
                // Colons in the labels are drawn as spaces.
                canvas.drawText(price1Label.replace(":", " "), price1X + chartView.dpUnit, baselineY, paint);

                paint.setColor(chartView.klineMa10Color);
                canvas.drawCircle(price2X - chartView.dpUnit, baselineY - chartView.fontSize / 3.0F, chartView.dpUnit, paint);
                canvas.drawText(price2Label.replace(":", " "), price2X + chartView.dpUnit, baselineY, paint);

                if (Tools.isNotEmpty(price3Label)) {
                    paint.setColor(chartView.klineMa20Color);
                    canvas.drawCircle(price3X - chartView.dpUnit, baselineY - chartView.fontSize / 3.0F, chartView.dpUnit, paint);
                    canvas.drawText(price3Label.replace(":", " "), price3X + chartView.dpUnit, baselineY, paint);
                } else {
                    // The fallback fourth label is drawn in klineMa30Color instead of
                    // klineMa20Color.
                    paint.setColor(chartView.klineMa30Color);
                    canvas.drawCircle(price4X - chartView.dpUnit, baselineY - chartView.fontSize / 3.0F, chartView.dpUnit, paint);
                    canvas.drawText(price4Label.replace(":", " "), price4X + chartView.dpUnit, baselineY, paint);
                }
            }
        }
    }
    /**
     * Stores the drawing state only, and no drawing happens here. Data that is not a ChartPoint
     * leaves the previous selectedPoint in place, while showCrosshair is always replaced.
     */
    @Override
    public void updateChart(Object data, boolean showCrosshair) {
        if ($ledeIncementalChange != null
                && $ledeIncementalChange.isNeedPatch(this, 561396025, new Object[]{data, new Boolean(showCrosshair)})) {
            $ledeIncementalChange.accessDispatch(this, 561396025, new Object[]{data, new Boolean(showCrosshair)});
        }else {
            if (data instanceof ChartPoint) {
                selectedPoint = (ChartPoint) data;
            }
            this.showCrosshair = showCrosshair;
        }
    }

    // 补丁调用父类方法的入口
    public Object _access$super(Object target, int methodId, Object[] args) {
        // Only the id that onDraw passes to the dispatcher is forwarded, to the parent's onDraw.
        // Any other id does nothing, and the method always returns null.
        if (methodId == -1117127205) {
            super.onDraw((Canvas) args[0]);
        }
        return null;
    }

    /**
     * Draws the legend strip at the top of the sub pane. It shows the point's three index labels
     * while the crosshair is shown with a point, and the configured indicator parameters while the
     * crosshair is hidden.
     */
    public void drawIndexLegend(Canvas canvas, ChartPoint point) {
        if ($ledeIncementalChange != null
                && $ledeIncementalChange.isNeedPatch(this, -1620319216, new Object[]{canvas, point})) {
            $ledeIncementalChange.accessDispatch(this, -1620319216, new Object[]{canvas, point});
        } else {
            // 参数
            paint.setAntiAlias(true);
            paint.setTextSize(chartView.fontSize);
            paint.setStyle(Paint.Style.FILL);

            // When the crosshair is shown but point is null, neither branch runs and the sub-pane
            // legend is left blank.
            if (showCrosshair && point != null) { // 显示点击值
                String index2Label = point.indexLabel3;
                String index1Label = point.indexLabel2;
                String index0Label = point.indexLabel1;
                String indexTitle = point.indexTitle;

                // The height of indexLabel1 sets the strip height and the baseline, in the same
                // way priceLabel1 does for the price legend.
                paint.getTextBounds(index0Label, 0, index0Label.length(), textBounds);

                // 背景
                float baselineY = chartView.subTop + textBounds.height() + chartView.chartSpan * 2 + chartView.dpUnit;
                // This strip ends dpUnit from chartRight, while the price strip ends a chartSpan
                // from it.
                float legendRight = chartView.chartRight - chartView.dpUnit;
                // The items are placed right to left: the last label sits 3 chartSpans inside
                // legendRight, and each earlier one is 4 chartSpans further left. For example,
                // with legendRight 299, chartSpan 4 and labels 30 wide, index2X = 257 and index1X
                // = 211.
                float index2X = legendRight - paint.measureText(index2Label) - chartView.chartSpan * 3;
                float index1X = index2X - paint.measureText(index1Label) - chartView.chartSpan * 4;
                float index0X = index1X - paint.measureText(index0Label) - chartView.chartSpan * 4;
                float indexTitleX = index0X - paint.measureText(indexTitle) - chartView.chartSpan * 4;

                // The left x edge of the background, one chartSpan left of the title.
                float legendLeft = indexTitleX - chartView.chartSpan;
                paint.setColor(chartView.maInfoBgColor);
                canvas.drawRect(legendLeft, chartView.subTop, legendRight, 2 * chartView.chartSpan + (textBounds.height() + chartView.subTop), paint);

                // 文字
                paint.setStyle(Paint.Style.FILL);
                paint.setTextAlign(Paint.Align.LEFT);

                paint.setColor(chartView.klineIndexTypeColor);
                canvas.drawText(indexTitle, indexTitleX, baselineY, paint);

                paint.setColor(chartView.klineIndex1Color);
                // In this legend the dot is centred a chartSpan left of the text, and the text
                // starts exactly at its x.
                canvas.drawCircle(index0X - chartView.chartSpan, baselineY - chartView.fontSize / 3.0F, chartView.dpUnit, paint);
                canvas.drawText(index0Label.replace(":", " "), index0X, baselineY, paint);

                paint.setColor(chartView.klineIndex2Color);
                canvas.drawCircle(index1X - chartView.chartSpan, baselineY - chartView.fontSize / 3.0F, chartView.dpUnit, paint);
                canvas.drawText(index1Label.replace(":", " "), index1X, baselineY, paint);

                paint.setColor(chartView.klineIndex3Color);
                canvas.drawCircle(index2X - chartView.chartSpan, baselineY - chartView.fontSize / 3.0F, chartView.dpUnit, paint);
                canvas.drawText(index2Label.replace(":", " "), index2X, baselineY, paint);
            } else if (!showCrosshair) { // 显示配置默认值
                Map<String, Integer> indicators = ChartPreference.getInstance().getIndicators();
                if (indicators == null) {
                    ChooseIndicatorsActivity.saveDefaultValue();
                    indicators = ChartPreference.getInstance().getIndicators();
                }
                int macdFast = indicators.get("macd_fast_ema");
                int macdSlow = indicators.get("macd_slow_ema");
                int macdMacd = indicators.get("macd_macd_ema");
                int rsi1 = indicators.get("rsicycle1_indicator");
                int rsi2 = indicators.get("rsicycle2_indicator");
                int rsi3 = indicators.get("rsicycle3_indicator");
                int kdjK = indicators.get("kdj_kcycle_indicator");
                int kdjD = indicators.get("kdj_dcycle_indicator");
                int kdjJ = indicators.get("kdj_jcycle_indicator");

                String indicatorText = null;
                switch (chartView.getCurrentIndexType()) {
                    case INDEX_MACD:
                        indicatorText = "MACD(" + macdFast + "," + macdSlow + "," + macdMacd + ")";
                        break;
                    case INDEX_RSI:
                        indicatorText = "RSI(" + rsi1 + "," + rsi2 + "," + rsi3 + ")";
                        break;
                    case INDEX_KDJ:
                        indicatorText = "KDJ(" + kdjK + "," + kdjD + "," + kdjJ + ")";
                        break;
                    case INDEX_VOL:
                        // The VOL periods are fixed text and are not read from the preference map.
                        indicatorText = "VOL" + "(5,10,20)";
                        break;
                }
                paint.setStyle(Paint.Style.FILL);
                paint.setTextAlign(Paint.Align.LEFT);
                paint.setColor(chartView.klineIndexTypeColor);
                // The default text ends labelHeight / 2 left of chartRight, and its baseline sits
                // fontSize + chartSpan + dpUnit below subTop.
                canvas.drawText(indicatorText, chartView.chartRight - paint.measureText(indicatorText) - chartView.labelHeight / 2.0F, chartView.subTop + chartView.fontSize + chartView.chartSpan + chartView.dpUnit, paint);
            }
        }
    }

    /**
     * Draws one frame from the state stored by updateChart.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1117127205, new Object[]{canvas})) {
            $ledeIncementalChange.accessDispatch(this, -1117127205, new Object[]{canvas});
        } else {
            // The labels are refreshed from the chart before either legend reads them.
            if (selectedPoint != null) {
                selectedPoint.updateLabels(chartView);
            }
            // 画十字交叉线上的内容
            drawPriceLegend(canvas, selectedPoint);
            drawIndexLegend(canvas, selectedPoint);
            drawCrosshair(canvas);
        }
    }
}
