/*
 * Holds one static list of live activities, oldest first and newest last as the top. Activities
 * join it when created and leave it when finished or destroyed, and the finish methods empty it
 * from the top down.
 */
package com.belnerel.sdk.base;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

public class ActivityStackManager {
	private static final String TAG = "BaseAppManager";

	private static ActivityStackManager instance;

	private static List<Activity> activityStack = new LinkedList<Activity>();

	private ActivityStackManager() {

	}

	public static ActivityStackManager getInstance() {
		if (instance == null) {
			synchronized (ActivityStackManager.class) {
				if (instance == null) {
					instance = new ActivityStackManager();
				}
			}
		}
		return instance;
	}

	public int getActivityCount() {
		return activityStack.size();
	}

	public synchronized Activity getTopActivity() {
		Activity activity = null;
		if (getActivityCount() > 0) {
			activity = activityStack.get(getActivityCount() - 1);
		}
		return activity;
	}

	public synchronized void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public synchronized void removeActivity(Activity activity) {
		if (activityStack.contains(activity)) {
			activityStack.remove(activity);
		}
	}

	public synchronized void finishAllActivities() {
		// The index is recomputed from the shrinking size on each pass, so the loop always takes
		// the current last entry.
		for (int i = activityStack.size() - 1; i > -1; i = activityStack.size() - 1) {
			Activity activity = activityStack.get(i);
			removeActivity(activity);
			activity.finish();
		}
	}

	public synchronized void finishAllActivitiesExceptTop() {
		// Always takes the entry just below the top: with [A, B, C], B is finished, then A, and
		// the loop stops with only C left.
		for (int i = activityStack.size() - 2; i > -1; i = activityStack.size() - 1 - 1) {
			Activity activity = activityStack.get(i);
			removeActivity(activity);
			activity.finish();
		}
	}
}
