package com.pellavia.kj.ui.views;

import android.content.Context;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

import com.a.a.a.i;
import com.pellavia.kj.util.CommonUtils;

class CouponPriceCallback extends i {
    final VipOpenDialog dialog;

    @Override
    public void a(int statusCode, JSONObject response) {
        super.a(statusCode, response);
        System.out.println("resp："+ response.toString());
        try {
            int code = response.getInt("code");
            if (code == 0){
                dialog.couponStatus.setChecked(true);
                JSONObject data = response.getJSONObject("data");
                dialog.discount = data.getDouble("price");
                dialog.nowPriceText.setText("现价￥"
                        + String.valueOf(CommonUtils.roundDouble(CommonUtils.subtract(dialog.nowPrice,
                        dialog.discount), 2, BigDecimal.ROUND_HALF_UP) < 0 ? 0f : CommonUtils.roundDouble(CommonUtils.subtract(dialog.nowPrice,
                                    dialog.discount), 2, BigDecimal.ROUND_HALF_UP)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void a(Throwable error, String content) {
        super.a(error, content);
    }

    CouponPriceCallback(VipOpenDialog couponDialog, Context context) {
        super(context);
        dialog = couponDialog;
    }

}
