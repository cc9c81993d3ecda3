/*
 * Carries a multi-entry time-series response on the NPMServiceResponse base: a version string and
 * a list of ChartsMinTime entries. ChartsMinTime is the nested type from ChartsMinTimeResponse, so
 * each entry holds its own data rows and last close price. The accessors route through the static
 * $ledeIncementalChange hook as the sibling response classes do: when isNeedPatch is true for the
 * method id, accessDispatch takes over and the field is bypassed.
 */
package com.netease.plugincharts.service.response;

import com.netease.lede.patchbase.LedeIncementalChange;
import com.netease.pluginbasiclib.http.response.NPMServiceResponse;

import java.util.List;

public class ChartsMinTime5DayResponse extends NPMServiceResponse {

	/**
	 * 标记动态更新
	 */
	static LedeIncementalChange $ledeIncementalChange;

	// 版本号
	private String version;

	// 分时图返回对象列表
	private List<ChartsMinTimeResponse.ChartsMinTime> ret;

	/**
	 * 获取返回数据
	 * 
	 * @return 返回数据
	 */
	public List<ChartsMinTimeResponse.ChartsMinTime> getRet() {
		// Unlike ChartsKLineResponse, ret has no initial value, so this returns null until setRet
		// stores a list.
		if (ChartsMinTime5DayResponse.$ledeIncementalChange != null) {
			if (ChartsMinTime5DayResponse.$ledeIncementalChange.isNeedPatch(this, -584228971, new Object[0])) {
				return (List<ChartsMinTimeResponse.ChartsMinTime>) ChartsMinTime5DayResponse.$ledeIncementalChange.accessDispatch(this,
						-584228971, new Object[0]);
			}
		}
		return this.ret;
	}

	/**
	 * 获取版本号
	 * 
	 * @return 版本号
	 */
	public String getVersion() {
		// getVersion and setVersion use the same ids, 714076055 and 779193383, as they do in
		// ChartsKLineResponse and ChartsMinTimeResponse.
		if (ChartsMinTime5DayResponse.$ledeIncementalChange != null) {
			if (ChartsMinTime5DayResponse.$ledeIncementalChange.isNeedPatch(this, 714076055, new Object[0])) {
				return (String) ChartsMinTime5DayResponse.$ledeIncementalChange.accessDispatch(this, 714076055,
						new Object[0]);
			}
		}
		return this.version;
	}

	/**
	 * 设置返回数据
	 * 
	 * @param ret 返回数据
	 */
	public void setRet(List<ChartsMinTimeResponse.ChartsMinTime> ret) {
		if (ChartsMinTime5DayResponse.$ledeIncementalChange != null) {
			// The argument is wrapped in a one-element array, so the patch receives it in the same
			// shape in both isNeedPatch and accessDispatch.
			if (ChartsMinTime5DayResponse.$ledeIncementalChange.isNeedPatch(this, -1184330025, new Object[] { ret })) {
				ChartsMinTime5DayResponse.$ledeIncementalChange.accessDispatch(this, -1184330025, new Object[] { ret });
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
		if (ChartsMinTime5DayResponse.$ledeIncementalChange != null) {
			if (ChartsMinTime5DayResponse.$ledeIncementalChange.isNeedPatch(this, 779193383, new Object[] { version })) {
				ChartsMinTime5DayResponse.$ledeIncementalChange.accessDispatch(this, 779193383, new Object[] { version });
				return;
			}
		}
		this.version = version;
	}
}
