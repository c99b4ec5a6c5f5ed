/*
 * Splash screen that starts background requests and fades in the start layout. onCreate fires a
 * pack update check, a notice request for the current subject handled by configListener, and an
 * exam-status request of type kuaiji_jc handled by initListener. It then inflates the layout
 * itself and attaches a 3-second alpha animation whose listener is given this activity.
 */
package com.pellavia.kj.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.pellavia.android.common.UniApplication;
import com.pellavia.kj.core.AppSession;
import com.pellavia.kj.net.ApiService;
import com.pellavia.kj.net.MyJsonHttpResponseHandler;
import com.pellavia.kj.request.TypeRequest;
import com.pellavia.kj.service.PackService;
import com.pellavia.kj.util.AppPreferences;
import com.pellavia.kuaiji.jichu.R;

public class StartActivity extends BaseActivity {

    AppPreferences dataStore;
    AlphaAnimation animation;

    @Override
    protected int getLayoutResId() {
        // Returns 0 because onCreate sets the content view itself.
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PackService.getInstance().checkPackUpdate(context);

        fetchConfig(AppSession.getInstance().getDataManager().getSubjectId());

        initAnalytics();
        com.umeng.message.i.a(UniApplication.checkCreated()).a();

        View view = View.inflate(this, R.layout.start, null);
        setContentView(view);
        dataStore = AppPreferences.getInstance(application);

        animation = new AlphaAnimation(0.3f, 1.0f);
        animation.setDuration(3000);// 设置动画显示时间
        view.setAnimation(animation);
        animation.setAnimationListener(new SplashAnimationListener(this));
    }

    private void fetchConfig(String subjectId) {
        ApiService.getInstance().getNotice(subjectId, configListener);
    }

    /**
     * Both handlers are created during field initialization, before onCreate runs, and each is
     * given this activity.
     */
    MyJsonHttpResponseHandler configListener = new LoginCheckHandler(this, context);
    MyJsonHttpResponseHandler initListener = new DownloadCheckHandler(this, context);

    private void initAnalytics() {
        TypeRequest request = new TypeRequest(
                (UniApplication) getApplication());
        request.setType("kuaiji_jc");
        ApiService.getInstance().getExamStatus(request, initListener);

    }

    /**
     * Writes the app-wide debug flag that SectionListActivity checks before showing its test
     * button.
     */
    private void setAppFlag(boolean enabled) {
        UniApplication.checkCreated().setDebugMode(enabled);
    }

}
