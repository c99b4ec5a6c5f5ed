/*
 * Shows HTML fragments in a transparent WebView. showHtml wraps each fragment in a grey-text div,
 * rewrites every non-base64 img source to a file URL under the offline cache resource directory,
 * and adds an onClick that calls the page's showImage function. That function, defined in
 * imageScript, calls the Java bridge registered as Android, which opens ImageActivity with the
 * image's original relative path.
 */
package com.pellavia.kj.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pellavia.android.common.util.LogUtils;
import com.pellavia.kj.download.OfflineCache;
import com.pellavia.kj.ui.activity.ImageActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支持显示内容的web view 显示的内容如果有图片img标签，图片必须与html文件放在同一目录下
 */
public class TextWebView extends WebView {

	private String htmlCache;
	/**
	 * 显示图片的javascript
	 */
	public String imageScript = " <style type=\"text/css\" > p {text-align:justify} </style> <script type=\"text/javascript\"> function showImage(src) { Android.showImage(src);} </script>";
	private int fontSize = 0;
	private int textSizePx = 0;

	public TextWebView(Context context) {
		super(context);
		initSettings();
	}

	public TextWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSettings();
	}

	@SuppressLint("NewApi")
	private void initSettings() {
		// 设置背景颜色
		this.setBackgroundColor(Color.TRANSPARENT);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setLayerType(LAYER_TYPE_SOFTWARE, null);
		}

		WebSettings settings = this.getSettings();
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		fontSize = 18;

		// Converts 20sp to pixels using the display's scaled density; a scaled density of 2 gives
		// 40.
		textSizePx = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 20, getResources()
						.getDisplayMetrics());
		settings.setJavaScriptEnabled(true);
		settings.setDefaultFontSize(fontSize);

		// 图片点击功能
		this.addJavascriptInterface(new ImageBridge(getContext()), "Android");
	}

	/**
	 * 显示html
	 * 
	 * @param html
	 */
	public void showHtml(String html) {
		String header = "<div style=\"background-color:#00000000; color:#626262;\">";
		String rawcontent = html;

		rawcontent = rewriteImageSources(rawcontent);
		String footer = "</div>";
		String newContent = header + rawcontent + imageScript + footer;

		LogUtils.debug(this, newContent);

		// The image sources are already absolute file URLs, so they resolve without a base URL.
		this.loadDataWithBaseURL(null, newContent, "text/html", "UTF-8", null);
	}

	/**
	 * 从html中找出图片的地址并替换掉以显示在本地缓图目录的资源
	 * 
	 * @param content
	 */
	private String rewriteImageSources(String content) {
		String html = content;
		String baseUrl = "file://"
				+ OfflineCache.getInstance().getResourceDir().getAbsolutePath();
		Pattern imgPattern = Pattern
				.compile("<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>");
		Matcher m = imgPattern.matcher(content);

		while (m.find()) {
			String matchResult = content.subSequence(m.start(1), m.end(1))
					.toString().trim();

			// base64 内嵌图片不替换
			if (!(matchResult.contains("data:image/png;base64"))) {
				// Matches are found in the original content but replaced in the html copy, and
				// String.replace rewrites every identical tag at once.
				html = html.replace(m.group(), m.group().replace(matchResult, baseUrl + "/" + matchResult
						+ "\"" + " onClick=\"showImage('"
						+ escapeScriptString(matchResult) + "')"));
			}

		}
		return html;
	}

	/**
	 * 转义为可放入html属性中的javascript单引号字符串内容
	 * 
	 * @param value
	 */
	private static String escapeScriptString(String value) {
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\\' || c == '\'' || c == '"' || c == '&' || c == '<'
					|| c == '>' || c < 0x20) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	public class ImageBridge {
		Context mContext;

		ImageBridge(Context c) {
			mContext = c;
		}

		@JavascriptInterface
		public void showImage(String src) {
			openImage(src);
		}
	}

	/**
	 * 使用图片界面显示
	 * 
	 * @param src
	 */
	private void openImage(String src) {
		Bundle bundle = new Bundle();
		bundle.putString("imgSrc", src);
		Intent intent = new Intent();
		intent.setClass(this.getContext(), ImageActivity.class);
		intent.putExtras(bundle);
		this.getContext().startActivity(intent);

	}
}
