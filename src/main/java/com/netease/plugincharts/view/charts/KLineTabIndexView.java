/*
 * Lets the user pick which indicators a K-line chart shows. The listener constructor builds a
 * portrait strip with one index group, a settings button and a divider. The XML constructor builds
 * a landscape strip that adds a price group and line views. setQuotesType maps a product code to a
 * market type and shows or hides tabs to suit it. Whenever a tab becomes checked, by touch or from
 * code, the group's change listener logs an analytics event and passes the matching enum to the
 * registered listener.
 */
package com.netease.plugincharts.view.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.netease.galaxy.Galaxy;
import com.netease.plugincharts.R;
import com.netease.plugincharts.utils.ChartSettings;

public class KLineTabIndexView extends LinearLayout implements View.OnClickListener {
    private RadioButton macdButton;
    private RadioButton volButton;
    private RadioButton rsiButton;
    private RadioButton kdjButton;
    private RadioGroup indexTabGroup;
    private RadioGroup priceTabGroup;
    private Button settingButton;
    /**
     * Line views exist only in the landscape layout and are shown or hidden along with the tabs
     * for each market type.
     */
    private View line1;
    private View line2;
    private View line3;
    private View line4;
    private View line5;
    /**
     * Exists only in the portrait layout; null in the landscape form.
     */
    private View divider;

    /**
     * MA and BOLL exist only in the landscape layout, so a null maButton marks the portrait form
     * throughout this class.
     */
    private RadioButton maButton;
    private RadioButton bollButton;
    private OnPriceTabChangedListener onPriceTabChangedListener;
    private OnIndexTabChangedListener onIndexTabChangedListener;
    private OnChooseClickListener onChooseClickListener;
    /**
     * Null until setQuotesType is called.
     */
    private ChartSettings.MarketType quotesType;

    /**
     * productCode is not used here. The price group, MA/BOLL buttons and line views stay null in
     * this form.
     */
    public KLineTabIndexView(Context context, String productCode, OnIndexTabChangedListener onIndexTabChangedListener) {

        super(context);
        setWillNotDraw(false);
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLayoutInflater.inflate(R.layout.tab_index_view_portrait, this);
        indexTabGroup = (RadioGroup) findViewById(R.id.tab_radio_group);
        volButton = (RadioButton) findViewById(R.id.vol);
        macdButton = (RadioButton) findViewById(R.id.macd);
        rsiButton = (RadioButton) findViewById(R.id.rsi);
        kdjButton = (RadioButton) findViewById(R.id.kdj);
        settingButton = (Button) findViewById(R.id.setting);
        divider = findViewById(R.id.line_div);
        setOnIndexTabChangedListener(onIndexTabChangedListener);
        settingButton.setOnClickListener(this);

    }

