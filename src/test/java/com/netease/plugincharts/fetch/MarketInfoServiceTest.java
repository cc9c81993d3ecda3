/*
 * Checks the market-info and delivery fetch classes end to end against a local MarketDataServer
 * that is started for each test. Its base URL is published through the charts.server system
 * property. Each test sends a request through the fetch helper, which runs the main looper until
 * the JsonCallback fires, then returns the parsed response or rethrows the failure.
 */
package com.netease.plugincharts.fetch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.netease.pluginbasiclib.http.JsonCallback;
import com.netease.plugincharts.model.NPMFullMarketInfo;
import com.netease.plugincharts.model.NPMProductDeliveryInfo;
import com.netease.plugincharts.service.response.MarketInfoResponse;
import com.netease.plugincharts.service.response.ProductDeliveryInfoResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Consumer;

import marketdata.MarketDataServer;
import okhttp3.Call;
import okhttp3.Response;

/**
 * The fetch classes' requests reach the market-data server and its answers parse into the project's
 * response classes.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketInfoServiceTest {
    private MarketDataServer server;

    @Before
    public void setUp() throws Exception {
        server = MarketDataServer.start(null);
        System.setProperty("charts.server", server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        // Clearing the property keeps this server's address from carrying over into other test
        // classes that run in the same JVM.
        System.clearProperty("charts.server");
    }

    @Test
    public void quoteOfAProductAndFailureOfAnUnknownOne() throws Exception {
        MarketInfoResponse quote = fetch(MarketInfoResponse.class, new MarketInfoService("njs", "AG")::fetchMarketInfo);
        assertTrue(quote.isSuccess());
        NPMFullMarketInfo info = quote.getRet();
        assertEquals("njs_AG", info.getPartnerId() + "_" + info.getGoodsId());
        assertTrue(Double.parseDouble(info.getNewPrice()) > 0);
        assertTrue(quote.getYestclose() > 0);
        assertTrue(info.getTradeFlag() == 0 || info.getTradeFlag() == 1);

        // An unknown goods id is expected to arrive as a parsed answer with isSuccess false and a
        // null ret, not through onFailure.
        MarketInfoResponse unknown = fetch(MarketInfoResponse.class, new MarketInfoService("njs", "XX")::fetchMarketInfo);
        assertFalse(unknown.isSuccess());
        assertNull(unknown.getRet());
    }

    @Test
    public void deliveryGoodsOfAProduct() throws Exception {
        ProductDeliveryInfoResponse delivery = fetch(ProductDeliveryInfoResponse.class,
                new ProductDeliveryService("njs", "AG")::fetchDeliveryInfo);
        assertTrue(delivery.isSuccess());
        NPMProductDeliveryInfo goods = delivery.getDeliveryGoodsList().get(0);
        assertEquals("南京仓库", goods.getDeliveryAddress());
        assertEquals(1, goods.getDeliveryMode());
    }

    /** Sends the request and runs the main looper until the callback has the parsed answer. */
    private static <T> T fetch(Class<T> type, Consumer<JsonCallback<T>> send) throws Exception {
        // The one-element array lets the anonymous callback pass its result out. It ends up
        // holding either the parsed answer or the exception.
        final Object[] result = new Object[1];
        send.accept(new JsonCallback<T>(type) {
            @Override
            public void onSuccess(T parsed, Response response, Call call) {
                result[0] = parsed;
            }

            @Override
            public void onFailure(Exception e, Call call) {
                result[0] = e;
            }
        });
        // Robolectric's paused main looper runs posted callbacks only when idle() is called, so
        // the loop sleeps and idles in turn until the callback fires or ten seconds pass. If time
        // runs out, the slot stays null and the method returns null.
        for (long end = System.currentTimeMillis() + 10000; result[0] == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A failure is rethrown so the test fails with its real cause rather than with a
        // ClassCastException from the cast below.
        if (result[0] instanceof Exception) {
            throw (Exception) result[0];
        }
        return type.cast(result[0]);
    }
}
