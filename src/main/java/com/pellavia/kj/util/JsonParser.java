package com.pellavia.kj.util;

import android.util.Log;

import com.pellavia.kj.request.AccountInfo;
import com.pellavia.kj.request.ConfigItem;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
	private static final String TAG = "SouTiJsonParser";
	
	public static AccountInfo parseVersionInfo(JSONObject object){
		AccountInfo user = new AccountInfo();
		try {
			user.setEmail(object.getString("changeLog"));
			user.setPhone(object.getString("downloadUrl"));
			user.setLevel(object.getInt("enforceUpdate"));
			user.setId(object.getInt("versionId"));
			user.setAvatar(object.getString("versionNumber"));
		} catch (JSONException e) {
			user = null;
		}
		return user;
	}
	
	public static ConfigItem parseMessage(JSONObject object){
		Log.d(TAG, object.toString());
		ConfigItem msg = new ConfigItem();
		try {
			String time = object.getString("time");
			if(time==null){
				time = System.currentTimeMillis()+"";
			}
			msg.setValue(CommonUtils.formatTimestamp(time, "yyyy-MM-dd HH:mm:ss"));
			msg.setTag(object.getString("content"));
			if(object.getInt("type")==1)
				msg.setEnabled(false);
			else
				msg.setEnabled(true);
			msg.setName( (object.getString("kefu_id").equals("null") && object.getInt("type")!=1 ) ? "客服" : "" );
		} catch (JSONException e) {
			e.printStackTrace();
			msg = null;
		}
		return msg;
	}
}
