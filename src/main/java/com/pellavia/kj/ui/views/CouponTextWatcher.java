/*
 * Watches the coupon field on VipOpenDialog and either asks the dialog to verify a complete code
 * or clears any applied discount.
 */
package com.pellavia.kj.ui.views;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class CouponTextWatcher implements TextWatcher {

    final VipOpenDialog dialog;

    CouponTextWatcher(VipOpenDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String code = dialog.couponEdit.getText().toString();
        dialog.couponStatus.setVisibility(View.VISIBLE);
        // The coupon is only checked once the full ten-character code is entered
        if (code.length() == 10) {
            dialog.checkCoupon(code);
        } else {
            // Any other length drops the discount and shows the undiscounted price, so the
            // displayed price reverts as soon as a checked code is edited.
            dialog.couponStatus.setChecked(false);
            dialog.discount = 0;
            dialog.nowPriceText.setText("现价￥" + String.valueOf(dialog.nowPrice));
        }
    }

}
