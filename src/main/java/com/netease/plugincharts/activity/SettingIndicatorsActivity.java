/*
 * Lets the user edit the numeric parameters of one chart indicator type (MA, BOLL, MACD, RSI or
 * KDJ) and writes them back through ChartPreference. An int extra picks the type. onCreate titles
 * the toolbar, then bindViews, setListener and init run in that order. The shared indicatorType
 * field drives every switch below. Each focus change on a parameter field runs the fill-default,
 * clamp and normalise helpers. Save runs them once more, parses the field texts into the
 * preference map and closes the screen, while Reset stores fixed defaults and reloads the fields
 * via init.
 */
package com.netease.plugincharts.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.lede.bytecode.rewriter.TransformedDCSDK;
import com.netease.pluginbasiclib.app.NTESPMBaseActivity;
import com.netease.pluginbasiclib.common.util.Tools;
import com.netease.plugincharts.R;
import com.netease.plugincharts.config.ChartPreference;

import java.util.Map;

public class SettingIndicatorsActivity extends NTESPMBaseActivity implements View.OnClickListener {

    /**
     * Each of the three parameter slots has a row layout, an EditText holding the value as decimal
     * text, and a label; which indicator parameter a slot stands for depends on indicatorType, as
     * mapped in init and onClick.
     */
    private RelativeLayout mLayoutFirstSetting;
    private EditText mEdtFirstParameter;
    private TextView mTvFirstParameter;
    private RelativeLayout mLayoutSecondSetting;
    private EditText mEdtSecondParameter;
    private TextView mTvSecondParameter;
    private RelativeLayout mLayoutThirdSetting;
    private EditText mEdtThirdParameter;
    private TextView mTvThirdParameter;
    /**
     * Range hints under each slot are display text only; the same limits are enforced separately
     * in setMinValue and setMaxValue, so a changed range must be edited in both places.
     */
    private TextView mTvFirstRange;

    private TextView mTvSecondRange;
    private TextView mTvThirdRange;
    /**
     * Default-value captions; the sub line is filled only for MACD and set to GONE for the other
     * types.
     */
    private TextView mTvDefaultMain;
    private TextView mTvDefaultSub;
    private TextView mTvIndicatorExplain;
    private TextView mTvIndicatorTitle;
    private Button mBtnSave;
    private Button mBtnReset;
    /**
     * Indicator chosen by the caller, compared against the ChooseIndicatorsActivity constants; set
     * once in onCreate and then read by init, onClick and every validation helper.
     */
    private int indicatorType;

    /**
     * The layout is inflated before the extras check; when there are no extras the activity
     * finishes and returns before any view is bound or any listener attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_indicator);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
            return;
        }
        // Bundle.getInt yields 0 when the key is absent; a value matching no case leaves the
        // toolbar untitled, and init and the helpers fall through their default branches without
        // touching any view.
        indicatorType = bundle.getInt("kline_indicators_type");

        switch (indicatorType) {
            case ChooseIndicatorsActivity.KLINE_INDICATORS_MA_TYPE:
                initToolbar(R.string.kline_ma_indicator);
                break;

            case ChooseIndicatorsActivity.KLINE_INDICATORS_BOLL_TYPE:
                initToolbar(R.string.kline_boll_indicator);
                break;

            case ChooseIndicatorsActivity.KLINE_INDICATORS_MACD_TYPE:
                initToolbar(R.string.kline_macd_indicator);
                break;

            case ChooseIndicatorsActivity.KLINE_INDICATORS_RSI_TYPE:
                initToolbar(R.string.kline_rsi_indicator);
                break;

            case ChooseIndicatorsActivity.KLINE_INDICATORS_KDJ_TYPE:
                initToolbar(R.string.kline_kdj_indicator);
                break;

            default:
                break;
        }

        // Order matters: setListener and init dereference the fields that bindViews assigns.
        bindViews();
        setListener();
        init();

    }

    /**
     * Looks up every widget once; ids for all three slots are read even when init later hides the
     * third row.
     */
    protected void bindViews() {
        mTvDefaultMain = (TextView) findViewById(R.id.tv_indicators_default_main);
        mTvDefaultSub = (TextView) findViewById(R.id.tv_indicators_default_sub);
        mBtnReset = (Button) findViewById(R.id.btn_reset);
        mBtnSave = (Button) findViewById(R.id.btn_save);

        mTvIndicatorTitle = (TextView) findViewById(R.id.tv_indicator_title);
        mTvIndicatorExplain = (TextView) findViewById(R.id.tv_indicator_explain);
        mLayoutFirstSetting = (RelativeLayout) findViewById(R.id.layout_first_setting);
        mTvFirstParameter = (TextView) findViewById(R.id.tv_first_parameter);
        mEdtFirstParameter = (EditText) findViewById(R.id.edt_first_parameter);
        mTvFirstRange = (TextView) findViewById(R.id.tv_first_range);
        mLayoutSecondSetting = (RelativeLayout) findViewById(R.id.layout_second_setting);
        mTvSecondParameter = (TextView) findViewById(R.id.tv_second_parameter);
        mEdtSecondParameter = (EditText) findViewById(R.id.edt_second_parameter);
        mTvSecondRange = (TextView) findViewById(R.id.tv_second_range);
        mLayoutThirdSetting = (RelativeLayout) findViewById(R.id.layout_third_setting);
        mTvThirdParameter = (TextView) findViewById(R.id.tv_third_parameter);
        mEdtThirdParameter = (EditText) findViewById(R.id.edt_third_parameter);
        mTvThirdRange = (TextView) findViewById(R.id.tv_third_range);
    }

