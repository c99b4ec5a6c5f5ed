/*
 * Lazily builds one shared object that constructs every DAO in a fixed order and keeps most of
 * them for getters. It reads and writes app-wide flags through the application object from its
 * PreferencesStore base. The first getInstance call constructs all DAOs at once, so it must happen
 * before any DAO getter is used.
 */
package com.pellavia.kj.core;

import com.pellavia.android.common.prefs.PreferencesStore;
import com.pellavia.kj.dao.CollectDao;
import com.pellavia.kj.dao.CollectionDao;
import com.pellavia.kj.dao.CourseDao;
import com.pellavia.kj.dao.ExerciseDao;
import com.pellavia.kj.dao.GraspProgressDao;
import com.pellavia.kj.dao.KeyPointDao;
import com.pellavia.kj.dao.KeyPointGraspDao;
import com.pellavia.kj.dao.KeyPointReadDao;
import com.pellavia.kj.dao.NotificationDao;
import com.pellavia.kj.dao.OfflineQuestionDao;
import com.pellavia.kj.dao.StudyProgressDao;
import com.pellavia.kj.dao.SubjectTable;
import com.pellavia.kj.dao.UnitTable;
import com.pellavia.kj.dao.VipTable;

/**
 * Holds one instance of every DAO and the app-wide settings.
 */
public class CourseManager extends PreferencesStore {
	/**
	 * Created on the first getInstance call and never replaced.
	 */
	private static CourseManager instance;

	private CollectionDao collectionDao;
	private ExerciseDao exerciseDao;
	private KeyPointDao keyPointDao;
	private KeyPointReadDao keyPointReadDao;
	private NotificationDao messageDao;
	private OfflineQuestionDao offlineQuestionDao;
	private SubjectTable subjectDao;
	private UnitTable unitTable;
	private VipTable vipRecordDao;
	private GraspProgressDao graspProgressDao;

	/**
	 * Every table registers itself when its DAO is made, and the tables are created when the
	 * database is first opened. GraspProgressDao opens it, so it comes last.
	 */
	private CourseManager() {
		collectionDao = new CollectionDao();
		exerciseDao = new ExerciseDao();
		keyPointDao = new KeyPointDao();
		keyPointReadDao = new KeyPointReadDao();
		messageDao = new NotificationDao();
		offlineQuestionDao = new OfflineQuestionDao();
		subjectDao = new SubjectTable();
		unitTable = new UnitTable();
		vipRecordDao = new VipTable();
		// These DAOs are made only so their tables get registered; no reference is kept and no
		// getter returns them.
		new CollectDao();
		new CourseDao();
		new KeyPointGraspDao();
		new StudyProgressDao(StudyProgressDao.TABLE_NAME, StudyProgressDao.CREATE_TABLE_SQL, StudyProgressDao.VERSION);
		// A DAO constructed after this one would register too late for table creation, so new DAOs
		// belong above this line.
		graspProgressDao = new GraspProgressDao();
	}

	/**
	 * Synchronized so that concurrent first calls cannot run the constructor twice and register
	 * every table again.
	 */
	public static synchronized CourseManager getInstance() {
		if (instance == null) {
			instance = new CourseManager();
		}
		return instance;
	}

	public void setInitialized(boolean initialized) {
		// Delegates to the application object; this class keeps no flag of its own.
		getApplication().setInitialized(initialized);
	}

	/** True until the first-run guide has set AppPreferences' first run to false. */
	public boolean isFirstLaunch() {
		return getApplication().getAppConfig().isFirstRun();
	}

	public void onMessageReceived() {
		// Marks unread messages through AppSession so the flag is written under the current user's
		// prefixed key; AppSession.init must have run first.
		AppSession.getInstance().getCurrentUser().setUnreadMessage(true);
	}

	/** No configuration is ever received, so the version stays 0. */
	public int getVersion() {
		return 0;
	}

	public CollectionDao getCollectionDao() {
		return collectionDao;
	}

	public ExerciseDao getExerciseDao() {
		return exerciseDao;
	}

	public GraspProgressDao getGraspProgressDao() {
		return graspProgressDao;
	}

	public KeyPointDao getKeyPointDao() {
		return keyPointDao;
	}

	public KeyPointReadDao getKeyPointReadDao() {
		return keyPointReadDao;
	}

	public NotificationDao getMessageDao() {
		return messageDao;
	}

	public OfflineQuestionDao getOfflineQuestionDao() {
		return offlineQuestionDao;
	}

	public UnitTable getUnitTable() {
		return unitTable;
	}

	public VipTable getVipRecordDao() {
		return vipRecordDao;
	}

	public SubjectTable getSubjectTable() {
		return subjectDao;
	}
}
