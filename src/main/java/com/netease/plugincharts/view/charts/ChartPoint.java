/*
 * ChartPoint keeps one candle's price, volume and indicator values, copied from an NPMKLineItem
 * when it is built, along with its drawing position and the touch coordinates. updateLabels turns
 * those values into display strings. It reads the indicator cycle settings from ChartPreference,
 * then fills the lower-panel labels according to the view's current index type and the price-panel
 * labels according to its current price type. The labels are plain fields, so callers must run
 * updateLabels before reading them. Any label a branch does not assign keeps the value from an
 * earlier call.
 */
package com.netease.plugincharts.view.charts;

import com.netease.plugincharts.activity.ChooseIndicatorsActivity;
import com.netease.plugincharts.config.ChartPreference;
import com.netease.plugincharts.model.NPMKLineItem;

import java.util.Map;

public class ChartPoint {

    /**
     * Set from the constructor's float argument, which is widened to double here.
     */
    public double previousClose;

    public float cursorValue;

    public float touchX;

    public float touchY;

    /**
     * The item must be non-null because each getter is called on it. All values are copied once,
     * so later changes to the item do not reach this point unless a new ChartPoint is built.
     */
    public ChartPoint(float left, float previousClose, float pointY, float rowHeight, NPMKLineItem item) {
        this.left = left;
        this.previousClose = previousClose;
        this.pointY = pointY;
        this.rowHeight = rowHeight;
        // 初始化指标值
        this.date = item.getDate();
        this.open = item.getOpen();
        this.close = item.getClose();
        this.high = item.getHigh();
        this.low = item.getLow();
        this.increase = item.getIncrease();
        this.volume = item.getVolum();
        this.ma1 = item.getMa1();
        this.ma2 = item.getMa2();
        this.ma3 = item.getMa3();
        this.ma4 = item.getMa4();
        this.volumeMa1 = item.getVolumMA1();
        this.volumeMa2 = item.getVolumMA2();
        this.volumeMa3 = item.getVolumMA3();
        this.bollLower = item.getBollLower();
        this.bollMid = item.getBollMid();
        this.bollUpper = item.getBollUpper();
        this.kdjK = item.getKdjK();
        this.kdjD = item.getKdjD();
        this.kdjJ = item.getKdjJ();
        this.dea = item.getDea();
        this.dif = item.getDif();
        this.macd = item.getMacd();
        this.rsi1 = item.getRsi1();
        this.rsi2 = item.getRsi2();
        this.rsi3 = item.getRsi3();
    }

    public String priceTitle;

    public String priceLabel1;

    public String priceLabel2;

    public String priceLabel3;
    public String priceLabel4;

    public String indexLabel2;

    public String indexLabel3;

    public String indexTitle;

    public String indexLabel1;

    public String indexName;

    public String closeText;

    public String valueText;

    public String dateText;

    public float rowHeight;

    public float left;

    public float pointY;

    public String date;

    public double open;
    public double close;
    public double high;
    public double low;
    public String increase;
    public double volume;
    public double ma1;
    public double ma2;
    public double ma3;
    public double ma4;
    /**
     * The three volume averages are stored as long values, and updateLabels formats them with
     * formatPrice rather than formatVolume.
     */
    public long volumeMa1;
    public long volumeMa2;
    public long volumeMa3;
    public double bollLower;
    public double bollMid;
    public double bollUpper;
    public double kdjK;
    public double kdjD;
    public double kdjJ;
    public double dea;
    public double dif;
    public double macd;
    public double rsi1;
    public double rsi2;
    public double rsi3;

    /**
     * Both price branches set this to true. It keeps its previous value, false on a new object,
     * when the price type matches neither case.
     */
    public boolean showPriceLabels;

    public float getCursorValue() {
        return cursorValue;
    }

    public void setCursorValue(float cursorValue) {
        this.cursorValue = cursorValue;
    }

    public void setTouchY(float touchY) {
        this.touchY = touchY;
    }

    public void setTouchX(float touchX) {
        this.touchX = touchX;
    }