    /**
     * Both buttons route to onClick; each EditText gets its own ParameterFocusListener, but all of
     * them act on the same fields, so moving focus between slots fires the listener for the view
     * losing focus and for the one gaining it.
     */
    protected void setListener() {
        mBtnReset.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
        mEdtFirstParameter.setOnFocusChangeListener(new ParameterFocusListener());
        mEdtSecondParameter.setOnFocusChangeListener(new ParameterFocusListener());
        mEdtThirdParameter.setOnFocusChangeListener(new ParameterFocusListener());
    }

    /**
     * Fires on both gaining and losing focus, since hasFocus is never checked, so simply tapping
     * into a slot already revalidates all slots.
     */
    private class ParameterFocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // 焦点变化时启用保存按钮并校正参数
            mBtnSave.setEnabled(true);
            // Any focus change counts as an edit: Save is enabled and given its enabled color
            // without comparing against the stored values.
            mBtnSave.setBackgroundResource(R.color.btn_save_enabled);
            // setDefaultValue runs first so an emptied slot gets default text before setMinValue
            // and setMaxValue parse it; setNormalVal then rewrites the slots in canonical decimal
            // form.
            setDefaultValue(indicatorType);
            setMinValue(indicatorType);
            setMaxValue(indicatorType);
            setNormalVal(indicatorType);

        }
    }

    /**
     * Fills labels, current values, range hints, default captions and the explanation for the
     * current type from the stored map. It also serves as the refresh after Reset, which works
     * because it only sets text and visibility and can run repeatedly.
     */
    protected void init() {
        // The keys read here are the same strings onClick writes; renaming a key on one side only
        // would desynchronise what is shown from what is saved.
        Map<String, Integer> indicators = ChartPreference.getInstance().getIndicators();
        switch (indicatorType) {
            case ChooseIndicatorsActivity.KLINE_INDICATORS_MA_TYPE:  //ma
                mTvFirstParameter.setText("时间周期 1");
                mTvSecondParameter.setText("时间周期 2");
                mTvThirdParameter.setText("时间周期 3");
                // String.valueOf turns the stored Integer into plain decimal text such as "20",
                // the form the parsers and setNormalVal work on.
                mEdtFirstParameter.setText(String.valueOf(indicators.get("macycle1_indicator")));
                mEdtSecondParameter.setText(String.valueOf(indicators.get("macycle2_indicator")));
                mEdtThirdParameter.setText(String.valueOf(indicators.get("macycle3_indicator")));

                mTvFirstRange.setText("注：参数范围2~100");
                mTvSecondRange.setText("注：参数范围2~100");
                mTvThirdRange.setText("注：参数范围2~100");
                mTvDefaultMain.setText(R.string.kline_ma_default);
                mTvDefaultSub.setVisibility(View.GONE);
                mTvIndicatorTitle.setText(R.string.kline_ma);
                mTvIndicatorExplain.setText(R.string.kline_ma_explain);
                break;

            case ChooseIndicatorsActivity.KLINE_INDICATORS_BOLL_TYPE:   //boll
                mTvFirstParameter.setText("时间周期");
                mTvSecondParameter.setText("偏差　　");
                mEdtFirstParameter.setText(String.valueOf(indicators.get("boll_cycle")));
                mEdtSecondParameter.setText(String.valueOf(indicators.get("boll_deviation")));
                mTvFirstRange.setText("注：参数范围2~100");
                mTvSecondRange.setText("注：参数范围1~10");
                // BOLL has only a cycle and a deviation, so the third row is hidden; the BOLL
                // branches of the helpers and of onClick likewise touch only the first two slots.
                mLayoutThirdSetting.setVisibility(View.GONE);
                mTvDefaultMain.setText(R.string.kline_boll_default);
                mTvDefaultSub.setVisibility(View.GONE);
                mTvIndicatorTitle.setText(R.string.kline_boll);
                mTvIndicatorExplain.setText(R.string.kline_boll_explain);
                break;

            case ChooseIndicatorsActivity.KLINE_INDICATORS_MACD_TYPE:  //MACD
                mTvFirstParameter.setText("短周期");
                mTvSecondParameter.setText("长周期");
                mTvThirdParameter.setText("MACD周期");
                mEdtFirstParameter.setText(String.valueOf(indicators.get("macd_fast_ema")));
                mEdtSecondParameter.setText(String.valueOf(indicators.get("macd_slow_ema")));
                mEdtThirdParameter.setText(String.valueOf(indicators.get("macd_macd_ema")));

                mTvFirstRange.setText("注：参数范围5~60");
                mTvSecondRange.setText("注：参数范围10~100");
                mTvThirdRange.setText("注：参数范围2~60");
                mTvDefaultMain.setText(R.string.kline_macd_default_main);
                // MACD is the only type that keeps the sub caption visible and fills it.
                mTvDefaultSub.setText(R.string.kline_macd_default_sub);
                mTvIndicatorTitle.setText(R.string.kline_macd);
                mTvIndicatorExplain.setText(R.string.kline_macd_explain);
                break;

            case ChooseIndicatorsActivity.KLINE_INDICATORS_RSI_TYPE:  //RSI
                mTvFirstParameter.setText("时间周期 1");
                mTvSecondParameter.setText("时间周期 2");
                mTvThirdParameter.setText("时间周期 3");
                mEdtFirstParameter.setText(String.valueOf(indicators.get("rsicycle1_indicator")));
                mEdtSecondParameter.setText(String.valueOf(indicators.get("rsicycle2_indicator")));
                mEdtThirdParameter.setText(String.valueOf(indicators.get("rsicycle3_indicator")));

                mTvFirstRange.setText("注：参数范围2~100");
                mTvSecondRange.setText("注：参数范围2~100");
                mTvThirdRange.setText("注：参数范围2~100");
                mTvDefaultMain.setText(R.string.kline_rsi_default);
                mTvDefaultSub.setVisibility(View.GONE);
                mTvIndicatorTitle.setText(R.string.kline_rsi);
                mTvIndicatorExplain.setText(R.string.kline_rsi_explain);
                break;

            case ChooseIndicatorsActivity.KLINE_INDICATORS_KDJ_TYPE:  //KDJ
                mTvFirstParameter.setText("K周期");
                mTvSecondParameter.setText("D周期");
                mTvThirdParameter.setText("J周期");
                mEdtFirstParameter.setText(String.valueOf(indicators.get("kdj_kcycle_indicator")));
                mEdtSecondParameter.setText(String.valueOf(indicators.get("kdj_dcycle_indicator")));
                mEdtThirdParameter.setText(String.valueOf(indicators.get("kdj_jcycle_indicator")));

                mTvFirstRange.setText("注：参数范围2~100");
                mTvSecondRange.setText("注：参数范围2~40");
                mTvThirdRange.setText("注：参数范围2~40");
                mTvDefaultMain.setText(R.string.kline_kdj_default);
                mTvDefaultSub.setVisibility(View.GONE);
                mTvIndicatorTitle.setText(R.string.kline_kdj);
                mTvIndicatorExplain.setText(R.string.kine_kdj_explain);

                break;

            default:
                break;
        }
    }

    /**
     * Handles Reset and Save. The map is fetched once, the chosen branch overwrites only the
     * current indicator's keys, and the whole map goes back to setIndicators, so other indicators'
     * entries are passed back exactly as they were read.
     */
    @Override
    @TransformedDCSDK
    public void onClick(View v) {
        Map<String, Integer> indicators = ChartPreference.getInstance().getIndicators();
        switch (v.getId()) {
            case R.id.btn_reset:
                switch (indicatorType) {
                    // These reset numbers equal the fallbacks setDefaultValue writes into an empty
                    // slot (MA 5/10/20, BOLL 20/2, MACD 12/26/9, RSI 6/12/24, KDJ 9/3/3); keep
                    // both lists in step.
                    case ChooseIndicatorsActivity.KLINE_INDICATORS_MA_TYPE:
                        //MA
                        indicators.put("macycle1_indicator", 5);
                        indicators.put("macycle2_indicator", 10);
                        indicators.put("macycle3_indicator", 20);
                        ChartPreference.getInstance().setIndicators(indicators);
                        break;

                    case ChooseIndicatorsActivity.KLINE_INDICATORS_BOLL_TYPE:
                        //BOLL
                        indicators.put("boll_cycle", 20);
                        indicators.put("boll_deviation", 2);
                        ChartPreference.getInstance().setIndicators(indicators);
                        break;

                    case ChooseIndicatorsActivity.KLINE_INDICATORS_MACD_TYPE:
                        //MACD
                        indicators.put("macd_fast_ema", 12);
                        indicators.put("macd_slow_ema", 26);
                        indicators.put("macd_macd_ema", 9);
                        ChartPreference.getInstance().setIndicators(indicators);
                        break;

                    case ChooseIndicatorsActivity.KLINE_INDICATORS_RSI_TYPE:
                        //RSI
                        indicators.put("rsicycle1_indicator", 6);
                        indicators.put("rsicycle2_indicator", 12);
                        indicators.put("rsicycle3_indicator", 24);
                        ChartPreference.getInstance().setIndicators(indicators);
                        break;

                    case ChooseIndicatorsActivity.KLINE_INDICATORS_KDJ_TYPE:
                        //KDJ
                        indicators.put("kdj_kcycle_indicator", 9);
                        indicators.put("kdj_dcycle_indicator", 3);
                        indicators.put("kdj_jcycle_indicator", 3);
                        ChartPreference.getInstance().setIndicators(indicators);
                        //立即生效
                        init();
                        break;

                    default:
                        break;
                }
                //立即生效
                init();
                // After the switch, init reloads the slots from the map so the reset shows at
                // once, then a toast confirms it; unlike Save, the screen stays open.
                showCustomToast(R.drawable.toast_indicator_default_done,R.string.kline_reset_indicator_default);
                break;

            case R.id.btn_save:
                // Save repeats the fill-default, clamp and normalise passes (here max before min)
                // so the parse below reads corrected text; for example an MA first slot of "150"
                // is set to "100" by setMaxValue before it is stored.
                setDefaultValue(indicatorType);
                setMaxValue(indicatorType);
                setMinValue(indicatorType);
                setNormalVal(indicatorType);
                switch (indicatorType) {
                    case ChooseIndicatorsActivity.KLINE_INDICATORS_MA_TYPE:
                        //MA
                        indicators.put("macycle1_indicator", Integer.parseInt(String.valueOf(mEdtFirstParameter.getText())));
                        indicators.put("macycle2_indicator", Integer.parseInt(String.valueOf(mEdtSecondParameter.getText())));
                        indicators.put("macycle3_indicator", Integer.parseInt(String.valueOf(mEdtThirdParameter.getText())));
                        ChartPreference.getInstance().setIndicators(indicators);
                        break;

                    case ChooseIndicatorsActivity.KLINE_INDICATORS_BOLL_TYPE:
                        //BOLL
                        indicators.put("boll_cycle", Integer.parseInt(String.valueOf(mEdtFirstParameter.getText())));
                        indicators.put("boll_deviation", Integer.parseInt(String.valueOf(mEdtSecondParameter.getText())));
                        ChartPreference.getInstance().setIndicators(indicators);
                        break;

                    case ChooseIndicatorsActivity.KLINE_INDICATORS_MACD_TYPE:
                        //MACD
                        indicators.put("macd_fast_ema", Integer.parseInt(String.valueOf(mEdtFirstParameter.getText())));
                        indicators.put("macd_slow_ema", Integer.parseInt(String.valueOf(mEdtSecondParameter.getText())));
                        indicators.put("macd_macd_ema", Integer.parseInt(String.valueOf(mEdtThirdParameter.getText())));
                        ChartPreference.getInstance().setIndicators(indicators);
                        break;

                    case ChooseIndicatorsActivity.KLINE_INDICATORS_RSI_TYPE:
                        //RSI
                        indicators.put("rsicycle1_indicator", Integer.parseInt(String.valueOf(mEdtFirstParameter.getText())));
                        indicators.put("rsicycle2_indicator", Integer.parseInt(String.valueOf(mEdtSecondParameter.getText())));
                        indicators.put("rsicycle3_indicator", Integer.parseInt(String.valueOf(mEdtThirdParameter.getText())));
                        ChartPreference.getInstance().setIndicators(indicators);
                        break;

                    case ChooseIndicatorsActivity.KLINE_INDICATORS_KDJ_TYPE:
                        //KDJ
                        indicators.put("kdj_kcycle_indicator", Integer.parseInt(String.valueOf(mEdtFirstParameter.getText())));
                        indicators.put("kdj_dcycle_indicator", Integer.parseInt(String.valueOf(mEdtSecondParameter.getText())));
                        indicators.put("kdj_jcycle_indicator", Integer.parseInt(String.valueOf(mEdtThirdParameter.getText())));
                        ChartPreference.getInstance().setIndicators(indicators);
                        break;

                    default:
                        break;
                }

                // Unlike Reset, Save closes the screen once the map has been handed to
                // setIndicators.
                finish();
                break;

            default:
                break;
        }

    }

    /**
     * Writes a type's default text into an empty slot, checking slots in order and filling the
     * first empty one found, since the branches are else-if; e.g. MACD slots "12", "", "9" become
     * "12", "26", "9".
     */
    private void setDefaultValue(int indicatorType) {
        switch (indicatorType) {
            case ChooseIndicatorsActivity.KLINE_INDICATORS_MA_TYPE:
                //MA
                if (Tools.isEmpty(mEdtFirstParameter.getText())) {
                    mEdtFirstParameter.setText("5");
                } else if (Tools.isEmpty(mEdtSecondParameter.getText())) {
                    mEdtSecondParameter.setText("10");
                } else if (Tools.isEmpty(mEdtThirdParameter.getText())) {
                    mEdtThirdParameter.setText("20");
                }
                break;

            case ChooseIndicatorsActivity.KLINE_INDICATORS_BOLL_TYPE:
                //BOLL
                if (Tools.isEmpty(mEdtFirstParameter.getText())) {
                    mEdtFirstParameter.setText("20");
                } else if (Tools.isEmpty(mEdtSecondParameter.getText())) {
                    mEdtSecondParameter.setText("2");
                }
                break;

            case ChooseIndicatorsActivity.KLINE_INDICATORS_MACD_TYPE:
                //MACD
                if (Tools.isEmpty(mEdtFirstParameter.getText())) {
                    mEdtFirstParameter.setText("12");
                } else if (Tools.isEmpty(mEdtSecondParameter.getText())) {
                    mEdtSecondParameter.setText("26");
                } else if (Tools.isEmpty(mEdtThirdParameter.getText())) {
                    mEdtThirdParameter.setText("9");
                }
                break;

            case ChooseIndicatorsActivity.KLINE_INDICATORS_RSI_TYPE:
                //RSI
                if (Tools.isEmpty(mEdtFirstParameter.getText())) {
                    mEdtFirstParameter.setText("6");
                } else if (Tools.isEmpty(mEdtSecondParameter.getText())) {
                    mEdtSecondParameter.setText("12");
                } else if (Tools.isEmpty(mEdtThirdParameter.getText())) {
                    mEdtThirdParameter.setText("24");
                }
                break;

            case ChooseIndicatorsActivity.KLINE_INDICATORS_KDJ_TYPE:
                //KDJ
                if (Tools.isEmpty(mEdtFirstParameter.getText())) {
                    mEdtFirstParameter.setText("9");
                } else if (Tools.isEmpty(mEdtSecondParameter.getText())) {
                    mEdtSecondParameter.setText("3");
                } else if (Tools.isEmpty(mEdtThirdParameter.getText())) {
                    mEdtThirdParameter.setText("3");
                }
                break;

            default:
                break;
        }

    }

    /**
     * Lowers the first slot, in slot order, whose value exceeds the type's upper bound to that
     * bound; bounds match the hints set in init (MA and RSI 100 each, BOLL 100 and 10, MACD
     * 60/100/60, KDJ 100/40/40). Example: KDJ slots "9", "55", "3" make the second slot "40".
     */
    private void setMaxValue(int indicatorType) {
        switch (indicatorType) {
            case ChooseIndicatorsActivity.KLINE_INDICATORS_MA_TYPE:
                //MA
                if (Integer.parseInt(mEdtFirstParameter.getText().toString()) > 100) {
                    mEdtFirstParameter.setText("100");
                } else if (Integer.parseInt(mEdtSecondParameter.getText().toString()) > 100) {
                    mEdtSecondParameter.setText("100");
                } else if (Integer.parseInt(mEdtThirdParameter.getText().toString()) > 100) {
                    mEdtThirdParameter.setText("100");
                }
                break;

            case ChooseIndicatorsActivity.KLINE_INDICATORS_BOLL_TYPE:
                //BOLL
                if (Integer.parseInt(mEdtFirstParameter.getText().toString()) > 100) {
                    mEdtFirstParameter.setText("100");
                } else if (Integer.parseInt(mEdtSecondParameter.getText().toString()) > 10) {
                    mEdtSecondParameter.setText("10");
                }
                break;

            case ChooseIndicatorsActivity.KLINE_INDICATORS_MACD_TYPE:
                //MACD
                if (Integer.parseInt(mEdtFirstParameter.getText().toString()) > 60) {
                    mEdtFirstParameter.setText("60");
                } else if (Integer.parseInt(mEdtSecondParameter.getText().toString()) > 100) {
                    mEdtSecondParameter.setText("100");
                } else if (Integer.parseInt(mEdtThirdParameter.getText().toString()) > 60) {
                    mEdtThirdParameter.setText("60");
                }
                break;

            case ChooseIndicatorsActivity.KLINE_INDICATORS_RSI_TYPE:
                //RSI
                if (Integer.parseInt(mEdtFirstParameter.getText().toString()) > 100) {
                    mEdtFirstParameter.setText("100");
                } else if (Integer.parseInt(mEdtSecondParameter.getText().toString()) > 100) {
                    mEdtSecondParameter.setText("100");
                } else if (Integer.parseInt(mEdtThirdParameter.getText().toString()) > 100) {
                    mEdtThirdParameter.setText("100");
                }
                break;

            case ChooseIndicatorsActivity.KLINE_INDICATORS_KDJ_TYPE:
                //KDJ
                if (Integer.parseInt(mEdtFirstParameter.getText().toString()) > 100) {
                    mEdtFirstParameter.setText("100");
                } else if (Integer.parseInt(mEdtSecondParameter.getText().toString()) > 40) {
                    mEdtSecondParameter.setText("40");
                } else if (Integer.parseInt(mEdtThirdParameter.getText().toString()) > 40) {
                    mEdtThirdParameter.setText("40");
                }
                break;

            default:
                break;
        }

    }

    /**
     * Same slot-order scheme as setMaxValue for lower bounds: 2 for most slots, 1 for BOLL
     * deviation, and 5 and 10 for the MACD short and long periods. Example: MACD slots "3", "26",
     * "9" make the first slot "5".
     */
    private void setMinValue(int indicatorType) {

        switch (indicatorType) {
            case ChooseIndicatorsActivity.KLINE_INDICATORS_MA_TYPE:
                //MA
                if (Integer.parseInt(mEdtFirstParameter.getText().toString()) < 2) {
                    mEdtFirstParameter.setText("2");
                } else if (Integer.parseInt(mEdtSecondParameter.getText().toString()) < 2) {
                    mEdtSecondParameter.setText("2");
                } else if (Integer.parseInt(mEdtThirdParameter.getText().toString()) < 2) {
                    mEdtThirdParameter.setText("2");
                }
                break;

            case ChooseIndicatorsActivity.KLINE_INDICATORS_BOLL_TYPE:
                //BOLL
                if (Integer.parseInt(mEdtFirstParameter.getText().toString()) < 2) {
                    mEdtFirstParameter.setText("2");
                } else if (Integer.parseInt(mEdtSecondParameter.getText().toString()) < 1) {
                    mEdtSecondParameter.setText("1");
                }
                break;

            case ChooseIndicatorsActivity.KLINE_INDICATORS_MACD_TYPE:
                //MACD
                if (Integer.parseInt(mEdtFirstParameter.getText().toString()) < 5) {
                    mEdtFirstParameter.setText("5");
                } else if (Integer.parseInt(mEdtSecondParameter.getText().toString()) < 10) {
                    mEdtSecondParameter.setText("10");
                } else if (Integer.parseInt(mEdtThirdParameter.getText().toString()) < 2) {
                    mEdtThirdParameter.setText("2");
                }
                break;

            case ChooseIndicatorsActivity.KLINE_INDICATORS_RSI_TYPE:
                //RSI
                if (Integer.parseInt(mEdtFirstParameter.getText().toString()) < 2) {
                    mEdtFirstParameter.setText("2");
                } else if (Integer.parseInt(mEdtSecondParameter.getText().toString()) < 2) {
                    mEdtSecondParameter.setText("2");
                } else if (Integer.parseInt(mEdtThirdParameter.getText().toString()) < 2) {
                    mEdtThirdParameter.setText("2");
                }
                break;

            case ChooseIndicatorsActivity.KLINE_INDICATORS_KDJ_TYPE:
                //KDJ
                if (Integer.parseInt(mEdtFirstParameter.getText().toString()) < 2) {
                    mEdtFirstParameter.setText("2");
                } else if (Integer.parseInt(mEdtSecondParameter.getText().toString()) < 2) {
                    mEdtSecondParameter.setText("2");
                } else if (Integer.parseInt(mEdtThirdParameter.getText().toString()) < 2) {
                    mEdtThirdParameter.setText("2");
                }
                break;

            default:
                break;
        }

    }

    /**
     * Round-trips each visible slot through Integer.parseInt and String.valueOf so the text shows
     * canonical decimal form, dropping leading zeros and a plus sign: "008" becomes "8" and "+12"
     * becomes "12".
     */
    private void setNormalVal(int indicatorType) {
        switch (indicatorType) {
            case ChooseIndicatorsActivity.KLINE_INDICATORS_MA_TYPE:
                //MA
                mEdtFirstParameter.setText(String.valueOf(Integer.parseInt(String.valueOf(mEdtFirstParameter.getText()))));
                mEdtSecondParameter.setText(String.valueOf(Integer.parseInt(String.valueOf(mEdtSecondParameter.getText()))));
                mEdtThirdParameter.setText(String.valueOf(Integer.parseInt(String.valueOf(mEdtThirdParameter.getText()))));
                break;

            case ChooseIndicatorsActivity.KLINE_INDICATORS_BOLL_TYPE:
                //BOLL
                mEdtFirstParameter.setText(String.valueOf(Integer.parseInt(String.valueOf(mEdtFirstParameter.getText()))));
                mEdtSecondParameter.setText(String.valueOf(Integer.parseInt(String.valueOf(mEdtSecondParameter.getText()))));
                break;

            case ChooseIndicatorsActivity.KLINE_INDICATORS_MACD_TYPE:
                //MACD
                mEdtFirstParameter.setText(String.valueOf(Integer.parseInt(String.valueOf(mEdtFirstParameter.getText()))));
                mEdtSecondParameter.setText(String.valueOf(Integer.parseInt(String.valueOf(mEdtSecondParameter.getText()))));
                mEdtThirdParameter.setText(String.valueOf(Integer.parseInt(String.valueOf(mEdtThirdParameter.getText()))));
                break;

            case ChooseIndicatorsActivity.KLINE_INDICATORS_RSI_TYPE:
                //RSI
                mEdtFirstParameter.setText(String.valueOf(Integer.parseInt(String.valueOf(mEdtFirstParameter.getText()))));
                mEdtSecondParameter.setText(String.valueOf(Integer.parseInt(String.valueOf(mEdtSecondParameter.getText()))));
                mEdtThirdParameter.setText(String.valueOf(Integer.parseInt(String.valueOf(mEdtThirdParameter.getText()))));
                break;

            case ChooseIndicatorsActivity.KLINE_INDICATORS_KDJ_TYPE:
                //KDJ
                mEdtFirstParameter.setText(String.valueOf(Integer.parseInt(String.valueOf(mEdtFirstParameter.getText()))));
                mEdtSecondParameter.setText(String.valueOf(Integer.parseInt(String.valueOf(mEdtSecondParameter.getText()))));
                mEdtThirdParameter.setText(String.valueOf(Integer.parseInt(String.valueOf(mEdtThirdParameter.getText()))));
                break;

            default:
                break;
        }
    }

    /*
     * dispatchTouchEvent
     * 在事件自上而下传递过程中，最先传递到的方法，事件序列为一次手指触摸屏幕产生的所有事件，
     * 事件序列以down事件为开始，中间含有数量不定的move事件，以up事件为结束
     * */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // On ACTION_DOWN the focused view is checked before normal dispatch, so the keyboard hides
        // and focus clears before the touched view handles the press; clearing focus on an
        // EditText also fires its ParameterFocusListener, which revalidates the slots.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // getCurrentFocus can be null when nothing holds focus; isShouldHideInput returns
            // false then, so view is dereferenced below only when it is non-null.
            View view = this.getCurrentFocus();

            if (isShouldHideInput(view, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // The soft keyboard is dismissed by the focused view's window token with no
                    // flags.
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                view.clearFocus();
            }

            //返回事件传递，必需super；否则return true表示统一在dispatchTouchEvent分发事件，消化处理事件-拦截事件,activity无法在分发
            return super.dispatchTouchEvent(ev);

        }

        //不是down事件，拖动事件,move则允许互动。
        if (getWindow().superDispatchTouchEvent(ev)) {
            // A view in the window consumed this move or up event, so the activity's own
            // onTouchEvent is skipped.
            return true;
        }

        //窗口未消费的事件交给onTouchEvent处理。
        return onTouchEvent(ev);

    }

    /*
     * 判断触摸点是否落在当前获得焦点的输入框之外
     * */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Returns true only when the focused view is an EditText and the touch lies outside its
        // bounds; instanceof is also false for null.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};

            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            // getLocationInWindow gives the view's top-left in window coordinates, the same space
            // as the event coordinates the activity receives, so the two are compared directly.
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Bounds are exclusive: with left 40 and width 200, right is 240, so a touch at x 240
            // counts as outside and hides the keyboard, while x 100 within the vertical span keeps
            // it.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击位置如果是EditText的区域，忽略它，不收起键盘。
                return false;
            } else {
                return true;
            }
        }
        // 当焦点不在EditText上时，忽略它，不收起键盘。
        return false;
    }

}
