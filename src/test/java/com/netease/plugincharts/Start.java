/*
 * Runs the plug-in by hand under Robolectric. One test starts the host, then acts on the service
 * property. It either shows the thumbnail or live view in a plain screen, runs one chart database
 * call and prints whether the database is enabled, or opens a URI. For a shown screen it runs the
 * looper for the wait time, prints the screen's texts and saves a screenshot. The host is stopped
 * before each normal return.
 */
package com.netease.plugincharts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start: the host's part under Robolectric. Run it with
 * mvn -q test -Dtest=Start [-Duri=...] [-Dservice=thumbnail|live|initChartDB|handleChartDBSwitch
 * -DpartnerId=njs -DgoodsId=AG -Dextras=ChartDBSwitch=off,ChartDBVersion=all] [-Dcharts.data=file]
 * [-Dcharts.now=yyyyMMddHHmm] [-Dwait=seconds] [-Dout=file.png]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void run() throws Exception {
        Host host = Host.start(null);
        // The empty default falls through to the URI branch below.
        String service = System.getProperty("service", "");
        String partnerId = System.getProperty("partnerId", "njs");
        String goodsId = System.getProperty("goodsId", "AG");
        Activity screen;
        if (service.equals("thumbnail")) {
            screen = host.show(host.chartsService().getTradeChartThumbnailView(host.app, partnerId, goodsId));
        } else if (service.equals("live")) {
            screen = host.show(host.chartsService().getLiveProductDetailView(host.app, partnerId, goodsId, goodsId));
        } else if (service.equals("initChartDB") || service.equals("handleChartDBSwitch")) {
            Intent intent = new Intent();
            // extras is a comma list of key=value pairs; pieces without "=" are skipped and only
            // the first "=" splits, so "a=b=c" gives key a and value b=c, always as strings.
            for (String pair : System.getProperty("extras", "").split(",")) {
                if (pair.contains("=")) {
                    intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                }
            }
            if (service.equals("initChartDB")) {
                host.chartsService().initChartDB(host.app);
            } else {
                host.chartsService().handleChartDBSwitch(host.app, intent);
            }
            System.out.println("chart database enabled: " + com.netease.plugincharts.utils.ChartDatabase.isDbEnabled());
            host.stop();
            return;
        } else {
            screen = host.openUri(System.getProperty("uri",
                    "ntesfa://chartview?partnerId=njs&partnerName=南交所&goodsId=AG&goodsName=白银&enableTrade=1"));
        }
        // openUri answers null when no activity with a component was started.
        if (screen == null) {
            System.out.println("nothing was opened");
            host.stop();
            return;
        }
        // A condition that never holds makes runUntil run the looper for the whole wait, 4 seconds
        // by default.
        host.runUntil(() -> false, Long.parseLong(System.getProperty("wait", "4")) * 1000);
        View root = screen.getWindow().getDecorView();
        System.out.println(screen.getClass().getSimpleName() + ":\n" + Host.texts(root));
        File png = Host.screenshot(screen, new File(System.getProperty("out", "target/start.png")));
        System.out.println("screenshot: " + png.getAbsolutePath());
        host.stop();
    }
}
