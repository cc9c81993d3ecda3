/*
 * Builds a row of text tabs for chart types and reports which one the user picks. setTabData
 * clears the row, asks TabListProvider for the market's items and gives each tab a TextView whose
 * tag holds the item's ChartType. A selection listener reads that tag back, stores it as
 * currentTab and forwards it to the registered OnTabCheckListener. setTabData must run before
 * setCurrentTab or createTabView, because both index tabItems without a null check. currentTab is
 * not reset when the data is replaced.
 */
package com.netease.plugincharts.view.productdetail;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.lede.patchbase.LedeIncementalChange;
import com.netease.pluginbasiclib.view.SlideTab;
import com.netease.plugincharts.R;
import com.netease.plugincharts.utils.TabListProvider;
import com.netease.plugincharts.view.charts.BaseChartView.ChartType;

import java.util.ArrayList;

/**
 * 图表类型切换 Tab
 *
 */
public class ChartSlideTabView extends SlideTab {
    /**
     * When this static hook is non-null and its isNeedPatch returns true for a method's id, each
     * method, including the anonymous listener's own hook, hands the call to accessDispatch and
     * skips its body.
     */
    static transient LedeIncementalChange $ledeIncementalChange;
    /**
     * Written only by onTabSelected and by the tab-0 path in setCurrentTab, so it stays null until
     * a selection happens.
     */
    private ChartType currentTab;//当前用户点击的tab

    private TabContracts.OnTabCheckListener checkTabCallBack;//选中某个tab时的回调
    /**
     * Null until setTabData. After that it is replaced as a whole on each call, and positions in
     * it match tab indexes one to one.
     */
    private ArrayList<TabScrollView.RadioButtonInfo> tabItems = null;//tab的类型数组
    private boolean keepSelection;
    private String tabKey;//当前tab对应的类型

    public ChartSlideTabView(Context context) {
        super(context);
        // init runs after the superclass constructor, so the focus and fading-edge settings apply
        // to the fully built view.
        init();
    }

