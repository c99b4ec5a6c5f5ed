/*
 * Parses the package list reply for VipOpenDialog.loadProducts into a fresh products list and
 * shows the first package as the default selection. Failures open an error dialog with the
 * response content.
 */
package com.pellavia.kj.ui.views;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.pellavia.kj.customwidget.ErrorDialog;
import com.pellavia.kj.net.MyJsonHttpResponseHandler;
import com.pellavia.kj.request.AmountRecord;

class VipPriceCallback extends MyJsonHttpResponseHandler {
    final VipOpenDialog dialog;

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        try {
            System.out.println("response：" + response.toString());
            int code = response.getInt("code");
            // The message itself is unused, but org.json's getString throws when msg is absent,
            // which skips the list update.
            response.getString("msg");
            if (code == 0) {
                JSONArray data = response.getJSONArray("data");
                
                int length = data.length();
                // The list is assigned before the loop, so a JSON error partway through leaves the
                // dialog holding only the entries parsed so far.
                dialog.products = new ArrayList<AmountRecord>();
                for (int i = 0; i < length; i++) {
                    JSONObject info = data.getJSONObject(i);
                    AmountRecord record = new AmountRecord();
                    // Field mapping: explain goes to title, id to quantity, money to price,
                    // original_price to discount and vip_time to kind. findProduct later matches
                    // on quantity.
                    record.setTitle(info.getString("explain"));
                    record.setQuantity(info.getInt("id"));
                    record.setPrice(info.getDouble("money"));
                    record.setDiscount(info.getDouble("original_price"));
                    record.setKind(info.getInt("vip_time"));
                    // Only the first entry fills the labels and nowPrice, shown without any coupon
                    // discount applied.
                    if (i == 0) {
                        dialog.monthText.setText(new StringBuilder(String
                                .valueOf(record.getKind())).append("天VIP")
                                .toString());
                        dialog.originalPriceText.setText("(原价￥"
                                + record.getDiscount() + ")");
                        dialog.nowPriceText
                                .setText("现价￥" + record.getPrice());
                    }
                    dialog.products.add(record);
                    if (i == 0) {
                        dialog.nowPrice = record.getPrice();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        new ErrorDialog(dialog.context, false, content);
    }

    VipPriceCallback(VipOpenDialog dialog, Context context) {
        super(context);
        this.dialog = dialog;
    }

}
