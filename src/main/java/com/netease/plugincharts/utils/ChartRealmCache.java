/*
 * Caches intraday minute charts in Realm, either as one stand-alone day or as a multi-day chart
 * whose days are stored as separately indexed day rows under a wrapper row. Each public method
 * opens the default Realm, does its work in an asynchronous transaction, and closes that instance
 * in both the success and error callbacks. Saves build plain model objects and hand them to
 * copyToRealmOrUpdate, so saving again with the same keys overwrites the same rows. Queries turn
 * managed rows back into NPM model objects inside the transaction and report them through a
 * ListResultCallback. Any transaction error calls setDbEnabled(false).
 */
package com.netease.plugincharts.utils;

import com.netease.lede.patchbase.LedeIncementalChange;
import com.netease.pluginbasiclib.common.util.TimeUtils;
import com.netease.plugincharts.chartmodel.DayChart;
import com.netease.plugincharts.chartmodel.MinTime5DayChart;
import com.netease.plugincharts.chartmodel.TimeTick;
import com.netease.plugincharts.model.NPMMinTimeDayItem;
import com.netease.plugincharts.model.NPMMinTimeItem;
import com.netease.plugincharts.view.charts.BaseChartView;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class ChartRealmCache extends ChartDatabase {
    static LedeIncementalChange $ledeIncementalChange;

    /**
     * Reports the ChartDatabase flag that every error callback in this class clears, so once any
     * transaction here fails this returns false.
     */
    public static boolean isAvailable() {
        return isDbEnabled();
    }

    /**
     * Builds one indexed day row for saveDays and must run inside a write transaction. Each tick
     * is copied into Realm first, so the day's RealmList holds managed ticks. The managed day that
     * is returned is what saveDays puts into the wrapper's days list.
     */
    private DayChart copyDayToRealm(Realm realm, String partnerId, String wareId, BaseChartView.ChartType type, String version, NPMMinTimeDayItem dayItem, int index) {
        DayChart dayChart = new DayChart();
        dayChart.setId(buildDayId(partnerId, wareId, type, index));
        dayChart.setPartnerId(partnerId);
        dayChart.setWareId(wareId);
        dayChart.setChartType(type.toString());
        dayChart.setVersion(version);
        dayChart.setLastClosePrice(dayItem.getLastClosePrice());
        RealmList<TimeTick> items = new RealmList<>();
        for(NPMMinTimeItem item : dayItem.getItems()) {
            items.add(copyItemToRealm(realm, partnerId, wareId, type, item));
        }
        dayChart.setItems(items);
        return realm.copyToRealmOrUpdate(dayChart);
    }

    /**
     * The tick id ends with the dateStamp. Two ticks with the same partner, ware, type and
     * dateStamp therefore map to one row, even when they belong to different days, and the later
     * copyToRealmOrUpdate overwrites the earlier one.
     */
    private TimeTick copyItemToRealm(Realm realm, String partnerId, String wareId, BaseChartView.ChartType type, NPMMinTimeItem minuteItem) {
        TimeTick item = new TimeTick();
        item.setId(buildItemId(partnerId, wareId, type, minuteItem.getDateStamp()));
        item.setTime(minuteItem.getTime());
        item.setDateStamp(minuteItem.getDateStamp());
        item.setPrice(minuteItem.getPrice());
        item.setAvgPrice(minuteItem.getAvgPrice());
        item.setChange(minuteItem.getChange());
        item.setIncrease(minuteItem.getIncrease());
        item.setVolum(minuteItem.getVolum());
        item.setVolumMoney(minuteItem.getVolumMoney());
        return realm.copyToRealmOrUpdate(item);
    }

    /**
     * Used by queryChart. It copies the close price and converts the ticks in their stored order
     * into plain objects that stay usable after the transaction ends.
     */
    private NPMMinTimeDayItem toDayItem(DayChart dayChart) {
        NPMMinTimeDayItem item = new NPMMinTimeDayItem();
        item.setLastClosePrice(dayChart.getLastClosePrice());
        for(TimeTick timeTick : dayChart.getItems()) {
            item.getItems().add(toMinuteItem(timeTick));
        }
        return item;
    }

    private NPMMinTimeItem toMinuteItem(TimeTick item) {
        NPMMinTimeItem minTimeItem = new NPMMinTimeItem();
        minTimeItem.setTime(item.getTime());
        minTimeItem.setDateStamp(item.getDateStamp());
        minTimeItem.setPrice(item.getPrice());
        minTimeItem.setAvgPrice(item.getAvgPrice());
        minTimeItem.setChange(item.getChange());
        minTimeItem.setIncrease(item.getIncrease());
        minTimeItem.setVolum(item.getVolum());
        minTimeItem.setVolumMoney(item.getVolumMoney());
        return minTimeItem;
    }

    /**
     * A non-negative index is appended to the type with no separator, and -1 selects the
     * stand-alone day. With partnerId "a", wareId "b" and a type whose toString is "MIN", index 2
     * gives "a_b_MIN2" and -1 gives "a_b_MIN".
     */
    private String buildDayId(String partnerId, String wareId, BaseChartView.ChartType type, int index) {
        String id;
        if(index >= 0) {
            id = partnerId + "_" + wareId + "_" + type.toString() + index;
        } else {
            id = partnerId + "_" + wareId + "_" + type.toString();
        }
        return id;

    }

    private String buildItemId(String partnerId, String wareId, BaseChartView.ChartType type, String time) {
        return partnerId + "_" + wareId + "_" + type.toString() + "_" + time;
    }

    /**
     * Yields the same string as buildDayId with -1, but it is only looked up in the
     * MinTime5DayChart table, so it does not clash with the stand-alone day row.
     */
    private String buildChartKey(String partnerId, String wareId, BaseChartView.ChartType type) {
        return partnerId + "_" + wareId + "_" + type.toString();
    }


    /*****************删除单日分钟图*********************/

    public void deleteDay(final String partnerId, final String wareId, final BaseChartView.ChartType type) {
        // This instance is captured by the callbacks and stays open until the async transaction
        // ends. The execute method receives its own background instance.
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Id -1 targets the row written by saveDay, not the indexed days written by
                // saveDays.
                DayChart dayChart = realm.where(DayChart.class).equalTo("id", buildDayId(partnerId, wareId, type, -1)).findFirst();
                if(dayChart != null && dayChart.isValid() && dayChart.isLoaded()) {
                    // The ticks are deleted before their day, because once the day row is gone its
                    // list can no longer be reached and the tick rows would remain.
                    dayChart.getItems().deleteAllFromRealm();
                    dayChart.deleteFromRealm();
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                realm.close();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                realm.close();
                setDbEnabled(false);
            }
        });
    }

    /******************** 查询单日分钟图 ***************************/
    public<T> void queryDay(final String partnerId, final String wareId, final BaseChartView.ChartType type, final ListResultCallback<T> callback) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The query and the conversion stay inside execute, because managed rows cannot be
                // read once the transaction's instance is closed.
                DayChart dayChart = realm.where(DayChart.class).equalTo("id", buildDayId(partnerId, wareId, type, -1)).findFirst();
                if(dayChart != null && dayChart.isLoaded() && dayChart.isValid()) {
                    List<NPMMinTimeItem> items = new ArrayList<>();
                    for(TimeTick timeTick : dayChart.getItems()) {
                        items.add(toMinuteItem(timeTick));
                    }
                    NPMMinTimeDayItem minTimeDayItem = new NPMMinTimeDayItem();
                    minTimeDayItem.setLastClosePrice(dayChart.getLastClosePrice());
                    minTimeDayItem.setItems(items);

                    List<T> list = new ArrayList<>();
                    // The unchecked cast means the caller's T must accept NPMMinTimeDayItem,
                    // otherwise reading the list fails with ClassCastException. The list always
                    // has exactly one entry.
                    list.add((T)minTimeDayItem);
                    if(callback != null) {
                        // The callback runs inside execute, so it runs on Realm's background
                        // transaction thread, not on the caller's thread.
                        callback.onListLoaded(list, dayChart.getVersion());
                    }
                } else {
                    if(callback != null) {
                        // A missing or unloaded day is reported as a null list and null version,
                        // the same result the error path gives.
                        callback.onListLoaded(null, null);
                    }
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                realm.close();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                realm.close();
                setDbEnabled(false);
                if(callback != null) {
                    // After a failed transaction the callback still gets (null, null), so a caller
                    // waiting on it is not left without an answer.
                    callback.onListLoaded(null, null);
                }
            }
        });
    }

    /*****************保存单日分钟图*********************/

    public void saveDays(final String partnerId, final String wareId, final BaseChartView.ChartType type, final String version, final List<NPMMinTimeDayItem> items) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                MinTime5DayChart minTime5DayChart = new MinTime5DayChart();
                // The wrapper uses the chart key. Each day's index i follows the order of items,
                // so the days get ids ending in 0, 1, 2 and so on, and queryChart returns them in
                // that order.
                minTime5DayChart.setId(buildChartKey(partnerId, wareId, type));
                minTime5DayChart.setPartnerId(partnerId);
                minTime5DayChart.setWareId(wareId);
                minTime5DayChart.setChartType(type.toString());
                minTime5DayChart.setVersion(version);
                RealmList<DayChart> days = new RealmList<>();
                int i = 0;
                for(NPMMinTimeDayItem item : items) {
                    days.add(copyDayToRealm(realm, partnerId, wareId, type, version, item, i));
                    i++;
                }
                minTime5DayChart.setDays(days);
                // The wrapper is written last, after every day and tick has been made managed, so
                // its days list links to existing rows.
                realm.copyToRealmOrUpdate(minTime5DayChart);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                realm.close();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                realm.close();
                setDbEnabled(false);
            }
        });
    }

    public void saveDay(final String partnerId, final String wareId, final BaseChartView.ChartType type, final String version, final List<NPMMinTimeItem> minuteItems, final float lastClosePrice) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                DayChart chart = new DayChart();
                // Writes the -1 id that queryDay, deleteDay and appendDayItems look up. Saving
                // again replaces the whole tick list of that row.
                chart.setId(buildDayId(partnerId, wareId, type, -1));
                chart.setPartnerId(partnerId);
                chart.setWareId(wareId);
                chart.setChartType(type.toString());
                chart.setVersion(version);
                chart.setLastClosePrice(lastClosePrice);
                RealmList<TimeTick> items = new RealmList<>();
                for(NPMMinTimeItem item : minuteItems) {
                    items.add(copyItemToRealm(realm, partnerId, wareId, type, item));
                }
                chart.setItems(items);
                realm.copyToRealmOrUpdate(chart);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                realm.close();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                realm.close();
                setDbEnabled(false);
            }
        });
    }

    public void appendDayItems(final String partnerId, final String wareId, final BaseChartView.ChartType type, final List<NPMMinTimeItem> items, final boolean deleteLast) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Only the stand-alone day from saveDay is extended here. Indexed days are handled
                // by appendDayItemsAtSlot.
                DayChart chart = realm.where(DayChart.class).equalTo("id", buildDayId(partnerId, wareId, type, -1)).findFirst();
                if(chart != null && chart.isValid() && !chart.getItems().isEmpty()) {
                    // New ticks are accepted when the first one is later than the last stored
                    // tick, or, with deleteLast, resends it. Older batches are dropped without any
                    // error. items must not be empty, because get(0) throws, and that throw
                    // reaches onError and disables the database.
                    int order = TimeUtils.dateCompare(items.get(0).getDateStamp(), chart.getItems().get(chart.getItems().size() - 1).getDateStamp());
                    if(order > 0 || (deleteLast && order == 0)) {
                        if(deleteLast && order == 0) {
                            // deleteLast removes the last stored tick before the new ones are
                            // added, so a still-updating final minute that is resent is replaced.
                            chart.getItems().deleteLastFromRealm();
                        }
                        // The list is managed, so each add is persisted by this transaction, and
                        // the new ticks follow the stored ones in the order given.
                        for (NPMMinTimeItem item : items) {
                            chart.getItems().add(copyItemToRealm(realm, partnerId, wareId, type, item));
                        }
                    }
                } else {
                    // A missing day, or one with no ticks, disables the database instead of
                    // creating a row. Appending therefore needs an earlier saveDay with at least
                    // one tick.
                    setDbEnabled(false);
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                realm.close();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                realm.close();
                setDbEnabled(false);
            }
        });
    }

    /*****************删除整个分时5日图*********************/

    public void deleteChart(final String partnerId, final String wareId, final BaseChartView.ChartType type) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                MinTime5DayChart minTime5DayChart = realm.where(MinTime5DayChart.class).equalTo("id", buildChartKey(partnerId, wareId, type)).findFirst();
                if(minTime5DayChart != null && minTime5DayChart.isValid() && minTime5DayChart.isLoaded()) {
                    // The ticks of every day go first, then the day rows, then the wrapper.
                    // Removing the days first would leave their ticks unreachable in the table.
                    for(DayChart dayChart : minTime5DayChart.getDays()) {
                        dayChart.getItems().deleteAllFromRealm();
                    }
                    minTime5DayChart.getDays().deleteAllFromRealm();
                    minTime5DayChart.deleteFromRealm();
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                realm.close();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                realm.close();
                setDbEnabled(false);
            }
        });
    }

    /******************** 查询分时5日图 ***************************/
    public<T> void queryChart(final String partnerId, final String wareId, final BaseChartView.ChartType type, final ListResultCallback<T> callback) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                MinTime5DayChart minTime5DayChart = realm.where(MinTime5DayChart.class).equalTo("id", buildChartKey(partnerId, wareId, type)).findFirst();
                if(minTime5DayChart != null && minTime5DayChart.isLoaded() && minTime5DayChart.isValid()) {
                    List<NPMMinTimeDayItem> list = new ArrayList<>();
                    for (DayChart item : minTime5DayChart.getDays()) {
                        list.add(toDayItem(item));
                    }
                    if(callback != null) {
                        // The days are converted in the wrapper's list order. The version reported
                        // is the wrapper's, which saveDays also copied into each day.
                        callback.onListLoaded((List<T>)list, minTime5DayChart.getVersion());
                    }
                } else {
                    if(callback != null) {
                        callback.onListLoaded(null, null);
                    }
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                realm.close();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                realm.close();
                setDbEnabled(false);
                // As in queryDay, the error path still answers the callback with (null, null)
                // after disabling the database.
                if(callback != null) {
                    callback.onListLoaded(null, null);
                }
            }
        });
    }


    public void appendDayItemsAtSlot(final String partnerId, final String wareId, final BaseChartView.ChartType type, final List<NPMMinTimeItem> items, final boolean deleteLast) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // day stored under index 4 by saveDays
                DayChart chart = realm.where(DayChart.class).equalTo("id", buildDayId(partnerId, wareId, type, 4)).findFirst();
                if(chart != null && chart.isValid() && !chart.getItems().isEmpty()) {
                    // Same acceptance rule as appendDayItems. For example, if the first new
                    // dateStamp equals the last stored one, deleteLast true removes that stored
                    // tick before appending, while deleteLast false drops the whole batch. An
                    // empty items list throws here and lands in onError.
                    int order = TimeUtils.dateCompare(items.get(0).getDateStamp(), chart.getItems().get(chart.getItems().size() - 1).getDateStamp());
                    if(order > 0 || (deleteLast && order == 0)) {
                        if(deleteLast && order == 0) {
                            chart.getItems().deleteLastFromRealm();
                        }
                        for (NPMMinTimeItem item : items) {
                            chart.getItems().add(copyItemToRealm(realm, partnerId, wareId, type, item));
                        }
                    }
                } else {
                    // As for the stand-alone day, a missing or empty fifth day disables the
                    // database and nothing is written.
                    setDbEnabled(false);
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                realm.close();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                realm.close();
                setDbEnabled(false);
            }
        });
    }
}
