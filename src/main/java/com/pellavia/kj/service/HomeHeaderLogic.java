/*
 * Supplies figures for the home header: grasp statistics and the percentage of key points grasped,
 * with a minimum taken from the session.
 */
package com.pellavia.kj.service;

import com.pellavia.android.common.util.LogUtils;
import com.pellavia.kj.core.CourseManager;

import java.util.List;

public class HomeHeaderLogic extends BaseLogic {
	
	private static HomeHeaderLogic instance;
	
	public static HomeHeaderLogic getInstance() {
		if(instance == null) {
			instance = new HomeHeaderLogic();
		}
		return instance;
	}
	
	public List<Integer> getGraspStats() {
		return CourseManager.getInstance().getKeyPointReadDao().getGraspStats();
	}
	
	public float getProgressPercent(int grasp_count) {
		int kpCount=CourseManager.getInstance().getKeyPointDao().countBySubject();
		LogUtils.debug("HomeHeaderLogic", "kpCount"+kpCount);
		// Percent of key points grasped, rounded to one decimal and raised to the session minimum
		// when lower. For example, 7 of 30 gives 700/30 = 23.33, times 10 this rounds to 233, and
		// divided by 10 it is 23.3. With kpCount 0 and grasp_count 0 the float result is NaN,
		// which Math.round turns into 0.
		return Math.round((grasp_count * 100.0f) / kpCount * 10.0f) / 10.0f < getSession().getMinProgress() ? getSession()
				.getMinProgress() : Math.round((grasp_count * 100.0f) / kpCount * 10.0f) / 10.0f;
	}

}
