/*
 * Wraps one private SharedPreferences file named by Constants.PACKAGE_NAME and offers typed save
 * and load calls for login data, session id, user id, a per-user counter, the chosen subject and a
 * first-run flag. getInstance must be called before any other method, because the constructor is
 * what opens the file into the static field. Each save makes its own editor and commits
 * synchronously.
 */
package com.pellavia.kj.util;

import android.content.SharedPreferences;

import com.pellavia.android.common.UniApplication;
import com.pellavia.kj.request.LoginPayload;

public class AppPreferences {
	/**
	 * Static, and set only by the constructor, so it stays null until getInstance has run once.
	 */
	private static SharedPreferences preferences = null;
	private static AppPreferences instance = null;
	
	/**
	 * Creates the instance on the first call; later calls return that same instance and ignore
	 * app.
	 */
	public static AppPreferences getInstance(UniApplication app){
		if(instance==null){
			instance = new AppPreferences(app);
		}
		return instance;
	}
	
	private AppPreferences(UniApplication app){
		preferences = app.getSharedPreferences(Constants.PACKAGE_NAME, android.content.Context.MODE_PRIVATE);
	}
	
	public void saveBoolean(String key, boolean value)	{
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	public boolean loadBoolean(String key)	{
		return preferences.getBoolean(key, false);
	}
	
	public void saveString(String key, String value)	{
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	public String loadString(String key)	{
		return preferences.getString(key, "");
	}
	
	/**
	 * A null user clears only the stored password and keeps the user name; otherwise it stores the
	 * name and the md5 hex of the password, never the password text itself.
	 */
	public void saveUser(LoginPayload user) {
		SharedPreferences.Editor editor = preferences.edit();
		if(user==null){
			editor.putString(Constants.KEY_PASSWORD, "");
		}else{
			editor.putString(Constants.KEY_USER_NAME, user.getUsername());
			editor.putString(Constants.KEY_PASSWORD, CommonUtils.md5(user.getPassword()));
		}		
		editor.commit();
	}
	
	/**
	 * Returns a new object on each call; a missing key reads as "0", and the password is the md5
	 * hex written by saveUser or savePassword.
	 */
	public LoginPayload loadUser() {
		LoginPayload user = new LoginPayload();
		String userName = preferences.getString(Constants.KEY_USER_NAME, "0");
		String userPassword = preferences.getString(Constants.KEY_PASSWORD, "0");
		user.setUsername(userName);
		user.setPassword(userPassword);
		return user;
	}

	public void saveSid(String sid) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Constants.KEY_SID, sid);
		editor.commit();
	}
	
	public String getSid() {
		return preferences.getString(Constants.KEY_SID, "");
	}
	
	public void saveUserId(String userId){
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Constants.KEY_USER_ID, userId);
		editor.commit();
	}
	
	/**
	 * Behaves like loadString: a missing key gives the empty string.
	 */
	public String loadStringByKey(String key){
		return preferences.getString(key, "");
	}
	
	public void saveStringByKey(String key, String value){
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	public String getUserId(){
		return preferences.getString(Constants.KEY_USER_ID, "0");
	}
	
	/**
	 * The counter is stored under a key equal to the current user id, so each user has a separate
	 * count. It reads the value and stores one less, e.g. a new user goes 2, 1, 0, -1 with no
	 * lower bound.
	 */
	public void decrementCounter(){
		SharedPreferences.Editor editor = preferences.edit();
		int counter = getCounter();
		counter = counter - 1;
		editor.putInt(getUserId(), counter);
		editor.commit();
	}
	
	/**
	 * Returns 2 when nothing is stored for this user id; with no user id saved, the key is "0".
	 */
	public int getCounter(){
		return preferences.getInt(getUserId(), 2);
	}
	
	/**
	 * Stores the md5 hex, as saveUser does, so the value compares directly with loadUser's
	 * password.
	 */
	public void savePassword(String password) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Constants.KEY_PASSWORD, CommonUtils.md5(password));
		editor.commit();
	}
	
	public boolean isSubjectSaved() {
		return preferences.getBoolean(Constants.KEY_SAVE_SUBJECT, false);
	}
	
	public void setSubjectSaved(boolean isSaved) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(Constants.KEY_SAVE_SUBJECT, isSaved);
		editor.commit();
	}
	
	/**
	 * Defaults to true, so a fresh install reports a first run until setFirstRun(false) is stored.
	 */
	public boolean isFirstRun() {
		return preferences.getBoolean("firstRun", true);
	}
	
	public void setFirstRun(boolean firstRun) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("firstRun", firstRun);
		editor.commit();
	}
	
	/**
	 * Returns "47" until setSubjectId stores another value.
	 */
	public String getSubjectId(){
		return preferences.getString("subjectId", "47");
	}
	
	public void setSubjectId(String subjectId){
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("subjectId", subjectId);
		editor.commit();
	}
}