    /**
     * This reads the preference map once per call and recomputes only the labels for the current
     * index and price types. The other label fields are left as they were.
     */
    public void updateLabels(KLineChartView view) {
        Map<String, Integer> indexValueMap = ChartPreference.getInstance().getIndicators();
        // When no indicator map is stored, the defaults are saved first and then read back. The
        // re-read map is used as it is.
        if(indexValueMap == null){
            ChooseIndicatorsActivity.saveDefaultValue();
            indexValueMap = ChartPreference.getInstance().getIndicators();
        }
        // 从数值集合取出指标参数
        int ma1MaCycle = indexValueMap.get("macycle1_indicator");
        // Each lookup unboxes an Integer to int, so a key missing from the map throws
        // NullPointerException before any label changes.
        int ma2MaCycle = indexValueMap.get("macycle2_indicator");
        int ma3MaCycle = indexValueMap.get("macycle3_indicator");
        int bollCycle = indexValueMap.get("boll_cycle");
        int bollDeviation = indexValueMap.get("boll_deviation");
        int macdFastEma = indexValueMap.get("macd_fast_ema");
        int macdSlowEma = indexValueMap.get("macd_slow_ema");
        int macdMacdEma = indexValueMap.get("macd_macd_ema");
        int rsi1RsiCycle = indexValueMap.get("rsicycle1_indicator");
        int rsi2RsiCycle = indexValueMap.get("rsicycle2_indicator");
        int rsi3RsiCycle = indexValueMap.get("rsicycle3_indicator");
        int kdjKCycle = indexValueMap.get("kdj_kcycle_indicator");
        int kdjDCycle = indexValueMap.get("kdj_dcycle_indicator");
        int kdjJCycle = indexValueMap.get("kdj_jcycle_indicator");
        // An index type outside these four cases leaves the index labels, closeText, valueText and
        // dateText unchanged.
        switch (view.getCurrentIndexType()) {
            case INDEX_MACD:
                // 显示MACD指标
                indexLabel3 = "MACD:" + view.formatSignedValue(macd);
                indexLabel2 = "DEA:" + view.formatSignedValue(dea);
                indexLabel1 =  "DIF:" + view.formatSignedValue(dif);
                // With fast 12, slow 26 and signal 9 stored in preferences, the title becomes
                // "MACD(12,26,9)".
                indexTitle = "MACD(" + macdFastEma + "," + macdSlowEma + "," + macdMacdEma + ")";
                indexName = "MACD";
                // Every index branch formats the close price the same way, and only valueText
                // differs between the branches.
                closeText = view.formatValue(close);
                valueText = view.formatSignedValue(macd);
                dateText = date;
                break;
            case INDEX_VOL:
                // 显示VOL指标
                indexLabel3 = "MA3:" + view.formatPrice(volumeMa3);
                indexLabel2 = "MA2:" + view.formatPrice(volumeMa2);
                indexLabel1 = "MA1:" + view.formatPrice(volumeMa1);
                // Unlike the other titles, this one is fixed text and is not built from the
                // preference cycles.
                indexTitle = "VOL(5,10,20)";
                indexName = "VOL";
                closeText = view.formatValue(close);
                valueText = view.formatVolume(volume);
                dateText = date;
                break;
            case INDEX_RSI:
                // 显示RSI指标
                indexLabel3 = "RSI3:" + view.formatValue(rsi3);
                indexLabel2 = "RSI2:" + view.formatValue(rsi2);
                indexLabel1 = "RSI1:" + view.formatValue(rsi1);
                indexTitle = "RSI(" + rsi1RsiCycle + "," + rsi2RsiCycle + "," + rsi3RsiCycle + ")";
                indexName = "RSI";
                closeText = view.formatValue(close);
                // RSI and KDJ set valueText to null, while MACD and VOL give it a value.
                valueText = null;
                dateText = date;
                break;
            case INDEX_KDJ:
                // 显示KDJ指标
                indexLabel3 = "J:" + view.formatValue(kdjJ);
                indexLabel2 = "D:" + view.formatValue(kdjD);
                indexLabel1 = "K:" + view.formatValue(kdjK);
                indexTitle = "KDJ(" + kdjKCycle + "," + kdjDCycle + "," + kdjJCycle + ")";
                indexName = "KDJ";
                closeText = view.formatValue(close);
                valueText = null;
                dateText = date;
                break;
        }

        // 显示均线或布林线指标
        switch (view.getCurrentPriceType()) {
            case PRICE_PMA:
                // Double.compare treats -0.0 as different from 0.0, so only a positive zero takes
                // this branch. For example, with ma3 = 0, ma4 = 12.5 and a third cycle of 20,
                // priceLabel4 becomes "MA20:" plus the formatted 12.5, and priceLabel3 keeps
                // whatever it held before.
                if(Double.compare(ma3, 0D)==0){
                    priceLabel4 = "MA" + ma3MaCycle + ":" + view.formatValue(ma4);
                }else {
                    priceLabel3 = "MA" + ma3MaCycle + ":" + view.formatValue(ma3);
                }
                priceLabel2 = "MA" + ma2MaCycle + ":" + view.formatValue(ma2);
                priceLabel1 = "MA" + ma1MaCycle + ":" + view.formatValue(ma1);
                // An empty string is used rather than null, so the MA view has no title text.
                priceTitle = "";
                showPriceLabels = true;
                break;
            case PRICE_BOLL:
                double lower = bollLower;
                double upper = bollUpper;
                double mid = bollMid;
                // 无数据的值按0显示
                if(bollLower == Integer.MIN_VALUE){
                    lower = 0D;
                }
                if(bollUpper == Integer.MIN_VALUE){
                    upper = 0D;
                }
                if(bollMid == Integer.MIN_VALUE){
                    mid = 0D;
                }
                // The slots go bottom-up in the opposite order from their names: label3 holds
                // LOWER, label2 holds UPPER and label1 holds MID.
                priceLabel3 = "LOWER:" + view.formatValue(lower);
                priceLabel2 = "UPPER:" + view.formatValue(upper);
                priceLabel1 = "MID:" + view.formatValue(mid);
                priceTitle = "BOLL";
                showPriceLabels = true;
                break;
        }
    }
}
