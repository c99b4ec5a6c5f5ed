/*
 * Activity that shows a fixed update page in a ProgressWebView. onCreate loads the page, wires the
 * bottom bar's left button to close the screen and sets the top title.
 */
package com.pellavia.kj.ui.activity;

import android.os.Bundle;
import android.widget.ProgressBar;

import com.pellavia.android.inject.ViewBind;
import com.pellavia.kj.ui.views.ProgressWebView;
import com.pellavia.kj.ui.views.TitleBar;
import com.pellavia.kuaiji.jichu.R;

public class WebViewUpdate extends BaseActivity {
	
	@ViewBind(id=R.id.title_bar)
	private TitleBar topTitleBar;

	@ViewBind(id=R.id.title_bar_bottom)
	private TitleBar bottomTitleBar;
	
	@ViewBind(id = R.id.progress)
	private ProgressBar progressBar;
	
	@ViewBind(id = R.id.webview)
	private ProgressWebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		loadHomePage();
		
		initBottomBar();
		
		topTitleBar.setTitle("更新考证宝");
	}


	private void initBottomBar() {
		// The bottom bar's left button closes the screen through WebViewUpdateCloseListener.
		bottomTitleBar.setLeftClickListener(new WebViewUpdateCloseListener(this));
	}

	private void loadHomePage() {
		// JavaScript is not enabled here, so the page loads with the WebView's default of
		// JavaScript off.
		webView.loadUrl(
				"http://www.exam-app.example/");
		
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_webview_with_progress;
	}


}
