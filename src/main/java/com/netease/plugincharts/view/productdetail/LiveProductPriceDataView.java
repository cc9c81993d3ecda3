/*
 * Shows a live quote panel for one product: each constructor inflates a layout and binds eight
 * TextViews, then setData passes an NPMFullMarketInfo to updateMarketInfo, which fills in the
 * name, last price, change, change rate, open, previous close, high and low. The new price is
 * compared with the yesterday average price to choose a falling branch or a rising/flat branch.
 * That choice sets the sign rules and, when the direction changes, tells a registered
 * OnDataChangeCallBack which colour resource to use. Each method with a body, constructors aside,
 * first asks the static $ledeIncementalChange dispatcher whether it is patched; if so, it
 * delegates to the dispatcher and skips its own body.
 */
package com.netease.plugincharts.view.productdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.lede.patchbase.LedeIncementalChange;
import com.netease.pluginbasiclib.common.util.Arith;
import com.netease.pluginbasiclib.common.util.Tools;
import com.netease.plugincharts.R;
import com.netease.plugincharts.model.NPMFullMarketInfo;
import com.netease.plugincharts.utils.ChartSettings;

import java.math.BigDecimal;

public class LiveProductPriceDataView extends RelativeLayout {
    /**
     * Hot-patch dispatcher; when set, methods may be redirected to a patch.
     */
    static LedeIncementalChange $ledeIncementalChange;
    private TextView productName;
    private TextView realtimePrice;
    private TextView priceChange;
    private TextView priceChangePercent;
    private TextView todayOpen;
    private TextView yesterdayClose;
    private TextView priceMax;
    private TextView priceMin;

    private NPMFullMarketInfo marketInfo;
    /**
     * Last reported trend: -1 falling, 1 rising or flat, 0 not yet reported.
     */
    private int trend = 0;

    /**
     * May stay null; then direction changes only affect this view's own text colours.
     */
    private OnDataChangeCallBack callBack;

    /**
     * Every constructor calls initView, so the views are bound before any setData call can reach
     * them.
     */
    public LiveProductPriceDataView(Context context) {
        super(context);
        initView();
    }

