/*
 * Lazily created singleton that lists a subject's old exams from the offline question DAO.
 */
package com.pellavia.kj.service;

import com.pellavia.kj.data.OldExam;

import java.util.List;

public class OldExamLogic extends BaseLogic {

	private static OldExamLogic instance;

	public static OldExamLogic getInstance() {
		if (instance == null) {
			instance = new OldExamLogic();
		}
		return instance;
	}
	
	
	public List<OldExam> getOldExams(int subjectId){
		return getDatabase().getOfflineQuestionDao().listOldExams(subjectId);
	}

}
