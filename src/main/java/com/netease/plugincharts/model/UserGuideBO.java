/*
 * Carries a key, a shown flag and a version string, and is Serializable so instances can be
 * written out whole. Its accessors follow the same pattern as the other model: when the static
 * hook is set and its check passes, the hook's result replaces the field read or write.
 */
package com.netease.plugincharts.model;

import com.netease.lede.patchbase.LedeIncementalChange;

import java.io.Serializable;

/**
 * 用户引导配置表实体
 *
 */
public class UserGuideBO implements Serializable {
	/**
	 * Being static, the hook is shared by all instances and is not part of any serialized form.
	 */
	static LedeIncementalChange $ledeIncementalChange;
	/**
	 * 标识
	 */
	private String key;
	/**
	 * 是否显示过
	 */
	private boolean hasShowed ;
	private String version;
	
	public UserGuideBO(){
		
	}
	/**
	 * Assigns the fields directly, so construction never consults the patch hook; the no-arg
	 * constructor leaves key and version null and the flag false.
	 */
	public UserGuideBO(String key, boolean hasShowed, String version) {
		super();
		this.key = key;
		this.hasShowed = hasShowed;
		this.version = version;
	}
	public String getKey() {
		if ($ledeIncementalChange != null
				&& $ledeIncementalChange.isNeedPatch(this, 382018416, new Object[0])) {
			return (String) $ledeIncementalChange.accessDispatch(this,
					382018416, new Object[0]);
		} else {
			return key;
		}
	}
	public String getVersion() {
		if ($ledeIncementalChange != null
				&& $ledeIncementalChange.isNeedPatch(this, 714076055, new Object[0])) {
			return (String) $ledeIncementalChange.accessDispatch(this,
					714076055, new Object[0]);
		} else {
			return version;
		}
	}
	public boolean isHasShowed() {
		if ($ledeIncementalChange != null
				&& $ledeIncementalChange.isNeedPatch(this, -155525097, new Object[0])) {
			// A null dispatch result throws NullPointerException on unboxing.
			return ((Boolean) $ledeIncementalChange.accessDispatch(this,
					-155525097, new Object[0])).booleanValue();
		} else {
			return hasShowed;
		}
	}
	public void setHasShowed(boolean hasShowed) {
		if ($ledeIncementalChange != null
				&& $ledeIncementalChange.isNeedPatch(this, -259751335, new Object[]{new Boolean(hasShowed)})) {
			$ledeIncementalChange.accessDispatch(this, -259751335,
					new Object[]{new Boolean(hasShowed)});
		} else {
			this.hasShowed = hasShowed;
		}
	}
	public void setKey(String key) {
		if ($ledeIncementalChange != null
				&& $ledeIncementalChange.isNeedPatch(this, -1335087762, new Object[]{key})) {
			$ledeIncementalChange.accessDispatch(this, -1335087762,
					new Object[]{key});
		} else {
			this.key = key;
		}
	}
	public void setVersion(String version) {
		if ($ledeIncementalChange != null
				&& $ledeIncementalChange.isNeedPatch(this, 779193383, new Object[]{version})) {
			$ledeIncementalChange.accessDispatch(this, 779193383,
					new Object[]{version});
		} else {
			this.version = version;
		}
	}
}
