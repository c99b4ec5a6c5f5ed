/*
 * Home screen header that inflates its layout into itself, binds the annotated child views, and
 * shows the counts and scores pushed in through its setters. Taps on the five section layouts all
 * arrive at onClick, which routes each by view id to the matching callback of a
 * HeaderClickListener. The listener registers itself through bind during construction, so clicks
 * depend on that registration having happened. The message icon is wrapped by a BadgeView that
 * shows an unread count, capped at 9+.
 */
package com.pellavia.kj.ui.home;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavia.android.inject.ViewBind;
import com.pellavia.android.inject.ViewInjector;
import com.pellavia.android.common.ui.container.MFinalRelativeLayout;
import com.pellavia.kuaiji.jichu.R;

public class HomeHeaderView extends MFinalRelativeLayout implements View.OnClickListener {

    private Handler handler = new HomeHandler(this);

    @ViewBind(R.id.layout_brush_question)
    private RelativeLayout brushQuestionLayout;

    @ViewBind(R.id.layout_wrong)
    private RelativeLayout wrongLayout;

    @ViewBind(R.id.layout_kp)
    private RelativeLayout kpLayout;

    @ViewBind(R.id.layout_test_tips)
    private RelativeLayout testTipsLayout;

    @ViewBind(R.id.layout_message)
    private RelativeLayout messageLayout;

    @ViewBind(R.id.system_message)
    private ImageView systemMessageIcon;
    
    /**
     * Created in initMessageBadge rather than bound by annotation, so it stays null until
     * initMessageBadge has run.
     */
    private BadgeView messageBadge;

    @ViewBind(R.id.tv_total_question)
    private TextView totalQuestionView;

    @ViewBind(R.id.tv_forecast_score)
    private TextView forecastScoreView;

    @ViewBind(R.id.tv_kp_grasp)
    private TextView kpGraspView;

    @ViewBind(R.id.tv_wrong_question)
    private TextView wrongQuestionView;

    @ViewBind(R.id.tv_kp)
    private TextView kpView;
    
    @ViewBind(R.id.right_ratio)
    private TextView rightRatioView;
    
    private HeaderClickListener listener;

    /**
     * Passing the listener to bind makes it call setListener on this view, which gives onClick a
     * target; a null listener throws here.
     */
    public HomeHeaderView(Context context, HeaderClickListener listener) {
        super(context);
        listener.bind(this);
    }

    /**
     * The layout is inflated first, then injected, and only after that are the bound fields used
     * for the click listeners and the badge.
     */
    @Override
    protected void initView(Context context, LayoutInflater inflater, AttributeSet ats) {
        super.initView(context, inflater, ats);
        inflater.inflate(R.layout.layout_home_header, this, true);
        ViewInjector.inject(this, this);
        bindClickListeners();
        initMessageBadge(context);
    }
    
    /**
     * Zero hides the badge, 1 to 9 show the number, and anything above 9 is capped, so 12 shows as
     * 9+. Negative counts fall through to the last branch and show as written, for example -1.
     */
    public void setMessageCount(int messageCount) {
        Log.d(HomeHeaderView.class.getName(), "messageCount:" + messageCount);
        if (messageCount == 0) {
            messageBadge.hide();
        } else if (messageCount > 9) {
            messageBadge.setText("9+");
            messageBadge.show();
        } else {
            messageBadge.setText(String.valueOf(messageCount));
            messageBadge.show();
        }
    }

    public void setForecastScore(float forecastScore) {
        forecastScoreView.setText(String.valueOf(forecastScore));
    }

    public void setTotalQuestions(int totalQuestions) {
        totalQuestionView.setText(String.valueOf(totalQuestions));
    }

    /**
     * Only the exact string 100.0% is rewritten as 100%; every other ratio is shown unchanged, and
     * rightRatio must not be null.
     */
    public void setRightRatio(String rightRatio){
        rightRatioView.setText(rightRatio.equals("100.0%") ? "100%" : rightRatio);
    }

    public void setKpGraspCount(int kpGrasped) {
        kpGraspView.setText(String.valueOf(kpGrasped));
    }

    public void setWrongCount(int wrongCount) {
        wrongQuestionView.setText(String.valueOf(wrongCount));
    }

    public void setKpCount(int kpCount) {
        kpView.setText(String.valueOf(kpCount));
    }

    /**
     * All five layouts share this view as their listener, so onClick tells them apart by view id.
     */
    private void bindClickListeners() {
        brushQuestionLayout.setOnClickListener(this);
        wrongLayout.setOnClickListener(this);
        kpLayout.setOnClickListener(this);
        testTipsLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
    }
    
    /**
     * The BadgeView constructor replaces systemMessageIcon in its parent with a FrameLayout that
     * holds the icon and the badge, so the icon must already sit inside a ViewGroup. The badge
     * starts out showing 99 until setMessageCount changes it.
     */
    private void initMessageBadge(Context context){
        messageBadge=new BadgeView(context, systemMessageIcon);
        //历史消息的 Badge
        messageBadge.setPosition(BadgeView.POSITION_TOP_RIGHT);
        messageBadge.setText("99");
        messageBadge.show();
    }

    /**
     * Counts a TextView up from 0 to maxCount, sleeping 100 ms before each step and blocking
     * whatever thread runs it; maxCount 20 gives 21 updates over about 2.1 seconds.
     */
    class CountUpRunnable implements Runnable {

        private TextView textView;
        private int maxCount;

        public CountUpRunnable(TextView textView, int maxCount) {
            this.textView = textView;
            this.maxCount = maxCount;
        }

        @Override
        public void run() {
            for (int i = 0; i <= maxCount; i++) {
                // An interruption only prints its stack trace; the loop keeps counting.
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                textView.setText(String.valueOf(i));
            }
        }
    }

    /**
     * Callbacks for the five header sections; bind registers the instance with a header so that
     * its onClick can reach these methods.
     */
    public static abstract class HeaderClickListener {
        public void bind(HomeHeaderView headerView) {
            headerView.setListener(this);
        }

        public abstract void onBrushClicked(View view);
        public abstract void onWrongClicked(View view);
        public abstract void onKpClicked(View view);
        public abstract void onTestTipsClicked(View view);
        public abstract void onMessageClicked(View view);
    }
    
    public void setListener(HeaderClickListener listener) {
        this.listener = listener;
    }

    /**
     * Ids not listed are ignored, and listener is used without a null check, so it must have been
     * set first.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.layout_message:
            listener.onMessageClicked(view);
            break;
        case R.id.layout_brush_question:
            listener.onBrushClicked(view);
            break;
        case R.id.layout_wrong:
            listener.onWrongClicked(view);
            break;
        case R.id.layout_kp:
            listener.onKpClicked(view);
            break;
        case R.id.layout_test_tips:
            listener.onTestTipsClicked(view);
            break;
        }
    }

}
