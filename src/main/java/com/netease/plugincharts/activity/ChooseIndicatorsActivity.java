/*
 * Shows the K-line indicator settings screen: one row per indicator (MA, BOLL, MACD, RSI, KDJ)
 * lists its stored parameters, tapping a row opens SettingIndicatorsActivity for that indicator,
 * and a reset button restores built-in defaults after confirmation. Parameters live in
 * ChartPreference as a map from the string keys below to integers; saveDefaultValue writes
 * defaults there and init reads the map back into the row texts. onCreate runs bindViews before
 * setListener and init because both use the bound views, and onResume calls init again so edits
 * made on the settings screen appear on return.
 */
package com.netease.plugincharts.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.lede.bytecode.monitor.Monitor;
import com.netease.lede.bytecode.rewriter.TransformedDCSDK;
import com.netease.lede.patchbase.LedeIncementalChange;
import com.netease.pluginbasiclib.app.NTESPMBaseActivity;
import com.netease.plugincharts.R;
import com.netease.plugincharts.config.ChartPreference;

import java.util.HashMap;
import java.util.Map;

/**
 * The activity is the single click listener for the five indicator rows and the reset button, and
 * onClick routes by view id.
 */
public class ChooseIndicatorsActivity extends NTESPMBaseActivity implements View.OnClickListener
{
    /**
     * While this static field is null, every method below runs its own body; when it is set and
     * isNeedPatch returns true for a method's hash, the call goes to accessDispatch and the body
     * is skipped.
     */
    static LedeIncementalChange $ledeIncementalChange;

    /**
     * Bundle key under which onClick passes one of the type codes below to
     * SettingIndicatorsActivity, so that screen knows which indicator to edit.
     */
    public static final String KLINE_INDICATORS_TYPE        = "kline_indicators_type";
    public static final int KLINE_INDICATORS_MA_TYPE        = 1;                                                    //用于标记MA
    public static final int KLINE_INDICATORS_BOLL_TYPE      = 2;                                                    //用于标记BOLL
    public static final int KLINE_INDICATORS_MACD_TYPE      = 3;                                                    //用于标记MACD
    public static final int KLINE_INDICATORS_RSI_TYPE       = 4;                                                    //用于标记RSI
    public static final int KLINE_INDICATORS_KDJ_TYPE       = 5;                                                    //用于标记KDJ

    /*
    * Indicator Key
    */
    public static final String MA_CYCLE1                    = "macycle1_indicator";                                 //MA指标1
    public static final String MA_CYCLE2                    = "macycle2_indicator";                                 //MA指标2
    public static final String MA_CYCLE3                    = "macycle3_indicator";                                 //MA指标3

    public static final String BOLL_CYCLE                   = "boll_cycle";                                         //BOLL指标周期
    public static final String BOLL_DEVIATION               = "boll_deviation";                                     //BOLL指标范围

    public static final String MACD_FAST_EMA                = "macd_fast_ema";                                      //MACD快速EMA
    public static final String MACD_SLOW_EMA                = "macd_slow_ema";                                      //MACD慢速EMA
    public static final String MACD_MACD_EMA                = "macd_macd_ema";                                      //MACD的EMA

    public static final String RSI_CYCLE1                   = "rsicycle1_indicator";                                //RSI指标1
    public static final String RSI_CYCLE2                   = "rsicycle2_indicator";                                //RSI指标2
    public static final String RSI_CYCLE3                   = "rsicycle3_indicator";                                //RSI指标3

    public static final String KDJ_KCYCLE                   = "kdj_kcycle_indicator";                               //KDJ指标K
    public static final String KDJ_DCYCLE                   = "kdj_dcycle_indicator";                               //KDJ指标D
    public static final String KDJ_JCYCLE                   = "kdj_jcycle_indicator";                               //KDJ指标J

