/*
 * Keeps a process-wide stack of weak references to activities, oldest at index 0, so code can read
 * the top, look entries up by class or position, and finish one, all but the top, or all of them.
 * The stack is only created by addActivity, so the methods that read it without a null check need
 * that call to have happened first. The finish methods drop the matching entry before calling
 * finish on the activity.
 */
package com.zallabex.steam.common.base;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Stack;

/**
 * description    activity 工具类
 */
public class AppActivityManager {

	private static Stack<WeakReference<Activity>> activityStack;
	private static AppActivityManager instance;

	private AppActivityManager() {

	}

	/**
	 * 单一实例
	 */
	public static AppActivityManager getInstance() {
		if (instance == null) {
			instance = new AppActivityManager();
		}
		return instance;
	}

	public int getActivityStackSize() {
		return activityStack.size();
	}

	/**
	 * 添加Activity到堆栈
	 */
	public void addActivity(Activity activity) {
		if (activityStack == null) {
			activityStack = new Stack<>();
		}
		activityStack.add(new WeakReference<>(activity));
	}

	/**
	 * 获取当前Activity（堆栈中最后一个压入的）
	 */
	public Activity currentActivity() {
		// Returns null when the stack is missing or empty, or when the top reference has already
		// been cleared.
		return activityStack == null || activityStack.size() < 1 ? null : activityStack.lastElement().get();
	}

	/**
	 * 获取上一个Activity（堆栈中压入的上一个）
	 */
	public Activity lastActivity() {
		// Second entry from the top: with [A, B, C] this returns B.
		return activityStack == null || activityStack.size() < 2 ? null : activityStack.get(activityStack.size() - 2).get();
	}

	/**
	 * 结束当前Activity（堆栈中最后一个压入的）
	 */
	public void finishActivity() {
		Activity activity = currentActivity();
		if (null != activity) {
			finishActivity(activity);
		}
	}

	/**
	 * 结束指定的Activity
	 */
	public void finishActivity(Activity activity) {
		if (null != activity) {
			// the stack holds weak references, so match on the referenced activity
			for (Iterator<WeakReference<Activity>> iterator = activityStack.iterator(); iterator.hasNext(); ) {
				// Matching is by identity and stops at the first hit, so an activity that is not
				// in the stack is never finished here.
				if (iterator.next().get() == activity) {
					iterator.remove();
					activity.finish();
					break;
				}
			}
		}
	}

	/**
	 * 结束指定类名的Activity (堆栈中靠前的一个)
	 */
	public void finishActivity(Class<?> cls) {
		boolean isFind = false;
		Activity itemActivity;
		for (Iterator<WeakReference<Activity>> iterator = activityStack.iterator(); iterator.hasNext(); ) {
			WeakReference<Activity> item = iterator.next();
			itemActivity = item.get();
			// Exact class equality, so subclasses do not match; the loop stops after the first,
			// oldest, match.
			if (cls.equals(itemActivity.getClass())) {
				isFind = true;
				iterator.remove();
				itemActivity.finish();
			}
			if (isFind) {
				break;
			}
		}
	}

	/**
	 * 有指定的Activity 则返回它所在堆栈中的位置，否则返回 -1
	 */
	public int indexOfActivity(Class<?> cls) {
		int position = 0;
		for (Iterator<WeakReference<Activity>> iterator = activityStack.iterator(); iterator.hasNext(); ) {
			WeakReference<Activity> item = iterator.next();
			Activity itemActivity = item.get();
			if (cls.equals(itemActivity.getClass())) {
				return position;
			}
			position += 1;
		}
		return -1;
	}

	/**
	 * 有指定的Activity   则返回它所在堆栈中的逆向位置，最后一个是0，否者是-1
	 */
	public int lastOfActivity(Class<?> cls) {
		// Counts down from size - 1 while walking up from the bottom, so a match gets its distance
		// from the top: with [A, B, C], lastOfActivity(A.class) is 2 and lastOfActivity(C.class)
		// is 0.
		int position = activityStack.size() - 1;
		for (Iterator<WeakReference<Activity>> iterator = activityStack.iterator(); iterator.hasNext(); ) {
			WeakReference<Activity> item = iterator.next();
			Activity itemActivity = item.get();
			if (cls.equals(itemActivity.getClass())) {
				return position;
			}
			position -= 1;
		}
		return -1;
	}

	/**
	 * 获许堆栈总得指定位置
	 */
	public Activity activityAt(int index) {
		return activityStack.isEmpty() ? null : activityStack.get(index).get();

	}

	/**
	 * 结束所有Activity
	 */
	public void finishAllActivity() {
		// walk from the top down, since finishing removes entries from the stack
		for (int i = activityStack.size() - 1; i >= 0; i--) {
			if (null != activityStack.get(i)) {
				finishActivity(activityStack.get(i).get());
			}
		}
		// Clears entries whose activity was already collected, since finishActivity(null) skips
		// them and leaves them in place.
		activityStack.clear();
	}

	/**
	 * 结束除了当前顶部以为的所有Activity
	 */
	public void finishOtherActivity() {
		for (Iterator<WeakReference<Activity>> iterator = activityStack.iterator(); iterator.hasNext(); ) {
			WeakReference<Activity> item = iterator.next();
			Activity itemActivity = item.get();
			// The top entry is never removed, so currentActivity() stays the same on every pass
			// and only the top entry survives.
			if (currentActivity() != itemActivity) {
				iterator.remove();
				itemActivity.finish();
			}
		}
	}

}
