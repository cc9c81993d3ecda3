/*
 * Shows a market quote in an inflated price panel: the live price, the change amount and percent,
 * open, last close, high and low, a closed-market badge, an up or down arrow, and an optional
 * delivery row. setData runs updateMarketInfo, which sets the direction, sign and status views and
 * then calls highlightPriceChange to split and colour the price. Only after that does it store the
 * new price in lastPrice, so each update is compared with the one before. setProductDeliveryInfo
 * runs updateDeliveryInfo, which shows or hides the delivery row and shifts padding. The
 * paddingAdjusted flag keeps that shift from being applied twice.
 */
package com.netease.plugincharts.view.productdetail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.lede.patchbase.LedeIncementalChange;
import com.netease.pluginbasiclib.common.util.Arith;
import com.netease.pluginbasiclib.common.util.Tools;
import com.netease.plugincharts.R;
import com.netease.plugincharts.model.NPMFullMarketInfo;
import com.netease.plugincharts.model.NPMProductDeliveryInfo;
import com.netease.plugincharts.utils.ChartSettings;
import com.netease.plugincharts.view.VerticalTextview;

import java.math.BigDecimal;
import java.util.List;

public class PortraitProductDataView extends RelativeLayout {
    /**
     * Checked at the top of every method. When it is non-null and isNeedPatch returns true for the
     * method's numeric id and arguments, accessDispatch runs instead and the local body is
     * skipped.
     */
    static LedeIncementalChange $ledeIncementalChange;

    /**
     * Holds the leading part of the price that did not change. priceRealtimeChange holds the
     * trailing part, which is animated.
     */
    private TextView priceRealtime;
    private VerticalTextview priceRealtimeChange;
    private TextView priceChange;
    private TextView priceChangePercent;
    private TextView todayOpen;
    private TextView yesterdayClose;
    private TextView priceMax;
    private TextView priceMin;
    /**
     * priceStatus shows the up or down arrow during trading. marketStatus shows the closed badge.
     */
    private ImageView priceStatus;
    private ImageView marketStatus;
    private DataChangeCallBack dataChangeCallBack;
    private ImageView deliveryIcon;
    private LinearLayout deliveryInfoLayout;
    private TextView sellerLabel;
    private TextView productLabel;
    private TextView sellerName;
    private TextView productName;
    private LinearLayout priceChangeLayout;


    private int comparedCount = 0;
    /**
     * The previously shown price, parsed from its formatted text. 0 means no price has been shown
     * yet, so the first update draws no arrow.
     */
    private float lastPrice = 0;
    /**
     * Index of the first character where the new price text differs from the old one. It is
     * written only when a difference is found, so otherwise it keeps the value from the earlier
     * call. It starts at 0, which puts the whole price in the animated part.
     */
    private int differencePos = 0;
    boolean priceDiffFound = false;
    boolean animatePrice = true;
    /**
     * Set after the first badge animation. Later closed-market updates only make the badge
     * visible.
     */
    boolean marketAnimated = false;
    /**
     * True while the 10dp padding for a visible delivery row is in place. Padding is therefore
     * only switched when the row's visibility actually flips.
     */
    private boolean paddingAdjusted = false;

