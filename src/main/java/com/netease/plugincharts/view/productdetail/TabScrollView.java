/*
 * Shows chart-type tabs as RadioButtons in a single RadioGroup inside a horizontal scroll view,
 * with subclasses filling tabs and the button views. When a button is checked, onCheckedChanged
 * reads the ChartType stored in the button's tag into currentTab, notifies the registered listener
 * and then scrolls so the button sits centred on screen. setCurrentTab goes the other way, finding
 * the RadioButtonInfo with the matching type and checking its button by id.
 */
package com.netease.plugincharts.view.productdetail;

import android.content.Context;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.netease.pluginbasiclib.common.util.Tools;
import com.netease.plugincharts.view.charts.BaseChartView.ChartType;

import java.util.ArrayList;

/**
 * 图表类型的Tab展示
 */
public class TabScrollView extends HorizontalScrollView implements RadioGroup.OnCheckedChangeListener
{
    private boolean vertical;   //是否纵向
    protected ArrayList<RadioButtonInfo> tabs;    //RadioButton统一是一个RadioGroup的child，由子类填入

    /**
     * Null until the first checked change arrives.
     */
    private ChartType currentTab;
    private TabContracts.OnTabCheckListener checkTabCallBack;


    /**
     * Pairs a tab label and ChartType with the view id of its RadioButton, which setCurrentTab
     * uses to find the button.
     */
    public static class RadioButtonInfo
    {
        private int id;
        private String text;
        private ChartType type;

        public RadioButtonInfo(String text, ChartType type, int id){
            this.text = text;
            this.type = type;
            this.id = id;
        }

        public String getText(){
            return text;
        }

        public ChartType getType(){
            return type;
        }

        public int getId(){
            return id;
        }

        @Override
        public String toString() {
            return "RadioButtonInfo{" +
                    "text='" + text + '\'' +
                    ", type=" + type +
                    ", id=" + id +
                    '}';
        }
    }

    /**
     * In the horizontal case the target is left minus half the screen width plus half the tab
     * width, e.g. left 600, screen 1080 and tab width 120 give 600 - (540 - 60) = 120, which
     * centres the tab.
     */
    private void scrollToTab(int tabId)
    {
        smoothScrollTo(findViewById(tabId).getLeft() - (!vertical ?
                (getTabContainerWidth() / 2 - findViewById(tabId).getWidth() / 2) :
                (getTabContainerHeight() / 2 - findViewById(tabId).getWidth() / 2))
                , 0);
    }

    private void dispatchTabChecked(ChartType tab){
        if (checkTabCallBack != null)
            checkTabCallBack.onTabChecked(tab);
    }
    
    /**
     * This is the full screen width rather than this view's width, so the centring assumes the
     * scroller spans the screen.
     */
    private int getTabContainerWidth()
    {
        return Tools.getScreenWidth(getContext());
    }

    private int getTabContainerHeight()
    {
        return Tools.getScreenHeight(getContext());
    }
    
    protected TabScrollView(Context context)
    {
        super(context);
    }

    public ChartType getCurrentTab()
    {
        return currentTab;
    }

    public int getCurrentTabCount()
    {
        // Returns 0 rather than throwing while a subclass has not yet set tabs.
        return tabs != null ? tabs.size() : 0;
    }

    public TabContracts.OnTabCheckListener getOnCheckTabCallBack()
    {
        return checkTabCallBack;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // A cleared group reports id -1 and findViewById returns null for it, so clearing leaves
        // currentTab and the listener untouched.
        if (findViewById(checkedId) != null)
        {
            // The button's tag must hold a ChartType or this cast throws; a button with no tag
            // sets currentTab to null.
            currentTab = (ChartType) findViewById(checkedId).getTag();
            dispatchTabChecked(currentTab);
            scrollToTab(checkedId);
        }
    }

    /**
     * tabs must be set by the subclass, or this throws. Types are compared by identity and only the first match is
     * used. If the first child is not a RadioGroup, nothing happens.
     */
    public void setCurrentTab(ChartType tab){
        for (int i = 0; i < tabs.size(); i++)
        {
            // Checking the button only updates currentTab and calls the listener if this view is
            // registered as the group's listener.
            if (tab == tabs.get(i).getType() && (getChildCount() == 0 || !(getChildAt(0) instanceof RadioGroup)))
            {
                break;
            }
            else if (tab == tabs.get(i).getType())
            {
                ((RadioButton) ((RadioGroup) getChildAt(0)).findViewById(tabs.get(i).getId())).setChecked(true);
                break;
            }
        }
    }

    public void setOnCheckTabCallBack(TabContracts.OnTabCheckListener callBack)
    {
        this.checkTabCallBack = callBack;
    }

}