    /**
     * These view fields stay null until bindViews runs, so setListener and init must not be called
     * before it.
     */
    private RelativeLayout mMaRelativeLayout;
    private TextView mMaTextView;
    private RelativeLayout mBollRelativeLayout;
    private TextView mBollTextView;
    private RelativeLayout mMacdRelativeLayout;
    private TextView mMacdTextView;
    private RelativeLayout mRsiRelativeLayout;
    private TextView mRsiTextView;
    private RelativeLayout mKdjRelativeLayout;
    private TextView mKdjTextView;
    private Button mResetButton;
    private TextView mTvSubTitle;

    /**
     * 存储默认Indicator参数
     */
    public static void saveDefaultValue() {
        // The target passed is null because this method is static and has no instance.
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(null, 1971856340, new Object[0])) {
            $ledeIncementalChange.accessDispatch(null, 1971856340, new Object[0]);
            return;
        }
        // Fills all fourteen keys declared above, so every lookup init makes finds a value after
        // this runs.
        Map<String, Integer> map = new HashMap<String, Integer>();
        // MA
        map.put(MA_CYCLE1, 5);
        map.put(MA_CYCLE2, 10);
        map.put(MA_CYCLE3, 20);

        // Boll
        map.put(BOLL_CYCLE, 20);
        map.put(BOLL_DEVIATION, 2);

        // MACD
        map.put(MACD_FAST_EMA, 12);
        map.put(MACD_SLOW_EMA, 26);
        map.put(MACD_MACD_EMA, 9);

        //RSI
        map.put(RSI_CYCLE1, 6);
        map.put(RSI_CYCLE2, 12);
        map.put(RSI_CYCLE3, 24);

        //KDJ
        map.put(KDJ_KCYCLE, 9);
        map.put(KDJ_DCYCLE, 3);
        map.put(KDJ_JCYCLE, 3);

