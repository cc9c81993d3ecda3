/*
 * Feeds a fixed list of ready-made Views to an Android ViewPager as its pages. instantiateItem
 * attaches the view at the requested position to the container and returns that same View as the
 * page key. isViewFromObject then matches keys by reference, destroyItem detaches the view again,
 * and getCount is the list size. Each override first checks the static $ledeIncementalChange hook
 * and lets accessDispatch replace it when isNeedPatch is true, while _access$super gives patch
 * code a way back to PagerAdapter's own implementations.
 */
package com.netease.plugincharts.utils;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.netease.lede.patchbase.LedeIncementalChange;

import java.util.List;

public class ChartViewPagerAdapter extends PagerAdapter {

	/**
	 * 标记动态更新
	 */
	static LedeIncementalChange $ledeIncementalChange;

	/**
	 * view列表
	 */
	private final List<View> pageViews;

	/**
	 * 构造函数
	 *
	 * @param pageViews 分页图view列表
	 */
	public ChartViewPagerAdapter(List<View> pageViews) {
		// The caller's list is kept by reference, so later changes to that list change the page
		// count and content seen here.
		this.pageViews = pageViews;
	}

	/**
	 * 供补丁按方法编号调用父类实现
	 *
	 * @param target   调用对象
	 * @param methodId 方法编号
	 * @param args     参数
	 * @return 父类方法的返回值
	 */
	public Object _access$super(Object target, int methodId, Object[] args) {
		// Only ids 705961164 and 272159538, which match the destroyItem and instantiateItem
		// overrides below, reach PagerAdapter; any other id returns null without making a call.
		Object result;
		if (methodId == 705961164) {
			// The position arrives boxed, because the overrides pack it with new Integer, so it is
			// unwrapped through Number.intValue.
			super.destroyItem((ViewGroup) args[0], ((Number) args[1]).intValue(), args[2]);
			result = null;
		} else {
			result = methodId == 272159538
					? super.instantiateItem((ViewGroup) args[0], ((Number) args[1]).intValue()) : null;
		}
		return result;
	}

	/**
	 * 销毁项目
	 *
	 * @param container                  容器
	 * @param position                   位置position
	 * @param object                     当前object
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (ChartViewPagerAdapter.$ledeIncementalChange != null) {
			if (ChartViewPagerAdapter.$ledeIncementalChange.isNeedPatch(this, 705961164,
					new Object[] { container, new Integer(position), object })) {
				ChartViewPagerAdapter.$ledeIncementalChange.accessDispatch(this, 705961164,
						new Object[] { container, new Integer(position), object });
				return;
			}
		}
		// Looks the view up by position in the list and ignores the object argument; this works
		// because instantiateItem returned that same View.
		container.removeView(this.pageViews.get(position));
	}

	/**
	 * 获取分页图项目数量
	 *
	 * @return 项目数量
	 */
	@Override
	public int getCount() {
		if (ChartViewPagerAdapter.$ledeIncementalChange != null) {
			if (ChartViewPagerAdapter.$ledeIncementalChange.isNeedPatch(this, 1340942163, new Object[0])) {
				return ((Number) ChartViewPagerAdapter.$ledeIncementalChange.accessDispatch(this, 1340942163,
						new Object[0])).intValue();
			}
		}
		return this.pageViews.size();
	}

	/**
	 * 实例化项目
	 *
	 * @param container                  容器
	 * @param position                   位置position
	 * @return 包含的object
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (ChartViewPagerAdapter.$ledeIncementalChange != null) {
			if (ChartViewPagerAdapter.$ledeIncementalChange.isNeedPatch(this, 272159538,
					new Object[] { container, new Integer(position) })) {
				return ChartViewPagerAdapter.$ledeIncementalChange.accessDispatch(this, 272159538,
						new Object[] { container, new Integer(position) });
			}
		}
		// Each View is reused rather than rebuilt, so destroyItem must have detached it before it
		// is added again, since Android rejects adding a View that already has a parent. Index 0
		// places it first among the container's children.
		container.addView(this.pageViews.get(position), 0);
		return this.pageViews.get(position);
	}

	/**
	 * 判断view是否相关
	 *
	 * @param view                       当前view
	 * @param object                     另外的view
	 * @return 如果相等则返回true
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		if (ChartViewPagerAdapter.$ledeIncementalChange != null) {
			if (ChartViewPagerAdapter.$ledeIncementalChange.isNeedPatch(this, -1636463821, new Object[] { view, object })) {
				return (Boolean) ChartViewPagerAdapter.$ledeIncementalChange.accessDispatch(this, -1636463821,
						new Object[] { view, object });
			}
		}
		// Reference equality is enough here because the key returned by instantiateItem is the
		// View itself.
		return view == object;
	}

}
