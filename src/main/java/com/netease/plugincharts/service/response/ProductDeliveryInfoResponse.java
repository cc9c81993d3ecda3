/*
 * Carries a delivery response holding one list of NPMProductDeliveryInfo items. It builds on
 * PMBasicResponse, not on the NPMServiceResponse base used by the other response classes here. Its
 * getter and setter check the static $ledeIncementalChange hook and hand the call to
 * accessDispatch when isNeedPatch is true for their id; otherwise they use the field directly.
 */
package com.netease.plugincharts.service.response;

import com.netease.lede.patchbase.LedeIncementalChange;
import com.netease.pluginbasiclib.http.response.PMBasicResponse;
import com.netease.plugincharts.model.NPMProductDeliveryInfo;

import java.util.List;

public class ProductDeliveryInfoResponse extends PMBasicResponse {

	/**
	 * 标记动态更新
	 */
	static LedeIncementalChange $ledeIncementalChange;

	/**
	 * deliveryGoodsList
	 */
	private List<NPMProductDeliveryInfo> deliveryGoodsList;

	/**
	 * getter
	 * 
	 * @return deliveryGoodsList
	 */
	public List<NPMProductDeliveryInfo> getDeliveryGoodsList() {
		if (ProductDeliveryInfoResponse.$ledeIncementalChange != null) {
			if (ProductDeliveryInfoResponse.$ledeIncementalChange.isNeedPatch(this, -1700636714, new Object[0])) {
				return (List<NPMProductDeliveryInfo>) ProductDeliveryInfoResponse.$ledeIncementalChange.accessDispatch(this,
						-1700636714, new Object[0]);
			}
		}
		// The list has no initial value, so this returns null until the setter stores one.
		return this.deliveryGoodsList;
	}

	/**
	 * setter
	 * 
	 * @param deliveryGoodsList 需要设置的deliveryGoodsList
	 */
	public void setDeliveryGoodsList(List<NPMProductDeliveryInfo> deliveryGoodsList) {
		if (ProductDeliveryInfoResponse.$ledeIncementalChange != null) {
			// The list itself is passed inside the argument array, so a patch receives the
			// caller's own reference.
			if (ProductDeliveryInfoResponse.$ledeIncementalChange.isNeedPatch(this, -2130391050,
					new Object[] { deliveryGoodsList })) {
				ProductDeliveryInfoResponse.$ledeIncementalChange.accessDispatch(this, -2130391050,
						new Object[] { deliveryGoodsList });
				return;
			}
		}
		this.deliveryGoodsList = deliveryGoodsList;
	}
}