    public ChartSlideTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 创建标签样式
     */
    private View createTabView(int position) {
        if (ChartSlideTabView.$ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -609811246, new Object[]{new Integer(position)})) {
            return (View) $ledeIncementalChange.accessDispatch(this, -609811246, new Object[]{new Integer(position)});
        } else {
            // 默认可以是图片，这里默认是文字
            TextView textView = new TextView(getContext());
            // A ColorStateList lets the text colour follow the tab's selected state without code
            // in the listener.
            textView.setTextColor(getResources().getColorStateList(R.color.selector_chart_tab_text));
            textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // getDimension already returns pixels, so the size is set in COMPLEX_UNIT_PX to avoid
            // scaling it a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.chart_tab_text_size));
            textView.setGravity(Gravity.CENTER);
            textView.setText(tabItems.get(position).getText());
            // onTabSelected casts this tag back to ChartType, so the tag must always hold the
            // item's type.
            textView.setTag(tabItems.get(position).getType());
            textView.setId(tabItems.get(position).getId());
            return textView;
        }
    }

    private void notifyCheckTab(ChartType type) {
        if (ChartSlideTabView.$ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -845221097, new Object[]{type})) {
            $ledeIncementalChange.accessDispatch(this, -845221097, new Object[]{type});
            return;
        }
        // With no callback set, a selection still updates currentTab but notifies no one.
        if (checkTabCallBack != null) {
            checkTabCallBack.onTabChecked(type);
        }
    }

    /**
     * 初始化
     */
    public void init() {
        if (ChartSlideTabView.$ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 267248023, new Object[0])) {
            $ledeIncementalChange.accessDispatch(this, 267248023, new Object[0]);
            return;
        }
        setFocusable(true);
        // 横向滚动视图当滚动到左边或右边时，设置边缘渐变效果
        setHorizontalFadingEdgeEnabled(true);
        // Length is in pixels, giving a 180-pixel fade at whichever edge still has tabs scrolled
        // out of view.
        setFadingEdgeLength(180);
    }


    /**
     * 设置tab内容
     */
    public void setTabData(String market, boolean keepSelection) {
        if (ChartSlideTabView.$ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -195026850, new Object[]{market, new Boolean(keepSelection)})) {
            $ledeIncementalChange.accessDispatch(this, -195026850, new Object[]{market, new Boolean(keepSelection)});
            return;
        }
        // Clearing first makes repeated calls replace the tabs instead of appending to them.
        removeAllTabs();
        this.tabKey = market;
        this.keepSelection = keepSelection;
        tabItems = new TabListProvider().getTabsForMarket(market);
        for (int i = 0; i < tabItems.size(); i++) {
            //每增加一个tab时加入一个item
            addTab(newTab().setCustomView(createTabView(i)));
        }
        // The listener is attached only after every tab is added. Any selection made while the
        // tabs are being added therefore reaches neither currentTab nor the callback, which is why
        // setCurrentTab handles tab 0 itself.
        initTabListener();
    }

    public void initTabListener() {
        if (ChartSlideTabView.$ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1031036093, new Object[0])) {
            $ledeIncementalChange.accessDispatch(this, 1031036093, new Object[0]);
            return;
        }
        this.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            static transient LedeIncementalChange $ledeIncementalChange;

            /**
             * Called when a tab enters the selected state.
             *
             * @param tab The tab that was selected
             */
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -58093069, new Object[]{tab})) {
                    $ledeIncementalChange.accessDispatch(this, -58093069, new Object[]{tab});
                    return;
                }
                // Every tab built by setTabData carries a custom view, so getCustomView is
                // non-null here. The tag is the ChartType set in createTabView.
                currentTab = (ChartType) tab.getCustomView().getTag();
                notifyCheckTab(currentTab);
            }

            /**
             * Called when a tab exits the selected state.
             *
             * @param tab The tab that was unselected
             */
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            /**
             * Called when a tab that is already selected is chosen again by the user.
             *
             * @param tab The tab that was reselected.
             */
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    public ChartType getCurrentTab() {
        if (ChartSlideTabView.$ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1790845448, new Object[0])) {
            return (ChartType) $ledeIncementalChange.accessDispatch(this, 1790845448, new Object[0]);
        }
        // Returns null until a tab has been selected through the listener or through
        // setCurrentTab.
        return currentTab;
    }

    public int getCurrentTabCount() {
        if (ChartSlideTabView.$ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -409514281, new Object[0])) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, -409514281, new Object[0])).intValue();
        }
        // Returns 0 before the first setTabData instead of failing on the null list.
        return tabItems != null ? tabItems.size() : 0;
    }

    public TabContracts.OnTabCheckListener getOnCheckTabCallBack() {
        if (ChartSlideTabView.$ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1267361635, new Object[0])) {
            return (TabContracts.OnTabCheckListener) $ledeIncementalChange.accessDispatch(this, 1267361635, new Object[0]);
        }
        return checkTabCallBack;
    }

    /**
     * 设置当前的选中值
     */
    public void setCurrentTab(ChartType currentTab) {
        if (ChartSlideTabView.$ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -887986992, new Object[]{currentTab})) {
            $ledeIncementalChange.accessDispatch(this, -887986992, new Object[]{currentTab});
            return;
        }
        // Types are compared with ==, and the loop does not stop at a match. If several items
        // share a type, each is selected in turn and the last one stays selected. If no item
        // matches, nothing is selected and no callback fires.
        for (int i = 0; i < tabItems.size(); i++) {
            if (currentTab == tabItems.get(i).getType()) {
                getTabAt(i).select();
                // Selecting tab 0 fires no selection event when it is already the default selected
                // tab, so the state and the callback are updated by hand here, unless the event has
                // already done so. Other indexes rely on onTabSelected.
                if (i == 0 && this.currentTab != currentTab) {
                    this.currentTab = (ChartType) getTabAt(0).getCustomView().getTag();
                    notifyCheckTab(this.currentTab);
                }
            }
        }

    }


    public void setOnCheckTabCallBack(TabContracts.OnTabCheckListener checkTabCallBack) {
        if (ChartSlideTabView.$ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1644387957, new Object[]{checkTabCallBack})) {
            $ledeIncementalChange.accessDispatch(this, 1644387957, new Object[]{checkTabCallBack});
            return;
        }
        // Replaces any earlier callback, and null turns notification off.
        this.checkTabCallBack = checkTabCallBack;
    }
}
