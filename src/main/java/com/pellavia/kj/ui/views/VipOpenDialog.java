/*
 * Shows a VIP membership purchase dialog. It loads the package list and lets the user switch
 * packages and enter a coupon. It then either submits a zero-price order or hands the chosen
 * payment method back through ResultCallback. The helper callbacks and watcher write straight into
 * its package-private fields, so nowPrice, discount, products, vipType, days and couponCode are
 * state shared between them. Views must be bound in onCreate before the package reply arrives, and
 * the package-change receiver is registered in onStart and unregistered in dismiss.
 */
package com.pellavia.kj.ui.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavia.android.common.UniApplication;
import com.pellavia.kj.core.AppSession;
import com.pellavia.kj.customwidget.LoadingDialog;
import com.pellavia.kj.net.ApiService;
import com.pellavia.kj.request.AmountRecord;
import com.pellavia.kj.request.BaseRequest;
import com.pellavia.kj.ui.activity.TaoCanActivity;
import com.pellavia.kj.util.CommonUtils;
import com.pellavia.kj.util.Constants;
import com.pellavia.kj.util.ResultCallback;
import com.pellavia.kuaiji.jichu.R;

import java.math.BigDecimal;
import java.util.ArrayList;

public class VipOpenDialog extends Dialog implements
        android.view.View.OnClickListener {
    Context context;
    ResultCallback callback;
    TextView monthText, originalPriceText, nowPriceText, titleText, line1View,
            line2View,line0View;
    ArrayList<AmountRecord> products;
    LinearLayout vipLayout;
    Button openVipButton, fastPayButton, wapPayButton;

    RelativeLayout couponLayout;
    EditText couponEdit;
    Button useCouponButton;
    RadioButton couponStatus;
    private TextWatcher couponWatcher = new CouponTextWatcher(this);
    private String couponCode;

    boolean vipOnly;
    /**
     * vipType is the id of the selected package and days is its length. Both change when a
     * package-change broadcast arrives, and 13 matches the receiver's default id.
     */
    int vipType = 13;
    int days = 3;

    public VipOpenDialog(Context context, int layout) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    UniApplication app;

    /**
     * This constructor builds the loading dialog and reads the user id from the current session,
     * so the session user is read once, at construction.
     */
    public VipOpenDialog(UniApplication application, Context context,
            ResultCallback callback, boolean vipOpen) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.callback = callback;
        this.app = application;
        this.vipOnly = vipOpen;
        loadingDialog = new LoadingDialog(context, new DismissListener(this));
        this.userId = String.valueOf(AppSession.getInstance().getUser().getUserId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_openvip);
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.layout_dialog);
        monthText = (TextView) rl.findViewById(R.id.tvmonth);
        line0View = (TextView) rl.findViewById(R.id.tvline);
        line1View = (TextView) rl.findViewById(R.id.tvline1);

        titleText = (TextView) rl.findViewById(R.id.tvtitle);
        line2View = (TextView) rl.findViewById(R.id.tvline2);
        originalPriceText = (TextView) rl.findViewById(R.id.tvoriginprice);
        nowPriceText = (TextView) rl.findViewById(R.id.tvnowprice);
        // Strike-through marks the original price as the crossed-out figure beside the current
        // price.
        originalPriceText.getPaint().setFlags(
                Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        vipLayout = (LinearLayout) rl.findViewById(R.id.linearlayout_vip);
        vipLayout.setOnClickListener(this);

        openVipButton = (Button) rl.findViewById(R.id.btnopenvip);
        openVipButton.setOnClickListener(this);
        // Sizes the dialog to 80% of the screen width, e.g. 864 px on a 1080 px display. The
        // context must be an Activity for this cast.
        rl.setMinimumWidth((int) (((Activity) context).getWindowManager()
                .getDefaultDisplay().getWidth() * 0.8));
        // The request starts only after the price labels are bound, since VipPriceCallback writes
        // into them when the reply arrives.
        loadProducts();

        vipType = 13;
        // The receiver is created here, before onStart registers it.
        receiver = new VipTimeReceiver();

        fastPayButton = (Button) rl.findViewById(R.id.btnfastzhifu);
        fastPayButton.setOnClickListener(this);
        wapPayButton = (Button) rl.findViewById(R.id.btnwapzhifu);
        wapPayButton.setOnClickListener(this);

        useCouponButton = (Button) rl.findViewById(R.id.use_coupon);
        useCouponButton.setOnClickListener(this);

        couponLayout = (RelativeLayout) rl.findViewById(R.id.layout_coupon);
        couponEdit = (EditText) rl.findViewById(R.id.edt_coupon);
        couponEdit.addTextChangedListener(couponWatcher);
        couponStatus = (RadioButton) rl.findViewById(R.id.rb_coupon_status);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.linearlayout_vip:
            if (products != null) {
                Intent intent = new Intent(context, TaoCanActivity.class);
                intent.putParcelableArrayListExtra("taocaninfos", products);
                context.startActivity(intent);
            }
            break;
        case R.id.use_coupon:
            useCouponButton.setVisibility(View.GONE);
            couponLayout.setVisibility(View.VISIBLE);
            break;
        case R.id.btnopenvip:
            // Nothing left to pay: open the membership directly
            if (nowPrice - discount <= 0) {
                // For example, a 30 package with a coupon of 30 or more gives 0 or less, and the
                // order goes through submitCouponZero without a payment step.
                loadingDialog.show();
                loadingDialog.setMessage("正在支付...");
                submitOrder(couponCode, String.valueOf(vipType),
                        String.valueOf(AppSession.getInstance().getUser().getUserId()));
                return;
            }
            // Otherwise the dialog switches to its payment step: the package selector, coupon
            // controls and open button are hidden, and the two payment buttons are shown.
            vipLayout.setVisibility(View.GONE);
            line1View.setVisibility(View.GONE);
            line2View.setVisibility(View.GONE);
            fastPayButton.setVisibility(View.VISIBLE);
            wapPayButton.setVisibility(View.VISIBLE);
            line0View.setVisibility(View.VISIBLE);
            openVipButton.setVisibility(View.GONE);
            couponLayout.setVisibility(View.GONE);
            useCouponButton.setVisibility(View.GONE);
            break;
        case R.id.btnfastzhifu:
            // Result code 1 or 2 tells the caller which payment button was chosen. It is passed
            // along with the package id, the coupon code, whether the coupon was accepted, and the
            // day count.
            callback.onResult(1, vipType, couponCode,
                    this.couponStatus.isChecked(), days);
            dismiss();
            break;
        case R.id.btnwapzhifu:
            callback.onResult(2, vipType, couponCode,
                    this.couponStatus.isChecked(), days);
            dismiss();
            break;
        }
    }

    public void loadProducts() {
        ApiService.getInstance().getPackages(new BaseRequest(app),
                new VipPriceCallback(this, context));
    }

    /**
     * Records the code before the lookup, so a later zero-price order or payment result carries
     * it. The reply is handled by CouponPriceCallback.
     */
    final void checkCoupon(String couponCode) {
        this.couponCode = couponCode;
        ApiService.getInstance().getCoupon(
                UniApplication.checkCreated(),
                couponCode,
                new CouponPriceCallback(this, context));
    }

    private VipTimeReceiver receiver;
    /**
     * nowPrice is the selected package's price and discount is the accepted coupon's value. Both
     * start at zero until their replies arrive.
     */
    double nowPrice = 0f;
    double discount = 0f;

    class VipTimeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // update ui
            int which = intent.getIntExtra("which", 13);
            // which is the selected package id and viptime is its day count. An id that is not in
            // products leaves everything unchanged.
            AmountRecord selected = findProduct(which);
            if (selected == null) {
                return;
            }
            vipType = which;
            days = intent.getIntExtra("viptime", 0);
            monthText.setText(new StringBuilder(String.valueOf(selected
                    .getKind())).append("天VIP").toString());
            originalPriceText.setText("(原价￥"
                    + selected.getDiscount() + ")");
            // The coupon discount is kept, so the new price is shown net of it, rounded and
            // clamped at zero as in CouponPriceCallback.
            nowPrice = selected.getPrice();
            nowPriceText.setText("现价￥"
                    + String
                            .valueOf(CommonUtils.roundDouble(CommonUtils.subtract(nowPrice,
                                    discount), 2,
                                    BigDecimal.ROUND_HALF_UP) < 0 ? 0f
                                    : CommonUtils.roundDouble(CommonUtils.subtract(nowPrice,
                                            discount), 2,
                                            BigDecimal.ROUND_HALF_UP)));
        }

    }

    LoadingDialog loadingDialog;
    String userId;

    /**
     * Does a linear scan matching the package id, which VipPriceCallback stores in quantity.
     * Returns null if the list is not loaded yet or no entry matches.
     */
    private AmountRecord findProduct(int id) {
        if (products == null) {
            return null;
        }
        for (AmountRecord record : products) {
            if (record.getQuantity() == id) {
                return record;
            }
        }
        return null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.ACTION_REFRESH_TAOCAN_ID);
        // Registration on every start pairs with the unregister in dismiss.
        context.registerReceiver(receiver, filter);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        context.unregisterReceiver(receiver);
    }

    private void submitOrder(String code, String vipId, String userId) {
        // Submits the order with the coupon for the zero-price path, and OpenVipCallback handles
        // the reply.
        ApiService.getInstance().submitCouponZero(
                UniApplication.checkCreated(),
                code,
                vipId,
                userId,
                new OpenVipCallback(this, context));
    }
}