    /**
     * Registers no listeners, so callers must set the index and price listeners afterwards;
     * divider and settingButton stay null here.
     */
    public KLineTabIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLayoutInflater.inflate(R.layout.tab_index_view_landscape, this);
        setOrientation(LinearLayout.VERTICAL);
        priceTabGroup = (RadioGroup) findViewById(R.id.tab_radio_group0);
        macdButton = (RadioButton) findViewById(R.id.macd);
        volButton = (RadioButton) findViewById(R.id.vol);
        rsiButton = (RadioButton) findViewById(R.id.rsi);
        kdjButton = (RadioButton) findViewById(R.id.kdj);
        indexTabGroup = (RadioGroup) findViewById(R.id.tab_radio_group1);
        maButton = (RadioButton) findViewById(R.id.ma);
        bollButton = (RadioButton) findViewById(R.id.boll);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);
        line4 = findViewById(R.id.line4);
        line5 = findViewById(R.id.line5);


    }


    /**
     * Market types without a case below leave the index tabs as they were. isStockSearch only
     * decides whether the divider is hidden for index and ods/pmec/hht markets.
     */
    private void updateTabVisibility(ChartSettings.MarketType quotesType, boolean isStockSearch) {
        switch (quotesType) {
            case sge:
            case njs:
                macdButton.setVisibility(View.VISIBLE);
                volButton.setVisibility(View.VISIBLE);
                rsiButton.setVisibility(View.VISIBLE);
                kdjButton.setVisibility(View.VISIBLE);
                if (maButton != null) {
                    line3.setVisibility(View.VISIBLE);
                    line4.setVisibility(View.VISIBLE);
                    line5.setVisibility(View.VISIBLE);
                }
                break;
            // Index markets keep only VOL among the index tabs.
            case index:
                macdButton.setVisibility(View.GONE);
                volButton.setVisibility(View.VISIBLE);
                rsiButton.setVisibility(View.GONE);
                kdjButton.setVisibility(View.GONE);
                if (!isStockSearch && divider != null) {
                    divider.setVisibility(View.GONE);
                }
                if (maButton != null) {
                    line3.setVisibility(View.GONE);
                    line4.setVisibility(View.GONE);
                    line5.setVisibility(View.GONE);
                }
                break;
            // VOL is hidden while MACD, RSI and KDJ show; in landscape line3 is hidden and
            // line4/line5 shown.
            case ods:
            case pmec:
            case hht:
                macdButton.setVisibility(View.VISIBLE);
                if (!isStockSearch && divider != null) {
                    divider.setVisibility(View.GONE);
                }
                volButton.setVisibility(View.GONE);
                if (maButton != null) {
                    line3.setVisibility(View.GONE);
                    line4.setVisibility(View.VISIBLE);
                    line5.setVisibility(View.VISIBLE);
                }
                rsiButton.setVisibility(View.VISIBLE);
                kdjButton.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // Index markets drop BOLL and line1, leaving MA alone; every other type, including ones
        // unlisted above, shows both.
        if (maButton != null) {
            switch (quotesType) {
                case index:
                    maButton.setVisibility(View.VISIBLE);
                    bollButton.setVisibility(View.GONE);
                    line1.setVisibility(View.GONE);
                    break;
                default:
                    maButton.setVisibility(View.VISIBLE);
                    bollButton.setVisibility(View.VISIBLE);
                    line1.setVisibility(View.VISIBLE);
                    break;
            }
        }

    }


    /**
     * When id differs from the checked button, moves the check to the next visible tab. Group 0
     * cycles the index group VOL, MACD, RSI, KDJ, then back to VOL; group 1 toggles MA and BOLL.
     * Hidden tabs are skipped by falling through into the next case. Other group values do
     * nothing, and group 1 needs priceTabGroup, which only the landscape constructor sets.
     */
    public void syncTabSelection(int id, int group) {
        int checkedId;
        if (group == 0) {
            checkedId = indexTabGroup.getCheckedRadioButtonId();
            if (id == checkedId) {
                return;
            }
            // Example: index market, VOL checked, id is MACD's. MACD, RSI and KDJ are hidden, so
            // control falls through to case kdj, finds VOL visible and re-checks VOL, leaving the
            // selection as it was. With nothing checked, checkedId is -1 and no case matches.
            switch (checkedId) {
                case R.id.vol:
                    if (macdButton.getVisibility() == View.VISIBLE) {
                        checkIndexTab(ChartSettings.IndexType.INDEX_MACD);
                        break;
                    }
                case R.id.macd:
                    if (rsiButton.getVisibility() == View.VISIBLE) {
                        checkIndexTab(ChartSettings.IndexType.INDEX_RSI);
                        break;
                    }
                case R.id.rsi:
                    if (kdjButton.getVisibility() == View.VISIBLE) {
                        checkIndexTab(ChartSettings.IndexType.INDEX_KDJ);
                        break;
                    }
                case R.id.kdj:
                    if (volButton.getVisibility() == View.VISIBLE) {
                        checkIndexTab(ChartSettings.IndexType.INDEX_VOL);
                        break;
                    } else if (macdButton.getVisibility() == View.VISIBLE) {
                        checkIndexTab(ChartSettings.IndexType.INDEX_MACD);
                        break;
                    } else {
                        // Reached when neither VOL nor MACD is visible; checkedId is passed as id,
                        // so the call returns at the equality check without change.
                        syncTabSelection(checkedId, group);
                        break;
                    }
            }
        }


        if (group == 1) {
            checkedId = priceTabGroup.getCheckedRadioButtonId();
            if (id == checkedId) {
                return;
            }
            // If BOLL is hidden, MA falls through to case boll and is checked again.
            switch (checkedId) {
                case R.id.ma:
                    if (bollButton.getVisibility() == View.VISIBLE) {
                        checkPriceTab(ChartSettings.PriceIndicator.PRICE_BOLL);
                        break;
                    }
                case R.id.boll:
                    if (maButton.getVisibility() == View.VISIBLE) {
                        checkPriceTab(ChartSettings.PriceIndicator.PRICE_PMA);
                        break;
                    } else {
                        // Reached when MA is hidden; the call returns at once because id equals
                        // checkedId.
                        syncTabSelection(checkedId, group);
                        break;

                    }
            }
        }

    }

    /**
     * Checking a button makes the RadioGroup call its change listener, so this also fires the
     * analytics event and onIndexTabChanged. Does nothing when indexTabGroup is null, and values
     * without a case are ignored.
     */
    public void checkIndexTab(ChartSettings.IndexType indexType) {

        if (indexTabGroup != null) {
            switch (indexType) {
                case INDEX_VOL:
                    RadioButton b = (RadioButton) indexTabGroup.findViewById(R.id.vol);
                    b.setChecked(true);
                    break;
                case INDEX_MACD:
                    b = (RadioButton) indexTabGroup.findViewById(R.id.macd);
                    b.setChecked(true);
                    break;
                case INDEX_RSI:
                    b = (RadioButton) indexTabGroup.findViewById(R.id.rsi);
                    b.setChecked(true);
                    break;
                case INDEX_KDJ:
                    b = (RadioButton) indexTabGroup.findViewById(R.id.kdj);
                    b.setChecked(true);
                    break;
            }
        }

    }

    /**
     * Fires the price listener the same way; in portrait priceTabGroup is null and the call does
     * nothing.
     */
    public void checkPriceTab(ChartSettings.PriceIndicator priceTab) {
        if (priceTabGroup != null) {
            switch (priceTab) {
                case PRICE_BOLL:
                    RadioButton b = (RadioButton) priceTabGroup.findViewById(R.id.boll);
                    b.setChecked(true);
                    break;
                case PRICE_PMA:
                    b = (RadioButton) priceTabGroup.findViewById(R.id.ma);
                    b.setChecked(true);
                    break;
            }
        }
    }


    /**
     * Tabs keep their layout visibility until this runs.
     */
    public void setQuotesType(String productCode, boolean isStockSearch) {
        quotesType = ChartSettings.marketTypeOf(productCode);
        updateTabVisibility(quotesType, isStockSearch);
    }


    public OnIndexTabChangedListener getOnIndexTabChangedListener() {
        return onIndexTabChangedListener;
    }

    public OnPriceTabChangedListener getOnPriceTabChangedListener() {
        return onPriceTabChangedListener;
    }

    public ChartSettings.MarketType getQuotesType() {
        return quotesType;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting:
                if (onChooseClickListener != null) {
                    onChooseClickListener.onChoose();
                }
                break;
        }

    }


    public void setOnChooseClickListener(OnChooseClickListener chooseClickListener) {
        this.onChooseClickListener = chooseClickListener;
    }

    public interface OnChooseClickListener {
        void onChoose();
    }


    /**
     * Replaces the index group's change listener with one that maps each button id to an IndexType
     * and logs a Galaxy event before notifying. listener is called without a null check, so it
     * must be non-null whenever a tab can change.
     */
    public void setOnIndexTabChangedListener(final OnIndexTabChangedListener listener) {
        this.onIndexTabChangedListener = listener;
        if (indexTabGroup != null) {
            indexTabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.vol:
                            Galaxy.doEvent("CHANGE_TO_VOL", "切换至VOL");
                            listener.onIndexTabChanged(ChartSettings.IndexType.INDEX_VOL);
                            break;
                        case R.id.macd:
                            Galaxy.doEvent("CHANGE_TO_MACD", "切换至MACD");
                            listener.onIndexTabChanged(ChartSettings.IndexType.INDEX_MACD);
                            break;
                        case R.id.rsi:
                            Galaxy.doEvent("CHANGE_TO_RSI", "切换至RSI");
                            listener.onIndexTabChanged(ChartSettings.IndexType.INDEX_RSI);
                            break;
                        case R.id.kdj:
                            Galaxy.doEvent("CHANGE_TO_KDJ", "切换至KDJ");
                            listener.onIndexTabChanged(ChartSettings.IndexType.INDEX_KDJ);
                            break;
                    }
                }
            });
        }

    }

    /**
     * MA reports PRICE_PMA and BOLL PRICE_BOLL. In portrait the listener is stored but never
     * called, since priceTabGroup is null.
     */
    public void setOnPriceTabChangedListener(final OnPriceTabChangedListener listener) {
        this.onPriceTabChangedListener = listener;
        if (priceTabGroup != null) {
            priceTabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.ma:
                            Galaxy.doEvent("CHANGE_TO_MA", "切换至MA");
                            listener.onPriceTabChanged(ChartSettings.PriceIndicator.PRICE_PMA);
                            break;
                        case R.id.boll:
                            Galaxy.doEvent("CHANGE_TO_BOLL", "切换至BOLL");
                            listener.onPriceTabChanged(ChartSettings.PriceIndicator.PRICE_BOLL);
                            break;
                    }
                }
            });
        }
    }

    public interface OnPriceTabChangedListener {
        void onPriceTabChanged(ChartSettings.PriceIndicator priceIndicator);
    }

    public interface OnIndexTabChangedListener {
        void onIndexTabChanged(ChartSettings.IndexType indexType);
    }
}
