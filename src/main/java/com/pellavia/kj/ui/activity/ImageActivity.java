/*
 * Shows one image full screen in a gesture-enabled view, loading it through ImageLoader from the
 * "imgSrc" intent extra. Tapping the image is handled by ImageCloseListener.
 */
package com.pellavia.kj.ui.activity;

import android.os.Bundle;

import com.pellavia.android.inject.ViewBind;
import com.pellavia.android.common.ui.gestureimageview.GestureImageView;
import com.pellavia.cache.ImageLoader;
import com.pellavia.kuaiji.jichu.R;

/**
 * 图片放大显示界面。
 */
public class ImageActivity extends BaseActivity {

	@ViewBind(id = R.id.image)
	private GestureImageView imageView;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_image;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The listener receives this activity so a tap can act on this screen.
		imageView.setOnClickListener(new ImageCloseListener(this));
		Bundle extras = getIntent().getExtras();
		String imgSrc = extras.getString("imgSrc");

		ImageLoader.getInstance(context).display(imgSrc, imageView, false);
	}
}
