/*
 * Reads and writes one user's collected and wrong-answer records through the collection DAO,
 * always using the user id from the current UserSession. Single saves go straight to saveOrUpdate,
 * while saveCollections wraps many saveCollection calls in one transaction. Queries filter by
 * chapter, subject or question together with that user.
 */
package com.pellavia.kj.service;

import com.pellavia.kj.data.CollectionData;
import com.pellavia.kj.data.CollectionQuestion;
import com.pellavia.kj.util.CommonUtils;

import java.util.List;
import java.util.Map;

public class CollectionLogic extends BaseLogic {

	private static CollectionLogic instance;

	public static CollectionLogic getInstance() {
		if (instance == null) {
			instance = new CollectionLogic();
		}
		return instance;
	}

	/**
	 * Builds a fresh record for the session user and hands it to saveOrUpdate; a toast appears
	 * only when collection is positive, so a value of 0 saves without a message.
	 */
	public void saveCollection(int questionId, int collection, int unitId,
			int kpId) {
		CollectionData data = new CollectionData();
		data.setQuestion_id(questionId);
		data.setUser_id(getDataManager().getUserSession().getUserId());
		data.setIs_collection(collection);
		data.setUnit_id(unitId);
		data.setKp_id(kpId);
		getDatabase().getCollectionDao().saveOrUpdate(data);
		if (collection > 0) {
			CommonUtils.showToast(getApplication(), "收藏成功");
		}
	}
	
	/**
	 * All saves run inside one transaction on the collection DAO. Every map needs questionId,
	 * collection and kp_id whose toString parses as int. unitId applies to every entry. A parse
	 * failure stops the loop at that entry and rolls back the whole list.
	 */
	public void saveCollections(List<Map<String, Object>> listCollects,int unitId) {
		try {
			getDatabase().getCollectionDao().beginTransaction();
			for (Map<String, Object> collect : listCollects) {
				// Calls the same singleton instance, and each entry with a positive collection
				// value shows its own toast.
				getInstance().saveCollection(
						Integer.parseInt(collect.get("questionId").toString()),
						Integer.parseInt(collect.get("collection").toString()),
						unitId,
						Integer.parseInt(collect.get("kp_id").toString()));
			}
		} catch (Exception e) {
			// A missing key gives a NullPointerException and a bad number gives a
			// NumberFormatException; both land here, roll back and return before the commit below.
			getDatabase().getCollectionDao().endTransaction(false);
			e.printStackTrace();
			return;
		}
		// Reached only when every entry saved without an exception.
		getDatabase().getCollectionDao().endTransaction(true);
	}

	/**
	 * Stores the wrong flag and the user's answer for the session user; the collection state is
	 * not set on this record.
	 */
	public void saveWrongAnswer(int questionId, int unitId, int kpId,
			int[] user_answer, int wrong) {
		CollectionData data = new CollectionData();
		data.setQuestion_id(questionId);
		data.setUser_id(getDataManager().getUserSession().getUserId());
		data.setIs_wrong(wrong);
		data.setUnit_id(unitId);
		data.setKp_id(kpId);
		data.setUser_answer(user_answer);
		getDatabase().getCollectionDao().saveOrUpdate(data);
	}

	public int getCollectionState(int questionId) {
		// Returns 0 when the session user has no record for the question, otherwise the stored
		// collection value; the lookup runs twice.
		return getDatabase().getCollectionDao().findByQuestionAndUser(questionId, getDataManager().getUserSession().getUserId()) == null ? 0
				: getDatabase().getCollectionDao().findByQuestionAndUser(questionId, getDataManager().getUserSession().getUserId())
						.getIs_collection();
	}

	public List<CollectionQuestion> getCollectionsByUnit(int unitId) {
		return getDatabase().getCollectionDao().findCollectedByChapter(unitId, getDataManager().getUserSession().getUserId());
	}

	public List<CollectionQuestion> getWrongsByUnit(int unitId) {
		return getDatabase().getCollectionDao().findWrongByChapter(unitId, getDataManager().getUserSession().getUserId());
	}

	public List<CollectionQuestion> getCollectionsBySubject(int id) {
		// The subject comes from the session's subject id parsed as an int, which throws
		// NumberFormatException if that id is not numeric.
		return getDatabase().getCollectionDao().findCollectedBySubject(getDataManager().getUserSession().getUserId(),
				Integer.parseInt(getDataManager().getUserSession().getSubjectId()));
	}

	public List<CollectionQuestion> getWrongsBySubject(int id) {
		return getDatabase().getCollectionDao().findWrongBySubject(getDataManager().getUserSession().getUserId(),
				Integer.parseInt(getDataManager().getUserSession().getSubjectId()));
	}

	public CollectionQuestion getCollectionQuestion(int questionId) {
		return getDatabase().getCollectionDao().findQuestionByIdAndUser(questionId, getDataManager().getUserSession().getUserId());
	}

}
