/*
 * Keeps local subject pack information in step with the server. checkPackUpdate asks ApiService
 * for the subject list, and PackListCallback passes the returned array to PackCheckTask. In the
 * background, that task compares each subject's version with the subject table and records
 * version, update flag and pack size whenever needsUpdate reports a positive value. The other
 * methods read the subject table directly.
 */
package com.pellavia.kj.service;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.pellavia.kj.net.ApiService;
import com.pellavia.kj.request.Subject;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackService extends BaseLogic {
    private static PackService instance;

    public static PackService getInstance() {
        if (instance == null) {
            instance = new PackService();
        }
        return instance;
    }


    public List<Subject> loadSubjects(String key) {
        // Lists the subjects for the session's user, whose numeric id is turned into a string for
        // the table query.
        return getDatabase().getSubjectTable().listWithVipForPhone(getSession().getUserId() + "");
    }

    public List<Subject> getAllSubjects() {
        return getDatabase().getSubjectTable().listAll();
    }

    public int needsUpdate(int subject_id, long subject_version) {
        return getDatabase().getSubjectTable().needsUpdate(subject_id, subject_version);
    }


    public void checkPackUpdate(Context context) {

        requestPackList(context);
    }


    public void recordPackVersion(long subject_version, int need_update, int subject_id, int packsize) {
        getDatabase().getSubjectTable().updatePackInfo(subject_version, need_update, subject_id, packsize);
    }


    private void requestPackList(Context context) {
        Subject request = new Subject();
        ApiService.getInstance().getSubjectName(request, new PackListCallback(this, context));

    }

    /**
     * An inner class, so it can call the enclosing service's needsUpdate and recordPackVersion; it
     * must be created through an existing PackService, as PackListCallback does.
     */
    class PackCheckTask extends AsyncTask<JSONArray, Void, Void> {
        protected Void checkPacks(JSONArray... params) {
            JSONArray subjectList = params[0];
            int len = subjectList.length();
            for (int i = 0; i < len; i++) {
                try {
                    JSONObject obj = (JSONObject) subjectList.get(i);
                    int subject_id = obj.getInt("subject_id");
                    long subject_version = obj.getLong("subject_version");
                    // needsUpdate runs before v_size is read, so an entry without v_size is still
                    // looked up but never recorded.
                    int need_update = needsUpdate(subject_id, subject_version);
                    int packSize = obj.getInt("v_size");
                    Log.d("Check pack update", "need_update：" + need_update + " subject_id：" + subject_id + " packSize:" + packSize);
                    if (need_update > 0)
                        recordPackVersion(subject_version, need_update, subject_id, packSize);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }
            return null;
        }

        @Override
        protected Void doInBackground(JSONArray... params) {
            return checkPacks(params);
        }
    }

}
