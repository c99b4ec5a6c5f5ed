/*
 * Records a user's reading, flag and grasp state for key points through the key point read DAO.
 */
package com.pellavia.kj.service;

import com.pellavia.kj.data.KeyPointRead;

public class KeyPointReadLogic extends BaseLogic {

	private static KeyPointReadLogic instance;

	public static KeyPointReadLogic getInstance() {
		if (instance == null) {
			instance = new KeyPointReadLogic();
		}

		return instance;

	}

	public void saveKeyPointRead(KeyPointRead kpr) {
		// Passes the caller's record unchanged, so the caller must set the user and key point ids;
		// the same holds for updateKeyPointFlag.
		getDatabase().getKeyPointReadDao().recordRead(kpr);
	}

	public void updateKeyPointFlag(KeyPointRead kpr) {
		getDatabase().getKeyPointReadDao().updateFlag(kpr);
	}
	
	public void saveGraspState(int kp_id,int is_grasp) {
		// Builds a record for the session user, so only the key point id, user id and grasp state
		// reach updateGrasp.
		KeyPointRead kpr=new KeyPointRead();
		kpr.setKp_id(kp_id);
		kpr.setUser_id(getDataManager().getUserSession().getUserId());
		kpr.setIs_grasp(is_grasp);
		getDatabase().getKeyPointReadDao().updateGrasp(kpr);
	}
	
	public KeyPointRead getKeyPointRead(int kpId) {
		return getDatabase().getKeyPointReadDao().findReadRecord(kpId,getDataManager().getUserSession().getUserId());
	}

}
