package com.netease.plugincharts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.ntespm.publicservice.EventWatcherService;
import com.netease.ntespm.publicservice.NPMAccountStatusService;
import com.netease.ntespm.publicservice.NPMIniService;
import com.netease.ntespm.publicservice.NPMTradePartnerService;
import com.netease.ntespm.publicservice.NewUserHintService;
import com.netease.ntespm.publicservice.UIBusService;
import com.netease.ntespm.servicerepo.PluginServiceRepo;
import com.netease.plugin.charts.service.ChartsService;
import com.netease.plugin.datacollection.service.DataCollectionCustomService;
import com.netease.plugin.login.service.LoginUserService;
import com.netease.plugin.trade.service.NPMTradePublicService;
import com.netease.plugincharts.framework.ChartsActivator;
import com.netease.plugincharts.utils.ChartDataCache;
import com.netease.plugincharts.utils.ChartStateCache;

import org.osgi.framework.HostBundleContext;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.spark.apkplug.service.HostStartActivityService;
import org.spark.apkplug.service.StartActivityService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import marketdata.MarketDataServer;

/**
 * The host app's part, for the start example and the tests: it starts the market-data stand-in and
 * points the HTTP and push stand-ins at it, registers the host's services, starts the plug-in, opens
 * URIs through the UI bus, shows views in a plain host screen and runs the main looper.
 */
public class Host {

    /**
     * Each Host owns its own application and bundle context. Nothing here is shared between Host
     * instances.
     */
    public final Application app = RuntimeEnvironment.getApplication();
    public final HostBundleContext context = new HostBundleContext(app, "1.0.0");
    public final ChartsActivator activator = new ChartsActivator();
    public MarketDataServer server;

    /** Starts the server on the data file (null: the charts.data setting or the sample) and the plug-in. */
    public static Host start(String dataFile) throws IOException {
        return start(dataFile, true);
    }

    /** As start(dataFile), with the quote push left down when push is false. */
    public static Host start(String dataFile, boolean push) throws IOException {
        Host host = new Host();
        // As a fresh process: no charts of earlier tests in this JVM in memory, no busy flags.
        ChartDataCache.getInstance().clearAll();
        ChartStateCache.getInstance("", "");
        host.server = MarketDataServer.start(dataFile);
        // Set before the plug-in starts. stop() clears both properties, so the next Host starts
        // without this one's addresses.
        System.setProperty("charts.server", host.server.baseUrl());
        // When push is false, charts.push is not set at all here. After an earlier stop() it stays
        // unset.
        if (push) {
            System.setProperty("charts.push", host.server.pushAddress());
        }
        // Set before any registration and before onStart, so lookups through the repo resolve
        // against this Host's context.
        PluginServiceRepo.setBundleContext(host.context);
        host.register(UIBusService.class, new UIBusService());
        host.register(StartActivityService.class, new HostStartActivityService(host.app));
        host.register(NPMTradePartnerService.class, new NPMTradePartnerService());
        host.register(NPMIniService.class, new NPMIniService());
        host.register(NPMTradePublicService.class, new NPMTradePublicService());
        host.register(EventWatcherService.class, new EventWatcherService());
        host.register(LoginUserService.class, new LoginUserService());
        host.register(NPMAccountStatusService.class, new NPMAccountStatusService());
        host.register(NewUserHintService.class, new NewUserHintService());
        host.register(DataCollectionCustomService.class, new DataCollectionCustomService());
        // Started last, once every host service above is registered.
        host.activator.onStart(host.context);
        return host;
    }

    public void register(Class<?> type, Object service) {
        // Registered under the type's class name with no properties. chartsService looks its
        // service up by class name in the same way.
        context.registerService(type.getName(), service, null);
    }

    public ChartsService chartsService() {
        return (ChartsService) context.getService(context.getServiceReference(ChartsService.class.getName()));
    }

    /** Opens the URI through the host's UI bus; creates and resumes the activity it started, if any. */
    public Activity openUri(String uri) {
        PluginServiceRepo.getUIBusService().openUri(uri, null);
        return startNext();
    }

    /** Creates and resumes the activity that was last asked to start, or answers null when none was. */
    @SuppressWarnings("unchecked")
    public Activity startNext() {
        // Taking the next intent removes it, so each start request is built into an activity at
        // most once. An intent with no component answers null.
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            // A started component whose class is missing from the classpath is a setup error, not
            // "nothing opened".
            throw new IllegalStateException(e);
        }
    }

    /** Shows a view in a plain host screen. */
    public Activity show(View view) {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        screen.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return screen;
    }

    /** Runs the main looper, moving its clock on with real time, until the condition holds or the time is up. */
    public boolean runUntil(BooleanSupplier done, long millis) {
        // The deadline is in real time. Each round idles the looper 50 ms and then sleeps 50 ms,
        // so 4000 ms is about 80 rounds. Even with 0 ms, the looper runs once and the condition is
        // checked once.
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the wait and reports the condition as not met.
                return false;
            }
        }
    }

    /** The first view under the view, depth first, that matches. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View view, Predicate<View> match) {
        // The root is tested first. Unlike collect, hidden views are searched and can match.
        if (match.test(view)) {
            return (T) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Every text shown under the view, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not visible hides the texts of its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so the output has no blank lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the screen into a PNG file. */
    public static File screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // createBitmap rejects a zero size, which a window that has not been laid out yet reports.
        // Each side is therefore at least 1 px.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // getAbsoluteFile gives a bare relative name such as "x.png" a parent directory to create.
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    public void stop() {
        // Stops the plug-in, then the server, then clears the properties that start set.
        activator.onStop(context);
        server.stop();
        System.clearProperty("charts.server");
        System.clearProperty("charts.push");
    }
}
