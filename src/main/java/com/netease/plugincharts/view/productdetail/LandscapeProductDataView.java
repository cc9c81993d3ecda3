/*
 * Shows a product's live quote in a horizontal panel: current price, change, change percent, high
 * and low. The constructor inflates a layout into this view and looks up its five TextViews, so
 * they exist before setData passes data on to bindMarketInfo. bindMarketInfo compares the new
 * price with the getYesAvgPrice value to choose a falling or rising style, with fixed colour
 * values and the sign forced onto the change text. Items that ChartSettings.isKnownStock accepts
 * have their numbers cut to whole numbers. A tradeFlag of 0 overrides the colour with a third
 * value.
 */
package com.netease.plugincharts.view.productdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.lede.patchbase.LedeIncementalChange;
import com.netease.pluginbasiclib.common.util.Arith;
import com.netease.pluginbasiclib.common.util.Tools;
import com.netease.plugincharts.R;
import com.netease.plugincharts.model.NPMFullMarketInfo;
import com.netease.plugincharts.utils.ChartSettings;

import java.math.BigDecimal;

/**
 * 横屏行情信息面板
 */
public class LandscapeProductDataView extends LinearLayout {
    /**
     * When this static hook is non-null and its isNeedPatch returns true for a method's id, each
     * method returns or delegates through accessDispatch and skips its body.
     */
    static transient LedeIncementalChange $ledeIncementalChange;

    //商品现价(实时)
    private TextView priceView;
    //涨跌值
    private TextView changeView;
    //涨跌幅
    private TextView changePercentView;
    //最高
    private TextView maxPriceView;
    //最低
    private TextView minPriceView;
    //默认字体颜色
    private int textColor = -13421773;

