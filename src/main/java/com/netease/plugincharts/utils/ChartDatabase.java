/*
 * Decides whether chart data goes to a Realm database, sets up Realm, and opens an instance for
 * each ChartDatabase object. The static dbEnabled flag is shared by every caller. shouldUseDb
 * recomputes it from a remote config parameter, the ChartPreference switch and version, the SDK
 * level and a saved init-fail marker. initRealm must run before any ChartDatabase is built,
 * because the constructor opens the default configuration that initRealm installs. Failures write
 * the switch off with version "all", so later launches also stay off. applySwitchFromIntent saves
 * new switch values, then either reinitializes Realm or only clears ChartDataCache.
 */
package com.netease.plugincharts.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.netease.galaxy.Galaxy;
import com.netease.lede.patchbase.LedeIncementalChange;
import com.netease.plugincharts.config.ChartPreference;
import com.netease.pluginbasiclib.common.context.NPMRepository;
import com.netease.pluginbasiclib.common.util.Tools;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class ChartDatabase {
    /**
     * Patch dispatcher checked at the top of each method: when it reports a patch for that
     * method's id, the arguments go to accessDispatch and its result replaces the method body.
     */
    static LedeIncementalChange $ledeIncementalChange;
    /**
     * Set only by the constructor; it stays null when the flag was off or opening the default
     * instance threw.
     */
    protected Realm realm;
    public static boolean dbEnabled = true;

    public static void setDbEnabled(boolean dbEnabled) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(null, 737587059, new Object[]{new Boolean(dbEnabled)})) {
            $ledeIncementalChange.accessDispatch(null, 737587059, new Object[]{new Boolean(dbEnabled)});
        } else {
            ChartDatabase.dbEnabled = dbEnabled;
        }
    }

    public static boolean isDbEnabled() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(null, 471755341, new Object[0])) {
            return ((Boolean) $ledeIncementalChange.accessDispatch(null, 471755341, new Object[0])).booleanValue();
        }
        return dbEnabled;
    }

    private static boolean shouldUseDb() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(null, -892646390, new Object[0])) {
            return ((Boolean) $ledeIncementalChange.accessDispatch(null, -892646390, new Object[0])).booleanValue();
        }
        String realmChartConfig = Tools.getConfigParam("ChartDataBaseSwitch");
        // Only a non-empty value other than "1" disables the database: "0" disables it, while "1"
        // or a missing value leaves it on.
        boolean autoDisable = (!Tools.isEmpty(realmChartConfig)) && (!"1".equals(realmChartConfig));
        boolean dbSwitch = ChartPreference.getInstance().getBoolean("ChartDBSwitch", true);
        String version = ChartPreference.getInstance().getString("ChartDBVersion");
        boolean manualDisable = false;
        // 开关关闭时，只对匹配的版本（或all）禁用db
        if (!dbSwitch) {
            if (!Tools.isEmpty(version)) {
                // With the switch off, a stored version blocks the database only when it equals
                // the running NPM version or "all"; an empty stored version leaves it enabled.
                manualDisable = version.equals(NPMRepository.getVersion()) || version.equals("all");
            }
        }
        // Writes the shared flag as a side effect, so calling shouldUseDb also changes what
        // isDbEnabled returns.
        dbEnabled = !autoDisable && !manualDisable;
        // On API 17 the database is always off, whatever the config and preferences say.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1) {
            dbEnabled = false;
        }
        // A marker still true from an earlier init that never finished overrides every other
        // setting.
        if (ChartPreference.getInstance().getBoolean("chart_db_init_fail", false)) {
            dbEnabled = false;
        }
        return dbEnabled;
    }


    public static void initRealm(Context context) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(null, 1621086737, new Object[]{context})) {
            $ledeIncementalChange.accessDispatch(null, 1621086737, new Object[]{context});
            return;
        }
        if (shouldUseDb()) {
            try {
                // The marker is written true before Realm starts and cleared only after both calls
                // return, so a crash in between leaves it true and the next shouldUseDb turns the
                // database off.
                ChartPreference.getInstance().save("chart_db_init_fail", true);
                Realm.init(context);
                Realm.setDefaultConfiguration(buildRealmConfig());
                ChartPreference.getInstance().save("chart_db_init_fail", false);
            } catch (Throwable e) {
                // Any Throwable disables the database and saves switch off with version "all",
                // which makes the manual disable apply to every version from then on.
                dbEnabled = false;
                ChartPreference.getInstance().save("ChartDBSwitch", false);
                ChartPreference.getInstance().save("ChartDBVersion", "all");
            } finally {
                // The finally block also runs after an exception, when the marker is still true,
                // so every failed init is reported through Galaxy.
                if (ChartPreference.getInstance().getBoolean("chart_db_init_fail", false)) {
                    dbEnabled = false;
                    Galaxy.doEvent("REALM_INIT_FAILED", "realm初始化失败:version:" + NPMRepository.getPatchId() + ",android version:" + Build.VERSION.SDK_INT);
                }
            }

        } else {
            // When the database is not used, cached chart data is cleared.
            ChartDataCache.getInstance().clearAll();
        }
    }

    private static RealmConfiguration buildRealmConfig() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(null, -866587741, new Object[0])) {
            return (RealmConfiguration) $ledeIncementalChange.accessDispatch(null, -866587741, new Object[0]);
        }
        long REALM_SCHEMA_VERSION = 3;
        // Schema version 3; when the stored file's schema differs, deleteRealmIfMigrationNeeded
        // discards the file instead of migrating it.
        return new RealmConfiguration.Builder().name("ntespm.realm").schemaVersion(REALM_SCHEMA_VERSION).deleteRealmIfMigrationNeeded()
                .build();
    }

    public ChartDatabase() {
        if (isDbEnabled()) {
            try {
                // getDefaultInstance depends on the default configuration that initRealm sets; an
                // open failure saves the same off state that initRealm saves.
                this.realm = Realm.getDefaultInstance();
                if (realm == null) {
                    setDbEnabled(false);
                }
            } catch (Throwable e) {
                setDbEnabled(false);
                ChartPreference.getInstance().save("ChartDBSwitch", false);
                ChartPreference.getInstance().save("ChartDBVersion", "all");
            }
        }
    }

    /**
     * 根据intent中的参数切换db开关
     */
    public static void applySwitchFromIntent(Context ctx, Intent intent) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(null, 16138486, new Object[]{ctx, intent})) {
            $ledeIncementalChange.accessDispatch(null, 16138486, new Object[]{ctx, intent});
            return;
        }
        String dbSwitch = intent.getStringExtra("ChartDBSwitch");
        String dbVersion = intent.getStringExtra("ChartDBVersion");

        // Both extras must be non-empty, otherwise nothing is saved or reloaded.
        if (Tools.isNotEmpty(dbSwitch) && Tools.isNotEmpty(dbVersion)) {
            // Only the exact value "on" turns the switch on; any other value turns it off.
            ChartPreference.getInstance().save("ChartDBSwitch", "on".equals(dbSwitch));
            boolean matched = dbVersion.equals("all");
            // "all" is stored as given, and any other value is replaced by the running NPM
            // version. Example: extras "off" and "x" save false plus the current version, so
            // shouldUseDb then finds a version match and disables the database.
            String realVersion = matched ? dbVersion : NPMRepository.getVersion();
            ChartPreference.getInstance().save("ChartDBVersion", realVersion);

            // The cache is cleared in both branches; Realm is initialized again only when the
            // database is allowed.
            if (shouldUseDb()) {
                ChartDataCache.getInstance().clearAll();
                initRealm(ctx);
            } else {
                ChartDataCache.getInstance().clearAll();
            }
        }
    }

}
