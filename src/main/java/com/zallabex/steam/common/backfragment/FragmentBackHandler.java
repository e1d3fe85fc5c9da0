/*
 * Lets a fragment intercept the back press; returning true means it has handled the event itself.
 */
package com.zallabex.steam.common.backfragment;

public interface FragmentBackHandler {
	/**
	 * 主要用于拦截 BACK 按钮点击事件
	 * 返回值 是否自行处理 返回事件
	 */
	boolean onBackPressed();
}