    /**
     * Compares through BigDecimal.valueOf, which goes via Double.toString, and returns the sign of
     * compareTo. For example, 12.5 against 12.50 gives 0 and 12.4 against 12.5 gives a negative
     * value.
     */
    private int compareDoubles(double double1, double double2) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 2014299039,
                new Object[]{new Double(double1), new Double(double2)})) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, 2014299039,
                    new Object[]{new Double(double1), new Double(double2)})).intValue();
        }
        final BigDecimal bigDecimal1 = BigDecimal.valueOf(double1);
        final BigDecimal bigDecimal2 = BigDecimal.valueOf(double2);
        return bigDecimal1.compareTo(bigDecimal2);

    }

    public PortraitProductDataView(Context context) {
        super(context);
        initView();
    }

    public PortraitProductDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Inflates with this view as the parent so the children attach here. bindViews must come after
     * inflation because findViewById only finds the inflated children.
     */
    private void initView() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 267248023, new Object[0])) {
            $ledeIncementalChange.accessDispatch(this, 267248023, new Object[0]);
            return;
        }
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_product_price_data, this);
        bindViews();
    }

    private void bindViews() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -140302280, new Object[0])) {
            $ledeIncementalChange.accessDispatch(this, -140302280, new Object[0]);
            return;
        }
        priceRealtime = (TextView) findViewById(R.id.price_realtime);
        priceRealtimeChange = (VerticalTextview) findViewById(R.id.price_realtime_change);
        priceChange = (TextView) findViewById(R.id.price_change);
        priceChangePercent = (TextView) findViewById(R.id.price_change_percent);
        todayOpen = (TextView) findViewById(R.id.today_open);
        yesterdayClose = (TextView) findViewById(R.id.yesterday_close);
        priceMax = (TextView) findViewById(R.id.price_max);
        priceMin = (TextView) findViewById(R.id.price_min);
        priceStatus = (ImageView) findViewById(R.id.price_status);
        marketStatus = (ImageView) findViewById(R.id.market_status);
        deliveryIcon = (ImageView) findViewById(R.id.iv_delivery);
        deliveryInfoLayout = (LinearLayout) findViewById(R.id.ly_delivery_info);
        sellerLabel = (TextView) findViewById(R.id.tv_seller);
        productLabel = (TextView) findViewById(R.id.tv_product);
        sellerName = (TextView) findViewById(R.id.tv_seller_name);
        productName = (TextView) findViewById(R.id.tv_product_name);
        priceChangeLayout = (LinearLayout) findViewById(R.id.ly_price_change);
    }

    /**
     * A null info is ignored. Otherwise the method sets direction and status first, then colours
     * and splits the price, then draws the arrow, then fills the open/close/high/low fields.
     */
    private void updateMarketInfo(NPMFullMarketInfo fullMarketInfo) {
        if ($ledeIncementalChange != null
                && $ledeIncementalChange.isNeedPatch(this, 2029474079, new Object[]{fullMarketInfo})) {
            $ledeIncementalChange.accessDispatch(this, 2029474079, new Object[]{fullMarketInfo});
            return;
        }
        if (fullMarketInfo == null) {
            return;
        }
        // Missing or unparsable prices count as 0. The direction is decided against yesterday's
        // average price, while the colour further down uses the last close price.
        double nowPrice = Tools.parseDouble(fullMarketInfo.getNewPrice(), 0);
        double yesAvgPrice = Tools.parseDouble(fullMarketInfo.getYesAvgPrice(), 0);
        final float raiseFall = Tools.parseFloat(fullMarketInfo.getRaiseLoss(), 0);
        // Only a strictly lower price takes the falling branch. An equal price goes to the rising
        // branch and gets a "+" sign.
        if (compareDoubles(nowPrice, yesAvgPrice) < 0) {
            // 跌
            switch (fullMarketInfo.getTradeFlag()) {
                // Trade flag 0 hides the arrow and shows the closed badge. The badge is passed
                // (-60, 60), which animateMarketStatus negates into a move from 60 px to -60 px.
                case 0:
                    priceStatus.setVisibility(GONE);
                    marketStatus.setVisibility(VISIBLE);
                    Drawable closeDrawable = getResources().getDrawable(R.drawable.close);
                    animateMarketStatus(closeDrawable, -60, 60);
                    break;
                // Trade flag 1 shows the arrow view and hides the badge.
                case 1:
                    priceStatus.setVisibility(VISIBLE);
                    marketStatus.setVisibility(GONE);
                default:
                    break;
            }

            if (ChartSettings.isKnownStock(fullMarketInfo.getPartnerId(), fullMarketInfo.getGoodsId())) {
                // The int cast truncates toward zero, so -3.7 is shown as "-3". No sign is added
                // in this branch.
                priceChange.setText(String.valueOf((int)raiseFall));
            } else {
                priceChange.setText(Arith.getFormatDoubleString(raiseFall));
            }
            String percentNum = fullMarketInfo.getUpRate();
            if (Tools.isNotEmpty(percentNum)) {
                // Forces the percent to carry a minus sign: "+1.2%" becomes "-1.2%", and "1.2%"
                // becomes "-1.2%". A null or empty rate leaves the previous text in place.
                percentNum = percentNum.replace("+", "-");
                if (!percentNum.contains("-")) {
                    percentNum = "-" + percentNum;
                }
                priceChangePercent.setText(percentNum);
            }
        } else {
            // 涨
            switch (fullMarketInfo.getTradeFlag()) {
                case 0:
                    priceStatus.setVisibility(GONE);
                    marketStatus.setVisibility(VISIBLE);
                    Drawable closeDrawable = getResources().getDrawable(R.drawable.close);
                    animateMarketStatus(closeDrawable, -60, 60);
                    break;
                case 1:
                    priceStatus.setVisibility(VISIBLE);
                    marketStatus.setVisibility(GONE);
                    break;
                default:
                    break;
            }
            if (ChartSettings.isKnownStock(fullMarketInfo.getPartnerId(), fullMarketInfo.getGoodsId())) {
                // A "+" is prefixed unless the value is negative. For example, 2.5 becomes "+2.5",
                // 0 becomes "+0", and -1.2 stays "-1.2".
                priceChange.setText((raiseFall < 0 ? "" : "+") + String.valueOf((int)raiseFall));
            } else {
                priceChange.setText((raiseFall < 0 ? "" : "+") + Arith.getFormatDoubleString(raiseFall));
            }
            String percentNum = fullMarketInfo.getUpRate();
            // Both branches skip a null or empty rate.
            if (Tools.isNotEmpty(percentNum)) {
                // Any minus sign is swapped for a plus: "-0.8%" becomes "+0.8%" and "0.8%" becomes
                // "+0.8%".
                percentNum = percentNum.replace("-", "+");
                if (!percentNum.contains("+")) {
                    percentNum = "+" + percentNum;
                }
                priceChangePercent.setText(percentNum);
            }
        }

        // The price is red when the last close is at or below the new price, and green otherwise.
        // In both cases grey is passed as the closed-market colour.
        if (Tools.parseFloat(fullMarketInfo.getLastClosePrice(), 0) <= Tools.parseFloat(fullMarketInfo.getNewPrice(), 0)) {
            highlightPriceChange(fullMarketInfo, getResources().getColor(R.color.chart_price_change_red), getResources().getColor(R.color.chart_market_close_grey));
        } else {
            highlightPriceChange(fullMarketInfo, getResources().getColor(R.color.chart_price_change_green), getResources().getColor(R.color.chart_market_close_grey));
        }

        // animatePrice is still true during the first highlightPriceChange call and
        // false for every later one. So only the very first price is drawn with animatePrice set.
        animatePrice = false;

        // An arrow is drawn only when there is a previous price, it differs from the new formatted
        // price, and the new price is not empty. For example, going from lastPrice 12.5 to 12.7
        // shows the advance drawable with (300, 0).
        if (lastPrice != 0 && lastPrice != Float.valueOf(Arith.getFormatDoubleString(fullMarketInfo.getNewPrice())) &&
                !Tools.isEmpty(fullMarketInfo.getNewPrice())) {
            priceRealtimeChange.setVisibility(VISIBLE);
            if (lastPrice < Float.valueOf(Arith.getFormatDoubleString(fullMarketInfo.getNewPrice()))) {
                Drawable upDrawable = getResources().getDrawable(R.drawable.advance);
                animatePriceStatus(upDrawable, 300, 0);
            } else {
                Drawable downDrawable = getResources().getDrawable(R.drawable.drop);
                animatePriceStatus(downDrawable, 0, 300);
            }
        }
        // Runs after highlightPriceChange, so that call compared the new price against the
        // previous one rather than against itself.
        lastPrice = Float.valueOf(Arith.getFormatDoubleString(fullMarketInfo.getNewPrice()));

        String todayOpenPrice;
        String yesClosePrice;
        String stringTopPrice;
        String stringLowPrice;

        // Known stocks show integer-truncated values. Any empty field falls back to the default
        // string resource.
        if (ChartSettings.isKnownStock(fullMarketInfo.getPartnerId(), fullMarketInfo.getGoodsId())) {
            todayOpenPrice = Tools.isEmpty(fullMarketInfo.getOpenPrice()) ? getResources().getString(R.string.chart_price_default_value) :
                    String.valueOf((int)Float.parseFloat((fullMarketInfo.getOpenPrice())));
            yesClosePrice = Tools.isEmpty(fullMarketInfo.getLastClosePrice()) ? getResources().getString(R.string.chart_price_default_value) :
                    String.valueOf((int)Float.parseFloat((fullMarketInfo.getLastClosePrice())));
            stringTopPrice = Tools.isEmpty(fullMarketInfo.getHighPrice()) ? getResources().getString(R.string.chart_price_default_value) :
                    String.valueOf((int)Float.parseFloat(fullMarketInfo.getHighPrice()));
            stringLowPrice = Tools.isEmpty(fullMarketInfo.getLowerPrice()) ? getResources().getString(R.string.chart_price_default_value) :
                    String.valueOf((int)Float.parseFloat(fullMarketInfo.getLowerPrice()));
        } else {
            todayOpenPrice = Tools.isEmpty(fullMarketInfo.getOpenPrice()) ? getResources().getString(R.string.chart_price_default_value) :
                    Arith.getFormatDoubleString(fullMarketInfo.getOpenPrice());
            yesClosePrice = Tools.isEmpty(fullMarketInfo.getLastClosePrice()) ? getResources().getString(R.string.chart_price_default_value) :
                    Arith.getFormatDoubleString(fullMarketInfo.getLastClosePrice());
            stringTopPrice = Tools.isEmpty(fullMarketInfo.getHighPrice()) ? getResources().getString(R.string.chart_price_default_value) :
                    Arith.getFormatDoubleString(fullMarketInfo.getHighPrice());
            stringLowPrice = Tools.isEmpty(fullMarketInfo.getLowerPrice()) ? getResources().getString(R.string.chart_price_default_value) :
                    Arith.getFormatDoubleString(fullMarketInfo.getLowerPrice());
        }

        todayOpen.setText(todayOpenPrice);
        yesterdayClose.setText(yesClosePrice);
        priceMax.setText(stringTopPrice);
        priceMin.setText(stringLowPrice);
    }

    /**
     * Finds where the new price text first departs from lastPrice's text. It shows the prefix
     * before that point statically and hands the rest to the vertical view to animate. The colour
     * becomes defaultColor when the market is closed.
     */
    private void highlightPriceChange(NPMFullMarketInfo fullMarketInfo, int priceColor, int defaultColor) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1373349721,
                new Object[]{fullMarketInfo, new Integer(priceColor), new Integer(defaultColor)})) {
            $ledeIncementalChange.accessDispatch(this, -1373349721,
                    new Object[]{fullMarketInfo, new Integer(priceColor), new Integer(defaultColor)});
            return;
        }
        int colorPrice = priceColor;
        String originalString;
        String focusedString;
        // String.valueOf(float) gives text such as "12.5". On the first call lastPrice is 0, so
        // this is "0.0".
        String lastPriceStr = String.valueOf(lastPrice);
        String newPrice = Arith.getFormatDoubleString(fullMarketInfo.getNewPrice());

        // find the first digit that differs from the previous price
        for (int i = 0; i < lastPriceStr.length(); i++) {
            char lastPriceChar = lastPriceStr.charAt(i);
            char nowPriceChar = newPrice.charAt(i);
            if (lastPriceChar != nowPriceChar) {
                differencePos = i;
                priceDiffFound = true;
                break;
            }
        }
        // A trade flag of 0 or -1 switches the price, change and percent text to the grey closed
        // colour.
        if (fullMarketInfo.getTradeFlag() == 0 || fullMarketInfo.getTradeFlag() == -1) {
            //已收盘显示灰色
            colorPrice = defaultColor;
        }
        if (ChartSettings.isKnownStock(fullMarketInfo.getPartnerId(), fullMarketInfo.getGoodsId())) {
            // Splits the displayed price at differencePos. With "12.7" and position 3, "12." is
            // shown statically and "7" goes to the animated view. Known stocks use the
            // integer-truncated price for both parts.
            // A change only in the decimals lies past the end of the whole-number text.
            differencePos = Math.min(differencePos, String.valueOf((int)Float.parseFloat(fullMarketInfo.getNewPrice())).length());
            originalString = String.valueOf((int)Float.parseFloat(fullMarketInfo.getNewPrice())).substring(0, differencePos);
            focusedString = String.valueOf((int)Float.parseFloat(fullMarketInfo.getNewPrice())).substring(differencePos);
        } else {
            // Non-known stocks split the formatted price at differencePos. With "12.7" and
            // position 3, "12." is shown statically and "7" is animated.
            originalString = Arith.getFormatDoubleString(fullMarketInfo.getNewPrice()).substring(0, differencePos);
            focusedString = Arith.getFormatDoubleString(fullMarketInfo.getNewPrice()).substring(differencePos);
        }

        priceRealtime.setTextColor(colorPrice);
        priceRealtime.setText(originalString);
        // The animated part gets size 35, the chosen colour and its text. animateText receives a
        // duration of 550, the first-call flag, and the old and new prices.
        priceRealtimeChange.setTextStyle(35, colorPrice, focusedString);
        priceRealtimeChange.animateText(550, animatePrice, lastPrice, Float.valueOf(Arith
                .getFormatDoubleString(fullMarketInfo.getNewPrice())));
        priceChange.setTextColor(colorPrice);
        priceChangePercent.setTextColor(colorPrice);
    }

    /**
     * Only the first list element is read. A null first element hides the delivery row and
     * restores 18dp left padding on the price and change rows. A non-null one shows the row with
     * 10dp padding.
     */
    private void updateDeliveryInfo(List<NPMProductDeliveryInfo> productDeliveryInfoList) {
        if ($ledeIncementalChange != null
                && $ledeIncementalChange.isNeedPatch(this, -449516799, new Object[]{productDeliveryInfoList})) {
            $ledeIncementalChange.accessDispatch(this, -449516799, new Object[]{productDeliveryInfoList});
            return;
        }
        if (productDeliveryInfoList.get(0) == null) {
            if (paddingAdjusted) {
                priceRealtime.setPadding(Tools.getPixelByDip(getContext(), 18), 0, 0, 0);
                priceChangeLayout.setPadding(Tools.getPixelByDip(getContext(), 18), 0, 0, 0);
                paddingAdjusted = false;
            }
            deliveryIcon.setVisibility(GONE);
            deliveryInfoLayout.setVisibility(GONE);
        } else {
            deliveryIcon.setVisibility(VISIBLE);
            deliveryInfoLayout.setVisibility(VISIBLE);
            if (!paddingAdjusted) {
                priceRealtime.setPadding(Tools.getPixelByDip(getContext(), 10), 0, 0, 0);
                priceChangeLayout.setPadding(Tools.getPixelByDip(getContext(), 10), 0, 0,
                        0);
                paddingAdjusted = true;
            }

            // Loads the icon URL through Glide with the application context, bypassing the memory
            // cache.
            Glide.with(getContext().getApplicationContext()).load(productDeliveryInfoList.get(0)
                    .getPicUrl()).asBitmap().skipMemoryCache(true).into(deliveryIcon);

            // An empty member name or delivery address is replaced by the default string resource.
            sellerName.setText(Tools.isEmpty(productDeliveryInfoList.get(0).
                    getIndustryMemberName()) ? getResources().getString(R.string
                    .chart_price_default_value) : productDeliveryInfoList.get(0)
                    .getIndustryMemberName());
            productName.setText(Tools.isEmpty(productDeliveryInfoList.get(0).
                    getDeliveryAddress()) ? getResources().getString(R.string
                    .chart_price_default_value) : productDeliveryInfoList.get(0)
                    .getDeliveryAddress());
        }
    }

    /**
     * Always makes the badge visible. The drawable and the slide-plus-fade animation are applied
     * only on the first call, because marketAnimated is never reset.
     */
    private void animateMarketStatus(Drawable drawable, final int fromY, final int toY) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 2093563029,
                new Object[]{drawable, new Integer(fromY), new Integer(toY)})) {
            $ledeIncementalChange.accessDispatch(this, 2093563029,
                    new Object[]{drawable, new Integer(fromY), new Integer(toY)});
            return;
        }
        marketStatus.setVisibility(VISIBLE);
        if (!marketAnimated) {
            marketStatus.setBackgroundDrawable(drawable);
            // The arguments are negated, so the values (-60, 60) slide the badge from 60 px to -60
            // px on the y axis, that is, upward.
            Animation translateStatus = new TranslateAnimation(0, 0, -fromY, -toY);
            translateStatus.setInterpolator(new AccelerateInterpolator());

            Animation fadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);

            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(translateStatus);
            animationSet.addAnimation(fadeIn);

            marketStatus.startAnimation(animationSet);
            marketAnimated = true;
        }
    }

    /**
     * Sets the arrow drawable and builds a set sharing one interpolator. The set has a vertical
     * move from fromY to 0, another from 0 to toY, and a fade-in, all delayed 200 ms. The advance
     * arrow passes (300, 0) and the drop arrow passes (0, 300).
     */
    private void animatePriceStatus(Drawable drawable, final int fromY, final int toY) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 961297416,
                new Object[]{drawable, new Integer(fromY), new Integer(toY)})) {
            $ledeIncementalChange.accessDispatch(this, 961297416,
                    new Object[]{drawable, new Integer(fromY), new Integer(toY)});
            return;
        }
        priceStatus.setBackgroundDrawable(drawable);
        Animation translateAnimationUp = new TranslateAnimation(0, 0, fromY, 0);
        translateAnimationUp.setInterpolator(new AccelerateInterpolator());

        Animation translateAnimationDown = new TranslateAnimation(0, 0, 0, toY);
        translateAnimationDown.setInterpolator(new AccelerateInterpolator());

        Animation fadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimationUp);
        animationSet.addAnimation(translateAnimationDown);
        animationSet.addAnimation(fadeIn);
        animationSet.setStartOffset(200);
        priceStatus.startAnimation(animationSet);

        // When the set ends, the animation is cleared from the arrow and the view is invalidated
        // so it redraws without it.
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            static LedeIncementalChange $ledeIncementalChange;

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if ($ledeIncementalChange != null
                        && $ledeIncementalChange.isNeedPatch(this, 119849789, new Object[]{animation})) {
                    $ledeIncementalChange.accessDispatch(this, 119849789, new Object[]{animation});
                    return;
                }
                priceStatus.clearAnimation();
                priceStatus.invalidate();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Fades the arrow out after an 800 ms offset. fillAfter keeps it in the faded state once
        // the fade completes.
        Animation fadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        fadeOut.setStartOffset(800);
        fadeOut.setFillAfter(true);
        priceStatus.startAnimation(fadeOut);

    }

    /**
     * Public entry point for a quote update. A null value leaves every field unchanged.
     */
    public void setData(NPMFullMarketInfo data) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 251666809, new Object[]{data})) {
            $ledeIncementalChange.accessDispatch(this, 251666809, new Object[]{data});
            return;
        }
        updateMarketInfo(data);
    }

    /**
     * Public entry point for delivery data. The list is passed on as is, and updateDeliveryInfo
     * reads only its first element.
     */
    public void setProductDeliveryInfo(List<NPMProductDeliveryInfo> deliveryInfo) {
        if ($ledeIncementalChange != null
                && $ledeIncementalChange.isNeedPatch(this, 1736601479, new Object[]{deliveryInfo})) {
            $ledeIncementalChange.accessDispatch(this, 1736601479, new Object[]{deliveryInfo});
            return;
        }
        updateDeliveryInfo(deliveryInfo);
    }

    /**
     * Returns whatever callback was last stored. Nothing in this view invokes it.
     */
    public DataChangeCallBack getOnDataChangeCallBack() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -961288057, new Object[0])) {
            return (DataChangeCallBack) $ledeIncementalChange.accessDispatch(this, -961288057, new Object[0]);
        }
        return dataChangeCallBack;
    }

    public void setOnDataChangeCallBack(DataChangeCallBack onDataChangeCallBack) {
        if ($ledeIncementalChange != null
                && $ledeIncementalChange.isNeedPatch(this, 1638359443, new Object[]{onDataChangeCallBack})) {
            $ledeIncementalChange.accessDispatch(this, 1638359443, new Object[]{onDataChangeCallBack});
            return;
        }
        this.dataChangeCallBack = onDataChangeCallBack;
    }

    /**
     * Declares no methods, so a holder of it can only be stored and returned.
     */
    public interface DataChangeCallBack {
    }
}
