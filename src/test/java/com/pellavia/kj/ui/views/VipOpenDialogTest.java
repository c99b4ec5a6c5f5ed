/*
 * These Robolectric tests drive VipOpenDialog against the HomeFixture backend rule. They pick a
 * package through TaoCanActivity, price an order with a coupon, and open VIP with a zero-price
 * coupon, which is refused until the order is marked paid. They check the expiry rows stored in
 * the VipRecordDao, and check that a priced order goes through the WAP payment callback. The last
 * test reports a question from a row in BrushQuestionActivity. Dialogs and activities share the
 * one host activity and the application singleton, and waitFor polls until background work lands.
 */
package com.pellavia.kj.ui.views;

import static com.pellavia.kj.ui.activity.HomeFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.pellavia.android.common.UniApplication;
import com.pellavia.kj.core.CourseManager;
import com.pellavia.kj.request.OrderQueryRequest;
import com.pellavia.kj.ui.activity.BrushQuestionActivity;
import com.pellavia.kj.ui.activity.HomeFixture;
import com.pellavia.kj.ui.activity.TaoCanActivity;
import com.pellavia.kuaiji.jichu.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Buying VIP: prices, package choice, coupon, the free opening refused until paid and renewed when opened again, WAP hand-off; reporting a question from its row. */
@RunWith(RobolectricTestRunner.class)
public class VipOpenDialogTest {
    @Rule
    public final HomeFixture.Backend backend = new HomeFixture.Backend();
    private Activity host;
    /**
     * The payment callback fills this array in order: package id, VIP type, coupon code, the
     * checked flag and days. It is read back after the WAP button is clicked.
     */
    private final Object[] payment = new Object[5];

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private VipOpenDialog open() {
        VipOpenDialog dialog = new VipOpenDialog(UniApplication.checkCreated(), host, (id, vipType, coupon, checked, days) -> {
            payment[0] = id;
            payment[1] = vipType;
            payment[2] = coupon;
            payment[3] = checked;
            payment[4] = days;
        }, false);
        dialog.show();
        // Package data arrives asynchronously, so the dialog cannot be used until its products
        // field is set.
        waitFor(() -> dialog.products != null);
        return dialog;
    }

    private void useCoupon(VipOpenDialog dialog, String code) {
        dialog.findViewById(R.id.use_coupon).performClick();
        ((EditText) dialog.findViewById(R.id.edt_coupon)).setText(code);
        // Entering the code starts a lookup. The wait ends once couponStatus is checked.
        waitFor(() -> dialog.couponStatus.isChecked());
    }

    private List<OrderQueryRequest> vipRows(String userId) {
        return CourseManager.getInstance().getVipRecordDao().listByPhone(userId);
    }

    /**
     * A fresh dialog is opened on each call. This makes each free opening start from the
     * preselected 3-day package.
     */
    private void openFree(String coupon) {
        VipOpenDialog dialog = open();
        // The package that the dialog preselects, as it shows it.
        assertEquals("3天VIP", dialog.monthText.getText().toString());
        useCoupon(dialog, coupon);
        dialog.findViewById(R.id.btnopenvip).performClick();
    }

