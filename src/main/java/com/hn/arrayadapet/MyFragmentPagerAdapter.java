/*
 * Feeds a ViewPager from a list of fragments that can be replaced as a whole. setPagerItems
 * removes the old fragments from the FragmentManager and swaps the list. Returning POSITION_NONE
 * makes the pager drop and rebuild every page on the next data change.
 */
package com.hn.arrayadapet;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import java.util.List;

/**
 * 主页页卡的适配器。页卡可以整组换掉（搜索条件改变后重建页卡）。
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
	private FragmentManager fm;
	private List<Fragment> fragments;

	public interface OnReloadListener {
		void onReload();
	}

	public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fm = fm;
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	/** 每次数据变化都重建所有页卡 */
	@Override
	public int getItemPosition(Object object) {
		// Without this, FragmentPagerAdapter keeps pages by position, and a replaced list would
		// keep showing the old fragments.
		return POSITION_NONE;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// 旧页卡已在 setPagerItems 里移除，不再处理
		if (fragments.contains(object)) {
			// Fragments still in the current list go through the normal detach.
			super.destroyItem(container, position, object);
		}
	}

	/**
	 * 换成新的一组页卡：先从 FragmentManager 移除旧的（否则按位置缓存的旧页卡会被复用）。
	 * 新页卡由随后的 ViewPager.setAdapter 加入，只建一次（先加入再 setAdapter 会把它们拆下重建，搜索就发两次）
	 */
	public void setPagerItems(List<Fragment> items) {
		if (fragments != null) {
			FragmentTransaction ft = fm.beginTransaction();
			for (Fragment f : fragments) {
				ft.remove(f);
			}
			ft.commitAllowingStateLoss();
			// Runs the removal right away, so the old fragments are gone before the caller sets
			// the adapter and the new ones are added.
			fm.executePendingTransactions();
		}
		fragments = items;
	}

	/** 设置监听并立即重新加载页卡 */
	public void setOnReloadListener(OnReloadListener listener) {
		// The listener is not stored; it is called once immediately and then dropped.
		listener.onReload();
	}
}
