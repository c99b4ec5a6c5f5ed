/*
 * Fetches offline questions through the offline question DAO: random picks by key points, lists by
 * exam subject and time, lists by id, a question with the session user's collect state, practice
 * questions by subject, and counts. Methods that need the user or subject read them from the
 * current session.
 */
package com.pellavia.kj.service;

import com.pellavia.kj.data.KeyPoint;
import com.pellavia.kj.data.OfflineQuestion;
import com.pellavia.kj.data.QuestionOfCollect;

import java.util.List;

public class OfflineQuestionLogic extends BaseLogic {

	private static OfflineQuestionLogic instance;

	public static OfflineQuestionLogic getInstance() {
		if (instance == null) {
			instance = new OfflineQuestionLogic();
		}
		return instance;
	}
	
	public List<OfflineQuestion> getQuestionsByKeyPoints(List<KeyPoint> listKeyPoints,int questionCount) {
		// questionCount is passed to the DAO as the number of questions to draw from the given key
		// points.
		return getDatabase().getOfflineQuestionDao().listRandomByKeyPoints(listKeyPoints,questionCount);
	}
	
	public List<OfflineQuestion> getQuestions(int subjectId,int examTime) {
		return getDatabase().getOfflineQuestionDao().listByExam(subjectId, examTime);
	}
	
	public List<OfflineQuestion> getQuestionsByIds(List<Integer> questionIds) {
		return getDatabase().getOfflineQuestionDao().listByTopicIds(questionIds);
	}
	
	public QuestionOfCollect getCollectQuestion(int questionId) {
		return getDatabase().getOfflineQuestionDao().findWithUserCollect(questionId,getDataManager().getUserSession().getUserId());
	}
	
	public int getQuestionCount(int subjectId,int examTime) {
		return getDatabase().getOfflineQuestionDao().countByExam(subjectId, examTime);
	}
	
	public List<OfflineQuestion> getQuestionsBySubject(){
		// The session subject id must parse as an int, or NumberFormatException is thrown.
		int subject_id = Integer.parseInt(getSession().getSubjectId());
		return getDatabase().getOfflineQuestionDao().listPracticeQuestions(subject_id,(int) getDataManager().getUserSession().getUserId());
	}
	
	public int getWrongCount(int unitId){
		// Counts by unit id through countByUnit; the session user is not part of this query.
		return getDatabase().getOfflineQuestionDao().countByUnit(unitId);
	}
	
	public int getCollectCount(int kpId){
		return getDatabase().getOfflineQuestionDao().countByKeyPoint(kpId);
	}
	
	

}