        // The whole map is handed over in one call; init relies on getIndicators returning a
        // non-null map after this.
        ChartPreference.getInstance().setIndicators(map);
    }

    // Lets patch code reach the super implementations of the patched lifecycle methods.
    public Object _access$super(Object target, int methodHash, Object[] args) {
        // Only the three lifecycle hashes are recognised; any other hash does nothing, and the
        // method returns null in every case.
        if (methodHash == -641568046) {
            super.onCreate((Bundle) args[0]);
        } else if (methodHash == -1512649357) {
            super.onResume();
        } else if (methodHash == -1504501726) {
            super.onDestroy();
        }
        return null;
    }

    protected void bindViews() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -140302280, new Object[0])) {
            $ledeIncementalChange.accessDispatch(this, -140302280, new Object[0]);
            return;
        }
        // Each view is looked up in the layout set by setContentView in onCreate, which must come
        // first or these lookups find nothing.
        mMaRelativeLayout = (RelativeLayout) findViewById(R.id.rl_ma_indicator);
        mMaTextView = (TextView) findViewById(R.id.tv_ma_indicator_info);
        mBollRelativeLayout = (RelativeLayout) findViewById(R.id.rl_boll_indicator);
        mBollTextView = (TextView) findViewById(R.id.tv_boll_indicator_info);
        mMacdRelativeLayout = (RelativeLayout) findViewById(R.id.rl_macd_indicator);
        mMacdTextView = (TextView) findViewById(R.id.tv_macd_indicator_info);
        mRsiRelativeLayout = (RelativeLayout) findViewById(R.id.rl_rsi_indicator);
        mRsiTextView = (TextView) findViewById(R.id.tv_rsi_indicator_info);
        mKdjRelativeLayout = (RelativeLayout) findViewById(R.id.rl_kdj_indicator);
        mKdjTextView = (TextView) findViewById(R.id.tv_kdj_indicator_info);

        mResetButton = (Button) findViewById(R.id.btn_reset_indicators);
        mTvSubTitle = (TextView) findViewById(R.id.tv_sub_indicator);
    }

    protected void init() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 267248023, new Object[0])) {
            $ledeIncementalChange.accessDispatch(this, 267248023, new Object[0]);
            return;
        }
        // With no extras the screen cannot tell the market type, so it closes at once.
        Bundle bundle = getIntent().getExtras();
        if (null == bundle) {
            finish();
            return;
        }
        String partnerId = bundle.getString("kline_partnerid_type");
        // Comparing from the literal side means a missing partner id is simply treated as neither
        // value; for "sz" or "sh" only the MA row stays visible, and the sub-title above the other
        // rows is hidden too.
        if ("sz".equals(partnerId) ||
                "sh".equals(partnerId)) {
            mBollRelativeLayout.setVisibility(View.GONE);
            mMacdRelativeLayout.setVisibility(View.GONE);
            mRsiRelativeLayout.setVisibility(View.GONE);
            mKdjRelativeLayout.setVisibility(View.GONE);
            mTvSubTitle.setVisibility(View.GONE);
        }

        // A null map means nothing has been stored yet, so defaults are written first and then
        // read back.
        Map<String, Integer> indicators = ChartPreference.getInstance().getIndicators();
        if (null == indicators) {
            // 取默认值
            saveDefaultValue();
            indicators = ChartPreference.getInstance().getIndicators();
        }
        // MA
        String s = indicators.get(MA_CYCLE1) + "、" + indicators.get(MA_CYCLE2) + "、" + indicators.get(MA_CYCLE3);
        mMaTextView.setText("( " + s + " )");

        //Boll
        s = indicators.get(BOLL_CYCLE) + "、" + indicators.get(BOLL_DEVIATION);
        mBollTextView.setText("( " + s + " )");

        //MACD
        s = indicators.get(MACD_FAST_EMA) + "、" + indicators.get(MACD_SLOW_EMA) + "、" + indicators.get(MACD_MACD_EMA);
        mMacdTextView.setText("( " + s + " )");

        //RSI
        s = indicators.get(RSI_CYCLE1) + "、" + indicators.get(RSI_CYCLE2) + "、" + indicators.get(RSI_CYCLE3);
        mRsiTextView.setText("( " + s + " )");

        //KDJ
        s = indicators.get(KDJ_KCYCLE) + "、" + indicators.get(KDJ_DCYCLE) + "、" + indicators.get(KDJ_JCYCLE);
        mKdjTextView.setText("( " + s + " )");
    }

    @Override
    @TransformedDCSDK
    public void onClick(View v) {
        // When the monitor reports the click as handled, the rest is skipped; onViewClickEnd is
        // still called on this and each other exit path.
        if (Monitor.onViewClick(v)) {
            Monitor.onViewClickEnd(null);
            return;
        }
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1912803358, new Object[]{v})) {
            $ledeIncementalChange.accessDispatch(this, -1912803358, new Object[]{v});
            Monitor.onViewClickEnd(null);
            return;
        }
        // Each indicator row builds a fresh Bundle holding only its type code and opens the same
        // settings activity; the settings screen writes any change, which onResume later reloads
        // through init.
        switch (v.getId()) {
            case R.id.rl_ma_indicator:
                Bundle bundle4Ma = new Bundle();
                bundle4Ma.putInt(KLINE_INDICATORS_TYPE, KLINE_INDICATORS_MA_TYPE);
                startActivity(SettingIndicatorsActivity.class, bundle4Ma);
                break;
            case R.id.rl_boll_indicator:
                Bundle bundle4Boll = new Bundle();
                bundle4Boll.putInt(KLINE_INDICATORS_TYPE, KLINE_INDICATORS_BOLL_TYPE);
                startActivity(SettingIndicatorsActivity.class, bundle4Boll);
                break;
            case R.id.rl_macd_indicator:
                Bundle bundle4MACD = new Bundle();
                bundle4MACD.putInt(KLINE_INDICATORS_TYPE, KLINE_INDICATORS_MACD_TYPE);
                startActivity(SettingIndicatorsActivity.class, bundle4MACD);
                break;
            case R.id.rl_rsi_indicator:
                Bundle bundle4RSI = new Bundle();
                bundle4RSI.putInt(KLINE_INDICATORS_TYPE, KLINE_INDICATORS_RSI_TYPE);
                startActivity(SettingIndicatorsActivity.class, bundle4RSI);
                break;
            case R.id.rl_kdj_indicator:
                Bundle bundle4KDJ = new Bundle();
                bundle4KDJ.putInt(KLINE_INDICATORS_TYPE, KLINE_INDICATORS_KDJ_TYPE);
                startActivity(SettingIndicatorsActivity.class, bundle4KDJ);
                break;
            case R.id.btn_reset_indicators:
                // Both dialog buttons get their own listener; the cancel listener only reports the
                // click to the monitor and changes no settings.
                showAlertDialog("", getString(R.string.kline_reset_default), getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                    static LedeIncementalChange $ledeIncementalChange;

                    @Override
                    @TransformedDCSDK
                    public void onClick(DialogInterface dialog, int which) {
                        Monitor.onDialogClick(dialog, which);
                        Monitor.onDialogClickEnd(null, 0);
                    }
                }, getString(R.string.ok), new DialogInterface.OnClickListener() {
                    static LedeIncementalChange $ledeIncementalChange;

                    @Override
                    @TransformedDCSDK
                    public void onClick(DialogInterface dialog, int which)  {
                        // The click is reported before the patch check so it is recorded even when
                        // the body is replaced.
                        Monitor.onDialogClick(dialog, which);
                        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 2118725709, new Object[]{dialog, which})) {
                            $ledeIncementalChange.accessDispatch(this, 2118725709, new Object[]{dialog, which});
                            Monitor.onDialogClickEnd(null, 0);
                            return;
                        }
                        // Defaults are written first and init then re-reads them, so the row texts
                        // show the reset values without leaving the screen.
                        saveDefaultValue();
                        init();
                        Monitor.onDialogClickEnd(null, 0);
                    }
                });
                break;
            default:
                break;
        }
        Monitor.onViewClickEnd(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -641568046, new Object[]{savedInstanceState})) {
            $ledeIncementalChange.accessDispatch(this, -641568046, new Object[]{savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews looks up its views.
        setContentView(R.layout.activity_choose_indicator);
        // The result is taken when the screen finishes, so it is set before the user can leave.
        setResult(RESULT_OK);
        initToolbar(R.string.kline_indicators_setting);
        // Order matters here: bindViews fills the fields that setListener and init use.
        bindViews();
        setListener();
        // init also runs again from onResume, which follows onCreate, so on first start the texts
        // are filled twice with the same values.
        init();
    }

    @Override
    protected void onDestroy() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1504501726, new Object[0])) {
            $ledeIncementalChange.accessDispatch(this, -1504501726, new Object[0]);
            return;
        }
        // Nothing extra is released here; the method only adds the patch check in front of the
        // default behaviour.
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1512649357, new Object[0])) {
            $ledeIncementalChange.accessDispatch(this, -1512649357, new Object[0]);
            return;
        }
        super.onResume();
        // Re-reading on every resume picks up values changed on the settings screen opened from
        // onClick.
        init();
    }

    protected void setListener() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1031036093, new Object[0])) {
            $ledeIncementalChange.accessDispatch(this, 1031036093, new Object[0]);
            return;
        }
        // All six views share this activity as listener, so onClick must keep a case for each of
        // these ids.
        mMaRelativeLayout.setOnClickListener(this);
        mBollRelativeLayout.setOnClickListener(this);
        mMacdRelativeLayout.setOnClickListener(this);
        mRsiRelativeLayout.setOnClickListener(this);
        mKdjRelativeLayout.setOnClickListener(this);
        mResetButton.setOnClickListener(this);
    }
}
