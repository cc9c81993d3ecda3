/*
 * Draws timed event markers on the price baseline of a host minute chart and, for a selected
 * marker, info cards showing the publish time, a star weight, an effect label, a title and
 * previous, expected and real values. onDraw recomputes the pixels per minute and the first
 * visible time. drawMarkers then rebuilds groupedLandmines, keyed by x position, and draws one
 * circle per group, and drawSelectedInfo draws cards for the group whose key equals selectedX
 * while showInfo is true. Touches, the tap detector, updateSelection and setShowLandmineInfo set
 * or clear selectedX and showInfo. Every drawing step shares one Paint, so each sets its own
 * color, alpha and style first.
 */
package com.netease.plugincharts.view.charts;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.netease.galaxy.Galaxy;
import com.netease.lede.bytecode.monitor.Monitor;
import com.netease.lede.bytecode.rewriter.TransformedDCSDK;
import com.netease.lede.patchbase.LedeIncementalChange;
import com.netease.ntespm.servicerepo.PluginServiceRepo;
import com.netease.pluginbasiclib.common.util.Tools;
import com.netease.plugincharts.R;
import com.netease.plugincharts.model.NPMMinTimeItem;
import com.netease.plugincharts.model.TimeTodayLandmineModel;
import com.netease.plugincharts.utils.TextLayoutUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Positions come from the host chart's public fields. Nothing is drawn until setShowLandmineInfo
 * supplies a list, because drawMarkers, drawInfoCard and drawSelectedInfo all check landmines for
 * null.
 */
public class LandmineChartView extends View {
    /**
     * Every method begins by checking this static hook. When it is set and reports a patch for the
     * method's id, the call goes to accessDispatch and the method's own body is skipped.
     */
    static LedeIncementalChange $ledeIncementalChange;
    /**
     * Publish times are parsed with PUBLISH_TIME_FORMAT and then reformatted: to HH:mm to work out
     * x positions, or to HH:mm:ss for the time shown on a card.
     */
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss", Locale.US);
    private static final SimpleDateFormat PUBLISH_TIME_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
    private static final SimpleDateFormat HOUR_MINUTE_FORMAT = new SimpleDateFormat("HH:mm", Locale.US);
    private float landmineWidth;
    private int goodEmptyColor;
    private int goodMoreColor;
    private int willPublishColor;
    private float heightOne;
    private float heightTwo;
    private float infoRectGap;
    /**
     * The x position of the selected group, where 0 means nothing is selected. drawSelectedGroup
     * matches it with Float.compare against groupedLandmines keys, so it must come from the same
     * formula that drawMarkers uses to build those keys.
     */
    private float selectedX;
    private Paint paint = new Paint();
    /**
     * The height of the card being drawn. drawSelectedGroup sets it before each drawLandmineItem
     * call: heightOne when the title fits the card width, heightTwo otherwise.
     */
    private float currentHeight;
    private MinuteChart chartView;
    private List<TimeTodayLandmineModel> landmines;
    /**
     * When true, onDraw draws the cards of the selected group. A confirmed tap or updateSelection
     * turns it on, and touches, updateSelection and needRefresh turn it off.
     */
    private boolean showInfo = false;
    private float timeToRectTop;
    private float barLength;
    private int textColor;
    private float timeTextSize;
    private float insideCircleRadius;
    private float outsideCircleRadius;
    private float showArea;
    private float cursorArea;
    private float barHeight;
    private GestureDetector gestureDetector;
    /**
     * Recomputed in every onDraw. onTouchEvent and updateSelection use the value from the last
     * draw.
     */
    private float pixelsPerMinute;
    /**
     * The height of card 0 in the selected group, which drawInfoCard uses to move card 1 clear of
     * it.
     */
    private float firstRowHeight;
    private float valueToBottom;
    /**
     * The first visible minute as hour, colon and two-digit minute, rebuilt by updateStartTime.
     * Every marker x is measured from it.
     */
    private String startTime;
    /**
     * Set by setShowLandmineInfo when the list changes; the next onDraw hides the cards once and
     * then clears this flag.
     */
    private boolean needRefresh = false;
    private float horizontalMargin;
    private float categoryRectHeight;
    private int categoryMoreColor;
    private int categoryEmptyColor;
    private int categoryWillColor;
    private float starTopOffset;
    private float starSize;
    private float starToTimeGap;
    private Bitmap yellowStar;
    private Bitmap greyStar;
    private MinutePoint cursorItem;
    private int titleColor;
    private float titleTextSize;
    private String partnerId;
    /**
     * A scratch list used while grouping. Each group stored in the map is a clone of it, so
     * clearing or extending it leaves stored groups unchanged.
     */
    private ArrayList<TimeTodayLandmineModel> currentGroup;
    /**
     * Maps a marker x position to the models drawn at that position. drawMarkers clears and
     * refills it on every draw.
     */
    private Map<Float, ArrayList<TimeTodayLandmineModel>> groupedLandmines;
    /**
     * Written as a side effect of getEffectLabelColor and read by drawInfoCard, so the label text
     * is right only when that call for the same model comes first.
     */
    private String effectText;
    /**
     * Read once in the constructor. updateStartTime parses its first two characters as the hour
     * and the rest as the minute.
     */
    private String openTime;

