/*
 * Carries a chart response on top of the NPMServiceResponse base: a version string and a list of
 * rows, where each row is a list of untyped Objects. Each getter and setter first asks the static
 * $ledeIncementalChange hook whether a patch applies, passing a fixed integer id for the method
 * and its arguments boxed in an Object array. If it does, accessDispatch supplies the result or
 * performs the call and the field is left untouched; otherwise the field is read or written
 * directly.
 */
package com.netease.plugincharts.service.response;

import com.netease.lede.patchbase.LedeIncementalChange;
import com.netease.pluginbasiclib.http.response.NPMServiceResponse;

import java.util.ArrayList;
import java.util.List;

public class ChartsKLineResponse extends NPMServiceResponse {

	/**
	 * patch的类
	 */
	static LedeIncementalChange $ledeIncementalChange;
	// K线返回数据
	/**
	 * 返回数据
	 */
	private List<List<Object>> ret = new ArrayList<List<Object>>();
	/**
	 * 版本号
	 */
	private String version;

	/**
	 * 获取返回数据
	 * 
	 * @return 返回数据
	 */
	public List<List<Object>> getRet() {
		// With no hook installed, the method falls straight through to the plain field read.
		if (ChartsKLineResponse.$ledeIncementalChange != null) {
			//需要补丁时交由补丁分发处理
			if (ChartsKLineResponse.$ledeIncementalChange.isNeedPatch(this, -584228971, new Object[0])) {
				// The dispatcher returns Object, and the cast to a generic List checks only that
				// it is a List, so a patch result with the wrong element type fails only where the
				// elements are used.
				return (List<List<Object>>) ChartsKLineResponse.$ledeIncementalChange.accessDispatch(this,
						-584228971, new Object[0]);
			}
		}
		// ret starts as an empty ArrayList, so this returns null only if setRet(null) was called.
		return this.ret;
	}

	/**
	 * 获取版本号
	 * 
	 * @return 版本号
	 */
	public String getVersion() {
		if (ChartsKLineResponse.$ledeIncementalChange != null) {
			if (ChartsKLineResponse.$ledeIncementalChange.isNeedPatch(this, 714076055, new Object[0])) {
				return (String) ChartsKLineResponse.$ledeIncementalChange.accessDispatch(this, 714076055,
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
	public void setRet(List<List<Object>> ret) {
		if (ChartsKLineResponse.$ledeIncementalChange != null) {
			if (ChartsKLineResponse.$ledeIncementalChange.isNeedPatch(this, -1184330025, new Object[] { ret })) {
				ChartsKLineResponse.$ledeIncementalChange.accessDispatch(this, -1184330025, new Object[] { ret });
				// Returning here makes the patch replace the assignment rather than run before it.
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
		if (ChartsKLineResponse.$ledeIncementalChange != null) {
			if (ChartsKLineResponse.$ledeIncementalChange.isNeedPatch(this, 779193383, new Object[] { version })) {
				ChartsKLineResponse.$ledeIncementalChange.accessDispatch(this, 779193383, new Object[] { version });
				return;
			}
		}
		this.version = version;
	}
}
