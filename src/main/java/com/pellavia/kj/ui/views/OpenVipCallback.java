/*
 * Handles the reply to the zero-price order sent by VipOpenDialog.submitOrder. On code 0 it
 * extends or creates the local VIP record of each listed subject and broadcasts a sliding-item
 * refresh. Then, on any code, it closes the dialog and shows a toast. The loading dialog is
 * dismissed on every path, including parse errors and network failure.
 */
package com.pellavia.kj.ui.views;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import com.pellavia.kj.core.CourseManager;
import com.pellavia.kj.net.MyJsonHttpResponseHandler;
import com.pellavia.kj.request.OrderQueryRequest;
import com.pellavia.kj.util.CommonUtils;
import com.pellavia.kj.util.Constants;

class OpenVipCallback extends MyJsonHttpResponseHandler {
    final VipOpenDialog dialog;

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        try {
            System.out.println("response：" + response.toString());
            int code = response.getInt("code");
            String msg = response.getString("msg");
            if (code == 0) {
                dialog.loadingDialog.dismiss();
                OrderQueryRequest queryRequest = new OrderQueryRequest();
                // The end timestamp is derived from today's date, formatted as yyyy-MM-dd, and
                // from the day count of the selected package held in dialog.days.
                String tomorrow = CommonUtils.getFutureTimestamp(
                        new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                        dialog.days);
                // Update the stored record of each subject, or add one where none exists yet
                for (int i : new int[] { 26, 29, 30 }) {
                    String subId = String.valueOf(i);

                    // A subject that already has a record for this user only gets its end date
                    // updated, and continue skips the insert.
                    if (CourseManager.getInstance().getVipRecordDao()
                            .listByPhoneAndSubject(dialog.userId, subId).size() > 0) {
                        CourseManager
                                .getInstance()
                                .getVipRecordDao()
                                .updateEndDate(tomorrow, subId,
                                        dialog.userId);
                        continue;
                    }
                    // One request object is refilled on every pass with the end date, user id,
                    // subject id and subject name before it is saved as a new record.
                    queryRequest.setKeyword(tomorrow);

                    queryRequest.setEndTime(dialog.userId);
                    queryRequest.setTotal(Integer.parseInt(subId));
                    queryRequest.setOrderId(CourseManager.getInstance().getSubjectTable().getSubjectName(Integer
                            .parseInt(subId)));
                    CourseManager.getInstance().getVipRecordDao().saveVip(queryRequest);
                }
                Intent reloadIntent = new Intent(
                        Constants.ACTION_REFRESH_SLIDING_ITEM);
                dialog.context.sendBroadcast(reloadIntent);

            }
            // The dialog closes whatever the code. The toast shows the success text on code 0 and
            // the server's msg otherwise.
            dialog.dismiss();
            Toast.makeText(dialog.context, code == 0 ? "开通会员成功" : msg, Toast.LENGTH_SHORT)
                    .show();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            dialog.loadingDialog.dismiss();
        }
    }

    @Override
    public void onFailure(Throwable e, String content) {
        System.out.println("error：" + content);
        dialog.loadingDialog.dismiss();
    }

    OpenVipCallback(VipOpenDialog vipOpenDialog, Context context) {
        super(context);
        this.dialog = vipOpenDialog;
    }

}