    /**
     * The chart argument is the host minute chart. Its geometry (chartLeft, chartRight,
     * priceBottom, dpUnit) drives all positions here.
     */
    public LandmineChartView(MinuteChart chart, String partnerId) {
        super(chart.getContext());
        paint.setAntiAlias(true);
        this.chartView = chart;
        this.partnerId = partnerId;
        currentGroup = new ArrayList<>();
        groupedLandmines = new HashMap<>();
        // The open time is fetched only here, so it stays fixed for the life of this view.
        openTime = PluginServiceRepo.getNPMTradePartnerService().openTimeForPartner(partnerId, null, null);
        loadResources();
        initGestureDetector();
    }

    /**
     * Returns the card fill color for an effect code: 1 gives goodMoreColor, 2 gives
     * goodEmptyColor, and 0, 3 or any other value give willPublishColor.
     */
    private int getEffectColor(TimeTodayLandmineModel model) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1853547100, new java.lang.Object[]{model})) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, -1853547100, new java.lang.Object[]{model})).intValue();
        }
        int result = willPublishColor;
        switch (model.getEffect()) {
            case 3:
                result = willPublishColor;
                break;
            case 2:
                result = goodEmptyColor;
                break;
            case 1:
                result = goodMoreColor;
                break;
            case 0:
                result = willPublishColor;
                break;
        }
        return result;
    }

    /**
     * Loads the star bitmaps, colors and dimensions once. getDimension returns pixel values
     * already scaled for the screen density.
     */
    private void loadResources() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1319637543, new java.lang.Object[0])) {
            $ledeIncementalChange.accessDispatch(this, -1319637543, new java.lang.Object[0]);
            return;
        }
        yellowStar = BitmapFactory.decodeResource(getResources(), R.drawable.star_yellow);
        greyStar = BitmapFactory.decodeResource(getResources(), R.drawable.star_grey);
        goodEmptyColor = getResources().getColor(R.color.landmine_good_empty);
        categoryEmptyColor = getResources().getColor(R.color.landmine_category_empty);
        goodMoreColor = getResources().getColor(R.color.landmine_good_more);
        categoryMoreColor = getResources().getColor(R.color.landmine_category_more);
        willPublishColor = getResources().getColor(R.color.landmine_will_publish);
        categoryWillColor = getResources().getColor(R.color.landmine_category_will);
        titleColor = getResources().getColor(R.color.k_gray);
        textColor = getResources().getColor(R.color.landmine_text_color);
        landmineWidth = getResources().getDimension(R.dimen.landmind_width);
        heightOne = getResources().getDimension(R.dimen.landmind_height_one);
        heightTwo = getResources().getDimension(R.dimen.landmind_height_two);
        timeTextSize = getResources().getDimension(R.dimen.landmine_time_text_3);
        titleTextSize = getResources().getDimension(R.dimen.landmine_time_text);
        infoRectGap = getResources().getDimension(R.dimen.info_rect_to_landmine_point);
        barHeight = getResources().getDimension(R.dimen.landmine_bar_height);
        timeToRectTop = getResources().getDimension(R.dimen.landmine_time_to_rect_top);
        horizontalMargin = getResources().getDimension(R.dimen.chart_margin_horizontal);
        // starTopOffset reads the same dimension as starSize, so each star sits exactly one star
        // height below the card top.
        starTopOffset = getResources().getDimension(R.dimen.landmine_star_width);
        starSize = getResources().getDimension(R.dimen.landmine_star_width);
        starToTimeGap = getResources().getDimension(R.dimen.landmine_star_to_time_length);
        categoryRectHeight = getResources().getDimension(R.dimen.landmine_category_rect_height);
        barLength = getResources().getDimension(R.dimen.landmine_bar_length);
        valueToBottom = getResources().getDimension(R.dimen.landmine_value_to_bottom);
        showArea = getResources().getDimension(R.dimen.landmine_show_area);
        cursorArea = getResources().getDimension(R.dimen.landmine_cursor_area);
        insideCircleRadius = getResources().getDimension(R.dimen.landmine_inside_circle_radius);
        outsideCircleRadius = getResources().getDimension(R.dimen.landmine_outside_circle_radius);
    }

    /**
     * Groups models by their computed x and draws one two-ring marker per group on the price
     * baseline.
     */
    private void drawMarkers(Canvas canvas) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 731046339, new java.lang.Object[]{canvas})) {
            $ledeIncementalChange.accessDispatch(this, 731046339, new java.lang.Object[]{canvas});
            return;
        }
        // With no list, nothing is drawn and the map keeps its last contents. drawSelectedInfo
        // also checks for null, so those stale entries are not drawn.
        if (this.landmines != null) {
            String hhmm;
            // Both collections are cleared first so that each draw builds groups only from the
            // current list.
            currentGroup.clear();
            groupedLandmines.clear();
            // Landmines published at the same x position are grouped into one marker
            for (int i = 0; i < this.landmines.size(); i++) {
                try {
                    hhmm = HOUR_MINUTE_FORMAT.format(PUBLISH_TIME_FORMAT.parse(this.landmines.get(i).getPublishTime()));
                } catch (ParseException e) {
                    e.printStackTrace();
                    hhmm = null;
                }
                // x = minutes from startTime to the publish clock time × pixelsPerMinute +
                // chartLeft. For example, if the tool returns 30 minutes, pixelsPerMinute is 4 and
                // chartLeft is 20, the marker lands at 140.
                float pointX = Tools.minutesBetweenStartTimeAndEndTime(startTime, hhmm) * pixelsPerMinute + chartView.chartLeft;
                // A model at a new x starts a fresh group holding only itself. Both branches leave
                // currentGroup with that single model.
                if (!groupedLandmines.containsKey(pointX)) {
                    if (currentGroup.size() == 0) {
                        currentGroup.add(this.landmines.get(i));
                        groupedLandmines.put(pointX, (ArrayList<TimeTodayLandmineModel>) currentGroup.clone());
                    } else {
                        currentGroup.clear();
                        currentGroup.add(this.landmines.get(i));
                        groupedLandmines.put(pointX, (ArrayList<TimeTodayLandmineModel>) currentGroup.clone());
                    }
                } else {
                    // A repeated x looks up the chart point at that position. When no point is
                    // found, this model is not added to any group.
                    MinutePoint point = findCursorItem(chartView.getCursorItems(), pointX);
                    if (point != null) {
                        // When the point is in the upper half of the price area, the model is
                        // appended to currentGroup. Otherwise the group becomes this model plus
                        // the model just before it in the list. Either way the result replaces the
                        // map entry for this x.
                        if (point.getCircleY() <= chartView.priceBottom / 2.0f) {
                            currentGroup.add(this.landmines.get(i));
                        } else {
                            currentGroup.clear();
                            currentGroup.add(this.landmines.get(i));
                            currentGroup.add(this.landmines.get(i - 1));
                        }
                        groupedLandmines.remove(pointX);
                        groupedLandmines.put(pointX, (ArrayList<TimeTodayLandmineModel>) currentGroup.clone());
                    }
                }
            }
            // Draws one marker per group, colored by the effect of the group's first model: 0 or 3
            // give categoryWillColor, 1 gives categoryMoreColor, and anything else gives
            // categoryEmptyColor.
            Iterator<Map.Entry<Float, ArrayList<TimeTodayLandmineModel>>> iterator = groupedLandmines.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Float, ArrayList<TimeTodayLandmineModel>> item = iterator.next();
                ArrayList<TimeTodayLandmineModel> currentList = item.getValue();
                if (currentList.get(0).getEffect() == 0 || currentList.get(0).getEffect() == 3) {
                    paint.setColor(categoryWillColor);
                } else if (currentList.get(0).getEffect() == 1) {
                    paint.setColor(categoryMoreColor);
                } else {
                    paint.setColor(categoryEmptyColor);
                }
                // The alpha is restored to full because the halo of the previous marker left the
                // shared paint at 77.
                paint.setAlpha(255);
                // Groups whose x falls past chartRight are kept in the map but get no marker.
                if (item.getKey() <= chartView.chartRight) {
                    canvas.drawCircle(item.getKey(), chartView.priceBottom, insideCircleRadius, paint);
                    // The outer halo is drawn at 77/255, about 30% opacity, around a fully opaque
                    // inner dot.
                    paint.setAlpha(77);
                    canvas.drawCircle(item.getKey(), chartView.priceBottom, outsideCircleRadius, paint);
                }
            }
        }
    }

    /**
     * Works out where the card for data[currentIndex] goes and then hands off to drawInfoCard. For
     * cards with a nonzero effect, it also marks the chart point.
     */
    private void drawLandmineItem(Canvas canvas, int currentIndex, float x, List<TimeTodayLandmineModel> data) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1257245860, new java.lang.Object[]{canvas, new Integer(currentIndex), new Float(x), data})) {
            $ledeIncementalChange.accessDispatch(this, -1257245860, new java.lang.Object[]{canvas, new Integer(currentIndex), new Float(x), data});
            return;
        }
        MinutePoint point = findCursorItem(chartView.getCursorItems(), x);
        // Markers on the right half get a card to their left, and markers on the left half get a
        // card to their right. For example, with chartRight 1000 and x 600, left is 600 −
        // infoRectGap − landmineWidth.
        float left = x >= chartView.chartRight / 2.0f ? x - infoRectGap - landmineWidth : x + infoRectGap;
        float top;
        // A card with effect 0 sits above the baseline, with its bottom at priceBottom −
        // barHeight.
        if (data.get(currentIndex).getEffect() == 0) {
            top = chartView.priceBottom - barHeight - currentHeight;
        } else {
            // Otherwise the card is centered barHeight below the point when the point is in the
            // upper half, or barHeight above it when the point is lower. For example, with
            // priceBottom 400 and circleY 100, top = 100 + barHeight − currentHeight/2.
            top = point.circleY <= chartView.priceBottom / 2.0f ? point.circleY + barHeight - currentHeight / 2.0f : point.circleY - barHeight - currentHeight / 2.0f;
            // Only the first card of a group circles the chart point, so the dot is drawn once per
            // group.
            if (currentIndex == 0) {
                // This call also sets effectText, which drawInfoCard reads later.
                paint.setColor(getEffectLabelColor(data.get(currentIndex)));
                canvas.drawCircle(x, point.circleY, insideCircleRadius, paint);
                paint.setAlpha(77);
                canvas.drawCircle(x, point.circleY, outsideCircleRadius, paint);
            }
        }
        drawInfoCard(canvas, point, currentIndex, left, top, x, data);
    }

    /**
     * Draws one card: the tinted box, the time, five stars, the outlined effect label, the
     * connector line and side bar for card 0, a wrapped title, and the previous, expected and real
     * values along the bottom.
     */
    private void drawInfoCard(Canvas canvas, MinutePoint point, int currentIndex, float left, float top, float x, List<TimeTodayLandmineModel> data) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 2045866815, new java.lang.Object[]{canvas, point, new Integer(currentIndex), new Float(left), new Float(top), new Float(x), data})) {
            $ledeIncementalChange.accessDispatch(this, 2045866815, new java.lang.Object[]{canvas, point, new Integer(currentIndex), new Float(left), new Float(top), new Float(x), data});
            return;
        }
        if (landmines != null) {
            RectF rect = new RectF(left, top, left + landmineWidth, top + currentHeight);
            paint.setColor(getEffectColor(data.get(currentIndex)));
            // Alpha is set after setColor because setColor replaces all four ARGB channels.
            // 204/255 gives an 80% opaque fill.
            paint.setAlpha(204);
            // The second card of a group is shifted so that it does not cover the first one
            if (currentIndex == 1) {
                // Card 1 moves down when the point is in the upper half and up otherwise, by
                // roughly firstRowHeight. With dpUnit 3 and equal heights of 60, the shift is 60 +
                // 9 = 69 pixels. Only index 1 is moved.
                if (point.circleY < chartView.priceBottom / 2.0f) {
                    if (firstRowHeight < currentHeight) {
                        rect.offset(0, firstRowHeight + 10 * chartView.dpUnit);
                    } else if (firstRowHeight > currentHeight) {
                        rect.offset(0, firstRowHeight - 3 * chartView.dpUnit);
                    } else {
                        rect.offset(0, firstRowHeight + 3 * chartView.dpUnit);
                    }
                } else {
                    if (firstRowHeight < currentHeight) {
                        rect.offset(0, (-1) * (firstRowHeight + 10 * chartView.dpUnit));
                    } else if (firstRowHeight > currentHeight) {
                        rect.offset(0, (-1) * (firstRowHeight - 3 * chartView.dpUnit));
                    } else {
                        rect.offset(0, (-1) * (firstRowHeight + 3 * chartView.dpUnit));
                    }
                }
            }
            canvas.drawRect(rect, paint);
            paint.setColor(textColor);
            paint.setTextSize(timeTextSize);
            String hhmmss = null;
            try {
                hhmmss = TIME_FORMAT.format(PUBLISH_TIME_FORMAT.parse(data.get(currentIndex).getPublishTime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The time is drawn dpUnit in from the left edge, with its baseline timeToRectTop
            // below the top.
            canvas.drawText(hhmmss, rect.left + chartView.dpUnit, rect.top + timeToRectTop, paint);
            // There are five star slots, spaced horizontalMargin apart, starting starToTimeGap
            // after the time text. Slot i is yellow when i ≤ weight, so a weight of 3 shows three
            // yellow stars and two grey ones.
            for (int i = 1; i <= 5; i++) {
                if (i <= data.get(currentIndex).getWeight()) {
                    canvas.drawBitmap(yellowStar, null, new RectF(rect.left + paint.measureText(hhmmss) + starToTimeGap + horizontalMargin * (i - 1), rect.top + starTopOffset, rect.left + paint.measureText(hhmmss) + starToTimeGap + starSize + horizontalMargin * (i - 1), rect.top + starTopOffset + starSize), null);
                } else {
                    canvas.drawBitmap(greyStar, null, new RectF(rect.left + paint.measureText(hhmmss) + starToTimeGap
                            + horizontalMargin * (i - 1),
                            rect.top + starTopOffset,
                            rect.left + paint.measureText(hhmmss) + starToTimeGap + starSize + horizontalMargin * (i - 1), rect.top + starTopOffset + starSize), null);
                }
            }
            // The effect label box sits at the card's right edge, spans from 4 × marginVertical to
            // dpUnit in from that edge, and starts barLength below the top.
            RectF categoryRect = new RectF(rect.right - 4 * chartView.marginVertical, rect.top + barLength, rect.right - chartView.dpUnit, rect.top + barLength + categoryRectHeight);
            paint.setColor(getEffectLabelColor(data.get(currentIndex)));
            // STROKE makes the label box and the connector path outlines only. FILL is restored
            // afterwards for the texts and the side bar.
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(categoryRect, paint);
            // Only card 0 draws the connector. It runs to the baseline for effect 0, or to the
            // chart point otherwise, and leaves from the card side that faces the marker.
            if (currentIndex == 0) {
                float startLineRectY;
                float startLineCursorY;
                if (data.get(currentIndex).getEffect() == 0) {
                    startLineRectY = rect.bottom - barHeight;
                    startLineCursorY = chartView.priceBottom;
                } else {
                    startLineRectY = rect.top + currentHeight / 2.0f;
                    startLineCursorY = point.circleY;
                }
                paint.setColor(getEffectLabelColor(data.get(currentIndex)));
                Path path = new Path();
                if (x > chartView.chartRight / 2.0f) {
                    path.moveTo(rect.right + barLength, startLineRectY);
                    path.lineTo(rect.right + barLength * 2, startLineRectY);
                    path.lineTo(x, startLineCursorY);
                    canvas.drawPath(path, paint);
                } else {
                    path.moveTo(rect.left - barLength, startLineRectY);
                    path.lineTo(rect.left - barLength * 2, startLineRectY);
                    path.lineTo(x, startLineCursorY);
                    canvas.drawPath(path, paint);
                }
            }
            paint.setStyle(Paint.Style.FILL);
            // The label text is inset 6dp for effect 0 and 2dp for the other codes.
            float effectX = data.get(currentIndex).getEffect() == 0 ? categoryRect.left + 6 * chartView.dpUnit : categoryRect.left + 2 * chartView.dpUnit;
            float effectY = categoryRect.bottom - 3 * chartView.dpUnit;
            // effectText was set by the getEffectLabelColor call for this same model just above.
            canvas.drawText(effectText, effectX, effectY, paint);
            // A bar 3dp wide, in the label color, runs the full card height on the side facing the
            // marker.
            if (x > chartView.chartRight / 2.0f) {
                canvas.drawRect(rect.right + 2 * chartView.dpUnit, rect.top, rect.right + 5 * chartView.dpUnit, rect.top + currentHeight, paint);
            } else {
                canvas.drawRect(rect.left - 5 * chartView.dpUnit, rect.top, rect.left - 2 * chartView.dpUnit, rect.top + currentHeight, paint);
            }
            // save and restore bracket the translate, so the values drawn after the title still
            // use the card coordinates.
            canvas.save();
            TextPaint textPaint = new TextPaint();
            textPaint.setColor(titleColor);
            textPaint.setTextSize(titleTextSize);
            textPaint.setAntiAlias(true);
            String title = data.get(currentIndex).getTitle();
            // The title is laid out by TextLayoutUtils with the card width as its layout width and
            // then drawn just below the label box.
            StaticLayout layout = TextLayoutUtils.createLayout(title, 0, title.length(), textPaint, (int) landmineWidth, Layout.Alignment.ALIGN_NORMAL, 1, 1, false, null, (int) landmineWidth, 2);
            canvas.translate(rect.left + chartView.dpUnit, categoryRect.bottom + 2 * chartView.dpUnit);
            layout.draw(canvas);
            canvas.restore();
            String preWord = getResources().getString(R.string.landmine_pre) + ":";
            String expectWord = getResources().getString(R.string.landmine_expect) + ":";
            String realWord = getResources().getString(R.string.landmine_real) + ":";
            String pre = data.get(currentIndex).getPrev();
            String expect = data.get(currentIndex).getExpect();
            String real = data.get(currentIndex).getReal();
            // A missing value is shown as two em dashes instead of being left blank.
            if (pre == null) {
                pre = "\u2014\u2014";
            }
            if (expect == null) {
                expect = "\u2014\u2014";
            }
            if (real == null) {
                real = "\u2014\u2014";
            }
            paint.setColor(textColor);
            // All three values share one baseline, valueToBottom above the card bottom: previous
            // on the left, expected centered, and real on the right.
            canvas.drawText(preWord + pre, rect.left + chartView.dpUnit, rect.bottom - valueToBottom, paint);
            canvas.drawText(expectWord + expect, rect.left + landmineWidth / 2.f - paint.measureText(expectWord + expect) / 2, rect.bottom - valueToBottom, paint);
            // The real label is placed so that the label and its value together end dpUnit from
            // the right edge. The value is drawn separately at the end, in the label color.
            canvas.drawText(realWord, rect.right - paint.measureText(realWord + real) - chartView.dpUnit, rect.bottom - valueToBottom, paint);
            paint.setColor(getEffectLabelColor(data.get(currentIndex)));
            if (data.get(currentIndex).getReal() != null) {
                paint.setColor(getEffectLabelColor(data.get(currentIndex)));
            }
            canvas.drawText(real, rect.right - paint.measureText(real) - chartView.dpUnit, rect.bottom - valueToBottom, paint);
        }
    }

    /**
     * Draws cards only for the group whose key exactly equals selectedX while showInfo is true. It
     * picks each card's height before drawing it.
     */
    private void drawSelectedGroup(Canvas canvas, Map.Entry<Float, ArrayList<TimeTodayLandmineModel>> item) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1205852726, new java.lang.Object[]{canvas, item})) {
            $ledeIncementalChange.accessDispatch(this, -1205852726, new java.lang.Object[]{canvas, item});
            return;
        }
        if (Float.compare(item.getKey(), selectedX) == 0 && showInfo) {
            List<TimeTodayLandmineModel> currentGroup = item.getValue();
            for (int j = 0; j < currentGroup.size(); j++) {
                paint.setTextSize(titleTextSize);
                // The title is measured at the title text size, and anything wider than one card
                // width gets the taller card.
                if (paint.measureText(currentGroup.get(j).getTitle()) > landmineWidth) {
                    currentHeight = heightTwo;
                } else {
                    currentHeight = heightOne;
                }
                // Card 0's height is stored before the card is drawn, so card 1 can offset from
                // it.
                if (j == 0) {
                    firstRowHeight = currentHeight;
                }
                drawLandmineItem(canvas, j, item.getKey(), currentGroup);
            }
        }
    }

    /**
     * Returns the label color for an effect code and also sets effectText: 0 and 3 use
     * categoryWillColor with their own texts, 2 uses categoryEmptyColor, and 1 uses
     * categoryMoreColor. Any other code returns willPublishColor and leaves effectText as it was
     * after the last call.
     */
    private int getEffectLabelColor(TimeTodayLandmineModel model) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1053473548, new java.lang.Object[]{model})) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, -1053473548, new java.lang.Object[]{model})).intValue();
        }
        int result = willPublishColor;
        switch (model.getEffect()) {
            case 0:
                effectText = getResources().getString(R.string.landmine_unpublish);
                result = categoryWillColor;
                break;
            case 3:
                effectText = getResources().getString(R.string.landmine_effect_little);
                result = categoryWillColor;
                break;
            case 2:
                effectText = getResources().getString(R.string.landmine_good_empty);
                result = categoryEmptyColor;
                break;
            case 1:
                effectText = getResources().getString(R.string.landmine_good_more);
                result = categoryMoreColor;
                break;
        }
        return result;
    }

    /**
     * Returns the chart point used to anchor a marker at x, and also stores it in cursorItem.
     */
    private MinutePoint findCursorItem(List<MinutePoint> cursorItems, float x) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -144132357, new java.lang.Object[]{cursorItems, new Float(x)})) {
            return (MinutePoint) $ledeIncementalChange.accessDispatch(this, -144132357, new java.lang.Object[]{cursorItems, new Float(x)});
        }
        int cursorItemSize = cursorItems.size();
        // With no chart points, it builds a point at x 0 on the baseline from the first data item,
        // or returns null if there is no data item.
        if (cursorItemSize == 0) {
            NPMMinTimeItem item = chartView.dataSource.getItem(0);
            if (item == null) {
                return null;
            }
            cursorItem = new MinutePoint(0, chartView.priceBottom, 0, 0, item);
            return cursorItem;
        }
        boolean isFound = false;
        int index = findIndex(cursorItems, x);
        if (index != -1) {
            isFound = true;
            cursorItem = cursorItems.get(index);
        }
        // If no point is found, the last chart point is used and its circleY is set to
        // priceBottom, which then places cards against the baseline.
        if (!isFound) {
            cursorItem = cursorItems.get(cursorItemSize - 1);
            cursorItem.setCircleY(chartView.priceBottom);
        }
        return cursorItem;
    }

    // Builds the HH:mm time of the first visible minute from the open time and the start offset
    private void updateStartTime() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1032733318, new java.lang.Object[0])) {
            $ledeIncementalChange.accessDispatch(this, 1032733318, new java.lang.Object[0]);
            return;
        }
        // startIndex counts minutes since the open. For example, 95 gives 1 hour and 35 minutes.
        int startMinutesSinceOpen = chartView.startIndex;
        int hourSinceBegin = startMinutesSinceOpen / 60;
        int minuteSinceBegin = startMinutesSinceOpen % 60;
        // openTime is read as HHmm; for example, "0900" gives hour 9 and minute 0.
        int hourBegin = Integer.parseInt(openTime.substring(0, 2));
        int minuteBegin = Integer.parseInt(openTime.substring(2));
        int startHour;
        int startMinute;
        if (minuteSinceBegin == 0) {
            startHour = hourSinceBegin + hourBegin;
            startMinute = minuteBegin;
        } else {
            // Minutes that pass 60 carry into the hour. For example, open 20:30 plus 250 minutes
            // gives 4 hours and 10 minutes, 30 + 10 = 40 minutes, hour 24, so the result is
            // "00:40". Open 09:00 plus 95 minutes gives "10:35".
            int addition = (minuteBegin + minuteSinceBegin) / 60;
            startMinute = (minuteBegin + minuteSinceBegin) % 60;
            if (addition == 0) {
                startHour = hourSinceBegin + hourBegin;
            } else {
                startHour = hourSinceBegin + hourBegin + addition;
            }
        }
        // The hour wraps past midnight once and gets a leading zero. Hours before 24 are written
        // without padding, so 9 gives "9".
        if (startHour >= 24) {
            startHour = startHour - 24;
            startTime = "0" + String.valueOf(startHour);
        } else {
            startTime = String.valueOf(startHour);
        }
        // The minute is always padded to two digits.
        if (startMinute < 10) {
            startTime = startTime + ":0" + String.valueOf(startMinute);
        } else {
            startTime = startTime + ":" + String.valueOf(startMinute);
        }
    }

    /**
     * Goes through every group. drawSelectedGroup skips all of them except the selected one.
     */
    private void drawSelectedInfo(Canvas canvas) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -728932914, new java.lang.Object[]{canvas})) {
            $ledeIncementalChange.accessDispatch(this, -728932914, new java.lang.Object[]{canvas});
            return;
        }
        if (landmines != null && showInfo) {
            Iterator<Map.Entry<Float, ArrayList<TimeTodayLandmineModel>>> iterator = groupedLandmines.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Float, ArrayList<TimeTodayLandmineModel>> item = iterator.next();
                drawSelectedGroup(canvas, item);
            }
        }
    }

    /**
     * The detector only sees events that onTouchEvent forwards after a touch lands on a marker. A
     * confirmed single tap there shows the cards.
     */
    private void initGestureDetector() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1961247236, new java.lang.Object[0])) {
            $ledeIncementalChange.accessDispatch(this, 1961247236, new java.lang.Object[0]);
            return;
        }
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            // The listener has its own static hook, which is checked the same way as the outer
            // class's hook.
            static LedeIncementalChange $ledeIncementalChange;

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -782828477, new java.lang.Object[]{e})) {
                    return ((Boolean) $ledeIncementalChange.accessDispatch(this, -782828477, new java.lang.Object[]{e})).booleanValue();
                }
                // selectedX was already set by onTouchEvent, so turning showInfo on and redrawing
                // shows that group's cards.
                showInfo = true;
                Galaxy.doEvent("TOUCH_SHOW_LANDMINE", "点击调起地雷");
                postInvalidate();
                return true;
            }
        });
    }

    // Binary search for the cursor point at or just before the given x position
    public int findIndex(List<MinutePoint> points, float x) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1100867219, new java.lang.Object[]{points, new Float(x)})) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, 1100867219, new java.lang.Object[]{points, new Float(x)})).intValue();
        }
        int lo = 0;
        int hi = points.size() - 1;
        while (lo <= hi) {
            int middle = (lo + hi) / 2;
            if (x < points.get(middle).pointX) {
                middle--;
                if (middle >= 0 && x > points.get(middle).pointX) {
                    return middle;
                }
                // middle was already decremented above, so the search goes on strictly to the left
                // of the point that was too far right.
                hi = middle;
            } else {
                if (!(x > points.get(middle).pointX)) {
                    return middle;
                } else {
                    lo = middle + 1;
                }
            }
        }
        return -1;
    }

    /**
     * Selects a marker from the chart cursor's position. While the cursor stays within cursorArea
     * of the current selection, nothing changes.
     */
    public void updateSelection(boolean selected, MinutePoint minutePoint) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -756280032, new java.lang.Object[]{new Boolean(selected), minutePoint})) {
            $ledeIncementalChange.accessDispatch(this, -756280032, new java.lang.Object[]{new Boolean(selected), minutePoint});
            return;
        }
        // Once the cursor leaves that window, the selection is cleared and the closest marker
        // within cursorArea with a nonzero effect is chosen.
        if (!(minutePoint.pointX > selectedX - cursorArea && minutePoint.pointX < selectedX + cursorArea)) {
            showInfo = false;
            selectedX = 0;
            postInvalidate();
            if (landmines != null) {
                for (int i = 0; i < landmines.size(); i++) {
                    String hhmm;
                    try {
                        hhmm = HOUR_MINUTE_FORMAT.format(PUBLISH_TIME_FORMAT.parse(landmines.get(i).getPublishTime()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        hhmm = null;
                    }
                    float pointX = Tools.minutesBetweenStartTimeAndEndTime(startTime, hhmm) * pixelsPerMinute + chartView.chartLeft;
                    // Nearest wins. With cursorArea 20 and the cursor at 300, markers at 290 and
                    // 305 are both in range: 290 is taken first because selectedX is 0, then 305
                    // replaces it because 5 < 10.
                    if (pointX < minutePoint.pointX + cursorArea && pointX > minutePoint.pointX - cursorArea && landmines.get(i).getEffect() != 0
                            && (selectedX == 0 || Math.abs(pointX - minutePoint.pointX) < Math.abs(selectedX - minutePoint.pointX))) {
                        selectedX = pointX;
                        // The selection is recorded even when selected is false, but the cards
                        // only show when it is true.
                        showInfo = selected;
                        Galaxy.doEvent("CURSOR_SHOW_LANDMINE", "十字线调起地雷");
                        postInvalidate();
                    }
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1117127205, new java.lang.Object[]{canvas})) {
            $ledeIncementalChange.accessDispatch(this, -1117127205, new java.lang.Object[]{canvas});
            return;
        }
        // pixelsPerMinute = chart width / session length in minutes × scale factor. For example, a
        // width of 960, 240 minutes and scale 1 give 4.
        pixelsPerMinute = (chartView.chartRight - chartView.chartLeft) / (PluginServiceRepo.getNPMTradePartnerService().minutesLenthWithForPartner(partnerId, null, null)) * chartView.getScaleFactor();
        // startTime and pixelsPerMinute must be current before drawMarkers computes marker
        // positions, and drawSelectedInfo reads the map that drawMarkers has just rebuilt.
        updateStartTime();
        drawMarkers(canvas);
        // After new data, the cards are hidden for this draw and then the flag is cleared.
        if (needRefresh) {
            showInfo = false;
            needRefresh = false;
        }
        drawSelectedInfo(canvas);
    }

    @Override
    @TransformedDCSDK
    public boolean onTouchEvent(MotionEvent event) {
        // When Monitor.onTouchEvent returns true, the event is reported as unhandled and nothing
        // else runs.
        if (Monitor.onTouchEvent(this, event)) return false;
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1447998406, new java.lang.Object[]{event})) {
            return ((Boolean) $ledeIncementalChange.accessDispatch(this, -1447998406, new java.lang.Object[]{event})).booleanValue();
        }
        // Every touch clears the selection first. A touch made while cards are shown only hides
        // them.
        selectedX = 0;
        if (showInfo) {
            showInfo = false;
            postInvalidate();
        } else {
            // startTime is rebuilt here, but pixelsPerMinute still comes from the last draw.
            updateStartTime();
            if (landmines != null && startTime != null) {
                // A hit must land inside a square of half-side showArea around a marker on the
                // baseline. Starting the search at landmineWidth means only markers closer than
                // one card width are candidates, and the nearest one wins.
                float nearestDistance = landmineWidth;
                for (int i = 0; i < landmines.size(); i++) {
                    String hhmm;
                    try {
                        hhmm = HOUR_MINUTE_FORMAT.format(PUBLISH_TIME_FORMAT.parse(landmines.get(i).getPublishTime()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        hhmm = null;
                    }
                    float pointX = Tools.minutesBetweenStartTimeAndEndTime(startTime, hhmm) * pixelsPerMinute + chartView.chartLeft;
                    if (event.getX() <= pointX + showArea && event.getX() >= pointX - showArea && event.getY() <= chartView.priceBottom + showArea && event.getY() >= chartView.priceBottom - showArea) {
                        if (Math.abs(pointX - event.getX()) < nearestDistance) {
                            nearestDistance = Math.abs(pointX - event.getX());
                            selectedX = pointX;
                        }
                    }
                }
                // Only a hit is forwarded to the detector and consumed. Returning true on the down
                // event lets Android deliver the rest of the gesture here, so the tap can be
                // confirmed.
                if (selectedX != 0) {
                    gestureDetector.onTouchEvent(event);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * The first list is stored and drawn. A later list replaces it only when its size differs or
     * an effect code differs at the same index; otherwise the later list is ignored.
     */
    public void setShowLandmineInfo(List<TimeTodayLandmineModel> landmines) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1514616157, new java.lang.Object[]{landmines})) {
            $ledeIncementalChange.accessDispatch(this, -1514616157, new java.lang.Object[]{landmines});
            return;
        }
        if (this.landmines != null) {
            if (this.landmines.size() == landmines.size()) {
                for (int i = 0; i < this.landmines.size(); i++) {
                    if (this.landmines.get(i).getEffect() != landmines.get(i).getEffect()) {
                        needRefresh = true;
                    }
                }
            } else {
                needRefresh = true;
            }
        } else {
            this.landmines = landmines;
            postInvalidate();
        }
        if (needRefresh) {
            // The old list is emptied before the reference is replaced. needRefresh stays true
            // until the next onDraw hides the cards.
            this.landmines.clear();
            this.landmines = landmines;
            postInvalidate();
        }
    }
}
