/*
 * Carries a market-quote response on the NPMServiceResponse base, holding one NPMFullMarketInfo,
 * and exposes that object's last close price as a double through getYestclose. Both getters and
 * the setter check the static $ledeIncementalChange hook first and defer to accessDispatch when
 * isNeedPatch is true for their method id.
 */
package com.netease.plugincharts.service.response;

import com.netease.lede.patchbase.LedeIncementalChange;
import com.netease.pluginbasiclib.http.response.NPMServiceResponse;
import com.netease.plugincharts.model.NPMFullMarketInfo;

public class MarketInfoResponse extends NPMServiceResponse {

	/**
	 * 标记动态更新
	 */
	static LedeIncementalChange $ledeIncementalChange;

	// 行情返回数据
	/**
	 * 返回数据
	 */
	private NPMFullMarketInfo ret;

	/**
	 * 获取ret
	 * 
	 * @return ret
	 */
	public NPMFullMarketInfo getRet() {
		if (MarketInfoResponse.$ledeIncementalChange != null) {
			if (MarketInfoResponse.$ledeIncementalChange.isNeedPatch(this, -503603670, new Object[0])) {
				return (NPMFullMarketInfo) MarketInfoResponse.$ledeIncementalChange.accessDispatch(this, -503603670,
						new Object[0]);
			}
		}
		return this.ret;
	}

	/**
	 * 获取昨日收盘
	 * 
	 * @return 昨日收盘
	 */
	public double getYestclose() {
		// getYestclose has no backing field of its own: its result always comes either from a
		// patch or from ret.
		if (MarketInfoResponse.$ledeIncementalChange != null) {
			if (MarketInfoResponse.$ledeIncementalChange.isNeedPatch(this, -107789590, new Object[0])) {
				return ((Number) MarketInfoResponse.$ledeIncementalChange.accessDispatch(this, -107789590,
						new Object[0])).doubleValue();
			}
		}
		// On the unpatched path ret must already be set, since a null ret makes the
		// getLastClosePrice call throw NullPointerException; the value goes through Double.valueOf
		// and is then unwrapped again.
		return Double.valueOf(this.ret.getLastClosePrice()).doubleValue();
	}

	/**
	 * 设置ret
	 * 
	 * @param ret 需要设置的ret
	 */
	public void setRet(NPMFullMarketInfo ret) {
		if (MarketInfoResponse.$ledeIncementalChange != null) {
			if (MarketInfoResponse.$ledeIncementalChange.isNeedPatch(this, -577605908, new Object[] { ret })) {
				MarketInfoResponse.$ledeIncementalChange.accessDispatch(this, -577605908, new Object[] { ret });
				return;
			}
		}
		this.ret = ret;
	}
}
