/*
 * Lists key points of a unit, or one by id, through the key point DAO, and returns them joined
 * with the session user's data. Before that join, getKeyPointsWithUserData inserts any missing
 * read records for the unit's key points.
 */
package com.pellavia.kj.service;

import com.pellavia.kj.data.KeyPoint;
import com.pellavia.kj.data.KeyPointRead;
import com.pellavia.kj.data.KeyPointWithUserData;

import java.util.List;

public class KeyPointLogic extends BaseLogic {

	private static KeyPointLogic instance;

	public static KeyPointLogic getInstance() {
		if (instance == null) {
			instance = new KeyPointLogic();
		}
		return instance;
	}

	public List<KeyPoint> getKeyPoints(int unitId, boolean allChildren) {
		// allChildren is passed straight to the DAO, which decides what it includes.
		return getDatabase().getKeyPointDao().listByUnit(unitId, allChildren);
	}

	public KeyPoint getKeyPoint(int id) {
		return getDatabase().getKeyPointDao().getById(id);
	}
	
	public List<KeyPointWithUserData> getKeyPointsWithUserData(int unitId) {
		// make sure every key point of the unit has a read record for the user
		for (KeyPoint keyPoint : getKeyPoints(unitId, false)) {
			KeyPointRead kpr = new KeyPointRead();
			kpr.setUser_id(getDataManager().getUserSession().getUserId());
			kpr.setKp_id(keyPoint.getKp_id());
			getDatabase().getKeyPointReadDao().insertIfAbsent(kpr);
		}
		// Runs after the inserts above, so every key point of the unit already has a read record
		// for the user.
		return getDatabase().getKeyPointDao().listWithUserData(unitId,getDataManager().getUserSession().getUserId());
	}
	
	public List<KeyPointWithUserData> getAllKeyPointsWithUserData() {
		return getDatabase().getKeyPointDao().listFlaggedByUser(getDataManager().getUserSession().getUserId());
	}
}
