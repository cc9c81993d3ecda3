/*
 * Groups the minute-level points of one chart series into a list, alongside a last close price.
 * setData5Day turns raw rows into NPMMinTimeItem objects through NPMMinTimeItem.setData and puts
 * them into the held list in place. getItems and isEmpty then read that same list. Each method
 * first asks the shared static hook whether accessDispatch should answer instead of the plain
 * body.
 */
package com.netease.plugincharts.model;

import com.netease.lede.patchbase.LedeIncementalChange;

import java.util.ArrayList;
import java.util.List;

public class NPMMinTimeDayItem {
    static LedeIncementalChange $ledeIncementalChange;
    private float lastClosePrice;

    private List<NPMMinTimeItem> items;


    /**
     * items has no initializer, so a fresh instance always gets an empty ArrayList here and
     * isEmpty starts out true.
     */
    public NPMMinTimeDayItem(){
        if(items == null){
            items = new ArrayList<>();
        }
    }

    /**
     * Returns the held list itself, not a copy, so a caller's changes show up in this object and a
     * later setData5Day clears the caller's view too.
     */
    public List<NPMMinTimeItem> getItems() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, 1189339286, new Object[0])) {
            return (List) $ledeIncementalChange.accessDispatch(this, 1189339286, new Object[0]);
        } else {
            return this.items;
        }
    }

    public float getLastClosePrice() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -336436140, new Object[0])) {
            return ((Number) $ledeIncementalChange.accessDispatch(this, -336436140, new Object[0])).floatValue();
        } else {
            return this.lastClosePrice;
        }
    }

    /**
     * True both for a null list, which setItems(null) can produce, and for a list of size zero.
     */
    public boolean isEmpty() {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -242754226, new Object[0])) {
            return (Boolean) $ledeIncementalChange.accessDispatch(this, -242754226, new Object[0]);
        } else {
            return items == null || items.size() <= 0;
        }
    }

    public void setData5Day(List<List<Object>> data) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -865040309, new Object[]{data})) {
            $ledeIncementalChange.accessDispatch(this, -865040309, new Object[]{data});
        } else if(data != null){
            // A null or empty data list, or a null items list, leaves the current items untouched.
            // Otherwise the old items are cleared in place and replaced, so three rows give
            // exactly three new items. A row whose size is not 8 still adds an item, but with
            // every field at its default.
            if(data.size() > 0 && items != null){
                items.clear();
                for(List<Object> itemData : data){
                    NPMMinTimeItem item = new NPMMinTimeItem();
                    item.setData(itemData);
                    items.add(item);
                }
            }
        }

    }

    /**
     * Keeps the given reference without copying; after setItems(null), isEmpty reports true and
     * setData5Day does nothing.
     */
    public void setItems(List<NPMMinTimeItem> items) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -1172397834, new Object[]{items})) {
            $ledeIncementalChange.accessDispatch(this, -1172397834, new Object[]{items});
        } else {
            this.items = items;
        }
    }

    public void setLastClosePrice(float lastClosePrice) {
        if ($ledeIncementalChange != null && $ledeIncementalChange.isNeedPatch(this, -526430384, new Object[]{new Float(lastClosePrice)})) {
            $ledeIncementalChange.accessDispatch(this, -526430384, new Object[]{new Float(lastClosePrice)});
        } else {
            this.lastClosePrice = lastClosePrice;
        }
    }
}
