/*
 * Shows the values at a chart cursor as styled text inside a layout inflated from a resource.
 * onCursorChanged is the entry point: it makes the bar visible, then passes the cursor object by
 * chart type to showTimeInfo for minute charts or showKLineInfo for candle charts. Each of these
 * fills its own text views and hides the other mode's views. Both paths read marketCode and
 * stockCode, set through setStockCodes, to choose between integer and formatted prices; the time
 * path also uses the market code to decide whether volume appears. hideCursor hides the bar until
 * the next cursor change.
 */
package com.netease.plugincharts.view.productdetail;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.pluginbasiclib.common.util.Tools;
import com.netease.plugincharts.R;
import com.netease.plugincharts.utils.ChartSettings;
import com.netease.plugincharts.view.FontFitTextView;
import com.netease.plugincharts.view.charts.BaseChartView;
import com.netease.plugincharts.view.charts.ChartPoint;
import com.netease.plugincharts.view.charts.MinutePoint;

import java.util.Locale;

public class ProductCursorBar extends LinearLayout implements
        View.OnTouchListener {
    /**
     * The three time-chart views hold price with increase, average price and volume; they are
     * hidden whenever klineInfoView is shown.
     */
    private TextView timePriceView;
    private TextView timeAvgPriceView;
    private TextView timeVolumeView;
    /**
     * One view carries all candle-chart values; only showKLineInfo makes it visible.
     */
    private FontFitTextView klineInfoView;

    /**
     * These stay null until setStockCodes is called, and isVolumeShown returns false for a null
     * market code.
     */
    private String marketCode;
    private String stockCode;

    public ProductCursorBar(Context context) {
        super(context);
        initView();
    }

    public ProductCursorBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Shows open/high/low/close and increase of a k-line point.
     */
    private void showKLineInfo(ChartPoint point) {
        // A null point or increase leaves the previous text in place, although onCursorChanged has
        // already made the bar visible.
        if (!(point != null && point.increase != null)) {
            return;
        }
        // colour resource: falling values vs. rising values
        int priceResid;
        // Only a leading minus selects the falling colour, so an unsigned zero such as "0.00%" is
        // shown in the rising colour.
        if (point.increase.startsWith("-")) {
            priceResid = R.color.price_down;
        } else {
            priceResid = R.color.price_up;
        }
        String infoformat = getResources().getString(
                R.string.product_info_label);

        String open, close, high, low;
        // When isKnownStock is true for the pair, each price is cast to int and its fraction is
        // dropped, e.g. 3125.8 becomes "3125"; otherwise Tools.formatPrice formats it.
        if (ChartSettings.isKnownStock(marketCode, stockCode)) {
            open = String.valueOf((int) point.open);
            high = String.valueOf((int) point.high);
            low = String.valueOf((int) point.low);
            close = String.valueOf((int) point.close);
        } else {
            open =  Tools.formatPrice(point.open);
            high =  Tools.formatPrice(point.high);
            low =  Tools.formatPrice(point.low);
            close =  Tools.formatPrice(point.close);
        }

        // A value without a sign gains a plus, e.g. "1.25%" becomes "+1.25%", while "-0.5%" and
        // "+2%" are kept as they are.
        String increase = (point.increase.startsWith("-") || point.increase
                .startsWith("+")) ? point.increase : "+" + point.increase;

        // The format resource takes five strings in the order open, high, low, close, increase,
        // and here it uses the default locale, unlike the Locale.US calls in showTimeInfo.
        String infoStr = String.format(infoformat, open, high, low, close,
                increase);
        SpannableStringBuilder spannable = new SpannableStringBuilder(infoStr);

        // The pixel size is converted to dp because each AbsoluteSizeSpan below is built with
        // dip=true.
        int textSize = (int) (klineInfoView.getTextSize() / getResources().getDisplayMetrics().density + 0.5f);

        // Each label character below is made one dp smaller; the last span covers two characters.
        // The formatted string must contain every one of these characters, because a missing one
        // makes indexOf return -1 and produces an invalid span range.
        spannable.setSpan(new AbsoluteSizeSpan(textSize - 1, true),
                infoStr.indexOf("\u5f00"), infoStr.indexOf("\u5f00") + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannable.setSpan(new AbsoluteSizeSpan(textSize - 1, true),
                infoStr.indexOf("\u6536"), infoStr.indexOf("\u6536") + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(textSize - 1, true),
                infoStr.indexOf("\u9ad8"), infoStr.indexOf("\u9ad8") + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(textSize - 1, true),
                infoStr.indexOf("\u4f4e"), infoStr.indexOf("\u4f4e") + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(textSize - 1, true),
                infoStr.indexOf("\u6da8"), infoStr.indexOf("\u6da8") + 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The same label characters are also greyed, so only the numbers keep the view's base
        // colour.
        spannable.setSpan(new ForegroundColorSpan(0xFF999999),
                infoStr.indexOf("\u5f00"), infoStr.indexOf("\u5f00") + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(0xFF999999),
                infoStr.indexOf("\u6536"), infoStr.indexOf("\u6536") + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(0xFF999999),
                infoStr.indexOf("\u9ad8"), infoStr.indexOf("\u9ad8") + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(0xFF999999),
                infoStr.indexOf("\u4f4e"), infoStr.indexOf("\u4f4e") + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(0xFF999999),
                infoStr.indexOf("\u6da8"), infoStr.indexOf("\u6da8") + 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Text after the last space, up to the end, takes the rising or falling colour; with no
        // space, lastIndexOf gives -1 and the whole string is coloured.
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(priceResid)), infoStr.lastIndexOf(" ")+1, infoStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The base colour applies to every character outside the spans, which are the numbers
        // other than the coloured tail.
        klineInfoView.setTextColor(getResources().getColor(
                R.color.price_unchanged));
        klineInfoView.setText(spannable);

        klineInfoView.setVisibility(VISIBLE);

        klineInfoView.setGravity(Gravity.LEFT
                | Gravity.CENTER_VERTICAL);

        // The time-chart views are hidden so only candle-chart text is on screen.
        timeVolumeView.setVisibility(GONE);
        timeAvgPriceView.setVisibility(GONE);
        timePriceView.setVisibility(GONE);
    }

    /**
     * Shows price, increase, average price and volume of a minute point.
     */
    private void showTimeInfo(MinutePoint point) {
        if (!(point != null && point.increase != null)) {
            return;
        }
        int priceResid;
        // This follows the same rule as the candle path: a leading minus means falling, and
        // anything else means rising.
        priceResid = point.increase.startsWith("-") ? R.color.price_down
                : R.color.price_up;

        // Volume is shown only for the markets accepted by isVolumeShown; otherwise its view is
        // removed from layout.
        if (isVolumeShown(point.volume)) {
            String volStrPrefix = getResources().getString(
                    R.string.product_vol_label);
            // The cast truncates the volume, e.g. 12345.9 becomes "12345", and Locale.US keeps the
            // digits ASCII.
            String volStrResult = String.format(Locale.US, volStrPrefix, "" + (int) point.volume);
            SpannableStringBuilder spannable = new SpannableStringBuilder(volStrResult);
            // The first three characters are grey; the text after the first space takes the
            // direction colour. With no space the colour starts at index 0.
            spannable.setSpan(
                    new ForegroundColorSpan(0xFF999999),
                    0, 3,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(priceResid)), volStrResult.indexOf(" ")+1, volStrResult.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            timeVolumeView.setText(spannable);
            timeVolumeView.setVisibility(VISIBLE);
        } else {
            timeVolumeView.setVisibility(GONE);
        }

        String priceStrPrefix = getResources().getString(
                R.string.product_price_and_increase_label);

        String avgPrefix = getResources().getString(
                R.string.product_avg_price_label);

        String price, avgPrice;
        // This uses the same integer-versus-formatted choice as showKLineInfo, applied to the
        // latest price and the average price.
        if (ChartSettings.isKnownStock(marketCode, stockCode)) {
            price = String.valueOf((int) point.closePrice);
            avgPrice = String.valueOf((int) point.avgPrice);
        } else {
            price =  Tools.formatPrice(point.closePrice);
            avgPrice =  Tools.formatPrice(point.avgPrice);
        }

        String increase = (point.increase.startsWith("-") || point.increase
                .startsWith("+")) ? point.increase : "+" + point.increase;

        String priceStrResult = String.format(Locale.US, priceStrPrefix,
                price, increase);

        SpannableStringBuilder spannable = new SpannableStringBuilder(
                priceStrResult);
        // Rounds the pixel size to dp, e.g. 42 px at density 3 gives 14.5, then 14 dp, so the
        // price part becomes 17 dp.
        int textSize = (int) (timePriceView.getTextSize() / getResources().getDisplayMetrics().density + 0.5f);
        // Only the price part before "(" is enlarged, by 3 dp. The label must contain "(",
        // otherwise the end index is -1 and setSpan throws.
        spannable.setSpan(new AbsoluteSizeSpan(textSize + 3, true),
                0, priceStrResult.indexOf("("),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The colour starts one character before "(" and runs to the end, so the bracketed
        // increase and the character before it share the direction colour.
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(priceResid)), priceStrResult.indexOf("(")-1, priceStrResult.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // negative or invalid average price is shown as "-"
        if (avgPrice.startsWith("-") || avgPrice.equals("NaN")) {
            avgPrice = "-";
        }
        String avgPriceStrResult = String.format(Locale.US, avgPrefix, avgPrice);


        // The base colour covers the enlarged price part, which has no colour span of its own.
        timePriceView.setTextColor(getResources().getColor(
                R.color.price_unchanged));
        timePriceView.setText(spannable);

        SpannableStringBuilder avgPriceSpannable = new SpannableStringBuilder(avgPriceStrResult);
        // Only the first two characters of the average label are grey; the value keeps the view's
        // default colour.
        avgPriceSpannable.setSpan(
                new ForegroundColorSpan(0xFF999999),
                0, 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        timeAvgPriceView.setText(avgPriceSpannable);

        // The candle view is hidden and the price and average views are shown; the volume view was
        // already set above.
        klineInfoView.setVisibility(GONE);
        timeAvgPriceView.setVisibility(VISIBLE);
        timePriceView.setVisibility(VISIBLE);
    }

    /**
     * Returns true only for the three listed market codes with a volume that is non-negative and
     * not exactly Double.MIN_VALUE. For example, 0 is shown, while -1 and any volume in another
     * market are not.
     */
    private boolean isVolumeShown(double volume) {
        if ("njs".equals(marketCode)
                || "sh".equals(marketCode)
                || "sz".equals(marketCode)) {
            // Double.MIN_VALUE is the smallest positive double, so this rejects that single value
            // and keeps zero and every larger volume.
            if (Double.compare(volume, 0) >= 0 && Double.compare(volume, Double.MIN_VALUE) != 0) {
                return true;
            }
        }

        return false;
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated into this view before findViews runs, because the lookups would
        // return null without it.
        inflater.inflate(R.layout.layout_product_cursor_bar, this);
        findViews();
        // The bar starts hidden and first appears on onCursorChanged.
        setVisibility(GONE);
    }

    private void findViews() {
        timePriceView = (TextView) findViewById(R.id.mTimeCursorPrice);
        timeAvgPriceView = (TextView) findViewById(R.id.mTimeCursorAvgPrice);
        timeVolumeView = (TextView) findViewById(R.id.mTimeCursorVolume);
        klineInfoView = (FontFitTextView) findViewById(R.id.mKlineCursorInfo);
    }


    /**
     * The bar only hides here; its text stays and is overwritten on the next cursor change.
     */
    public void hideCursor() {
        if (getVisibility() == View.VISIBLE) {
            setVisibility(View.GONE);
        }
    }

    public void onCursorChanged(BaseChartView.ChartType chartType, Object cursorObj) {
        // The bar is shown before the type check, so chart types without a case still show the bar
        // with its previous text.
        if (getVisibility() == View.GONE) {
            setVisibility(View.VISIBLE);
        }

        // cursorObj must match the chart type, a MinutePoint for time charts or a ChartPoint for
        // candle charts, or the cast throws ClassCastException; null passes the cast and returns
        // early.
        switch (chartType) {
            case TIME_TODAY:
            case TIME_5DAY:
                showTimeInfo((MinutePoint) cursorObj);
                break;

            case KLINE_DAY:
            case KLINE_WEEK:
            case KLINE_MONTH:
            case KLINE_MINUTE:
            case KLINE_3MINUTE:
            case KLINE_5MINUTE:
            case KLINE_15MINUTE:
            case KLINE_30MINUTE:
            case KLINE_HOUR:
            case KLINE_2HOUR:
            case KLINE_3HOUR:
            case KLINE_4HOUR:
                showKLineInfo((ChartPoint) cursorObj);
                break;

            default:
                break;
        }
    }

    /**
     * Call this before cursor changes so the price format and the volume rule use the current
     * product.
     */
    public void setStockCodes(String marketCode, String stockCode) {
        this.marketCode = marketCode;
        this.stockCode = stockCode;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false never consumes the touch, so the event still goes on to other handlers.
        return false;
    }
}
