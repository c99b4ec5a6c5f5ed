/*
 * Activity that shows the page named by the launching intent in a ProgressWebView. onCreate reads
 * the url and title extras, enables JavaScript, attaches a download listener, loads the url and
 * wires the bottom bar's left button to close the screen.
 */
package com.pellavia.kj.ui.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.widget.ProgressBar;

import com.pellavia.android.inject.ViewBind;
import com.pellavia.kj.ui.views.ProgressWebView;
import com.pellavia.kj.ui.views.TitleBar;
import com.pellavia.kuaiji.jichu.R;

public class WebViewWithProgress extends BaseActivity {
	
	@ViewBind(id=R.id.title_bar)
	private TitleBar topTitleBar;

	@ViewBind(id=R.id.title_bar_bottom)
	private TitleBar bottomTitleBar;
	
	@ViewBind(id = R.id.progress)
	private ProgressBar progressBar;
	
	@ViewBind(id = R.id.webview)
	private ProgressWebView webView;

	/**
	 * This default is replaced in onCreate by the intent's url extra.
	 */
	private String url = "http://www.exam-app.example";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// getStringExtra returns null when the extra is absent, so the default above does not
		// survive a launch without url.
		this.url = this.getIntent().getStringExtra("url");
		
		initWebView();
		
		initBottomBar();
		
		// Title also comes from the intent, under the title extra.
		topTitleBar.setTitle(this.getIntent().getStringExtra("title"));
	}


	private void initBottomBar() {
		bottomTitleBar.setLeftClickListener(new WebViewCloseListener(this));
	}

	private void initWebView() {
		WebSettings settings = webView.getSettings();
		// Unlike WebViewUpdate, JavaScript is enabled here.
		settings.setJavaScriptEnabled(true);
		// The download listener is set before loadUrl, so downloads started by the first page
		// reach it.
		webView.setDownloadListener(new WebViewDownloadListener(this));
		webView.loadUrl(url);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_webview_with_progress;
	}


}
