/*
 * Inflates the titlebar layout into this RelativeLayout and keeps references to its two image
 * buttons, its title text and its content frame. The title and three drawables come from styled
 * attributes, and a TitleBarUpdater is posted to run later. setTitle, setLeftIcon and setRightIcon
 * only store values in fields.
 */
package com.pellavia.kj.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavia.ui.res.attrs.Styleables;
import com.pellavia.kuaiji.jichu.R;

public class TitleBar extends RelativeLayout {
	RelativeLayout	rootLayout;

	ImageButton		leftButton;
	ImageButton		rightButton;
	TextView		titleView;
	FrameLayout		contentLayout;
	Drawable		backgroundIcon;
	Drawable		leftIcon;
	Drawable		rightIcon;
	String			title	= "";

	private LayoutInflater inflater;

	public TitleBar(Context context) {
		super(context);
		initAttributes(context, null);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	public TitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}

	/**
	 * 初始化属性
	 * 
	 * @param context
	 * @param attrs
	 */
	private void initAttributes(Context context, AttributeSet attrs) {
		TypedArray array = context.obtainStyledAttributes(attrs,
				Styleables.TitleBar);
		// Indexes 0 to 3 give the title, the left icon, the right icon and the background; when
		// the title attribute is absent, getString returns null, which replaces the empty default.
		title = array.getString(0);
		leftIcon = array.getDrawable(1);
		rightIcon = array.getDrawable(2);
		backgroundIcon = array.getDrawable(3);
		array.recycle();

		// 插入组件
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With this view as root, inflate attaches the layout's children to the title bar and
		// returns the title bar itself.
		rootLayout = (RelativeLayout) inflater.inflate(R.layout.titlebar, this);

		leftButton = (ImageButton) rootLayout.findViewById(R.id.btn_left);
		rightButton = (ImageButton) rootLayout.findViewById(R.id.btn_right);
		titleView = (TextView) rootLayout.findViewById(R.id.tv_title);
		contentLayout = (FrameLayout) rootLayout
				.findViewById(R.id.frame_layout);

		// The updater runs later from the message queue, not during construction, so setters
		// called on the UI thread right after construction run before it.
		this.post(new TitleBarUpdater(this));
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setLeftIcon(Drawable icon) {
		leftIcon = icon;
	}

	public void setRightIcon(Drawable icon) {
		rightIcon = icon;
	}

	public void addContentView(View view) {
		contentLayout.addView(view);
	}

	public void setLeftClickListener(OnClickListener onClick) {
		leftButton.setOnClickListener(onClick);
	}

	public void setRightClickListener(OnClickListener onClick) {
		rightButton.setOnClickListener(onClick);
	}

}
