/*
 * Stores price series whose points carry open, high, low and close values, change, increase, volum
 * and volumMoney in Realm, keyed by partner id, ware id and chart type. Every public method opens
 * the default Realm on the calling thread, runs its work in an asynchronous transaction on the
 * background instance that Realm passes to execute, and closes the first instance in the success
 * or error callback. saveSeries creates or replaces a whole series, prependItems and appendItems
 * extend a stored series at either end, loadSeries reads it back through a callback as
 * NPMKLineItem objects built here, and deleteSeries removes it together with its items. Every
 * onError handler, and the missing-series paths of prependItems and appendItems, call
 * setDbEnabled(false); isAvailable returns the inherited isDbEnabled().
 */
package com.netease.plugincharts.utils;

import com.netease.lede.patchbase.LedeIncementalChange;
import com.netease.pluginbasiclib.common.util.TimeUtils;
import com.netease.plugincharts.chartmodel.KLineChart;
import com.netease.plugincharts.chartmodel.KLineItem;
import com.netease.plugincharts.model.NPMKLineItem;
import com.netease.plugincharts.view.charts.BaseChartView;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state, so the key arguments of each call alone decide which stored series it
 * reads or writes.
 */
public class KLineRealmStore extends ChartDatabase {
    /**
     * When this is set and its isNeedPatch returns true for a method's id and arguments, that
     * method hands the call to accessDispatch and returns its result instead of running its own
     * body; the anonymous transaction and error classes below each carry their own field of the
     * same name.
     */
    static LedeIncementalChange $ledeIncementalChange;

    public static boolean isAvailable() {
        return isDbEnabled();
    }

