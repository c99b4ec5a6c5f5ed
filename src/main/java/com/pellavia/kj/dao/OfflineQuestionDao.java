/*
 * Stores offline practice questions, with options as JSON and the title encrypted, and builds
 * question sets from them. These sets are random picks per key point, past exam papers, practice
 * drawn from key points the user has not grasped recently, and single questions joined with
 * collection and key point data. Results are mapped by column position through the nested row
 * mappers, so joins rely on offlineQuestion's twelve columns coming first. Version changes reach
 * onStep, which calls the inherited reset.
 */
package com.pellavia.kj.dao;

import android.database.Cursor;

import com.pellavia.android.common.database.RowMapper;
import com.pellavia.android.common.util.LogUtils;
import com.pellavia.android.json.JsonUtils;
import com.pellavia.kj.dao.base.StatusCallback;
import com.pellavia.kj.data.KeyPoint;
import com.pellavia.kj.data.OfflineQuestion;
import com.pellavia.kj.data.OldExam;
import com.pellavia.kj.data.QuestionOfCollect;
import com.pellavia.kj.util.DesCipher;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class OfflineQuestionDao extends Table implements StatusCallback {

	public static final String TABLE_NAME = "offlineQuestion";
	public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS offlineQuestion (topic_id INT NOT NULL PRIMARY KEY,"
			+ " topic_type_id INT NOT NULL, subject_id INT NOT NULL, kp_id INT NOT NULL, parse TEXT, title TEXT, options TEXT,"
			+ "unit_id INT,chapter_id INT,sort INT,old_exam int,exam_time int)";

	public static final int VERSION = 2;

	public OfflineQuestionDao() {
		super(TABLE_NAME, CREATE_TABLE_SQL, VERSION);
	}

	/**
	 * Options are serialized with JsonUtils before storing, the reverse of fromJsonList in the
	 * mapper. The column list puts chapter_id before unit_id, and the values follow that order.
	 */
	public void replace(OfflineQuestion q) {
		String sql = "REPLACE INTO offlineQuestion (topic_id, topic_type_id, subject_id, kp_id, parse, title, options, chapter_id, unit_id, sort,old_exam,exam_time)"
				+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?,?)";
		execute(sql, q.getTopic_id(), q.getTopic_type_id(),
				q.getSubject_id(), q.getKp_id(), q.getParse(), q.getTitle(),
				JsonUtils.toJson(q.getOptions()), q.getChapter_id(),
				q.getUnit_id(), q.getSort(), q.getOld_exam(), q.getExam_time());
	}

	/** 在每个知识点的题库里随机抽取3道题，再按题型排序 */
	public List<OfflineQuestion> listRandomByKeyPoints(List<KeyPoint> keyPoints,int questionCount) {
		List<OfflineQuestion> qs = new ArrayList<OfflineQuestion>();
		// Each key point contributes up to 3 random questions, or fewer if it has fewer.
		for (KeyPoint kp : keyPoints) {
			// 随机取3道
			qs.addAll(query("SELECT * FROM ( SELECT * FROM " + TABLE_NAME + " where kp_id = " + kp.getKp_id()
					+ " ORDER BY RANDOM()  limit 3 ) ORDER BY topic_type_id ASC", new OfflineQuestionRowMapper()));
		}
		// 将题目按题型1、2、3的顺序堆起来
		List<OfflineQuestion> singleChoiceList = new ArrayList<OfflineQuestion>();
		List<OfflineQuestion> multiChoiceList = new ArrayList<OfflineQuestion>();
		List<OfflineQuestion> judgeList = new ArrayList<OfflineQuestion>();
		// This bucketing replaces the inner ORDER BY: type 1 comes first, then 2, then 3, each
		// bucket keeps key point order, and other types are dropped. For example, if point A gives
		// types 1 and 3 and B gives 2 and 1, the result is A1, B1, B2, A3.
		for (OfflineQuestion q : qs) {
			int type = q.getTopic_type_id();
			switch (type) {
			case 1:
				singleChoiceList.add(q);
				break;
			case 2:
				multiChoiceList.add(q);
				break;
			case 3:
				judgeList.add(q);
				break;
			default:
				break;
			}
		}
		qs.clear();
		qs.addAll(singleChoiceList);
		qs.addAll(multiChoiceList);
		qs.addAll(judgeList);
		return qs;
	}

	public List<OfflineQuestion> listByTopicIds(List<Integer> topic_ids){
		List<OfflineQuestion> qs = new ArrayList<OfflineQuestion>();
		// One query runs per id, so the result list follows the order of topic_ids.
		for(int i=0; i<topic_ids.size();i++){
			qs.add(queryForObject("SELECT * FROM "+TABLE_NAME+" where topic_id = "+topic_ids.get(i).intValue(), new OfflineQuestionRowMapper()));
		}
		return qs;
	}
	
	/** 查询用户收藏的题，同时根据题目id查询知识点信息 */
	public QuestionOfCollect findWithUserCollect(int topicId, long uid) {
		// The user filter sits in the left join's ON clause, so the question comes back even when
		// this user has no collection row, with those columns null. The joined row holds
		// offlineQuestion columns first, then collection columns, then keyPoint columns.
		return queryForObject("SELECT * FROM (" + "SELECT * FROM " + TABLE_NAME
				+ " where topic_id = "+ topicId + ") o" + " left join " + "collection" + " c"
				+ " on o.topic_id = c.question_id AND c.user_id = " + uid + " left join " + KeyPointDao.TABLE_NAME + " k"
				+ " on o.kp_id = k.kp_id ", new QuestionOfCollectRowMapper());
	}

	/**获取历年真题，按考试时间倒序最多取6个*/
	public List<OldExam> listOldExams(int subjectId){
		// GROUP BY exam_time gives one row per exam with old_exam above zero. subject_id is the
		// same across each group because of the WHERE, and only the six newest exam times are
		// kept.
		return query("SELECT exam_time,subject_id FROM "+TABLE_NAME+" "
				+ "where subject_id = "+subjectId+" AND old_exam >0 GROUP BY exam_time order by exam_time desc limit 6", new OldExamRowMapper());
	}	
	
	public List<OfflineQuestion> listByExam(int subjectId, int examTime){
		return query("SELECT * FROM "+TABLE_NAME+" where exam_time = "+examTime+" AND subject_id = "+subjectId+" order by topic_type_id ASC", new OfflineQuestionRowMapper());
	}
	
	public int countByExam(int subjectId, int examTime){
		return queryForObject("SELECT count(*) FROM "+TABLE_NAME+" where exam_time = "+examTime+" AND subject_id = "+subjectId, new OfflineQuestionCountMapper());
	}
		
	/** 根据用户和科目取出预备练习试题,最多随机取5个知识点的题目*/
	public List<OfflineQuestion> listPracticeQuestions(int subjectId, int userId){
		List<Integer> kpIds = listPendingKeyPointIds(subjectId, userId);
		int n = 0;
		String sql = null;
		//拼接多个知识点的随机题目,多个子句之间用UNION连接
		for (Integer integer : kpIds) {
			if(n==0){
				// Each pick is wrapped in its own subquery so ORDER BY random() and LIMIT 3 apply
				// to that key point alone; with 5 key point ids this gives up to 15 questions.
				// Later picks are joined with UNION.
				sql = "SELECT * FROM (SELECT * FROM "+TABLE_NAME+" WHERE kp_id = "+integer+" ORDER BY random() LIMIT 3 )";
			}else{
				sql += "UNION SELECT * FROM (SELECT * FROM "+TABLE_NAME +" WHERE kp_id = "+integer+" ORDER BY random() LIMIT 3 )";
			}
			n++;
		}
		// An empty id list returns an empty list without querying, since sql is still null then.
		// Otherwise the combined picks are sorted by topic type.
		return kpIds.size()==0?new ArrayList<OfflineQuestion>():query("SELECT * FROM ("+sql+") ORDER BY topic_type_id", new OfflineQuestionRowMapper());
	}
	/**获取预备练习中的知识点的id*/
	public List<Integer> listPendingKeyPointIds(int subjectId, int userId) {
		// Picks up to 5 random key points of the subject that have at least one offline question
		// and that this user has not marked grasped in the last 3 days. The cutoff subtracts
		// 3*24*3600*1000 = 259,200,000 ms, which fits in an int, from the current time as a long.
		long currentTime = System.currentTimeMillis();
		// 最多取5个知识点
		String sql = "SELECT kp_id FROM keyPoint WHERE unit_id IN (SELECT unit_id FROM unit WHERE subject_id = " + subjectId
				+ " ) AND kp_id NOT IN( SELECT kp_id FROM keyPointRead WHERE is_grasp >0 "
				+ "AND last_grasp_time > " + (currentTime - 3 * 24 * 3600 * 1000) + " AND user_id = " + userId + ")" 
				+ " AND kp_id IN ( select kp_id from "+TABLE_NAME+" where subject_id = "+subjectId+" group by kp_id)"
				+ " ORDER BY random() LIMIT 5";
		LogUtils.debug("OfflineQuestionTable", sql);
		// OfflineQuestionCountMapper is reused because it just reads column 0, which here is
		// kp_id.
		return query(sql, new OfflineQuestionCountMapper());

	}
	
	public int countByUnit(int unitId){
		return queryForObject("SELECT count(*) FROM "+TABLE_NAME+" WHERE unit_id = "+unitId, new OfflineQuestionCountMapper());
	}
	
	public int countByKeyPoint(int kpId){
		return queryForObject("SELECT count(*) FROM "+TABLE_NAME+" WHERE kp_id = "+kpId, new OfflineQuestionCountMapper());
	}

	@Override
	public void onStep(int oldVersion) {
		// Version changes are handed to the inherited reset(), unlike the other tables here, whose
		// onStep is empty.
		reset();
	}

	public static class OfflineQuestionRowMapper implements RowMapper<OfflineQuestion> {
		@Override
		public OfflineQuestion mapRow(Cursor rs) {
			return toOfflineQuestion(rs);
		}

		/**
		 * Positions follow CREATE TABLE order: 7 unit_id, 8 chapter_id, 9 sort. old_exam and
		 * exam_time are not mapped. A failed title decryption leaves the title unset.
		 */
		public OfflineQuestion toOfflineQuestion(Cursor rs) {
			OfflineQuestion offlineQuestion = new OfflineQuestion();
			offlineQuestion.setTopic_id(rs.getInt(0));
			offlineQuestion.setTopic_type_id(rs.getInt(1));
			offlineQuestion.setSubject_id(rs.getInt(2));
			offlineQuestion.setKp_id(rs.getInt(3));
			offlineQuestion.setParse(rs.getString(4));
			
			try {
				offlineQuestion.setTitle(new String(DesCipher.getInstance().decrypt(rs.getString(5)), "utf-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Options are decoded by Gson through the List<Options> TypeToken, matching the
			// JsonUtils.toJson call in replace.
			offlineQuestion.setOptions(JsonUtils.fromJsonList(rs.getString(6),
					new OfflineOptionsTypeToken(this)));
			offlineQuestion.setUnit_id(rs.getInt(7));
			offlineQuestion.setChapter_id(rs.getInt(8));
			offlineQuestion.setSort(rs.getInt(9));
			return offlineQuestion;
		}
	}
	
	public static class OfflineQuestionCountMapper implements RowMapper<Integer> {

		@Override
		public Integer mapRow(Cursor rs) {
			return toInteger(rs);
		}
		
		public Integer toInteger(Cursor rs){
			return rs.getInt(0);
		}
		
	}

	public static class OldExamRowMapper implements RowMapper<OldExam> {
		@Override
		public OldExam mapRow(Cursor rs) {
			return toOldExam(rs);
		}
		
		public OldExam toOldExam(Cursor rs){
			OldExam oldExam = new OldExam();
			oldExam.setExam_time(rs.getInt(0));
			oldExam.setSubjectId(rs.getInt(1));
			return oldExam;
		}
	}
	
	/**
	 * Maps the three-table join from findWithUserCollect. Indexes 0 to 9 are offlineQuestion
	 * columns as in OfflineQuestionRowMapper. Index 18 lies in the collection columns, which start
	 * at 12, and becomes is_collect. Index 25 is decrypted as the key point content.
	 */
	public static class QuestionOfCollectRowMapper implements RowMapper<QuestionOfCollect> {

		@Override
		public QuestionOfCollect mapRow(Cursor rs) {
			return toQuestionOfCollect(rs);
		}

		public QuestionOfCollect toQuestionOfCollect(Cursor rs) {
			QuestionOfCollect qc = new QuestionOfCollect();
			qc.setTopic_id(rs.getInt(0));
			qc.setTopic_type_id(rs.getInt(1));
			qc.setSubject_id(rs.getInt(2));
			qc.setKp_id(rs.getInt(3));
			qc.setParse(rs.getString(4));
			try {
				qc.setTitle(new String(DesCipher.getInstance().decrypt(rs.getString(5)), "utf-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			qc.setOptions(JsonUtils.fromJsonList( rs.getString(6), new CollectOptionsTypeToken(this)));
			
			qc.setUnit_id(rs.getInt(7));
			qc.setChapter_id(rs.getInt(8));
			qc.setSort(rs.getInt(9));
			qc.setIs_collect(rs.getInt(18));
			// A failed decryption of the key point text leaves kp_content unset; both catch blocks
			// only print the trace.
			try {
				qc.setKp_content(new String( DesCipher.getInstance().decrypt(rs.getString(25)), "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return qc;
		}

	}
}
