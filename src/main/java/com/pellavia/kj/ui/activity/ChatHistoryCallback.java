/*
 * Handles the server's reply to a chat history request for ChatActivity. On success it closes the
 * loading dialog, parses each entry of data.result into a ChatMessage, appends it to the
 * activity's messages list, refreshes the adapter once and clears the current user's unread flag.
 * On HTTP failure it shows the error text and closes the dialog.
 */
package com.pellavia.kj.ui.activity;

import android.content.Context;
import android.util.Log;

import com.pellavia.kj.core.AppSession;
import com.pellavia.kj.customwidget.LoadingDialog;
import com.pellavia.kj.net.MyJsonHttpResponseHandler;
import com.pellavia.kj.request.ChatMessage;
import com.pellavia.kj.util.JsonParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ChatHistoryCallback extends MyJsonHttpResponseHandler {
   
	ChatHistoryCallback(ChatActivity activity, Context context, LoadingDialog dialog) {
       super(context);
       this.activity = activity;
       this.dialog = dialog;
   }
 
   @Override
   public void onSuccess(int statusCode, JSONObject response) {
       super.onSuccess(statusCode, response);
       // Dismissed before parsing, so the dialog closes even when the JSON turns out malformed.
       dialog.dismiss();
        Log.d("ChatActivity", response.toString());
        
		try {
			String errorCode = "code";
			// Only code 0 loads messages; any other code leaves the list untouched and shows
			// nothing.
			if(response.getInt(errorCode) == 0 ){
				JSONObject dataObj = response.getJSONObject("data");
				
				// result is array
				JSONArray messageList = dataObj.getJSONArray("result");
				
				// Entries are appended to whatever the list already holds; e.g. 3 existing
				// messages plus 5 returned gives 8.
				for(int index = 0; index < messageList.length(); index++) {
					JSONObject messageObj = messageList.getJSONObject(index);
					ChatMessage message = JsonParser.parseMessage(messageObj);
					activity.messages.add(message);
				}
				
				// One refresh after the loop rather than one per message.
				activity.messageAdapter.notifyDataSetChanged();
				
				// The unread flag is cleared only after all messages were added without a JSON
				// error.
				AppSession.getInstance().getCurrentUser().setUnreadMessage(false);
			}
		} catch (JSONException e) {
			// On a parse error, messages added before the bad entry stay in the list, but the
			// adapter is not refreshed.
			e.printStackTrace();
		}

   }
   
	@Override
	public void onFailure(Throwable arg0, String arg1) {
		activity.showDialog(false, arg1);
		dialog.dismiss();
	}
 
   // Outer class instance
   private final ChatActivity activity;
   private final LoadingDialog dialog;
}