    /**
     * Only the attribute-set constructor exists, and it builds the child views at once, so setData
     * can be called right after construction.
     */
    public LandscapeProductDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    private int compareDecimal(double a, double b) {
        if (LandscapeProductDataView.$ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 2014299039, new Object[]{new Double(a), new Double(b)})) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, 2014299039, new Object[]{new Double(a), new Double(b)})).intValue();
        }
        // BigDecimal.valueOf goes through the shortest decimal form of each double, and the result
        // is negative, zero or positive. Equal prices give 0, which bindMarketInfo treats as
        // rising.
        return BigDecimal.valueOf(a).compareTo(BigDecimal.valueOf(b));
    }

    /**
     * 把"行情信息"面板页面内容显示到屏幕上
     */
    private void inflateLayout() {
        if (LandscapeProductDataView.$ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 267248023, new Object[0])) {
            $ledeIncementalChange.accessDispatch(this, 267248023, new Object[0]);
            return;
        }
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a root given, inflate attaches the layout's views as children of this view.
        inflater.inflate(R.layout.view_good_data, this);
        setOrientation(HORIZONTAL);
        // This must follow inflate, or findViewById would find no views and every field would stay
        // null.
        findViews();
    }

    /**
     * 处理后台返回的商品数据
     */
    private void bindMarketInfo(NPMFullMarketInfo marketInfo) {
        if (LandscapeProductDataView.$ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 2029474079, new Object[]{marketInfo})) {
            $ledeIncementalChange.accessDispatch(this, 2029474079, new Object[]{marketInfo});
            return;
        }
        if (null == marketInfo) {
            // A null info leaves all texts and colours exactly as they were.
            return;
        }

        double price = Tools.parseDouble(marketInfo.getNewPrice(), 0);
        double avg = Tools.parseDouble(marketInfo.getYesAvgPrice(), 0);
        float priceChange = Tools.parseFloat(marketInfo.getRaiseLoss(), 0);

        String changePrice, percent;

        //按照涨跌设置颜色
        if (compareDecimal(price, avg) < 0) {
            textColor = -14243455;

            //亏损对股票特殊处理，只显示整数
            if (ChartSettings.isKnownStock(marketInfo.getPartnerId(), marketInfo.getGoodsId())) {
                // The int cast truncates toward zero, so a change of -3.7 shows as "-3".
                changePrice = String.valueOf((int) priceChange);
            } else {
                changePrice = Arith.getFormatDoubleString(priceChange);
            }
            changeView.setText(changePrice);
            percent = marketInfo.getUpRate();
            // As in the rising branch, a null or empty rate leaves the previous text in place.
            if (Tools.isNotEmpty(percent)) {
                // Any "+" becomes "-", and a "-" is added if none is present. For example, "2.5%"
                // and "+2.5%" both become "-2.5%".
                percent = percent.replace("+", "-");
                if (!percent.contains("-")) {
                    percent = "-" + percent;
                }
                changePercentView.setText(percent);
            }

        } else {
            textColor = -3513499;

            //盈利对股票特殊处理，只显示整数
            if (ChartSettings.isKnownStock(marketInfo.getPartnerId(), marketInfo.getGoodsId())) {
                // The "+" is added only when the change is zero or more. A negative change in this
                // branch keeps its own sign, so -1.5 shows as "-1" for a known stock.
                changePrice = (priceChange < 0 ? "" : "+") + String.valueOf((int) priceChange);
            } else {
                changePrice = (priceChange < 0 ? "" : "+") + Arith.getFormatDoubleString(priceChange);
            }
            changeView.setText(changePrice);
            percent = marketInfo.getUpRate();
            if (Tools.isNotEmpty(percent)) {
                // The mirror of the falling branch: "-1.2%" becomes "+1.2%", and "1.2%" becomes
                // "+1.2%".
                percent = percent.replace("-", "+");
                if (!percent.contains("+")) {
                    percent = "+" + percent;
                }
                changePercentView.setText(percent);
            }
        }

        if (marketInfo.getTradeFlag() == 0) {
            // This runs after the branch, so it changes only the colour: the sign and text chosen
            // above stay.
            textColor = -6710887;
        }

        String highPriceStr, lowPriceStr;
        if (ChartSettings.isKnownStock(marketInfo.getPartnerId(), marketInfo.getGoodsId())) {

            if (Tools.isEmpty(marketInfo.getNewPrice())) {
                // changePrice is reused here to hold the current price text shown in priceView,
                // not the change.
                changePrice = "--";
            } else {
                // Only empty text is handled before this parse. Float.parseFloat throws
                // NumberFormatException for text it cannot read, and the cast truncates, so "12.9"
                // shows as "12".
                changePrice = String.valueOf((int) Float.parseFloat(marketInfo.getNewPrice()));
            }

            if (Tools.isEmpty(marketInfo.getHighPrice())) {
                highPriceStr = "高 --";
            } else {
                // High and low get the same empty check and integer cut, prefixed with the high or
                // low label.
                highPriceStr = "高 " + String.valueOf((int) Float.parseFloat(marketInfo.getHighPrice()));
            }

            if (Tools.isEmpty(marketInfo.getLowerPrice())) {
                lowPriceStr = "低 --";
            } else {
                lowPriceStr = "低 " + String.valueOf((int) Float.parseFloat(marketInfo.getLowerPrice()));
            }

        } else {
            if (Tools.isEmpty(marketInfo.getNewPrice())) {
                changePrice = "--";
            } else {
                // Unlike the known-stock branch, the string is passed straight to Arith for
                // formatting with no float parse here.
                changePrice = Arith.getFormatDoubleString(marketInfo.getNewPrice());
            }

            if (Tools.isEmpty(marketInfo.getHighPrice())) {
                highPriceStr = "高 --";
            } else {
                highPriceStr = "高 " + Arith.getFormatDoubleString(marketInfo.getHighPrice());
            }
            if (Tools.isEmpty(marketInfo.getLowerPrice())) {
                lowPriceStr = "低 --";
            } else {
                lowPriceStr = "低 " + Arith.getFormatDoubleString(marketInfo.getLowerPrice());
            }
        }

        //设置数据
        priceView.setText(changePrice);
        // The high and low views get text only. Their colour is never set here, so they keep the
        // colour from the layout.
        maxPriceView.setText(highPriceStr);
        minPriceView.setText(lowPriceStr);

        //颜色传值
        priceView.setTextColor(textColor);
        changeView.setTextColor(textColor);
        // Price, change and percent share one colour, so all three always show the same rising,
        // falling or tradeFlag-0 style.
        changePercentView.setTextColor(textColor);
    }


    /**
     * findviews
     */
    private void findViews() {
        if (LandscapeProductDataView.$ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -140302280, new Object[0])) {
            $ledeIncementalChange.accessDispatch(this, -140302280, new Object[0]);
            return;
        }
        // The ids must exist in view_good_data. A missing id leaves its field null, and
        // bindMarketInfo would then fail when setting text.
        priceView = (TextView) findViewById(R.id.price_realtime);
        changeView = (TextView) findViewById(R.id.price_change);
        changePercentView = (TextView) findViewById(R.id.price_change_percent);

        maxPriceView = (TextView) findViewById(R.id.price_max);
        minPriceView = (TextView) findViewById(R.id.price_min);
    }

    /**
     * 设置商品数据
     */
    public void setData(NPMFullMarketInfo fullInfo) {
        if (LandscapeProductDataView.$ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 251666809, new Object[]{fullInfo})) {
            $ledeIncementalChange.accessDispatch(this, 251666809, new Object[]{fullInfo});
            return;
        }
        // Passes the info straight to bindMarketInfo, which does nothing when it is null.
        bindMarketInfo(fullInfo);
    }


}
