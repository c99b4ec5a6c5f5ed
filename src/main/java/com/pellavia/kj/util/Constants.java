/*
 * Holds shared names: intent extras, preference keys read by AppPreferences and CommonUtils, JSON
 * field names, broadcast actions and four numeric type codes. Fields from PACKAGE_NAME on are
 * static but not final, so any code can reassign them. The preferences file and the storage
 * folders use whatever value PACKAGE_NAME holds at the time of the call.
 */
package com.pellavia.kj.util;

public class Constants {
	public final static String EXTRA_TITLE = "title";
	public final static String EXTRA_MESSAGE = "message";
	public final static String EXTRA_EXTRAS = "extras";
	public final static String EXTRA_SYSTEM_NOTIFY = "system_notify";
	public final static String EXTRA_SYSTEM_VIBRATOR = "system_vibrator";
	public final static String EXTRA_SYSTEM_VOICE = "system_voice";
	public final static String EXTRA_QUESTION_DETAIL = "question_detail";		
	public static final int TYPE_ONE = 1;
	public static final int TYPE_TWO = 2;
	public static final int TYPE_THREE = 3;
	public final static String EXTRA_PHOTO_PATH = "photo_path";
	public final static String EXTRA_PHOTO_URL = "photo_url";
	public static final int TYPE_FOUR = 4;
	public final static String EXTRA_PHOTO_DELETE = "photo_delete";
	
	
	/**
	 * Also names the preferences file and the folder that StoragePaths builds under the storage
	 * root. Changing it points both to new locations, so data saved under the old name is no
	 * longer found.
	 */
	public static String PACKAGE_NAME = "com.pellavia.student.souti";
	public static String KEY_USER_NAME = "userName";
	public static String KEY_PASSWORD = "password";
	public static String KEY_USER_ID = "userId";
	public static String ACTION_REFRESH_SLIDING_ITEM = "refreshlidingitem";
	public static String ACTION_REFRESH_TAOCAN_ID = "refreshtaocanid";
	public static String ACTION_MESSAGE_BROADCAST = "message.broadcast";
	public static String KEY_CODE = "code";
	public static String KEY_DATA = "data";
	public static String KEY_SID = "sid";
	/**
	 * Field name for a request signature; CommonUtils.sign computes its value.
	 */
	public static String KEY_SEC = "sec";
	public static String KEY_SAVE_SUBJECT = "savesubject";
	public static String KEY_DESCRIPTION = "description";
	public static String KEY_USERNAME = "username";
	public static String KEY_TIME = "time";
	public static String KEY_QUESTION_ID = "question_id";
	public static String KEY_KEY = "key";
	public static String KEY_VERSION = "v";
	public static String KEY_UUID = "uuid";
	public static String KEY_IMAGE = "image";
	//Messaging
	public static String ACTION_MESSAGE_RECEIVED = "com.pellavia.kj.MESSAGE_RECEIVED_ACTION";
	public static String ACTION_UPDATE_MESSAGE_LIST = "com.pellavia.kj.UPDATE_MESSAGE_LIST";
}
