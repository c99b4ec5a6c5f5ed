package com.pellavia.kj.core;

import android.content.SharedPreferences;

import com.pellavia.android.common.prefs.PreferencesStore;
import com.pellavia.android.json.JsonUtils;
import com.pellavia.kj.data.ReportData;
import com.pellavia.kj.util.AppPreferences;

/**
 * The signed-in user's side of the session. User id, name and subject are the ones AppPreferences
 * keeps; reports, reading positions and test statistics are kept per user in the preferences file.
 */
public class UserSession extends PreferencesStore {
	private static final String KEY_REPORT = "report_";
	private static final String KEY_LAST_READ = "lastRead_";
	private static final String KEY_STUDY_POSITION = "studyPosition";
	private static final String KEY_UNREAD_MESSAGE = "unreadMessage";
	private static final String KEY_TOTAL_COUNT = "totalCount";
	private static final String KEY_ANSWERED_COUNT = "answeredCount";
	private static final String KEY_WRONG_COUNT = "wrongCount";
	private static final String KEY_MASTERY_RATE = "masteryRate";
	private static final String KEY_MASTERED_KP_COUNT = "masteredKeyPointCount";

	private AppPreferences getAppConfig() {
		return getApplication().getAppConfig();
	}

	/** Keys are prefixed with the user id, so each user keeps his own records. */
	private String key(String name) {
		return getAppConfig().getUserId() + "_" + name;
	}

	private void putInt(String name, int value) {
		getPreferences().edit().putInt(key(name), value).commit();
	}

	private int getInt(String name, int defValue) {
		return getPreferences().getInt(key(name), defValue);
	}

	/** 0 for a guest. */
	public long getUserId() {
		return Long.parseLong(getAppConfig().getUserId());
	}

	public String getUsername() {
		return getAppConfig().loadUser().getUsername();
	}

	public String getSubjectId() {
		return getAppConfig().getSubjectId();
	}

	public void setSubjectId(String subjectId) {
		getAppConfig().setSubjectId(subjectId);
	}

	public UserSession getProfile() {
		return this;
	}

	/** Nothing in the app sets a profile version, so a lite user stays at 0. */
	public int getVersionCode() {
		return 0;
	}

	/** Nothing in the app grants points, so a lite user stays at 0. */
	public int getPoints() {
		return 0;
	}

	public float getMinProgress() {
		return 0f;
	}

	public void setUnreadMessage(boolean unread) {
		getPreferences().edit().putBoolean(key(KEY_UNREAD_MESSAGE), unread).commit();
	}

	/** Stores a test report (ReportData JSON) under its section id. */
	public void saveReport(int sectionId, String reportJson) {
		getPreferences().edit().putString(key(KEY_REPORT + sectionId), reportJson).commit();
	}

	/** The report saved for the section, or null when there is none. */
	public ReportData getReportData(int sectionId) {
		return JsonUtils.fromJson(getPreferences().getString(key(KEY_REPORT + sectionId), null), ReportData.class);
	}

	public void saveLastReadPosition(int sectionId, int position) {
		putInt(KEY_LAST_READ + sectionId, position);
	}

	/** The key point row last read in the section, -1 when none. */
	public int getKeyPointIndex(int sectionId) {
		return getInt(KEY_LAST_READ + sectionId, -1);
	}

	public int getStudyPosition() {
		return getInt(KEY_STUDY_POSITION, -1);
	}

	public void setStudyPosition(int position) {
		putInt(KEY_STUDY_POSITION, position);
	}

	public int getTotalCount() {
		return getInt(KEY_TOTAL_COUNT, 0);
	}

	public void setTotalCount(int count) {
		putInt(KEY_TOTAL_COUNT, count);
	}

	public int getAnsweredCount() {
		return getInt(KEY_ANSWERED_COUNT, 0);
	}

	public void setAnsweredCount(int count) {
		putInt(KEY_ANSWERED_COUNT, count);
	}

	public int getWrongCount() {
		return getInt(KEY_WRONG_COUNT, 0);
	}

	public void setWrongCount(int count) {
		putInt(KEY_WRONG_COUNT, count);
	}

	/** The right ratio of the last practice, as setMasteryRate stored it, e.g. "75.0%". */
	public String getRightRatio() {
		return getPreferences().getString(key(KEY_MASTERY_RATE), "0%");
	}

	public void setMasteryRate(String rate) {
		getPreferences().edit().putString(key(KEY_MASTERY_RATE), rate).commit();
	}

	public void setMasteredKeyPointCount(int count) {
		putInt(KEY_MASTERED_KP_COUNT, count);
	}

	/** Clears the statistics of the last test before a new one starts. */
	public void resetTestState() {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.remove(key(KEY_TOTAL_COUNT));
		editor.remove(key(KEY_ANSWERED_COUNT));
		editor.remove(key(KEY_WRONG_COUNT));
		editor.remove(key(KEY_MASTERY_RATE));
		editor.remove(key(KEY_MASTERED_KP_COUNT));
		editor.commit();
	}
}