    public LiveProductPriceDataView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public LiveProductPriceDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Compares two prices exactly via BigDecimal.
     */
    private int compareValues(double value1, double value2) {
        // When patched, the dispatcher's Number result is narrowed to an int and returned in place
        // of the local comparison.
        if ($ledeIncementalChange != null
                && $ledeIncementalChange.isNeedPatch(this, 2014299039, new Object[]{value1, value2})) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, 2014299039, new Object[]{value1, value2})).intValue();
        }
        // BigDecimal.valueOf goes through Double.toString, so 0.1 + 0.2 becomes
        // 0.30000000000000004, which compares greater than 0.3 (result 1). The result is negative,
        // zero or positive, as compareTo gives it.
        BigDecimal v1 = BigDecimal.valueOf(value1);
        BigDecimal v2 = BigDecimal.valueOf(value2);
        return v1.compareTo(v2);
    }

    private void bindViews() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -140302280, new Object[0])) {
            $ledeIncementalChange.accessDispatch(this, -140302280, new Object[0]);
            return;
        }
        // These lookups only succeed after the layout has been inflated into this view in
        // initView; called earlier, findViewById would return null.
        productName = (TextView) findViewById(R.id.product_name);
        realtimePrice = (TextView) findViewById(R.id.price_realtime);
        priceChange = (TextView) findViewById(R.id.price_change);
        priceChangePercent = (TextView) findViewById(R.id.price_change_percent);
        todayOpen = (TextView) findViewById(R.id.today_open);
        yesterdayClose = (TextView) findViewById(R.id.yesterday_close);
        priceMax = (TextView) findViewById(R.id.price_max);
        priceMin = (TextView) findViewById(R.id.price_min);
    }

    private void updateMarketInfo(NPMFullMarketInfo marketInfo) {
        if ($ledeIncementalChange != null
                && $ledeIncementalChange.isNeedPatch(this, 2029474079, new Object[]{marketInfo})) {
            $ledeIncementalChange.accessDispatch(this, 2029474079, new Object[]{marketInfo});
            return;
        }
        // A null input leaves every view, the stored info and trend exactly as they were.
        if (marketInfo == null) {
            return;
        }
        this.marketInfo = marketInfo;
        String changeValue;
        String percentString;
        String percentTemp;
        // The second argument is the fallback given to the parser; if both prices end up at 0.0,
        // they compare equal and the rising/flat branch is taken.
        double newPrice = Tools.parseDouble(marketInfo.getNewPrice(), 0.0d);
        double yesAvgPrice = Tools.parseDouble(marketInfo.getYesAvgPrice(), 0.0d);
        float raiseLoss = Tools.parseFloat(marketInfo.getRaiseLoss(), 0.0f);
        // Only a strictly lower price takes the falling branch; an equal price goes to the
        // rising/flat branch.
        if (compareValues(newPrice, yesAvgPrice) < 0) {
            // The callback fires only when the direction changes, and always on the first update,
            // since trend starts at 0. For updates down, down, up, it receives price_down once and
            // then price_up once.
            if (trend != -1) {
                // 跌
                trend = -1;
                if (callBack != null) {
                    callBack.onColorChanged(R.color.price_down);
                }
            }
            if (ChartSettings.isKnownStock(marketInfo.getPartnerId(), marketInfo.getGoodsId())) {
                // The cast truncates toward zero, so -2.7 shows as "-2". No sign is added here, so
                // a positive raiseLoss shows without a plus.
                changeValue = String.valueOf((int) raiseLoss);
            } else {
                changeValue = Arith.getFormatDoubleString(raiseLoss);
            }
            priceChange.setText(changeValue);
            percentString = marketInfo.getUpRate();
            if (Tools.isNotEmpty(percentString)) {
                percentTemp = percentString.replace("+", "-");
                // The rate is forced to carry a leading minus sign: "+1.2%" becomes "-1.2%" and
                // "1.2%" becomes "-1.2%". A null or empty rate leaves the previous text in place.
                priceChangePercent.setText(percentTemp.contains("-") ? percentTemp : "-" + percentTemp);
            }
        } else {
            // Equal prices also land here, so the callback receives price_up even though the text
            // colours set below use price_unchanged.
            if (trend != 1) {
                // 涨
                trend = 1;
                if (callBack != null) {
                    callBack.onColorChanged(R.color.price_up);
                }
            }
            if (ChartSettings.isKnownStock(marketInfo.getPartnerId(), marketInfo.getGoodsId())) {
                // A negative raiseLoss with an equal or higher price keeps its own sign, e.g. "-3".
                changeValue = (raiseLoss < 0 ? "" : "+") + String.valueOf((int) raiseLoss);
            } else {
                // For example, a raiseLoss of 1.5 gets "+" put in front of the formatted value,
                // and a raiseLoss of -1.5 keeps its minus.
                changeValue = (raiseLoss < 0 ? "" : "+") + Arith.getFormatDoubleString(raiseLoss);
            }
            priceChange.setText(changeValue);
            percentString = marketInfo.getUpRate();
            // As in the falling branch, an empty rate leaves the old text rather than showing "+".
            if (Tools.isNotEmpty(percentString)) {
                // "-0.5%" becomes "+0.5%", and an unsigned "0.5%" gets "+" put in front on the
                // next line.
                percentTemp = percentString.replace("-", "+");
                priceChangePercent.setText(percentTemp.contains("+") ? percentTemp : "+" + percentTemp);
            }
        }
        String realtimePriceText;
        String openPrice;
        String yesPrice;
        String maxPrice;
        String minPrice;
        // The same stock check is made again with the same ids; its result decides whether all
        // five price strings are truncated.
        if (ChartSettings.isKnownStock(marketInfo.getPartnerId(), marketInfo.getGoodsId())) {
            // Known stocks truncate prices to whole numbers, e.g. "12.9" shows as "12". A
            // non-numeric placeholder is shown as it is, as for other products.
            realtimePriceText = Tools.isEmpty(marketInfo.getNewPrice()) ? getResources().getString(R.string.chart_price_default_value) : Arith.getFormatDoubleString(marketInfo.getNewPrice()).replaceAll("\\..*", "");
            openPrice = Tools.isEmpty(marketInfo.getOpenPrice()) ? getResources().getString(R.string.chart_price_default_value) : Arith.getFormatDoubleString(marketInfo.getOpenPrice()).replaceAll("\\..*", "");
            yesPrice = Tools.isEmpty(marketInfo.getLastClosePrice()) ? getResources().getString(R.string.chart_price_default_value) : Arith.getFormatDoubleString(marketInfo.getLastClosePrice()).replaceAll("\\..*", "");
            maxPrice = Tools.isEmpty(marketInfo.getHighPrice()) ? getResources().getString(R.string.chart_price_default_value) : Arith.getFormatDoubleString(marketInfo.getHighPrice()).replaceAll("\\..*", "");
            minPrice = Tools.isEmpty(marketInfo.getLowerPrice()) ? getResources().getString(R.string.chart_price_default_value) : Arith.getFormatDoubleString(marketInfo.getLowerPrice()).replaceAll("\\..*", "");
        } else {
            // An empty field shows the chart_price_default_value string; any other value goes
            // through Arith formatting unchanged.
            realtimePriceText = Tools.isEmpty(marketInfo.getNewPrice()) ? getResources().getString(R.string.chart_price_default_value) : Arith.getFormatDoubleString(marketInfo.getNewPrice());
            openPrice = Tools.isEmpty(marketInfo.getOpenPrice()) ? getResources().getString(R.string.chart_price_default_value) : Arith.getFormatDoubleString(marketInfo.getOpenPrice());
            yesPrice = Tools.isEmpty(marketInfo.getLastClosePrice()) ? getResources().getString(R.string.chart_price_default_value) : Arith.getFormatDoubleString(marketInfo.getLastClosePrice());
            maxPrice = Tools.isEmpty(marketInfo.getHighPrice()) ? getResources().getString(R.string.chart_price_default_value) : Arith.getFormatDoubleString(marketInfo.getHighPrice());
            minPrice = Tools.isEmpty(marketInfo.getLowerPrice()) ? getResources().getString(R.string.chart_price_default_value) : Arith.getFormatDoubleString(marketInfo.getLowerPrice());
        }
        // The views are updated only after all strings are built, so every field comes from the
        // same marketInfo.
        productName.setText(marketInfo.getWareName());
        realtimePrice.setText(realtimePriceText);
        todayOpen.setText(openPrice);
        yesterdayClose.setText(yesPrice);
        priceMax.setText(maxPrice);
        priceMin.setText(minPrice);
        // A three-way comparison is used here, unlike the two-way branch above, so only equal
        // prices get price_unchanged for the three change-related texts.
        if (compareValues(newPrice, yesAvgPrice) > 0) {
            realtimePrice.setTextColor(getResources().getColor(R.color.price_up));
            priceChange.setTextColor(getResources().getColor(R.color.price_up));
            priceChangePercent.setTextColor(getResources().getColor(R.color.price_up));
        } else if (compareValues(newPrice, yesAvgPrice) < 0) {
            realtimePrice.setTextColor(getResources().getColor(R.color.price_down));
            priceChange.setTextColor(getResources().getColor(R.color.price_down));
            priceChangePercent.setTextColor(getResources().getColor(R.color.price_down));
        } else {
            realtimePrice.setTextColor(getResources().getColor(R.color.price_unchanged));
            priceChange.setTextColor(getResources().getColor(R.color.price_unchanged));
            priceChangePercent.setTextColor(getResources().getColor(R.color.price_unchanged));
        }
    }

    private void initView() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 267248023, new Object[0])) {
            $ledeIncementalChange.accessDispatch(this, 267248023, new Object[0]);
            return;
        }
        // Inflating with this as the root attaches the layout's children directly to this
        // RelativeLayout; bindViews depends on that.
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.layout_live_product_price_data, this);
        bindViews();
    }

    /**
     * Getter method for property <tt>onDataChangeCallBack</tt>.
     *
     * @return property value of onDataChangeCallBack
     */
    public OnDataChangeCallBack getOnDataChangeCallBack() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 962092131, new Object[0])) {
            return (OnDataChangeCallBack) $ledeIncementalChange.accessDispatch(this, 962092131, new Object[0]);
        }
        return callBack;
    }

    /**
     * This is the public entry point for new quotes; it adds nothing beyond the patch check before
     * handing off to updateMarketInfo.
     */
    public void setData(NPMFullMarketInfo marketInfo) {
        if ($ledeIncementalChange != null
                && $ledeIncementalChange.isNeedPatch(this, 251666809, new Object[]{marketInfo})) {
            $ledeIncementalChange.accessDispatch(this, 251666809, new Object[]{marketInfo});
            return;
        }
        updateMarketInfo(marketInfo);
    }

    /**
     * Setter method for property <tt>onDataChangeCallBack</tt>.
     *
     * @param onDataChangeCallBack value to be assigned to property onDataChangeCallBack
     */
    public void setOnDataChangeCallBack(OnDataChangeCallBack onDataChangeCallBack) {
        if ($ledeIncementalChange != null
                && $ledeIncementalChange.isNeedPatch(this, -707359919, new Object[]{onDataChangeCallBack})) {
            $ledeIncementalChange.accessDispatch(this, -707359919, new Object[]{onDataChangeCallBack});
            return;
        }
        // Replacing the listener does not reset trend, so a new listener hears nothing until the
        // next change in direction.
        this.callBack = onDataChangeCallBack;
    }

    /**
     * onColorChanged receives a colour resource id (R.color.price_down or R.color.price_up), not a
     * resolved colour value.
     */
    public interface OnDataChangeCallBack {
        void onColorChanged(int colorRes);
    }
}
