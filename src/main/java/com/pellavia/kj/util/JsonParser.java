/*
 * Turns server JSON objects into VersionInfo and ChatMessage values. Each parser returns null
 * instead of throwing when a required field is missing or has the wrong type.
 */
package com.pellavia.kj.util;

import android.util.Log;

import com.pellavia.kj.request.ChatMessage;
import com.pellavia.kj.request.VersionInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
	private static final String TAG = "SouTiJsonParser";
	
	public static VersionInfo parseVersionInfo(JSONObject object){
		VersionInfo info = new VersionInfo();
		try {
			info.setChangeLog(object.getString("changeLog"));
			info.setDownloadUrl(object.getString("downloadUrl"));
			// The enforceUpdate field is stored as the update type.
			info.setUpdateType(object.getInt("enforceUpdate"));
			info.setVersionId(object.getInt("versionId"));
			info.setVersionNumber(object.getString("versionNumber"));
		} catch (JSONException e) {
			info = null;
		}
		return info;
	}
	
	public static ChatMessage parseMessage(JSONObject object){
		Log.d(TAG, object.toString());
		ChatMessage msg = new ChatMessage();
		try {
			String time = object.getString("time");
			if(time==null){
				time = System.currentTimeMillis()+"";
			}
			// time must be milliseconds text. A non-numeric value escapes this method as
			// NumberFormatException, because only JSONException is caught.
			msg.setTime(CommonUtils.formatTimestamp(time, "yyyy-MM-dd HH:mm:ss"));
			msg.setContent(object.getString("content"));
			// Type 1 means the message was not sent by the service; every other type counts as
			// from the service.
			if(object.getInt("type")==1)
				msg.setFromService(false);
			else
				msg.setFromService(true);
			// The "客服" label is set only when kefu_id reads as the text "null" and type is not 1;
			// otherwise the sender is empty.
			msg.setSender( (object.getString("kefu_id").equals("null") && object.getInt("type")!=1 ) ? "客服" : "" );
		} catch (JSONException e) {
			e.printStackTrace();
			msg = null;
		}
		return msg;
	}
}