    /**
     * Builds an unmanaged KLineItem from a network item and stores it with copyToRealmOrUpdate,
     * which overwrites a stored object that has the same primary key; callers put the managed copy
     * it returns into a series list. It must run inside a write transaction, as every caller here
     * does.
     */
    private KLineItem copyItemToRealm(Realm realm, String partnerId, String wareId, BaseChartView.ChartType chartType, NPMKLineItem item) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1278613426, new Object[]{realm, partnerId, wareId, chartType, item})) {
            return (KLineItem) $ledeIncementalChange.accessDispatch(this, 1278613426, new Object[]{realm, partnerId, wareId, chartType, item});
        }
        KLineItem itemRealmObject = new KLineItem();
        // The id carries the date stamp, so saving the same point twice for one series updates one
        // stored object rather than adding a duplicate.
        itemRealmObject.setId(buildItemId(partnerId, wareId, chartType, item.getDateStamp()));
        itemRealmObject.setDate(item.getDate());
        itemRealmObject.setDateTime(item.getDateTime());
        itemRealmObject.setDateStamp(item.getDateStamp());
        itemRealmObject.setOpen(item.getOpen());
        itemRealmObject.setHigh(item.getHigh());
        itemRealmObject.setLow(item.getLow());
        itemRealmObject.setClose(item.getClose());
        itemRealmObject.setChange(item.getChange());
        itemRealmObject.setIncrease(item.getIncrease());
        itemRealmObject.setVolum(item.getVolum());
        itemRealmObject.setVolumMoney(item.getVolumMoney());
        return realm.copyToRealmOrUpdate(itemRealmObject);
    }

    /**
     * Copies every field except the id into a new NPMKLineItem, so loadSeries hands out objects
     * built here rather than the managed Realm objects tied to the transaction's thread.
     */
    private NPMKLineItem toKLineItem(KLineItem itemRealmObject) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1097691392, new Object[]{itemRealmObject})) {
            return (NPMKLineItem) $ledeIncementalChange.accessDispatch(this, 1097691392, new Object[]{itemRealmObject});
        }
        NPMKLineItem npmkLineItem = new NPMKLineItem();
        npmkLineItem.setDate(itemRealmObject.getDate());
        npmkLineItem.setDateTime(itemRealmObject.getDateTime());
        npmkLineItem.setDateStamp(itemRealmObject.getDateStamp());
        npmkLineItem.setOpen(itemRealmObject.getOpen());
        npmkLineItem.setHigh(itemRealmObject.getHigh());
        npmkLineItem.setLow(itemRealmObject.getLow());
        npmkLineItem.setClose(itemRealmObject.getClose());
        npmkLineItem.setChange(itemRealmObject.getChange());
        npmkLineItem.setIncrease(itemRealmObject.getIncrease());
        npmkLineItem.setVolum(itemRealmObject.getVolum());
        npmkLineItem.setVolumMoney(itemRealmObject.getVolumMoney());
        return npmkLineItem;
    }

    /**
     * Joins the parts with underscores: partner "p", ware "w", a chart type whose toString is "T"
     * and stamp "s" give "p_w_T_s", which is the buildSeriesId key plus "_s".
     */
    private String buildItemId(String partnerId, String wareId, BaseChartView.ChartType chartType, String dateStamp) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -2141939610, new Object[]{partnerId, wareId, chartType, dateStamp})) {
            return (String) $ledeIncementalChange.accessDispatch(this, -2141939610, new Object[]{partnerId, wareId, chartType, dateStamp});
        }
        return partnerId + "_" + wareId + "_" + chartType.toString() + "_" + dateStamp;
    }

    /**
     * The same three inputs always give the same key, which is how the load, delete, prepend and
     * append queries find what saveSeries wrote.
     */
    private String buildSeriesId(String partnerId, String wareId, BaseChartView.ChartType chartType) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1386668484, new Object[]{partnerId, wareId, chartType})) {
            return (String) $ledeIncementalChange.accessDispatch(this, -1386668484, new Object[]{partnerId, wareId, chartType});
        }
        return partnerId + "_" + wareId + "_" + chartType.toString();
    }

    /**
     * Returns before the deletion runs and reports no result; if no series has this key, nothing
     * is deleted.
     */
    public void deleteSeries(final String partnerId, final String wareId, final BaseChartView.ChartType chartType) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 6250680, new Object[]{partnerId, wareId, chartType})) {
            $ledeIncementalChange.accessDispatch(this, 6250680, new Object[]{partnerId, wareId, chartType});
        } else {
            // This instance is opened on the calling thread only to start the async transaction.
            // Realm delivers onSuccess and onError back on this thread, so that thread needs a
            // Looper.
            final Realm realm = Realm.getDefaultInstance();
            realm.executeTransactionAsync(
                    new Realm.Transaction() {
                        static LedeIncementalChange $ledeIncementalChange;

                        @Override
                        public void execute(Realm realm) {
                            if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -502497051, new Object[]{realm})) {
                                $ledeIncementalChange.accessDispatch(this, -502497051, new Object[]{realm});
                                return;
                            }
                            // The execute parameter shadows the outer realm, so this query and the
                            // deletes use the background instance that Realm supplies for the
                            // transaction.
                            KLineChart chartRealmObject = realm.where(KLineChart.class)
                                    .equalTo("id", buildSeriesId(partnerId, wareId, chartType))
                                    .findFirst();
                            if (chartRealmObject == null || !chartRealmObject.isValid() || !chartRealmObject.isLoaded()) {
                                return;
                            }
                            // Items go first, because deleting the chart alone removes only the
                            // list that links to them and leaves the item objects stored.
                            chartRealmObject.getItems().deleteAllFromRealm();
                            chartRealmObject.deleteFromRealm();
                        }
                    },
                    new Realm.Transaction.OnSuccess() {
                        @Override
                        public void onSuccess() {
                            // Closes the caller-thread instance opened above; each call opens one,
                            // so each path must close it.
                            realm.close();
                        }
                    },
                    new Realm.Transaction.OnError() {
                        static LedeIncementalChange $ledeIncementalChange;

                        @Override
                        public void onError(Throwable error) {
                            if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -816534907, new Object[]{error})) {
                                $ledeIncementalChange.accessDispatch(this, -816534907, new Object[]{error});
                                return;
                            }
                            realm.close();
                            // Any exception thrown inside execute cancels the transaction and
                            // lands here, so a failed delete also calls setDbEnabled(false).
                            setDbEnabled(false);
                        }
                    }
            );
        }
    }

    /**
     * Passes (items, version) to callback: (null, null) means the series was not found or the read
     * failed, while a stored series with no items gives an empty list with its version. The
     * callback runs on the background thread inside execute, or on the calling thread from
     * onError.
     */
    public <T> void loadSeries(final String partnerId, final String wareId, final BaseChartView.ChartType chartType, final ListResultCallback<T> callback) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 167838224, new Object[]{partnerId, wareId, chartType, callback})) {
            $ledeIncementalChange.accessDispatch(this, 167838224, new Object[]{partnerId, wareId, chartType, callback});
        } else {
            final Realm realm = Realm.getDefaultInstance();
            realm.executeTransactionAsync(
                    new Realm.Transaction() {
                        static LedeIncementalChange $ledeIncementalChange;

                        @Override
                        public void execute(Realm realm) {
                            if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -502497051, new Object[]{realm})) {
                                $ledeIncementalChange.accessDispatch(this, -502497051, new Object[]{realm});
                                return;
                            }
                            KLineChart chartRealmObject = realm.where(KLineChart.class)
                                    .equalTo("id", buildSeriesId(partnerId, wareId, chartType))
                                    .findFirst();

                            if (chartRealmObject == null || !chartRealmObject.isLoaded() || !chartRealmObject.isValid()) {
                                // 数据不存在
                                if (callback != null) {
                                    callback.onListLoaded(null, null);
                                }
                                return;
                            }

                            // A raw list lets it pass to the generic ListResultCallback<T>; its
                            // elements are NPMKLineItem objects, kept in stored order.
                            List items = new ArrayList<>();
                            for (KLineItem itemRealmObject : chartRealmObject.getItems()) {
                                items.add(toKLineItem(itemRealmObject));
                            }
                            if (callback != null) {
                                callback.onListLoaded(items, chartRealmObject.getVersion());
                            }
                        }
                    },
                    new Realm.Transaction.OnSuccess() {
                        @Override
                        public void onSuccess() {
                            realm.close();
                        }
                    },
                    new Realm.Transaction.OnError() {
                        static LedeIncementalChange $ledeIncementalChange;

                        @Override
                        public void onError(Throwable error) {
                            if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -816534907, new Object[]{error})) {
                                $ledeIncementalChange.accessDispatch(this, -816534907, new Object[]{error});
                                return;
                            }
                            realm.close();
                            setDbEnabled(false);
                            if (callback != null) {
                                // A failure is still answered here with (null, null), even when
                                // execute failed before reaching the callback.
                                callback.onListLoaded(null, null);
                            }
                        }
                    }
            );
        }
    }

    /**
     * Writes a complete series under its key, replacing any stored one, with the given version and
     * freshly copied items. The list passed in is changed on the background thread after this
     * method returns.
     */
    public void saveSeries(final String partnerId, final String wareId, final BaseChartView.ChartType chartType, final String version, final List<NPMKLineItem> items) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -93602577, new Object[]{partnerId, wareId, chartType, version, items})) {
            $ledeIncementalChange.accessDispatch(this, -93602577, new Object[]{partnerId, wareId, chartType, version, items});
        } else {
            final Realm realm = Realm.getDefaultInstance();
            realm.executeTransactionAsync(
                    new Realm.Transaction() {
                        static LedeIncementalChange $ledeIncementalChange;

                        @Override
                        public void execute(Realm realm) {
                            if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -502497051, new Object[]{realm})) {
                                $ledeIncementalChange.accessDispatch(this, -502497051, new Object[]{realm});
                                return;
                            }
                            // Removes the last element from the caller's own list when it has two
                            // or more: 5 items store 4, while a single item is kept. A null list
                            // throws here and ends in onError.
                            if (items.size() >= 2) {
                                items.remove(items.size() - 1);
                            }

                            KLineChart chartRealmObject = new KLineChart();
                            chartRealmObject.setId(buildSeriesId(partnerId, wareId, chartType));
                            chartRealmObject.setPartnerId(partnerId);
                            chartRealmObject.setWareId(wareId);
                            chartRealmObject.setChartType(chartType.toString());
                            chartRealmObject.setVersion(version);
                            // Each item is stored by copyItemToRealm before the chart, so the list
                            // holds managed objects whose ids include their date stamps.
                            RealmList<KLineItem> realmItems = new RealmList<>();
                            for (NPMKLineItem item : items) {
                                realmItems.add(copyItemToRealm(realm, partnerId, wareId, chartType, item));
                            }
                            chartRealmObject.setItems(realmItems);
                            // Overwrites the chart with this id, including its version and item
                            // list, instead of adding a second chart.
                            realm.copyToRealmOrUpdate(chartRealmObject);
                        }
                    },
                    new Realm.Transaction.OnSuccess() {
                        @Override
                        public void onSuccess() {
                            realm.close();
                        }
                    },
                    new Realm.Transaction.OnError() {
                        static LedeIncementalChange $ledeIncementalChange;

                        @Override
                        public void onError(Throwable error) {
                            if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -816534907, new Object[]{error})) {
                                $ledeIncementalChange.accessDispatch(this, -816534907, new Object[]{error});
                                return;
                            }
                            realm.close();
                            // A failed save leaves the earlier stored series in place, because the
                            // cancelled transaction writes nothing.
                            setDbEnabled(false);
                        }
                    }
            );
        }
    }

    /**
     * Adds older points to the front of a stored series. The new list must run in the same order
     * as the stored one, since only its last element is checked against the stored first item.
     */
    public void prependItems(final String partnerId, final String wareId, final BaseChartView.ChartType chartType, final List<NPMKLineItem> items) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 154072451, new Object[]{partnerId, wareId, chartType, items})) {
            $ledeIncementalChange.accessDispatch(this, 154072451, new Object[]{partnerId, wareId, chartType, items});
        } else {
            final Realm realm = Realm.getDefaultInstance();
            realm.executeTransactionAsync(
                    new Realm.Transaction() {
                        static LedeIncementalChange $ledeIncementalChange;

                        @Override
                        public void execute(Realm realm) {
                            if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -502497051, new Object[]{realm})) {
                                $ledeIncementalChange.accessDispatch(this, -502497051, new Object[]{realm});
                                return;
                            }
                            KLineChart chartRealmObject = realm.where(KLineChart.class)
                                    .equalTo("id", buildSeriesId(partnerId, wareId, chartType))
                                    .findFirst();

                            // A missing, invalid or empty series, or no new items, leaves the
                            // database unchanged but still calls setDbEnabled(false).
                            if (chartRealmObject == null || !chartRealmObject.isValid() || chartRealmObject.getItems().isEmpty() || items == null || items.size() <= 0) {
                                setDbEnabled(false);
                                return;
                            }

                            // Only a negative dateCompare result for the last new stamp against
                            // the first stored stamp adds anything; any overlap drops the whole
                            // batch without error.
                            if (TimeUtils.dateCompare(items.get(items.size() - 1).getDateStamp(),
                                    chartRealmObject.getItems().get(0).getDateStamp()) < 0) {
                                // Inserting at index 0 from the end keeps the order: new [a, b, c]
                                // before stored [d, e] inserts c, then b, then a, giving [a, b, c,
                                // d, e].
                                for (int i = items.size() - 1; i >= 0; i--) {
                                    chartRealmObject.getItems().add(
                                            0,
                                            copyItemToRealm(realm, partnerId, wareId, chartType, items.get(i))
                                    );
                                }
                            }
                        }
                    },
                    new Realm.Transaction.OnSuccess() {
                        @Override
                        public void onSuccess() {
                            realm.close();
                        }
                    },
                    new Realm.Transaction.OnError() {
                        static LedeIncementalChange $ledeIncementalChange;

                        @Override
                        public void onError(Throwable error) {
                            if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -816534907, new Object[]{error})) {
                                $ledeIncementalChange.accessDispatch(this, -816534907, new Object[]{error});
                                return;
                            }
                            realm.close();
                            // setDbEnabled(false) is called here whether the failure came from the
                            // query, the date comparison or the inserts.
                            setDbEnabled(false);
                        }
                    }
            );
        }
    }

    /**
     * Adds newer points to the end of a stored series; deleteLast lets the first new item replace
     * the stored last item when both share a date stamp. Unlike prependItems, a null or empty
     * items list is not checked and throws below, ending in onError.
     */
    public void appendItems(final String partnerId, final String wareId, final BaseChartView.ChartType chartType, final List<NPMKLineItem> items, final boolean deleteLast) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -95050234, new Object[]{partnerId, wareId, chartType, items, new Boolean(deleteLast)})) {
            $ledeIncementalChange.accessDispatch(this, -95050234, new Object[]{partnerId, wareId, chartType, items, new Boolean(deleteLast)});
        } else {
            final Realm realm = Realm.getDefaultInstance();
            realm.executeTransactionAsync(
                    new Realm.Transaction() {
                        static LedeIncementalChange $ledeIncementalChange;

                        @Override
                        public void execute(Realm realm) {
                            if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -502497051, new Object[]{realm})) {
                                $ledeIncementalChange.accessDispatch(this, -502497051, new Object[]{realm});
                                return;
                            }
                            KLineChart chartRealmObject = realm.where(KLineChart.class)
                                    .equalTo("id", buildSeriesId(partnerId, wareId, chartType))
                                    .findFirst();

                            // A missing, invalid or empty series makes the method stop and call
                            // setDbEnabled(false) without writing.
                            if (chartRealmObject == null || !chartRealmObject.isValid() || chartRealmObject.getItems().isEmpty()) {
                                setDbEnabled(false);
                                return;
                            }

                            // order compares the first new stamp with the last stored stamp:
                            // positive means the batch starts after the series, zero means it
                            // resends the stored tail.
                            int order = TimeUtils.dateCompare(items.get(0).getDateStamp(),
                                    chartRealmObject.getItems().get(chartRealmObject.getItems().size() - 1).getDateStamp());
                            if (order > 0 || (deleteLast && order == 0)) {
                                // As in saveSeries, the caller's list loses its last element when
                                // it has two or more.
                                if (items.size() >= 2) {
                                    items.remove(items.size() - 1);
                                }

                                // deleteLast removes the stored tail item from the database
                                // itself, not just from the list, when the first new item resends
                                // it. If the comparison above fails, nothing is deleted or added.
                                if (deleteLast && order == 0) {
                                    // 删除上一个点
                                    chartRealmObject.getItems().deleteLastFromRealm();
                                }

                                // Example: the stored series ends t4, t5 and items is [t5, t6, t7]
                                // with deleteLast, so order is 0; items shrinks to [t5, t6],
                                // stored t5 is removed, and the append leaves t4, t5, t6 at the
                                // end. The delete has to come before this loop, because afterwards
                                // the last element would be a newly added point.
                                for (NPMKLineItem item : items) {
                                    chartRealmObject.getItems().add(
                                            copyItemToRealm(realm, partnerId, wareId, chartType, item)
                                    );
                                }
                            }
                        }
                    },
                    new Realm.Transaction.OnSuccess() {
                        @Override
                        public void onSuccess() {
                            realm.close();
                        }
                    },
                    new Realm.Transaction.OnError() {
                        static LedeIncementalChange $ledeIncementalChange;

                        @Override
                        public void onError(Throwable error) {
                            if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -816534907, new Object[]{error})) {
                                $ledeIncementalChange.accessDispatch(this, -816534907, new Object[]{error});
                                return;
                            }
                            realm.close();
                            // Callers get no signal of failure except through the flag set by
                            // setDbEnabled(false), since this method takes no callback.
                            setDbEnabled(false);
                        }
                    }
            );
        }
    }
}
