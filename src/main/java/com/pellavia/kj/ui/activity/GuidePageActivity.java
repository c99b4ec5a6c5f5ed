/*
 * Shows the first-run guide as swipeable pages with one dot indicator per page. onCreate must call
 * initViews first, because it fetches the pages and sets pageCount, which initDots and setupPager
 * both use. onPageSelected then repaints the dots so that only the current page's dot is green.
 */
package com.pellavia.kj.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.pellavia.kj.guide.adapter.GuidePagerAdapter;
import com.pellavia.kj.guide.init.GuideStartup;
import com.pellavia.kuaiji.jichu.R;

import java.util.List;

/**
 * 引导页。
 */
public class GuidePageActivity extends SherlockFragmentActivity implements
		ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
	private LinearLayout dotLayout;

	private List<View> pages;
	private int pageCount;
	private ImageView[] dots;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_page);

		initViews();
		initDots();
		setupPager();
		// The action bar is hidden so the guide pages fill the screen.
		getSupportActionBar().hide();
	}

	private void initViews() {
		dotLayout = (LinearLayout) this.findViewById(R.id.layout_dotView);
		viewPager = (ViewPager) this.findViewById(R.id.vp_guide);
		viewPager.setOnPageChangeListener(this);
		pages = GuideStartup.createGuidePages(this);

		// pageCount fixes the dots array length, and onPageSelected loops over it.
		pageCount = pages.size();
	}

	private void initDots() {

		dots = new ImageView[pageCount];

		for (int i = 0; i < pageCount; i++) {
			ImageView dotImage = new ImageView(this);
			// The first dot starts green because the pager opens on page 0.
			if (i == 0) {
				dotImage.setBackgroundResource(R.drawable.dot_green_big);
			} else {
				dotImage.setBackgroundResource(R.drawable.dot_white_big);
			}
			// 将圆点存储在数组中
			dots[i] = dotImage;
			LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// setMargins takes pixels, so the dots are 14 px apart at every screen density.
			dotParams.setMargins(7, 0, 7, 0);
			dotImage.setLayoutParams(dotParams);
			// 动态增加进LinearLayout中
			dotLayout.addView(dotImage);
		}
	}

	private void setupPager() {
		viewPager.setAdapter(new GuidePagerAdapter(pages));
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * 当第position+1个页面显示时触发的事件。
	 */
	@Override
	public void onPageSelected(final int position) {
		// With 3 pages and position 2, dots 0 and 1 turn white and dot 2 turns green.
		for (int i = 0; i < pageCount; i++) {
			if (i == position) {
				dots[i].setBackgroundResource(R.drawable.dot_green_big);
			} else {
				dots[i].setBackgroundResource(R.drawable.dot_white_big);
			}
		}
	}

}
