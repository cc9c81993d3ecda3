/*
 * Carries a response on the NPMServiceResponse base whose payload is a list of
 * TimeTodayLandmineModel items. Both accessors first consult the static $ledeIncementalChange hook
 * and let accessDispatch take over when isNeedPatch is true; otherwise they touch the ret field
 * directly.
 */
package com.netease.plugincharts.service.response;

import com.netease.lede.patchbase.LedeIncementalChange;
import com.netease.pluginbasiclib.http.response.NPMServiceResponse;
import com.netease.plugincharts.model.TimeTodayLandmineModel;

import java.util.List;

public class TimeTodayLandmineResponse extends NPMServiceResponse {

	/**
	 * 标记动态更新
	 */
	static LedeIncementalChange $ledeIncementalChange;

	/**
	 * 返回数据
	 */
	private List<TimeTodayLandmineModel> ret;

	/**
	 * 获取ret
	 * 
	 * @return ret
	 */
	public List<TimeTodayLandmineModel> getRet() {
		if (TimeTodayLandmineResponse.$ledeIncementalChange != null) {
			// This getRet shares id -584228971 with the list-returning getRet methods of
			// ChartsKLineResponse and ChartsMinTime5DayResponse.
			if (TimeTodayLandmineResponse.$ledeIncementalChange.isNeedPatch(this, -584228971, new Object[0])) {
				return (List<TimeTodayLandmineModel>) TimeTodayLandmineResponse.$ledeIncementalChange.accessDispatch(this,
						-584228971, new Object[0]);
			}
		}
		// Returns null until setRet stores a list.
		return this.ret;
	}

	/**
	 * 设置ret
	 * 
	 * @param ret 需要设置的ret
	 */
	public void setRet(List<TimeTodayLandmineModel> ret) {
		if (TimeTodayLandmineResponse.$ledeIncementalChange != null) {
			if (TimeTodayLandmineResponse.$ledeIncementalChange.isNeedPatch(this, -1184330025, new Object[] { ret })) {
				TimeTodayLandmineResponse.$ledeIncementalChange.accessDispatch(this, -1184330025, new Object[] { ret });
				return;
			}
		}
		this.ret = ret;
	}
}
