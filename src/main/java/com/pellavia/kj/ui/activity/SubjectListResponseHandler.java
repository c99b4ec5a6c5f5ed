/*
 * Handles the subject list reply at login. Code 0 turns each element of the data array into a
 * Subject, inserts it into the course manager's subject table and then enters the main screen,
 * while any other code shows the server's msg. Malformed JSON shows a fixed format error dialog,
 * and a network failure shows the failure content.
 */
package com.pellavia.kj.ui.activity;

import android.content.Context;

import com.pellavia.kj.core.CourseManager;
import com.pellavia.kj.net.MyJsonHttpResponseHandler;
import com.pellavia.kj.request.Subject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SubjectListResponseHandler extends MyJsonHttpResponseHandler {

	final LoginActivity activity;

	SubjectListResponseHandler(LoginActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		try {
			System.out.println("response：" + response.toString());
			int code = response.getInt("code");
			String msg = response.getString("msg");

			if (code == 0) {
				JSONArray data = response.getJSONArray("data");

				int size = data.length();
				// Each subject becomes one Subject row: id in subjectId, name in keyword,
				// download url in downloadUrl, size in fileSize.
				for (int i = 0; i < size; i++) {
					JSONObject subject = (JSONObject) data.get(i);
					Subject paged = new Subject();
					paged.setSubjectId(subject.getInt("subject_id"));
					paged.setKeyword(subject.getString("subject_name"));
					paged.setDownloadUrl(subject.getString("download_url"));
					paged.setFileSize(subject.getInt("size"));
					// Only subject 1 gets downloadState 1; other rows leave it unset.
					if (subject.getInt("subject_id") == 1) {
						paged.setDownloadState(1);
					}
					CourseManager.getInstance().getSubjectTable().insert(paged);
				}

				// enterMain runs only after every subject has been inserted; for example, a
				// three-element array gives three inserts first.
				activity.enterMain();
			} else {
				activity.showDialog(false, msg);
			}
		} catch (JSONException e) {
			// A missing key, such as "size" in any element, throws here after the earlier elements
			// were already inserted, and enterMain is skipped.
			e.printStackTrace();
			activity.showDialog(false, "数据格式错误");
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		activity.showDialog(false, content);
	}
};
