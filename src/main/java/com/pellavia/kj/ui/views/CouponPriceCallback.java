/*
 * Handles the coupon lookup reply started by VipOpenDialog.checkCoupon. On a zero result code it
 * stores the coupon's price as the dialog's discount and redraws the current-price label.
 */
package com.pellavia.kj.ui.views;

import android.content.Context;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

import com.pellavia.kj.net.MyJsonHttpResponseHandler;
import com.pellavia.kj.util.CommonUtils;

class CouponPriceCallback extends MyJsonHttpResponseHandler {
    final VipOpenDialog dialog;

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        super.onSuccess(statusCode, response);
        System.out.println("resp："+ response.toString());
        try {
            int code = response.getInt("code");
            // Any other code leaves the dialog untouched, so the status stays unchecked, as the
            // text watcher left it.
            if (code == 0){
                dialog.couponStatus.setChecked(true);
                JSONObject data = response.getJSONObject("data");
                dialog.discount = data.getDouble("price");
                // Shows nowPrice minus discount, rounded to two places and clamped at zero. For
                // example, 30 with a 50 coupon shows 0.0, because the float 0f widens to double.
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
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
    }

    CouponPriceCallback(VipOpenDialog couponDialog, Context context) {
        super(context);
        dialog = couponDialog;
    }

}
