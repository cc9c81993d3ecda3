/*
 * Carries a single time-series response on the NPMServiceResponse base: a version string and one
 * ChartsMinTime object. The nested ChartsMinTime class holds a list of rows of untyped values plus
 * a float last close price. The outer class and the nested class each have their own static
 * $ledeIncementalChange hook, so a patch installed on one leaves the other's accessors running
 * their plain field code. Every accessor checks its own class's hook, asks isNeedPatch with a
 * fixed method id and the boxed arguments, and then either hands the call to accessDispatch or
 * reads or writes the field.
 */
package com.netease.plugincharts.service.response;

import com.netease.lede.patchbase.LedeIncementalChange;
import com.netease.pluginbasiclib.http.response.NPMServiceResponse;

import java.util.List;

public class ChartsMinTimeResponse extends NPMServiceResponse {

	/**
	 * 标记动态更新
	 */
	static LedeIncementalChange $ledeIncementalChange;

	// 版本号
	/**
	 * 版本号
	 */
	private String version;

	// 分时图返回对象
	/**
	 * 返回数据
	 */
	private ChartsMinTime ret;

	/**
	 * 获取返回数据
	 * 
	 * @return 返回数据
	 */
	public ChartsMinTime getRet() {
		// This getRet uses id -1719136335 rather than the -584228971 used by the list-returning
		// getRet methods in the sibling classes, and it casts the result to a single
		// ChartsMinTime.
		if (ChartsMinTimeResponse.$ledeIncementalChange != null) {
			if (ChartsMinTimeResponse.$ledeIncementalChange.isNeedPatch(this, -1719136335, new Object[0])) {
				return (ChartsMinTimeResponse.ChartsMinTime) ChartsMinTimeResponse.$ledeIncementalChange.accessDispatch(this,
						-1719136335, new Object[0]);
			}
		}
		// Returns null until setRet stores an entry.
		return this.ret;
	}

	/**
	 * 获取版本号
	 * 
	 * @return 版本号
	 */
	public String getVersion() {
		if (ChartsMinTimeResponse.$ledeIncementalChange != null) {
			if (ChartsMinTimeResponse.$ledeIncementalChange.isNeedPatch(this, 714076055, new Object[0])) {
				return (String) ChartsMinTimeResponse.$ledeIncementalChange.accessDispatch(this, 714076055, new Object[0]);
			}
		}
		return this.version;
	}

	/**
	 * 设置返回数据
	 * 
	 * @param ret 返回数据
	 */
	public void setRet(ChartsMinTime ret) {
		if (ChartsMinTimeResponse.$ledeIncementalChange != null) {
			// Likewise, this setRet uses -82272535 rather than the -1184330025 of the list-taking
			// setRet methods.
			if (ChartsMinTimeResponse.$ledeIncementalChange.isNeedPatch(this, -82272535, new Object[] { ret })) {
				ChartsMinTimeResponse.$ledeIncementalChange.accessDispatch(this, -82272535, new Object[] { ret });
				return;
			}
		}
		this.ret = ret;
	}

	/**
	 * 设置版本号
	 * 
	 * @param version 版本号
	 */
	public void setVersion(String version) {
		if (ChartsMinTimeResponse.$ledeIncementalChange != null) {
			if (ChartsMinTimeResponse.$ledeIncementalChange.isNeedPatch(this, 779193383, new Object[] { version })) {
				ChartsMinTimeResponse.$ledeIncementalChange.accessDispatch(this, 779193383, new Object[] { version });
				return;
			}
		}
		this.version = version;
	}

	/**
	 * Declared as a static nested class, so instances exist without an outer response;
	 * ChartsMinTime5DayResponse reuses it as its list element type.
	 */
	public static class ChartsMinTime {

		/**
		 * 标记动态更新
		 */
		static LedeIncementalChange $ledeIncementalChange;

		// 数据内容
		/**
		 * 数据内容
		 */
		private List<List<Object>> data;
		// 昨日收盘
		/**
		 *昨日收盘 
		 */
		private float lastClosePrice;

		/**
		 * 获取data
		 * 
		 * @return data
		 */
		public List<List<Object>> getData() {
			if (ChartsMinTimeResponse.ChartsMinTime.$ledeIncementalChange != null) {
				if (ChartsMinTimeResponse.ChartsMinTime.$ledeIncementalChange.isNeedPatch(this, -607042880, new Object[0])) {
					return (List<List<Object>>) ChartsMinTimeResponse.ChartsMinTime.$ledeIncementalChange.accessDispatch(this,
							-607042880, new Object[0]);
				}
			}
			// data has no initial value, so this returns null until setData stores a list.
			return this.data;
		}

		/**
		 * 获取lastClosePrice
		 * 
		 * @return lastClosePrice
		 */
		public float getLastClosePrice() {
			if (ChartsMinTimeResponse.ChartsMinTime.$ledeIncementalChange != null) {
				if (ChartsMinTimeResponse.ChartsMinTime.$ledeIncementalChange.isNeedPatch(this, -336436140,
						new Object[0])) {
					// The dispatcher returns an Object, so the value is taken as any Number and
					// narrowed with floatValue; for example, a Double 12.5 from a patch becomes
					// 12.5f.
					return ((Number) ChartsMinTimeResponse.ChartsMinTime.$ledeIncementalChange.accessDispatch(this,
							-336436140, new Object[0])).floatValue();
				}
			}
			// An unset float field defaults to 0.0f, so a price that was never set reads as zero
			// rather than as missing.
			return this.lastClosePrice;
		}

		/**
		 * 设置data
		 * 
		 * @param data data
		 */
		public void setData(List<List<Object>> data) {
			if (ChartsMinTimeResponse.ChartsMinTime.$ledeIncementalChange != null) {
				if (ChartsMinTimeResponse.ChartsMinTime.$ledeIncementalChange.isNeedPatch(this, 685634724,
						new Object[] { data })) {
					ChartsMinTimeResponse.ChartsMinTime.$ledeIncementalChange.accessDispatch(this, 685634724,
							new Object[] { data });
					return;
				}
			}
			this.data = data;
		}

		/**
		 * 设置lastClosePrice
		 * 
		 * @param lastClosePrice lastClosePrice
		 */
		public void setLastClosePrice(float lastClosePrice) {
			if (ChartsMinTimeResponse.ChartsMinTime.$ledeIncementalChange != null) {
				if (ChartsMinTimeResponse.ChartsMinTime.$ledeIncementalChange.isNeedPatch(this, -526430384,
						new Object[] { new Float(lastClosePrice) })) {
					ChartsMinTimeResponse.ChartsMinTime.$ledeIncementalChange.accessDispatch(this, -526430384,
							new Object[] { new Float(lastClosePrice) });
					return;
				}
			}
			this.lastClosePrice = lastClosePrice;
		}
	}
}