    @Test
    public void aZeroPriceCouponOpensVipOnlyOnceTheOrderIsPaidAndASecondOpeningRenewsTheRows() {
        HomeFixture.register(backend.server, "13800000001", "secret1");
        String userId = UniApplication.checkCreated().getAppConfig().getUserId();
        // The first registered user is expected to get id 1001. The VIP rows are read back by this
        // id.
        assertEquals("1001", userId);
        VipOpenDialog dialog = open();
        assertEquals("3天VIP", dialog.monthText.getText().toString());
        dialog.findViewById(R.id.linearlayout_vip).performClick();
        Intent pick = shadowOf(host).getNextStartedActivity();
        TaoCanActivity packages = Robolectric.buildActivity(TaoCanActivity.class, pick).setup().get();
        ListView rows = (ListView) packages.findViewById(R.id.listview_taocan);
        // Row position 1 is the 90-day package. Picking it finishes TaoCanActivity and sends the
        // choice back to the dialog.
        rows.performItemClick(null, 1, 1);
        // Idling the main looper runs the posted result delivery before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(packages.isFinishing());
        assertEquals("90天VIP", dialog.monthText.getText().toString());
        assertEquals(90, dialog.days);

        // Row 0 is picked again through the same list, before the coupon is applied.
        rows.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        useCoupon(dialog, "KJ20150030");
        assertEquals("现价￥0.0", dialog.nowPriceText.getText().toString());
        dialog.findViewById(R.id.btnopenvip).performClick();
        // The order for this coupon is not yet marked paid, so the server refuses it. No VIP rows
        // may be written.
        waitFor(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(vipRows(userId).isEmpty());

        backend.server.markPaid("KJ20150030");
        openFree("KJ20150030");
        waitFor(() -> "开通会员成功".equals(ShadowToast.getTextOfLatestToast()));
        List<OrderQueryRequest> opened = vipRows(userId);
        // One successful free opening stores three rows, each holding its expiry in seconds as its
        // keyword.
        assertEquals(3, opened.size());
        long first = Long.parseLong(opened.get(0).getKeyword());

        // Opened again a second later: the same three rows now end three days after the second opening.
        waitFor(() -> System.currentTimeMillis() / 1000 + 3 * 24 * 3600L > first);
        // The reset clears the earlier success toast, so the next wait cannot pass on the old
        // message.
        ShadowToast.reset();
        openFree("KJ20150030");
        waitFor(() -> "开通会员成功".equals(ShadowToast.getTextOfLatestToast()));
        // Three days are 3 × 24 × 3600 = 259200 seconds added to the current time in seconds.
        long expiry = System.currentTimeMillis() / 1000 + 3 * 24 * 3600L;
        List<OrderQueryRequest> renewed = vipRows(userId);
        assertEquals(3, renewed.size());
        for (OrderQueryRequest row : renewed) {
            long end = Long.parseLong(row.getKeyword());
            // The rows are updated rather than added, still three in all. Each row must end after
            // the first expiry and within 2 seconds of the expected one.
            assertTrue(end > first && Math.abs(end - expiry) <= 2);
        }
    }

    @Test
    public void aDialogShownAgainStillTakesThePackageChoiceAndClosesAgain() {
        VipOpenDialog dialog = open();
        // Dismissing and showing the same instance checks that the package-choice handling still
        // works on a reshown dialog.
        dialog.dismiss();
        dialog.show();
        dialog.findViewById(R.id.linearlayout_vip).performClick();
        TaoCanActivity packages = Robolectric.buildActivity(TaoCanActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().get();
        ((ListView) packages.findViewById(R.id.listview_taocan)).performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("90天VIP", dialog.monthText.getText().toString());
        dialog.dismiss();
    }

    @Test
    public void aCouponLowersThePriceUntilItsCodeChangesAndAPricedOrderGoesToPayment() {
        VipOpenDialog dialog = open();
        useCoupon(dialog, "KJ20150001");
        // This coupon takes the current price from 30.0 down to 20.0.
        assertEquals("现价￥20.0", dialog.nowPriceText.getText().toString());
        ((EditText) dialog.findViewById(R.id.edt_coupon)).setText("KJ2015000");
        assertEquals("现价￥30.0", dialog.nowPriceText.getText().toString());
        assertEquals(0, dialog.discount, 0);

        useCoupon(dialog, "KJ20150001");
        dialog.findViewById(R.id.btnopenvip).performClick();
        // A priced order does not open VIP directly. It shows the WAP payment button instead.
        assertEquals(android.view.View.VISIBLE, dialog.findViewById(R.id.btnwapzhifu).getVisibility());
        dialog.findViewById(R.id.btnwapzhifu).performClick();
        // The callback receives package id 2, VIP type 13, the coupon code and checked = true.
        assertEquals(2, payment[0]);
        assertEquals(13, payment[1]);
        assertEquals("KJ20150001", payment[2]);
        assertEquals(true, payment[3]);
    }

    @Test
    public void aReportOnAQuestionReachesTheServer() {
        // The drill is started with subject 26 and an exam_time extra. The paper list is filled
        // asynchronously.
        BrushQuestionActivity drill = Robolectric.buildActivity(BrushQuestionActivity.class,
                new Intent().putExtra("subject_id", 26).putExtra("exam_time", 100000)).setup().get();
        ListView paper = (ListView) drill.findViewById(R.id.list_view);
        waitFor(() -> paper.getAdapter().getCount() > 0);
        // The first row's view is built straight from the adapter, and its report button is
        // clicked. This opens a FeedbackDialog.
        paper.getAdapter().getView(0, null, paper).findViewById(R.id.btn_tucao).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        assertTrue(report instanceof FeedbackDialog);
        ((EditText) report.findViewById(R.id.edit_text)).setText("答案有误");
        report.findViewById(R.id.btn_ok).performClick();
        // The success toast appears only after the report has been sent and answered.
        waitFor(() -> "吐槽成功！".equals(ShadowToast.getTextOfLatestToast()));
    }
}
