/*
 * Parses the plan-list reply. On code 0 it builds a new list of AmountRecord entries from the data
 * array and stores it on the activity. It then binds a new PlanAdapter over that list to the list
 * view.
 */
package com.pellavia.kj.ui.activity;

import android.content.Context;

import com.pellavia.kj.net.MyJsonHttpResponseHandler;
import com.pellavia.kj.request.AmountRecord;
import com.pellavia.kj.util.PlanAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TaoCanListHandler extends MyJsonHttpResponseHandler {
    final TaoCanActivity activity;

    TaoCanListHandler(TaoCanActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int i, JSONObject jsonObject) {
        try {
            System.out.println("response：" + jsonObject.toString());
            int code = jsonObject.getInt("code");
            // msg is only read. A reply without it throws and is caught, leaving the screen's list
            // as it was.
            jsonObject.getString("msg");

            if (code==0){
                JSONArray datas = jsonObject.getJSONArray("data");
                int len = datas.length();
                // The list is replaced, not appended to, so repeated replies do not duplicate
                // entries. An empty array gives an empty adapter.
                activity.taoCanList = new ArrayList<AmountRecord>();
                for(int j = 0; j<len; j++){
                    JSONObject data = datas.getJSONObject(j);
                    AmountRecord model = new AmountRecord();
                    // Each entry maps explain, id, money, original_price and vip_time to title,
                    // quantity, price, discount and kind.
                    model.setTitle(data.getString("explain"));
                    model.setQuantity(data.getInt("id"));
                    model.setPrice(data.getDouble("money"));
                    model.setDiscount(data.getDouble("original_price"));
                    model.setKind(data.getInt("vip_time"));
                    activity.taoCanList.add(model);
                }

                activity.adapter = new PlanAdapter(activity.taoCanList, activity.context);
                activity.listView.setAdapter(activity.adapter);

            }
        }catch (JSONException e){
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(Throwable throwable, String s) {
    }

}
