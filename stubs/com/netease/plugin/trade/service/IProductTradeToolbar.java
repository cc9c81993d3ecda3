// Stand-in for the trade plug-in's product trade bar: a plain bar with a buy and a sell button.
package com.netease.plugin.trade.service;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.ntespm.publicservice.NPMAccountStatusService;
import com.netease.ntespm.publicservice.UIBusService;
import com.netease.ntespm.servicerepo.PluginServiceRepo;
import com.netease.plugin.login.service.LoginUserService;

/**
 * Buy and sell for one product through the host's UI bus: signed out, the login page opens; without
 * a trading account at the partner, account opening; otherwise the trade page on BUY or SELL.
 */
public class IProductTradeToolbar extends LinearLayout {

    private String partnerId;
    private String wareId;
    private String wareName;

    public IProductTradeToolbar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        addView(button("买入", Color.rgb(0xE0, 0x3C, 0x3C), new OnClickListener() {
            @Override
            public void onClick(View view) {
                performActionBuy();
            }
        }), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(button("卖出", Color.rgb(0x1E, 0xA0, 0x5A), new OnClickListener() {
            @Override
            public void onClick(View view) {
                performActionSell();
            }
        }), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    private TextView button(String text, int color, OnClickListener listener) {
        TextView button = new TextView(getContext());
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        button.setPadding(0, padding, 0, padding);
        button.setGravity(Gravity.CENTER);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(color);
        button.setOnClickListener(listener);
        return button;
    }

    public void initProduct(String partnerId, String partnerName, String wareId, String wareName) {
        this.partnerId = partnerId;
        this.wareId = wareId;
        this.wareName = wareName;
    }

    public void performActionBuy() {
        order("BUY");
    }

    public void performActionSell() {
        order("SELL");
    }

    private void order(String tradeTab) {
        UIBusService uiBus = PluginServiceRepo.getUIBusService();
        if (uiBus == null) {
            return;
        }
        LoginUserService loginUserService = PluginServiceRepo.getLoginUserService();
        NPMAccountStatusService accountStatusService = PluginServiceRepo.getNPMAccountStatusService();
        if (loginUserService == null || !loginUserService.hasUserLogin()) {
            uiBus.openUri("ntesfa://login", null);
        } else if (accountStatusService == null || accountStatusService.getPartnerAccountStatusByPartnerId(partnerId) < 2) {
            uiBus.openUri("ntesfa://openAccount?partnerId=" + Uri.encode(partnerId), null);
        } else {
            uiBus.openUri(Uri.parse("ntesfa://home").buildUpon()
                    .appendQueryParameter("tab", "trade")
                    .appendQueryParameter("partnerId", partnerId)
                    .appendQueryParameter("wareId", wareId)
                    .appendQueryParameter("wareName", wareName)
                    .appendQueryParameter("tradeTab", tradeTab)
                    .build().toString(), null);
        }
    }
}
