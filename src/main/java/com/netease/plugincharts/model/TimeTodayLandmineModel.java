/*
 * Holds one record of nine fields (seven strings and two ints) behind plain getters and setters,
 * each of which first asks a static patch hook whether to run in its place. When the hook is set
 * and its isNeedPatch check passes for this object, this method's integer key and its arguments,
 * the result of accessDispatch replaces the normal field read or write. Otherwise the field is
 * used directly. No method depends on another, so calls may come in any order.
 */
package com.netease.plugincharts.model;

import com.netease.lede.patchbase.LedeIncementalChange;

public class TimeTodayLandmineModel {
	/**
	 * Shared by every instance and null until assigned, so while it is null each accessor falls
	 * straight through to its field; once it is non-null, every call consults it.
	 */
	static LedeIncementalChange $ledeIncementalChange;
	private String id;
	private String title;
	private String expect;
    private String publishTime;
    private String real;
    private String prev;
    /**
     * Both int fields start at 0 when never set.
     */
    private int effect;
    private int weight;
    private String calendarType;
    
    /**
     * Each accessor passes the same integer key to isNeedPatch and to accessDispatch, so the two
     * numbers within one method must stay equal; getters send an empty argument array.
     */
    public String getCalendarType() {
		if ($ledeIncementalChange != null
				&& $ledeIncementalChange.isNeedPatch(this, -1002774101, new Object[0])) {
			return (String) $ledeIncementalChange.accessDispatch(this,
					-1002774101, new Object[0]);
		} else {
			return calendarType;
		}
    }
    public int getEffect() {
		// The dispatched value is read as any Number and narrowed with intValue, so an Integer or
		// a Long both work, but a null result throws NullPointerException and a non-number throws
		// ClassCastException.
		if ($ledeIncementalChange != null
				&& $ledeIncementalChange.isNeedPatch(this, 1416873345, new Object[0])) {
			return ((Number) $ledeIncementalChange.accessDispatch(this,
					1416873345, new Object[0])).intValue();
		} else {
			return effect;
		}
    }
    public String getExpect() {
		if ($ledeIncementalChange != null
				&& $ledeIncementalChange.isNeedPatch(this, -1606478070, new Object[0])) {
			return (String) $ledeIncementalChange.accessDispatch(this,
					-1606478070, new Object[0]);
		} else {
			return expect;
		}
    }
    public String getId() {
		if ($ledeIncementalChange != null
				&& $ledeIncementalChange.isNeedPatch(this, -2116003704, new Object[0])) {
			return (String) $ledeIncementalChange.accessDispatch(this,
					-2116003704, new Object[0]);
		} else {
			return id;
		}
    }
    public String getPrev() {
		if ($ledeIncementalChange != null
				&& $ledeIncementalChange.isNeedPatch(this, -572942352, new Object[0])) {
			return (String) $ledeIncementalChange.accessDispatch(this,
					-572942352, new Object[0]);
		} else {
			return prev;
		}
    }
    public String getPublishTime() {
		if ($ledeIncementalChange != null
				&& $ledeIncementalChange.isNeedPatch(this, -1260549261, new Object[0])) {
			return (String) $ledeIncementalChange.accessDispatch(this,
					-1260549261, new Object[0]);
		} else {
			return publishTime;
		}
    }
    public String getReal() {
		if ($ledeIncementalChange != null
				&& $ledeIncementalChange.isNeedPatch(this, -1339670171, new Object[0])) {
			return (String) $ledeIncementalChange.accessDispatch(this,
					-1339670171, new Object[0]);
		} else {
			return real;
		}
    }
    public String getTitle() {
		if ($ledeIncementalChange != null
				&& $ledeIncementalChange.isNeedPatch(this, -1255768169, new Object[0])) {
			return (String) $ledeIncementalChange.accessDispatch(this,
					-1255768169, new Object[0]);
		} else {
			return title;
		}
    }
    public int getWeight() {
		if ($ledeIncementalChange != null
				&& $ledeIncementalChange.isNeedPatch(this, -1756265752, new Object[0])) {
			return ((Number) $ledeIncementalChange.accessDispatch(this,
					-1756265752, new Object[0])).intValue();
		} else {
			return weight;
		}
    }

    /**
     * When the hook takes the call, the field is not written here; the assignment only runs on the
     * unpatched path. The argument array carries the new value so the hook receives it.
     */
    public void setCalendarType(String calendarType) {
		if ($ledeIncementalChange != null
				&& $ledeIncementalChange.isNeedPatch(this, 1405077547, new Object[]{calendarType})) {
			$ledeIncementalChange.accessDispatch(this, 1405077547,
					new Object[]{calendarType});
		} else {
			this.calendarType = calendarType;
		}
    }
    public void setEffect(int effect) {
		// The int is boxed into a new Integer twice, giving separate arrays for the check and the
		// dispatch, both holding the same value.
		if ($ledeIncementalChange != null
				&& $ledeIncementalChange.isNeedPatch(this, -798305623, new Object[]{new Integer(effect)})) {
			$ledeIncementalChange.accessDispatch(this, -798305623,
					new Object[]{new Integer(effect)});
		} else {
			this.effect = effect;
		}
    }
    public void setExpect(String expect) {
		if ($ledeIncementalChange != null
				&& $ledeIncementalChange.isNeedPatch(this, 122533804, new Object[]{expect})) {
			$ledeIncementalChange.accessDispatch(this, 122533804,
					new Object[]{expect});
		} else {
			this.expect = expect;
		}
    }
    public void setId(String id) {
		if ($ledeIncementalChange != null
				&& $ledeIncementalChange.isNeedPatch(this, 246942702, new Object[]{id})) {
			$ledeIncementalChange.accessDispatch(this, 246942702,
					new Object[]{id});
		} else {
			this.id = id;
		}
    }
    public void setPrev(String prev) {
		if ($ledeIncementalChange != null
				&& $ledeIncementalChange.isNeedPatch(this, 1910023814, new Object[]{prev})) {
			$ledeIncementalChange.accessDispatch(this, 1910023814,
					new Object[]{prev});
		} else {
			this.prev = prev;
		}
    }
    public void setPublishTime(String publishTime) {
		if ($ledeIncementalChange != null
				&& $ledeIncementalChange.isNeedPatch(this, -24440373, new Object[]{publishTime})) {
			$ledeIncementalChange.accessDispatch(this, -24440373,
					new Object[]{publishTime});
		} else {
			this.publishTime = publishTime;
		}
    }
    public void setReal(String real) {
		if ($ledeIncementalChange != null
				&& $ledeIncementalChange.isNeedPatch(this, -383702095, new Object[]{real})) {
			$ledeIncementalChange.accessDispatch(this, -383702095,
					new Object[]{real});
		} else {
			this.real = real;
		}
    }
    public void setTitle(String title) {
		if ($ledeIncementalChange != null
				&& $ledeIncementalChange.isNeedPatch(this, -1669199577, new Object[]{title})) {
			$ledeIncementalChange.accessDispatch(this, -1669199577,
					new Object[]{title});
		} else {
			this.title = title;
		}
    }
    public void setWeight(int weight) {
		if ($ledeIncementalChange != null
				&& $ledeIncementalChange.isNeedPatch(this, -381369822, new Object[]{new Integer(weight)})) {
			$ledeIncementalChange.accessDispatch(this, -381369822,
					new Object[]{new Integer(weight)});
		} else {
			this.weight = weight;
		}
    }
}
