/*
 * Renders one list row that is either a chapter mock test (type 0) or the chapter's wrong and
 * collected questions (any other type), and opens the matching screen when the row is tapped. The
 * adapter calls getViewType and getView. getView fills a new or recycled row and attaches a click
 * listener that calls ce_test or cuo_test. The context must be a MainActivity, because both the
 * constructor and cuo_test cast it to that type.
 */
package com.pellavia.kj.data;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellavia.android.common.UniApplication;
import com.pellavia.kj.adapter.ListItem;
import com.pellavia.kj.adapter.MixedItemAdapter;
import com.pellavia.kj.adapter.PositionedItem;
import com.pellavia.kj.request.CouponRequest;
import com.pellavia.kj.util.CommonUtils;
import com.pellavia.kj.ui.activity.CollectionActivity;
import com.pellavia.kj.ui.activity.MainActivity;
import com.pellavia.kj.ui.activity.TestActivity;
import com.pellavia.kuaiji.jichu.R;

/**
 * @description 测验和收藏错题
 */
public class OtherItem implements ListItem, PositionedItem {


	/**
	 * 0是测验 1是收藏 错题
	 */
	private int type;
	/**
	 * Count of answered questions, shown against the fixed total of 40; only read when type is 0.
	 */
	private int questionCount;
	private int unit_id;
	private String unit_name;
	private int chapter_sort;
	private Context context;//上下文
	UniApplication application;
	String subjectID;
	CouponRequest order;
	String phonenumber;
	String taocan_id;

	public OtherItem(Context context, int type, int questionCount, int unit_id, String unit_name,
			String subjectID, int chapter_sort) {
		this.type = type;
		this.questionCount = questionCount;
		this.unit_id = unit_id;
		this.context = context;
		this.unit_name = unit_name;
		this.subjectID = subjectID;
		this.chapter_sort = chapter_sort;
		// Throws ClassCastException if the item is built with any context that is not a
		// MainActivity.
		application = (UniApplication) (((MainActivity) context).getApplication());

	}

	@Override
	public String getPositionText() {
		// Any type other than 0 yields the wrong-question marker.
		return type == 0 ? "测" : "错";
	}

	@Override
	public int getViewType() {
		return MixedItemAdapter.ItemType.OTHER_ITEM.ordinal();
	}

	@Override
	public View getView(final LayoutInflater inflater, View convertView, final int position) {
		// The row is reused when one is passed in, so every text, visibility and listener below is
		// set again and none of the previous item's state stays.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_other_item, null);
		}
		final LinearLayout layout_progress = (LinearLayout) convertView.findViewById(R.id.layout_progress);
		TextView tv_section_name = (TextView) convertView.findViewById(R.id.tv_section_name);
		TextView tv_test_name = (TextView) convertView.findViewById(R.id.tv_test_name);
		TextView tv_section = (TextView) convertView.findViewById(R.id.tv_section);
		TextView tv_progress = (TextView) convertView.findViewById(R.id.tv_progress);
		ProgressBar progressbar = (ProgressBar) convertView.findViewById(R.id.progressbar);

		if (type == 0) {
			tv_progress.setText(questionCount + "/" + "40");
			// For example, 10 answered gives 10/40 = 0.25, and times 100 this is 25 when the
			// rounding leaves 0.25 as it is; the int cast drops any fraction.
			progressbar.setProgress((int) (CommonUtils.roundToThree((float) questionCount / 40) * 100));
			layout_progress.setVisibility(View.VISIBLE);
			tv_section.setText("测");
			tv_section_name.setText("本章真题模考" + "(题量：" + "40" + ")");
			final String name = unit_name;
			tv_test_name.setText(name + "真题模考");
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					ce_test();
				}
			});
		} else {
			// Set to GONE here because a recycled row may come from a type 0 item with the bar
			// shown.
			layout_progress.setVisibility(View.GONE);
			tv_section.setText("错");
			tv_section_name.setText("本章错题/收藏题");
			tv_test_name.setText("本章所有错题与收藏的题目都在这里");

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					cuo_test();
				}
			});

		}
		return convertView;
	}


	final void ce_test() {

		Intent intent = new Intent();
		intent.putExtra("sectionId", unit_id);
		// parentId carries the same unit id as sectionId, and is_unit marks the test as covering
		// the whole chapter.
		intent.putExtra("parentId", unit_id);
		intent.putExtra("unit_name", unit_name);
		intent.putExtra("is_unit", true);
		intent.setClass(context, TestActivity.class);
		context.startActivity(intent);

	}

	final void cuo_test() {
		Intent intent = new Intent();
		intent.putExtra("sectionId", unit_id);
		intent.putExtra("unit_name", unit_name);
		intent.putExtra("chapter_sort", chapter_sort);
		// Started for a result with request code 101 through MainActivity, so the result comes
		// back to that activity's onActivityResult.
		intent.setClass(context, CollectionActivity.class);
		((MainActivity) context).startActivityForResult(intent, 101);
	}


}
