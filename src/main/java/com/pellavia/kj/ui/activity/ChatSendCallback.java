/*
 * Handles the server's reply after ChatActivity sends a message. On code 0 it builds a local
 * ChatMessage from the sent text and the current time, appends it, clears the input and scrolls to
 * the bottom; on HTTP failure it shows the error.
 */
package com.pellavia.kj.ui.activity;

import android.content.Context;
import android.util.Log;

import com.pellavia.kj.net.MyJsonHttpResponseHandler;
import com.pellavia.kj.request.ChatMessage;

import org.json.JSONException;
import org.json.JSONObject;

class ChatSendCallback extends MyJsonHttpResponseHandler {
   
	ChatSendCallback(ChatActivity activity, Context context, String message) {
       super(context);
       this.activity = activity;
       // The sent text is kept here because the displayed message is built from it, not from the
       // server's reply.
       this.content = message;
   }
 
   @Override
   public void onSuccess(int statusCode, JSONObject response) {
       super.onSuccess(statusCode, response);
       Log.d("ChatActivity", response.toString());
        
		try {
			String errorCode = "code";
			if(response.getInt(errorCode) == 0 ){
				Log.d("ChatActivity", "发生成功！" + response.getString("data"));
				
				ChatMessage message = new ChatMessage();
				String curTime = activity.currentTime();
				message.setTime(curTime);
				message.setContent(content);
				// false marks the message as the user's own rather than one from the service.
				message.setFromService(false);
				activity.messages.add(message);
				
				activity.messageAdapter.notifyDataSetChanged();
				// The input is cleared only after a successful reply, so a failed send keeps the
				// typed text.
				activity.messageInput.setText("");
				// Scroll index comes from the ListView's own count, minus one for the last row.
				activity.listView.setSelection(activity.listView.getCount() - 1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

   }
   
	@Override
	public void onFailure(Throwable arg0, String arg1) {
		// Only a message dialog; the local list and the input stay unchanged.
		activity.showDialog(false, arg1);
	}
	
 
   // Outer class instance
   private final ChatActivity activity;
   private final String content;
}
